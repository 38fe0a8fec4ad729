/*
 * Covers the orders home, whose radio buttons switch one RecyclerView between the new, accepted
 * and completed lists fetched from the server. It also covers the order screens opened from a row
 * or by an order_id extra. shown records the request count before clicking and reads the list only
 * after a new fetch has gone out and settled. Other tests check each row's own tint and icon after
 * switching lists, paging from the last row, and the completion dialog's cash and credit
 * arithmetic. One test checks that location fixes are posted and stop after the screen is
 * destroyed.
 */
package com.evvizo.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvizo.delivery.Activity.BaseClass;
import com.evvizo.delivery.Activity.Booking_AcceptedActivity;
import com.evvizo.delivery.Activity.Booking_CompletedActivity;
import com.evvizo.delivery.Activity.Booking_NewOrdersActivity;
import com.evvizo.delivery.Activity.CustomerDetailsActivity;
import com.evvizo.delivery.Activity.OrdersActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The order lists, a new order's accept and reject, an accepted order's completion. */
public class OrdersTest extends DeliveryTestSupport {

    /** The order numbers that a view of the orders home lists, once loaded. */
    private List<String> shown(OrdersActivity home, int view, int expectedRows) {
        // Waiting for the request count to grow proves the click started a fetch, and the settle
        // lets its reply replace the old rows before they are counted.
        int asked = server.requests.size();
        click(home, view);
        waitFor(() -> server.requests.size() > asked);
        settle();
        RecyclerView list = list(home, R.id.recyclerview);
        assertEquals(expectedRows, list.getAdapter().getItemCount());
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < expectedRows; i++) {
            numbers.add(text(row(list, i), R.id.txt_number));
        }
        return numbers;
    }

    /**
     * The home opens on the new list, which holds two orders; the matching row's linearlayout is
     * what starts the order screen.
     */
    private Booking_NewOrdersActivity openNewOrder(String number) {
        OrdersActivity home = open(OrdersActivity.class);
        RecyclerView list = list(home, R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        for (int i = 0; i < 2; i++) {
            View row = row(list, i);
            // Rows show the number with a "# " prefix, while the order screen shows it bare.
            if (text(row, R.id.txt_number).equals("# " + number)) {
                row.findViewById(R.id.linearlayout).performClick();
            }
        }
        Booking_NewOrdersActivity order = (Booking_NewOrdersActivity) follow(home);
        waitFor(() -> text(order, R.id.txt_order_number).equals(number));
        return order;
    }

    @Test
    public void acceptedNewOrderMovesFromNewToAccepted() {
        Booking_NewOrdersActivity order = openNewOrder("1001");
        assertEquals("John Smith", text(order, R.id.txt_customer));
        assertEquals("5 Gallon Bottle", text(row(list(order, R.id.recyclerview), 0), R.id.txt_pdtname));
        click(order, R.id.btn_accept);
        waitFor(order::isFinishing);
        OrdersActivity home = (OrdersActivity) follow(order);
        // After accepting, 1002 is the only new order left, and the accepted list has grown to
        // four rows with 1001 among them.
        assertEquals(List.of("# 1002"), shown(home, R.id.radio_new, 1));
        assertTrue(shown(home, R.id.radio_accepted, 4).contains("# 1001"));
    }

    @Test
    public void rejectedOrderLeavesTheNewList() {
        Booking_NewOrdersActivity order = openNewOrder("1002");
        click(order, R.id.btn_reject);
        waitFor(order::isFinishing);
        assertEquals(List.of("# 1001"), shown((OrdersActivity) follow(order), R.id.radio_new, 1));
    }

    @Test
    public void acceptedOrderOlderThanAnHourIsSentBackAsPending() {
        OrdersActivity home = open(OrdersActivity.class);
        List<String> accepted = shown(home, R.id.radio_accepted, 3);
        // Three accepted orders are listed in this order, and row 2, 1003, carries the #FF6633
        // tint.
        assertEquals(List.of("# 1004", "# 1008", "# 1003"), accepted);
        View lateRow = row(list(home, R.id.recyclerview), 2);
        assertEquals(Color.parseColor("#FF6633"), colour(lateRow, R.id.txt_number));
        waitFor(() -> server.requests.contains("android/van/orders/resendPendingRequest"));
        settle();
        row(list(home, R.id.recyclerview), 2);
        settle();
        // Binding row 2 again with row() must not send a second request, so the resend happens
        // exactly once.
        assertEquals(1, Collections.frequency(server.requests, "android/van/orders/resendPendingRequest"));
        // 1003 now shows in the new list as a pending order, with its name tinted #f2e70c.
        assertTrue(shown(home, R.id.radio_new, 3).contains("# 1003"));
        View pending = row(list(home, R.id.recyclerview), 2);
        assertEquals("# 1003", text(pending, R.id.txt_number));
        assertEquals(Color.parseColor("#f2e70c"), colour(pending, R.id.txt_name));
    }

    private static int colour(View row, int id) {
        return ((TextView) row.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void switchedListsShowEachRowsOwnTintAndIcon() {
        OrdersActivity home = open(OrdersActivity.class);
        // A freshly inflated booking_item gives the layout's default colour, so a tint carried
        // over from a reused row would show as a mismatch.
        int plain = colour(View.inflate(home, R.layout.booking_item, null), R.id.txt_number);
        RecyclerView list = list(home, R.id.recyclerview);
        assertEquals(List.of("# 1005", "# 1006"), shown(home, R.id.radio_completed, 2));
        // Completed rows hide the status icon. After switching to new orders, row 0 must show its
        // icon and plain colours again, while row 1 has #FFCC33.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.img_status).getVisibility());
        assertEquals(plain, colour(row(list, 1), R.id.txt_number));
        assertEquals(List.of("# 1001", "# 1002"), shown(home, R.id.radio_new, 2));
        assertEquals(plain, colour(row(list, 0), R.id.txt_number));
        assertEquals(plain, colour(row(list, 0), R.id.txt_name));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.img_status).getVisibility());
        assertEquals(Color.parseColor("#FFCC33"), colour(row(list, 1), R.id.txt_number));
    }

    @Test
    public void lastRowInSightLoadsTheNextPage() throws Exception {
        // Eleven completed sales are added through the API before the home opens.
        for (int i = 0; i < 11; i++) {
            assertTrue(BaseClass.getApi().newSaleWithOutCoupon("3", "1", null, null, "Deira", "Cash", "1.5", "[\"1\"]", "[]",
                    "[\"1\"]", "[\"1.5\"]", "Oasis Court", "9", "[]", "1.5", "[]").execute().isSuccessful());
        }
        OrdersActivity home = open(OrdersActivity.class);
        // The first page shows 10 rows. Binding row 9, the last one, loads the next page, which
        // reaches 13 rows: the 11 added plus the two completed orders 1005 and 1006.
        assertEquals(10, shown(home, R.id.radio_completed, 10).size());
        RecyclerView list = list(home, R.id.recyclerview);
        row(list, 9);
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        assertEquals("# 1006", text(row(list, 12), R.id.txt_number));
    }

    private Booking_AcceptedActivity openAccepted(String orderId) {
        // The screen loads the order by the order_id extra; the shown number confirms the load
        // finished.
        Booking_AcceptedActivity order = open(Booking_AcceptedActivity.class,
                new Intent(context, Booking_AcceptedActivity.class).putExtra("order_id", orderId));
        waitFor(() -> text(order, R.id.txt_order_number).equals(orderId));
        return order;
    }

    private static Dialog completeDialog(Booking_AcceptedActivity order) {
        // The dialog must be showing, and the settle lets anything it loads arrive before typing.
        click(order, R.id.btn_complete);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        settle();
        return dialog;
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void acceptedOrderIsCompletedWithCashCreditAndReturnedBottles() {
        Booking_AcceptedActivity order = openAccepted("1004");
        assertEquals("100", text(order, R.id.txt_price));
        assertEquals("Swipe", text(order, R.id.txt_payment));
        assertEquals("7, Sunrise Residence, Karama", text(order, R.id.txt_address));
        // Two bottles are returned on row 0 before completing.
        type(row(list(order, R.id.recyclerview_returnbottle), 0), R.id.txt_return_bottleCount, "2");
        Dialog dialog = completeDialog(order);
        // 30.001 against the total of 100 gives a credit of 70.00, rounded to two places with a
        // dot even in the German locale.
        type(dialog.getWindow().getDecorView(), R.id.txt_cashcollected, "30.001");
        assertEquals("70.00", text(dialog.getWindow().getDecorView(), R.id.txt_credit));
        dialog.findViewById(R.id.btn_complete).performClick();
        waitFor(order::isFinishing);
        assertEquals("Order completed successfully", toast());
        OrdersActivity home = (OrdersActivity) follow(order);
        assertTrue(shown(home, R.id.radio_completed, 3).contains("# 1004"));

        Booking_CompletedActivity completed = open(Booking_CompletedActivity.class,
                new Intent(context, Booking_CompletedActivity.class).putExtra("order_id", "1004"));
        // The completed order shows Cash where it showed Swipe before, its price is unchanged, and
        // its action buttons are gone.
        waitFor(() -> text(completed, R.id.txt_payment).equals("Cash"));
        assertEquals("100", text(completed, R.id.txt_price));
        assertEquals(View.GONE, completed.findViewById(R.id.lin_actions).getVisibility());

        CustomerDetailsActivity customer = details("4", "Priya Nair");
        // Customer 4's credit is now 70, and row 0 in hand reads 0 after the two returned bottles.
        waitFor(() -> text(customer, R.id.txt_credit).equals("70"));
        assertEquals("0", text(row(list(customer, R.id.recyclerview_bottleinhand), 0), R.id.txt_bottleCount));
    }

    @Test
    public void badCashEntryGetsItsToastAndSendsNothing() {
        Booking_AcceptedActivity order = openAccepted("1004");
        Dialog dialog = completeDialog(order);
        View content = dialog.getWindow().getDecorView();
        // 150 is over the total of 100, so typing alone gives the toast and clears the field.
        // Completing with the field empty is then refused, no completeOrder call is made and the
        // dialog stays open.
        type(content, R.id.txt_cashcollected, "150");
        assertEquals("Cash collected greater than total", toast());
        assertEquals("", text(content, R.id.txt_cashcollected));
        dialog.findViewById(R.id.btn_complete).performClick();
        assertEquals("Please enter cash collected", toast());
        settle();
        assertFalse(server.requests.contains("android/van/orders/completeOrder"));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void editedLinePriceRewritesTheTotalThatIsSent() {
        Booking_AcceptedActivity order = openAccepted("1004");
        View line = row(list(order, R.id.recyclerview_pending), 0);
        assertEquals(View.VISIBLE, line.findViewById(R.id.lin_editprice).getVisibility());
        // Setting the line's unit price to 12 makes the order price 120.0, so the line's quantity
        // is 10.
        line.findViewById(R.id.lin_editprice).performClick();
        Dialog priceDialog = ShadowDialog.getLatestDialog();
        type(priceDialog.getWindow().getDecorView(), R.id.txt_price, "12");
        priceDialog.findViewById(R.id.btn_submit).performClick();
        assertEquals("120.0", text(order, R.id.txt_price));
        Dialog dialog = completeDialog(order);
        type(dialog.getWindow().getDecorView(), R.id.txt_cashcollected, "120");
        dialog.findViewById(R.id.btn_complete).performClick();
        waitFor(order::isFinishing);

        Booking_CompletedActivity completed = open(Booking_CompletedActivity.class,
                new Intent(context, Booking_CompletedActivity.class).putExtra("order_id", "1004"));
        // The completed order shows 120 and the line AED 12, so the total that was sent used the
        // edited price.
        waitFor(() -> text(completed, R.id.txt_price).equals("120"));
        assertEquals("AED 12", text(row(list(completed, R.id.recyclerview), 0), R.id.txt_price));
    }

    @Test
    public void mapShowsTheCustomerAndLocationFixesReachTheServer() throws Exception {
        // Permissions are granted before setup so the screen starts location updates. Under test
        // the map fragment's view is a TextView that lists the markers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<Booking_AcceptedActivity> screen = Robolectric.buildActivity(Booking_AcceptedActivity.class,
                new Intent(context, Booking_AcceptedActivity.class).putExtra("order_id", "1004")).setup();
        Booking_AcceptedActivity order = screen.get();
        waitFor(() -> text(order, R.id.txt_order_number).equals("1004"));
        TextView map = (TextView) order.getFragmentManager().findFragmentById(R.id.map).getView();
        waitFor(() -> map.getText().toString().contains("Marker: Karama lat/lng: (25.24,55.3)"));

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(25.2);
        fix.setLongitude(55.27);
        LocationManager locations = (LocationManager) order.getSystemService(Context.LOCATION_SERVICE);
        // The simulated network fix must produce a location/add request, and the server must then
        // hold an entry carrying its latitude and longitude.
        shadowOf(locations).simulateLocation(fix);
        waitFor(() -> server.requests.contains("android/van/location/add"));
        waitFor(() -> {
            try {
                return server.locations().contains("1,25.2,55.27");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // Destroying the screen must remove it as a location listener. Order 1008 has no
        // coordinates, so its map section is hidden.
        screen.pause().stop().destroy();
        assertFalse(shadowOf(locations).getLocationUpdateListeners().contains(order));

        Activity noCoordinates = openAccepted("1008");
        assertEquals(View.GONE, noCoordinates.findViewById(R.id.rel_map).getVisibility());
    }
}
