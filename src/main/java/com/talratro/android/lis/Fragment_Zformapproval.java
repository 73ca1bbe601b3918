/*
 * Inflates the fragment_zformapproval layout and returns it unchanged. No views are looked up and
 * no data is loaded, so only what that layout defines is shown.
 */
package com.talratro.android.lis;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment_Zformapproval extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_zformapproval, container, false);


        return v;
    }
}
