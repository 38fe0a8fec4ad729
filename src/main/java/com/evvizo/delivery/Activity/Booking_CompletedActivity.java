package com.evvizo.delivery.Activity;

import android.os.Bundle;
import android.view.View;

import com.evvizo.delivery.R;

/**
 * A completed order (extra "order_id"): the same details and lines as a new order, read-only.
 * It opens on top of the list it came from, so back returns there.
 */
public class Booking_CompletedActivity extends Booking_NewOrdersActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.lin_actions).setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
