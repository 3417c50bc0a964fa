/*
 * Hosts the balance request form: it sets the layout, titles the toolbar and, on first creation,
 * places BalanceRequestFragment in the container view.
 */
package lanrarix.com.sadhanarecharge.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import lanrarix.com.sadhanarecharge.R;
import lanrarix.com.sadhanarecharge.fragment.BalanceRequestFragment;

/**
 * The screen that holds BalanceRequestFragment.
 */
public class BalanceRequestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_request);
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        toolbar.setTitle("Balance Request");
        toolbar.setTitleTextColor(Color.WHITE);
        // Only on a fresh start; after recreation the fragment manager restores the fragment
        // itself, so adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new BalanceRequestFragment()).commit();
        }
    }
}
