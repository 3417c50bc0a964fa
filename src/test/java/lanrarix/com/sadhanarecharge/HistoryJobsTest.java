/*
 * Checks the recharge history, status search, complaint, discount and transaction history screens
 * after recharges are made through the payment screen. Each recharge goes through CheckOutActivity
 * with the extras the operator screens would pass, and its result intent is consumed at once. This
 * keeps later follow() calls on the screens the test opens. Lists are read by asking their
 * adapters for fresh row views.
 */
package lanrarix.com.sadhanarecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import lanrarix.com.sadhanarecharge.activity.CheckOutActivity;
import lanrarix.com.sadhanarecharge.activity.ComplainActivity;
import lanrarix.com.sadhanarecharge.activity.MainActivity;
import lanrarix.com.sadhanarecharge.activity.TabPageActivity;
import lanrarix.com.sadhanarecharge.activity.TransactionHistoryActivity;

public class HistoryJobsTest extends PortalJobTest {

    /** Recharges number through the payment screen, as the recharge flow does. */
    private static void recharge(String number, String amount) {
        // These extras are what CheckOutActivity reads; the operator code and logo are fixed, and
        // only the number and amount vary.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckOutActivity.class)
                .putExtra("operator_code", "AT").putExtra("service_provider", "Airtel")
                .putExtra("flag", new int[]{R.mipmap.airtel}).putExtra("position", 0)
                .putExtra("number", number).putExtra("amount", amount);
        press(start(CheckOutActivity.class, intent), "Pay");
        // Pops the result screen's intent so the next follow() opens the screen the test asked
        // for.
        nextIntent();
    }

    private static TabPageActivity openPrepaid() throws Exception {
        // Taps Prepaid on home and opens the tab screen it starts.
        click(start(MainActivity.class), R.id.btnPrepaid);
        return follow();
    }

    /**
     * Builds the row view straight from the adapter with no recycled view, so it works whether or
     * not the list has been laid out.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Returns the resource id the row's image drawable was created from, so status icons can be
     * compared with R.mipmap ids.
     */
    private static int icon(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Opens the field's date picker, sets the date, presses OK and runs the main looper. The month
     * is zero-based, so (2020, 0, 1) shows as "1-1-2020".
     */
    private static void pickDate(Activity activity, int field, int year, int month, int day) {
        click(activity, field);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void historyTabListsTodaysRechargesAndPickedRangeIsSent() throws Exception {
        login();
        // The 100 recharge succeeds; the 9000 one exceeds the 5000.00 balance and fails. Both rows
        // are still listed, with a tick and a cross.
        recharge("9800011111", "100");
        recharge("9800011111", "9000");
        TabPageActivity tabs = openPrepaid();
        ListView list = (ListView) page(tabs, 1).findViewById(R.id.listtransaction);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(R.mipmap.tick, icon(row(list, 0), R.id.imgStatus));
        // The closing balance after the successful 100 recharge is 4902.50.
        assertEquals("Closing Balance: 4902.50", ((TextView) row(list, 0).findViewById(R.id.txtClosingBal)).getText().toString());
        assertEquals(R.mipmap.cross, icon(row(list, 1), R.id.imgStatus));

        // A range in 2020 holds none of today's recharges, so the screen shows a toast and hides
        // the list.
        pickDate(tabs, R.id.etxt_fromdate, 2020, 0, 1);
        pickDate(tabs, R.id.etxt_todate, 2020, 0, 2);
        assertEquals("1-1-2020", text(tabs, R.id.etxt_fromdate));
        click(tabs, R.id.go);
        assertEquals("Data does not exist", toast());
        assertEquals(View.INVISIBLE, list.getVisibility());

        // Choosing today for both ends brings both rows back and makes the list visible again.
        Calendar today = Calendar.getInstance();
        pickDate(tabs, R.id.etxt_fromdate, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        pickDate(tabs, R.id.etxt_todate, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        click(tabs, R.id.go);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void statusSearchListsThatCustomerNumbersRecharges() throws Exception {
        login();
        recharge("9800011111", "100");
        recharge("9800022222", "50");
        // Two of the three recharges go to the same number, so that search lists two rows; row 1
        // is the later 20 recharge.
        recharge("9800011111", "20");
        TabPageActivity tabs = openPrepaid();
        ListView list = (ListView) page(tabs, 2).findViewById(R.id.listtransactionstatus);
        type(tabs, R.id.editcust_no, "9800011111");
        click(tabs, R.id.search);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Rs.20.00", ((TextView) row(list, 1).findViewById(R.id.txtRechargeAmt)).getText().toString());

        // A number with no recharges gives the toast. The next successful search must show the
        // list again, with one row.
        type(tabs, R.id.editcust_no, "9800099999");
        click(tabs, R.id.search);
        assertEquals("Data does not exist", toast());
        type(tabs, R.id.editcust_no, "9800022222");
        click(tabs, R.id.search);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void complaintFromHistoryRowShowsInComplainStatusTab() throws Exception {
        login();
        recharge("9800011111", "100");
        ListView history = (ListView) page(openPrepaid(), 1).findViewById(R.id.listtransaction);
        // The reload icon on a history row opens the complaint screen for that row's ptid.
        row(history, 0).findViewById(R.id.imgReload).performClick();
        ComplainActivity complain = follow();
        assertEquals("Ptid : 1001", text(complain, R.id.textTrid));
        // An empty complaint is refused before anything is sent.
        press(complain, "Send Complain");
        assertEquals("Enter Complain", toast());
        type(complain, R.id.editComplain, "Not credited");
        press(complain, "Send Complain");
        assertEquals("Complaint registered for Ptid 1001", toast());

        // Opens a fresh prepaid tab screen, so the complaint status tab at index 3 loads after the
        // complaint exists.
        ListView list = (ListView) page(openPrepaid(), 3).findViewById(R.id.list1);
        assertEquals("Ptid : 1001\nNot credited\nStatus : PENDING", list.getAdapter().getItem(0));
    }

    @Test
    public void discountTabOfReportsListsCommissionRates() throws Exception {
        login();
        click(start(MainActivity.class), R.id.btnReport);
        // The reports screen's tab 1 lists commission rates, one "name : rate%" item per operator.
        ListView list = (ListView) page(follow(), 1).findViewById(R.id.list1);
        assertEquals(59, list.getAdapter().getCount());
        assertEquals("Airtel : 2.50%", list.getAdapter().getItem(1));
    }

    @Test
    public void transactionHistoryFromHomeListsTodaysRecharges() throws Exception {
        login();
        recharge("9800011111", "100");
        click(start(MainActivity.class), R.id.btnHistory);
        TransactionHistoryActivity activity = follow();
        ListView list = (ListView) activity.findViewById(R.id.listtransaction);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("9800011111", ((TextView) row(list, 0).findViewById(R.id.txtUserName)).getText().toString());
        // The operator transaction id is shown with an "Op_Tid: " prefix.
        assertTrue(((TextView) row(list, 0).findViewById(R.id.txtOp_trans_id)).getText().toString().startsWith("Op_Tid: OP"));
    }
}
