/*
 * Registers a new user under the logged-in user's id by sending name, email and mobile number to a
 * remote service, then reports the reply. onCreateView inflates the form and copies each of the
 * first three fields into a String field when it loses focus. onViewCreated shows the session user
 * id in the fourth field and wires the button. The button re-reads the fields, rejects the first
 * empty one and starts AddUser with an encoded query URL. AddUser fetches and parses the XML reply
 * off the UI thread into status/message pairs, then shows the message and opens MainActivity
 * unless the status is "0".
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
import lanrarix.com.sadhanarecharge.extra.SessionManager;

public class AddUserFragment extends Fragment {

    /**
     * ed1 to ed3 hold name, email and mobile; ed4 shows the session user id. Both onCreateView and
     * onViewCreated assign them, and the onViewCreated lookups are the ones left in place.
     */
    EditText ed1,ed2,ed3,ed4;
    /**
     * name, email and mobile hold the last text read from ed1 to ed3. The click handler overwrites
     * them, so the focus listeners only matter between clicks.
     */
    String name,email,mobile,refid;
    Button btn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_add_user, container, false);

        ed1=((EditText)view.findViewById(R.id.editText9));
        ed2=((EditText)view.findViewById(R.id.editText12));
        ed3=((EditText)view.findViewById(R.id.editText13));
        ed4=((EditText)view.findViewById(R.id.editText14));

        // The fields were just inflated, so these reads only capture text preset in the layout.
        name=ed1.getText().toString();
        email=ed2.getText().toString();
        mobile=ed3.getText().toString();

          /* Listen Edittext focus */

        ed1.setOnFocusChangeListener( new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The value is read only when focus leaves the field, not on every keystroke.
                if (!hasFocus)
                name = ed1.getText().toString();
            }
        });

        ed2.setOnFocusChangeListener( new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)
                    email = ed2.getText().toString();
            }
        });
        ed3.setOnFocusChangeListener( new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)
                    mobile = ed3.getText().toString();
            }
        });
       return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // The same user-details map supplies the "userid" shown in ed4 and the Upline_id sent in
        // the request.
        final SessionManager sessionManager=new SessionManager(getActivity().getApplication());
        final HashMap<String,String> hm=sessionManager.getUserDetails();

        ed1=((EditText)view.findViewById(R.id.editText9));
        // These look up through the whole activity window rather than this fragment's view, so
        // they return the first view with each id anywhere in the activity.
        ed2=((EditText)getActivity().findViewById(R.id.editText12));
        ed3=((EditText)getActivity().findViewById(R.id.editText13));
        ed4=((EditText)getActivity().findViewById(R.id.editText14));
        // The request does not read ed4; it takes the id straight from hm, so editing this field
        // has no effect on what is sent.
        ed4.setText(hm.get("userid"));

        btn=(Button) getActivity().findViewById(R.id.buttonAddUser);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // the field holding focus has not been read by its focus listener yet
                name=ed1.getText().toString();
                email=ed2.getText().toString();
                mobile=ed3.getText().toString();

                // Checks run in the order name, email, mobile, and only the first empty one is
                // reported. No request is sent then. Whitespace-only text counts as not empty and
                // passes.
                if(name.isEmpty())
                {
                    Toast.makeText(getActivity(),"Enter Username",Toast.LENGTH_SHORT).show();
                }
                else if(email.isEmpty())
                {
                    Toast.makeText(getActivity(),"Enter Email",Toast.LENGTH_SHORT).show();
                }
                else if(mobile.isEmpty())
                {
                    Toast.makeText(getActivity(),"Enter Mobile",Toast.LENGTH_SHORT).show();
                }
                else{
                      String link;
                      try {
                          // Each typed value is URL-encoded as UTF-8 so spaces and '&' cannot
                          // split the query. For example "A B" becomes "A+B". The user id is
                          // appended exactly as stored.
                          link="http://topup-portal.example/AndroidAddUser?Name="+URLEncoder.encode(name,"UTF-8")+"&Email="+URLEncoder.encode(email,"UTF-8")+"&Mobile="+URLEncoder.encode(mobile,"UTF-8")+"&Upline_id="+hm.get("userid");
                      } catch (UnsupportedEncodingException e) {
                          e.printStackTrace();
                          // UTF-8 is a charset every Java platform must support; if encoding still
                          // fails, the return skips the request.
                          return;
                      }
                    Log.d("link",link);
                    // A new task is created for each click because an AsyncTask instance can be
                    // executed only once.
                    new AddUser().execute(link);
                   }
            }

        });


    }

    /**
     * An inner, non-static class, so it calls the enclosing fragment's getActivity() from both
     * UI-thread callbacks.
     */
    public class AddUser extends AsyncTask<String,Void,ArrayList<String>> {
        ProgressDialog progressDialog;
        SessionManager sessionManager=new SessionManager(getActivity());
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created on the UI thread before the background work starts; it is dismissed first
            // thing in onPostExecute, before the activity check.
            progressDialog=new ProgressDialog(getActivity());
            progressDialog.setMessage("Wait! Registering...");
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(ArrayList<String> s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // the screen was left while the request ran
            if (getActivity() == null) {
                return;
            }
            // Each ADD_USER_DETAILS node adds two entries, status then message, so info[0] and
            // info[1] come from the first node.
            int i=0;
            String info[]=new String[5];

            for(String st:s){
                info[i]=st;
                Log.d("info",info[i]);
                i++;
            }

            // no value at all when the request failed
            if(info[0] == null || info[0].equals("0")){
                Toast.makeText(getActivity().getApplicationContext(),info[0] == null ? "Registration failed, try again" : info[1],Toast.LENGTH_SHORT).show();
            }
            else{
                // Any status other than "0" counts as success. The MSG text is shown and
                // MainActivity is started on top of the current screen.
                Toast.makeText(getActivity().getApplicationContext(),info[1],Toast.LENGTH_SHORT).show();
                Intent intent=new Intent(getActivity(),MainActivity.class);
                startActivity(intent);

            }
        }

        @Override
        protected ArrayList<String> doInBackground(String... params) {
            // Because the return sits in finally, the method always hands back this list with
            // whatever was added before a failure. It is empty if the fetch or parse failed
            // outright, and holds one entry if the status was added but reading the message threw.
            ArrayList<String> list=new ArrayList<>();
            try {
                try {
                    //get the document
                    DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                    Document document;
                    // The stream is opened and read on the background thread and closed by
                    // try-with-resources once parsing ends.
                    try (InputStream in = new URL(params[0]).openConnection().getInputStream()) {
                        document = documentBuilder.parse(in);
                    }

                    // Searches the whole document in document order, so a single reply node yields
                    // exactly two list entries.
                    NodeList nodes = document.getElementsByTagName("ADD_USER_DETAILS");
                    Log.e("nodes Length", String.valueOf(nodes.getLength()));
                    for (int i = 0; i < nodes.getLength(); i++) {
                        //search for any node.
                        Element line = (Element) nodes.item(i);

                        // Only the first STATUS element under this node is used.
                        NodeList status = line.getElementsByTagName("STATUS");
                        Element statusLine = (Element) status.item(0);//status
                        String stat=MainActivity.getCharacterDataFromElement(statusLine);
                        Log.e("status", stat);
                        list.add(stat);
                        // Status "0" takes the ERRORMSG text and any other status takes MSG, so
                        // the second entry is always the text onPostExecute shows.
                        if(stat.equals("0")) {
                            NodeList error=line.getElementsByTagName("ERRORMSG");
                            Element errorLine=(Element)error.item(0);
                            String error_msg=MainActivity.getCharacterDataFromElement(errorLine);
                            Log.e("error_msg",error_msg);
                            list.add(error_msg);
                        }
                        else{
                            NodeList msg=line.getElementsByTagName("MSG");
                            Element msgLine=(Element)msg.item(0);
                            String message=MainActivity.getCharacterDataFromElement(msgLine);
                            list.add(message);
                            Log.e("message",message);
                        }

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
