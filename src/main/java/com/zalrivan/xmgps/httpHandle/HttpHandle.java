/*
 * Client for the platform's form API. Each public method names one endpoint and passes its
 * parameters to post as alternating name and value arguments. post runs the request on a shared
 * thread pool, uses a URL-encoded body unless some value is a File, and then hands the status and
 * body text to the callback on the main thread. onSuccess fires only for HTTP 200. Any other
 * status, or -1 after an exception, goes to onFailure with the error body or the exception text.
 */
package com.zalrivan.xmgps.httpHandle;

import android.os.Handler;
import android.os.Looper;

import com.zalrivan.xmgps.constants.HttpConstants;

import org.kymjs.kjframe.http.HttpCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 平台接口: 表单POST,后台线程请求,结果在主线程交给HttpCallBack
 */
public class HttpHandle {

    /**
     * A cached pool reuses idle threads and creates new ones when all are busy, so calls made at
     * the same time run in parallel with no queue limit.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Marks the edges of multipart parts. It appears in the Content-Type header, before every
     * part, and with two trailing dashes after the last part.
     */
    private static final String BOUNDARY = "----xmgpsFormBoundary";

    /* ---------------- 登录/注册/密码 ---------------- */

    /**
     * 登录 registration_id为极光推送注册ID
     */
    public static void login(String mobile, String password, String registration_id, HttpCallBack callBack) {
        // The endpoint name is appended to BASE_URL. A null registration_id is sent as an empty
        // value, so the body still contains registration_id=.
        post("login", callBack, "mobile", mobile, "password", password, "registration_id", registration_id);
    }

    /**
     * 获取短信验证码
     */
    public static void GetVerification(String mobile, HttpCallBack callBack) {
        // There is a single field, so a mobile of 123 gives the body mobile=123.
        post("GetVerification", callBack, "mobile", mobile);
    }

    /**
     * 注册
     */
    public static void Submitregister(String mobile, String password, String verification, String nickname,
                                      HttpCallBack callBack) {
        // Each value is URL-encoded as UTF-8, so Chinese characters in the nickname travel as
        // percent-encoded bytes.
        post("Submitregister", callBack, "mobile", mobile, "password", password, "verification", verification,
                "nickname", nickname);
    }

    /**
     * 忘记密码: 凭验证码设置新密码
     */
    public static void setNewPasswd(String mobile, String password, String verification, HttpCallBack callBack) {
        // Sends the same fields as registration except nickname. The verification code is sent
        // exactly as entered.
        post("setNewPasswd", callBack, "mobile", mobile, "password", password, "verification", verification);
    }

    /**
     * 修改密码
     */
    public static void setModifyPasswd(String oldpasswd, String newpasswd, String renewpasswd, String tokenid,
                                       HttpCallBack callBack) {
        // All three password fields go to the server unchanged, and nothing here compares
        // newpasswd with renewpasswd.
        post("setModifyPasswd", callBack, "oldpasswd", oldpasswd, "newpasswd", newpasswd,
                "renewpasswd", renewpasswd, "tokenid", tokenid);
    }

    /* ---------------- 用户信息 ---------------- */

    /**
     * 获取/修改用户信息 type "0"获取 "1"修改; flag "0"本账号 "1"按手机号查其他用户
     */
    public static void UpdateUserInfoAndGetUserInfo(String type, String tokenid, String real_name, String id_number,
                                                    String nickname, String real_phone, String l1, String l2, String l3,
                                                    String l4, String phone, String flag, HttpCallBack callBack) {
        // All twelve fields are sent in the order listed, even when empty or null, because the
        // URL-encoded body writes null as an empty value.
        post("UpdateUserInfoAndGetUserInfo", callBack, "type", type, "tokenid", tokenid, "real_name", real_name,
                "id_number", id_number, "nickname", nickname, "real_phone", real_phone, "l1", l1, "l2", l2,
                "l3", l3, "l4", l4, "phone", phone, "flag", flag);
    }

    /**
     * 修改用户头像(及昵称) avatar为裁剪后的头像文件,可为null
     */
    public static void SetUserInfoPic(String tokenid, String nickname, String real_name, String id_number,
                                      String real_phone, String address, String l1, String l2, String l3,
                                      String l4, String phone, File avatar, HttpCallBack callBack) {
        // A non-null avatar makes the request multipart, and the file goes as a part named avatar.
        // With null, the body is URL-encoded and avatar is sent as an empty value.
        post("SetUserInfoPic", callBack, "tokenid", tokenid, "nickname", nickname, "real_name", real_name,
                "id_number", id_number, "real_phone", real_phone, "address", address, "l1", l1, "l2", l2,
                "l3", l3, "l4", l4, "phone", phone, "avatar", avatar);
    }

    /**
     * 检查APP版本更新
     */
    public static void GetVersionUpdate(HttpCallBack callBack) {
        // With no parameters, post writes an empty body but still sends a POST.
        post("GetVersionUpdate", callBack);
    }

    /**
     * 获取所属机构信息(报警电话)
     */
    public static void getOrgInfo(String tokenid, HttpCallBack callBack) {
        // The token is the only field, so the reply depends on which account the token belongs to.
        post("getOrgInfo", callBack, "tokenid", tokenid);
    }

    /* ---------------- 设备 ---------------- */

    /**
     * 获取设备列表 phone为空时取本账号的设备,客服按手机号查询用户的设备
     */
    public static void getDeviceList(String tokenid, String phone, HttpCallBack callBack) {
        // phone is always sent, so an empty phone reaches the server as phone= with no value.
        post("getDeviceList", callBack, "tokenid", tokenid, "phone", phone);
    }

    /**
     * 绑定设备 phone为空时绑定到本账号,客服填用户手机号
     */
    public static void bindDevice(String tokenid, String phone, String imei, HttpCallBack callBack) {
        // All three fields are always sent, with null or empty ones as empty values.
        post("bindDevice", callBack, "tokenid", tokenid, "phone", phone, "imei", imei);
    }

    /**
     * 解绑设备 type "1"解绑该手机号下的全部设备,否则解绑device_id
     */
    public static void UnbindDevice(String tokenid, String device_id, String type, String phone,
                                    HttpCallBack callBack) {
        // All four fields are always present. With type "1", device_id is still sent as given.
        post("UnbindDevice", callBack, "tokenid", tokenid, "device_id", device_id, "type", type, "phone", phone);
    }

    /**
     * 获取设备状态 device_ids为逗号分隔的设备ID
     */
    public static void getDeviceStatus(String tokenid, String device_ids, HttpCallBack callBack) {
        // The caller joins the IDs, and URL encoding turns each comma into %2C, so "1,2" is sent
        // as device_ids=1%2C2.
        post("getDeviceStatus", callBack, "tokenid", tokenid, "device_ids", device_ids);
    }

    /**
     * 获取/修改车辆(设备)信息 type "0"获取 "1"修改; p1..p3为车辆照片,可为null; flag "0"本账号
     */
    public static void UpdateDeviceInfoAndGetDeviceInfo(String type, String tokenid, String name, String phone,
                                                        String frame_number, String plate_number, String l1,
                                                        String l2, String l3, String l4, String imei,
                                                        String device_type, File p1, File p2, File p3,
                                                        String flag, String agent, String agent_phone,
                                                        String working_mode, HttpCallBack callBack) {
        // Sends nineteen fields in the order listed. Any non-null photo among p1 to p3 switches
        // the whole request to multipart, where null photos and other null values are left out
        // instead of being sent empty.
        post("UpdateDeviceInfoAndGetDeviceInfo", callBack, "type", type, "tokenid", tokenid, "name", name,
                "phone", phone, "frame_number", frame_number, "plate_number", plate_number, "l1", l1, "l2", l2,
                "l3", l3, "l4", l4, "imei", imei, "device_type", device_type, "p1", p1, "p2", p2, "p3", p3,
                "flag", flag, "agent", agent, "agent_phone", agent_phone, "working_mode", working_mode);
    }

    /**
     * 获取/修改设备设置 api_type "GetDeviceInfo"获取 "UpdateDeviceInfo"修改;
     * 修改时只传要改的项(工作模式、设备名称、设防、喇叭、SIM卡号),其余传""
     */
    public static void WorkMode(String api_type, String device_id, String tokenid, String user_name,
                                String working_mode, String name, String guarding, String buzz, String sim,
                                HttpCallBack callBack) {
        // Fields left as "" still appear in the body as empty values, for example name=.
        post("WorkMode", callBack, "api_type", api_type, "device_id", device_id, "tokenid", tokenid,
                "user_name", user_name, "working_mode", working_mode, "name", name, "guarding", guarding,
                "buzz", buzz, "sim", sim);
    }

    /**
     * 远程重启(关机)设备
     */
    public static void remoteShutdown(String device_id, String tokenid, HttpCallBack callBack) {
        // Sends only the device ID and token. The callback gets the platform's reply, not the
        // device's own response.
        post("remoteShutdown", callBack, "device_id", device_id, "tokenid", tokenid);
    }

    /**
     * 主动定位
     */
    public static void activePosition(String device_id, String tokenid, HttpCallBack callBack) {
        // Sends the same two fields as remoteShutdown, but to another endpoint.
        post("activePosition", callBack, "device_id", device_id, "tokenid", tokenid);
    }

    /**
     * 下达录音命令
     */
    public static void RecordSound(String tokenid, String imei, HttpCallBack callBack) {
        // The terminal is chosen by IMEI here, not by device ID.
        post("RecordSound", callBack, "tokenid", tokenid, "imei", imei);
    }

    /**
     * 查询终端SIM卡余额
     */
    public static void GetSimBalance(String tokenid, String device_id, HttpCallBack callBack) {
        // Sends the token and device ID and nothing else.
        post("GetSimBalance", callBack, "tokenid", tokenid, "device_id", device_id);
    }

    /**
     * 获取消息列表(分页,page从"0"开始)
     */
    public static void getMessageList(String tokenid, String device_id, String page, String pagesize,
                                      HttpCallBack callBack) {
        // The paging values are strings sent as given, so page "0" and pagesize "20" give
        // page=0&pagesize=20.
        post("getMessageList", callBack, "tokenid", tokenid, "device_id", device_id, "page", page,
                "pagesize", pagesize);
    }

    /**
     * 获取设备事记(分页,page从"0"开始)
     */
    public static void GetDeviceEvent(String imei, String page, String pagesize, String tokenid,
                                      HttpCallBack callBack) {
        // The terminal is chosen by IMEI, and the token is sent last, after the paging fields.
        post("GetDeviceEvent", callBack, "imei", imei, "page", page, "pagesize", pagesize, "tokenid", tokenid);
    }

    /**
     * 获取历史轨迹 begin/end为秒级时间戳; type "0"轨迹回放 "1"事记详情
     */
    public static void getTerminalHistoryTrack(String begin, String end, String imei, String type,
                                               HttpCallBack callBack) {
        // The timestamps go as text, so the caller must convert seconds to a String first. No
        // token is sent with this request.
        post("getTerminalHistoryTrack", callBack, "begin", begin, "end", end, "imei", imei, "type", type);
    }

    /* ---------------- 终端设置 ---------------- */

    /**
     * 获取报警设置 (后五项传"")
     */
    public static void getAlarmingMode(String device_id, String tokenid, String alarmonlowbattery,
                                       String alarmonshaking, String alarmoncrossingborder, String alarmonmoving,
                                       String alarmonstopping, HttpCallBack callBack) {
        // Uses the same field list as SetAlarmingMode, and only the endpoint name differs.
        post("getAlarmingMode", callBack, "device_id", device_id, "tokenid", tokenid,
                "alarmonlowbattery", alarmonlowbattery, "alarmonshaking", alarmonshaking,
                "alarmoncrossingborder", alarmoncrossingborder, "alarmonmoving", alarmonmoving,
                "alarmonstopping", alarmonstopping);
    }

    /**
     * 设置报警: 低电、震动、出围栏、移动、停止,各"1"开 "0"关
     */
    public static void SetAlarmingMode(String device_id, String tokenid, String alarmonlowbattery,
                                       String alarmonshaking, String alarmoncrossingborder, String alarmonmoving,
                                       String alarmonstopping, HttpCallBack callBack) {
        // Each switch is sent as its own field, for example alarmonshaking=1.
        post("SetAlarmingMode", callBack, "device_id", device_id, "tokenid", tokenid,
                "alarmonlowbattery", alarmonlowbattery, "alarmonshaking", alarmonshaking,
                "alarmoncrossingborder", alarmoncrossingborder, "alarmonmoving", alarmonmoving,
                "alarmonstopping", alarmonstopping);
    }

    /**
     * 获取围栏列表
     */
    public static void getDeviceFence(String tokenid, String device_id, HttpCallBack callBack) {
        // Sends the token and device ID only.
        post("getDeviceFence", callBack, "tokenid", tokenid, "device_id", device_id);
    }

    /**
     * 添加围栏 radius单位米
     */
    public static void addDeviceFence(String tokenid, String name, String radius, String address, String lat,
                                      String lng, String device_id, HttpCallBack callBack) {
        // lat and lng are strings, so the caller's formatting sets the precision that reaches the
        // server.
        post("addDeviceFence", callBack, "tokenid", tokenid, "name", name, "radius", radius, "address", address,
                "lat", lat, "lng", lng, "device_id", device_id);
    }

    /**
     * 修改围栏 status "1"开启 "0"关闭
     */
    public static void setDeviceFence(String tokenid, String name, String radius, String address, String lat,
                                      String lng, String fence_id, String status, HttpCallBack callBack) {
        // The fence is chosen by fence_id instead of device_id, and status is added to the fields.
        post("setDeviceFence", callBack, "tokenid", tokenid, "name", name, "radius", radius, "address", address,
                "lat", lat, "lng", lng, "fence_id", fence_id, "status", status);
    }

    /**
     * 删除围栏
     */
    public static void delDeviceFence(String tokenid, String fence_id, HttpCallBack callBack) {
        // The fence is chosen by fence_id alone.
        post("delDeviceFence", callBack, "tokenid", tokenid, "fence_id", fence_id);
    }

    /**
     * 微信推送 type "0"获取 "1"设置; wechat_alarming "1"开 "0"关(获取时传"")
     */
    public static void SetWeChat(String type, String tokenid, String device_id, String wechat_alarming,
                                 HttpCallBack callBack) {
        // The switch field is always sent, empty when getting.
        post("SetWeChat", callBack, "type", type, "tokenid", tokenid, "device_id", device_id,
                "wechat_alarming", wechat_alarming);
    }

    /* ---------------- 配件商城 ---------------- */

    /**
     * 获取产品列表
     */
    public static void getProductList(String tokenid, HttpCallBack callBack) {
        // The token is the only field.
        post("getProductList", callBack, "tokenid", tokenid);
    }

    /**
     * 下单购买产品 quantity为购买数量
     */
    public static void telecontrollerPay(String tokenid, String product_id, String quantity, HttpCallBack callBack) {
        // quantity is a string, so "2" is sent as quantity=2.
        post("telecontrollerPay", callBack, "tokenid", tokenid, "product_id", product_id, "quantity", quantity);
    }

    /**
     * 获取收货地址
     */
    public static void getFetchAddress(String tokenid, HttpCallBack callBack) {
        // The token is the only field.
        post("getFetchAddress", callBack, "tokenid", tokenid);
    }

    /**
     * 修改收货地址
     */
    public static void updateAddress(String tokenid, String phone, String name, String address, String region,
                                     HttpCallBack callBack) {
        // Spaces in the address or region become + in the URL-encoded body.
        post("updateAddress", callBack, "tokenid", tokenid, "phone", phone, "name", name, "address", address,
                "region", region);
    }

    /* ---------------- 车险 ---------------- */

    /**
     * 获取保险产品列表
     */
    public static void getInsurances(String tokenid, HttpCallBack callBack) {
        // The token is the only field.
        post("getInsurances", callBack, "tokenid", tokenid);
    }

    /**
     * 提交投保申请 ins_id为保险商品ID; customerIdType为证件类型("I"身份证)
     */
    public static void submitPolicy(String tokenid, Integer ins_id, String productCategory, String plateNumber,
                                    String chassisNumber, String identifyNumber, String dataCardNumber,
                                    String customerName, String customerPhone, String customerIdType,
                                    String customerIdno, String customerAddress, HttpCallBack callBack) {
        // ins_id is an Integer that post turns into text with toString. A null ins_id is sent as
        // an empty value.
        post("submitPolicy", callBack, "tokenid", tokenid, "ins_id", ins_id, "productCategory", productCategory,
                "plateNumber", plateNumber, "chassisNumber", chassisNumber, "identifyNumber", identifyNumber,
                "dataCardNumber", dataCardNumber, "customerName", customerName, "customerPhone", customerPhone,
                "customerIdType", customerIdType, "customerIdno", customerIdno, "customerAddress", customerAddress);
    }

    /**
     * 保单支付(微信支付下单)
     */
    public static void submitPolicyPay(String tokenid, Integer policy_id, String trade_no, HttpCallBack callBack) {
        // policy_id is sent as text in the same way, and a null becomes an empty value.
        post("submitPolicyPay", callBack, "tokenid", tokenid, "policy_id", policy_id, "trade_no", trade_no);
    }

    /**
     * 获取我的保单
     */
    public static void getPolicies(String tokenid, HttpCallBack callBack) {
        // The token is the only field.
        post("getPolicies", callBack, "tokenid", tokenid);
    }

    /* ---------------- 被盗车辆 ---------------- */

    /**
     * 获取被盗车辆列表(分页,page从1开始)
     */
    public static void getStolenList(String tokenid, Integer page, int pagesize, HttpCallBack callBack) {
        // page and pagesize are numbers here. The int pagesize is boxed into the argument array,
        // and both are sent through toString.
        post("getStolenList", callBack, "tokenid", tokenid, "page", page, "pagesize", pagesize);
    }

    /**
     * 登记被盗车辆 stime为秒级时间戳; type_color为车辆信息; location为位置JSON{type,lng,lat}
     */
    public static void addStolenCar(String tokenid, String imei, String address, Integer stime, String dscribe,
                                    String caller, String phone, String type_color, String location,
                                    HttpCallBack callBack) {
        // location is a JSON string, so its braces, quotes and commas are percent-encoded in the
        // body.
        post("addStolenCar", callBack, "tokenid", tokenid, "imei", imei, "address", address, "stime", stime,
                "dscribe", dscribe, "caller", caller, "phone", phone, "type_color", type_color,
                "location", location);
    }

    /**
     * 解除被盗车辆追踪(结案)
     */
    public static void closeStolenCar(String tokenid, String stolen_car_id, HttpCallBack callBack) {
        // The case is chosen by stolen_car_id alone.
        post("closeStolenCar", callBack, "tokenid", tokenid, "stolen_car_id", stolen_car_id);
    }

    /* ---------------- 志愿者 ---------------- */

    /**
     * 获取志愿者状态
     */
    public static void getVolunteer(String tokenid, String imei, HttpCallBack callBack) {
        // Sends the token and IMEI only.
        post("getVolunteer", callBack, "tokenid", tokenid, "imei", imei);
    }

    /**
     * 设置志愿者 status 1加入 0退出
     */
    public static void setVolunteer(String tokenid, String imei, int status, HttpCallBack callBack) {
        // The int status is boxed and sent as the text 1 or 0.
        post("setVolunteer", callBack, "tokenid", tokenid, "imei", imei, "status", status);
    }

    /**
     * 获取线索列表(分页)
     */
    public static void getClues(String tokenid, Integer page, int pagesize, HttpCallBack callBack) {
        // Paging is the same as in getStolenList.
        post("getClues", callBack, "tokenid", tokenid, "page", page, "pagesize", pagesize);
    }

    /**
     * 提交线索 stime为秒级时间戳; file1..file3为照片,可为null; location为位置JSON{type,lng,lat}
     */
    public static void addClue(String tokenid, String address, Integer stime, String dscribe, String caller,
                               String caller_ph, File file1, File file2, File file3, String location,
                               HttpCallBack callBack) {
        // Any non-null file among file1 to file3 makes the request multipart. Then stime and the
        // other values go as plain text parts, and location as raw JSON with no URL encoding.
        post("addClue", callBack, "tokenid", tokenid, "address", address, "stime", stime, "dscribe", dscribe,
                "caller", caller, "caller_ph", caller_ph, "file1", file1, "file2", file2, "file3", file3,
                "location", location);
    }

    /* ---------------- 客服 ---------------- */

    /**
     * 客服录入用户信息
     */
    public static void CSCUser(String tokenid, String real_name, String phone, String id_number, String l1,
                               String l2, String l3, String l4, HttpCallBack callBack) {
        // Sends eight fields in the order listed, with nulls as empty values.
        post("CSCUser", callBack, "tokenid", tokenid, "real_name", real_name, "phone", phone,
                "id_number", id_number, "l1", l1, "l2", l2, "l3", l3, "l4", l4);
    }

    /**
     * 获取当日绑定的用户
     */
    public static void GetBindingUser(String tokenid, String year, String month, String day,
                                      HttpCallBack callBack) {
        // The date parts are three separate string fields, sent as given with no padding added.
        post("GetBindingUser", callBack, "tokenid", tokenid, "year", year, "month", month, "day", day);
    }

    /* ---------------- 管理中心 ---------------- */

    /**
     * 创建下级管理员/客服账号
     */
    public static void CreateCSAdmin(String tokenid, String name, String company, String phone, String l1,
                                     String l2, String l3, String l4, HttpCallBack callBack) {
        // The company is sent before the phone, and l1 to l4 come last.
        post("CreateCSAdmin", callBack, "tokenid", tokenid, "name", name, "company", company, "phone", phone,
                "l1", l1, "l2", l2, "l3", l3, "l4", l4);
    }

    /**
     * 获取我创建的管理员/客服列表
     */
    public static void GetCSUserList(String tokenid, HttpCallBack callBack) {
        // The token is the only field.
        post("GetCSUserList", callBack, "tokenid", tokenid);
    }

    /**
     * 删除管理员/客服
     */
    public static void DeleteCSUser(String tokenid, String user_id, HttpCallBack callBack) {
        // The account to delete is chosen by user_id alone.
        post("DeleteCSUser", callBack, "tokenid", tokenid, "user_id", user_id);
    }

    /**
     * 向平台接口 api 提交参数 keyValues(名,值,名,值...),值为String或File(有File时按multipart提交)
     */
    private static void post(final String api, final HttpCallBack callBack, final Object... keyValues) {
        // The handler is created on the calling thread but tied to the main looper, so results
        // reach the callback on the main thread whichever thread called post.
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // code stays -1 if an exception occurs before a status is read, and onFailure then
                // receives -1.
                int code = -1;
                String answer;
                HttpURLConnection conn = null;
                try {
                    // The endpoint name is appended with no separator, so BASE_URL must end with a
                    // slash. Its default value does.
                    conn = (HttpURLConnection) new URL(HttpConstants.BASE_URL + api).openConnection();
                    // Ten seconds to connect and twenty to read. Going past either throws, and the
                    // request ends in the catch block.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(20000);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    boolean multipart = false;
                    // Only the value slots at odd indexes are checked. A single File anywhere
                    // makes the whole body multipart.
                    for (int i = 1; i < keyValues.length; i += 2) {
                        multipart |= keyValues[i] instanceof File;
                    }
                    conn.setRequestProperty("Content-Type", multipart
                            ? "multipart/form-data; boundary=" + BOUNDARY : "application/x-www-form-urlencoded");
                    OutputStream out = conn.getOutputStream();
                    if (multipart) {
                        writeMultipart(out, keyValues);
                    } else {
                        StringBuilder body = new StringBuilder();
                        // The i + 1 bound drops a trailing name that has no value. For the
                        // arguments ("a", "x", "b", null), the body is a=x&b=.
                        for (int i = 0; i + 1 < keyValues.length; i += 2) {
                            Object value = keyValues[i + 1];
                            // Names are appended without encoding, and only values go through
                            // URLEncoder.
                            body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                                    .append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
                        }
                        out.write(body.toString().getBytes("UTF-8"));
                    }
                    out.close();
                    // getResponseCode sends the request and waits for the status line.
                    code = conn.getResponseCode();
                    // For 400 and above, the body comes from the error stream, which can be null
                    // when the server sent none. The answer is then empty.
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    answer = in == null ? "" : new String(readAll(in), "UTF-8");
                } catch (Exception e) {
                    // Any failure, including a timeout or a file read error, replaces the answer
                    // with the exception's text. code keeps whatever value it had reached, which
                    // is -1 if no status was read yet.
                    answer = e.toString();
                } finally {
                    if (conn != null) {
                        // The connection is released on every path, including after an exception.
                        conn.disconnect();
                    }
                }
                // The results are copied into final locals so the main-thread runnable can capture
                // them.
                final int status = code;
                final String result = answer;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only exactly 200 counts as success. Any other status, such as 201 or
                        // 404, goes to onFailure with the body text.
                        if (status == HttpURLConnection.HTTP_OK) {
                            callBack.onSuccess(result);
                        } else {
                            callBack.onFailure(status, result);
                        }
                    }
                });
            }
        });
    }

    /**
     * Writes each non-null pair as one form part, in argument order, and then the closing
     * boundary.
     */
    private static void writeMultipart(OutputStream out, Object[] keyValues) throws Exception {
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            Object value = keyValues[i + 1];
            // A null value produces no part at all, unlike the URL-encoded body, where it is sent
            // empty.
            if (value == null) {
                continue;
            }
            StringBuilder head = new StringBuilder("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"")
                    .append(keyValues[i]).append('"');
            if (value instanceof File) {
                // A file part carries the file's own name and a generic binary content type. Text
                // parts have no type line.
                head.append("; filename=\"").append(((File) value).getName())
                        .append("\"\r\nContent-Type: application/octet-stream");
            }
            // The blank line, two CRLFs, ends the part headers, and the content follows.
            out.write(head.append("\r\n\r\n").toString().getBytes("UTF-8"));
            if (value instanceof File) {
                // The whole file is read into memory and then written. The finally block closes
                // the file even when reading fails.
                InputStream in = new FileInputStream((File) value);
                try {
                    out.write(readAll(in));
                } finally {
                    in.close();
                }
            } else {
                out.write(value.toString().getBytes("UTF-8"));
            }
            // A CRLF ends each part before the next boundary line.
            out.write("\r\n".getBytes("UTF-8"));
        }
        // The closing boundary has two trailing dashes after it, which marks the end of the body.
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
    }

    /**
     * Reads the stream to its end in 8 KB chunks and returns all the bytes. Closing the stream is
     * left to the caller.
     */
    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // The loop ends when read returns -1 at end of stream. Each chunk is copied using only the
        // n bytes actually read.
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
