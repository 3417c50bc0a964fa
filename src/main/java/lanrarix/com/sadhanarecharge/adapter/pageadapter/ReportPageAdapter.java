/*
 * Supplies a view pager with two report tabs: the transaction history fragment at position 0 and a
 * DiscountFragment at position 1. Each getItem call constructs a new fragment, and the number of
 * tabs shown is whatever count the caller passed in.
 */
package lanrarix.com.sadhanarecharge.adapter.pageadapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import lanrarix.com.sadhanarecharge.fragment.DiscountFragment;
import lanrarix.com.sadhanarecharge.fragment.PrepaidMobileTransactionHistoryFragment;

public class ReportPageAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;

    public ReportPageAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return new PrepaidMobileTransactionHistoryFragment();
            case 1:
                return new DiscountFragment();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
