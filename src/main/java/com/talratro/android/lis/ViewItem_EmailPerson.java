package com.talratro.android.lis;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Widgets of one email recipient row. empLoginPk is a plain String, not a widget.
 */
class ViewItem_EmailPerson {

	CheckBox Select;
	TextView name;
	TextView email;
	String empLoginPk;
}
