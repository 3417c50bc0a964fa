/*
 * Shows a list of balance transfers for an AdapterView, one row per BalanceTransfer. The row count
 * and items are read straight from the list passed to the constructor, so that list is shared with
 * the caller. Each getView call inflates a fresh row and fills it from the transfer at that
 * position.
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
import lanrarix.com.sadhanarecharge.extra.BalanceTransfer;

public class BalanceReportListAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    ArrayList<BalanceTransfer> transfers;
    /**
     * These hold the text views of the row built most recently, and each getView call overwrites
     * them.
     */
    public TextView username,date,transfer_amt,closing_balance,user_curnt_bal;
    public BalanceReportListAdapter(Context context, ArrayList<BalanceTransfer> transfers) {
        this.context = context;
        this.transfers = transfers;
    }

    @Override
    public int getCount() {
        return transfers.size();
    }

    @Override
    public Object getItem(int position) {
        return transfers.get(position);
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
        View itemView = inflater.inflate(
                R.layout.activity_balance_transfer_report_list, parent, false);
        username = (TextView) itemView.findViewById(R.id.txtUserName);
        date = (TextView) itemView.findViewById(R.id.txtDate);
        transfer_amt = (TextView) itemView.findViewById(R.id.textTransAmt);
        closing_balance = (TextView) itemView.findViewById(R.id.textClosBal);
        user_curnt_bal = (TextView) itemView.findViewById(R.id.textCurentBal);
        username.setText(transfers.get(position).getTousername());
        date.setText(transfers.get(position).getDate());
        // Amounts get a "Rs." prefix by string concatenation, so a transfer of 250 shows as
        // "Rs.250". The sender's post-transfer balance goes in the closing balance field and the
        // recipient's in the current balance field.
        transfer_amt.setText("Rs."+transfers.get(position).getTransferamt());
        closing_balance.setText("Rs."+transfers.get(position).getFromidpostbalance());
        user_curnt_bal.setText("Rs."+transfers.get(position).getToidpostbalance());
        return itemView;
    }
}
