package com.talratro.android.lis;

import android.widget.Button;
import android.widget.TextView;

/**
 * Widgets of one Whybuy details row. requestedUserPk is a plain int stored with the widgets.
 */
class ViewItem_details {
	TextView whyBuyNo;
	TextView whyBuyStatus;
	TextView requestedUser;
	int	requestedUserPk;
	TextView branchName;
	TextView productGroupName;
	TextView productSubGroupName;
	TextView pO_OrderNo;   

	Button _whybuy; // Whybuy Approval Disclose List
	Button _querydesk; // Query Desk Disclose List
	Button _po; // Purchase Order Disclose List
}
