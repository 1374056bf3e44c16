/*
 * Reuses the ChangePwd form with the PIN page, parameter names and hints, and numeric masked
 * input.
 */
package com.mobile.androidapprecharge;

import android.text.InputType;

// The transaction PIN: the backend checks the old one and stores the new one.
public class ChangePin extends ChangePwd {

    public ChangePin() {
        title = "Change PIN";
        page = "changepin.aspx";
        firstParam = "oldpin";
        secondParam = "newpin";
        firstHint = "Old PIN";
        secondHint = "New PIN";
        inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
    }

    /**
     * Left empty because nothing in MyPrefs holds the PIN, so Success only shows the backend's
     * message.
     */
    @Override
    void onSuccess() {
    }
}
