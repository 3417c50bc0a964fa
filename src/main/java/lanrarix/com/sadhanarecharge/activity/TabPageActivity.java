/*
 * Builds a tabbed pager screen. showPages picks a page adapter and tab titles from the "adapter"
 * extra. showTabs then sets the toolbar title, adds one tab per title and links the tabs and the
 * ViewPager both ways. Subclasses override showPages to show a fixed set of tabs instead.
 */
package lanrarix.com.sadhanarecharge.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import lanrarix.com.sadhanarecharge.R;
import lanrarix.com.sadhanarecharge.adapter.PostPaidAdapter;
import lanrarix.com.sadhanarecharge.adapter.UtilityAdapter;
import lanrarix.com.sadhanarecharge.adapter.pageadapter.DataCardPageAdapter;
import lanrarix.com.sadhanarecharge.adapter.pageadapter.DthPageAdapter;
import lanrarix.com.sadhanarecharge.adapter.pageadapter.PrepaidMobilePageAdapter;
import lanrarix.com.sadhanarecharge.adapter.pageadapter.ReportPageAdapter;

/**
 * Shows a page adapter in tabs under the toolbar. The intent extra "adapter" chooses it: prepaid,
 * postpaid, dth, datacard, utility or report.
 */
public class TabPageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_page);
        // String.valueOf turns a missing extra into the text "null", so the switch never receives
        // a null, which would throw; instead it falls to the default branch.
        showPages(String.valueOf(getIntent().getStringExtra("adapter")));
    }

    void showPages(String adapter) {
        FragmentManager fm = getSupportFragmentManager();
        // Any name not listed, "prepaid" included, opens the prepaid tabs through the default
        // branch.
        switch (adapter) {
            case "postpaid":
                // The page count passed to each adapter equals the number of titles given, so
                // every tab has a page.
                showTabs("Post Paid", new PostPaidAdapter(fm, 4), "Post Paid", "History", "Status", "Complain Status");
                break;
            case "dth":
                showTabs("DTH", new DthPageAdapter(fm, 4), "DTH", "History", "Status", "Complain Status");
                break;
            case "datacard":
                showTabs("Data Card", new DataCardPageAdapter(fm, 4), "Data Card", "History", "Status", "Complain Status");
                break;
            case "utility":
                showTabs("Utility Bills", new UtilityAdapter(fm, 2), "Electricity", "Gas");
                break;
            case "report":
                showTabs("Reports", new ReportPageAdapter(fm, 2), "Transaction History", "Discount");
                break;
            default:
                showTabs("Prepaid Mobile", new PrepaidMobilePageAdapter(fm, 4), "Prepaid", "History", "Status", "Complain Status");
                break;
        }
    }

    /**
     * The tabs are added before the listeners link them, and tab i stands for page i. Callers keep
     * the title count equal to the adapter's page count.
     */
    void showTabs(String title, PagerAdapter pagerAdapter, String... titles) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        toolbar.setTitle(title);
        toolbar.setTitleTextColor(Color.WHITE);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        for (String tab : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(tab));
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        // Together these keep tab and page in step: swiping selects the matching tab, and tapping
        // a tab moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }
}
