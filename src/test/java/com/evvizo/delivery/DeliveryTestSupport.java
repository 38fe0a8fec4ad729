/*
 * Base for every test class. Before each test it starts a DeliveryServer on a port chosen by the
 * system, points BaseClass.mainURL at it and stores UserId "1"; after each test it stops the
 * server. Its helpers open activities through Robolectric, follow the intents they start, read and
 * type into views by id, and bind list rows by forcing a layout. The main looper is paused and
 * server answers land on it only while it is run, so waitFor and settle alternate idling it with
 * real sleeps. Any read of data loaded from the server needs one of them first.
 */
package com.evvizo.delivery;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.evvizo.delivery.Activity.BaseClass;
import com.evvizo.delivery.Activity.CustomerDetailsActivity;
import com.evvizo.delivery.Activity.NewSaleActivity;

import deliverystub.DeliveryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * Runs the app's screens under Robolectric against the delivery server's stand-in, started on a
 * free port of 127.0.0.1 for each test, with van 1 (VAN01) logged in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class DeliveryTestSupport {
    /**
     * Recreated for each test; subclasses read its request log and recorded locations.
     */
    protected DeliveryServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and port() reports the one actually bound.
        server = DeliveryServer.start(0);
        // Set before any screen opens, so every call the screens make goes to this test's server.
        BaseClass.mainURL = "http://127.0.0.1:" + server.port() + "/";
        context = RuntimeEnvironment.getApplication();
        new BaseClass().setSharedPreferance(context, "UserId", "1");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, with the HTTP calls in flight, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // Ten seconds of wall time; past that the test fails with "timed out waiting".
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Advances the looper clock by 20 ms and runs what is due, so delayed posts fire too.
            // The condition is tested only afterwards, so even a condition that is already true
            // costs one idle.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                // A real sleep gives the server and network threads time to answer between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets answers already on their way arrive, for checks that nothing happens. */
    protected static void settle() {
        // Unlike waitFor it has no condition and never fails. It runs for 300 ms so that late
        // replies show up before a test asserts that something did not happen.
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume, and idling then runs the
        // work those steps posted.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Opens with a bare intent, so the screen gets no extras.
     */
    protected <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(context, screen));
    }

    /** Opens the screen that this one started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static Activity follow(Activity from) {
        // getNextStartedActivity removes the intent it returns, so following the same start twice
        // fails the second time.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            fail("no screen was started");
        }
        try {
            // The activity class is resolved from the intent's component and opened with that same
            // intent, so its extras reach the new screen.
            return open((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static String toast() {
        // Returns the latest toast shown in the whole run, so a step that shows no toast leaves
        // the previous text in place.
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(View root, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // view is not found under root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static void type(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    protected static void type(Activity activity, int id, String value) {
        // setText fires the field's text watchers at once, which the tests rely on for
        // recalculated totals and immediate refusals.
        type(activity.getWindow().getDecorView(), id, value);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Clicks the first view that shows this text, as a button without an id. */
    protected static void clickText(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the label, ignoring case. With no
        // match, get(0) throws IndexOutOfBoundsException.
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** A new sale with the first customer that the search finds chosen, once its coupon status shows. */
    protected NewSaleActivity newSaleFor(String search, String couponStatus) {
        return choose(open(NewSaleActivity.class), search, couponStatus);
    }

    protected static NewSaleActivity choose(NewSaleActivity sale, String search, String couponStatus) {
        AutoCompleteTextView customer = sale.findViewById(R.id.search);
        customer.setText(search);
        // Waiting until the first suggestion starts with the search text keeps a stale adapter
        // from an earlier customer from being clicked.
        waitFor(() -> customer.getAdapter() != null && customer.getAdapter().getCount() > 0
                && customer.getAdapter().getItem(0).toString().startsWith(search));
        clickSuggestion(customer, 0);
        waitFor(() -> text(sale, R.id.txt_couponstatus).equals(couponStatus));
        // Lets the rest of the chosen customer's data arrive after the coupon status shows, before
        // the caller starts typing.
        settle();
        return sale;
    }

    /** Clicks a row of the search's dropdown, which lists what the search's adapter holds now. */
    protected static void clickSuggestion(AutoCompleteTextView search, int position) {
        // A throwaway ListView carries the search's adapter, so a listener that reads the item
        // through its parent sees the current suggestions.
        ListView dropdown = new ListView(search.getContext());
        dropdown.setAdapter(search.getAdapter());
        search.getOnItemClickListener().onItemClick(dropdown, null, position, position);
    }

    protected CustomerDetailsActivity details(String id, String name) {
        // Only id and name vary; every customer opened here gets the same mobile, alternate
        // mobile, address and agency extras.
        CustomerDetailsActivity details = open(CustomerDetailsActivity.class, new Intent(context, CustomerDetailsActivity.class)
                .putExtra("customer_id", id).putExtra("customer_name", name).putExtra("customer_mobile", "501112223")
                .putExtra("alternate_mobile", "0").putExtra("customer_address", "Palm Villa 12, Al Barsha").putExtra("added_agency", "1"));
        // Ready once the credit text is filled and the orders list has an adapter.
        waitFor(() -> !text(details, R.id.txt_credit).isEmpty() && list(details, R.id.recyclerview_orders).getAdapter() != null);
        return details;
    }

    /** The row at a position of a list, laid out and bound. */
    protected static View row(RecyclerView list, int position) {
        // Waits until the adapter has the position, so rows loaded from the server can be asked
        // for right after a screen opens.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // Measures the list at exactly 1080 wide and at most 8000 tall, then lays it out so that
        // rows are bound. A row beyond that height has no holder and fails the test.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            fail("row " + position + " is not shown");
        }
        return holder.itemView;
    }

    protected static RecyclerView list(Activity activity, int id) {
        // A generic findViewById, so a wrong id type fails with ClassCastException where the
        // result is used.
        return activity.findViewById(id);
    }
}
