/*
 * Result screen after a payment. It shows the status and TID from the "list1" extra and the number
 * and amount from their own extras. A button leads back to the home screen.
 */
package lanrarix.com.sadhanarecharge.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import lanrarix.com.sadhanarecharge.R;

/**
 * Shows a payment's result: list1 holds the TRANSACTION status and the TID.
 */
public class PayuSuccessActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payu_success);
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        toolbar.setTitle("Payment Status");
        toolbar.setTitleTextColor(Color.WHITE);

        Intent intent = getIntent();
        ArrayList<String> al = intent.getStringArrayListExtra("list1");
        // ElectricityBillActivity passes exactly two items, the status and then the TID, which
        // land in ar[0] and ar[1]; later slots stay unused.
        String ar[] = new String[5];
        int i = 0;
        for (String st : al) {
            ar[i] = st;
            i++;
        }
        ((TextView) findViewById(R.id.textStatus)).setText(ar[0]);
        ((TextView) findViewById(R.id.textTid)).setText("TID : " + ar[1]);
        ((TextView) findViewById(R.id.textNumber)).setText("Number : " + intent.getStringExtra("number"));
        ((TextView) findViewById(R.id.textAmount)).setText("Amount : " + intent.getStringExtra("amount"));
    }

    public void goHome(View view) {
        // A new MainActivity starts and this screen finishes, so Back does not return to the
        // result.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
