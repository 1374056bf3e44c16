/*
 * Submits two field values, together with the stored username and password, to one backend page
 * and shows the reply's message in a my_dialog dialog. Subclasses set the page, parameter names,
 * hints and input type in their constructors, because onCreate reads these fields afterwards, and
 * they override onSuccess to update MyPrefs. The static helpers parseData, getXmlValue and
 * showMessageDialog are shared with ActivityLogin. parseData finds the <data> element and
 * getXmlValue reads a tag's text from it.
 */
package com.mobile.androidapprecharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.apayrechargein.app.R;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

// Two values sent to one backend page, whose <data> answer shows in my_dialog.
// ChangePin and EditProfile are the same form with other values.
public class ChangePwd extends AppCompatActivity {

    SharedPreferences prefs;
    EditText firstField, secondField;
    /**
     * Defaults for the password form. ChangePin and EditProfile overwrite them in their
     * constructors before onCreate reads them.
     */
    String title = "Change Password", page = "changepassword.aspx", firstParam = "oldpassword",
            secondParam = "newpassword", firstHint = "Old Password", secondHint = "New Password";
    /**
     * Applied to both fields, so masking and keyboard are the same on each.
     */
    int inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        setTitle(title);
        prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        firstField = findViewById(R.id.etFirst);
        secondField = findViewById(R.id.etSecond);
        firstField.setHint(firstHint);
        secondField.setHint(secondHint);
        firstField.setInputType(inputType);
        secondField.setInputType(inputType);
        findViewById(R.id.bttnSubmit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // The first empty field gets focus and an error built from its hint, e.g. "Please enter
        // Old Password", and no request is sent.
        for (EditText field : new EditText[] { firstField, secondField }) {
            if (field.getText().toString().equals("")) {
                field.requestFocus();
                field.setError("Please enter " + field.getHint());
                return;
            }
        }
        try {
            // The Username and Password that ActivityLogin stored authenticate the request. The
            // two field values follow under the subclass's parameter names, all URL-encoded as
            // UTF-8.
            String url = ApiUrls.getBaseUrl(getApplicationContext()) + page + "?UserName="
                    + URLEncoder.encode(prefs.getString("Username", null), "UTF-8") + "&Password="
                    + URLEncoder.encode(prefs.getString("Password", null), "UTF-8") + "&" + firstParam + "="
                    + URLEncoder.encode(firstField.getText().toString(), "UTF-8") + "&" + secondParam + "="
                    + URLEncoder.encode(secondField.getText().toString(), "UTF-8");
            final LoadingDialog progressDialog = LoadingDialog.getInstance();
            progressDialog.show(this, getString(R.string.app_name), false);
            new FeedFetchTask(this, url, new ResponseCallback() {
                @Override
                public void onResponse(String responseData) {
                    try {
                        Element data = parseData(responseData);
                        // The message dialog shows for Success and refusal alike, and only Success
                        // runs onSuccess, before the dialog appears.
                        if (getXmlValue("status", data).equals("Success")) {
                            onSuccess();
                        }
                        showMessageDialog(ChangePwd.this, getXmlValue("message", data));
                    } catch (Exception ex) {
                        // A reply without <data>, status or message lands here, and the
                        // exception's message is shown in the same dialog.
                        showMessageDialog(ChangePwd.this, ex.getMessage());
                    }
                }

                @Override
                public void onError() {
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

    // What the backend's Success changes here too.
    void onSuccess() {
        // Keeps the stored password in step with the backend, because later requests send Password
        // from MyPrefs.
        prefs.edit().putString("Password", secondField.getText().toString()).commit();
    }

    /**
     * Parses the whole reply as XML from its UTF-8 bytes and returns the first <data> element
     * anywhere in it, or null when there is none.
     */
    static Element parseData(String xml) throws Exception {
        return (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new ByteArrayInputStream(xml.getBytes("UTF-8"))))
                .getElementsByTagName("data").item(0);
    }

    /**
     * Returns the text of the first tagName element under element, e.g. "Success" for
     * <status>Success</status> and "" for an empty <message/>. A missing tag makes item(0) null
     * and the call throws, which every caller catches.
     */
    static String getXmlValue(String tagName, Element element) {
        NodeList list = element.getElementsByTagName(tagName).item(0).getChildNodes();
        Node value = list.item(0);
        return value != null ? value.getNodeValue() : "";
    }

    /**
     * Puts the text into an inflated my_dialog inside an AlertDialog whose OK button only
     * dismisses it. The content view is passed as parent so layout params resolve, and
     * attachToRoot is false so the view goes only into the dialog.
     */
    static void showMessageDialog(Activity activity, String messagetxt) {
        ViewGroup viewGroup = activity.findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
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
