/*
 * Inflates fragment_home and wires three buttons to open Dmroffline, ActivityDmroffline and
 * ActivityWalletReport. open attaches a click listener that starts the given screen from the
 * hosting activity.
 */
package com.mobile.androidapprecharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.apayrechargein.app.R;

// The dashboard's home content: where the user reaches the DMR and wallet screens.
public class HomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        open(view, R.id.bttnDmrOffline, Dmroffline.class);
        open(view, R.id.bttnDmrHistory, ActivityDmroffline.class);
        open(view, R.id.bttnWalletReport, ActivityWalletReport.class);
        return view;
    }

    private void open(View view, int buttonId, final Class<?> screen) {
        // The lambda captures its own screen class, so one helper serves every button.
        view.findViewById(buttonId).setOnClickListener(v -> startActivity(new Intent(getActivity(), screen)));
    }
}
