/*
 * Lets the logged-in user change the password and view the balance, with a navigation drawer for
 * home, balance, this screen and logout. For logged-in users, onCreate starts a FetchBalance task
 * that writes its result into tv1. The button handler compares the typed old password with the one
 * stored in the session and, only on a match, starts PasswordChange with a GET request carrying
 * the user id and both passwords. When the reply text is SUCCESS, the session is rewritten with
 * the new password held in newpass and MainActivity opens; otherwise this screen is relaunched.
 * The drawer toggle is built in onCreate and synced in onPostCreate, so that order must be kept.
 */
package lanrarix.com.sadhanarecharge.activity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import lanrarix.com.sadhanarecharge.R;
import lanrarix.com.sadhanarecharge.extra.SessionManager;

public class ChangePasswordActivity extends AppCompatActivity {
    SessionManager sessionManager;
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle actionBarDrawerToggle;
    /**
     * The target for whichever FetchBalance finishes. onCreate points it at textView2 and the
     * balance drawer item points it at txtBal, and onPostExecute writes to whatever it refers to
     * at that moment.
     */
    public TextView tv1;
    /**
     * Set on click and read later in PasswordChange.onPostExecute, so it carries the new password
     * across the background call.
     */
    String newpass;
    /**
     * A snapshot of the session taken once in onCreate. The old-password check compares against
     * this snapshot, not against a fresh read.
     */
    HashMap<String, String> mp;

    /**
     * TargetApi only silences the lint check; the setTextAlignment call below runs on every API
     * level without a version test.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        toolbar.setTitleTextColor(Color.WHITE);

        toolbar.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        sessionManager = new SessionManager(getApplicationContext());
        mp=sessionManager.getUserDetails();
        // The balance is fetched only for a logged-in session, while the drawer and button are set
        // up either way.
        if (sessionManager.isLoggedIn()) {
            // These catches keep a failed balance setup from stopping the rest of onCreate.
            try {
                Log.d("userid",mp.get("userid"));
                tv1 = (TextView) findViewById(R.id.textView2);
                FetchBalance fb = new FetchBalance();
                // The user id is appended without URL encoding.
                fb.execute("http://topup-portal.example/userBalanceMobileApps?userid=" + mp.get("userid"));
            }catch (NullPointerException ne){
                ne.printStackTrace();
            }
            catch (NumberFormatException ne){
                ne.printStackTrace();
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        final NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Passing the toolbar lets the toggle open and close the drawer from the toolbar's
        // navigation button, using the two strings as accessibility descriptions.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(final MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    // Only this case closes the drawer explicitly before moving on; the others
                    // just start an activity.
                    case R.id.nav_home: {
                        Intent intent = new Intent(ChangePasswordActivity.this, MainActivity.class);
                        startActivity(intent);
                        drawerLayout.closeDrawers();
                    }
                    break;
                    case R.id.nav_check_bal: {
                        try{
                            Log.d("userid",mp.get("userid"));
                            String link="http://topup-portal.example/userBalanceMobileApps?userid="+mp.get("userid");
                            // Points tv1 at txtBal before the task starts. A FetchBalance still
                            // running from onCreate will then also write into txtBal if it
                            // finishes after this.
                            tv1=(TextView)findViewById(R.id.txtBal);
                            FetchBalance fb=new FetchBalance();
                            fb.execute(link);
                        }
                        catch (NullPointerException ne){
                            ne.printStackTrace();
                        }
                        catch (NumberFormatException ne){
                            ne.printStackTrace();
                        }
                    }
                    break;
                    case R.id.nav_change_password:
                    {
                        // Starts a new instance of this same screen on top of the current one.
                        Intent intent3 = new Intent(ChangePasswordActivity.this, ChangePasswordActivity.class);
                        startActivity(intent3);
                    }break;
                    case R.id.nav_logout:
                    {
                        // logoutUser runs before LoginActivity is started, so the login screen
                        // opens after the session call has completed.
                        SessionManager sessionManager = new SessionManager(getApplicationContext());
                        sessionManager.logoutUser();
                        Intent intent6 = new Intent(ChangePasswordActivity.this,LoginActivity.class);
                        startActivity(intent6);
                    }break;

                    default:
                        break;
                }
                menuItem.setChecked(true);
                // Returning false tells NavigationView not to show the item as selected, even
                // though it was just checked.
                return false;
            }
        });

        Button btn=(Button)findViewById(R.id.button5);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                EditText ed2=(EditText)findViewById(R.id.editText8);
                EditText ed1=(EditText)findViewById(R.id.editText7);
                newpass=ed2.getText().toString();
                String oldpass=ed1.getText().toString();
                // The typed text comes first, so a missing stored password gives false and the
                // "Wrong Old password!" toast. For example, stored "abc" with typed "abc" sends
                // the request, and typed "abd" shows the toast.
                if(oldpass.equals(mp.get("pass"))){

                    // Reads the session again here rather than reusing mp, although only the user
                    // id is taken from it.
                    HashMap<String,String> hm=sessionManager.getUserDetails();
                    Log.d("uid",hm.get("userid"));
                    String user_id=hm.get("userid");
                    PasswordChange ct=new PasswordChange();
                    String link;
                    try {
                        // Both passwords are URL-encoded, so a new password "a b&c" travels as
                        // "a+b%26c"; the user id is inserted as is.
                        link="http://topup-portal.example/changePassMobileApps?ID="+user_id+"&"+"oldpassword="+URLEncoder.encode(oldpass,"UTF-8")+"&"+"newpassword="+URLEncoder.encode(newpass,"UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        return;
                    }
                    ct.execute(link);
                }
                else
                {
                    Toast.makeText(ChangePasswordActivity.this, "Wrong Old password!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        actionBarDrawerToggle.syncState();
    }
    public  class  PasswordChange extends AsyncTask<String,Void,String> {
        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ChangePasswordActivity.this);
            progressDialog.setMessage("changing password.....");
            progressDialog.show();
        }
        @Override
        protected void onPostExecute(String s) {
            // The user id for the rewritten session comes from the stored details, paired with the
            // newpass field set at click time.
            SessionManager sessionManager1 = new SessionManager(getApplicationContext());
            HashMap<String, String> hm = sessionManager1.getUserDetails();
            super.onPostExecute(s);
            progressDialog.dismiss();
            // Constant-first equals treats a null result, which means the network or parse step
            // failed, as a failure.
            if("SUCCESS".equals(s)) {
                Toast.makeText(ChangePasswordActivity.this, "Password changed!", Toast.LENGTH_SHORT).show();
                // Storing the new password keeps later requests' pass parameters and the next
                // old-password check in step with the server.
                sessionManager1.createLoginSession(hm.get("userid"), newpass);
                Intent intent1 = new Intent(ChangePasswordActivity.this, MainActivity.class);
                startActivity(intent1);
            }
            else
            {
                Toast.makeText(ChangePasswordActivity.this, "Password not changed!", Toast.LENGTH_SHORT).show();
                // On failure, a fresh instance of this screen is started on top rather than the
                // current one being reused.
                Intent intent=new Intent(ChangePasswordActivity.this,ChangePasswordActivity.class);
                startActivity(intent);
            }
        }
        @Override
        protected String doInBackground(String... strings) {
            // Stays null when any step below fails, which onPostExecute reports as a failed
            // change.
            String res = null;
            try {
                try {
                    URL url = new URL(strings[0]);
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    Document doc;
                    try (InputStream in = url.openStream()) {
                        doc = db.parse(in);
                    }
                    // getTextContent joins all text under the root, including descendants, so
                    // <r>SUCCESS</r> gives "SUCCESS", but any surrounding whitespace in the reply
                    // would prevent an exact match.
                    res = doc.getDocumentElement().getTextContent();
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
            }
            catch (Throwable e) {
            }
            return res;
        }
    }
    public  class  FetchBalance extends AsyncTask<String,Void,String> {
        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ChangePasswordActivity.this);
            progressDialog.setMessage("fetching balance.....");
            progressDialog.show();
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // A null result shows "Balance not available"; a reply whose root text is 250 shows
            // "Balance :250".
            tv1.setText(s == null ? "Balance not available" : "Balance :" + s);
        }
        @Override
        protected String doInBackground(String... strings) {
            String bal = null;
            try {
                try {
                    URL url = new URL(strings[0]);
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    Document doc;
                    try (InputStream in = url.openStream()) {
                        doc = db.parse(in);
                    }
                    // Takes the whole text of the root element as the balance, so the reply is
                    // expected to carry just that value.
                    bal = doc.getDocumentElement().getTextContent();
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
            }
            catch (Throwable e) {
            }
            return  bal;
        }
    }


}
