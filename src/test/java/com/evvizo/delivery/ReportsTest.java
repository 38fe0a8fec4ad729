/*
 * Checks the figures and lists of the payments, received-credit, summary and notifications screens
 * against the test server's data. It also checks that clicking a period radio button fetches that
 * period's figures and shows them. Money is asserted as the screens format it, such as "AED 9.00".
 * A payment posted through the API during a test must show on a screen opened afterwards.
 */
package com.evvizo.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evvizo.delivery.Activity.AgencySummaryActivity;
import com.evvizo.delivery.Activity.BaseClass;
import com.evvizo.delivery.Activity.Booking_CompletedActivity;
import com.evvizo.delivery.Activity.NotificationActivity;
import com.evvizo.delivery.Activity.PaymentsActivity;
import com.evvizo.delivery.Activity.ReceivedCreditActivity;

import org.junit.Test;

/** Payments by period, received credit, the day's summary and the notifications. */
public class ReportsTest extends DeliveryTestSupport {

    /**
     * The period argument is the view id of a radio button. The method counts the requests so far,
     * clicks, and waits for at least one new request, then settles so the answer is on screen
     * before the caller asserts.
     */
    private void showPeriod(android.app.Activity screen, int period) {
        int asked = server.requests.size();
        click(screen, period);
        waitFor(() -> server.requests.size() > asked);
        settle();
    }

    @Test
    public void paymentFiguresFollowThePeriodAndRowsOpenTheOrder() {
        PaymentsActivity payments = open(PaymentsActivity.class);
        // The totals load asynchronously, so only the first figure is waited for; the figures read
        // next are asserted without waiting.
        waitFor(() -> text(payments, R.id.txt_totalsale).equals("AED 9.00"));
        assertEquals("AED 9.00", text(payments, R.id.txt_cash));
        assertEquals("6", text(payments, R.id.txt_bottleCount));
        showPeriod(payments, R.id.radio_thisweek);
        assertEquals("AED 9.00", text(payments, R.id.txt_totalsale));
        // Over the lifetime period the total sale of 109 is today's 9 in cash plus 100 sold on
        // credit.
        showPeriod(payments, R.id.radio_thislifetime);
        assertEquals("AED 109.00", text(payments, R.id.txt_totalsale));
        assertEquals("AED 100.00", text(payments, R.id.txt_credit));
        RecyclerView list = list(payments, R.id.recyclerview);
        assertEquals(2, list.getAdapter().getItemCount());
        // The second row's inner layout is the part that takes the click and opens the completed
        // order.
        row(list, 1).findViewById(R.id.linearlayout).performClick();
        assertTrue(follow(payments) instanceof Booking_CompletedActivity);

        clickText(payments, "View received credit");
        assertTrue(follow(payments) instanceof ReceivedCreditActivity);
    }

    @Test
    public void receivedCreditFollowsThePeriodAndListsTodaysPayment() throws Exception {
        ReceivedCreditActivity before = open(ReceivedCreditActivity.class);
        // The default period has no credit received, so the empty layout and its toast come first.
        waitFor(() -> before.findViewById(R.id.linearlayout_nodata).getVisibility() == View.VISIBLE);
        assertEquals("No received credit histories", toast());
        showPeriod(before, R.id.radio_thismonth);
        RecyclerView month = list(before, R.id.recycler_view);
        assertEquals("Priya Nair AED 25", text(row(month, 0), R.id.txt_name) + " " + text(row(month, 0), R.id.txt_amount));
        // Going back to today empties the month's list, so the same RecyclerView is checked for
        // zero rows.
        showPeriod(before, R.id.radio_today);
        assertEquals(View.VISIBLE, before.findViewById(R.id.linearlayout_nodata).getVisibility());
        assertEquals(0, month.getAdapter().getItemCount());

        // Posts a payment straight through the app's API, outside any screen, and requires the
        // server to accept it; a received-credit screen opened after that must list it as its
        // first row.
        assertTrue(BaseClass.getApi().addPayment("2", "1", "40", "100").execute().isSuccessful());
        ReceivedCreditActivity after = open(ReceivedCreditActivity.class);
        RecyclerView list = list(after, R.id.recycler_view);
        View payment = row(list, 0);
        assertEquals("Sara Ali", text(payment, R.id.txt_name));
        assertEquals("502223334", text(payment, R.id.txt_phone));
        assertEquals("AED 40", text(payment, R.id.txt_amount));
        assertEquals(View.GONE, after.findViewById(R.id.linearlayout_nodata).getVisibility());
    }

    @Test
    public void summaryShowsTheVansFigures() {
        AgencySummaryActivity summary = open(AgencySummaryActivity.class);
        // Only the van name is waited for; the other figures are read without waiting.
        waitFor(() -> text(summary, R.id.txt_van_name).equals("Blue Water Van 1"));
        assertEquals("DXB-A-12345", text(summary, R.id.txt_vehicle_number));
        assertEquals("40", text(summary, R.id.txt_initial_cans));
        assertEquals("AED 15.5", text(summary, R.id.txt_expenses));
        assertEquals("AED 9.00", text(summary, R.id.txt_totalsale));
        assertEquals("AED 9.00", text(summary, R.id.txt_total_cash));
        assertEquals("6", text(summary, R.id.txt_customer_cans));
        assertEquals("200", text(summary, R.id.txt_cans_in_hand));
    }

    @Test
    public void notificationsListThePurchaseOrders() {
        NotificationActivity notifications = open(NotificationActivity.class);
        RecyclerView list = list(notifications, R.id.recyclerview);
        View second = row(list, 1);
        assertEquals("Blue Water Van 2", text(second, R.id.txt_order_number));
        assertEquals("Desert Pure Water LLC", text(second, R.id.txt_address));
    }
}
