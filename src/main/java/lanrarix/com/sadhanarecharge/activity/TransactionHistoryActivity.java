/*
 * Turns eight parallel string lists from the intent, "list1" to "list8", into Transaction rows and
 * shows them in a ListView. Entry k of every list becomes one row: mobile, operator, amount,
 * status, operator transaction id, date, closing balance and commission. The row count comes from
 * the mobile list, so the other lists must be at least as long.
 */
package lanrarix.com.sadhanarecharge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Iterator;

import lanrarix.com.sadhanarecharge.R;
import lanrarix.com.sadhanarecharge.adapter.TransactionListAdapter;
import lanrarix.com.sadhanarecharge.extra.Transaction;

public class TransactionHistoryActivity extends AppCompatActivity {

    public ListView lvHomePage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_status);
        Intent intent = getIntent();
        // A missing extra returns null, and the iterator() call below then throws, which this
        // method does not catch.
        ArrayList<String> Mob_no = intent.getStringArrayListExtra("list1");
        ArrayList<String> Operator_name = intent.getStringArrayListExtra("list2");
        ArrayList<String> Rec_amt = intent.getStringArrayListExtra("list3");
        ArrayList<String> status = intent.getStringArrayListExtra("list4");
        ArrayList<String> Op_trid = intent.getStringArrayListExtra("list5");
        ArrayList<String> Date = intent.getStringArrayListExtra("list6");
        ArrayList<String> Closing_bal = intent.getStringArrayListExtra("list7");
        ArrayList<String> Earn_bal = intent.getStringArrayListExtra("list8");
        Iterator<String> itr1 = Mob_no.iterator();
        Iterator<String> itr2 = Operator_name.iterator();
        Iterator<String> itr3 = Rec_amt.iterator();
        Iterator<String> itr4= status.iterator();
        Iterator<String> itr5 = Op_trid.iterator();
        Iterator<String> itr6= Date.iterator();
        Iterator<String> itr7 = Closing_bal.iterator();
        Iterator<String> itr8 = Earn_bal.iterator();
        ArrayList<Transaction> arrayList=new ArrayList<Transaction>();
        Transaction transaction = null;
        // Only the mobile list controls the loop. If it has 3 entries, 3 rows are built; a shorter
        // list elsewhere makes its next() throw NoSuchElementException, and extra entries in other
        // lists are ignored.
        while (itr1.hasNext()) {
            // A new object per row is required because the list stores references; reusing one
            // object would make every row show the last values.
            transaction=new Transaction();
            // String.valueOf turns a null element into the text "null" instead of storing null.
            transaction.setMobile_no(String.valueOf(itr1.next()));
            transaction.setOperator(String.valueOf(itr2.next()));
            transaction.setRecharge_amount(String.valueOf(itr3.next()));
            transaction.setStatus(String.valueOf(itr4.next()));
            transaction.setOperator_tansaction_id(String.valueOf(itr5.next()));
            transaction.setDate(String.valueOf(itr6.next()));
            transaction.setClosing_balance(String.valueOf(itr7.next()));
            transaction.setEarn_commission(String.valueOf(itr8.next()));
            arrayList.add(transaction);
        }
        TransactionListAdapter transactionListAdapter =
                new TransactionListAdapter(getApplicationContext(),arrayList);
        lvHomePage = (ListView) findViewById(R.id.listtransaction);
        lvHomePage.setAdapter(transactionListAdapter);
    }
}
