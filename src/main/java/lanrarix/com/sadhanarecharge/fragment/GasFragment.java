/*
 * Lists the gas providers the portal returns and opens the bill screen for the one tapped.
 * onCreateView inflates the shared single-list layout. onViewCreated starts a PortalTask on the
 * gas operator list. Its onReply callback reads the OPERATORNAME and OPERATORCODE columns, puts
 * the names in the list, and wires each row to ElectricityBillActivity. Nothing is shown until
 * that reply arrives.
 */
package lanrarix.com.sadhanarecharge.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import org.w3c.dom.Document;

import lanrarix.com.sadhanarecharge.R;
import lanrarix.com.sadhanarecharge.activity.ElectricityBillActivity;
import lanrarix.com.sadhanarecharge.adapter.ElectricityListAdapter;
import lanrarix.com.sadhanarecharge.extra.PortalTask;

/**
 * The Gas tab: lists the portal's gas providers and opens the bill payment for the one tapped.
 */
public class GasFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_one, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Both locals are final because the anonymous PortalTask and click listener capture them
        // and use them after this method has returned.
        final ListView lvHomePage = (ListView) view.findViewById(R.id.list1);
        final Context context = getActivity();
        new PortalTask(context) {
            @Override
            protected void onReply(Document document) {
                // Both columns are taken from the same reply, and the click handler indexes both
                // by the tapped position, so row 2's name and code come from the same operator
                // entry.
                final ArrayList<String> service_provider = PortalTask.column(document, "OPERATORNAME");
                final ArrayList<String> operator_code = PortalTask.column(document, "OPERATORCODE");
                // The adapter gets only the names; the codes stay in the closure for the click
                // handler.
                lvHomePage.setAdapter(new ElectricityListAdapter(context, service_provider));
                lvHomePage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent i = new Intent(context, ElectricityBillActivity.class);
                        // The bill screen receives the portal's operator code, the display name
                        // and the row position as extras.
                        i.putExtra("operator_code", operator_code.get(position));
                        i.putExtra("service_provider", service_provider.get(position));
                        i.putExtra("position", position);
                        context.startActivity(i);
                    }
                });
            }
        }.execute("http://topup-portal.example/operatorListMobileApps?service=gas");
    }
}
