/*
 * Shows support contact details taken from the "list1" string list in the launching intent. Entry
 * 1 is shown as the email and entry 2 as the mobile, while entry 0 is not shown. Any exception,
 * such as a missing extra, is caught and logged, and the views keep their layout text.
 */
package lanrarix.com.sadhanarecharge.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import java.util.ArrayList;

import lanrarix.com.sadhanarecharge.R;

public class SupportActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        // The toolbar is not installed as the action bar, so only its own title is changed.
        toolbar.setTitle("Support");
        toolbar.setTitleTextColor(Color.WHITE);

        Intent intent = getIntent();

        try {

            /*GETTING THE DETAILS FROM INTENT FOR SETTING SUPPORT ACTIVITY*/
            ArrayList<String> al = intent.getStringArrayListExtra("list1");
            TextView tv1 = (TextView) findViewById(R.id.textSupEmail);
            TextView tv2 = (TextView) findViewById(R.id.textSupMobile);
            // Holds at most five entries; with fewer than three, ar[1] or ar[2] stays null and
            // setText(null) leaves that view empty.
            String ar[] = new String[5];
            int i=0;

            for(String st : al){
                ar[i] = st;
                i++;
            }

            tv1.setText(ar[1]);
            tv2.setText(ar[2]);

        }

        catch (Exception e){
            e.printStackTrace();
        }
    }
}
