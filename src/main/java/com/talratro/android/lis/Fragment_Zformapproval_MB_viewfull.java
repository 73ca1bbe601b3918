/*
 * Shows the full Z-form for the LCNUMBER argument in a WebView. When a network is reported,
 * onCreateView builds the page URL from LCNUMBER and four login-data entries and loads it;
 * otherwise the WebView stays blank.
 */
package com.talratro.android.lis;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class Fragment_Zformapproval_MB_viewfull extends Fragment {
    WebView webview;
    MyApp objHelper;
    String[] _logindata;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        _logindata = MyApp.GetLoginData(getActivity());
        View view = inflater.inflate(R.layout.fragment_zform_mb_viewfull, container, false);
        webview = (WebView) view.findViewById(R.id.webview);
        String LCNUMBER = this.getArguments().getString("LCNUMBER");
        if (objHelper.isNetworkConnected(getActivity())) {
            // Reads login-data indices 8, 7, 10 and 9, so GetLoginData must return at least 11
            // entries. All values are appended unencoded.
            String URL = getResources().getString(R.string.str_link_ip_live) + getResources().getString(R.string.str_link_zform_mb_viewfull) + "LCNo=" + LCNUMBER +
                    "&emploginpk=" + _logindata[8] + "&empdetailfk=" + _logindata[7] + "&branchid=" + _logindata[10] + "&userrole=" + _logindata[9];

            Log.e("ZFORM","url: "+URL);
            webview.loadUrl(URL);

        }
        return view;

    }

}
