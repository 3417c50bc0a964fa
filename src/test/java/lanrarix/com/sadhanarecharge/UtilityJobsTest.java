/*
 * Drives the utility-bill flow end to end. payBill logs in, opens the utility screen from home,
 * picks a provider row on one tab, fills in the number and amount, pays, and returns the screen
 * that follows. Each test then checks the shown status and the retailer's balance.
 */
package lanrarix.com.sadhanarecharge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;

import lanrarix.com.sadhanarecharge.activity.ElectricityBillActivity;
import lanrarix.com.sadhanarecharge.activity.MainActivity;
import lanrarix.com.sadhanarecharge.activity.PayuSuccessActivity;
import portal.PortalStub;

public class UtilityJobsTest extends PortalJobTest {

    /** Opens utility bills from home and pays amount to the provider at row of tab. */
    private static PayuSuccessActivity payBill(int tab, int row, String provider) throws Exception {
        login();
        click(start(MainActivity.class), R.id.btnUtility);
        // The tab is chosen by index; the tests pass 0 for electricity and 1 for gas.
        ListView list = (ListView) page(follow(), tab).findViewById(R.id.list1);
        shadowOf(list).performItemClick(row);
        ElectricityBillActivity bill = follow();
        // Checking the provider name before paying catches a wrong tab or row before any payment
        // is made.
        assertEquals(provider, text(bill, R.id.textServiceProvider));
        type(bill, R.id.editNumber, "110022334455");
        type(bill, R.id.editAmount, "1000");
        press(bill, "Pay Bill");
        return follow();
    }

    @Test
    public void electricityBillFromElectricityTabIsPaidAndDebited() throws Exception {
        PayuSuccessActivity result = payBill(0, 1, "BSES Rajdhani");
        assertEquals("SUCCESS", text(result, R.id.textStatus));
        assertEquals("Number : 110022334455", text(result, R.id.textNumber));
        // The balance is read from the portal server's own state, so this checks the debit it
        // recorded rather than anything the screen shows.
        assertEquals("4006.00", PortalStub.balance(RETAILER));
    }

    @Test
    public void gasBillFromGasTabIsPaidAndDebited() throws Exception {
        assertEquals("SUCCESS", text(payBill(1, 0, "Mahanagar Gas"), R.id.textStatus));
        assertEquals("4007.00", PortalStub.balance(RETAILER));
    }
}
