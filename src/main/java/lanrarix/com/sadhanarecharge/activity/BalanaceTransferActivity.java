/*
 * Moves funds from the logged-in user to a recipient account. The screen pre-fills the recipient
 * from the launching intent's "username" extra. The fundTransfer click handler builds a GET
 * request from the session's user id and password, the typed amount and that recipient, and hands
 * it to the FundTransfer background task. That task parses the XML reply into a flat list of
 * RESPONSE and STATUS values, one pair per BALANCETRANSFER element. Back on the UI thread, the
 * first value decides between a success toast followed by UserManagenetActivity, or a failure
 * toast.
 */
package lanrarix.com.sadhanarecharge.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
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
import java.net.URLConnection;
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
import lanrarix.com.sadhanarecharge.extra.SessionManager;

public class BalanaceTransferActivity extends AppCompatActivity {
        /**
         * Shows the recipient for the user, but fundTransfer reads the recipient from the intent
         * again rather than from this field.
         */
        EditText ed1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balanace_transfer);
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        toolbar.setTitle("Fund Transfer");
        toolbar.setTitleTextColor(Color.WHITE);
        // setTextAlignment and TEXT_ALIGNMENT_CENTER exist only from API 17, so older devices keep
        // the default title alignment.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
            toolbar.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }
        ed1=(EditText)findViewById(R.id.editPhone);

        // The same "username" extra is read again in fundTransfer, so the activity must be
        // launched with it; if it is missing, string concatenation puts the text "null" into the
        // touid parameter.
        Intent get=getIntent();
        String rcvrno=get.getStringExtra("username");
        ed1.setText(rcvrno);
    }

    /**
     * Takes the clicked view as a parameter, which is not used; all inputs come from the amount
     * field, the session and the intent.
     */
    public void fundTransfer(View view)
    {
        EditText ed2=(EditText)findViewById(R.id.editText11);
        String amount=ed2.getText().toString();
        // The session map supplies the "userid" and "pass" values that authenticate the transfer
        // request.
        SessionManager session=new SessionManager(getApplicationContext());
        HashMap<String,String> hm=session.getUserDetails();
        String link;
        try {
            // Only the password and amount are URL-encoded; the user id and recipient are inserted
            // as they are. String.valueOf turns a missing password into the text "null", so encode
            // never receives null here.
            link="http://topup-portal.example/balTranMobileApps?uid="+hm.get("userid")+"&" +"pass="+URLEncoder.encode(String.valueOf(hm.get("pass")),"UTF-8")+"&amnt="+URLEncoder.encode(amount,"UTF-8")+"&touid="+getIntent().getStringExtra("username");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        // An AsyncTask instance can execute only once, so each click creates a new one.
        FundTransfer obFundTransfer=new FundTransfer();
        obFundTransfer.execute(link);
    }

    private class FundTransfer extends AsyncTask<String, Void, ArrayList<String>>{

        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is created and shown on the UI thread before the request starts, and
            // onPostExecute dismisses it.
            progressDialog=new ProgressDialog(BalanaceTransferActivity.this);
            progressDialog.setMessage("just a sec.....");
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(ArrayList<String> strings) {
            super.onPostExecute(strings);
            progressDialog.dismiss();
            // Copies the list into a fixed array. For example, one BALANCETRANSFER element gives
            // ar[0] = its RESPONSE and ar[1] = its STATUS, and the other slots stay null.
            int i=0;
            String[] ar = new String[5];
            try{
                for(String st:strings)
                {
                    ar[i]=st;
                    Log.d("stat",ar[i]);
                    i++;
                }

                // the first value is the RESPONSE of the first BALANCETRANSFER element; none when the request failed
                if("SUCCESS".equals(ar[0])){
                    Toast.makeText(BalanaceTransferActivity.this, "Fund Transfer Successfully", Toast.LENGTH_SHORT).show();
                    // This activity is not finished, so it stays on the back stack beneath
                    // UserManagenetActivity.
                    Intent intent=new Intent(BalanaceTransferActivity.this,UserManagenetActivity.class);
                    startActivity(intent);
                }
                else
                {
                    Toast.makeText(BalanaceTransferActivity.this, "Fund Transfer Not Successfully", Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e) {e.printStackTrace();}
        }
        @Override
        protected ArrayList<String> doInBackground(String... strings) {
            // Every failure below is caught and logged, so this list is returned even when empty,
            // and the result is never null.
            ArrayList<String> list1 = new ArrayList<String>();
            try {
                try
                {
                    DocumentBuilderFactory bdf = DocumentBuilderFactory.newInstance();
                    DocumentBuilder db = bdf.newDocumentBuilder();
                    URL u = new URL(strings[0]);
                    URLConnection conn = u.openConnection();
                    Document d;
                    // try-with-resources closes the response stream once parsing ends, even if
                    // parse throws.
                    try (InputStream is = conn.getInputStream()) {
                        d = db.parse(is);
                    }
                    // getElementsByTagName searches the whole document in order, so every
                    // BALANCETRANSFER element, nested or not, adds a pair.
                    NodeList nl = d.getElementsByTagName("BALANCETRANSFER");
                    Log.e("nodes Length", String.valueOf(nl.getLength()));
                    for (int i = 0; i < nl.getLength(); i++) {
                        Element child1 =(Element) nl.item(i);
                        // item(0) takes the first RESPONSE inside this element. Adding RESPONSE
                        // before STATUS fixes the pair order that onPostExecute relies on when it
                        // reads index 0.
                        Element res = (Element)child1.getElementsByTagName("RESPONSE").item(0);
                        list1.add(MainActivity.getCharacterDataFromElement(res));
                        Log.d("res", MainActivity.getCharacterDataFromElement(res));

                        Element stat = (Element)child1.getElementsByTagName("STATUS").item(0);
                        list1.add(MainActivity.getCharacterDataFromElement(stat));
                        Log.d("stat", MainActivity.getCharacterDataFromElement(stat));
                    }
                }
                catch (MalformedURLException me){
                    me.printStackTrace();
                }
                catch (IOException io)
                {
                    io.printStackTrace();
                }
                catch (ParserConfigurationException pes){
                    pes.printStackTrace();
                }
                catch (SAXException se){
                    se.printStackTrace();
                }
                catch (Exception ne){
                    ne.printStackTrace();
                }
            }
            catch (Throwable e) {
            }
            return list1;
        }

    }
}
