/*
 * Lists service provider names as plain text rows, one row per string in the list given to the
 * constructor. getCount and getItem read that list directly. Each getView call inflates a new row
 * from the electricity list layout and puts the string at that position into its text view.
 */
package lanrarix.com.sadhanarecharge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import lanrarix.com.sadhanarecharge.R;

public class ElectricityListAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    /**
     * This is overwritten on every getView call, so it refers to the last row built.
     */
    TextView txt_service_provider;
    ArrayList<String> service_provider;
    public ElectricityListAdapter(Context context, ArrayList<String> service_provider) {
        this.context = context;
        this.service_provider = service_provider;
    }

    @Override
    public int getCount() {
        return service_provider.size();
    }

    @Override
    public Object getItem(int position) {
        return service_provider.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.electricity_list, parent,
                false);
        txt_service_provider = (TextView)itemView.findViewById(R.id.textlist1);
        txt_service_provider.setText(service_provider.get(position));
        return itemView;
    }
}
