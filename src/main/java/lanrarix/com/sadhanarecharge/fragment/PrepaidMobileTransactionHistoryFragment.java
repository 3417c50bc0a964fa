/*
 * Lists the logged-in user's prepaid recharge transactions for a date range. On view creation it
 * sets both date fields to today and starts a DownloadTransaction covering only today. Each date
 * field opens a SelectDateFragment picker, whose callback writes the chosen day into the field and
 * into datefrom or dateto. The Go button starts another download for the range the fields show.
 * DownloadTransaction shows a progress dialog, fetches and parses the XML reply off the UI thread
 * into Transaction objects, and then fills the list or shows a message; the user id comes from
 * SessionManager each time a request is built.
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

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import lanrarix.com.sadhanarecharge.R;
import lanrarix.com.sadhanarecharge.activity.MainActivity;
import lanrarix.com.sadhanarecharge.adapter.TransactionListAdapter;
import lanrarix.com.sadhanarecharge.extra.SelectDateFragment;
import lanrarix.com.sadhanarecharge.extra.SessionManager;
import lanrarix.com.sadhanarecharge.extra.Transaction;

public class PrepaidMobileTransactionHistoryFragment extends Fragment {

    public ListView lvHomePage;
    /**
     * Range ends held as day-month-year text without zero padding, sent as the startdate and
     * enddate query values.
     */
    public String dateto, datefrom;
    /**
     * From and to date fields; the Go button reads the range from their text.
     */
    public EditText dob1, dob2;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_two, container, false);
        return view;
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Calendar myCalendar = Calendar.getInstance();

        SessionManager sessionManager = new SessionManager(getActivity().getApplicationContext());
        HashMap<String, String> hm = sessionManager.getUserDetails();

        // Found through the activity's view tree, not through the fragment view passed in.
        dob1 = (EditText) getActivity().findViewById(R.id.etxt_fromdate);
        dob2 = (EditText) getActivity().findViewById(R.id.etxt_todate);


        // Calendar months count from 0, hence the +1, so the fifth day of month index 2 gives
        // "5-3-" followed by the year. Both ends start as today.
        datefrom = myCalendar.get(Calendar.DAY_OF_MONTH) + "-" + (myCalendar.get(Calendar.MONTH) + 1) + "-" + myCalendar.get(Calendar.YEAR);
        dateto = myCalendar.get(Calendar.DAY_OF_MONTH) + "-" + (myCalendar.get(Calendar.MONTH) + 1) + "-" + myCalendar.get(Calendar.YEAR);
        DownloadTransaction downloadTransaction = new DownloadTransaction();
        // The first download runs at once with today as both ends, before the user touches any
        // field.
        downloadTransaction.execute("http://sadhanarecharge.in/RechargeDetailsMobileApps?opcode=ALL&startdate="+datefrom+"&enddate="+dateto+"&ID="+hm.get("userid")+"");

        dob1.setText(datefrom);
        dob2.setText(dateto);

        // Called by the picker with the chosen day; it stores that day as the end of the range and
        // shows it in the to field, in the same unpadded day-month-year form.
        final DatePickerDialog.OnDateSetListener todate = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                dateto = String.valueOf(dayOfMonth) + "-" + String.valueOf(monthOfYear+1) + "-" + String.valueOf(year);
                EditText ed1 = (EditText) getActivity().findViewById(R.id.etxt_todate);
                ed1.setText(dateto);

            }
        };

        // Works like todate, but sets the start of the range and the from field.
        final DatePickerDialog.OnDateSetListener fromdate = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                datefrom = String.valueOf(dayOfMonth) + "-" + String.valueOf(monthOfYear+1) + "-" + String.valueOf(year);
                EditText ed2 = (EditText) getActivity().findViewById(R.id.etxt_fromdate);
                ed2.setText(datefrom);

            }
        };


        dob1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before the picker opens and set again only by the fromdate callback or
                // by the Go button.
                datefrom = null;
                showDatePicker();
            }

            public void showDatePicker() {
                // The picker always opens on the current date, not on the date already in the
                // field, and reports back through fromdate.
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

        dob2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before the picker opens and set again only by the todate callback or by
                // the Go button.
                dateto = null;
                showDatePicker2();
            }

            public void showDatePicker2() {
                // Works like the from-field picker, but the result comes back through todate.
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


        // Found through the activity's view tree, like the date fields.
        Button btn = (Button) getActivity().findViewById(R.id.go);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // send the dates that the fields show, also after a picker was closed without a choice
                datefrom = dob1.getText().toString();
                dateto = dob2.getText().toString();
                Log.d("todate", String.valueOf(todate));
                Log.d("fromdate", String.valueOf(fromdate));
                SessionManager sessionManager = new SessionManager(getActivity().getApplicationContext());
                // The user id is read again from the session for every search.
                HashMap<String, String> hm = sessionManager.getUserDetails();
                final String userid = hm.get("userid");
                Log.d("link", "http://sadhanarecharge.in/RechargeDetailsMobileApps?opcode=ALL&startdate=" + datefrom + "&enddate=" + dateto + "&ID=" + userid + "");
                DownloadTransaction downloadTransaction = new DownloadTransaction();
                // Each press starts a new task, because an AsyncTask instance can be executed only
                // once.
                downloadTransaction.execute("http://sadhanarecharge.in/RechargeDetailsMobileApps?opcode=ALL&startdate=" + datefrom + "&enddate=" + dateto + "&ID=" + userid + "");

            }


        });

    }

        /**
         * Runs one request, taking the full query link as its only argument. It returns a list of
         * Transaction for a parsed reply, empty when the reply has no ITEM elements, or null on
         * any failure. onPostExecute handles those three cases separately.
         */
        private class DownloadTransaction extends AsyncTask<String, Void, ArrayList<Transaction>> {
            private ProgressDialog progressDialog;




            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Created on the UI thread before the request and dismissed first thing in
                // onPostExecute, whatever the result.
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("just a sec.....");
                progressDialog.show();
            }

            @Override
            protected void onPostExecute(ArrayList<Transaction> transactions) {
                super.onPostExecute(transactions);
                progressDialog.dismiss();
                try {
                    // Looked up through the activity on each result rather than kept from view
                    // creation.
                    lvHomePage = (ListView) getActivity().findViewById(R.id.listtransaction);
                    // null means the request or the parsing failed, while an empty list means the
                    // reply held no items; only a non-empty list is bound and shown.
                    if (transactions == null) {
                        Toast.makeText(getActivity(), "Could not load data, try again", Toast.LENGTH_SHORT).show();
                    } else if (transactions.size() > 0) {
                        TransactionListAdapter transactionListAdapter = new TransactionListAdapter(getActivity().getApplicationContext(), transactions);
                        lvHomePage.setVisibility(View.VISIBLE);
                        lvHomePage.setAdapter(transactionListAdapter);
                    } else {
                        Toast.makeText(getActivity(), "Data does not exist", Toast.LENGTH_SHORT).show();
                        // Hidden on an empty result, so rows from an earlier search are not left
                        // on screen.
                        lvHomePage.setVisibility(View.INVISIBLE);

                    }
                } catch (Exception e) {
                    // A failure while showing the result is only printed; the dialog has already
                    // been dismissed above.
                    e.printStackTrace();
                }
            }

            @Override
            protected ArrayList<Transaction> doInBackground(String... strings) {
                // Collects one Transaction per ITEM element, in document order.
                ArrayList<Transaction> list1 = new ArrayList<>();

                try {

                    try {
                        URL url = new URL(strings[0]);
                        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                        // keep external entities of the response from being resolved
                        try {
                            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                        } catch (ParserConfigurationException unsupported) {
                            // parser does not offer these features
                        }
                        DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                        Document document;
                        // The stream is closed once parsing ends, also when parse throws.
                        try (InputStream in = url.openConnection().getInputStream()) {
                            document = documentBuilder.parse(in);
                        }
                        // getElementsByTagName searches all descendants, so ITEM elements at any
                        // depth are taken.
                        NodeList nodes = document.getElementsByTagName("ITEM");

                        Log.e("nodes Length", String.valueOf(nodes.getLength()));
                        for (int i = 0; i < nodes.getLength(); i++) {
                            Transaction transaction = new Transaction();
                            // Each field below is the text of the first element with that tag
                            // inside this ITEM, read by MainActivity.getCharacterDataFromElement;
                            // later elements with the same tag are ignored.
                            Element element1 = (Element) nodes.item(i);

                            NodeList mobile_nono = element1.getElementsByTagName("CUSTOMERMOBILENO");
                            Element line = (Element) mobile_nono.item(0);
                            transaction.setMobile_no(MainActivity.getCharacterDataFromElement(line));

                            NodeList date = element1.getElementsByTagName("DATE");
                            Element line1 = (Element) date.item(0);
                            transaction.setDate(MainActivity.getCharacterDataFromElement(line1));


                            NodeList operator = element1.getElementsByTagName("OPERATORNAME");
                            Element line2 = (Element) operator.item(0);
                            transaction.setOperator(MainActivity.getCharacterDataFromElement(line2));

                            NodeList amount = element1.getElementsByTagName("AMOUNT");
                            Element line3 = (Element) amount.item(0);
                            transaction.setRecharge_amount(MainActivity.getCharacterDataFromElement(line3));

                            NodeList closingbalance = element1.getElementsByTagName("CLOSINGBALANCE");
                            Element line4 = (Element) closingbalance.item(0);
                            transaction.setClosing_balance(MainActivity.getCharacterDataFromElement(line4));

                            NodeList status = element1.getElementsByTagName("STATUS");
                            Element line5 = (Element) status.item(0);
                            transaction.setStatus(MainActivity.getCharacterDataFromElement(line5));

                            NodeList ptid = element1.getElementsByTagName("PTID");
                            Element line6 = (Element) ptid.item(0);
                            transaction.setPtid(MainActivity.getCharacterDataFromElement(line6));

                            NodeList operator_id = element1.getElementsByTagName("OPARETORTRANSID");
                            Element line7 = (Element) operator_id.item(0);
                            transaction.setOperator_tansaction_id(MainActivity.getCharacterDataFromElement(line7));

                            NodeList commission = element1.getElementsByTagName("RETCOMMISSION");
                            Element line8 = (Element) commission.item(0);
                            transaction.setEarn_commission(MainActivity.getCharacterDataFromElement(line8));


                            list1.add(transaction);
                        }
                        // Reached only when every item was read; an exception partway leaves the
                        // loop and ends in the null return below, which drops the items already
                        // read.
                        return list1;


                    } catch (MalformedURLException me) {
                        me.printStackTrace();
                    } catch (IOException io) {
                        io.printStackTrace();
                    } catch (ParserConfigurationException pes) {
                        pes.printStackTrace();
                    } catch (SAXException se) {
                        se.printStackTrace();
                    } catch (Exception ne) {
                        // The last catch takes any other exception, such as a runtime exception
                        // while reading the items, so every failure ends in the null return.
                        ne.printStackTrace();
                    }
                } catch (Throwable eht) {
                }


            // the request or its reply failed
            return null;
    }
}

}
