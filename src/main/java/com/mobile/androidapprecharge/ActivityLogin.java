/*
 * Checks a username and password against the backend's login.aspx page. On Success it stores the
 * credentials and profile fields in MyPrefs and then opens Dashboard. The button calls login,
 * which validates both fields and then starts a FeedFetchTask whose callback parses the <data>
 * reply with ChangePwd's static helpers. The shared LoadingDialog is shown before the fetch and
 * dismissed in onFinished, which FeedFetchTask calls after either outcome.
 */
package com.mobile.androidapprecharge;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.apayrechargein.app.R;

import java.net.URLEncoder;

import org.w3c.dom.Element;

// The launcher: the backend checks the user; its answer fills MyPrefs, which every screen reads.
public class ActivityLogin extends AppCompatActivity {

    SharedPreferences prefs;
    EditText userNameField, passwordField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle("Login");
        prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        userNameField = findViewById(R.id.etUserName);
        passwordField = findViewById(R.id.etPassword);
        findViewById(R.id.bttnLogin).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        final String userName = userNameField.getText().toString();
        final String password = passwordField.getText().toString();
        // An empty field stops here with an inline error and no request. The username is checked
        // first, so when both are empty only it shows the error.
        if (userName.equals("")) {
            userNameField.requestFocus();
            userNameField.setError("Please enter username");
            return;
        }
        if (password.equals("")) {
            passwordField.requestFocus();
            passwordField.setError("Please enter password");
            return;
        }
        try {
            // Both values are URL-encoded as UTF-8 so characters such as & or spaces can't break
            // the query. The checked exception from encode is why the whole block sits in the try.
            String url = ApiUrls.getBaseUrl(getApplicationContext()) + "login.aspx?UserName="
                    + URLEncoder.encode(userName, "UTF-8") + "&Password=" + URLEncoder.encode(password, "UTF-8");
            final LoadingDialog progressDialog = LoadingDialog.getInstance();
            progressDialog.show(this, getString(R.string.app_name), false);
            new FeedFetchTask(this, url, new ResponseCallback() {
                @Override
                public void onResponse(String responseData) {
                    try {
                        Element data = ChangePwd.parseData(responseData);
                        // getXmlValue throws when the reply has no status tag, and the catch below
                        // then shows the exception message instead.
                        if (ChangePwd.getXmlValue("status", data).equals("Success")) {
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("Username", userName);
                            editor.putString("Password", password);
                            // Each key is copied from the tag of the same name in the reply. A
                            // missing tag throws before commit, so none of these edits are saved.
                            for (String key : new String[] { "Name", "Email", "Usertype", "MinDMR", "MaxDMR" }) {
                                editor.putString(key, ChangePwd.getXmlValue(key, data));
                            }
                            // commit writes synchronously, so Dashboard sees the new values as
                            // soon as it starts, and finish means Back from Dashboard doesn't
                            // return here.
                            editor.commit();
                            startActivity(new Intent(ActivityLogin.this, Dashboard.class));
                            finish();
                        } else {
                            ChangePwd.showMessageDialog(ActivityLogin.this, ChangePwd.getXmlValue("message", data));
                        }
                    } catch (Exception ex) {
                        ChangePwd.showMessageDialog(ActivityLogin.this, ex.getMessage());
                    }
                }

                @Override
                public void onError() {
                    // Reached on a non-200 status or a failed connection; the dialog still closes
                    // in onFinished.
                    Toast.makeText(getApplicationContext(), "ERROR", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinished() {
                    progressDialog.dismiss();
                }
            }).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
