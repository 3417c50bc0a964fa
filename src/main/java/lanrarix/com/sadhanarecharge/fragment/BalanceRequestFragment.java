/*
 * Sends a balance-transfer request for the logged-in user with the amount typed in, and reports
 * whether the server accepted it. onViewCreated finds the form fields and button through the
 * activity and wires the click. The click builds a query URL from the session user id and password
 * plus the amount, then starts RequestBalance. The task parses PAYMENTREQUEST nodes into
 * status/message pairs off the UI thread. On the UI thread it opens UserManagenetActivity only
 * when the first status is exactly "SUCCESS".
 */
package lanrarix.com.sadhanarecharge.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import lanrarix.com.sadhanarecharge.activity.UserManagenetActivity;
import lanrarix.com.sadhanarecharge.extra.SessionManager;

public class BalanceRequestFragment extends Fragment {

    EditText ed1,ed2,ed3,ed4;

    public BalanceRequestFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_balance_request, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        SessionManager sessionManager = new SessionManager(getActivity().getApplication());
        // The map is captured by the click listener, so the user id and password are those stored
        // when the view was created.
        final HashMap<String, String> hm = sessionManager.getUserDetails();
        // These lookups search the activity window, so they return the first view with each id
        // anywhere in the activity.
        ed1=(EditText)getActivity().findViewById(R.id.editReqAmt);
        ed2=(EditText)getActivity().findViewById(R.id.editBankName);
        ed3=(EditText)getActivity().findViewById(R.id.editBankTID);
        ed4=(EditText)getActivity().findViewById(R.id.editUsername);

        String bankname=ed2.getText().toString();
        String bankTid=ed3.getText().toString();
        String username=ed4.getText().toString();

        Button btn=(Button)getActivity().findViewById(R.id.button7);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // read the amount when the request is sent, not when the view is created
                String reqamt=ed1.getText().toString();
                String link;
                try {
                    // The user id is appended as stored, while the password and amount are
                    // encoded. String.valueOf turns a missing password into the text "null"
                    // instead of throwing. An empty amount is sent as an empty amnt value. touid
                    // is a fixed literal.
                    link="http://topup-portal.example/balTranMobileApps?uid="+hm.get("userid")+"&pass="+URLEncoder.encode(String.valueOf(hm.get("pass")),"UTF-8")+"&amnt="+URLEncoder.encode(reqamt,"UTF-8")+"&touid="+"5000691";
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return;
                }
                // A fresh task is created per click, since an AsyncTask runs only once.
                RequestBalance rb=new RequestBalance();
                rb.execute(link);
            }
        });
    }

    private class RequestBalance extends AsyncTask<String,Void,ArrayList<String>> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog=new ProgressDialog(getActivity());
            progressDialog.setMessage("just a sec.....");
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(ArrayList<String> strings) {
            super.onPostExecute(strings);
            progressDialog.dismiss();
            // Each PAYMENTREQUEST node adds two entries, status then message, so ar[0] is the
            // first node's status.
            String ar[]=new String[5];
            int i=0;
            try {
                for (String st : strings) {
                    ar[i] = st;
                    i++;
                }
                // no value at all when the request failed
                if ("SUCCESS".equals(ar[0])) {
                    Toast.makeText(getActivity(), "Balance Request Sended Successfully", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), UserManagenetActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "Balance Request Send UnSuccessfully", Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e)
            {
                // Any exception while copying entries, showing a toast or starting the activity is
                // only logged, and the user sees nothing.
                e.printStackTrace();
            }
        }

        @Override
        protected ArrayList<String> doInBackground(String... params) {
        // Returned from the finally block, so the caller always gets a list. It is empty when the
        // fetch or parse failed.
        ArrayList<String> list=new ArrayList<>();
            try {
                try {
                    DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                    Document document;
                    try (InputStream in = new URL(params[0]).openConnection().getInputStream()) {
                        document = documentBuilder.parse(in);
                    }
                    // Unlike the add-user reply, STATUS and MSG are both read for every node
                    // whatever the status.
                    NodeList nodes = document.getElementsByTagName("PAYMENTREQUEST");
                    Log.e("nodes Length", String.valueOf(nodes.getLength()));
                    for (int i = 0; i < nodes.getLength(); i++) {
                        //search for any node.
                        Element line = (Element) nodes.item(i);

                        NodeList status = line.getElementsByTagName("STATUS");
                        Element statusLine = (Element) status.item(0);//status

                        // The helper is called again for the log line on the same element, so both
                        // calls read the same text.
                        list.add(MainActivity.getCharacterDataFromElement(statusLine));
                        Log.d("res",MainActivity.getCharacterDataFromElement(statusLine));

                        NodeList msg = line.getElementsByTagName("MSG");
                        Element msgLine = (Element) msg.item(0);
                        list.add(MainActivity.getCharacterDataFromElement(msgLine));
                        Log.d("stat",MainActivity.getCharacterDataFromElement(msgLine));
                    }
                }
                catch (MalformedURLException me) {
                    me.printStackTrace();
                } catch (IOException io) {
                    io.printStackTrace();
                }
                catch (ParserConfigurationException pes){
                    pes.printStackTrace();
                }
                catch (SAXException se)
                {
                    se.printStackTrace();
                }
                catch (Exception ne)
                {
                    ne.printStackTrace();
                }
            }
            finally {
                return list;
            }

        }
    }
}
