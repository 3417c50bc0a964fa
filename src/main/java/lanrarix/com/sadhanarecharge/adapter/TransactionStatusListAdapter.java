/*
 * Lists transaction status entries, one row per TransactionStatus in the list given to the
 * constructor. Each getView call inflates a fresh row. It writes the time, operator name, amount
 * with a "Rs." prefix and date into its text views, then sets a status icon from the recharge
 * status.
 */
package lanrarix.com.sadhanarecharge.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import lanrarix.com.sadhanarecharge.R;
import lanrarix.com.sadhanarecharge.extra.TransactionStatus;

public class TransactionStatusListAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    ArrayList<TransactionStatus> statuses;
    /**
     * These hold the views of the row built most recently, and each getView call replaces them.
     */
    public TextView operator_name, amount,date,time;
    public ImageView status;

    public TransactionStatusListAdapter(Context context, ArrayList<TransactionStatus> statuses) {
        this.context = context;
        this.statuses = statuses;
    }

    @Override
    public int getCount() {
        return statuses.size();
    }

    @Override
    public Object getItem(int position) {
        return statuses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(
                R.layout.activity_transaction_status_list, parent, false);
        operator_name = (TextView) itemView.findViewById(R.id.txtOperator);
        amount = (TextView) itemView.findViewById(R.id.txtRechargeAmt);
        status = (ImageView) itemView.findViewById(R.id.imgStatus);
        date = (TextView) itemView.findViewById(R.id.txtDate);
        time = (TextView) itemView.findViewById(R.id.textTime);
        time.setText(statuses.get(position).getTime());
        operator_name.setText(statuses.get(position).getOperator_name());
        // The prefix is added by concatenation, so an amount of 100 shows as "Rs.100".
        amount.setText("Rs."+statuses.get(position).getAmount());
        ImageView imgreload = (ImageView) itemView.findViewById(R.id.imgReload);
        Log.d("stat", String.valueOf(statuses.get(position).getRecharge_status().equals("SUCCESS")));
        // Only the exact string "SUCCESS" gives a tick. Every other value, such as "success" or
        // "PENDING", gives a cross, so no third icon is used here. The recharge status must be
        // non-null, since equals is called on it.
        if( statuses.get(position).getRecharge_status().equals("SUCCESS")){
            status.setImageResource(R.mipmap.tick);
        }else {
            status.setImageResource(R.mipmap.cross);
        }
        date.setText(statuses.get(position).getDate());
        return itemView;
    }
}
