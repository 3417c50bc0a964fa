/*
 * Takes a complaint text about one recharge and sends it to the portal with the logged-in user's
 * id and password. The portal's MSG reply is shown as a toast. The recharge id arrives in the
 * "trid" extra and is both displayed and sent unchanged.
 */
package lanrarix.com.sadhanarecharge.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.w3c.dom.Document;

import lanrarix.com.sadhanarecharge.R;
import lanrarix.com.sadhanarecharge.extra.PortalTask;
import lanrarix.com.sadhanarecharge.extra.SessionManager;

/**
 * Sends a complaint about the recharge whose ptid comes under "trid".
 */
public class ComplainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain);
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        toolbar.setTitle("Complain");
        toolbar.setTitleTextColor(Color.WHITE);
        TextView tv = (TextView) findViewById(R.id.textTrid);
        // If no "trid" extra was given, string concatenation shows it as the text "null".
        tv.setText("Ptid : " + getIntent().getStringExtra("trid"));
    }

    public void sendComplain(View view) {
        String complain = ((EditText) findViewById(R.id.editComplain)).getText().toString();
        // An empty complaint stops here with a prompt, and no request is made.
        if (complain.isEmpty()) {
            Toast.makeText(this, "Enter Complain", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> hm = new SessionManager(getApplicationContext()).getUserDetails();
        String link;
        try {
            // The password and message are URL-encoded so spaces or ampersands cannot split the
            // query string; the user id and trid are appended as they are.
            link = "http://topup-portal.example/complainMobileApps?uid=" + hm.get("userid")
                    + "&pass=" + URLEncoder.encode(String.valueOf(hm.get("pass")), "UTF-8")
                    + "&trid=" + getIntent().getStringExtra("trid") + "&msg=" + URLEncoder.encode(complain, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        new PortalTask(this) {
            @Override
            protected void onReply(Document document) {
                // A failed request hands a null document, for which PortalTask.text returns an
                // empty string, so the toast is then blank.
                Toast.makeText(ComplainActivity.this, PortalTask.text(document, "MSG"), Toast.LENGTH_SHORT).show();
            }
        }.execute(link);
    }
}
