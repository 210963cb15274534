/*
 * Tests the main map screen end to end against the platform fixture. It covers the default
 * device's marker and info window, the empty state, switching devices, guard and find-car
 * switches, renaming, remote shutdown, project-19 monitoring, map app navigation, nickname and
 * avatar, the refresh countdown and the drawer links. The no-argument open() waits until
 * HintConstants.guardType is filled, and forget() clears it first. Popups come from the
 * application shadow, started screens are named by simple class name, and time moves on the main
 * looper.
 */
package com.zalrivan.xmgps.activity.MainInterface.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalrivan.xmgps.PlatformTestCase;
import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.application.AppContext;
import com.zalrivan.xmgps.constants.HintConstants;
import com.zalrivan.xmgps.utils.location.BaiduMapUtils;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Locale;

import platform.Platform;

public class MainActivityTest extends PlatformTestCase {

    private MainActivity aty;
    /**
     * Read from the MapView with id tmv when open() runs; all overlay and info window checks go
     * through it.
     */
    private BaiduMap map;

    @Before
    public void forget() {
        // guardType is static and keeps the last test's value; emptying it stops open() from
        // ending its wait early.
        HintConstants.guardType = "";
    }

    private void open(String mobile, String token) {
        loggedIn(mobile, token);
        bindOnlineService();
        aty = Robolectric.buildActivity(MainActivity.class).setup().get();
        map = ((MapView) aty.findViewById(R.id.tmv)).getMap();
    }

    /** Opens the main screen of the owner of devices 101-104 and waits until the default device's settings are read. */
    private void open() throws Exception {
        open("13800000001", "token-owner-1");
        await(() -> !HintConstants.guardType.isEmpty());
    }

    private String text(int id) {
        // Passes the view itself as root, which works because findViewById on a view returns that
        // view when the id matches.
        return text(aty.findViewById(id), id);
    }

    /** The texts of views, joined with "|". */
    private static String text(View root, int... ids) {
        StringBuilder all = new StringBuilder();
        for (int id : ids) {
            // A separator is added only from the second text on, so texts A, B and C give "A|B|C";
            // each id must belong to a TextView.
            all.append(all.length() == 0 ? "" : "|").append(((TextView) root.findViewById(id)).getText());
        }
        return all.toString();
    }

    private void click(int id) {
        aty.findViewById(id).performClick();
    }

    /** The content of the popup shown last (popups are not in the screen's hierarchy). */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void clickInPopup(int id) {
        popup().findViewById(id).performClick();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void toast(String expected) throws Exception {
        // Waits until the latest toast has exactly this text; toast() reads the latest toast at
        // once.
        await(() -> expected.equals(toast()));
    }

    private String field(String device, String field) {
        // Reads one field of a stored device record as text through Platform.str.
        return Platform.str(platform.find("devices", "id", device), field);
    }

    private void set(String device, String field, String value) {
        // addProperty replaces any existing value. Tests call this before open() or before a tick,
        // so the screen's next read of the device sees the new value.
        platform.find("devices", "id", device).addProperty(field, value);
    }

    private static String baidu(double lat, double lng) {
        // Positions on the map are converted coordinates, so expected points are converted the
        // same way and compared as LatLng strings.
        return BaiduMapUtils.getBaiduLatLng(new LatLng(lat, lng)).toString();
    }

    private String marker(int i) {
        // Casts overlay i to Marker, so it must be called only on marker overlays.
        return ((Marker) map.getOverlays().get(i)).getPosition().toString();
    }

    private String started() {
        // Takes and removes the next started intent. With none, name is "", lastIndexOf gives −1
        // and substring(0) keeps "". Otherwise the part after the last dot is returned, for
        // example "ScanBindDeviceAty".
        Intent intent = shadowOf(aty).getNextStartedActivity();
        String name = intent == null ? "" : intent.getComponent().getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    private static void tick(int seconds) {
        // Moves the main looper's clock on by whole seconds and runs every task that falls due in
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void theDefaultDeviceIsOnTheMapWithItsInfoWindow() throws Exception {
        open();
        await(() -> map.getInfoWindow() != null);

        // The default device's id is also written to the sbd_preference store.
        assertEquals("101", PreferenceHelper.readString(aty, "sbd_preference", "defaultterminal"));
        assertEquals("我的电动车|终端在线|撤防", text(aty.getWindow().getDecorView(), R.id.TV_title_name,
                R.id.left_device_isonlinetv, R.id.guardType));
        // The only overlay is the device marker, at its stored position after conversion.
        assertEquals(1, map.getOverlays().size());
        assertEquals(baidu(30.274150, 120.155150), marker(0));
        LatLng at = map.getInfoWindow().getPosition();
        // The address line is expected as the window's own position to four decimals, followed by
        // the time, speed, satellites, positioning mode and battery.
        assertEquals(String.format("地 址: %.4f,%.4f|", at.latitude, at.longitude)
                        + "2026-12-10 08:00:00|12km/h |9 颗|北斗+GPS定位|59%",
                text(map.getInfoWindow().getView(), R.id.loc_pop_address_TV, R.id.loc_pop_time_TV, R.id.speed_TV,
                        R.id.gps_num, R.id.location_mode_TV, R.id.percentage_TV));
    }

    @Test
    public void theInfoWindowShowsTheBatteryUnderACommaLocale() throws Exception {
        Locale old = Locale.getDefault();
        // Germany's locale writes decimals with a comma. The battery must still read "59%", and
        // the finally block restores the locale for the tests that follow.
        Locale.setDefault(Locale.GERMANY);
        try {
            open();
            await(() -> map.getInfoWindow() != null);
            assertEquals("59%", text(map.getInfoWindow().getView(), R.id.percentage_TV));
        } finally {
            Locale.setDefault(old);
        }
    }

    @Test
    public void withoutDevicesTheEmptyStateAndThePhoneAreShownAndDeviceActionsRefused() throws Exception {
        // This second account owns no devices. Its title falls back to a fixed name, and the lone
        // overlay is a marker at (30.0, 120.0).
        open("13800000009", "token-owner-2");
        await(() -> "小蛮在线".equals(text(R.id.TV_title_name)) && map.getOverlays().size() == 1);
        assertEquals("您还没有绑定任何终端", toast());
        assertEquals("小蛮定位器", text(R.id.left_device_nickname));
        // The bottom bar is made invisible, not removed from layout.
        assertEquals(View.INVISIBLE, aty.findViewById(R.id.RL_Bottom).getVisibility());
        assertEquals(new LatLng(30.0, 120.0).toString(), marker(0));

        // Resetting makes sure the next toast comes from this click.
        ShadowToast.reset();
        click(R.id.RL_terminal_state);
        assertEquals("您还没有绑定任何终端", toast());
        // The refused tap starts no screen.
        assertEquals("", started());
        // The refused tap also leaves a popup open, and its cancel button must close it.
        clickInPopup(R.id.pop_cancel_TV);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        click(R.id.RL_trajectory_query);
        clickInPopup(R.id.pop_ok_TV);
        // With no devices, confirming the trajectory tab's popup opens the device binding screen.
        assertEquals("ScanBindDeviceAty", started());
        click(R.id.SDVdevice_header);
        // Tapping the device header with no devices keeps the left drawer hidden.
        assertEquals(View.GONE, aty.findViewById(R.id.main_left_drawer_RL).getVisibility());
        // Navigation is refused with its own message when there are no devices.
        click(R.id.map_navigation_RL);
        assertEquals("您还没有绑定任何终端，无法进行导航操作！", toast());
    }

    @Test
    public void theTitlesPopupSwitchesTheDevice() throws Exception {
        open();
        click(R.id.TV_title_name);
        ListView list = (ListView) popup().findViewById(R.id.device_LV);
        // For this owner, the popup's device list has five rows.
        assertEquals(5, list.getCount());

        // Row 1 is device 102, whose info window sits at (30.28, 120.16) once its status is read.
        list.performItemClick(null, 1, 1);
        await(() -> map.getInfoWindow() != null
                && map.getInfoWindow().getPosition().toString().equals(baidu(30.28, 120.16)));
        // Switching updates both the static default status and the stored preference.
        assertEquals("102", AppContext.defaultDeviceStatus.getId());
        assertEquals("102", PreferenceHelper.readString(aty, "sbd_preference", "defaultterminal"));
        assertEquals("上班车|终端离线|模式", text(aty.getWindow().getDecorView(), R.id.TV_title_name,
                R.id.left_device_isonlinetv, R.id.TV_Mode_switch));

        click(R.id.TV_title_name);
        // The title popup's binding row opens the device binding screen.
        clickInPopup(R.id.binding_device_RL);
        assertEquals("ScanBindDeviceAty", started());
    }

    @Test
    public void whileTheStatusesAreMissingTheTabsAndTheDeviceListDoNothingWrong() throws Exception {
        // Every getDeviceStatus request now throws on the platform, so no device status ever
        // arrives.
        platform.add("getDeviceStatus", r -> {
            throw new IllegalStateException("status service down");
        });
        open("13800000001", "token-owner-1");
        // Waits until the device list has arrived and the platform has stayed quiet past 300 by
        // quietFor, so no late request can land during the checks.
        await(() -> "1".equals(HintConstants.isHasDevice) && platform.quietFor() > 300);
        click(R.id.RL_trajectory_query);
        click(R.id.RL_location_setting);
        // Without a status, neither tab opens a screen.
        assertEquals("", started());

        click(R.id.TV_title_name);
        ((ListView) popup().findViewById(R.id.device_LV)).performItemClick(null, 1, 1);
        // Switching devices still writes the preference, while the default status stays null and
        // nothing crashes.
        assertEquals("102", PreferenceHelper.readString(aty, "sbd_preference", "defaultterminal"));
        assertEquals(null, AppContext.defaultDeviceStatus);
    }

    @Test
    public void aDeviceWithoutVoltageStillShowsItsChargingState() throws Exception {
        set("102", "vtg", "");
        open();
        await(() -> map.getInfoWindow() != null);
        // Device 101 shows no charging picture. Device 102, whose vtg is emptied, must still show
        // its picture after the switch.
        assertEquals(View.GONE, map.getInfoWindow().getView().findViewById(R.id.charging_picture_IV).getVisibility());

        click(R.id.TV_title_name);
        ((ListView) popup().findViewById(R.id.device_LV)).performItemClick(null, 1, 1);
        await(() -> map.getInfoWindow() != null
                && map.getInfoWindow().getPosition().toString().equals(baidu(30.28, 120.16)));
        assertEquals(View.VISIBLE, map.getInfoWindow().getView().findViewById(R.id.charging_picture_IV).getVisibility());
    }

    @Test
    public void aVehicleWithoutABatteryValueShowsNoVoltage() throws Exception {
        // Device 104 is made the default through the preference before the screen opens.
        PreferenceHelper.write(context(), "sbd_preference", "defaultterminal", "104");
        set("104", "battery", "");
        open();
        await(() -> map.getInfoWindow() != null);
        // An empty battery value is shown as "0.0v".
        assertEquals("0.0v", text(map.getInfoWindow().getView(), R.id.battery_TV));
    }

    @Test
    public void guardingAndTheFindCarSwitchesAreKeptAndReadBack() throws Exception {
        open();
        // Each tap on this button toggles guarding. The first tap stores 1 and shows 设防, and the
        // second stores 0 and shows 撤防.
        click(R.id.RL_current_location);
        toast("设置成功!");
        await(() -> "设防".equals(text(R.id.guardType)));
        assertEquals("1", field("101", "guarding"));
        click(R.id.RL_current_location);
        await(() -> "撤防".equals(text(R.id.guardType)));
        assertEquals("0", field("101", "guarding"));

        // This button opens the find-car popup. Its horn box stores buzz 1, and its chasing box
        // stores working mode 1, after which the countdown reads 5 seconds.
        click(R.id.RL_location_setting);
        View car = popup();
        car.findViewById(R.id.pop_main_big_horn_CB).performClick();
        await(() -> "1".equals(field("101", "buzz")));
        car.findViewById(R.id.pop_main_chasingMode_CB).performClick();
        await(() -> "5秒后".equals(text(R.id.countdown_seconds)));
        assertEquals("1", field("101", "working_mode"));
    }

    @Test
    public void renamingRefusesAnEmptyName() throws Exception {
        open();
        click(R.id.SDVdevice_header);
        click(R.id.left_Modify_device_name);
        EditText name = (EditText) popup().findViewById(R.id.pop_modify_Edittext);
        assertEquals("我的电动车", name.getText().toString());
        // The empty name is refused with a toast at once, and the same popup field is filled again
        // afterwards.
        name.setText("");
        clickInPopup(R.id.pop_modify_ok_TV);
        assertEquals("终端昵称不能为空！", toast());

        name.setText("通勤车");
        clickInPopup(R.id.pop_modify_ok_TV);
        // The new name shows in the title, in the drawer and on the platform.
        await(() -> "通勤车".equals(text(R.id.TV_title_name)));
        assertEquals("通勤车", text(R.id.left_device_nickname));
        assertEquals("通勤车", field("101", "name"));
    }

    @Test
    public void remoteShutdownAfterConfirmationIsWhatTheNextReadShows() throws Exception {
        open();
        click(R.id.SDVdevice_header);
        click(R.id.left_RemoteShutdown);
        // Confirming stores online 6 for device 101. After ten seconds of ticks, the next status
        // read shows remote shutdown in the drawer and as a two-line label in the countdown.
        clickInPopup(R.id.pop_remoteShutdownOkTV);
        toast("远程重启终端成功");
        assertEquals("6", field("101", "online"));

        tick(10);
        await(() -> "远程关机".equals(text(R.id.left_device_isonlinetv)));
        assertEquals("远程\n关机", text(R.id.countdown_online));
    }

    @Test
    public void project19PositionsRecordsAndTakesTheMonitorSim() throws Exception {
        PreferenceHelper.write(context(), "sbd_preference", "defaultterminal", "103");
        set("103", "sim", "");
        // loc_time is read before locating, so the assert below shows that the locate request
        // updated it.
        String before = field("103", "loc_time");
        open();
        click(R.id.RL_current_location);
        toast("定位成功");
        assertNotEquals(before, field("103", "loc_time"));

        click(R.id.RL_trajectory_query);
        clickInPopup(R.id.RL_monitor_rocord);
        toast("您的录音命令已成功下达给终端设备!");
        // The recording request is stored with device 103's IMEI.
        assertEquals("860000000000103", Platform.str(platform.list("recordings").get(0).getAsJsonObject(), "imei"));

        click(R.id.RL_trajectory_query);
        clickInPopup(R.id.RL_monitor_phone);
        // Device 103 has no SIM stored, so choosing the monitor phone shows an edit row inside the
        // popup.
        assertEquals(View.VISIBLE, popup().findViewById(R.id.RL_monotor_edit_phone).getVisibility());
        EditText sim = (EditText) popup().findViewById(R.id.pop_monotor_edit_phone);
        // An empty field and a 5-digit number are refused. The 11-digit number is stored, and the
        // popup then offers to call it.
        clickInPopup(R.id.pop_monotor_edit_sure);
        assertEquals("请输入手机号码!", toast());
        sim.setText("12345");
        clickInPopup(R.id.pop_monotor_edit_sure);
        assertEquals("不是合法手机号码!", toast());
        sim.setText("14700000103");
        clickInPopup(R.id.pop_monotor_edit_sure);
        toast("添加成功!");
        assertEquals("14700000103", field("103", "sim"));
        assertEquals("呼叫14700000103", text(popup(), R.id.pop_tell_phone));
        clickInPopup(R.id.pop_tell_sure);
        Intent dial = shadowOf(aty).getNextStartedActivity();
        // Action and data are joined so that one assert checks both.
        assertEquals(Intent.ACTION_DIAL + " tel:14700000103", dial.getAction() + " " + dial.getDataString());
    }

    @Test
    public void navigationChecksMapAppsAndPositionThenOpensBaiduOrAmap() throws Exception {
        set("101", "lat", "");
        set("101", "lng", "");
        // Latitude and longitude are emptied before opening, so the device starts without a
        // position.
        open();
        // The missing map app is reported before the missing position. Installing Baidu Maps is
        // what exposes the position check.
        click(R.id.map_navigation_RL);
        assertEquals("您还未安装百度地图或者高德地图，无法进行导航操作！", toast());
        install("com.baidu.BaiduMap");
        click(R.id.map_navigation_RL);
        assertEquals("暂无设备经纬度信息，无法进行导航操作！", toast());

        set("101", "lat", "30.274150");
        set("101", "lng", "120.155150");
        // Restoring the position and ticking ten seconds lets the screen read the status again
        // before navigation is tried.
        tick(10);
        await(() -> map.getInfoWindow() != null && HintConstants.latLng != null);
        click(R.id.map_navigation_RL);
        // Only Baidu Maps is installed, so the Amap row is hidden.
        assertEquals(View.GONE, popup().findViewById(R.id.go_to_gould_ll).getVisibility());
        clickInPopup(R.id.go_to_baidu_ll);
        Uri route = shadowOf(aty).getNextStartedActivity().getData();
        assertEquals("baidumap", route.getScheme());
        // The route's origin ends with 30.0,120.0, the same point the empty state shows as its
        // lone marker.
        assertTrue(route.getQueryParameter("origin").endsWith("latlng:30.0,120.0"));

        // Swapping Baidu Maps for Amap hides the Baidu row. The Amap URI ends with the device's
        // stored latitude and longitude text and dev=0.
        shadowOf(aty.getPackageManager()).removePackage("com.baidu.BaiduMap");
        install("com.autonavi.minimap");
        click(R.id.map_navigation_RL);
        assertEquals(View.GONE, popup().findViewById(R.id.go_to_baidu_ll).getVisibility());
        clickInPopup(R.id.go_to_gould_ll);
        String amap = shadowOf(aty).getNextStartedActivity().getDataString();
        assertTrue(amap, amap.startsWith("androidamap://navi?") && amap.endsWith("&lat=30.274150&lon=120.155150&dev=0"));
    }

    private void install(String pkg) {
        // Registers a package with only its name in the shadow package manager.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(aty.getPackageManager()).installPackage(info);
    }

    @Test
    public void theNicknameRefusesAnEmptyName() throws Exception {
        open();
        // The user's nickname is loaded before the right drawer is used.
        await(() -> "小蛮车主".equals(text(R.id.right_userName_TV)));
        click(R.id.SDV_user_header);
        click(R.id.right_userLL);
        EditText nick = (EditText) popup().findViewById(R.id.pop_content_user);
        assertEquals("小蛮车主", nick.getText().toString());
        nick.setText("");
        clickInPopup(R.id.pop_ok_user);
        // An empty nickname is refused with a toast, and the same field is filled again
        // afterwards.
        assertEquals("用户昵称不能为空", toast());

        nick.setText("阿蛮");
        clickInPopup(R.id.pop_ok_user);
        toast("设置用户昵称成功!");
        await(() -> "阿蛮".equals(text(R.id.right_userName_TV)));
        // The new nickname is stored on the user's platform record.
        assertEquals("阿蛮", Platform.str(platform.find("users", "mobile", "13800000001"), "nickname"));
    }

    @Test
    public void anAlbumPictureIsCroppedSentAndShownAsTheAvatar() throws Exception {
        // Storage is mounted so the avatar flow can use files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        open();
        click(R.id.SDV_user_header);
        click(R.id.right_user_Img);
        clickInPopup(R.id.photo_album_LL);
        // The album pick is answered with a real JPEG file, after which the screen asks for a
        // crop.
        Intent pick = shadowOf(aty).getNextStartedActivityForResult().intent;
        File photo = picture(new File(aty.getCacheDir(), "photo.jpg"));
        shadowOf(aty).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        Intent crop = shadowOf(aty).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // A cancelled crop shows the "image does not exist" toast. The same crop intent is then
        // answered again below.
        shadowOf(aty).receiveResult(crop, Activity.RESULT_CANCELED, null);
        assertEquals("图像不存在", toast());

        // The crop's "output" extra is a file Uri. Writing a picture there stands in for what the
        // crop app would leave before answering RESULT_OK.
        File cropped = picture(new File(((Uri) crop.getParcelableExtra("output")).getPath()));
        shadowOf(aty).receiveResult(crop, Activity.RESULT_OK, null);
        toast("设置头像成功!");
        // the avatar is shown from the cropped file, with no copy in the gallery
        assertEquals(0, shadowOf(aty.getContentResolver()).getInsertStatements().size());
        // The avatar is stored as a URL under the platform's upload path. The view shows that URI,
        // and the uploaded bytes match the cropped file's length.
        String avatar = Platform.str(platform.find("users", "mobile", "13800000001"), "avatar");
        assertTrue(avatar, avatar.startsWith(platform.url() + "upload/"));
        SimpleDraweeView shown = (SimpleDraweeView) aty.findViewById(R.id.right_user_Img);
        await(() -> Uri.parse(avatar).equals(shown.getImageUri()));
        assertEquals(cropped.length(), new java.net.URL(avatar).openStream().readAllBytes().length);
    }

    private static File picture(File file) throws Exception {
        // Creates the parent folders first, then writes an 8×8 ARGB bitmap as a JPEG at quality
        // 90.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void atTheEndOfTheCountdownTheStatusIsReadAgainAndThePathDrawn() throws Exception {
        open();
        await(() -> map.getInfoWindow() != null);
        set("101", "lat", "30.284150");
        set("101", "lng", "120.165150");
        // After nine seconds the countdown shows one second left. One more tick makes the screen
        // read the status again.
        tick(9);
        assertEquals("1秒后", text(R.id.countdown_seconds));

        tick(1);
        // The path is expected as the first overlay, from the old point to the new one, with the
        // marker second at the new point.
        await(() -> map.getOverlays().size() == 2 && map.getOverlays().get(0) instanceof Polyline);
        List<LatLng> path = ((Polyline) map.getOverlays().get(0)).getPoints();
        assertEquals(baidu(30.274150, 120.155150) + baidu(30.284150, 120.165150), path.get(0) + "" + path.get(1));
        assertEquals(baidu(30.284150, 120.165150), marker(1));
        // The default status now holds the new latitude with its text unchanged.
        assertEquals("30.284150", AppContext.defaultDeviceStatus.getLat());
    }

    @Test
    public void theDrawersLinksOpenTheirScreens() throws Exception {
        open();
        click(R.id.SDVdevice_header);
        // Pairs of view id and expected simple class name; "" means the tap opens no screen. The
        // user header tap sits just before the right drawer's items, so those items are tapped
        // after it.
        Object[] links = {R.id.left_history_message, "TerminalInformation", R.id.left_device_name, "EquipmentInforAty",
                R.id.left_member_list, "DeviceMemberAty", R.id.left_terminal_sim_card, "TerminalSimCardAty",
                R.id.left_terminal_monitor, "TerminalMonitorAty", R.id.left_big_horn, "LocationSettingAty",
                R.id.left_remote_control, "RemoteAty", R.id.left_device_management, "DeviceManagementAty",
                R.id.left_remote_buy, "BuyGoodsListAty", R.id.SDV_user_header, "", R.id.right_Use_inforBT, "UserInforAty",
                R.id.right_Use_guide, "WatchGuideAty", R.id.right_modify_password, "ModifyPasswdActivity",
                R.id.right_stolen_insurance, "StolenCarInsuranceAty", R.id.right_volunteers, "VolunteerAty",
                R.id.right_stolen_vehicle, "StolenVehicleAty", R.id.xiaoman_kf_BT, "ContactNumberAty",
                R.id.right_about, "AboutActivity", R.id.right_share, "ShareDownloadAty",
                R.id.RL_trajectory_query, "HistoricalTrackAty", R.id.RL_terminal_state, "HistoryMessageAty"};
        // Steps two entries at a time. started() removes each intent it reads, so a later pair
        // cannot see an earlier screen.
        for (int i = 0; i < links.length; i += 2) {
            click((Integer) links[i]);
            assertEquals(links[i + 1], started());
        }
    }
}
