/*
 * Collects an offline transfer request (amount, account number, name, IFSC and remark), checks the
 * amount against minimum and maximum values saved in "MyPrefs", and sends it to the
 * dmroffline.aspx endpoint along with the stored username and password. The URL is built on a
 * background thread and handed to FeedFetchTask. The reply text goes into responseText, and
 * message 0 is posted to responseHandler, which parses it as XML and shows the server's message in
 * a dialog. A loading dialog covers the screen from submit until the reply or an error arrives.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.apayrechargein.app.R;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class Dmroffline extends AppCompatActivity  {

    private static final String TAG = Dmroffline.class.getSimpleName();
    SharedPreferences prefs;
    EditText bankNameField,amountField,ifscField,accountNoField,remarksField;
    Button submitButton;
    LoadingDialog progressDialog;
    TextView validateText;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmr_offline);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        setTitle("DMR Offline");
        prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        bankNameField = findViewById(R.id.etName);
        remarksField = findViewById(R.id.etRemarks);
        amountField= findViewById(R.id.etAmount);
        accountNoField = findViewById(R.id.etAccountNo);
        ifscField = findViewById(R.id.etIFSC);
        validateText = findViewById(R.id.tvValidate);

        submitButton = findViewById(R.id.bttnAdd) ;

        // Both limits are parsed right away and used by every submit, so they must be stored as
        // whole-number strings before this screen opens.
        String min = prefs.getString("MinDMR", null);
        String max = prefs.getString("MaxDMR", null);

        minAmount = Integer.parseInt(min);
        maxAmount = Integer.parseInt(max);

        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Checks run in a fixed order: empty amount, then format and minimum, then
                // maximum, then the three text fields. The first failure stops the submit.
                if (amountField.getText().length() == 0) {
                    amountField.requestFocus();
                    amountField.setError("Please Enter Amount");
                } else if (!amountField.getText().toString().matches("\\d{1,9}") || !(Integer.parseInt(amountField.getText().toString()) >= minAmount)) {
                    validateText.setVisibility(View.VISIBLE);
                    validateText.setText("Amount value must be between ₹ " + minAmount + " to ₹ " + maxAmount);
                } else if (!(Integer.parseInt(amountField.getText().toString()) <= maxAmount)) {
                    validateText.setVisibility(View.VISIBLE);
                    validateText.setText("Amount value must be between ₹ " + minAmount + " to ₹ " + maxAmount);
                } else {
                    validateText.setVisibility(View.GONE);

                    // Remarks may be left empty; account number, name and IFSC may not.
                    if (accountNoField.getText().toString().equals(""))
                    {
                        showMessageDialog("Please enter account no");
                        accountNoField.requestFocus();
                        return;
                    }

                    if (bankNameField.getText().toString().equals(""))
                    {
                        showMessageDialog("Please enter name");
                        bankNameField.requestFocus();
                        return;
                    }

                    if (ifscField.getText().toString().equals(""))
                    {
                        showMessageDialog("Please enter IFSC");
                        ifscField.requestFocus();
                        return;
                    }



                    // Shown before the thread starts, and dismissed by responseHandler or by
                    // onError.
                    progressDialog = LoadingDialog.getInstance();
                    progressDialog.show(Dmroffline.this, getString(R.string.app_name), false);

                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                // Every typed value except the amount is URL-encoded. The amount
                                // needs no encoding because it has already passed the digits-only
                                // check.
                                String urltext = ApiUrls.getBaseUrl(getApplicationContext()) + "dmroffline.aspx?UserName="+ URLEncoder.encode(prefs.getString("Username", null), "UTF-8")+"&Password="+URLEncoder.encode(prefs.getString("Password", null), "UTF-8")+"&amount=" + amountField.getText().toString() +
                                        "&accountno="+ URLEncoder.encode(accountNoField.getText().toString(), "UTF-8")+"&ifsc="+ URLEncoder.encode(ifscField.getText().toString(), "UTF-8")+"&bank="+URLEncoder.encode(bankNameField.getText().toString(), "UTF-8")+"&remark="+
                                        URLEncoder.encode(remarksField.getText().toString(), "UTF-8");
                                fetchResponse(urltext);
                             } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }).start();

                   }
            }
        });


    }

    private void fetchResponse(String myurl) {
        try {
            // FeedFetchTask reports through ResponseCallback. onResponse stores the text and
            // signals the handler, so parsing and view updates happen on the handler's thread.
            new FeedFetchTask(Dmroffline.this, myurl, new ResponseCallback() {
                @Override
                public void onResponse(String responseData) {
                    responseText = responseData;
                    responseHandler.sendEmptyMessage(0);
                }

                @Override
                public void onError() {
                    Toast.makeText(getApplicationContext(), "ERROR", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }).execute();
        } catch (Exception ex) {
            // If creating or starting the task throws, the exception message is treated as the
            // response, so the handler still closes the loading dialog and reports the message.
            responseText = ex.getMessage();
            responseHandler.sendEmptyMessage(0);
        }
    }





    /**
     * Filled from preferences in onCreate and used both for the range checks and in the error
     * text.
     */
    int maxAmount = 0;
    int minAmount = 0;
    /**
     * Written by the fetch callback and read by responseHandler; it carries the network result to
     * the parser.
     */
    String responseText = "";
    Handler responseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    // Dismissed before parsing, so the loading dialog closes even when the reply
                    // is not valid XML.
                    progressDialog.dismiss();
                    try {
                        DocumentBuilder builder;
                        builder = DocumentBuilderFactory.newInstance()
                                .newDocumentBuilder();
                        Document doc = builder.parse(new InputSource(
                                new ByteArrayInputStream(responseText.getBytes())));
                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc
                                .getElementsByTagName("data");
                        // Only the first <data> element is read. If there is none, nothing more is
                        // shown after the loading dialog closes.
                        if (listOfPersons.getLength() > 0) {
                            Node firstPersonNode = listOfPersons.item(0);
                            Element firstPersonElement = (Element) firstPersonNode;
                            String strstatus = getXmlValue("status", firstPersonElement);
                            String strmessage = getXmlValue("message", firstPersonElement);

                            // Only an exact "Success" status clears the form for a new entry. Any
                            // other status keeps the input so the user can correct it, and both
                            // cases show the server's message.
                            if (strstatus.equals("Success")) {
                                showMessageDialog(strmessage);
                                amountField.setText("");
                                bankNameField.setText("");
                                accountNoField.setText("");
                                remarksField.setText("");
                                ifscField.setText("");
                            } else {
                                showMessageDialog(strmessage);
                            }

                        }
                    } catch (Exception ex) {
                        // Malformed XML, or a <data> element without a status or message tag, ends
                        // up here and shows the exception message.
                        showMessageDialog(ex.getMessage());
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void showMessageDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        // Inflated against the content view to get layout parameters but not attached, because the
        // dialog takes the view.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Returns the text of the first child of the first matching tag, or an empty string when that
     * tag has no children, as with <message/>.
     */
    private static String getXmlValue(String tagName, Element element) {
        NodeList list = element.getElementsByTagName(tagName).item(0)
                .getChildNodes();
        Node value = list.item(0);
        String text = "";
        if (value != null)
            text = list.item(0).getNodeValue();
        return text;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action-bar up arrow enabled in onCreate simply closes this screen.
        if (id == android.R.id.home) {
            Dmroffline.this.finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the bar shows no extra items.
        return true;
    }



}
