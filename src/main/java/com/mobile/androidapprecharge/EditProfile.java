/*
 * Reuses the ChangePwd form to send a new name and email to editprofile.aspx, with plain text
 * input.
 */
package com.mobile.androidapprecharge;

import android.os.Bundle;
import android.text.InputType;

// Name and Email, changed at the backend and in MyPrefs.
public class EditProfile extends ChangePwd {

    public EditProfile() {
        title = "Edit Profile";
        page = "editprofile.aspx";
        firstParam = "name";
        secondParam = "email";
        firstHint = "Name";
        secondHint = "Email";
        inputType = InputType.TYPE_CLASS_TEXT;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Prefilled from the values ActivityLogin stored. This must follow super.onCreate, which
        // finds the fields.
        firstField.setText(prefs.getString("Name", ""));
        secondField.setText(prefs.getString("Email", ""));
    }

    @Override
    void onSuccess() {
        // Both values replace the stored ones, so other screens show the new profile without a
        // fresh login.
        prefs.edit().putString("Name", firstField.getText().toString())
                .putString("Email", secondField.getText().toString()).commit();
    }
}
