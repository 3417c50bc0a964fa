/*
 * Supplies the fragments for a utility pager, building a new fragment for each position: position
 * 0 gives the electricity screen and position 1 the gas screen.
 */
package lanrarix.com.sadhanarecharge.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import lanrarix.com.sadhanarecharge.fragment.ElectricityFragment;
import lanrarix.com.sadhanarecharge.fragment.GasFragment;

public class UtilityAdapter extends FragmentStatePagerAdapter{
    int mNumOfTabs;

    public UtilityAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment t = null;
        switch (position) {
            case 0:
                t = new ElectricityFragment();
                break;
            case 1:
                t = new GasFragment();
                break;
        }
        return t;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
