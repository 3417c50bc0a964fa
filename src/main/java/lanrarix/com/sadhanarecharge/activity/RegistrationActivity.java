/*
 * Registers a new user: it reads four form fields, checks them in order, and sends them as
 * URL-encoded query parameters in one GET request. The RegisterUser task shows a progress dialog,
 * fetches the server's XML reply in the background and flattens it into a list of strings: a
 * status, then a message. On the UI thread that list decides the outcome. A status of "0" or an
 * empty reply shows an error dialog that reopens this screen; any other status shows a toast and
 * opens LoginActivity. The umobile and i fields are shared between signupUser and the task's
 * onPostExecute.
 */
package lanrarix.com.sadhanarecharge.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import lanrarix.com.sadhanarecharge.R;
import lanrarix.com.sadhanarecharge.extra.SessionManager;

public class RegistrationActivity extends AppCompatActivity {

    /**
     * Index used by onPostExecute to fill its info array; it is reset to 0 there before each fill,
     * so values from an earlier run never carry over.
     */
    public int i = 0;
    /**
     * Only umobile is assigned here, in signupUser, and onPostExecute later logs it.
     */
    public String u_id, password, umobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("registration");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
    }

    /*FUNCTION TO GET XML ELEMENT VALUE*/
    public String getCharacterDataFromElement(Element e) {
        // Returns the first child's text only if that child is a text or CDATA node; an empty tag
        // such as <MSG/>, or one whose first child is an element, yields "". A null element throws
        // NullPointerException when getFirstChild is called.
        Node child = e.getFirstChild();
        if (child instanceof CharacterData) {
            CharacterData cd = (CharacterData) child;
            return cd.getData();
        }
        return "";
    }

    /*FUNCTION TO READ USER DATA AND SEND IT TO SERVER*/
    public void signupUser(View view) {
        // The field ids do not follow form order: editText4 is the name, editText2 the email,
        // editText3 the mobile and editText1 the reference id.
        EditText name = (EditText) findViewById(R.id.editText4);
        EditText email = (EditText) findViewById(R.id.editText2);
        EditText mobile = (EditText) findViewById(R.id.editText3);
        EditText ref_id = (EditText) findViewById(R.id.editText1);
        String uname = name.getText().toString();
        String uemail = email.getText().toString();
        umobile = mobile.getText().toString();
        String urfid = ref_id.getText().toString();

        /*TO DEBUG THE INFORMATION PROVIDED BY USERS*/
        Log.d("uname: ", uname);
        Log.d("uemail: ", uemail);
        Log.d("umobile: ", umobile);
        Log.d("urfid: ", urfid);

        /*CHECK FOR ALL EDIT TEXT AND SEND THEM TO SERVER*/
        if (uname.isEmpty()) {
            // Only the first empty field is reported, in this order, and no request is sent until
            // all four are non-empty.
            Toast.makeText(this, "Enter Username", Toast.LENGTH_SHORT).show();
        } else if (uemail.isEmpty()) {
            Toast.makeText(this, "Enter Email", Toast.LENGTH_SHORT).show();
        } else if (umobile.isEmpty()) {
            Toast.makeText(this, "Enter Mobile", Toast.LENGTH_SHORT).show();
        } else if (urfid.isEmpty()) {
            Toast.makeText(this, "Enter Reference ID", Toast.LENGTH_SHORT).show();
        } else {
            String link;
            try {
                // Each value is encoded on its own, so a name like "a&b" is sent as "a%26b" and
                // cannot start a new parameter, and a space becomes "+".
                link = "http://portal.example/AndroidAddUser?Name="
                        + URLEncoder.encode(uname, "UTF-8") + "&Email=" + URLEncoder.encode(uemail, "UTF-8")
                        + "&Mobile=" + URLEncoder.encode(umobile, "UTF-8")
                        + "&Upline_id=" + URLEncoder.encode(urfid, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so this path is not
                // expected to run; if it did, no task would start.
                e.printStackTrace();
                return;
            }
            // A new task object is needed on every tap because an AsyncTask instance can be
            // executed only once.
            new RegisterUser().execute(link);
        }
    }

    /*ASYNC TASK FUNCTION TO REGISTER THE USER*/
    public class RegisterUser extends AsyncTask<String, Void, ArrayList<String>> {

        ProgressDialog progressDialog;
        SessionManager sessionManager = new SessionManager(getApplicationContext());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The activity is used as the context because a dialog needs a window to attach to.
            progressDialog = new ProgressDialog(RegistrationActivity.this);
            progressDialog.setMessage("Wait! Registering...");
            progressDialog.show();
        }

        @Override
        protected ArrayList<String> doInBackground(String... params) {
            // Filled in pairs, one pair per ADD_USER_DETAILS element. For example, an element with
            // STATUS 1 and MSG Registered gives ["1", "Registered"].
            ArrayList<String> list1 = new ArrayList<String>();
            try {
                try {
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    // Entity references in the reply are kept as nodes rather than replaced with
                    // their text.
                    factory.setExpandEntityReferences(false);
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    Document doc;
                    // try-with-resources closes the response stream after parsing, even when parse
                    // throws.
                    try (InputStream in = new URL(params[0]).openConnection().getInputStream()) {
                        doc = builder.parse(in);
                    }
                    NodeList nodes = doc.getElementsByTagName("ADD_USER_DETAILS");
                    Log.e("nodes Length", String.valueOf(nodes.getLength()));
                    for (int i = 0; i < nodes.getLength(); i++) {
                        Element element = (Element) nodes.item(i);

                        NodeList stat_val = element.getElementsByTagName("STATUS");
                        // If STATUS is absent, item(0) is null and getCharacterDataFromElement
                        // throws. The catch below then ends parsing, leaving only the pairs that
                        // were already added.
                        Element line1 = (Element) stat_val.item(0);
                        String stat = getCharacterDataFromElement(line1);
                        Log.e("status", stat);
                        list1.add(stat);
                        // Only the exact string "0" selects ERRORMSG; any other status, including
                        // "", reads MSG instead.
                        if (stat.equals("0")) {
                            NodeList err_val = element.getElementsByTagName("ERRORMSG");
                            Element line5 = (Element) err_val.item(0);
                            String error_msg = getCharacterDataFromElement(line5);
                            Log.e("error_msg", error_msg);
                            list1.add(error_msg);
                        } else {
                            NodeList message_val = element.getElementsByTagName("MSG");
                            Element line2 = (Element) message_val.item(0);
                            String message = getCharacterDataFromElement(line2);
                            list1.add(message);
                            Log.e("message", message);
                        }
                    }
                } catch (MalformedURLException me) {
                    me.printStackTrace();
                } catch (IOException io) {
                    io.printStackTrace();
                } catch (ParserConfigurationException pes) {
                    pes.printStackTrace();
                } catch (SAXException se) {
                    se.printStackTrace();
                } catch (Exception ne) {
                    // Any failure, such as no network, leaves list1 as built so far, often empty,
                    // and onPostExecute treats an empty list as a failed registration.
                    ne.printStackTrace();
                }
            } catch (Throwable e) {
            }
            // Never null, so onPostExecute can iterate without a null check.
            return list1;
        }

        @Override
        protected void onPostExecute(ArrayList<String> s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // Sized for at most five entries; a single reply element uses only info[0] and
            // info[1].
            String[] info = new String[5];
            i = 0;
            for (String st : s) {
                info[i] = st;
                Log.d("info", info[i]);
                i++;
            }
            Log.d("mob", umobile);
            // no value at all when the request failed
            if (info[0] == null || info[0].equals("0")) {
                // Reached when the list was empty (info[0] is null) or the server's status was
                // "0".
                AlertDialog.Builder dialog = new AlertDialog.Builder(RegistrationActivity.this);
                dialog.setCancelable(false);
                dialog.setTitle("Error Alert");
                // With no reply a fixed text is shown; otherwise info[1] holds the ERRORMSG added
                // after status "0".
                dialog.setMessage(info[0] == null ? "Registration failed, try again" : info[1]);
                dialog.setPositiveButton("ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Opens a fresh registration screen on top of this one with empty
                                // fields; this activity is not finished, so it stays in the back
                                // stack.
                                Intent intent = new Intent
                                        (RegistrationActivity.this, RegistrationActivity.class);
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton("", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                AlertDialog alert = dialog.create();
                alert.show();
            } else {
                // info[1] is the server's MSG text. This activity is not finished, so Back from
                // login returns to the filled-in form.
                Toast.makeText(RegistrationActivity.this, info[1], Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(RegistrationActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        }
    }
}
