/*
 * Fetches the logged-in user's commission for each operator and lists each one as a line of text.
 */
package lanrarix.com.sadhanarecharge.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import lanrarix.com.sadhanarecharge.R;
import lanrarix.com.sadhanarecharge.extra.PortalTask;
import lanrarix.com.sadhanarecharge.extra.SessionManager;

/**
 * Lists the user's commission rate for each operator.
 */
public class DiscountFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching to the container, because the fragment manager
        // attaches it.
        return inflater.inflate(R.layout.fragment_one, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The user id is read from the session each time the view is created.
        String userid = new SessionManager(getActivity().getApplicationContext()).getUserDetails().get("userid");
        // Each row pairs the n-th OPERATORNAME with the n-th COMMISSION; %% prints a literal
        // percent sign, so "X" and "2.5" give "X : 2.5%".
        PortalTask.showRows((ListView) view.findViewById(R.id.list1),
                "http://topup-portal.example/discountMobileApps?userid=" + userid, "%s : %s%%", "OPERATORNAME", "COMMISSION");
    }
}
