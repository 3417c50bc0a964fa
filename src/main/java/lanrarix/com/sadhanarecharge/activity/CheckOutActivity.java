/*
 * Shows a recharge summary (operator logo, provider, number and amount) taken from the launching
 * intent, and on the pay button sends the recharge request with the session credentials. The
 * RechargeHit background task parses the XML reply into TRANSACTION and TID values, one pair per
 * STATUS element. It then always opens PayuSuccessActivity with that list plus the amount and
 * number, leaving the reading of the result to that screen. getCharacterDataFromElement pulls the
 * first text node of each element for the parser.
 */
package lanrarix.com.sadhanarecharge.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import lanrarix.com.sadhanarecharge.R;
import lanrarix.com.sadhanarecharge.extra.SessionManager;

public class CheckOutActivity extends AppCompatActivity {
    TextView tv1,tv2,tv3;
    String service_provider,number,amount,operator_code;
    /**
     * Drawable resource ids, indexed by position to pick the operator logo; the intent must supply
     * both, with position inside the array's bounds.
     */
    int flag[];
    int position;
    ImageView img;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_out);
        Toolbar toolbar=(Toolbar)findViewById(R.id.app_bar);
        toolbar.setTitle("Payment");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);


        Intent intent=getIntent();
        operator_code=intent.getStringExtra("operator_code");
        service_provider=intent.getStringExtra("service_provider");
        flag=intent.getIntArrayExtra("flag");
        // getInt returns 0 when "position" is absent, so the first logo in flag would be shown.
        position=intent.getExtras().getInt("position");
        number=intent.getStringExtra("number");
        amount=intent.getStringExtra("amount");

        img=(ImageView)findViewById(R.id.imagview2);
        img.setImageResource(flag[position]);
        tv1=(TextView)findViewById(R.id.textServiceProvider);
        tv2=(TextView)findViewById(R.id.textNumber);
        tv3=(TextView)findViewById(R.id.textAmount);
        tv1.setText("Service Provider : "+service_provider);
        tv2.setText("Number : "+number);
        tv3.setText("Amount : "+amount);
    }

    public void navigateToPayment(View v){
        SessionManager sessionManager=new SessionManager(getApplicationContext());
        HashMap<String,String> hm=sessionManager.getUserDetails();
        Log.d("userid",hm.get("userid"));
        Log.d("op_code",operator_code);
        Log.d("amount",amount);
        Log.d("number",number);
        String url;
        try {
            // The number, amount and password are URL-encoded, while opid and uid are inserted as
            // they are; String.valueOf keeps a missing password from reaching encode as null.
            url="http://topup-portal.example/MobileAppListener?mno="+URLEncoder.encode(number,"UTF-8")+"&"+"opid="+operator_code+"&"+"amnt="+URLEncoder.encode(amount,"UTF-8")+"&"+"uid="+hm.get("userid")+"&pass="+URLEncoder.encode(String.valueOf(hm.get("pass")),"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        // A new task is created per click because an AsyncTask runs only once.
        RechargeHit rech=new RechargeHit();
        rech.execute(url);
    }
    /**
     * Returns the data of the first child only when that child is CharacterData, so <TID>123</TID>
     * gives "123", while <TID/> or <TID><X/></TID> gives "". A null element throws
     * NullPointerException, which in RechargeHit ends the loop through its catch and keeps the
     * pairs added so far.
     */
    public String getCharacterDataFromElement(Element e) {
        Node child = e.getFirstChild();
        String data;
        // Text, CDATA and comment nodes are all CharacterData, so a comment as first child would
        // be returned as the value.
        if (child instanceof CharacterData) {
            CharacterData cd = (CharacterData) child;
            data = cd.getData();
        } else {
            data="";
        }
        return data;
    }
    private class RechargeHit extends AsyncTask<String,Void,ArrayList<String>>{
        ProgressDialog progressDialog;
        @Override
        protected ArrayList<String> doInBackground(String... strings) {
            // Filled as TRANSACTION then TID for each STATUS element, so one element yields
            // [transaction, tid]; the list is never null and is empty on any failure.
            ArrayList<String> list1 = new ArrayList<String>();
            try {
                try
                {
                    DocumentBuilderFactory bdf = DocumentBuilderFactory.newInstance();
                    DocumentBuilder db = bdf.newDocumentBuilder();
                    URL u = new URL(strings[0]);
                    URLConnection conn = u.openConnection();
                    Document d;
                    try (InputStream is = conn.getInputStream()) {
                        d = db.parse(is);
                    }
                    // STATUS elements are collected from the whole document in order, so each one
                    // found adds a pair.
                    NodeList nl = d.getElementsByTagName("STATUS");
                    Log.e("nodes Length", String.valueOf(nl.getLength()));
                    for (int i = 0; i < nl.getLength(); i++) {
                        Element child1 =(Element) nl.item(i);
                        Element res = (Element)child1.getElementsByTagName("TRANSACTION").item(0);
                        list1.add(getCharacterDataFromElement(res));
                        Log.d("tran",getCharacterDataFromElement(res));

                        Element tid = (Element)child1.getElementsByTagName("TID").item(0);
                        Log.d("tid",getCharacterDataFromElement(tid));
                        list1.add(getCharacterDataFromElement(tid));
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
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog=new ProgressDialog(CheckOutActivity.this);
            progressDialog.setMessage("just a sec.....");
            progressDialog.show();
        }
        @Override
        protected void onPostExecute(ArrayList<String> al) {
            super.onPostExecute(al);
            progressDialog.dismiss();
            // Runs whether or not any values were parsed, so PayuSuccessActivity must cope with an
            // empty "list1" list.
            Intent intent1=new Intent(CheckOutActivity.this,PayuSuccessActivity.class);
            intent1.putStringArrayListExtra("list1",al);
            intent1.putExtra("amount",amount);
            intent1.putExtra("number",number);
            startActivity(intent1);
        }
    }

}
