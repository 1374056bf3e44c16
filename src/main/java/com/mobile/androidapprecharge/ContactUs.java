package com.mobile.androidapprecharge;

import com.apayrechargein.app.R;

/**
 * The AboutUs page with the contact text, which AboutUs.onCreate reads from these fields.
 */
public class ContactUs extends AboutUs {

    public ContactUs() {
        title = "Contact Us";
        textId = R.string.contact_us_text;
    }
}
