/*
 * Drives the customer screens against a server started fresh for each test, so the names, counts
 * and credits asserted here are the data that server holds at start plus what the test itself
 * writes. Each flow chains screens with follow, which opens whatever the previous activity
 * started. Checks done on the device, such as a bad phone number, are asserted straight after the
 * click. Checks that need a server answer are wrapped in waitFor, because the reply only lands
 * while the main looper is being run.
 */
package com.evvizo.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.evvizo.delivery.Activity.CreditDetailsActivity;
import com.evvizo.delivery.Activity.CustomerDetailsActivity;
import com.evvizo.delivery.Activity.CustomersListingActivity;
import com.evvizo.delivery.Activity.NewCouponActivity;
import com.evvizo.delivery.Activity.NewCustomerActivity;
import com.evvizo.delivery.Activity.NewSaleActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The customer list, a new customer, a customer's details, credit history and coupon sale. */
public class CustomersTest extends DeliveryTestSupport {

    /**
     * Blocks until the adapter holds exactly expected rows, so callers never read rows from a
     * half-loaded list. A different count fails only after waitFor's ten-second limit.
     */
    private CustomersListingActivity customers(int expected) {
        CustomersListingActivity listing = open(CustomersListingActivity.class);
        waitFor(() -> list(listing, R.id.recyclerview).getAdapter().getItemCount() == expected);
        return listing;
    }

    @Test
    public void listShowsLastDeliveriesAndFiltersByName() {
        CustomersListingActivity listing = customers(4);
        RecyclerView list = list(listing, R.id.recyclerview);
        // Row 1 gets a relative delivery date, while row 2, never delivered and without an
        // address, shows both fallback texts.
        assertEquals("Last delivered date: 10 days ago", text(row(list, 1), R.id.txt_lastdelivery));
        assertEquals("Not delivered yet", text(row(list, 2), R.id.txt_lastdelivery));
        assertEquals("No address available", text(row(list, 2), R.id.txt_address));
        // The coupon button is visible on row 0 but gone on row 3, so visibility is set per row
        // and not left over from another binding.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.btn_coupon).getVisibility());
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.btn_coupon).getVisibility());
        // Uppercase "SA" still finds "Sara Ali", and the count is read right after typing with no
        // wait, so filtering happens on the device.
        type(listing, R.id.et_search, "SA");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Sara Ali", text(row(list, 0), R.id.txt_name));
    }

    @Test
    public void newCustomerIsValidatedAddedAndListed() {
        NewCustomerActivity form = open(NewCustomerActivity.class);
        // The eight-digit number "50555666" is refused locally with no wait, while the nine-digit
        // "501112223" gets past that check and is refused by the server for being in use, hence
        // the waitFor.
        type(form, R.id.txt_customer_name, "Nadia Hassan");
        type(form, R.id.txt_customer_phone, "50555666");
        type(form, R.id.txt_customer_address, "Villa 3, Jumeirah");
        click(form, R.id.btn_add);
        assertEquals("Please enter valid mobile number", toast());
        type(form, R.id.txt_customer_phone, "501112223");
        click(form, R.id.btn_add);
        waitFor(() -> "Mobile number already exist".equals(toast()));
        type(form, R.id.txt_customer_phone, "505556667");
        click(form, R.id.btn_add);
        // A successful add finishes the form and starts the listing, which is then expected to
        // hold five rows with the new customer last.
        waitFor(form::isFinishing);
        assertEquals("Successfully created new customer", toast());
        CustomersListingActivity listing = (CustomersListingActivity) follow(form);
        waitFor(() -> list(listing, R.id.recyclerview).getAdapter().getItemCount() == 5);
        assertEquals("Nadia Hassan", text(row(list(listing, R.id.recyclerview), 4), R.id.txt_name));
    }

    @Test
    public void detailsShowCreditProductsInHandAndPastOrdersAndAnEditSticks() {
        // Customer 1 starts with no credit, four of the first product in hand and a past order of
        // six bottles.
        CustomerDetailsActivity details = details("1", "John Smith");
        assertEquals("0", text(details, R.id.txt_credit));
        assertEquals("4", text(row(list(details, R.id.recyclerview_bottleinhand), 0), R.id.txt_bottleCount));
        View pastOrder = row(list(details, R.id.recyclerview_orders), 0);
        assertEquals("5 Gallon Bottle", text(pastOrder, R.id.txt_pdtname));
        assertEquals("* 6", text(pastOrder, R.id.txt_pdtqty));

        // Edit mode refuses a name with a digit on the device. A valid save must come back from
        // the server and leave the fields disabled again.
        click(details, R.id.btn_edit);
        type(details, R.id.ed_name, "J0hn");
        click(details, R.id.btn_save);
        assertEquals("Name does not accept numbers and special characters", toast());
        type(details, R.id.ed_name, "John Smithson");
        type(details, R.id.ed_address, "Villa 14, Al Barsha");
        click(details, R.id.btn_save);
        waitFor(() -> "Successfully updated".equals(toast()));
        assertFalse(details.findViewById(R.id.ed_name).isEnabled());

        // A freshly opened listing shows the new name and address, so the edit was stored on the
        // server and not only on this screen.
        RecyclerView list = list(customers(4), R.id.recyclerview);
        assertEquals("John Smithson", text(row(list, 0), R.id.txt_name));
        assertEquals("Villa 14, Al Barsha", text(row(list, 0), R.id.txt_address));
    }

    @Test
    public void productsInHandAreAddedButNotAllZero() {
        CustomerDetailsActivity details = details("1", "John Smith");
        // Submitting with nothing typed and then with an explicit "0" give the same toast, so an
        // all-zero entry counts as empty.
        click(details, R.id.btn_add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_add).performClick();
        assertEquals("Please enter your products in hand", toast());
        View content = dialog.getWindow().getDecorView();
        RecyclerView counts = content.findViewById(R.id.recyclerview_bottleinhandcount);
        type(row(counts, 1), R.id.txt_return_bottleCount, "0");
        dialog.findViewById(R.id.btn_add).performClick();
        assertEquals("Please enter your products in hand", toast());
        type(row(counts, 1), R.id.txt_return_bottleCount, "3");
        dialog.findViewById(R.id.btn_add).performClick();
        waitFor(() -> "Products in hand added successfully".equals(toast()));
        // Three of the second product now appear on row 1 of the in-hand list, which the dialog's
        // row 1 fed.
        waitFor(() -> text(row(list(details, R.id.recyclerview_bottleinhand), 1), R.id.txt_bottleCount).equals("3"));
        assertEquals("3 Gallon Bottle", text(row(list(details, R.id.recyclerview_bottleinhand), 1), R.id.txt_productname));

        // A second opening sends only what is typed in it.
        click(details, R.id.btn_add);
        Dialog second = ShadowDialog.getLatestDialog();
        // Typing 1 into row 0 raises its count from 4 to 5 while row 1 stays at 3, so counts add
        // to what is already in hand.
        type(row(second.findViewById(R.id.recyclerview_bottleinhandcount), 0), R.id.txt_return_bottleCount, "1");
        second.findViewById(R.id.btn_add).performClick();
        waitFor(() -> text(row(list(details, R.id.recyclerview_bottleinhand), 0), R.id.txt_bottleCount).equals("5"));
        assertEquals("3", text(row(list(details, R.id.recyclerview_bottleinhand), 1), R.id.txt_bottleCount));
    }

    @Test
    public void paymentLowersTheCreditAndIsInTheHistory() {
        CustomerDetailsActivity details = details("2", "Sara Ali");
        // Sara starts with a credit of 100, the ceiling for the payment typed below.
        assertEquals("100", text(details, R.id.txt_credit));
        click(details, R.id.btn_paynow);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View content = dialog.getWindow().getDecorView();
        dialog.findViewById(R.id.btn_paynow).performClick();
        assertEquals("Please enter amount to be paid", toast());
        // 150 is over the credit of 100, so the toast and the cleared field come from typing
        // alone, before any click.
        type(content, R.id.txt_amount, "150");
        assertEquals("Cash collected greater than total", toast());
        assertEquals("", text(content, R.id.txt_amount));
        type(content, R.id.txt_amount, "40");
        dialog.findViewById(R.id.btn_paynow).performClick();
        // Paying 40 finishes the details screen and starts it again, and the new copy shows 100 -
        // 40 = 60.
        waitFor(details::isFinishing);
        CustomerDetailsActivity again = (CustomerDetailsActivity) follow(details);
        waitFor(() -> text(again, R.id.txt_credit).equals("60"));

        // The History control has no id here, so it is found by its text.
        clickText(again, "History");
        Activity history = follow(again);
        assertTrue(history instanceof CreditDetailsActivity);
        // The newest history row shows the amount paid and the credit left, 40 and 60.
        View payment = row(list(history, R.id.recyclerview), 0);
        assertEquals("AED 40", text(payment, R.id.txt_amount));
        assertEquals("AED 60", text(payment, R.id.txt_credit));
    }

    @Test
    public void soldCouponPackIsOfferedInNewSale() {
        CustomersListingActivity listing = customers(4);
        // Row 1 is Sara, and her coupon button opens the coupon screen already filled with her
        // name.
        row(list(listing, R.id.recyclerview), 1).findViewById(R.id.btn_coupon).performClick();
        NewCouponActivity coupon = (NewCouponActivity) follow(listing);
        assertEquals("Sara Ali", text(coupon, R.id.txt_customer_name));
        waitFor(() -> text(coupon, R.id.txt_price).equals("14.00"));
        ((Spinner) coupon.findViewById(R.id.spinner_paymentmethod)).setSelection(2);
        // Lets the effects of the spinner selection arrive before submitting.
        settle();
        click(coupon, R.id.btn_submit);
        waitFor(coupon::isFinishing);
        assertEquals("Coupon sold successfully", toast());
        // The pack's price was added to her credit: 100 + 14 = 114.
        assertEquals("114", text(details("2", "Sara Ali"), R.id.txt_credit));

        // A new sale for Sara then offers the sold pack with none of its ten bottles used.
        NewSaleActivity sale = newSaleFor("Sara", "Available");
        click(sale, R.id.checkbox_used);
        View pack = row(list(sale, R.id.recyclerview), 0);
        assertEquals("10 Bottle Pack", text(pack, R.id.txt_coupon_name));
        assertEquals("10 Out of 10", text(pack, R.id.txt_no_of_bottles));
    }
}
