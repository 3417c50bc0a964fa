/*
 * Supplies a view pager with user tabs: ViewUserFragment at position 0, AddUserFragment at 1, and
 * TransactionReport for any other position.
 */
package lanrarix.com.sadhanarecharge.adapter.pageadapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import lanrarix.com.sadhanarecharge.fragment.AddUserFragment;
import lanrarix.com.sadhanarecharge.fragment.TransactionReport;
import lanrarix.com.sadhanarecharge.fragment.ViewUserFragment;

public class UserPageAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;

    public UserPageAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return new ViewUserFragment();
            case 1:
                return new AddUserFragment();
            // Unlike the other page adapters, every position from 2 upward, and any negative one,
            // falls through to a new TransactionReport, so no position yields null.
            default:
                return new TransactionReport();
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
