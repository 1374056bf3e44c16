/*
 * Shows one string resource as padded, scrolling text under a title, with an Up arrow that closes
 * the screen. Subclasses only replace title and textId in their constructors, which run before
 * onCreate reads the two fields, so those values decide what appears.
 */
package com.mobile.androidapprecharge;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.apayrechargein.app.R;

// A page of text from a string resource; ContactUs and ActivityTermAndPrivacy show theirs the same way.
public class AboutUs extends AppCompatActivity {

    String title = "About Us";
    int textId = R.string.about_us_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(title);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The view is built in code, so no layout resource is needed, and the ScrollView lets long
        // text scroll past the bottom of the screen.
        TextView textView = new TextView(this);
        textView.setPadding(32, 32, 32, 32);
        textView.setText(textId);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(textView);
        setContentView(scrollView);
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
