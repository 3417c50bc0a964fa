/*
 * Lists the electricity providers passed to the hosting activity and opens ElectricityBillActivity
 * for the one tapped. onViewCreated pairs the "list3" names with the "list4" codes by position
 * into a map and fills the list from the names. On a click it forwards the provider's code, its
 * name and the clicked position; no icon array is used here.
 */
package lanrarix.com.sadhanarecharge.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import lanrarix.com.sadhanarecharge.R;
import lanrarix.com.sadhanarecharge.activity.ElectricityBillActivity;
import lanrarix.com.sadhanarecharge.adapter.ElectricityListAdapter;

public class ElectricityFragment extends Fragment {
    public ListView lvHomePage;
    public boolean isOkayClicked;
    public String[]country,population,service_operator;
    public View view;
    ElectricityListAdapter adapter ;

    public ElectricityFragment()
    {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_one,container,false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        Intent intent=getActivity().getIntent();
        // Both extras must be on the activity's intent, or the iterator() call on a null list
        // throws.
        final ArrayList<String> service_provider=intent.getStringArrayListExtra("list3");
        final ArrayList<String> operator_code=intent.getStringArrayListExtra("list4");
        final Map<String,String> map = new HashMap<String, String>();
        Iterator<String> itr1 = service_provider.iterator();
        Iterator<String> itr2 = operator_code.iterator();
        // Names and codes pair by position and must have equal length. The loop runs while either
        // has items, so next() on the shorter list throws NoSuchElementException.
        while(itr1.hasNext() || itr2.hasNext())
        {
            String sp=itr1.next();
            String oc=itr2.next();
            // When a name repeats, the later code replaces the earlier one.
            map.put(sp,oc);
        }


        lvHomePage = (ListView)view.findViewById(R.id.list1);

        adapter = new ElectricityListAdapter(getActivity(), service_provider);
        lvHomePage.setAdapter(adapter);
        lvHomePage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The name read from the adapter is the map key for the code sent to the bill
                // screen.
                String temp=(String)adapter.getItem(position);
                Intent i=new Intent(getActivity(), ElectricityBillActivity.class);
                i.putExtra("operator_code",map.get(temp));
                i.putExtra("service_provider",temp);
                i.putExtra("position",position);
                startActivity(i);
            }
        });

    }


}
