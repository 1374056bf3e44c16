/*
 * Reads the rechargetype extra, picks the matching pair of string arrays and shows one row per
 * operator, with its number on a second line. Up closes the screen.
 */
package com.mobile.androidapprecharge;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.apayrechargein.app.R;

import java.util.ArrayList;

// The operators of one recharge type ("Prepaid" or "DTH") with their toll-free numbers.
public class SelectOperatorTollfree extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String rechargeType = getIntent().getStringExtra("rechargetype");
        setTitle(rechargeType + " Toll Free");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Any value other than exactly "DTH", including a missing extra, selects the prepaid
        // arrays. equals is called on the literal, so null doesn't throw.
        boolean dth = "DTH".equals(rechargeType);
        String[] operators = getResources().getStringArray(dth ? R.array.dth_operators : R.array.prepaid_operators);
        String[] numbers = getResources().getStringArray(dth ? R.array.dth_tollfree : R.array.prepaid_tollfree);
        ArrayList<String> rows = new ArrayList<>();
        // Rows pair the two arrays by index, e.g. operator 0 with number 0, so each numbers array
        // needs at least as many entries as its operators array.
        for (int i = 0; i < operators.length; i++) {
            rows.add(operators[i] + "\n" + numbers[i]);
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        setContentView(listView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
