/*
 * Supplies a view pager with tab pages: a new PrepaidFragment at position 0 and the shared
 * transaction history, transaction status and complain status fragments at positions 1 to 3. The
 * pager asks getItem only for positions below getCount, so with a count of 4 every case is
 * reached.
 */
package lanrarix.com.sadhanarecharge.adapter.pageadapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import lanrarix.com.sadhanarecharge.fragment.PrepaidFragment;
import lanrarix.com.sadhanarecharge.fragment.PrepaidMobileComplainStatusFragment;
import lanrarix.com.sadhanarecharge.fragment.PrepaidMobileTransactionHistoryFragment;
import lanrarix.com.sadhanarecharge.fragment.PrepaidMobileTransactionStatusFragment;

public class PrepaidMobilePageAdapter extends FragmentStatePagerAdapter {
    /**
     * Kept from the constructor with no range check, so the caller decides how many positions are
     * shown.
     */
    int mNumOfTabs;

    public PrepaidMobilePageAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return new PrepaidFragment();
            case 1:
                return new PrepaidMobileTransactionHistoryFragment();
            case 2:
                return new PrepaidMobileTransactionStatusFragment();
            case 3:
                return new PrepaidMobileComplainStatusFragment();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
