/*
 * Tests BuyGoodsListAty against the platform's two products. The first test checks the second
 * row's formatted price, then taps the first row and expects TelecontrollerBuyAty to start with
 * that product as a serialized BuyGoodsListBean. The second test blanks the second product's price
 * and image list and renders it into the first row's view. The reused row must show neither value
 * from the first product.
 */
package com.zalrivan.xmgps.activity.device.remotebuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.device.remotebuy.bean.BuyGoodsListBean;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BuyGoodsListAtyTest extends PlatformTestCase {

    @Test
    public void listsTheProductsAndOpensOne() throws Exception {
        loggedIn("13800000001", "token-owner-1");
        BuyGoodsListAty aty = Robolectric.buildActivity(BuyGoodsListAty.class).setup().get();
        ListView list = aty.findViewById(R.id.LV_buy_goods);
        await(() -> list.getAdapter().getCount() == 2);

        TextView price = list.getAdapter().getView(1, null, list).findViewById(R.id.tv_buy_goods_price);
        // The price is shown with a currency sign and two decimal places.
        assertEquals("￥15.50", price.getText().toString());

        // performItemClick takes the view, position and id; only position 0 matters to the
        // listener here.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(aty).getNextStartedActivity();
        assertEquals(TelecontrollerBuyAty.class.getName(), next.getComponent().getClassName());
        // The first product's id is "1", and it travels in the "goodsList" extra.
        assertEquals("1", ((BuyGoodsListBean) next.getSerializableExtra("goodsList")).getProduct_id());
    }

    @Test
    public void aReusedRowShowsNoPriceOrPictureOfTheProductBefore() throws Exception {
        // Edits the platform's second product before login and before the screen opens, so the
        // list is built from the changed data; "prize" is the key the price is stored under.
        JsonObject cable = platform.list("products").get(1).getAsJsonObject();
        cable.addProperty("prize", "");
        cable.add("img_url", new JsonArray());
        loggedIn("13800000001", "token-owner-1");
        ListView list = Robolectric.buildActivity(BuyGoodsListAty.class).setup().get().findViewById(R.id.LV_buy_goods);
        await(() -> list.getAdapter().getCount() == 2);

        // Passes the first row's view as convertView, so the adapter has to overwrite every field
        // rather than leave the previous product's price and picture in place.
        View row = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
        assertEquals("", ((TextView) row.findViewById(R.id.tv_buy_goods_price)).getText().toString());
        // With an empty img_url array, no image URI may remain on the drawee view.
        assertNull(((SimpleDraweeView) row.findViewById(R.id.sdv_buy_goods)).getImageUri());
    }
}
