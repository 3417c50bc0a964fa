/*
 * Checks the recharge flow from the home buttons through the operator list, the number and amount
 * screen, checkout and the result screen. It also checks the balance the portal keeps afterwards.
 * chooseOperator and pay each follow the screens the app starts, in order. All figures start from
 * the stub's 5000.00 balance.
 */
package lanrarix.com.sadhanarecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;

import lanrarix.com.sadhanarecharge.activity.CheckOutActivity;
import lanrarix.com.sadhanarecharge.activity.MainActivity;
import lanrarix.com.sadhanarecharge.activity.MobileRecharge;
import lanrarix.com.sadhanarecharge.activity.PayuSuccessActivity;
import lanrarix.com.sadhanarecharge.activity.TabPageActivity;
import lanrarix.com.sadhanarecharge.extra.RoundImage;
import portal.PortalStub;

public class RechargeJobsTest extends PortalJobTest {

    /** Opens a service from home and taps its operator at row; returns the recharge screen. */
    private static MobileRecharge chooseOperator(int button, int row) throws Exception {
        // Logs in first, so each call, including each loop pass in the table test, starts from a
        // fresh session.
        login();
        click(start(MainActivity.class), button);
        TabPageActivity tabs = follow();
        ListView list = (ListView) tabs.findViewById(R.id.list1);
        // Creates the list's child views, so the row's image can be checked and the row clicked.
        shadowOf(list).populateItems();
        // Every operator row must show its logo wrapped as a RoundImage.
        assertTrue(((ImageView) list.getChildAt(row).findViewById(R.id.imagview)).getDrawable() instanceof RoundImage);
        shadowOf(list).performItemClick(row);
        return follow();
    }

    /** Fills in the number and amount and pays; returns the result screen. */
    private static PayuSuccessActivity pay(MobileRecharge recharge, String amount) throws Exception {
        // The number is fixed; only the amount varies between tests.
        type(recharge, R.id.editNumber, "9876500001");
        type(recharge, R.id.editAmount, amount);
        press(recharge, "Proceed");
        CheckOutActivity checkOut = follow();
        press(checkOut, "Pay");
        return follow();
    }

    private static Integer logo(MobileRecharge recharge) {
        // The resource id the operator logo on the recharge screen was created from.
        return shadowOf(((ImageView) recharge.findViewById(R.id.imgOperator)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void prepaidRechargeFromHomeSucceedsAndDebitsPortalBalance() throws Exception {
        MobileRecharge recharge = chooseOperator(R.id.btnPrepaid, 1);
        // Row 1 of the prepaid list is the operator expected here.
        assertEquals("Airtel", text(recharge, R.id.textServiceProvider));
        assertEquals(R.mipmap.airtel, (int) logo(recharge));
        PayuSuccessActivity result = pay(recharge, "100");
        assertEquals("SUCCESS", text(result, R.id.textStatus));
        assertTrue(text(result, R.id.textTid).matches("TID : \\d+"));
        assertEquals("Amount : 100", text(result, R.id.textAmount));
        // The retailer's portal balance falls from 5000.00 to 4902.50, a debit of 97.50 for the
        // 100 recharge.
        assertEquals("4902.50", PortalStub.balance(RETAILER));
    }

    @Test
    public void postpaidDthAndDataCardListTheirOperatorsWithOwnLogosAndRechargeTheTappedOne() throws Exception {
        // Each case gives the home button, the row to tap, the expected logo and the operator code
        // that must reach the recharge screen.
        Object[][] cases = {
                {R.id.btnPostpaid, 13, R.mipmap.vodafone, "VFP"},
                {R.id.btnDth, 4, R.mipmap.tatasky, "TSKY"},
                {R.id.btnDataCard, 4, R.mipmap.tataphoton, "TPH"}};
        for (Object[] c : cases) {
            MobileRecharge recharge = chooseOperator((Integer) c[0], (Integer) c[1]);
            assertEquals(c[2], logo(recharge));
            assertEquals(c[3], recharge.getIntent().getStringExtra("operator_code"));
            assertEquals("SUCCESS", text(pay(recharge, "50"), R.id.textStatus));
        }
    }

    @Test
    public void rechargeSendsPasswordThatAQueryMustEncode() throws Exception {
        MobileRecharge recharge = chooseOperator(R.id.btnPrepaid, 1);
        // The password is changed after the recharge screen is open, so paying uses the new one.
        // An unencoded "&" would split the query.
        loginWith("ret&1234");
        assertEquals("SUCCESS", text(pay(recharge, "100"), R.id.textStatus));
    }

    @Test
    public void amountAboveBalanceFailsWithoutDebitAndEmptyAmountIsRefused() throws Exception {
        // Proceeding with no amount is refused with a toast, and the same screen is then used to
        // pay.
        MobileRecharge recharge = chooseOperator(R.id.btnPrepaid, 0);
        type(recharge, R.id.editNumber, "9876500001");
        press(recharge, "Proceed");
        assertEquals("Enter Amount", toast());
        // 6000 is above the 5000.00 balance, so the recharge fails and the portal balance stays
        // unchanged.
        assertEquals("FAILED", text(pay(recharge, "6000"), R.id.textStatus));
        assertEquals("5000.00", PortalStub.balance(RETAILER));
    }
}
