/*
 * Takes a consumer number and an amount and sends them as a recharge request to the portal, for
 * the operator the caller chose. The reply is then shown in PayuSuccessActivity. The operator code
 * comes in the "operator_code" extra and the provider label in "service_provider"; the user id and
 * password come from the saved session.
 */
package lanrarix.com.sadhanarecharge.activity;

import android.content.Intent;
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
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;

import lanrarix.com.sadhanarecharge.R;
import lanrarix.com.sadhanarecharge.extra.PortalTask;
import lanrarix.com.sadhanarecharge.extra.SessionManager;

/**
 * Pays an electricity or gas bill to the provider in "service_provider" with code
 * "operator_code", by the portal call that a recharge makes.
 */
public class ElectricityBillActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electricity_bill);
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        toolbar.setTitle("Bill Payment");
        toolbar.setTitleTextColor(Color.WHITE);
        TextView tv = (TextView) findViewById(R.id.textServiceProvider);
        tv.setText(getIntent().getStringExtra("service_provider"));
    }

    public void payBill(View view) {
        // Final so that the reply callback can pass the same values on to the result screen.
        final String number = ((EditText) findViewById(R.id.editNumber)).getText().toString();
        final String amount = ((EditText) findViewById(R.id.editAmount)).getText().toString();
        // The number is checked before the amount, so only the first empty field is reported and
        // nothing is sent.
        if (number.isEmpty()) {
            Toast.makeText(this, "Enter Consumer Number", Toast.LENGTH_SHORT).show();
        } else if (amount.isEmpty()) {
            Toast.makeText(this, "Enter Amount", Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String, String> hm = new SessionManager(getApplicationContext()).getUserDetails();
            String link;
            try {
                // The consumer number goes in mno and the amount in amnt, both URL-encoded; the
                // operator code is appended as it is.
                link = "http://topup-portal.example/MobileAppListener?mno=" + URLEncoder.encode(number, "UTF-8")
                        + "&opid=" + getIntent().getStringExtra("operator_code") + "&amnt=" + URLEncoder.encode(amount, "UTF-8")
                        + "&uid=" + hm.get("userid") + "&pass=" + URLEncoder.encode(String.valueOf(hm.get("pass")), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return;
            }
            new PortalTask(this) {
                @Override
                protected void onReply(Document document) {
                    // The list order is what PayuSuccessActivity reads: index 0 is the TRANSACTION
                    // status and index 1 the TID. A null document gives two empty strings.
                    ArrayList<String> al = new ArrayList<String>();
                    al.add(PortalTask.text(document, "TRANSACTION"));
                    al.add(PortalTask.text(document, "TID"));
                    // The result screen opens whatever the reply was; after a failed request it
                    // shows an empty status and TID.
                    Intent intent = new Intent(ElectricityBillActivity.this, PayuSuccessActivity.class);
                    intent.putStringArrayListExtra("list1", al);
                    intent.putExtra("amount", amount);
                    intent.putExtra("number", number);
                    startActivity(intent);
                }
            }.execute(link);
        }
    }
}
