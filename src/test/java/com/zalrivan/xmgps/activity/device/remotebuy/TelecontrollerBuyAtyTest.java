/*
 * Tests TelecontrollerBuyAty as reached from the product list. openProduct() is package-private
 * and static so ConfirmOrderActivityTest can start from the same product. It logs in, opens
 * BuyGoodsListAty, taps the first row and builds the buy screen from the intent that started. The
 * tests check the price label, the picture pager opened from the banner with its URLs and index,
 * and the quantity's lower bound.
 */
package com.zalrivan.xmgps.activity.device.remotebuy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.device.remotebuy.bigpicture.ImagePagerAty;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class TelecontrollerBuyAtyTest extends PlatformTestCase {

    /** Opens the first product from the product list, as the app does. */
    static TelecontrollerBuyAty openProduct() throws Exception {
        loggedIn("13800000001", "token-owner-1");
        BuyGoodsListAty list = Robolectric.buildActivity(BuyGoodsListAty.class).setup().get();
        ListView lv = list.findViewById(R.id.LV_buy_goods);
        // Waits for any row, not an exact count, since only the first product is used.
        await(() -> lv.getAdapter().getCount() > 0);
        lv.performItemClick(null, 0, 0);
        // getNextStartedActivity removes the intent from Robolectric's queue, so later checks on
        // the list activity will not see it.
        Intent intent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(TelecontrollerBuyAty.class, intent).setup().get();
    }

    @Test
    public void showsTheProductAndABannerTapOpensThePictures() throws Exception {
        TelecontrollerBuyAty aty = openProduct();
        assertEquals("智能遥控器购买价格:", ((TextView) aty.findViewById(R.id.good_prize_TV)).getText().toString());
        assertEquals("￥39.00", ((TextView) aty.findViewById(R.id.prize_TV)).getText().toString());

        Banner banner = aty.findViewById(R.id.remote_banner);
        // Taps the banner child at index 1; the intent's index below is 1 as well.
        banner.getChildAt(1).performClick();
        Intent pager = shadowOf(aty).getNextStartedActivity();
        assertEquals(ImagePagerAty.class.getName(), pager.getComponent().getClassName());
        // Image URLs are built from the platform's base URL plus the stored relative path.
        assertEquals(platform.url() + "upload/remote_2.jpg", pager.getStringArrayExtra("image_urls")[1]);
        assertEquals(1, pager.getIntExtra("image_index", -1));

        ImagePagerAty pagerAty = Robolectric.buildActivity(ImagePagerAty.class, pager).setup().get();
        // The indicator is 1-based: index 1 out of three pictures reads "2/3".
        assertEquals("2/3", ((TextView) pagerAty.findViewById(R.id.indicator_TV)).getText().toString());
    }

    @Test
    public void theQuantityCannotGoBelowOne() throws Exception {
        TelecontrollerBuyAty aty = openProduct();
        EditText num = aty.findViewById(R.id.purchase_num_ET);
        // The quantity starts at 1, so minus is refused with a toast and the field keeps 1.
        aty.findViewById(R.id.commodity_minus_IB).performClick();
        assertEquals("购买数量不能小于1", ShadowToast.getTextOfLatestToast());
        assertEquals("1", num.getText().toString());
        aty.findViewById(R.id.commodity_plus_IB).performClick();
        // Plus from 1 gives 2, which shows that the refused minus did not lower the stored count.
        assertEquals("2", num.getText().toString());
    }
}
