/*
 * Home screen: a navigation drawer plus a grid of buttons, each opening a service screen. Most
 * buttons first fetch data from the portal through PortalTask. That data is passed on as
 * string-list intent extras named list1, list2 and so on. The session is checked and the user
 * details are read once in onCreate, and the user id from them goes into the balance and history
 * requests. It also holds the XML text helper that PortalTask uses for every element it reads.
 */
package lanrarix.com.sadhanarecharge.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import lanrarix.com.sadhanarecharge.R;
import lanrarix.com.sadhanarecharge.extra.PortalTask;
import lanrarix.com.sadhanarecharge.extra.SessionManager;

public class MainActivity extends AppCompatActivity {
    /**
     * Created in onCreate before anything else uses it.
     */
    SessionManager sessionManager;
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle actionBarDrawerToggle;
    /**
     * User details read from the session at creation; only "userid" is read here.
     */
    HashMap<String, String> mp;

    /*FUNCTION TO GET XML ELEMENT VALUE*/
    public static String getCharacterDataFromElement(Element e) {
        // Only the first child is examined. For example, <AMOUNT>50</AMOUNT> gives "50", while
        // <AMOUNT/>, or an element that starts with a child element, gives "". Text split across
        // several nodes yields only its first piece.
        Node child = e.getFirstChild();
        if (child instanceof CharacterData) {
            CharacterData cd = (CharacterData) child;
            return cd.getData();
        }
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        sessionManager = new SessionManager(getApplicationContext());
        sessionManager.checkLogin();
        mp = sessionManager.getUserDetails();
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        toolbar.setTitle("Home");
        toolbar.setTitleTextColor(Color.WHITE);

        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle draws the drawer icon on the toolbar and, once added as a drawer listener,
        // follows the drawer opening and closing.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.nav_home:
                        drawerLayout.closeDrawers();
                        break;
                    case R.id.nav_check_bal:
                        new PortalTask(MainActivity.this) {
                            @Override
                            protected void onReply(Document document) {
                                TextView tv = (TextView) findViewById(R.id.txtBal);
                                // getTextContent joins the text of the root and all its
                                // descendants, so a nested reply shows as one run of text; a
                                // failed request shows the fallback message.
                                tv.setText(document == null ? "Balance not available" : "Balance :" + document.getDocumentElement().getTextContent());
                            }
                        }.execute("http://topup-portal.example/userBalanceMobileApps?userid=" + mp.get("userid"));
                        break;
                    case R.id.nav_change_password:
                        startActivity(new Intent(MainActivity.this, ChangePasswordActivity.class));
                        break;
                    case R.id.nav_logout:
                        // The session is cleared before the login screen starts; this activity is
                        // not finished here.
                        sessionManager.logoutUser();
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        break;
                    default:
                        break;
                }
                // Returning false tells NavigationView not to mark the tapped item as the selected
                // one.
                menuItem.setChecked(true);
                return false;
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after the state is restored makes the toggle icon match whether the drawer is
        // open.
        actionBarDrawerToggle.syncState();
    }

    /*OPENS THE SCREEN OF THE TAPPED HOME BUTTON*/
    public void openScreen(View view) {
        // Dispatches on the tapped view's id; any id not listed does nothing.
        switch (view.getId()) {
            case R.id.btnPrepaid:
                openTabs("prepaid", "prepaid");
                break;
            case R.id.btnPostpaid:
                openTabs("postpaid", "postpaid");
                break;
            case R.id.btnDth:
                openTabs("dth", "dth");
                break;
            case R.id.btnDataCard:
                openTabs("datacard", "datacard");
                break;
            case R.id.btnUtility:
                // Only here do the adapter name and the service name differ: the utility tabs list
                // the operators of the electricity service.
                openTabs("utility", "electricity");
                break;
            case R.id.btnReport:
                // Reports need no portal data first, so the tab screen opens directly.
                startActivity(new Intent(this, TabPageActivity.class).putExtra("adapter", "report"));
                break;
            case R.id.btnUsers:
                startActivity(new Intent(this, UserManagenetActivity.class));
                break;
            case R.id.btnBalanceRequest:
                startActivity(new Intent(this, BalanceRequestActivity.class));
                break;
            case R.id.btnHistory:
                openHistory();
                break;
            case R.id.btnSupport:
                openSupport();
                break;
        }
    }

    /*FETCHES THE SERVICE'S OPERATORS AND SHOWS THEM IN ITS TAB SCREEN*/
    void openTabs(final String adapter, String service) {
        // The adapter name picks the tab layout in TabPageActivity. Names go in list3 and codes in
        // list4 in document order, so position i in one matches position i in the other as long as
        // every operator carries both tags.
        new PortalTask(this) {
            @Override
            protected void onReply(Document document) {
                Intent intent = new Intent(MainActivity.this, TabPageActivity.class);
                intent.putExtra("adapter", adapter);
                intent.putStringArrayListExtra("list3", PortalTask.column(document, "OPERATORNAME"));
                intent.putStringArrayListExtra("list4", PortalTask.column(document, "OPERATORCODE"));
                startActivity(intent);
            }
        }.execute("http://topup-portal.example/operatorListMobileApps?service=" + service);
    }

    /*FETCHES TODAY'S RECHARGES FOR THE TRANSACTION HISTORY SCREEN*/
    void openHistory() {
        Calendar calendar = Calendar.getInstance();
        // Day-month-year without zero padding; Calendar.MONTH counts from 0, hence the +1. For
        // example, the fifth of March gives "5-3-" followed by the year.
        String today = calendar.get(Calendar.DAY_OF_MONTH) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR);
        new PortalTask(this) {
            @Override
            protected void onReply(Document document) {
                // The tag order fixes the extra names: CUSTOMERMOBILENO becomes list1,
                // OPERATORNAME list2, and so on up to RETCOMMISSION as list8.
                String[] tags = {"CUSTOMERMOBILENO", "OPERATORNAME", "AMOUNT", "STATUS",
                        "OPARETORTRANSID", "DATE", "CLOSINGBALANCE", "RETCOMMISSION"};
                Intent intent = new Intent(MainActivity.this, TransactionHistoryActivity.class);
                for (int i = 0; i < tags.length; i++) {
                    intent.putStringArrayListExtra("list" + (i + 1), PortalTask.column(document, tags[i]));
                }
                startActivity(intent);
            }
        }.execute("http://topup-portal.example/RechargeDetailsMobileApps?opcode=ALL&startdate=" + today + "&enddate=" + today + "&ID=" + mp.get("userid"));
    }

    /*FETCHES THE SUPPORT DETAILS: NAME, EMAIL AND MOBILE*/
    void openSupport() {
        new PortalTask(this) {
            @Override
            protected void onReply(Document document) {
                // The fixed order is NAME, EMAIL, MOBILE; a missing tag or a failed request leaves
                // an empty string in its place.
                ArrayList<String> list1 = new ArrayList<String>();
                list1.add(PortalTask.text(document, "NAME"));
                list1.add(PortalTask.text(document, "EMAIL"));
                list1.add(PortalTask.text(document, "MOBILE"));
                startActivity(new Intent(MainActivity.this, SupportActivity.class).putStringArrayListExtra("list1", list1));
            }
        }.execute("http://topup-portal.example/supportMobileApps");
    }
}
