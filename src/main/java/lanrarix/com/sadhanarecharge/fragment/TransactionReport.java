/*
 * Shows a date-filtered list of the signed-in user's balance transfers. When the view is created,
 * both dates default to today and a request is sent at once. Tapping either date field opens a
 * SelectDateFragment, whose callback writes the chosen date into datefrom or dateto and into the
 * field. The Go button rebuilds the request from the two fields' text. Each request runs in a
 * DownloadTransaction task, which fetches and parses the XML reply off the main thread and then
 * fills or hides the list on it.
 */
package lanrarix.com.sadhanarecharge.fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import lanrarix.com.sadhanarecharge.R;
import lanrarix.com.sadhanarecharge.activity.MainActivity;
import lanrarix.com.sadhanarecharge.adapter.BalanceReportListAdapter;
import lanrarix.com.sadhanarecharge.extra.BalanceTransfer;
import lanrarix.com.sadhanarecharge.extra.SelectDateFragment;
import lanrarix.com.sadhanarecharge.extra.SessionManager;

public class TransactionReport extends Fragment {

    /**
     * Assigned each time a download finishes, not at view creation, so it stays null until the
     * first reply arrives.
     */
    public ListView lvHomePage;
    /**
     * Looked up through the activity rather than the inflated view, so the lookup searches the
     * activity's whole view tree.
     */
    public EditText dob1;
    public EditText dob2;

    /**
     * Dates in day-month-year form with no zero padding, sent as balstartdate and balenddate. They
     * are null between a tap on a field and a choice in its picker.
     */
    public String datefrom;
    public String dateto;


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        return inflater.inflate(R.layout.fragment_two, container, false);
    }

    // This event is triggered soon after onCreateView().
    // Any view setup should occur here.  E.g., view lookups and attaching view listeners.
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Setup any handles to view objects here


        super.onViewCreated(view, savedInstanceState);

        // Both defaults below come from this one instant, so the first request covers a single
        // day.
        final Calendar myCalendar = Calendar.getInstance();

        SessionManager session = new SessionManager(getActivity().getApplicationContext());
        // The "userid" entry becomes the FromId query parameter of every request from this screen.
        final HashMap<String, String> userDetail = session.getUserDetails();


        dob1 = (EditText) getActivity().findViewById(R.id.etxt_fromdate);
        dob2 = (EditText) getActivity().findViewById(R.id.etxt_todate);

        // Calendar.MONTH is zero-based, hence the +1: day 5 with month index 2 yields "5-3-"
        // followed by the year.
        datefrom = myCalendar.get(Calendar.DAY_OF_MONTH) + "-" + (myCalendar.get(Calendar.MONTH) + 1) + "-" + myCalendar.get(Calendar.YEAR);
        dateto = myCalendar.get(Calendar.DAY_OF_MONTH) + "-" + (myCalendar.get(Calendar.MONTH) + 1) + "-" + myCalendar.get(Calendar.YEAR);

        //url to fetch in listview created

        String url = "http://topup-service.example/balTransferMobileApps?balstartdate=" + datefrom + "&balenddate=" + dateto + "&FromId=" + userDetail.get("userid") + "&TranType=transfer";

        // The first fetch starts before any listener is attached. It uses only the local url
        // string, so this order does not change which dates are sent.
        new DownloadTransaction().execute(url);
        dob1.setText(datefrom);
        dob2.setText(dateto);


        // Picker callback for the end date. It updates both dateto and the field, and adds 1 to
        // the zero-based month index.
        final DatePickerDialog.OnDateSetListener todate = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                dateto = String.valueOf(dayOfMonth) + "-"
                        + String.valueOf(monthOfYear + 1) + "-"
                        + String.valueOf(year);

                // Show selected date
                EditText ed1 = (EditText) getActivity().findViewById(R.id.etxt_todate);
                ed1.setText(dateto);
            }
        };

        // Same as todate, but it sets the start date and the etxt_fromdate field.
        final DatePickerDialog.OnDateSetListener fromdate = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                datefrom = String.valueOf(dayOfMonth) + "-"
                        + String.valueOf(monthOfYear + 1) + "-"
                        + String.valueOf(year);

                // Show selected date
                EditText ed2 = (EditText) getActivity().findViewById(R.id.etxt_fromdate);
                ed2.setText(datefrom);
            }
        };


        // Tapping the start field clears datefrom and opens a picker. The Go handler re-reads the
        // field text, so the cleared value never reaches a request.
        dob1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
// Initialize a new date time picker dialog fragment


                datefrom = null;
                showDatePicker();

            }


            // Seeds the picker with today's year, zero-based month and day under the keys "year",
            // "month" and "day". It registers fromdate as the callback, so a choice lands in
            // datefrom and etxt_fromdate.
            public void showDatePicker() {
                SelectDateFragment date = new SelectDateFragment();
            /**
             * Set Up Current Date Into dialog
             */
                Calendar calender = Calendar.getInstance();
                Bundle args = new Bundle();
                args.putInt("year", calender.get(Calendar.YEAR));
                args.putInt("month", calender.get(Calendar.MONTH));
                args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));
                date.setArguments(args);
            /**
             * Set Call back to capture selected date
             */
                date.setCallBack(fromdate);
                date.show(getActivity().getSupportFragmentManager(), "Date Picker");
            }

        });


        // Mirror of the start field handler, driving dateto through the todate callback.
        dob2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
// Initialize a new date time picker dialog fragment
                dateto = null;
                showDatePicker2();

            }

            public void showDatePicker2() {
                SelectDateFragment date = new SelectDateFragment();
            /**
             * Set Up Current Date Into dialog
             */
                Calendar calender = Calendar.getInstance();
                Bundle args = new Bundle();
                args.putInt("year", calender.get(Calendar.YEAR));
                args.putInt("month", calender.get(Calendar.MONTH));
                args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));
                date.setArguments(args);
            /**
             * Set Call back to capture selected date
             */
                date.setCallBack(todate);
                date.show(getActivity().getSupportFragmentManager(), "Date Picker");
            }
        });

        // Each press starts a new DownloadTransaction. The tasks are independent, each with its
        // own progress dialog, and each replaces the list adapter when it finishes.
        Button btn = (Button) getActivity().findViewById(R.id.go);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // send the dates that the fields show, also after a picker was closed without a choice
                datefrom = dob1.getText().toString();
                dateto = dob2.getText().toString();
                Log.d("todate", String.valueOf(todate));
                Log.d("fromdate", String.valueOf(fromdate));
                String link = "http://topup-service.example/balTransferMobileApps?balstartdate=" + datefrom + "&balenddate=" + dateto + "&FromId=" + userDetail.get("userid") + "&TranType=transfer";
                Log.d("link", "http://ledger-portal.example/balTransferMobileApps?balstartdate=" + datefrom + "&balenddate=" + dateto + "&FromId=" + userDetail.get("userid") + "&TranType=transfer");
                new DownloadTransaction().execute(link);

            }
        });


    }


    /**
     * Runs one report request, with the URL as the first execute argument; the parsed list is
     * handled on the main thread. A null result means the request or parse failed, while an empty
     * list means the reply had no ITEM elements.
     */
    private class DownloadTransaction extends AsyncTask<String, Void, ArrayList<BalanceTransfer>> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created and shown on the main thread before the background work starts;
            // onPostExecute is the only place it is dismissed.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("just a sec.....");
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(ArrayList<BalanceTransfer> transactions) {
            super.onPostExecute(transactions);

            progressDialog.dismiss();

            // If the fragment has been detached, getActivity() returns null; the resulting
            // exception is caught here and only printed.
            try {

                lvHomePage = (ListView) getActivity().findViewById(R.id.listtransaction);
                // There are three outcomes. Null shows a retry message and leaves the list as it
                // was. A non-empty list replaces the adapter and shows the list. An empty list
                // shows a message and then hides the list.
                if (transactions == null) {
                    Toast.makeText(getActivity(), "Could not load data, try again", Toast.LENGTH_SHORT).show();
                } else if (transactions.size() > 0) {

                    BalanceReportListAdapter balanceReportListAdapter = new BalanceReportListAdapter(getActivity().getApplicationContext(), transactions);
                    lvHomePage.setVisibility(View.VISIBLE);
                    lvHomePage.setAdapter(balanceReportListAdapter);
                } else {
                    Toast.makeText(getActivity(), "Data does not exist", Toast.LENGTH_SHORT).show();

                    lvHomePage.setVisibility(View.INVISIBLE);

                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        @Override
        protected ArrayList<BalanceTransfer> doInBackground(String... strings) {
            ArrayList<BalanceTransfer> result = new ArrayList<>();

            try {

                try {
                    // A new factory and builder are made for each task, so concurrent tasks share
                    // no parser state.
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    // keep external entities of the response from being resolved
                    try {
                        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    } catch (ParserConfigurationException unsupported) {
                        // parser does not offer these features
                    }
                    DocumentBuilder db = dbf.newDocumentBuilder();


                    String url = strings[0];
                    URL address = new URL(url);
                    org.w3c.dom.Document doc;
                    // try-with-resources closes the response stream once parsing ends, also when
                    // parsing throws.
                    try (InputStream in = address.openConnection().getInputStream()) {
                        doc = db.parse(in);
                    }
                    // Every ITEM element anywhere in the reply becomes one BalanceTransfer, in
                    // document order; with none, an empty list is returned.
                    NodeList nodeList = doc.getElementsByTagName("ITEM");
                    Log.e("nodes Length", String.valueOf(nodeList.getLength()));

                    for (int i = 0; i < nodeList.getLength(); i++) {

                        BalanceTransfer transfer = new BalanceTransfer();
                        Element e = (Element) nodeList.item(i);

                        // Each field takes the first matching child element. When a tag is
                        // missing, item(0) returns null and that null is passed to
                        // MainActivity.getCharacterDataFromElement.
                        NodeList name = e.getElementsByTagName("TOUSERNAME");
                        Element line = (Element) name.item(0);
                        transfer.setTousername(MainActivity.getCharacterDataFromElement(line));

                        NodeList tpbal = e.getElementsByTagName("TOPREBALENCE");
                        Element l2 = (Element) tpbal.item(0);
                        transfer.setToprebalance(MainActivity.getCharacterDataFromElement(l2));


                        NodeList tamt = e.getElementsByTagName("TRANSFERAMOUNT");
                        Element l3 = (Element) tamt.item(0);
                        transfer.setTransferamt(MainActivity.getCharacterDataFromElement(l3));


                        NodeList topbal = e.getElementsByTagName("TOIDPOSTBALENCE");
                        Element l4 = (Element) topbal.item(0);
                        transfer.setToidpostbalance(MainActivity.getCharacterDataFromElement(l4));


                        NodeList frompostbal = e.getElementsByTagName("FROMIDPOSTBALENCE");
                        Element l6 = (Element) frompostbal.item(0);
                        transfer.setFromidpostbalance(MainActivity.getCharacterDataFromElement(l6));


                        NodeList date = e.getElementsByTagName("DATE");
                        Element l7 = (Element) date.item(0);
                        transfer.setDate(MainActivity.getCharacterDataFromElement(l7));

                        result.add(transfer);

                    }
                    // Reached only when every record was read; any exception skips it and falls
                    // through to the null return.
                    return result;
                } catch (MalformedURLException me) {
                    me.printStackTrace();
                } catch (IOException io) {
                    io.printStackTrace();
                } catch (ParserConfigurationException pes) {
                    pes.printStackTrace();
                } catch (SAXException se) {
                    se.printStackTrace();
                } catch (Exception ne) {
                    ne.printStackTrace();
                }
            } catch (Throwable e) {
            }

            // the request or its reply failed
            return null;
        }
    }
}
