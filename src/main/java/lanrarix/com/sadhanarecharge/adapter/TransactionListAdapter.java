/*
 * Lists recharge transactions, one row per Transaction in the list given to the constructor. Each
 * getView call inflates a fresh row and fills its text views from the transaction at that
 * position. It picks a status icon from the status string and wires a reload icon that opens the
 * complaint screen for that transaction. The click handler reads the shared list again at click
 * time, so it uses whatever transaction sits at that position then.
 */
package lanrarix.com.sadhanarecharge.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import lanrarix.com.sadhanarecharge.R;
import lanrarix.com.sadhanarecharge.activity.ComplainActivity;
import lanrarix.com.sadhanarecharge.extra.Transaction;

public class TransactionListAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    ArrayList<Transaction> transactions;
    /**
     * These hold the views of the row built most recently, and each getView call replaces them.
     */
    public TextView mobile_no, operator, recharge_amount,closing_balance,date,earn_commission,operator_tansaction_id;
    public ImageView status;
    TextView ptid;
    public TransactionListAdapter(Context context, ArrayList<Transaction> transactions) {
        this.context = context;
        this.transactions = transactions;
    }

    @Override
    public int getCount() {
        return transactions.size();
    }

    @Override
    public Object getItem(int position) {
        return transactions.get(position);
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
                R.layout.activity_transaction_list, parent, false);
        mobile_no = (TextView) itemView.findViewById(R.id.txtUserName);
        operator = (TextView) itemView.findViewById(R.id.txtOperator);
        recharge_amount = (TextView) itemView.findViewById(R.id.txtRechargeAmt);
        status = (ImageView) itemView.findViewById(R.id.imgStatus);
        ptid = (TextView) itemView.findViewById(R.id.txtptid);
        operator_tansaction_id = (TextView) itemView.findViewById(R.id.txtOp_trans_id);
        date = (TextView) itemView.findViewById(R.id.txtDate);
        closing_balance = (TextView) itemView.findViewById(R.id.txtClosingBal);
        earn_commission = (TextView)  itemView.findViewById(R.id.txtEarnCommission);
        ptid.setText("Ptid : "+transactions.get(position).getPtid());
        mobile_no.setText(transactions.get(position).getMobile_no());
        operator.setText(transactions.get(position).getOperator());
        recharge_amount.setText("Rs."+transactions.get(position).getRecharge_amount());
        // The status must be non-null here and below, since equals is called on it.
        Log.d("stat", String.valueOf(transactions.get(position).getStatus().equals("SUCCESS")));
        ImageView imgreload = (ImageView) itemView.findViewById(R.id.imgReload);
        imgreload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent is started from the application context, which has no task of its
                // own, so FLAG_ACTIVITY_NEW_TASK is set. The transaction's ptid is sent under the
                // "trid" key.
                Intent intent = new Intent(context.getApplicationContext(),
                        ComplainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("trid",transactions.get(position).getPtid());
                context.getApplicationContext()
                        .startActivity(intent);
            }
        });
        imgreload.setImageResource(R.mipmap.reload);
        // Matching is exact and case-sensitive. "SUCCESS" shows a tick, and "FAIL", "FAILURE" or
        // "FAILED" show a cross. Any other value, such as "success" or "PENDING", shows the
        // pending icon.
        if( transactions.get(position).getStatus().equals("SUCCESS")){
            status.setImageResource(R.mipmap.tick);
        }else if(transactions.get(position).getStatus().equals("FAIL") || transactions.get(position).getStatus().equals("FAILURE") || transactions.get(position).getStatus().equals("FAILED")){
            status.setImageResource(R.mipmap.cross);
        }else {
            status.setImageResource(R.mipmap.pending);
        }
        operator_tansaction_id.setText("Op_Tid: "+transactions.get(position).getOperator_tansaction_id());
        date.setText(transactions.get(position).getDate());
        closing_balance.setText("Closing Balance: "+transactions.get(position).getClosing_balance());
        earn_commission.setText("Earn Commission: "+transactions.get(position).getEarn_commission());

        return itemView;
    }
}
