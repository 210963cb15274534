/*
 * Tests the fence row adapter on its own. adapterOf fetches a device's fences through the app's
 * HTTP helper and parses the answer with Gson into the fence beans. It then hosts the adapter in a
 * bare ListView inside a plain activity. One test switches a complete fence off and checks the
 * stored status and a redrawn row. The other shows that a fence without an address cannot be
 * switched.
 */
package com.zalrivan.xmgps.activity.MainInterface.locationsetting.enclosure.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.MainInterface.locationsetting.enclosure.bean.FenceListBean;
import com.zalrivan.xmgps.activity.MainInterface.locationsetting.enclosure.bean.GetDeviceFence;
import com.zalrivan.xmgps.httpHandle.HttpHandle;

import org.junit.Test;
import org.kymjs.kjframe.http.HttpCallBack;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class FenceListAdpTest extends PlatformTestCase {

    private Activity act;
    private ListView list;

    /** The fence list of a device as the platform answers it, in the adapter of a list, as EnclosureListAty has it. */
    private FenceListAdp adapterOf(String deviceId) throws Exception {
        loggedIn("13800000001", "token-owner-1");
        // A one-element array lets the anonymous callback hand the body back to the test thread.
        // Only onSuccess is overridden, so a failed request leaves it null and the wait never ends
        // on an answer.
        String[] answer = new String[1];
        HttpHandle.getDeviceFence("token-owner-1", deviceId, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                answer[0] = t;
            }
        });
        await(() -> answer[0] != null);
        // The chain expects both data and fence_list in the answer; if either is missing, a
        // NullPointerException is thrown here.
        List<FenceListBean> fences = new Gson().fromJson(answer[0], GetDeviceFence.class).getData().getFence_list();
        // A plain activity gives the adapter a real context and the list a window to attach to.
        act = Robolectric.buildActivity(Activity.class).setup().get();
        list = new ListView(act);
        act.setContentView(list);
        FenceListAdp adp = new FenceListAdp(act, fences);
        list.setAdapter(adp);
        return adp;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsAFenceAndSwitchesItOff() throws Exception {
        FenceListAdp adp = adapterOf("101");
        View row = adp.getView(0, null, list);
        assertEquals("围栏名称: 家", text(row, R.id.fence_name_TV));
        assertEquals("围栏地址: 浙江省杭州市西湖区文三路100号", text(row, R.id.fence_address_TV));
        CheckBox status = (CheckBox) row.findViewById(R.id.fence_status_CB);
        assertTrue(status.isChecked());

        status.performClick();
        // The switch sends a request, so the stored status is read only after the success toast
        // shows it was answered.
        await(() -> "围栏状态改变成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", platform.find("fences", "id", "1").get("status").getAsString());
        // the row drawn again (scrolled back into view) shows the new state
        assertFalse(((CheckBox) adp.getView(0, null, list).findViewById(R.id.fence_status_CB)).isChecked());
    }

    @Test
    public void aFenceWithoutAddressCannotBeSwitched() throws Exception {
        // The first fence of device 102 is fence 3, which has no address set.
        View row = adapterOf("102").getView(0, null, list);
        assertEquals("围栏地址:未设置", text(row, R.id.fence_address_TV));

        row.findViewById(R.id.fence_status_CB).performClick();
        // The toast is read at once, so the refusal happens before any request is sent, and fence
        // 3 stays switched on.
        assertEquals("请先编辑完整围栏信息", ShadowToast.getTextOfLatestToast());
        assertEquals("1", platform.find("fences", "id", "3").get("status").getAsString());
    }
}
