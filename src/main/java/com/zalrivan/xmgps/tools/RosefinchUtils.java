/*
 * Static helpers with no shared state, each working on its own. Some turn raw device values
 * (heading degrees, signal, battery voltage strings, status codes) into small levels or labels.
 * Others clear stored login data and return to the login screen, launch driving navigation or an
 * app-market page, convert between date strings and epoch seconds, check plate numbers, and build
 * image URIs. Every logout variant removes preferences first, then finishes the activity stack,
 * then starts LoginAty.
 */
package com.zalrivan.xmgps.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import cn.jpush.android.api.JPushInterface;

import com.zalrivan.xmgps.activity.LoginAty;
import com.zalrivan.xmgps.utils.location.BaiduMapUtils;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;
import com.zalrivan.xmgps.utils.string.StringUtils;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.kymjs.kjframe.ui.KJActivityStack;

public class RosefinchUtils {

	/**
	 * Parses degrees and returns quadrants 1 to 4, with 360 included in 4. A value outside 0..360
	 * comes back unchanged (400 returns 400, -5 returns -5), and non-numeric text throws
	 * NumberFormatException.
	 */
	public static int direction(String trackdirection) {
		int direction = Integer.parseInt(trackdirection);
		if (0 <= direction && direction < 90) {
			return 1;
		}
		if (90 <= direction && direction < 180) {
			return 2;
		}
		if (180 <= direction && direction < 270) {
			return 3;
		}
		if (270 <= direction && direction <= 360) {
			return 4;
		}
		return direction;
	}

	/**
	 * 信号强度
	 * @param signal
	 * @return
	 */
	public static int signalValue(int signal) {
		// 0 gives 0, 1-10 gives 1, 11-15 gives 2, and 16-25 gives 3. Everything else gives 4,
		// negatives included, so -3 gives 4.
		if (signal == 0) {
			return 0;
		} else if (0 < signal && signal <= 10) {
			return 1;
		} else if (10 < signal && signal <= 15) {
			return 2;
		} else if (15 < signal && signal <= 25) {
			return 3;
		}
		return 4;
	}

	/**
	 * 电池电量判断
	 * @param vtg
	 * @return
	 */
	public static int vtgJudge(String vtg) {
	    float vtgF=Float.valueOf(vtg);
	    // US symbols keep the decimal separator a dot, so Double.valueOf can parse the formatted
	    // text under a locale that writes commas.
	    DecimalFormat df = new DecimalFormat("###.00", new DecimalFormatSymbols(Locale.US));
		// Comparisons use the value rounded to two decimals. For example, "3.80" gives 3.80, which
		// fails 3.77 and passes 3.82, so it returns level 2.
		Double vtgD = Double.valueOf(df.format(vtgF));
		if(vtgD<=3.68){
			return 0;
		}else if(vtgD<=3.77){
			return 1;
		}else if(vtgD<=3.82){
			return 2;
		}else if(vtgD<=3.88){
			return 3;
		}else if(vtgD<=3.95){
			return 4;
		}else if(vtgD<=4.05){
			return 5;
		}
		return 6;
	}
	
	/**
	 * 电量百分比
	 * @param vtg
	 * @return
	 */
	public static int powerJudge(String vtg) {
	    float vtgF=Float.valueOf(vtg);
	    float biggest = Float.valueOf("4.05");
	    float minimum = Float.valueOf("3.68");
	    // Linear position of the voltage within 3.68..4.05, which is not clamped. "3.68" gives 0,
	    // "4.05" gives 100, and a voltage below 3.68 gives a negative result. About 4.42 gives
	    // about 200.
	    double n=(vtgF-3.68)/(biggest-minimum);
	    DecimalFormat df = new DecimalFormat("###.00", new DecimalFormatSymbols(Locale.US));
		// "###.00" prints values below 1 with no leading digit, such as ".59", which
		// Double.valueOf still accepts.
		Double vtgD = Double.valueOf(df.format(n));
		return (int)Math.floor(vtgD*100);
	}

	/**
	 * 名字替换
	 * @param name
	 * @return
	 */
	public static String ReplaceStr(String name) {
		// Only names longer than 10 characters are masked; they keep the first two and last four
		// characters. "abcdefghijk" takes substring(2,7) "cdefg" and becomes "ab*****hijk".
		// replace swaps every occurrence of that middle text.
		if(name.length()>10){
			return name.replace(name.substring(2,name.length()-4), "*****");
		}
		return name;
	}
	
	/**
	 * 退出登录,跳转至登录界面
	 * @param context
	 */
	public static void ExitLogin(Activity context) {
		try {
			// Token and last login time are cleared even when the stack is empty. Finishing
			// activities, stopping JPush and opening LoginAty happen only when the stack holds
			// activities.
			PreferenceHelper.remove(context, "sbd_preference", "tokenid");
			PreferenceHelper.remove(context, "sbd_preference", "lastlogintime");
			KJActivityStack kjaS = KJActivityStack.create();
			if (kjaS.getCount() > 0) {
				kjaS.finishAllActivity();
				JPushInterface.stopPush(context);
				context.finish();
				context.startActivity(new Intent().setClass(context, LoginAty.class));
			}
		} catch (NullPointerException e) {
			throw new NullPointerException("Activity stack is Null,your Activity must extend KJActivity");
		}
	}
	
	/**
	 * 登录失败,跳转至登录界面
	 * @param context
	 */
	public static void failureExitLogin(Activity context) {
		try {
			// Same order as ExitLogin, but JPush is left running and any exception is only
			// printed.
			PreferenceHelper.remove(context, "sbd_preference", "tokenid");
			PreferenceHelper.remove(context, "sbd_preference", "lastlogintime");
			KJActivityStack kjaS = KJActivityStack.create();
			if (kjaS.getCount() > 0) {
				kjaS.finishAllActivity();
				context.finish();
				context.startActivity(new Intent().setClass(context, LoginAty.class));
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void MangermentExitLogin(Activity context) {
		// Also clears the customer and level flags. The token is overwritten with an empty string
		// before removal, and push is stopped here whatever the stack holds.
		PreferenceHelper.remove(context, "sbd_preference", "isCustomer");
		PreferenceHelper.remove(context, "sbd_preference", "is_customer_admin");
		PreferenceHelper.remove(context, "sbd_preference", "level");
		PreferenceHelper.write(context, "sbd_preference", "tokenid", "");
		PreferenceHelper.remove(context, "sbd_preference", "tokenid");
		PreferenceHelper.remove(context, "sbd_preference", "lastlogintime");
		JPushInterface.stopPush(context);
		try {
			KJActivityStack kjaS = KJActivityStack.create();
			if (kjaS.getCount() > 0) {
				kjaS.finishAllActivity();
				JPushInterface.stopPush(context);
				context.finish();
				context.startActivity(new Intent().setClass(context, LoginAty.class));
			}
		} catch (NullPointerException e) {
			throw new NullPointerException("Activity stack is Null,your Activity must extend KJActivity");
		}
	}
	public static void KfExitLogin(Activity context) {
		// Clears the same keys as MangermentExitLogin. Push is stopped only when the activity
		// stack is not empty.
		PreferenceHelper.remove(context, "sbd_preference", "isCustomer");
		PreferenceHelper.remove(context, "sbd_preference", "is_customer_admin");
		PreferenceHelper.remove(context, "sbd_preference", "level");
		PreferenceHelper.write(context, "sbd_preference", "tokenid", "");
		PreferenceHelper.remove(context, "sbd_preference", "tokenid");
		PreferenceHelper.remove(context, "sbd_preference", "lastlogintime");
		try {
			KJActivityStack kjaS = KJActivityStack.create();
			if (kjaS.getCount() > 0) {
				kjaS.finishAllActivity();
				JPushInterface.stopPush(context);
				context.finish();
				context.startActivity(new Intent().setClass(context, LoginAty.class));
			}
		} catch (NullPointerException e) {
			throw new NullPointerException("Activity stack is Null,your Activity must extend KJActivity");
		}
	}

	
	/**
	 * 检查是否安装了某APP
	 * @param context
	 * @param packageName
	 * @return
	 */
	 public static boolean isAvilible(Context context, String packageName){
		    //获取packagemanager
		    final PackageManager packageManager = context.getPackageManager();
		    //获取所有已安装程序的包信息
		    List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
		    //用于存储所有已安装程序的包名
		    List<String> packageNames = new ArrayList<String>();
		    //从packageInfos中将包名逐一取出，存入packageNames中
		    if(packageInfos != null){
		        // Flag 0 requests no extra package details. A null list leaves packageNames empty,
		        // so the result is false.
		        for(int i = 0; i < packageInfos.size(); i++){
		            String packName = packageInfos.get(i).packageName;
		            packageNames.add(packName);
		        }
		    }
		    //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
		    return packageNames.contains(packageName);
	 }

	 /**
	  * 百度地图
	  * @param Lat
	  * @param Lng
	  * @param context
	  * @param latLng
	  * @param address
	  */
    public static void bdNavi(final String Lat,final String Lng ,final Activity context,LatLng latLng,String address) {
		try {
			// Lat and Lng are the destination and go through BaiduMapUtils.getBaiduLatLng, while
			// the start point latLng is used as given. Any exception, such as
			// NumberFormatException from a bad coordinate, is printed and ignored.
			LatLng eLatLng = new LatLng(Double.parseDouble(Lat), Double.parseDouble(Lng));
			// 构建 导航参数
			RouteParaOption para = new RouteParaOption();
			para.startName("从这里开始");
			para.startPoint(latLng);
			para.endName(address);
			para.endPoint(BaiduMapUtils.getBaiduLatLng(eLatLng));
			BaiduMapRoutePlan.openBaiduMapDrivingRoute(para, context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    /**
     * 高德地图
     * @param context
     * @param Lat
     * @param Lng
     * @param address
     */
	public static void gouldNavi(Activity context, String Lat,String Lng,String address) {
		try {
			// Only the address is URL-encoded; Lat, Lng and the application name are inserted as
			// given. If no installed app handles the URI, the exception from startActivity is
			// caught and printed.
			String uri="androidamap://navi?sourceApplication="+"小蛮在线"+"&poiname="+Uri.encode(address)+"&lat="+Lat+"&lon="+Lng+"&dev=0";
			Intent intent = Intent.parseUri(uri, 0);           
			context.startActivity( intent );
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * 跳转电子市场
	 * @param context
	 */
    public static void baiduMarket(Context context) {
        try{
        	// Opens the store details page for Baidu Map's package. A device with no market app
        	// ends in the printed exception.
        	Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
        	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        	context.startActivity(intent);
        }catch(Exception e){
        	e.printStackTrace();
        }
	}
	public static void gouldMarket(Context context) {
        try{
        	// Same as baiduMarket, but for Amap's package.
        	Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
        	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        	context.startActivity(intent);
        }catch(Exception e){
        	e.printStackTrace();
        }
	}
	/**
	 * 在线状态
	 * @param isOnline
	 * @return
	 */
	public static String onlineStr(String isOnline) {
		String online;
		// Codes "0" to "5" have their own labels. Any other value, null included, falls through to
		// the remote shutdown label, and "x".equals(null) never throws.
		if ("0".equals(isOnline)) {
			online = "终端离线";
		} else if ("1".equals(isOnline)) {
			online = "终端在线";
		} else if ("2".equals(isOnline)) {
			online = "终端休眠";
		} else if ("3".equals(isOnline)) {
			online = "按键关机";
		} else if ("4".equals(isOnline)) {
			online = "低电关机";
		} else if ("5".equals(isOnline)) {
			online = "定时关机";
		} else {
			online = "远程关机";
		}
		return online;
	}
	
	/**
	 * 判断是否是手机号
	 * @param simPhone
	 * @return
	 */
	public static String isSimNumber(String simPhone) {
		String ss = "";
		// Returns the input only when it is non-empty and passes StringUtils.isPhone; otherwise it
		// returns an empty string.
		if (!StringUtils.isEmpty(simPhone) && StringUtils.isPhone(simPhone)) {
			ss = simPhone;
		}
		return ss;
	}
	
	

	/**
	 * 将时间字符串转为秒字符串
	 * @param date
	 * @param type
	 * @return
	 */
	public static String getSecondsFromDate(String date,String type) {
		String seconds = "";
		String datePattern = type;
		// Type "1" or "2" selects a fixed pattern, and any other type string is used as the
		// pattern itself. An invalid pattern fails in the SimpleDateFormat constructor, outside
		// the try.
		switch (type) {
		case "1":
			datePattern = "yyyy-MM-dd";
			break;
		case "2":
			datePattern = "yyyy-MM-dd HH:mm:ss";
			break;
		default:
			break;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
		// Null, blank or unparseable dates return "". Parsing uses the default time zone, so
		// "1970-01-02" with type "1" under UTC gives "86400".
		if (null != date && !date.trim().equals("")) {
			try {
				Date dt = sdf.parse(date);
				seconds = String.valueOf(dt.getTime() / 1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return seconds;
	}

	/**
	 * 将秒转为时间字符串
	 * @param seconds
	 * @param type
	 * @return
	 */
	public static String getDateFromSeconds(String seconds,String type ) {
		String dateStr = "";
		String datePattern = type;
		// Pattern selection matches getSecondsFromDate, so the two methods convert back and forth.
		switch (type) {
		case "1":
			datePattern = "yyyy-MM-dd";
			break;
		case "2":
			datePattern = "yyyy-MM-dd HH:mm:ss";
			break;
		default:
			break;
		}
		if (seconds != null) {
			Date date = new Date();
			try {
				// Seconds become milliseconds. "86400" with type "1" formats as "1970-01-02" under
				// UTC, and non-numeric input returns "".
				date.setTime(Long.parseLong(seconds) * 1000);
			} catch (NumberFormatException nfe) {
				nfe.printStackTrace();
				return dateStr;
			}
			SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
			dateStr = sdf.format(date);
		}
		return dateStr;
	}

	/**
	 * 车牌号校验
	 * 
	 * @param CarNum
	 * @return
	 */
	public static boolean isCarNo(String CarNum) {
		boolean fg = true;
		String zm = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼甲乙丙己庚辛壬寅辰戍午未申";
		if (CarNum == null || CarNum.equals(""))
			return false;
		String s1 = CarNum.substring(0, 1);
		if (zm.contains(s1)) {
			String s2 = CarNum.substring(1, CarNum.length());
			if (s2.contains("I") || s2.contains("i") || s2.contains("O")
					|| s2.contains("o")) {
				return false;
			}
			// Requires exactly seven characters: one CJK character, one uppercase letter, then
			// five uppercase letters, digits or underscores. "京A12345" passes, "京A1234" fails on
			// length, and lowercase letters fail.
			if (!CarNum.matches("^[\u4E00-\u9FA5]{1}[A-Z]{1}[A-Z_0-9]{5}$")) {
				fg = false;
			}
		} else {
			return false;
		}
		return fg;
	}
	
	  public static  Uri loadResPic(Context mContext, int id){
	    	Uri resUri=null;
	    	try {
		    	StringBuffer sBuffer = new StringBuffer();
		        sBuffer.append("res").append("://")
		                .append(mContext.getPackageName()).append("/").append(id);
		        resUri=Uri.parse(sBuffer.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
	        
	        return resUri;
	    }
	    public static  Uri loadAssetsPic(Context mContext,String nameWithSuffix){
	    	Uri assetsUri=null;
	    	try {
		    	StringBuffer sBuffer = new StringBuffer();
		        sBuffer.append("asset").append("://").append("/").append(nameWithSuffix);
		        assetsUri=Uri.parse(sBuffer.toString());
	
			} catch (Exception e) {
				e.printStackTrace();
			}
	        
	    	
	    	
	        return  assetsUri;
	    }


}
