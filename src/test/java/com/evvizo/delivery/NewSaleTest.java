/*
 * Each test opens NewSaleActivity, picks a customer through the search helpers, then enters coupon
 * use or priced lines and submits. Results are read back through a fresh sale, today's payments or
 * the customer's details, all served by the same per-test server. saleSent checks the server's
 * request log so that refused sales can be shown to issue no newSale call. Two tests run in the
 * German locale, and the assertions still expect a dot in prices and totals. One test checks that
 * the screen stops taking location fixes once destroyed.
 */
package com.evvizo.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.evvizo.delivery.Activity.BaseClass;
import com.evvizo.delivery.Activity.NewSaleActivity;
import com.evvizo.delivery.Activity.PaymentsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

/** A sale at the door, with the customer's coupons or priced, and the checks before it is sent. */
public class NewSaleTest extends DeliveryTestSupport {

    /**
     * Success means the screen finishes before the toast is checked, so the toast is the sale's
     * own and not an earlier one.
     */
    private void submitted(NewSaleActivity sale) {
        click(sale, R.id.btn_submit);
        waitFor(sale::isFinishing);
        assertEquals("New sale added successfully", toast());
    }

    /**
     * Settles first so that a request still in flight is logged, then matches any path with the
     * newSale prefix.
     */
    private boolean saleSent() {
        settle();
        return server.requests.stream().anyMatch(path -> path.startsWith("android/van/orders/newSale"));
    }

    @Test
    public void couponSaleUsesUpCouponsAndKeepsHouseAndBuildingApart() {
        NewSaleActivity sale = newSaleFor("John", "Available");
        // The prefilled house number 12 is changed to 14 and a building is added. The next sale
        // must show both separately, so neither field overwrites the other.
        assertEquals("12", text(sale, R.id.txt_housenumber));
        type(sale, R.id.txt_housenumber, "14");
        type(sale, R.id.txt_building, "Cedar House");
        click(sale, R.id.checkbox_used);
        View pack = row(list(sale, R.id.recyclerview), 0);
        // John's pack starts at 6 of 10 left; using 2 leaves the 4 asserted on the next sale.
        assertEquals("6 Out of 10", text(pack, R.id.txt_no_of_bottles));
        type(pack, R.id.txt_bottle_count, "2");
        submitted(sale);

        NewSaleActivity next = newSaleFor("John", "Available");
        assertEquals("14", text(next, R.id.txt_housenumber));
        assertEquals("Cedar House", text(next, R.id.txt_building));
        click(next, R.id.checkbox_used);
        assertEquals("4 Out of 10", text(row(list(next, R.id.recyclerview), 0), R.id.txt_no_of_bottles));
    }

    @Test
    public void anotherCustomersPacksReplaceTheFirstOnesWithTheirOwnCounts() throws Exception {
        // Two packs are sold through the API before any screen opens, so Sara has two packs to
        // choose from.
        for (String pack : new String[]{"1", "2"}) {
            assertTrue(BaseClass.getApi().newCouponSale("1", "2", pack, "14", "Cash").execute().isSuccessful());
        }
        NewSaleActivity sale = newSaleFor("John", "Available");
        click(sale, R.id.checkbox_used);
        // Binds John's pack list before switching customers, so a row left over from John would be
        // visible to the checks below.
        row(list(sale, R.id.recyclerview), 0);
        choose(sale, "Sara", "Available");
        click(sale, R.id.checkbox_used);
        RecyclerView packs = list(sale, R.id.recyclerview);
        // After the switch the list must hold exactly Sara's two packs, with the 25-bottle pack on
        // row 1.
        waitFor(() -> packs.getAdapter().getItemCount() == 2);
        assertEquals("25 Bottle Pack", text(row(packs, 1), R.id.txt_coupon_name));
        // Using 3 from the 25-bottle pack leaves the 22 of 25 checked on the next sale.
        type(row(packs, 1), R.id.txt_bottle_count, "3");
        submitted(sale);

        NewSaleActivity next = newSaleFor("Sara", "Available");
        click(next, R.id.checkbox_used);
        assertEquals("22 Out of 25", text(row(list(next, R.id.recyclerview), 1), R.id.txt_no_of_bottles));
    }

    @Test
    public void dropdownFilteredByTheTypedTextChoosesTheNameClicked() {
        NewSaleActivity sale = open(NewSaleActivity.class);
        AutoCompleteTextView customer = sale.findViewById(R.id.search);
        // "n" gives two suggestions, and refiltering to "na" leaves one, so clicking position 0
        // must pick that remaining name and not the first name of the wider list.
        customer.setText("n");
        waitFor(() -> customer.getAdapter() != null && customer.getAdapter().getCount() == 2);
        ((ArrayAdapter<?>) customer.getAdapter()).getFilter().filter("na");
        waitFor(() -> customer.getAdapter().getCount() == 1);
        clickSuggestion(customer, 0);
        // Waits for both the coupon status and the building, which are filled from the chosen
        // customer.
        waitFor(() -> !text(sale, R.id.txt_couponstatus).isEmpty() && !text(sale, R.id.txt_building).isEmpty());
        assertEquals("Not Available", text(sale, R.id.txt_couponstatus));
        assertEquals("Sunrise Residence", text(sale, R.id.txt_building));
    }

    @Test
    public void pricedSaleFillsTotalAndCreditAndShowsInTodaysPayments() {
        NewSaleActivity sale = newSaleFor("Omar", "Not Available");
        // Omar has no coupons, so the priced lines list is used.
        View line = row(list(sale, R.id.recyclerview1), 0);
        // Quantity 3 gives a line price of 4.5, that is 1.5 each, and a total of 4.50. Receiving
        // 2.00 leaves 4.50 - 2.00 = 2.50 on credit.
        type(line, R.id.txt_qty, "3");
        assertEquals("4.5", text(line, R.id.txt_price));
        assertEquals("4.50", text(sale, R.id.txt_total));
        type(sale, R.id.txt_amountReceived, "2.00");
        assertEquals("2.50", text(sale, R.id.txt_credit));
        type(sale, R.id.txt_housenumber, "9");
        type(sale, R.id.txt_building, "Oasis Court");
        type(sale, R.id.txt_location, "Deira");
        submitted(sale);

        PaymentsActivity payments = open(PaymentsActivity.class);
        RecyclerView list = list(payments, R.id.recyclerview);
        // Today's payments hold two rows, with Omar's sale first.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        View payment = row(list, 0);
        assertEquals("Omar Farouk", text(payment, R.id.txt_name));
        assertEquals("AED 2", text(payment, R.id.txt_amount_received));
        assertEquals("AED 2.5", text(payment, R.id.txt_credit));
        // Amounts drop trailing zeros, and the address joins house, building and location with
        // commas.
        assertEquals("9, Oasis Court, Deira", text(payment, R.id.txt_address));
    }

    /**
     * Settles after the selection so that the price fetched for the chosen product is in place
     * before a quantity is typed.
     */
    private static void pick(View line, int product) {
        ((Spinner) line.findViewById(R.id.spinnerProducttype)).setSelection(product);
        settle();
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void rowsKeepTheirOwnProductsThroughAddedRowsAndAChangedCustomer() {
        // Starts with John and switches to Sara, so lines set up later must not carry anything
        // from John.
        NewSaleActivity sale = choose(newSaleFor("John", "Available"), "Sara", "Not Available");
        RecyclerView lines = list(sale, R.id.recyclerview1);
        // Product 3 at quantity 5 prices at 5.0, that is 1.0 each. The fab then adds a second row,
        // which must not disturb row 0.
        pick(row(lines, 0), 3);
        type(row(lines, 0), R.id.txt_qty, "5");
        click(sale, R.id.fab);
        assertEquals("5.0", text(row(lines, 0), R.id.txt_price));
        assertEquals("5.00", text(sale, R.id.txt_total));
        pick(row(lines, 1), 2);
        type(row(lines, 1), R.id.txt_qty, "1");
        type(row(lines, 0), R.id.txt_qty, "6");
        assertEquals("6.0", text(row(lines, 0), R.id.txt_price));
        // Row 0 rises to 6.0, and the total of 16.00 leaves 10.00 for row 1, so each row keeps its
        // own product and price.
        assertEquals("16.00", text(sale, R.id.txt_total));
        type(sale, R.id.txt_amountReceived, "16");
        submitted(sale);

        // Sara's past orders show each row's product with its own quantity, so row 1 did not take
        // row 0's product on the way to the server.
        RecyclerView past = list(details("2", "Sara Ali"), R.id.recyclerview_orders);
        assertEquals("3 Gallon Bottle * 6", text(row(past, 0), R.id.txt_pdtname) + " " + text(row(past, 0), R.id.txt_pdtqty));
        assertEquals("Mineral Water Case * 1", text(row(past, 1), R.id.txt_pdtname) + " " + text(row(past, 1), R.id.txt_pdtqty));
    }

    @Test
    public void saleWithoutCustomerOrWithNoQuantityIsNotSent() {
        NewSaleActivity empty = open(NewSaleActivity.class);
        // With no customer chosen the refusal is immediate.
        click(empty, R.id.btn_submit);
        assertEquals("Please choose customer", toast());

        NewSaleActivity sale = newSaleFor("Omar", "Not Available");
        type(sale, R.id.txt_housenumber, "9");
        type(sale, R.id.txt_building, "Oasis Court");
        type(sale, R.id.txt_location, "Deira");
        // The line row is bound but left without a quantity.
        row(list(sale, R.id.recyclerview1), 0);
        click(sale, R.id.btn_submit);
        assertEquals("Please enter quantity", toast());

        NewSaleActivity coupons = newSaleFor("John", "Available");
        click(coupons, R.id.checkbox_used);
        // With coupons ticked and no bottle count the sale is refused. A second click unticks the
        // box, which leaves no option chosen.
        click(coupons, R.id.btn_submit);
        assertEquals("Please enter bottle count", toast());
        click(coupons, R.id.checkbox_used);
        click(coupons, R.id.btn_submit);
        assertEquals("Please choose the option", toast());
        // None of the four refused attempts reached the server.
        assertFalse(saleSent());
    }

    @Test
    public void closedSaleScreenTakesNoMoreLocationFixes() {
        // Permissions are granted before setup so the screen registers for location updates as it
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<NewSaleActivity> screen = Robolectric.buildActivity(NewSaleActivity.class, new Intent(context, NewSaleActivity.class)).setup();
        LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        assertTrue(shadowOf(locations).getLocationUpdateListeners().contains(screen.get()));
        screen.pause().stop().destroy();
        assertFalse(shadowOf(locations).getLocationUpdateListeners().contains(screen.get()));
    }

    @Test
    public void returnsAboveTheProductsInHandAreRefused() {
        NewSaleActivity sale = newSaleFor("John", "Available");
        click(sale, R.id.checkbox_used);
        type(row(list(sale, R.id.recyclerview), 0), R.id.txt_bottle_count, "1");
        RecyclerView returns = list(sale, R.id.recyclerview_returnbottle);
        // Row 1 of the returns list is the 3 Gallon Bottle. Returning 1 of it is refused, while 4
        // of row 0 is accepted further down.
        assertEquals("3 Gallon Bottle", text(row(returns, 1), R.id.txt_productname));
        type(row(returns, 1), R.id.txt_return_bottleCount, "1");
        click(sale, R.id.btn_submit);
        assertEquals("Return bottle count must be less than or equal to products in hand", toast());
        assertFalse(saleSent());

        // Row 1 is reset to 0 first; otherwise the same refusal would repeat.
        type(row(returns, 1), R.id.txt_return_bottleCount, "0");
        type(row(returns, 0), R.id.txt_return_bottleCount, "4");
        submitted(sale);
        assertTrue(saleSent());
    }
}
