/*
 * Shows a splash layout, then after a fixed delay chooses the next screen from the saved login
 * state. MainActivity opens for a logged-in session and LoginActivity otherwise, and the splash
 * finishes itself. The delay runs on a Timer that onDestroy cancels, so leaving early stops the
 * pending switch.
 */
package lanrarix.com.sadhanarecharge.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import java.util.Timer;
import java.util.TimerTask;

import lanrarix.com.sadhanarecharge.R;
import lanrarix.com.sadhanarecharge.extra.SessionManager;

public class SplashActivity extends Activity {
    /**
     * Milliseconds passed to schedule, so the splash shows for 4000 ms.
     */
    long Delay = 4000;
    private static final long SPLASH_TIME_OUT = 2000;
    private ProgressBar mProgress;
    private Timer RunSplash;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layer_list);
        final SessionManager sessionManager=new SessionManager(getApplicationContext());
        // One Timer per creation; its background thread ends when onDestroy cancels it.
        RunSplash = new Timer();
        // Task to do when the timer ends
        TimerTask ShowSplash = new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer's background thread, not the UI thread, and the login
                // state is read only when the delay expires.
                if (sessionManager.isLoggedIn()) {
                    Intent myIntent = new Intent(SplashActivity.this,MainActivity.class);
                    startActivity(myIntent);
                    }else {
                    Intent myIntent = new Intent(SplashActivity.this,LoginActivity.class);
                    startActivity(myIntent);
                    }
                // Close SplashActivity.class
                finish();
            }
        };

        // Start the timer
        RunSplash.schedule(ShowSplash, Delay);

    }

    @Override
    protected void onDestroy() {
        // the next screen is not opened once the user has left the splash
        RunSplash.cancel();
        super.onDestroy();
    }

}
