package com.mobile.androidapprecharge;

import com.apayrechargein.app.R;

/**
 * The AboutUs page with the privacy policy text, which AboutUs.onCreate reads from these fields.
 */
public class ActivityTermAndPrivacy extends AboutUs {

    public ActivityTermAndPrivacy() {
        title = "Privacy Policy";
        textId = R.string.privacy_policy_text;
    }
}
