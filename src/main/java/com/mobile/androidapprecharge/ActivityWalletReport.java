/*
 * Shows wallet transfer records for a chosen date range as a table, fetched from a server as XML.
 * onCreate loads the stored preferences and calls initView. initView sets both date fields to
 * today, wires the date pickers, and calls loadReport once at once and again on every search tap.
 * loadReport builds a query URL and runs FeedFetchTask. Its callback passes the reply to
 * parseResponse, which refills seven parallel String arrays held as fields, then rebuilds the
 * table from those arrays. The date strings and the arrays are shared fields, so each search reads
 * the last picked dates and draws the last parsed data.
 */
package com.mobile.androidapprecharge;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.apayrechargein.app.R;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityWalletReport extends AppCompatActivity implements  View.OnClickListener{


    /**
     * Both dates are kept as dd-MM-yyyy strings. initView and the date listeners write them, and
     * loadReport reads them when it builds the request.
     */
    String fromDate = "";
    String toDate = "";
    /**
     * Sent URL-encoded as the rtype parameter; nothing in this class changes it.
     */
    String reportType = "null";
    private ProgressBar progressBar;
    SharedPreferences prefs;
    private static final String TAG = ActivityWalletReport.class.getSimpleName();

    EditText fromDateField ;
    EditText toDateField ;
    ImageButton fromDateButton;
    ImageButton toDateButton;
    Button searchButton;


    /**
     * Seven parallel arrays: index i across all of them describes one record. parseResponse always
     * replaces all seven with arrays of the same length, and the drawing loop relies on that,
     * since it indexes every array by the bound of ids.
     */
    String ids[] = {
            "1",
    };

    String credits[] = {
            "1",
    };

    String debits[] = {
            "1",
    };
    String balances[] = {
            "1",
    };
    String amounts[] = {
            "1",
    };
    String dates[] = {
            "1",
    };
    String refIds[] = {
            "1",
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_report);
        overridePendingTransition(R.anim.right_move,R.anim.move_left);
        setTitle("Wallet Transfer Report");

        // loadReport reads the Username and Password entries from these preferences.
        prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Must run after setContentView, because initView looks up views that only exist once the
        // layout is inflated.
        initView();
    }

    private  void initView(){
        Spinner spUsers = findViewById(R.id.spUsers);
        fromDateField = findViewById(R.id.etFrom);
        toDateField = findViewById(R.id.etTo);
        ImageView spinnerArrow = findViewById(R.id.imgErrow);
        fromDateButton = findViewById(R.id.imgFrom);
        toDateButton = findViewById(R.id.imgTo);
        searchButton = findViewById(R.id.bttnSearch);
        // One calendar per date field, so picking a from-date does not move the default shown in
        // the to-date dialog.
        final Calendar myCalendar = Calendar.getInstance();
        final Calendar myCalendar2 = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // monthOfYear is zero-based, so 1 is added, and single digits get a leading zero.
                // Day 5 with month index 2 gives "05-03-" followed by the year.
                String myFormat = ""+ (monthOfYear + 1)+ "";
                if(myFormat.length()==1)
                    myFormat="0"+(monthOfYear + 1)+"";

                String myFormat1 = ""+dayOfMonth+"";
                if(myFormat1.length()==1)
                    myFormat1="0"+dayOfMonth+"";

                // Both the visible field and fromDate are updated, because loadReport reads only
                // the fromDate string, not the field text.
                fromDateField.setText(myFormat1 +"-"+myFormat+"-"+year);
                fromDate = myFormat1 +"-"+myFormat+"-"+year;
            }

        };
        String myFormat = "" + (myCalendar.get(Calendar.MONTH) + 1) + "";
        String myFormat1 = "" + (myCalendar.get(Calendar.DAY_OF_MONTH)) + "";
        String myFormat2 = "" + (myCalendar2.get(Calendar.MONTH) + 1) + "";
        String myFormat3 = "" + (myCalendar2.get(Calendar.DAY_OF_MONTH)) + "";

        // The starting value comes from today's calendar with the same zero padding. The length-1
        // checks decide whether to prefix "0", so day 7 becomes "07" and day 17 stays "17".
        fromDate = (myFormat1.length() == 1 ? "0" + (myCalendar.get(Calendar.DAY_OF_MONTH)) : "" + (myCalendar.get(Calendar.DAY_OF_MONTH))) + "-" + (myFormat.length() == 1 ? "0" + (myCalendar.get(Calendar.MONTH) + 1) : "" + (myCalendar.get(Calendar.MONTH) + 1)) + "-" + (myCalendar.get(Calendar.YEAR));
        fromDateField.setText(fromDate);

        toDate = (myFormat3.length() == 1 ? "0" + (myCalendar2.get(Calendar.DAY_OF_MONTH)) : "" + (myCalendar2.get(Calendar.DAY_OF_MONTH))) + "-" + (myFormat2.length() == 1 ? "0" + (myCalendar2.get(Calendar.MONTH) + 1) : "" + (myCalendar2.get(Calendar.MONTH) + 1)) + "-" + (myCalendar2.get(Calendar.YEAR));
        toDateField.setText(toDate);
        // Mirrors the first listener but writes myCalendar2, toDateField and toDate.
        DatePickerDialog.OnDateSetListener date2 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar2.set(Calendar.YEAR, year);
                myCalendar2.set(Calendar.MONTH, monthOfYear);
                myCalendar2.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = ""+ (monthOfYear + 1)+ "";
                if(myFormat.length()==1)
                    myFormat="0"+(monthOfYear + 1)+"";

                String myFormat1 = ""+dayOfMonth+"";
                if(myFormat1.length()==1)
                    myFormat1="0"+dayOfMonth+"";

                toDateField.setText(myFormat1 +"-"+myFormat+"-"+year);
                toDate = myFormat1 +"-"+myFormat+"-"+year;
            }

        };
        // Tapping the text field and tapping the icon open the same dialog. It is seeded from the
        // calendar, so it reopens on the last picked date.
        fromDateField.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(ActivityWalletReport.this, R.style.DialogTheme, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        toDateField.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(ActivityWalletReport.this, R.style.DialogTheme, date2, myCalendar2
                        .get(Calendar.YEAR), myCalendar2.get(Calendar.MONTH),
                        myCalendar2.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        fromDateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(ActivityWalletReport.this, R.style.DialogTheme, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        toDateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(ActivityWalletReport.this, R.style.DialogTheme, date2, myCalendar2
                        .get(Calendar.YEAR), myCalendar2.get(Calendar.MONTH),
                        myCalendar2.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // The first load runs before any search tap, with today as both the start and the end of
        // the range.
        loadReport();
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadReport();
            }
        });


    }


    /**
     * Same as createTextCell plus a background colour. The text is upper-cased, and the activity
     * is registered as click listener, whose onClick does nothing.
     */
    private TextView createColoredCell(int id, String title, int textColor, int textStyling, int bgColor) {
        TextView tv = new TextView(this);
        tv.setId(id);
        tv.setText(title.toUpperCase());
        tv.setTextColor(textColor);
        // Padding is in pixels, and setTextSize with one argument uses scaled pixels.
        tv.setPadding(20, 0, 20, 0);
        tv.setTextSize(14);
        tv.setTypeface(Typeface.DEFAULT, textStyling);
        tv.setBackgroundColor(bgColor);
        tv.setLayoutParams(createDataRowParams());
        tv.setOnClickListener(this);
        return tv;
    }

    private TextView createTextCell(int id, String title, int textColor, int textStyling) {
        TextView tv = new TextView(this);
        tv.setId(id);
        tv.setText(title.toUpperCase());
        tv.setTextColor(textColor);
        tv.setPadding(20, 0, 20, 0);
        tv.setTextSize(14);
        tv.setTypeface(Typeface.DEFAULT, textStyling);
        tv.setLayoutParams(createDataRowParams());
        tv.setOnClickListener(this);
        return tv;
    }

    /**
     * Row layout fills its parent both ways, with a 2-pixel margin on the left and bottom that
     * shows gaps between cells.
     */
    private TableRow.LayoutParams createRowParams() {
        TableRow.LayoutParams params = new TableRow.LayoutParams(
                TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT);
        params.setMargins(2, 0, 0, 2);
        return params;
    }
    private TableRow.LayoutParams createDataRowParams() {
        // Row height of 20dp converted to pixels
        Resources r = this.getApplicationContext().getResources();
        // Converts 20dp to pixels. At density 2.0 this gives 40.1, truncated to 40. The 0.1 nudges
        // results that fall just below a whole number up to it before the cast truncates.
        int trHeight = (int) ((20 * r.getDisplayMetrics().density) + 0.1f);

        TableRow.LayoutParams params = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT, trHeight);
        params.setMargins(2, 0, 0, 2);
        return params;
    }


    /**
     * Each row spans the table's width and is only as tall as its content.
     */
    private TableLayout.LayoutParams createTableParams() {
        TableLayout.LayoutParams params = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        return params;
    }

    @Override
    public void onClick(View view) {
    }
    /**
     * Clears the whole table first, so each load replaces earlier rows instead of appending to
     * them. Data rows must be added after this call.
     */
    public void buildHeaderRow() {
        // Set which table to build
        TableLayout tl = findViewById(R.id.table);
        tl.removeAllViews();

        TableRow tr = new TableRow(this);
        tr.setLayoutParams(createRowParams());

        // All header cells share id 0, with white bold text and no background.
        tr.addView(createTextCell(0,"ID", Color.WHITE, Typeface.BOLD));
        tr.addView(createTextCell(0,"CREDIT", Color.WHITE, Typeface.BOLD));
        tr.addView(createTextCell(0,"DEBIT", Color.WHITE, Typeface.BOLD));
        tr.addView(createTextCell(0,"BALANCE", Color.WHITE, Typeface.BOLD));
        tr.addView(createTextCell(0,"AMOUNT", Color.WHITE, Typeface.BOLD));
        tr.addView(createTextCell(0,"DATE", Color.WHITE, Typeface.BOLD));
        tr.addView(createTextCell(0,"REFID", Color.WHITE, Typeface.BOLD));

        tl.addView(tr, createTableParams());


    }

    private void loadReport() {
        try {
            // The URL is the base from ApiUrls plus a query string. The credentials and rtype are
            // URL-encoded as UTF-8, while the two dates are appended as the plain dd-MM-yyyy
            // strings.
            String urldisplay = ApiUrls.getBaseUrl(getApplicationContext()) + "getWalletTransfer.aspx?" +
                    "UserName=" + URLEncoder.encode(prefs.getString("Username", null), "UTF-8") +
                    "&Password=" + URLEncoder.encode(prefs.getString("Password", null), "UTF-8") +

                    "&from=" + fromDate +
                    "&to=" + toDate +
                    "&rtype=" + URLEncoder.encode(reportType, "UTF-8");
            // Looked up before the task starts, because both callbacks hide this same bar.
            progressBar = findViewById(R.id.progressBar);
            FeedFetchTask task = new FeedFetchTask(ActivityWalletReport.this, urldisplay,
                    new ResponseCallback() {

                        @Override
                        public void onResponse(String response) {
                            // parseResponse returns "found", "notfound" or "error", which map to
                            // codes 0, 1 and 2.
                            int errorCode = 0;
                            String parserData = parseResponse(response);

                            System.out.println("parser: " + parserData);
                            if (parserData.equals("found")) {
                                errorCode = 0;
                            } else if (parserData.equals("notfound")) {
                                errorCode = 1;
                            } else {
                                errorCode = 2;
                            }


                            // The header is rebuilt for every outcome, so rows from an earlier
                            // search disappear even when the new search finds nothing or fails.
                            buildHeaderRow();

                            if (errorCode == 0) {
                                // Every array has this length n. Column c of row r gets view id
                                // r+1+c*n, so the ids are unique across 1 to 7n. With n=3, row 0
                                // gets ids 1, 4 and 7 for its first three cells.
                                int rowCount = ids.length;

                                TableLayout tl = findViewById(R.id.table);
                                // Each column gets its own range of view ids
                                for (int id = 0; id < rowCount; id++) {
                                    TableRow tr = new TableRow(ActivityWalletReport.this);
                                    tr.setLayoutParams(createRowParams());
                                    tr.addView(createColoredCell(id + 1, ids[id], Color.BLACK, Typeface.NORMAL, ContextCompat.getColor(ActivityWalletReport.this, R.color.white)));
                                    tr.addView(createColoredCell(id + 1 + ids.length, credits[id], Color.BLACK, Typeface.NORMAL, ContextCompat.getColor(ActivityWalletReport.this, R.color.white)));
                                    tr.addView(createColoredCell(id + 1 + ids.length + credits.length, debits[id], Color.BLACK, Typeface.NORMAL, ContextCompat.getColor(ActivityWalletReport.this, R.color.white)));
                                    tr.addView(createColoredCell(id + 1 + ids.length + credits.length + debits.length, balances[id], Color.BLACK, Typeface.NORMAL, ContextCompat.getColor(ActivityWalletReport.this, R.color.white)));
                                    tr.addView(createColoredCell(id + 1 + ids.length + credits.length + debits.length + balances.length, amounts[id], Color.BLACK, Typeface.NORMAL, ContextCompat.getColor(ActivityWalletReport.this, R.color.white)));
                                    tr.addView(createColoredCell(id + 1 + ids.length + credits.length + debits.length + balances.length + amounts.length, dates[id], Color.BLACK, Typeface.NORMAL, ContextCompat.getColor(ActivityWalletReport.this, R.color.white)));
                                    tr.addView(createColoredCell(id + 1 + ids.length + credits.length + debits.length + balances.length + amounts.length + dates.length, refIds[id], Color.BLACK, Typeface.NORMAL, ContextCompat.getColor(ActivityWalletReport.this, R.color.white)));

                                    tl.addView(tr, createTableParams());
                                }

                            } else if (errorCode == 1) {
                                // No Recharge elements came back. The table keeps only the header
                                // row.
                                Toast.makeText(ActivityWalletReport.this, "No data found", Toast.LENGTH_SHORT).show();

                            } else {
                                // A parse failure shows the raw server reply as the message.
                                Toast.makeText(ActivityWalletReport.this, response, Toast.LENGTH_SHORT).show();
                            }
                            // Hidden only after the table or message is in place.
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            // A failed fetch leaves the table as it was and only hides the
                            // progress bar.
                            Toast.makeText(getApplicationContext(), "ERROR", Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                        }
                    });
            task.execute();
            // Stays visible until onResponse or onError hides it.
            progressBar.setVisibility(View.VISIBLE);

        } catch (Exception ex) {
            // A failure while building the URL or starting the task is only printed. The table and
            // the progress bar are left untouched.
            ex.printStackTrace();
        }
    }

    /**
     * Parses the reply as XML and copies seven child values of each Recharge element into the
     * field arrays, all at the same index. It returns "found" when at least one Recharge exists,
     * "notfound" when there are none, and "error" when parsing or reading throws.
     */
    private String parseResponse(String response) {
        try {


            System.out.println(response);
            try {
                DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                // getBytes encodes the reply with the platform default charset before the parser
                // reads it.
                InputSource is = new InputSource(new ByteArrayInputStream(response.getBytes()));

                Document doc = builder.parse(is);
                // Merges adjacent text nodes, so the first child read by getElementValue holds the
                // element's whole text.
                doc.getDocumentElement().normalize();

                // Only Recharge elements count as records, at any depth in the document.
                NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                if (listOfPersons.getLength() > 0) {
                    String status = "notfound";
                    // The arrays are replaced only when at least one Recharge exists. With zero,
                    // the old arrays stay, but code 1 means they are not drawn.
                    ids = new String[listOfPersons.getLength()];
                    debits = new String[listOfPersons.getLength()];
                    credits = new String[listOfPersons.getLength()];
                    balances = new String[listOfPersons.getLength()];
                    amounts = new String[listOfPersons.getLength()];
                    refIds = new String[listOfPersons.getLength()];
                    dates = new String[listOfPersons.getLength()];
                    for (int s = 0; s < listOfPersons.getLength(); s++) {
                        Node firstPersonNode = listOfPersons.item(s);
                        if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                            Element firstPersonElement = (Element) firstPersonNode;
                            String Id = getElementValue("Id", firstPersonElement);
                            String Debit = getElementValue("DebitUser", firstPersonElement);
                            String Credit = getElementValue("CreditUser", firstPersonElement);
                            String Balance = getElementValue("Balance", firstPersonElement);
                            String Amount = getElementValue("Amount", firstPersonElement);
                            String refId = getElementValue("RefId", firstPersonElement);
                            String Date = getElementValue("Date", firstPersonElement);

                            //Add all
                            ids[s] = Id;
                            debits[s] = Debit;
                            credits[s] = Credit;
                            balances[s] = Balance;
                            amounts[s] = Amount;
                            refIds[s] = refId;
                            dates[s] = Date;

                        }//end of if clause

                        // Set on every pass, so one Recharge element is enough for "found".
                        status = "found";
                    }
                    return status;
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Returning "error" makes the caller show the raw reply instead of a table.
                return "error";
            }

            // Reached when the document parsed but held no Recharge elements.
            return "notfound";

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "notfound";
    }




    /**
     * Finds the first descendant with the given tag and returns the value of its first child node.
     * An empty element such as <Amount/> yields "".
     */
    private static String getElementValue(String name, Element element) {
        NodeList linklist = element.getElementsByTagName(name).item(0).getChildNodes();
        String ret = "";
        if (linklist.item(0) != null) {
            ret = linklist.item(0).getNodeValue();

        } else {
            ret = "";
        }
        return ret;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action-bar up arrow closes this screen and returns to the previous one.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the options menu stays empty.
        return true;
    }

}
