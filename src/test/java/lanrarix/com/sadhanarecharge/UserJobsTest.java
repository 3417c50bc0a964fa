/*
 * Checks the user management screens, reached from home, against PortalStub. These are the
 * downline list, adding a user, fund transfer and its report, balance requests and support
 * details. It also checks what happens when the portal is down or a reply arrives after its screen
 * has closed. Balances start at 5000.00 for the retailer and 500.00 for the one downline user.
 */
package lanrarix.com.sadhanarecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import lanrarix.com.sadhanarecharge.activity.BalanaceTransferActivity;
import lanrarix.com.sadhanarecharge.activity.BalanceRequestActivity;
import lanrarix.com.sadhanarecharge.activity.MainActivity;
import lanrarix.com.sadhanarecharge.activity.SupportActivity;
import lanrarix.com.sadhanarecharge.activity.UserManagenetActivity;
import portal.PortalStub;

public class UserJobsTest extends PortalJobTest {

    private static UserManagenetActivity openUsers() throws Exception {
        click(start(MainActivity.class), R.id.btnUsers);
        return follow();
    }

    /**
     * Builds a fresh row view at position and returns the text of the view with the given id.
     */
    private static String field(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void viewUsersListsDownlineWithBalances() throws Exception {
        login();
        ListView list = (ListView) openUsers().findViewById(R.id.listuser);
        // The stub starts with a single downline user.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("5000693", field(list, 0, R.id.textUsername));
        assertEquals("500.00", field(list, 0, R.id.textBalanc));
    }

    private static void fillInUser(UserManagenetActivity users) {
        // Tab 1 of the users screen holds the add-user form.
        page(users, 1);
        type(users, R.id.editText9, "Meena Shah");
        type(users, R.id.editText12, "meena@mail.example");
        type(users, R.id.editText13, "9822233344");
    }

    @Test
    public void addUserShowsPortalMessageAndListsTheUserAndEmptyFieldIsRefused() throws Exception {
        login();
        UserManagenetActivity users = openUsers();
        page(users, 1);
        // Pressing add with the form empty is refused before anything is sent.
        click(users, R.id.buttonAddUser);
        assertEquals("Enter Username", toast());
        fillInUser(users);
        click(users, R.id.buttonAddUser);
        // The portal gives the new user the next id, 5000694. Afterwards the app returns home and
        // the list grows to two.
        assertTrue(toast(), toast().startsWith("User registered. User ID: 5000694"));
        assertTrue(follow() instanceof MainActivity);
        assertEquals(2, ((ListView) openUsers().findViewById(R.id.listuser)).getAdapter().getCount());
    }

    @Test
    public void addUserWhilePortalIsDownSaysItFailed() throws Exception {
        login();
        UserManagenetActivity users = openUsers();
        fillInUser(users);
        // The portal goes down after the form is filled, so only the add call fails.
        PortalStub.down();
        click(users, R.id.buttonAddUser);
        assertEquals("Registration failed, try again", toast());
    }

    @Test
    public void addUserReplyAfterTheScreenWasLeftIsDropped() throws Exception {
        login();
        click(start(MainActivity.class), R.id.btnUsers);
        // Builds the screen by hand so the test holds its controller and can destroy it.
        ActivityController<UserManagenetActivity> controller = Robolectric.buildActivity(UserManagenetActivity.class, nextIntent()).setup();
        idle();
        fillInUser(controller.get());
        // Clicks without running the looper, so the reply is still queued when the screen is
        // destroyed.
        controller.get().findViewById(R.id.buttonAddUser).performClick();
        controller.pause().stop().destroy();
        // Delivers the queued reply after destruction; the test passes as long as this does not
        // throw.
        idle();
        // The user was still added at the portal even though the screen never showed the reply.
        assertTrue(portal("ViewAllUserDetails?Upline_Id=" + RETAILER).contains("Meena Shah"));
    }

    private static BalanaceTransferActivity transferScreen() throws Exception {
        ListView list = (ListView) openUsers().findViewById(R.id.listuser);
        // The add-balance button on row 0 opens the transfer screen for that user.
        list.getAdapter().getView(0, null, list).findViewById(R.id.addBalnce).performClick();
        return follow();
    }

    @Test
    public void fundTransferFromUserRowMovesBalanceAndShowsInTransferReport() throws Exception {
        login();
        BalanaceTransferActivity transfer = transferScreen();
        // The recipient field is prefilled with the row's user id.
        assertEquals("5000693", text(transfer, R.id.editPhone));
        type(transfer, R.id.editText11, "200");
        press(transfer, "Transfer");
        assertEquals("Fund Transfer Successfully", toast());
        // 200 moves from the retailer to the user: 5000.00 becomes 4800.00, and 500.00 becomes
        // 700.00.
        assertEquals("4800.00", PortalStub.balance(RETAILER));
        assertEquals("700.00", PortalStub.balance("5000693"));

        // After a transfer the app returns to the users screen; tab 2 is the transfer report.
        UserManagenetActivity users = follow();
        ListView report = (ListView) page(users, 2).findViewById(R.id.listtransaction);
        assertEquals("5000693", field(report, 0, R.id.txtUserName));
        // The closing balance column shows the sender's new balance, and the current balance
        // column shows the receiver's.
        assertEquals("Rs.4800.00", field(report, 0, R.id.textClosBal));
        assertEquals("Rs.700.00", field(report, 0, R.id.textCurentBal));

        // Opening the date picker and cancelling leaves the date fields as they were; Go still
        // lists the transfer.
        click(users, R.id.etxt_fromdate);
        ShadowDialog.getLatestDialog().cancel();
        click(users, R.id.go);
        assertEquals(View.VISIBLE, report.getVisibility());
        assertEquals(1, report.getAdapter().getCount());
    }

    @Test
    public void fundTransferSendsPasswordThatAQueryMustEncode() throws Exception {
        // The password is changed at the portal first and contains "&", so the transfer must
        // encode it.
        loginWith("ret&1234");
        BalanaceTransferActivity transfer = transferScreen();
        type(transfer, R.id.editText11, "200");
        press(transfer, "Transfer");
        assertEquals("Fund Transfer Successfully", toast());
    }

    @Test
    public void fundTransferWhilePortalIsDownSaysNotSuccessful() throws Exception {
        login();
        BalanaceTransferActivity transfer = transferScreen();
        PortalStub.down();
        type(transfer, R.id.editText11, "200");
        press(transfer, "Transfer");
        assertEquals("Fund Transfer Not Successfully", toast());
    }

    @Test
    public void usersAndTransferReportWhilePortalIsDownSayTheyCouldNotLoad() throws Exception {
        login();
        // The portal is down before the screen opens, so both the user list and the report tab
        // fail, each with its own toast.
        PortalStub.down();
        UserManagenetActivity users = openUsers();
        assertEquals("Could not load users, try again", toast());
        page(users, 2);
        assertEquals("Could not load data, try again", toast());
    }

    @Test
    public void fundTransferAboveBalanceMovesNothing() throws Exception {
        login();
        BalanaceTransferActivity transfer = transferScreen();
        // 5000.01 is 0.01 above the retailer's balance, so the transfer fails and the receiver
        // keeps 500.00.
        type(transfer, R.id.editText11, "5000.01");
        press(transfer, "Transfer");
        assertEquals("Fund Transfer Not Successfully", toast());
        assertEquals("500.00", PortalStub.balance("5000693"));
    }

    @Test
    public void balanceRequestFromHomeSendsAmount() throws Exception {
        login();
        click(start(MainActivity.class), R.id.btnBalanceRequest);
        BalanceRequestActivity request = follow();
        type(request, R.id.editReqAmt, "100");
        click(request, R.id.button7);
        assertEquals("Balance Request Sended Successfully", toast());
        // After a request the app moves on to the users screen.
        assertTrue(follow() instanceof UserManagenetActivity);
    }

    @Test
    public void supportFromHomeShowsPortalEmailAndMobile() throws Exception {
        login();
        click(start(MainActivity.class), R.id.btnSupport);
        SupportActivity support = follow();
        // The support email and mobile shown come from the portal.
        assertEquals("support@topup-portal.example", text(support, R.id.textSupEmail));
        assertEquals("9876543210", text(support, R.id.textSupMobile));
    }
}
