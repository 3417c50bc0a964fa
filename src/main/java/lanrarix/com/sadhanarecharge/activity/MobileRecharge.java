/*
 * Recharge entry screen: it shows the chosen operator's logo and name, takes a number and an
 * amount, and forwards everything to CheckOutActivity. The logo is the entry of the "flag"
 * drawable-id array at the "position" extra.
 */
package lanrarix.com.sadhanarecharge.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import lanrarix.com.sadhanarecharge.R;

public class MobileRecharge extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_recharge);
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        toolbar.setTitle("Recharge");
        toolbar.setTitleTextColor(Color.WHITE);

        Intent intent = getIntent();
        int flag[] = intent.getIntArrayExtra("flag");
        ImageView img = (ImageView) findViewById(R.id.imgOperator);
        // position defaults to 0 when absent; the caller must pass a flag array longer than
        // position.
        img.setImageResource(flag[intent.getIntExtra("position", 0)]);
        TextView tv = (TextView) findViewById(R.id.textServiceProvider);
        tv.setText(intent.getStringExtra("service_provider"));
    }

    /*CHECKS THE NUMBER AND AMOUNT AND GOES ON TO THE PAYMENT SCREEN*/
    public void proceedToPay(View view) {
        String number = ((EditText) findViewById(R.id.editNumber)).getText().toString();
        String amount = ((EditText) findViewById(R.id.editAmount)).getText().toString();
        // Only emptiness is checked here; nothing is sent to the portal from this screen.
        if (number.isEmpty()) {
            Toast.makeText(this, "Enter Number", Toast.LENGTH_SHORT).show();
        } else if (amount.isEmpty()) {
            Toast.makeText(this, "Enter Amount", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, CheckOutActivity.class);
            // Every extra received here is copied first, so the checkout sees the operator details
            // along with the number and amount added after.
            intent.putExtras(getIntent());
            intent.putExtra("number", number);
            intent.putExtra("amount", amount);
            startActivity(intent);
        }
    }
}
