/*
 * Looks up recharges for a customer number the user types. Pressing search builds a query link
 * from the URL-encoded number and the session user id, then runs FetchTransactionStatus. That task
 * shows a progress dialog and fetches and parses the XML reply off the UI thread into
 * TransactionStatus objects. It then either binds them to the list or shows a message.
 */
package lanrarix.com.sadhanarecharge.fragment;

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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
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
import lanrarix.com.sadhanarecharge.adapter.TransactionStatusListAdapter;
import lanrarix.com.sadhanarecharge.extra.SessionManager;
import lanrarix.com.sadhanarecharge.extra.TransactionStatus;

public class PrepaidMobileTransactionStatusFragment  extends Fragment{

    public ListView listView;
    /**
     * Read once from the session when the view is created, so every search from this view uses
     * that id.
     */
    public String userid;
    Button btn;
    EditText ed1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view =  inflater.inflate(R.layout.fragment_tree, container, false);
        return view;
    }
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);

        final SessionManager sessionManager=new SessionManager(getActivity().getApplicationContext());
        HashMap<String,String> hm = sessionManager.getUserDetails();
        Log.d("phone",hm.get("userid"));
        Log.d("userid",hm.get("userid"));
        // Found through the activity's view tree, not through the fragment view passed in.
        ed1 = (EditText) getActivity().findViewById(R.id.editcust_no);

        userid = hm.get("userid");
        btn = (Button) getActivity().findViewById(R.id.search);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String link;
                try {
                    // The typed number is form-encoded in UTF-8 so that characters such as spaces
                    // or '&' cannot break the query; "98 76&x" is sent as "98+76%26x".
                    link = "http://sadhanarecharge.in/AndroidAdvanceSearch?cust_number="+URLEncoder.encode(ed1.getText().toString(),"UTF-8")+"&UserId="+userid+"";
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return;
                }
                Log.d("link",String.valueOf(link));
                // A new task is created for each click, because an AsyncTask instance runs only
                // once.
                FetchTransactionStatus fetchTransactionStatus = new FetchTransactionStatus();
                fetchTransactionStatus.execute(link);
            }
        });

    }
    /**
     * Runs one search, taking the full link as its only argument. It returns the parsed items, an
     * empty list when the reply holds no ITEM elements, or null on any failure. onPostExecute
     * turns these into the filled list, a "Data does not exist" toast or a retry toast.
     */
    private class FetchTransactionStatus extends AsyncTask<String, Void, ArrayList<TransactionStatus>> {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the request and dismissed at the start of onPostExecute, whatever the
            // result.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("just a sec.....");
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(ArrayList<TransactionStatus> list) {
            super.onPostExecute(list);
            progressDialog.dismiss();
            try {
                // Looked up through the activity on each result rather than kept from view
                // creation.
                listView = (ListView) getActivity().findViewById(R.id.listtransactionstatus);
                if (list == null) {
                    Toast.makeText(getActivity(), "Could not load data, try again", Toast.LENGTH_SHORT).show();
                } else if (list.size() > 0) {
                    TransactionStatusListAdapter transactionListAdapter = new TransactionStatusListAdapter(getActivity().getApplicationContext(), list);
                    listView.setVisibility(View.VISIBLE);
                    listView.setAdapter(transactionListAdapter);
                } else {
                    Toast.makeText(getActivity(), "Data does not exist", Toast.LENGTH_SHORT).show();
                    // Hidden on an empty result, so rows from an earlier search are not left on
                    // screen.
                    listView.setVisibility(View.INVISIBLE);

                }
            } catch (Exception e) {
                // A failure while showing the result is only printed; the dialog has already been
                // dismissed above.
                e.printStackTrace();
            }
        }

        @Override
        protected ArrayList<TransactionStatus> doInBackground(String... strings) {
            ArrayList<TransactionStatus> list = new ArrayList<>();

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
                    // Takes ITEM elements at any depth, in document order.
                    NodeList nodes = document.getElementsByTagName("ITEM");

                    Log.e("nodes Length", String.valueOf(nodes.getLength()));
                    for (int i = 0; i < nodes.getLength(); i++) {
                        TransactionStatus transaction = new TransactionStatus();
                        // Each field below is the text of the first element with the given tag in
                        // this ITEM; further elements with that tag are ignored.
                        Element element1 = (Element) nodes.item(i);

                        NodeList operator_name = element1.getElementsByTagName("OPERATOR_NAME");
                        Element line = (Element) operator_name.item(0);
                        transaction.setOperator_name(MainActivity.getCharacterDataFromElement(line));

                        NodeList amount = element1.getElementsByTagName("AMOUNT");
                        Element line1 = (Element) amount.item(0);
                        transaction.setAmount(MainActivity.getCharacterDataFromElement(line1));


                        NodeList status = element1.getElementsByTagName("RECHARGE_STATUS");
                        Element status1 = (Element) status.item(0);
                        transaction.setRecharge_status(MainActivity.getCharacterDataFromElement(status1));

                        NodeList date = element1.getElementsByTagName("DATE");
                        Element date1= (Element) date.item(0);
                        transaction.setDate(MainActivity.getCharacterDataFromElement(date1));

                        NodeList time = element1.getElementsByTagName("TIME");
                        Element time1 = (Element) time.item(0);
                        transaction.setTime(MainActivity.getCharacterDataFromElement(time1));

                        list.add(transaction);
                    }
                    // Reached only when every item was read; an exception partway drops the whole
                    // list and ends in the null return.
                    return list;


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
            } catch (Throwable eht) {
            }

            // the request or its reply failed
            return null;
        }
    }
}
