package com.talratro.android.lis;

import android.widget.Button;
import android.widget.TextView;

/**
 * Same as ViewItem_details, without the order number and the purchase order button.
 */
class ViewItem_details_whybuy {
	TextView whyBuyNo;
	TextView whyBuyStatus;
	TextView requestedUser;
	int	requestedUserPk;
	TextView branchName;
	TextView productGroupName;
	TextView productSubGroupName;

	Button _whybuy; // Whybuy Approval Disclose List
	Button _querydesk; // Query Desk Disclose List
}
