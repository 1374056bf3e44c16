/*
 * Shows a filterable history of DMR transactions, fetched from a server as XML and laid out as a
 * table. On creation the activity fills both date fields with today's date, wires up the date
 * pickers and the user spinner, and then starts two fetches. One fills the spinner from
 * getdmrofflinetype.aspx. The other loads the report from getdmroffline.aspx, sending the current
 * fromDateText, toDateText and rechargeType fields. The pickers and the spinner keep those fields
 * up to date, so Search always re-reads the user's latest choices. parseReport fills eleven
 * parallel arrays, and the response callback turns them into rows under a freshly rebuilt header.
 */
package com.mobile.androidapprecharge;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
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
import java.util.ArrayList;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityDmroffline extends AppCompatActivity implements OnClickListener {
	EditText fromDate, toDate;
	SharedPreferences prefs;
	ImageButton fromButton, toButton;
	/**
	 * Built in the same order as userNames, so a spinner position indexes the matching item here.
	 */
	ArrayList<DeviceItem> rechargeItems;
	Spinner userSpinner;
	ImageView spinnerArrow;
	ArrayList<String> userNames;
	Button searchButton;
	/**
	 * These strings go straight into the report URL. rechargeType holds the literal text "null"
	 * whenever no specific type is chosen.
	 */
	String fromDateText = "", toDateText = "", rechargeType = "null";
	/**
	 * Parallel columns of the report: index i in every array belongs to the same row. Each starts
	 * as a one-element placeholder, and parseReport replaces all of them together, sized to the
	 * number of Recharge elements.
	 */
	String ids[] = { "1" }, transactionTypes[] = { "1" }, banks[] = { "1" }, ifscs[] = { "1" }, accountNos[] = { "1" },
			amounts[] = { "1" }, balances[] = { "1" }, dates[] = { "1" }, remarks[] = { "1" }, statuses[] = { "1" },
			refIds[] = { "1" };
	private static final String TAG = ActivityDmroffline.class.getSimpleName();
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dmroffline_report);
		overridePendingTransition(R.anim.right_move, R.anim.move_left);
		setTitle("DMR History");
		prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		userSpinner = findViewById(R.id.spUsers);
		fromDate = findViewById(R.id.etFrom);
		toDate = findViewById(R.id.etTo);
		spinnerArrow = findViewById(R.id.imgErrow);
		fromButton = findViewById(R.id.imgFrom);
		toButton = findViewById(R.id.imgTo);
		searchButton = findViewById(R.id.bttnSearch);
		// Each calendar is shared between its picker listener and the code that opens its dialog,
		// so reopening a picker starts at the date last chosen there.
		final Calendar myCalendar = Calendar.getInstance();
		final Calendar myCalendar2 = Calendar.getInstance();
		OnDateSetListener date = new OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				myCalendar.set(Calendar.YEAR, year);
				myCalendar.set(Calendar.MONTH, monthOfYear);
				myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				// Month and day are zero-padded to two digits. Day 5 with monthOfYear 2 (a
				// zero-based index) gives "05-03-" followed by the year.
				String monthStr = "" + (monthOfYear + 1);
				if (monthStr.length() == 1) {
					monthStr = "0" + (monthOfYear + 1);
				}
				String dueDateStr = "" + dayOfMonth;
				if (dueDateStr.length() == 1) {
					dueDateStr = "0" + dayOfMonth;
				}
				fromDate.setText((dueDateStr + "-" + (monthStr) + "-" + year));
				// fromDateText, not the EditText, is what loadReport reads, so it must be updated
				// alongside the visible text.
				fromDateText = dueDateStr + "-" + (monthStr) + "-" + year;
			}
		};
		// Both fields start at today's date, formatted dd-MM-yyyy
		String monthStr = "" + (myCalendar.get(Calendar.MONTH) + 1);
		String dueDateStr = "" + myCalendar.get(Calendar.DAY_OF_MONTH);
		String monthStr1 = "" + (myCalendar2.get(Calendar.MONTH) + 1);
		String dueDateStr1 = "" + myCalendar2.get(Calendar.DAY_OF_MONTH);
		// Same dd-MM-yyyy padding as the listeners, applied to the current date so the first
		// report covers only today.
		String stringDate = (dueDateStr.length() == 1
				? "0" + myCalendar.get(Calendar.DAY_OF_MONTH)
				: "" + myCalendar.get(Calendar.DAY_OF_MONTH)) + "-"
				+ (monthStr.length() == 1 ? "0" + (myCalendar.get(Calendar.MONTH) + 1)
						: "" + (myCalendar.get(Calendar.MONTH) + 1))
				+ "-" + myCalendar.get(Calendar.YEAR);
		fromDateText = stringDate;
		fromDate.setText(stringDate);
		String stringDate1 = (dueDateStr1.length() == 1
				? "0" + myCalendar2.get(Calendar.DAY_OF_MONTH)
				: "" + myCalendar2.get(Calendar.DAY_OF_MONTH)) + "-"
				+ (monthStr1.length() == 1 ? "0" + (myCalendar2.get(Calendar.MONTH) + 1)
						: "" + (myCalendar2.get(Calendar.MONTH) + 1))
				+ "-" + myCalendar2.get(Calendar.YEAR);
		toDateText = stringDate1;
		toDate.setText(stringDate1);
		final OnDateSetListener date2 = new OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				myCalendar2.set(Calendar.YEAR, year);
				myCalendar2.set(Calendar.MONTH, monthOfYear);
				myCalendar2.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				String monthStr = "" + (monthOfYear + 1);
				if (monthStr.length() == 1) {
					monthStr = "0" + (monthOfYear + 1);
				}
				String dueDateStr = "" + dayOfMonth;
				if (dueDateStr.length() == 1) {
					dueDateStr = "0" + dayOfMonth;
				}
				toDate.setText((dueDateStr + "-" + (monthStr) + "-" + year));
				// toDateText is the value sent as the "to" parameter on the next search.
				toDateText = dueDateStr + "-" + (monthStr) + "-" + year;
			}
		};
		// The text field and the calendar button next to it open the same dialog with the same
		// listener, so both update the same calendar and field.
		fromDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new DatePickerDialog(ActivityDmroffline.this, R.style.DialogTheme, date, myCalendar.get(Calendar.YEAR),
						myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		toDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new DatePickerDialog(ActivityDmroffline.this, R.style.DialogTheme, date2, myCalendar2.get(Calendar.YEAR),
						myCalendar2.get(Calendar.MONTH), myCalendar2.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		fromButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new DatePickerDialog(ActivityDmroffline.this, R.style.DialogTheme, date, myCalendar.get(Calendar.YEAR),
						myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		toButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new DatePickerDialog(ActivityDmroffline.this, R.style.DialogTheme, date2, myCalendar2.get(Calendar.YEAR),
						myCalendar2.get(Calendar.MONTH), myCalendar2.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		spinnerArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the arrow image opens the spinner's dropdown as if the spinner itself
				// had been tapped.
				userSpinner.performClick();
			}
		});
		userSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Position 0 always sends "null" as rtype. Any other position sends the Id parsed
				// for that row, relying on rechargeItems and userNames sharing indices.
				if (position == 0)
					rechargeType = "null";
				else {
					rechargeType = rechargeItems.get(position).getId();
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		// The first report is requested before the spinner is filled, so it uses rechargeType
		// "null" and today's date range.
		loadRechargeTypes();
		loadReport();
		searchButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadReport();
			}
		});
	}

	/**
	 * Builds one body cell. The alignment argument is really passed as the typeface style, for
	 * example Typeface.NORMAL. The id is the row index, and the text is always upper-cased.
	 */
	private TextView createColoredCell(int column, String text, int colour, int alignment, int bgColor) {
		TextView cell = new TextView(this);
		cell.setId(column);
		cell.setText(text.toUpperCase());
		cell.setTextColor(colour);
		cell.setPadding(20, 0, 20, 0);
		cell.setTextSize(14);
		cell.setTypeface(Typeface.DEFAULT, alignment);
		cell.setBackgroundColor(bgColor);
		cell.setLayoutParams(createCellParams());
		cell.setOnClickListener(this);
		return cell;
	}

	/**
	 * Same as createColoredCell but with no background colour. Header cells all get id 0.
	 */
	private TextView createHeaderCell(int id, String text, int colour, int alignment) {
		TextView cell = new TextView(this);
		cell.setId(id);
		cell.setText(text.toUpperCase());
		cell.setTextColor(colour);
		cell.setPadding(20, 0, 20, 0);
		cell.setTextSize(14);
		cell.setTypeface(Typeface.DEFAULT, alignment);
		cell.setLayoutParams(createCellParams());
		cell.setOnClickListener(this);
		return cell;
	}

	private TableRow.LayoutParams createRowParams() {
		TableRow.LayoutParams rowParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
				TableRow.LayoutParams.MATCH_PARENT);
		rowParams.setMargins(2, 0, 0, 2);
		return rowParams;
	}

	/**
	 * Fixes every cell at 20dp tall, converted to pixels. At a density of 2.0 this gives (int)(40
	 * + 0.1) = 40 px, and the added 0.1 keeps float error from truncating one pixel off.
	 */
	private TableRow.LayoutParams createCellParams() {
		float scale = getApplicationContext().getResources().getDisplayMetrics().density;
		int trHeight = (int) ((20 * scale) + 0.1f);
		TableRow.LayoutParams rowParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, trHeight);
		rowParams.setMargins(2, 0, 0, 2);
		return rowParams;
	}

	private TableLayout.LayoutParams createTableParams() {
		TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
				TableLayout.LayoutParams.WRAP_CONTENT);
		return tableParams;
	}

	/**
	 * Clears the whole table, including old data rows, and adds the header row back. Every report
	 * response therefore starts from a header-only table.
	 */
	public void showHeaderRow() {
		TableLayout tl = findViewById(R.id.table);
		tl.removeAllViews();
		TableRow tr = new TableRow(this);
		tr.setLayoutParams(createRowParams());
		// Column order here must match the order of the cells added per row in loadReport.
		tr.addView(createHeaderCell(0, "ID", Color.WHITE, Typeface.BOLD));
		tr.addView(createHeaderCell(0, "TRANSTYPE", Color.WHITE, Typeface.BOLD));
		tr.addView(createHeaderCell(0, "BANK", Color.WHITE, Typeface.BOLD));
		tr.addView(createHeaderCell(0, "IFSC", Color.WHITE, Typeface.BOLD));
		tr.addView(createHeaderCell(0, "ACCOUNTNO", Color.WHITE, Typeface.BOLD));
		tr.addView(createHeaderCell(0, "AMOUNT", Color.WHITE, Typeface.BOLD));
		tr.addView(createHeaderCell(0, "BALANCE", Color.WHITE, Typeface.BOLD));
		tr.addView(createHeaderCell(0, "DATE", Color.WHITE, Typeface.BOLD));
		tr.addView(createHeaderCell(0, "REMARK", Color.WHITE, Typeface.BOLD));
		tr.addView(createHeaderCell(0, "STATUS", Color.WHITE, Typeface.BOLD));
		tr.addView(createHeaderCell(0, "REFID", Color.WHITE, Typeface.BOLD));
		tl.addView(tr, createTableParams());
	}

	private void loadRechargeTypes() {
		try {
			// Credentials are read from the "MyPrefs" preferences and URL-encoded with UTF-8. Any
			// exception while building the URL or starting the task is only printed.
			final String FEED_URL = ApiUrls.getBaseUrl(getApplicationContext()) + "getdmrofflinetype.aspx?" + "UserName="
					+ URLEncoder.encode(prefs.getString("Username", null), "UTF-8") + "&Password="
					+ URLEncoder.encode(prefs.getString("Password", null), "UTF-8");
			progressBar = findViewById(R.id.progressBar);
			new FeedFetchTask(this, FEED_URL, new ResponseCallback() {
				@Override
				public void onResponse(String responseData) {
					// parseRechargeTypes replaces userNames. It ends up null only when the XML
					// fails to parse, which is the case that shows the raw response as a toast.
					parseRechargeTypes(responseData);
					if (userNames != null) {
						// An empty list still becomes an adapter, leaving the spinner empty, while
						// the parser has already shown "No record(s) found".
						ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(ActivityDmroffline.this,
								android.R.layout.simple_spinner_item, userNames);
						spinnerArrayAdapter1.setDropDownViewResource(R.layout.simple_dialog);
						userSpinner.setAdapter(spinnerArrayAdapter1);
					} else {
						Toast.makeText(ActivityDmroffline.this, responseData, Toast.LENGTH_SHORT).show();
					}
					progressBar.setVisibility(View.GONE);
				}

				@Override
				public void onFinished() {
				}
			}).execute();
			// The bar is shown after execute() returns; the response callback hides it again.
			progressBar.setVisibility(View.VISIBLE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Receives taps on every table cell, since both cell builders register this activity, but does
	 * nothing.
	 */
	@Override
	public void onClick(View v) {
	}

	private void parseRechargeTypes(String result) {
		try {
			System.out.println(result);
			// Both lists are recreated on every call, so repeated loads never duplicate entries.
			rechargeItems = new ArrayList<>();
			userNames = new ArrayList<>();
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				DocumentBuilder db = factory.newDocumentBuilder();
				InputSource inStream = new InputSource();
				inStream.setByteStream(new ByteArrayInputStream(result.getBytes()));
				Document doc = db.parse(inStream);
				doc.getDocumentElement().normalize();
				// Each Recharge element contributes one User text for display and one Id used as
				// rtype.
				NodeList listOfPersons = doc.getElementsByTagName("Recharge");
				if (listOfPersons.getLength() > 0) {
					for (int s = 0; s < listOfPersons.getLength(); s++) {
						Node firstPersonNode = listOfPersons.item(s);
						if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
							Element firstPersonElement = (Element) firstPersonNode;
							DeviceItem item = new DeviceItem();
							String User = getTagValue("User", firstPersonElement);
							String Id = getTagValue("Id", firstPersonElement);
							item.setUserName(User);
							item.setId(Id);
							rechargeItems.add(item);
							userNames.add(User);
						}
					}
				} else {
					Toast.makeText(getApplicationContext(), "No record(s) found", Toast.LENGTH_LONG).show();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				// Marks the failure for loadRechargeTypes, which then shows the response text
				// instead of filling the spinner.
				userNames = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadReport() {
		try {
			final String FEED_URL = ApiUrls.getBaseUrl(getApplicationContext()) + "getdmroffline.aspx?" + "UserName="
					+ URLEncoder.encode(prefs.getString("Username", null), "UTF-8") + "&Password="
					+ URLEncoder.encode(prefs.getString("Password", null), "UTF-8") + "&from=" + fromDateText + "&to="
					+ toDateText + "&rtype=" + URLEncoder.encode(rechargeType, "UTF-8");
			progressBar = findViewById(R.id.progressBar);
			new FeedFetchTask(this, FEED_URL, new ResponseCallback() {
				@Override
				public void onResponse(String responseData) {
					int s = 0;
					// parseReport's three results map to s = 0 (draw rows), 1 (no data toast) or 2
					// (show the raw response). Any result other than "found" or "notfound" takes
					// the last branch.
					String parser = parseReport(responseData);
					System.out.println("parser: " + parser);
					if (parser.equals("found")) {
						s = 0;
					} else if (parser.equals("notfound")) {
						s = 1;
					} else {
						s = 2;
					}
					// Runs in every branch, so a search with no results or an error still clears
					// rows from earlier searches.
					showHeaderRow();
					if (s == 0) {
						// The row count comes from ids. This is safe because parseReport always
						// resizes all eleven arrays to the same length.
						int rowCount = ids.length;
						TableLayout tl = findViewById(R.id.table);
						for (int i = 0; i < rowCount; i++) {
							TableRow tr = new TableRow(ActivityDmroffline.this);
							tr.setLayoutParams(createRowParams());
							tr.addView(createColoredCell(i, ids[i], Color.BLACK, Typeface.NORMAL,
									ContextCompat.getColor(ActivityDmroffline.this, R.color.white)));
							tr.addView(createColoredCell(i, transactionTypes[i], Color.BLACK, Typeface.NORMAL,
									ContextCompat.getColor(ActivityDmroffline.this, R.color.white)));
							tr.addView(createColoredCell(i, banks[i], Color.BLACK, Typeface.NORMAL,
									ContextCompat.getColor(ActivityDmroffline.this, R.color.white)));
							tr.addView(createColoredCell(i, ifscs[i], Color.BLACK, Typeface.NORMAL,
									ContextCompat.getColor(ActivityDmroffline.this, R.color.white)));
							tr.addView(createColoredCell(i, accountNos[i], Color.BLACK, Typeface.NORMAL,
									ContextCompat.getColor(ActivityDmroffline.this, R.color.white)));
							tr.addView(createColoredCell(i, amounts[i], Color.BLACK, Typeface.NORMAL,
									ContextCompat.getColor(ActivityDmroffline.this, R.color.white)));
							tr.addView(createColoredCell(i, balances[i], Color.BLACK, Typeface.NORMAL,
									ContextCompat.getColor(ActivityDmroffline.this, R.color.white)));
							tr.addView(createColoredCell(i, dates[i], Color.BLACK, Typeface.NORMAL,
									ContextCompat.getColor(ActivityDmroffline.this, R.color.white)));
							tr.addView(createColoredCell(i, remarks[i], Color.BLACK, Typeface.NORMAL,
									ContextCompat.getColor(ActivityDmroffline.this, R.color.white)));
							tr.addView(createColoredCell(i, statuses[i], Color.BLACK, Typeface.NORMAL,
									ContextCompat.getColor(ActivityDmroffline.this, R.color.white)));
							tr.addView(createColoredCell(i, refIds[i], Color.BLACK, Typeface.NORMAL,
									ContextCompat.getColor(ActivityDmroffline.this, R.color.white)));
							tl.addView(tr, createTableParams());
						}
					} else if (s == 1)
						Toast.makeText(ActivityDmroffline.this, "No data found", Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(ActivityDmroffline.this, responseData, Toast.LENGTH_SHORT).show();
					// Hidden after drawing or toasting. onError hides it as well, so the bar never
					// stays up after a reported failure.
					progressBar.setVisibility(View.GONE);
				}

				@Override
				public void onError() {
					Toast.makeText(getApplicationContext(), "ERROR", Toast.LENGTH_SHORT).show();
					progressBar.setVisibility(View.GONE);
				}

				@Override
				public void onFinished() {
				}
			}).execute();
			progressBar.setVisibility(View.VISIBLE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns "found" when at least one Recharge element exists and the arrays have been refilled.
	 * It returns "error" when parsing throws, and "notfound" for a well-formed document with no
	 * Recharge elements. In the last two cases the arrays keep their previous contents.
	 */
	private String parseReport(String result) {
		try {
			System.out.println(result);
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				DocumentBuilder db = factory.newDocumentBuilder();
				InputSource inStream = new InputSource();
				// getBytes() uses the platform default charset, and the parser decodes those bytes
				// according to the XML's own declaration or its defaults.
				inStream.setByteStream(new ByteArrayInputStream(result.getBytes()));
				Document doc = db.parse(inStream);
				doc.getDocumentElement().normalize();
				NodeList listOfPersons = doc.getElementsByTagName("Recharge");
				if (listOfPersons.getLength() > 0) {
					// All eleven arrays are allocated with one shared length before any are
					// filled, keeping the parallel-index rule loadReport depends on.
					ids = new String[listOfPersons.getLength()];
					transactionTypes = new String[listOfPersons.getLength()];
					banks = new String[listOfPersons.getLength()];
					balances = new String[listOfPersons.getLength()];
					ifscs = new String[listOfPersons.getLength()];
					dates = new String[listOfPersons.getLength()];
					accountNos = new String[listOfPersons.getLength()];
					amounts = new String[listOfPersons.getLength()];
					remarks = new String[listOfPersons.getLength()];
					statuses = new String[listOfPersons.getLength()];
					refIds = new String[listOfPersons.getLength()];
					for (int s = 0; s < listOfPersons.getLength(); s++) {
						Node firstPersonNode = listOfPersons.item(s);
						if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
							Element firstPersonElement = (Element) firstPersonNode;
							String Id = getTagValue("Id", firstPersonElement);
							String Balance = getTagValue("Balance", firstPersonElement);
							String TransactionType = getTagValue("TransactionType", firstPersonElement);
							String Date = getTagValue("Date", firstPersonElement);
							String Bank = getTagValue("Bank", firstPersonElement);
							String IFSC = getTagValue("IFSC", firstPersonElement);
							// The XML tag is Accountno, stored into accountNos for the ACCOUNTNO
							// column.
							String ACNO = getTagValue("Accountno", firstPersonElement);
							String Amount = getTagValue("Amount", firstPersonElement);
							String Remark = getTagValue("Remark", firstPersonElement);
							String Status = getTagValue("Status", firstPersonElement);
							String Refid = getTagValue("Refid", firstPersonElement);
							ids[s] = Id;
							transactionTypes[s] = TransactionType;
							banks[s] = Bank;
							ifscs[s] = IFSC;
							accountNos[s] = ACNO;
							amounts[s] = Amount;
							balances[s] = Balance;
							dates[s] = Date;
							remarks[s] = Remark;
							statuses[s] = Status;
							refIds[s] = Refid;
						}
					}
					// Returned even if individual fields were empty strings, because any matching
					// element counts as found.
					return "found";
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				return "error";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "notfound";
	}

	/**
	 * Reads the first descendant named sTag and returns the value of its first child node. When
	 * that element has no children the result is the empty string. If the first child is itself an
	 * element, DOM getNodeValue gives null.
	 */
	private static String getTagValue(String sTag, Element eElement) {
		NodeList nlList = eElement.getElementsByTagName(sTag).item(0).getChildNodes();
		Node nValue = nlList.item(0);
		String text = "";
		if (nValue != null) {
			text = nValue.getNodeValue();
		}
		return text;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true without inflating anything leaves the options menu empty. The up arrow is
		// handled separately in onOptionsItemSelected.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The action bar's up arrow closes this activity instead of navigating to a parent.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
