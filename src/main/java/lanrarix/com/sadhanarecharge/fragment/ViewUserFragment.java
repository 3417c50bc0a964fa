/*
 * Lists the users returned for the signed-in account's id, which is sent as Upline_Id, in a single
 * fetch made when the view is created. A ViewUser task downloads and parses the XML reply off the
 * main thread. Its result is bound to the listuser list through a ViewUserListAdapter. Nothing
 * here refreshes the list afterwards; only a new view creation sends a new request.
 */
package lanrarix.com.sadhanarecharge.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import lanrarix.com.sadhanarecharge.R;
import lanrarix.com.sadhanarecharge.activity.MainActivity;
import lanrarix.com.sadhanarecharge.adapter.ViewUserListAdapter;
import lanrarix.com.sadhanarecharge.extra.SessionManager;
import lanrarix.com.sadhanarecharge.extra.User;

public class ViewUserFragment extends Fragment {

    /**
     * Set only when a download finishes, and null until then.
     */
    public ListView lvHomePage;


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        return inflater.inflate(R.layout.fragment_view_user, container, false);
    }


    // This event is triggered soon after onCreateView().
    // Any view setup should occur here.  E.g., view lookups and attaching view listeners.
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Setup any handles to view objects here


        SessionManager session = new SessionManager(getActivity().getApplication());
        HashMap<String, String> userDetail = session.getUserDetails();

        Log.d("userid", userDetail.get("userid"));

        String link = "http://topup-service.example/ViewAllUserDetails?Upline_Id=" + userDetail.get("userid");
        new ViewUser().execute(link);
    }


    /**
     * Same result contract as the transfer report's task: null signals a failure, and an empty
     * list signals a reply without ITEM elements.
     */
    private class ViewUser extends AsyncTask<String, Void, ArrayList<User>> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("just a sec.....");
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(ArrayList<User> user) {
            super.onPostExecute(user);

            // On failure the dialog is still dismissed. The toast is skipped when the fragment is
            // no longer attached, because getActivity() then returns null.
            if (user == null) {
                progressDialog.dismiss();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Could not load users, try again", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // Each record's fields are logged before the dialog closes.
            for (User us : user) {
                Log.d("data1", us.getName());
                Log.d("data2", us.getBalance());

                Log.d("data3", us.getMobilenumber());
                Log.d("data4", us.getUsername());
            }
            progressDialog.dismiss();

            try {

                // An empty list still gets an adapter, so the list is cleared rather than left
                // showing older rows; the message is shown in addition.
                if (user.size() == 0) {
                    Toast.makeText(getActivity(), "No Users to Show", Toast.LENGTH_SHORT).show();

                }
                ViewUserListAdapter viewUserListAdapter = new ViewUserListAdapter(getActivity().getApplicationContext(), user);
                // Looked up through the activity's view tree. If the fragment is detached, the
                // exception from the null getActivity() is caught and printed.
                lvHomePage = (ListView) getActivity().findViewById(R.id.listuser);
                lvHomePage.setAdapter(viewUserListAdapter);
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        @Override
        protected ArrayList<User> doInBackground(String... strings) {
            ArrayList<User> result = new ArrayList<>();

            try {

                try {
                    // Unlike the transfer report, this factory keeps its default features.
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    DocumentBuilder db = dbf.newDocumentBuilder();


                    String url = strings[0];
                    URL address = new URL(url);
                    org.w3c.dom.Document doc;
                    // The response stream is closed after parsing, whether or not parsing
                    // succeeds.
                    try (InputStream in = address.openConnection().getInputStream()) {
                        doc = db.parse(in);
                    }
                    NodeList nodeList = doc.getElementsByTagName("ITEM");
                    Log.e("nodes Length", String.valueOf(nodeList.getLength()));

                    // One User is built per ITEM element, in document order. Each field is read
                    // from the first matching child tag, and a missing tag passes a null element
                    // to MainActivity.getCharacterDataFromElement.
                    for (int i = 0; i < nodeList.getLength(); i++) {

                        User user = new User();
                        Element e = (Element) nodeList.item(i);


                        NodeList username = e.getElementsByTagName("USERNAME");
                        Element l2 = (Element) username.item(0);
                        user.setUsername(MainActivity.getCharacterDataFromElement(l2));


                        NodeList name = e.getElementsByTagName("NAME");
                        Element l3 = (Element) name.item(0);
                        user.setName(MainActivity.getCharacterDataFromElement(l3));


                        NodeList mobilenumber = e.getElementsByTagName("MOBILENUMBER");
                        Element l4 = (Element) mobilenumber.item(0);
                        user.setMobilenumber(MainActivity.getCharacterDataFromElement(l4));


                        NodeList balance = e.getElementsByTagName("BALANCE");
                        Element l5 = (Element) balance.item(0);
                        user.setBalance(MainActivity.getCharacterDataFromElement(l5));

                        result.add(user);

                    }
                    // Any exception above skips this return and leads to the null result below,
                    // which onPostExecute reports as a failure.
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
