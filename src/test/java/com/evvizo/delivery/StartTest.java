/*
 * Covers login from a logged-out state and the buttons of the orders home. A right code and
 * password store the van's id as UserId and lead to the orders home. A missing field is refused on
 * the screen before any request is sent. A wrong password keeps the screen open and leaves UserId
 * empty.
 */
package com.evvizo.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evvizo.delivery.Activity.AgencySummaryActivity;
import com.evvizo.delivery.Activity.BaseClass;
import com.evvizo.delivery.Activity.CustomersListingActivity;
import com.evvizo.delivery.Activity.LoginActivity;
import com.evvizo.delivery.Activity.NewSaleActivity;
import com.evvizo.delivery.Activity.NotificationActivity;
import com.evvizo.delivery.Activity.OrdersActivity;
import com.evvizo.delivery.Activity.PaymentsActivity;
import com.evvizo.delivery.Activity.ProfileActivity;

import org.junit.Test;

/** The launcher's login and the orders home that opens every screen. */
public class StartTest extends DeliveryTestSupport {

    /**
     * Clears the stored UserId before opening login, so each test starts logged out.
     */
    private LoginActivity loggedOut() {
        new BaseClass().setSharedPreferance(context, "UserId", "");
        return open(LoginActivity.class);
    }

    @Test
    public void rightCodeAndPasswordOpenTheOrdersHome() {
        LoginActivity login = loggedOut();
        type(login, R.id.et_agency_code, "VAN01");
        type(login, R.id.et_password, "water123");
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        // The id stored after login is the agency id from the server's answer, 1 for this van.
        assertEquals("1", new BaseClass().getSharedPreferance(context, "UserId", ""));
        assertTrue(follow(login) instanceof OrdersActivity);
    }

    @Test
    public void wrongPasswordStaysWithAToastAndEmptyFieldSendsNothing() {
        LoginActivity login = loggedOut();
        type(login, R.id.et_agency_code, "VAN01");
        click(login, R.id.btn_login);
        assertEquals("Please enter password", toast());
        type(login, R.id.et_agency_code, "");
        type(login, R.id.et_password, "water123");
        click(login, R.id.btn_login);
        assertEquals("Please enter agency code", toast());
        // Settles before checking that neither refused attempt reached the server.
        settle();
        assertTrue(server.requests.isEmpty());

        type(login, R.id.et_agency_code, "VAN01");
        type(login, R.id.et_password, "wrong");
        click(login, R.id.btn_login);
        // The wrong password does reach the server, so its toast is waited for.
        waitFor(() -> "Invalid agency code or password".equals(toast()));
        assertFalse(login.isFinishing());
        assertEquals("", new BaseClass().getSharedPreferance(context, "UserId", ""));
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        OrdersActivity home = open(OrdersActivity.class);
        Object[][] buttons = {{"New sale", NewSaleActivity.class}, {"Customers", CustomersListingActivity.class},
                {"Payments", PaymentsActivity.class}, {"Summary", AgencySummaryActivity.class},
                {"Profile", ProfileActivity.class}, {"Notifications", NotificationActivity.class}};
        // Each button is clicked on the same home screen in turn, and the next started activity
        // must be exactly the listed class, not a subclass.
        for (Object[] button : buttons) {
            clickText(home, (String) button[0]);
            Activity next = follow(home);
            assertEquals(button[1], next.getClass());
        }
    }
}
