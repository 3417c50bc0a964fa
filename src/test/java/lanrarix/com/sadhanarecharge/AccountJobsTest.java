/*
 * Drives the account screens against PortalStub: launch routing, sign-up, login, balance checks,
 * password change and logout. Each test starts from the stub's reset data, so the retailer always
 * begins with a balance of 5000.00. Screens are started and followed through the PortalJobTest
 * helpers, and results are read from toasts, dialogs, the session and direct portal calls.
 */
package lanrarix.com.sadhanarecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import lanrarix.com.sadhanarecharge.activity.ChangePasswordActivity;
import lanrarix.com.sadhanarecharge.activity.LoginActivity;
import lanrarix.com.sadhanarecharge.activity.MainActivity;
import lanrarix.com.sadhanarecharge.activity.RegistrationActivity;
import lanrarix.com.sadhanarecharge.activity.SplashActivity;
import portal.PortalStub;

public class AccountJobsTest extends PortalJobTest {

    /**
     * Builds the splash screen and polls up to 100 times at 100 ms each, about ten seconds, until
     * it has started another activity. It then pops that intent and returns its class name.
     */
    private static String launch() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        for (int i = 0; i < 100 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            Thread.sleep(100);
        }
        // nextIntent consumes the intent, so a second launch() in the same test sees only what the
        // second splash started.
        return nextIntent().getComponent().getClassName();
    }

    @Test
    public void launchOpensLoginWithoutSessionAndHomeWithOne() throws Exception {
        // There is no session yet, so the first launch goes to login; login() then writes a
        // session, and the next launch goes home.
        assertEquals(LoginActivity.class.getName(), launch());
        login();
        assertEquals(MainActivity.class.getName(), launch());
    }

    /**
     * Fills the name, email, mobile and reference-id fields and presses Sign Up; the view ids do
     * not follow the field order.
     */
    private static void signUp(String name, String referenceId) {
        RegistrationActivity activity = start(RegistrationActivity.class);
        type(activity, R.id.editText4, name);
        type(activity, R.id.editText2, "asha@mail.example");
        type(activity, R.id.editText3, "9811122233");
        type(activity, R.id.editText1, referenceId);
        press(activity, "Sign Up");
    }

    @Test
    public void signUpShowsPortalMessageAndOpensLogin() throws Exception {
        signUp("Asha", RETAILER);
        // The toast text is passed as the failure message, so a mismatch shows what the portal
        // actually said.
        assertTrue(toast(), toast().startsWith("User registered"));
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void signUpRefusesEmptyFieldAndUnknownReference() {
        // An empty name is refused with a toast and no dialog. A reference id the portal does not
        // know is refused with an error alert.
        signUp("", RETAILER);
        assertEquals("Enter Username", toast());
        assertNull(ShadowDialog.getLatestDialog());
        signUp("Asha", "123");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The alert title is looked up by the appcompat id because the dialog is an appcompat
        // alert.
        assertEquals("Error Alert", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Invalid Reference ID", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void signUpWhilePortalIsDownShowsErrorAlert() {
        // down() makes portal calls fail, so sign-up shows the failure alert instead of the
        // portal's message.
        PortalStub.down();
        signUp("Asha", RETAILER);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Registration failed, try again", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    /**
     * The same screen is reused: a wrong password leaves no session, then the right password
     * stores the session and the balance and opens home.
     */
    @Test
    public void logInStoresSessionAndBalanceAndWrongPasswordStoresNothing() throws Exception {
        LoginActivity activity = start(LoginActivity.class);
        type(activity, R.id.editUserId, RETAILER);
        type(activity, R.id.editPassword, "wrong");
        press(activity, "Login");
        assertEquals("Invalid user id or password", toast());
        assertFalse(session().isLoggedIn());

        type(activity, R.id.editPassword, PASSWORD);
        press(activity, "Login");
        assertTrue(session().isLoggedIn());
        assertEquals(PASSWORD, session().getUserDetails().get("pass"));
        // getBalance returns a list; its first entry holds the balance the login reply carried.
        assertEquals(5000, (int) session().getBalance().get(0));
        assertEquals(MainActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void checkBalanceShowsPortalBalanceOnOpenAndFromDrawer() throws Exception {
        login();
        ChangePasswordActivity activity = start(ChangePasswordActivity.class);
        // The balance is shown as soon as the screen opens, with two decimals.
        assertEquals("Balance :5000.00", text(activity, R.id.textView2));
        // A recharge of 100 is made directly at the portal, outside the app. The drawer's
        // check-balance must therefore fetch again to show 4902.50, which is 97.50 below the
        // starting 5000.00.
        portal("MobileAppListener?mno=9800011111&opid=AT&amnt=100&uid=" + RETAILER + "&pass=" + PASSWORD);
        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.nav_check_bal, 0);
        // Lets the balance reply reach the screen before it is read.
        idle();
        assertEquals("Balance :4902.50", text(activity, R.id.txtBal));
    }

    @Test
    public void changePasswordNeedsOldOneThenUpdatesSessionAndPortal() throws Exception {
        login();
        ChangePasswordActivity activity = start(ChangePasswordActivity.class);
        type(activity, R.id.editText7, "not-it");
        type(activity, R.id.editText8, "new&5678");
        click(activity, R.id.button5);
        assertEquals("Wrong Old password!", toast());

        type(activity, R.id.editText7, PASSWORD);
        click(activity, R.id.button5);
        assertEquals("Password changed!", toast());
        assertEquals("new&5678", session().getUserDetails().get("pass"));
        assertTrue(portal("userLoginMobileApps?userid=" + RETAILER + "&pass=new%265678").contains("SUCCESS"));
        // The old password must now fail at the portal.
        assertTrue(portal("userLoginMobileApps?userid=" + RETAILER + "&pass=" + PASSWORD).contains("FAILED"));
    }

    @Test
    public void logoutFromDrawerClearsSessionAndEndsOnLogin() throws Exception {
        login();
        MainActivity home = start(MainActivity.class);
        ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        assertFalse(session().isLoggedIn());
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
        // The second intent the logout started, taken in the order the app started them.
        Intent main = nextIntent();
        assertTrue(clearsTopInNewTask(main));
        start(MainActivity.class, main);
        Intent login = nextIntent();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(clearsTopInNewTask(login));
    }

    /**
     * True only when both flags are set; an intent with NEW_TASK alone returns false.
     */
    private static boolean clearsTopInNewTask(Intent intent) {
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK;
        return (intent.getFlags() & flags) == flags;
    }
}
