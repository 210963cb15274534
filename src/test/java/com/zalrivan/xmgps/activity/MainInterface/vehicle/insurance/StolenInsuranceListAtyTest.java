/*
 * Checks the product list screen. With the platform's default products it shows two rows, fills in
 * the second row's title and fee, and hides the empty view. With an empty "insurances" array it
 * shows the empty view and hides the progress indicator.
 */
package com.zalrivan.xmgps.activity.MainInterface.vehicle.insurance;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StolenInsuranceListAtyTest extends PlatformTestCase {

    @Test
    public void listsTheProducts() throws Exception {
        loggedIn("13800000001", "token-owner-1");
        StolenInsuranceListAty aty = Robolectric.buildActivity(StolenInsuranceListAty.class).setup().get();
        ListView list = aty.findViewById(R.id.lv_stolen_insurance_list);
        // The products arrive asynchronously, so the rows are counted only after the adapter is
        // filled.
        await(() -> list.getAdapter().getCount() > 0);

        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("防盗险 | 年", ((TextView) row.findViewById(R.id.tv_insurance_title)).getText().toString());
        assertEquals("99元起", ((TextView) row.findViewById(R.id.tv_insurance_fee)).getText().toString());
        assertEquals(View.GONE, aty.findViewById(R.id.no_insurance_varieties).getVisibility());
    }

    @Test
    public void showsTheEmptyViewWithoutProducts() throws Exception {
        loggedIn("13800000001", "token-owner-1");
        // Replaces the platform's product list with an empty array before the screen opens, so the
        // first load returns nothing.
        platform.state.add("insurances", new JsonArray());
        StolenInsuranceListAty aty = Robolectric.buildActivity(StolenInsuranceListAty.class).setup().get();
        View empty = aty.findViewById(R.id.no_insurance_varieties);
        await(() -> empty.getVisibility() == View.VISIBLE);
        // The progress view must be hidden even when the load finds no products, or it would stay
        // on top of the empty view.
        assertEquals(View.GONE, aty.findViewById(R.id.progress).getVisibility());
    }
}
