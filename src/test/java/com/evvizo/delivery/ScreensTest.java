/*
 * Smoke-tests the app's screens and the adapters that no screen uses. One test reads every
 * activity the installed manifest declares and opens each one with a shared set of extras. It
 * checks that each has a content view, and where the screen shows a Back text, that clicking it
 * finishes the screen. The other test binds each adapter into a bare RecyclerView on a host
 * activity and checks its rows' texts, fallbacks, date formats and colours. It also checks that an
 * accepted order row with an old time sends exactly one resend request.
 */
package com.evvizo.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvizo.delivery.Activity.LoginActivity;
import com.evvizo.delivery.Adapter.CouponPastSalesAdapter;
import com.evvizo.delivery.Adapter.DailyStatusAdapter;
import com.evvizo.delivery.Adapter.ExpenseAdapter;
import com.evvizo.delivery.Adapter.FragmentAdapter;
import com.evvizo.delivery.Adapter.LocationAdapter;
import com.evvizo.delivery.Adapter.MonthlyStatusAdapter;
import com.evvizo.delivery.Adapter.NewsaleProductAdapter;
import com.evvizo.delivery.Model.CouponPastSalesModel;
import com.evvizo.delivery.Model.ExpenseModel;
import com.evvizo.delivery.Model.FragmentModel;
import com.evvizo.delivery.Model.LocationModel;
import com.evvizo.delivery.Model.StatusModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Every screen of the manifest opens, and the adapters that no screen uses bind their rows. */
public class ScreensTest extends DeliveryTestSupport {

    @Test
    public void everyScreenOfTheManifestOpens() throws Exception {
        // The activity list comes from the installed package, so adding a screen to the manifest
        // changes the count asserted below, and the loop then opens that screen too.
        ActivityInfo[] screens = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        assertEquals(18, screens.length);
        for (ActivityInfo screen : screens) {
            // Every screen gets the same extras, so a screen that reads an order, customer or van
            // field receives a value rather than nothing.
            Intent intent = new Intent().setClassName(context, screen.name).putExtra("order_id", "1004")
                    .putExtra("customer_id", "2").putExtra("customer_name", "Sara Ali").putExtra("customer_mobile", "502223334")
                    .putExtra("alternate_mobile", "0").putExtra("customer_address", "Marina").putExtra("added_agency", "1")
                    .putExtra("staff_name", "Ahmed Khan").putExtra("mobile", "501234567").putExtra("agency_name", "Van")
                    .putExtra("vehicle_number", "V1").putExtra("agency_code", "VAN01").putExtra("image", "");
            Activity activity = open(Class.forName(screen.name).asSubclass(Activity.class), intent);
            assertNotNull(screen.name, activity.findViewById(android.R.id.content));
            // Settling lets each screen's pending work run before the Back check and before the
            // next screen opens.
            settle();
            ArrayList<View> back = new ArrayList<>();
            // Only screens showing a Back text are checked; the first match is clicked and must
            // finish its activity.
            activity.getWindow().getDecorView().findViewsWithText(back, "Back", View.FIND_VIEWS_WITH_TEXT);
            if (!back.isEmpty()) {
                back.get(0).performClick();
                assertTrue(screen.name, activity.isFinishing());
            }
        }
    }

    /**
     * Attaches the adapter to a new RecyclerView with a linear layout on the host and returns its
     * first two row views, so every adapter passed in needs at least two items.
     */
    private static List<View> rows(RecyclerView.Adapter<?> adapter, Activity host) {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        return Arrays.asList(row(list, 0), row(list, 1));
    }

    @Test
    public void adaptersWithoutAScreenBindTheirRows() {
        // The login screen only serves as the host context for the adapters.
        Activity host = open(LoginActivity.class);

        List<View> expenses = rows(new ExpenseAdapter(host, Arrays.asList(new ExpenseModel("Fuel", "40", "", "2026-04-03"),
                new ExpenseModel("Food", "12.5", "lunch", "2026-04-04"))), host);
        // An empty note falls back to a fixed text, the amount gets the AED prefix, and the date
        // turns from yyyy-MM-dd into dd-MMM-yyyy, as 2026-04-03 becomes 03-Apr-2026.
        assertEquals("No Comments Found", text(expenses.get(0), R.id.txt_notes));
        assertEquals("AED 40", text(expenses.get(0), R.id.txt_amount));
        assertEquals("03-Apr-2026", text(expenses.get(0), R.id.txt_date));
        assertEquals("lunch", text(expenses.get(1), R.id.txt_notes));

        List<StatusModel> status = Arrays.asList(new StatusModel("1", "5 L", "Bottle", "3"), new StatusModel("2", "20 L", "Can", "7"));
        // Both status adapters get the same list and are held to the same texts on the second row.
        for (RecyclerView.Adapter<?> adapter : new RecyclerView.Adapter<?>[]{new DailyStatusAdapter(host, status), new MonthlyStatusAdapter(host, status)}) {
            List<View> rows = rows(adapter, host);
            assertEquals("Can", text(rows.get(1), R.id.txt_type));
            assertEquals("20 L", text(rows.get(1), R.id.txt_weight));
            assertEquals("7", text(rows.get(1), R.id.txt_count));
        }

        List<View> areas = rows(new LocationAdapter(host, Arrays.asList(new LocationModel("Karama", Arrays.asList("A", "B")),
                new LocationModel("Barsha", Arrays.asList("C")))), host);
        assertEquals("Karama", text(areas.get(0), R.id.txt_blockname));
        // Each area row holds its own nested list of blocks, so the block is read from the
        // RecyclerView inside the first area's row.
        assertEquals("B", text(row((RecyclerView) areas.get(0).findViewById(R.id.rv_locations), 1), R.id.txt_block));

        List<CouponPastSalesModel> sales = Arrays.asList(new CouponPastSalesModel("2026-01-15", "Sara", "502223334", "", "33"),
                new CouponPastSalesModel("2026-02-01", "Omar", "503334445", "Karama", "14"));
        List<View> pastSales = rows(new CouponPastSalesAdapter(host, sales), host);
        assertEquals("15-Jan-2026", text(pastSales.get(0), R.id.txt_date));
        assertEquals("No address available", text(pastSales.get(0), R.id.txt_customer_address));
        assertEquals("AED 14", text(pastSales.get(1), R.id.txt_total));
        // NewsaleProductAdapter is bound with the same coupon sales models as the past-sales
        // adapter.
        List<View> newsale = rows(new NewsaleProductAdapter(host, sales), host);
        assertEquals("Omar", text(newsale.get(1), R.id.txt_customer_name));
        assertEquals("Karama", text(newsale.get(1), R.id.txt_customer_address));

        List<View> bookings = rows(new FragmentAdapter(host, Arrays.asList(
                new FragmentModel("1002", "Sara", "", "2000-01-01 10:00:00", "pending_orders", "new"),
                new FragmentModel("1005", "John", "Al Barsha", "2026-01-01 10:00:00", "completed", "new"))), host);
        assertEquals("# 1002", text(bookings.get(0), R.id.txt_number));
        assertEquals("No Address Available", text(bookings.get(0), R.id.txt_address));
        // The pending row dated 2000 and the completed row dated 2026 are told apart by text
        // colour, checked on the name of one and the number of the other.
        assertEquals(Color.parseColor("#cc141e"), ((TextView) bookings.get(0).findViewById(R.id.txt_name)).getCurrentTextColor());
        assertEquals(Color.parseColor("#FF6633"), ((TextView) bookings.get(1).findViewById(R.id.txt_number)).getCurrentTextColor());

        // A single accepted order with a time in 2000 goes on its own list; binding its row is
        // expected to send a resendPendingRequest.
        RecyclerView late = new RecyclerView(host);
        late.setLayoutManager(new LinearLayoutManager(host));
        late.setAdapter(new FragmentAdapter(host, Arrays.asList(new FragmentModel("1003", "Priya", "Karama", "2000-01-01 10:00:00", "accepted", "new"))));
        row(late, 0);
        waitFor(() -> server.requests.contains("android/van/orders/resendPendingRequest"));
        settle();
        // Binding the same row a second time must not repeat the request, so after settling the
        // path appears exactly once in the server's log.
        row(late, 0);
        settle();
        assertEquals(1, Collections.frequency(server.requests, "android/van/orders/resendPendingRequest"));
    }
}
