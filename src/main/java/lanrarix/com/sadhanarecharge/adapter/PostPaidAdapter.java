/*
 * Supplies the fragments for a tabbed pager of postpaid screens, building a new fragment for each
 * position. getCount returns the tab count passed to the constructor, so that count decides which
 * positions the pager asks for.
 */
package lanrarix.com.sadhanarecharge.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import lanrarix.com.sadhanarecharge.fragment.PostPaidFragment;
import lanrarix.com.sadhanarecharge.fragment.PrepaidMobileComplainStatusFragment;
import lanrarix.com.sadhanarecharge.fragment.PrepaidMobileTransactionHistoryFragment;
import lanrarix.com.sadhanarecharge.fragment.PrepaidMobileTransactionStatusFragment;

public class PostPaidAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;

    public PostPaidAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment f = null;
        switch (position) {
            case 0:
                // Position 0 is the postpaid fragment, while positions 1 to 3 use the prepaid
                // mobile history, status and complaint fragments.
                f = new PostPaidFragment();
                break;
            case 1:
                f = new PrepaidMobileTransactionHistoryFragment();
                break;
            case 2:
                f = new PrepaidMobileTransactionStatusFragment();
                break;
            case 3:
                f = new PrepaidMobileComplainStatusFragment();
                break;
        }
        return f;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
