/*
 * Checks a user id and password against the portal. On a SUCCESS status it saves them and the
 * reported balance in the session and moves to MainActivity. Any other reply shows the portal's
 * MSG text; a failed request leaves STATUS empty and so takes the same path.
 */
package lanrarix.com.sadhanarecharge.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.w3c.dom.Document;

import lanrarix.com.sadhanarecharge.R;
import lanrarix.com.sadhanarecharge.extra.PortalTask;
import lanrarix.com.sadhanarecharge.extra.SessionManager;

public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        toolbar.setTitle("Login");
        toolbar.setTitleTextColor(Color.WHITE);
    }

    /*FUNCTION TO CHECK THE USER ID AND PASSWORD WITH THE SERVER*/
    public void loginUser(View view) {
        // Final so the reply callback can store exactly the values that were sent.
        final String userid = ((EditText) findViewById(R.id.editUserId)).getText().toString();
        final String pass = ((EditText) findViewById(R.id.editPassword)).getText().toString();
        if (userid.isEmpty()) {
            Toast.makeText(this, "Enter User ID", Toast.LENGTH_SHORT).show();
        } else if (pass.isEmpty()) {
            Toast.makeText(this, "Enter Password", Toast.LENGTH_SHORT).show();
        } else {
            String link;
            try {
                link = "http://topup-portal.example/userLoginMobileApps?userid=" + URLEncoder.encode(userid, "UTF-8")
                        + "&pass=" + URLEncoder.encode(pass, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return;
            }
            new PortalTask(this) {
                @Override
                protected void onReply(Document document) {
                    // The constant goes first, so an empty STATUS from a missing element or a
                    // failed request simply compares unequal.
                    if ("SUCCESS".equals(PortalTask.text(document, "STATUS"))) {
                        SessionManager sessionManager = new SessionManager(getApplicationContext());
                        sessionManager.createLoginSession(userid, pass);
                        // BALANCE is parsed as a decimal and cast to int, which cuts toward zero;
                        // for example 125.75 is stored as 125.
                        sessionManager.storeBalance((int) Double.parseDouble(PortalTask.text(document, "BALANCE")));
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        // Finishing removes the login screen from the back stack, so Back from the
                        // home screen does not return here.
                        finish();
                    } else {
                        Toast.makeText(LoginActivity.this, PortalTask.text(document, "MSG"), Toast.LENGTH_SHORT).show();
                    }
                }
            }.execute(link);
        }
    }

    public void openRegistration(View view) {
        // Registration opens on top of this screen, which stays underneath for the return.
        startActivity(new Intent(this, RegistrationActivity.class));
    }
}
