package lanrarix.com.sadhanarecharge.extra;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;

import lanrarix.com.sadhanarecharge.activity.LoginActivity;
import lanrarix.com.sadhanarecharge.activity.MainActivity;

/**
 * Wraps one SharedPreferences file that holds the login flag, user id, password and balance. Each
 * write is committed as soon as it is made.
 */
public class SessionManager {
    // Shared Preferences
    SharedPreferences pref;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Sharedpref file name
    private static final String PREF_NAME = "AndroidHivePref";

    // All Shared Preferences Keys
    private static final String IS_LOGIN = "IsLoggedIn";

    // User id (make variable public to access from outside)
    public static final String KEY_USERID = "userid";

    // User Password (make variable public to access from outside)
    public static final String KEY_PASSWORD = "pass";

    /**
     * The balance is stored as an int under this key.
     */
    public static final String KEY_Money = "money";
    // Constructor
    public SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // One editor is created here and reused by every write in this class.
        editor = pref.edit();
    }

    /**
     * Create login session
     */
    public void createLoginSession(String userid, String pass) {

        // The flag, password and id go out in a single commit, so they are saved together.
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_PASSWORD, pass);

        // Storing user id in pref
        editor.putString(KEY_USERID, userid);

        // commit changes
        editor.commit();
    }

    /**
     * Check login method wil check user login status If false it will redirect
     * user to login page Else won't do anything
     */
    public void checkLogin() {
        // Check login status
        if (!this.isLoggedIn()) {
            // user is not logged in redirect him to Login Activity
            Intent i = new Intent(_context, LoginActivity.class);
            // Closing all the Activities
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Add new Flag to start new Activity
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Staring Login Activity
            _context.startActivity(i);
        }

    }

    /**
     * Get stored session data
     */
    public HashMap<String, String> getUserDetails() {
        // The map holds exactly two keys, "pass" and "userid". Either value may be null.
        HashMap<String, String> user = new HashMap<String, String>();
        // user password
        user.put(KEY_PASSWORD, pref.getString(KEY_PASSWORD, null));

        // user id
        user.put(KEY_USERID, pref.getString(KEY_USERID, null));
        // return user
        return user;
    }

    /**
     * Get stored balance
     */
    public ArrayList<Integer> getBalance() {
         ArrayList<Integer> al = new ArrayList<Integer>();
        // The list always holds exactly one value. It is 0 when no balance has been stored,
        // including after logoutUser.
        al.add(pref.getInt(KEY_Money, 0));
        return al;
    }

    /**
     * Clear session details
     */
    public void logoutUser() {
        // Clearing all data from Shared Preferences
        editor.clear();
        // clear() removes every key in the file, the stored balance too.
        editor.commit();

        // After logout redirect user to Main Activity
        Intent i = new Intent(_context, MainActivity.class);
        // Closing all the Activities
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Add new Flag to start new Activity
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Starting Main Activity
        _context.startActivity(i);

    }

    /**
     * Quick check for login
     **/
    // Get Login State
    public boolean isLoggedIn() {
        // A missing flag counts as logged out, e.g. on first launch or after logoutUser.
        return pref.getBoolean(IS_LOGIN, false);
    }

    public void storeBalance(int balance) {
        editor.putInt(KEY_Money, balance);
        editor.commit();
    }
}
