/*
 * Holds a text view and three buttons, each null until assigned.
 */
package com.talratro.android.lis;

import android.widget.Button;
import android.widget.TextView;

class ViewItemReport {
	TextView empName;
	Button pending;
	Button approved;
	Button rejected;
}
