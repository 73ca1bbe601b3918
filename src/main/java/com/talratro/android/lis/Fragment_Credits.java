/*
 * Shows the static credits screen. It inflates the layout, lets the credit text scroll within its
 * own bounds, and sets the action bar title through the host MainActivity each time the fragment
 * resumes.
 */
package com.talratro.android.lis;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class Fragment_Credits extends Fragment {

    TextView txt_credit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_credits, container, false);
        txt_credit = (TextView) view.findViewById(R.id.credit_txtctedit);
        // With ScrollingMovementMethod the TextView scrolls overflowing text by itself, without a
        // surrounding ScrollView.
        txt_credit.setMovementMethod(new ScrollingMovementMethod());
        return view;
    }

    @Override
    public void onResume() {
        // The cast requires the host activity to be a MainActivity.
        super.onResume();
        ((MainActivity) getActivity()).setActionBarTitle("About LIS App");
    }
}
