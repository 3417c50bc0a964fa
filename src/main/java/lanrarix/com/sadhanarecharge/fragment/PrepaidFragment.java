/*
 * Shows the prepaid operator list and opens a recharge screen for the tapped operator.
 * onViewCreated reads two parallel string lists from the hosting activity's intent and pairs them
 * into a name-to-code map. It then binds the names and an icon array through
 * MobileOperatorListAdapter. A tap looks up the tapped name's code in that map and starts
 * MobileRecharge with the name, the code, the whole icon array and the tapped position.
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
import lanrarix.com.sadhanarecharge.activity.MobileRecharge;
import lanrarix.com.sadhanarecharge.adapter.MobileOperatorListAdapter;

public class PrepaidFragment extends Fragment{
    public ListView lvHomePage;
    MobileOperatorListAdapter adapter;
    public int year,month,day;
    public boolean isOkayClicked;
    public String country[],population[],service_operator[];
    public View view;
    int[] flag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onActivityCreated (savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_one, container, false);
        return rootView;
    }

    public void onViewCreated(View view, Bundle savedInstanceState){

        // Icon resources are handed to the adapter together with the provider names, and the whole
        // array is sent to MobileRecharge along with the tapped position; some icons appear more
        // than once.
        flag = new int [] {R.mipmap.aircel, R.mipmap.airtel, R.mipmap.bsnl, R.mipmap.bsnl, R.mipmap.idea, R.mipmap.loop,
                R.mipmap.mtnl, R.mipmap.mtnl, R.mipmap.mts, R.mipmap.relaince, R.mipmap.relaince, R.mipmap.tata_docomo,
                R.mipmap.tata_docomo, R.mipmap.tata_indicom, R.mipmap.uninor_telnor, R.mipmap.uninor_telnor,
                R.mipmap.videocon, R.mipmap.videocon, R.mipmap.virgin, R.mipmap.virgin, R.mipmap.virgin, R.mipmap.vodafone, R.mipmap.jio};

        final Intent intent=getActivity().getIntent();
        final ArrayList<String> service_provider = intent.getStringArrayListExtra("list3");
        final ArrayList<String> operator_code = intent.getStringArrayListExtra("list4");
        // Maps each provider name to its operator code; a repeated name keeps only the later code,
        // so names [A, B, A] with codes [1, 2, 3] leave A mapped to 3.
        final Map<String, String> map = new HashMap<String, String>();
        lvHomePage=(ListView)view.findViewById(R.id.list1);
        // A failure while pairing or binding, such as a missing list extra, is only printed, and
        // the list is left without this adapter.
        try{
            Iterator<String> itr1 = service_provider.iterator();
            Iterator<String> itr2 = operator_code.iterator();
            // Walks both lists in step, pairing the i-th name with the i-th code.
            while(itr1.hasNext()||itr2.hasNext())
            {
                String sp = itr1.next();
                String oc = itr2.next();
                map.put(sp,oc);
            }
            adapter = new MobileOperatorListAdapter(this.getActivity(),service_provider,flag);
            lvHomePage.setAdapter(adapter);
        }catch (Exception e){
            e.printStackTrace();
        }
        lvHomePage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item at the tapped position is the provider name, which is also the key into
                // the map built above.
                String temp = (String) adapter.getItem(position);
                Intent i = new Intent(getActivity(),MobileRecharge.class);
                i.putExtra("operator_code",map.get(temp));
                i.putExtra("service_provider",temp);
                i.putExtra("flag",flag);
                i.putExtra("position",position);
                startActivity(i);
            }
        });

    }
}
