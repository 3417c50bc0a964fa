/*
 * Base class for the job tests, run under Robolectric. Before each test it starts PortalStub,
 * sends Java's plain HTTP traffic through it as a proxy, resets its data, and makes AsyncTask
 * background work run inline. The helpers then start screens, click and type, and run the main
 * looper after each action, so replies are on screen before asserts. Started activities are never
 * opened automatically: nextIntent pops them in the order the app started them, and follow opens
 * the latest popped one.
 */
package lanrarix.com.sadhanarecharge;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Scanner;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import lanrarix.com.sadhanarecharge.extra.SessionManager;
import portal.PortalStub;

/**
 * Runs the app's screens under Robolectric against the portal stand-in, reached through Java's
 * HTTP proxy setting. Background tasks run in place; started activities are followed by hand.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalJobTest {
    /**
     * The retailer account the stub holds. It starts each test with a balance of 5000.00 and one
     * downline user.
     */
    static final String RETAILER = "5000692";
    static final String PASSWORD = "ret@1234";

    @Before
    public void startPortal() {
        // The proxy settings route every plain-http URL connection, the app's and portal()'s
        // alike, to the stub's port on this machine.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(PortalStub.start()));
        // Reset runs before every test, so balances, users and recharges made by one test never
        // leak into the next.
        PortalStub.reset();
        // AsyncTask background work now runs on the calling thread; its results are still posted
        // to the main looper, which idle() drains.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static SessionManager session() {
        // A new manager each call, over the application context the app also uses, so tests see
        // what the app stored.
        return new SessionManager(RuntimeEnvironment.getApplication());
    }

    /**
     * Writes a session directly, without any login call to the portal.
     */
    static void login() {
        session().createLoginSession(RETAILER, PASSWORD);
    }

    /** Logs the retailer in with a password, given to it at the portal first, that a query must encode. */
    static void loginWith(String password) throws Exception {
        // Both passwords are URL-encoded, so a value such as "ret&1234" reaches the portal as
        // "ret%261234". The portal and the session then hold the same password.
        portal("changePassMobileApps?ID=" + RETAILER + "&oldpassword=" + URLEncoder.encode(PASSWORD, "UTF-8")
                + "&newpassword=" + URLEncoder.encode(password, "UTF-8"));
        session().createLoginSession(RETAILER, password);
    }

    static void idle() {
        // Advances the main looper by 100 ms and runs what became due, such as posted task results
        // and dialog updates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible; idle
        // then lets its first portal replies arrive.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    static Intent nextIntent() {
        // Pops the next started intent, so each started activity can be read only once, and in
        // start order.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        return intent;
    }

    /** Starts the activity that the app asked for last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow() throws ClassNotFoundException {
        Intent intent = nextIntent();
        // Opens the activity named by the intent, passing the intent so its extras reach the
        // screen.
        return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        // Runs the looper after the click so any reply or toast it causes is ready to assert.
        activity.findViewById(id).performClick();
        idle();
    }

    /** Clicks the button that shows the given word, as a person would. */
    static void press(Activity activity, String word) {
        // Searches the whole window, so it also finds buttons in dialogs shown over the activity's
        // own window.
        Button button = find(activity.getWindow().getDecorView(), word);
        assertNotNull("no button " + word, button);
        button.performClick();
        idle();
    }

    /**
     * Depth-first search in child order that returns the first Button whose text equals word
     * exactly, or null.
     */
    private static Button find(View view, String word) {
        if (view instanceof Button && word.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button button = find(((ViewGroup) view).getChildAt(i), word);
                if (button != null) {
                    return button;
                }
            }
        }
        return null;
    }

    /** Selects the tab at position of a tab screen and returns its page's view. */
    static View page(Activity activity, int position) {
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(position).select();
        // Runs the looper so the newly selected page can create its view and load its data.
        idle();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // Gets the fragment for that position from the pager's adapter and returns its view.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    static String toast() {
        // Gives the text of the most recent toast, so a test sees only the last message.
        return ShadowToast.getTextOfLatestToast();
    }

    /** The portal's reply to a call, read as the app reads it. */
    static String portal(String call) throws Exception {
        // The same proxy carries this call, so the test reads the stub directly, without any
        // screen.
        try (InputStream in = new URL("http://topup-portal.example/" + call).openStream()) {
            // The "\A" delimiter makes the whole reply one token; next() throws if the reply is
            // empty.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
