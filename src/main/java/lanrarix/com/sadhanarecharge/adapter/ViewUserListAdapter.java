/*
 * Lists users with their username, name, mobile number and balance, one row per User in the list
 * given to the constructor. Each getView call inflates a fresh row and fills the four text views
 * from the user at that position. It also gives the row's button a click handler that opens the
 * balance transfer screen for that user. A callback type and setter let a caller store a listener
 * in customListner.
 */
package lanrarix.com.sadhanarecharge.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import lanrarix.com.sadhanarecharge.R;
import lanrarix.com.sadhanarecharge.activity.BalanaceTransferActivity;
import lanrarix.com.sadhanarecharge.extra.User;

public class ViewUserListAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    ArrayList<User> users;
    /**
     * These hold the views of the row built most recently, and each getView call replaces them.
     */
    public TextView username, name1, mobile_no,balance;
    public ViewUserListAdapter(Context context, ArrayList<User> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Callback type that takes a row position and the whole user list.
     */
    public interface customButtonListener {
        public void onButtonClickListner(int position, ArrayList<User> value);
    }

    public void setCustomButtonListner(customButtonListener listener) {
        this.customListner = listener;
    }
    customButtonListener customListner;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(
                R.layout.activity_view_user_list, parent, false);
        username = (TextView) itemView.findViewById(R.id.textUsername);
        name1 = (TextView) itemView.findViewById(R.id.textName);
        mobile_no = (TextView) itemView.findViewById(R.id.textMobile);
        balance = (TextView) itemView.findViewById(R.id.textBalanc);

        username.setText(users.get(position).getUsername());
        name1.setText(users.get(position).getName());
        mobile_no.setText(users.get(position).getMobilenumber());
        balance.setText(users.get(position).getBalance());

        Button btn = (Button)itemView.findViewById(R.id.addBalnce);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent is started from the application context, so FLAG_ACTIVITY_NEW_TASK is
                // set. The username is read from the list at click time and sent under the
                // "username" key.
                Intent intent = new Intent(context.getApplicationContext(),
                        BalanaceTransferActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("username", users.get(position).getUsername());
                context.getApplicationContext()
                        .startActivity(intent);
            }
        });
        return itemView;
    }

}
