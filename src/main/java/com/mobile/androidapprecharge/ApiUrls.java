/*
 * Callers append a page name such as login.aspx directly to this prefix, so base_url must end with
 * a slash.
 */
package com.mobile.androidapprecharge;

import android.content.Context;

import com.apayrechargein.app.R;

public class ApiUrls {

    // The backend's address is a setting: the string resource base_url.
    public static String getBaseUrl(Context context) {
        return context.getString(R.string.base_url);
    }
}
