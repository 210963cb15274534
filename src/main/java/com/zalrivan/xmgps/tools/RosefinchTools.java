/*
 * Static helpers that set the home screen's buttons, tab icons, tab labels and device status text
 * from a project id string and from device status codes. The class holds no state: each method
 * writes only into the views its caller passes in, and only synLeftState also reads the shared
 * AppContext.defaultDeviceStatus. Project ids "19" and "21" are grouped through judgeID, "16",
 * "27" and "29" each get their own branch, and any other id, null included, takes the final else
 * branch. Some branches leave certain views untouched, so what is shown can depend on which of
 * these methods ran before, such as hindLayout before Layouthind, or setDefaultUI before
 * projectTypeValue.
 */
package com.zalrivan.xmgps.tools;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.application.AppContext;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 按项目类型处理首页界面数据
 */

public class RosefinchTools {

    //===========================首页公共方法====================================================
    /**
     * 根据项目ID判断是否是19或21项目
     */
    public static boolean judgeID(String projectid) {
        // Uses constant.equals(arg) so a null project id gives false instead of throwing, and null
        // then falls into the callers' default branches.
        boolean flag = false;
        if (("19".equals(projectid)) || ("21".equals(projectid))) {
            flag = true;
        }
        return flag;
    }

    /**
     * 初始化布局控件隐藏
     */
    public static void hindLayout(Button mRightRemoteBuyBT, Button mRightUseInforBT, Button mKfBT,
                                  Button mLeftSetBT, Button mLeftDeviceInforBT, Button mLeftMonitorBT,
                                  Button mLeftSimBT, Button stolenVehicleBT, Button rightVolunteers, Button rightStolenInsurance) {
        // Hides all ten buttons unconditionally, whatever the project. Layouthind's "27" and "29"
        // branches never touch mLeftMonitorBT, mLeftSimBT or stolenVehicleBT, so those stay as
        // this method or an earlier call left them.
        mRightRemoteBuyBT.setVisibility(View.GONE);
        mRightUseInforBT.setVisibility(View.GONE);
        mKfBT.setVisibility(View.GONE);
        mLeftSetBT.setVisibility(View.GONE);
        mLeftDeviceInforBT.setVisibility(View.GONE);
        mLeftMonitorBT.setVisibility(View.GONE);
        mLeftSimBT.setVisibility(View.GONE);
        stolenVehicleBT.setVisibility(View.GONE);
        rightVolunteers.setVisibility(View.GONE);
        rightStolenInsurance.setVisibility(View.GONE);
    }

    /**
     * 根据项目id控制布局控件隐藏显示
     */
    public static void Layouthind(String projectID, Button mRightRemoteBuyBT, Button mRightUseInforBT, Button mKfBT,
                                  Button mLeftSetBT, Button mLeftDeviceInforBT, Button mLeftMonitorBT,
                                  Button mLeftSimBT, Button stolenVehicleBT, Button rightVolunteers, Button rightStolenInsurance,
                                  Button mLeftRemoteShutdownBT, Button mRighGuideBT) {
        // The branch order matters only for readability, since the ids tested are distinct. For
        // example, "21" passes judgeID and shows only the shutdown and guide buttons; "16" adds
        // the set and monitor buttons; an unknown id such as "8" shows every button except
        // monitor, SIM and stolen-vehicle.
        if (RosefinchTools.judgeID(projectID)) {
            mLeftRemoteShutdownBT.setVisibility(View.VISIBLE);
            mRighGuideBT.setVisibility(View.VISIBLE);
            mRightRemoteBuyBT.setVisibility(View.GONE);
            mRightUseInforBT.setVisibility(View.GONE);
            mKfBT.setVisibility(View.GONE);
            mLeftSetBT.setVisibility(View.GONE);
            mLeftDeviceInforBT.setVisibility(View.GONE);
            mLeftMonitorBT.setVisibility(View.GONE);
            mLeftSimBT.setVisibility(View.GONE);
            stolenVehicleBT.setVisibility(View.GONE);
            rightVolunteers.setVisibility(View.GONE);
            rightStolenInsurance.setVisibility(View.GONE);
        } else if ("16".equals(projectID)) {
            // Sets all twelve buttons, so the result for "16" does not depend on earlier
            // visibility.
            mRighGuideBT.setVisibility(View.VISIBLE);
            mLeftRemoteShutdownBT.setVisibility(View.VISIBLE);
            mKfBT.setVisibility(View.GONE);
            mRightRemoteBuyBT.setVisibility(View.GONE);
            mRightUseInforBT.setVisibility(View.GONE);
            mKfBT.setVisibility(View.GONE);
            mLeftSetBT.setVisibility(View.VISIBLE);
            mLeftDeviceInforBT.setVisibility(View.GONE);
            mLeftMonitorBT.setVisibility(View.VISIBLE);
            mLeftSimBT.setVisibility(View.GONE);
            stolenVehicleBT.setVisibility(View.GONE);
            rightVolunteers.setVisibility(View.GONE);
            rightStolenInsurance.setVisibility(View.GONE);
        } else if ("27".equals(projectID)) {//隐藏多余的功能按钮
            // Only ten buttons are set here: monitor, SIM and stolen-vehicle keep their previous
            // visibility.
            mRightUseInforBT.setVisibility(View.GONE);
            mLeftDeviceInforBT.setVisibility(View.GONE);
            mLeftDeviceInforBT.setVisibility(View.GONE);
            mLeftRemoteShutdownBT.setVisibility(View.GONE);
            rightVolunteers.setVisibility(View.VISIBLE);
            rightStolenInsurance.setVisibility(View.GONE);
            mLeftSetBT.setVisibility(View.VISIBLE);
            mRighGuideBT.setVisibility(View.GONE);
            mRightRemoteBuyBT.setVisibility(View.GONE);
            mKfBT.setVisibility(View.GONE);
        } else if ("29".equals(projectID)) {//隐藏多余的功能按钮
            // Same as the "27" branch except that the guide button is shown here instead of
            // hidden.
            mRightUseInforBT.setVisibility(View.GONE);
            mLeftDeviceInforBT.setVisibility(View.GONE);
            mLeftDeviceInforBT.setVisibility(View.GONE);
            mLeftRemoteShutdownBT.setVisibility(View.GONE);
            rightVolunteers.setVisibility(View.VISIBLE);
            rightStolenInsurance.setVisibility(View.GONE);
            mLeftSetBT.setVisibility(View.VISIBLE);
            mRighGuideBT.setVisibility(View.VISIBLE);
            mRightRemoteBuyBT.setVisibility(View.GONE);
            mKfBT.setVisibility(View.GONE);
        } else {
            // Default for any other id, including null and the empty string. Shutdown and guide
            // become visible, as in every branch except "27" and "29".
            mRighGuideBT.setVisibility(View.VISIBLE);
            mLeftRemoteShutdownBT.setVisibility(View.VISIBLE);
            mRightRemoteBuyBT.setVisibility(View.VISIBLE);
            mRightUseInforBT.setVisibility(View.VISIBLE);
            mKfBT.setVisibility(View.VISIBLE);
            mLeftSetBT.setVisibility(View.VISIBLE);
            mLeftDeviceInforBT.setVisibility(View.VISIBLE);
            mLeftMonitorBT.setVisibility(View.GONE);
            mLeftSimBT.setVisibility(View.GONE);
            stolenVehicleBT.setVisibility(View.GONE);
            rightVolunteers.setVisibility(View.VISIBLE);
            rightStolenInsurance.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 判断项目进行布局设置
     */
    public static void CurrentLocation(String projectID, Activity context, ImageView mTabLocationIV, TextView mTabLocationTV, String guarding) {
        // "16" is tested before judgeID, so it keeps its own icon and label, while "19" and "21"
        // get the location icon; guarding is read only for the remaining ids.
        if ("16".equals(projectID)) {
            mTabLocationIV.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tab_current_location_icon));
            mTabLocationTV.setText("位置");
        } else if (RosefinchTools.judgeID(projectID)) {
            mTabLocationIV.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tab_bottom_location_icon));
            mTabLocationTV.setText("定位");
        } else {
            // The two ifs are independent, but "1" and "0" cannot both match; any other guarding
            // value, null included, leaves the icon and label as they were.
            if ("1".equals(guarding)) {
                mTabLocationIV.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tab_fort_icon));
                mTabLocationTV.setText("设防");
            }
            if ("0".equals(guarding)) {
                mTabLocationIV.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tab_disarm_icon));
                mTabLocationTV.setText("撤防");
            }
        }
    }

    /**
     * 初始化UI变成默认的UI
     */
    public static void setDefaultUI(Activity context, RelativeLayout mCountDownRL, RelativeLayout mFCountDownRL, SimpleDraweeView tabDeviceSDV,
                                    SimpleDraweeView mLeftDeviceSDV,
                                    ImageView mTabLocationIV,
                                    TextView mTabLocationTV,
                                    ImageView mTabQueryIV,
                                    TextView mTabQueryTV,
                                    RelativeLayout mTabMessageRL,
                                    ImageView mTabNoteIV,
                                    TextView mTabNoteTV) {
        // Hides both countdown layouts and gives the tab bar the same images and labels that
        // projectTypeValue sets for "19" and "21", and it also hides the message tab. It does not
        // touch the traffic, navigation or location layouts that projectTypeValue shows or hides.
        mCountDownRL.setVisibility(View.GONE);
        mFCountDownRL.setVisibility(View.GONE);
        // The resource id is turned by RosefinchUtils.loadResPic into the value setImageURI takes,
        // so the drawee view loads a bundled drawable through the same URI path as a remote image.
        tabDeviceSDV.setImageURI(RosefinchUtils.loadResPic(context, R.drawable.project_head_small));
        mLeftDeviceSDV.setImageURI(RosefinchUtils.loadResPic(context, R.drawable.project_head_big));
        mTabLocationIV.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tab_bottom_location_icon));
        mTabLocationTV.setText("定位");
        mTabQueryIV.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tab_bottom_phone_icon));
        mTabQueryTV.setText("监听");
        mTabMessageRL.setVisibility(View.GONE);
        mTabNoteIV.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tab_bottom_note_icon));
        mTabNoteTV.setText("事记");
    }

    /**
     * 判断设备的在线状态与充电状态，然后把结果处理显示在左侧设备悬浮按钮上
     */
    public static void synLeftState(TextView mFPromptTV, float vtgF, String ISonline) {
        // Charging wins over everything else: any charging value other than "0", null included,
        // shows the charging text and skips the voltage and online checks.
        // AppContext.defaultDeviceStatus must already be set, since it is dereferenced here
        // without a check.
        if (!"0".equals(AppContext.defaultDeviceStatus.getCharging())) {
            mFPromptTV.setText("终端\n充电");
        } else {
            // vtgF is widened to double for the comparison with 3.5. For example, 3.4 shows the
            // low-voltage text even when the device is online, while exactly 3.5 goes on to the
            // online-status checks.
            if (vtgF < 3.5) {//判断电池的电量，如果小于3.5表示低电 不充电的情况
                mFPromptTV.setText("终端\n低压");
            } else {//电池有电的情况下,按在线状态显示
                // Codes "0" to "5" each get their own two-line text. "6", any other value and null
                // all fall to the final else.
                if ("0".equals(ISonline)) {
                    mFPromptTV.setText("终端\n离线");
                } else if ("1".equals(ISonline)) {
                    mFPromptTV.setText("终端\n在线");
                } else if ("2".equals(ISonline)) {
                    mFPromptTV.setText("终端\n休眠");
                } else if ("3".equals(ISonline)) {
                    mFPromptTV.setText("按键\n关机");
                } else if ("4".equals(ISonline)) {
                    mFPromptTV.setText("低电\n关机");
                } else if ("5".equals(ISonline)) {
                    mFPromptTV.setText("定时\n关机");
                } else {
                    mFPromptTV.setText("远程\n关机");
                }
            }
        }
    }

    /**
     * 根据项目id判断显示模式或者事记
     */
    public static void modeSwitch(Activity context, String swID, ImageView mTabNoteIV, TextView mTabNoteTV) {

        // The label chosen here matches what projectTypeValue gives the note tab for the same id,
        // so calling either one leaves that tab with the same text.
        if ("16".equals(swID)) {//项目16显示模式
            mTabNoteIV.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tab_bottom_set_icon));
            mTabNoteTV.setText("模式");
        } else if (RosefinchTools.judgeID(swID)) {//项目19与21显示事记
            mTabNoteIV.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tab_bottom_note_icon));
            mTabNoteTV.setText("事记");
        } else if ("27".equals(swID)) {//显示导航
            mTabNoteIV.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_navigation));
            mTabNoteTV.setText("导航");
        } else if ("29".equals(swID)) {//显示导航
            mTabNoteIV.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_navigation));
            mTabNoteTV.setText("导航");
        } else {//其他显示找车
            mTabNoteIV.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tab_findcar_icon));
            mTabNoteTV.setText("找车");
        }
    }

    /**
     * 判断设备状态
     */
    public static void SynDeviceStatus(String realDeviceStatus, TextView mCDOnlineTV, TextView mCDSecondsTV, TextView mCDPromptTV) {
        // Uses separate ifs instead of else-if; the codes are distinct, so at most one block runs.
        // A value outside "0" to "6", null included, changes nothing.
        if ("0".equals(realDeviceStatus)) {//终端离线
            mCDOnlineTV.setText("终端\n离线");
            mCDOnlineTV.setVisibility(View.VISIBLE);
            mCDSecondsTV.setVisibility(View.GONE);
            mCDPromptTV.setVisibility(View.GONE);
        }
        // Online and sleeping show the seconds and prompt views but do not set mCDOnlineTV's text.
        // The stale text stays hidden until a later offline or shutdown code sets new text and
        // shows the view again.
        if ("1".equals(realDeviceStatus)) {//终端在线
            mCDOnlineTV.setVisibility(View.GONE);
            mCDSecondsTV.setVisibility(View.VISIBLE);
            mCDPromptTV.setVisibility(View.VISIBLE);
        }
        if ("2".equals(realDeviceStatus)) {//终端休眠
            mCDOnlineTV.setVisibility(View.GONE);
            mCDSecondsTV.setVisibility(View.VISIBLE);
            mCDPromptTV.setVisibility(View.VISIBLE);
        }
        if ("3".equals(realDeviceStatus)) {//按键关机
            mCDOnlineTV.setText("按键\n关机");
            mCDOnlineTV.setVisibility(View.VISIBLE);
            mCDSecondsTV.setVisibility(View.GONE);
            mCDPromptTV.setVisibility(View.GONE);
        }
        if ("4".equals(realDeviceStatus)) {//低电关机
            mCDOnlineTV.setText("低电\n关机");
            mCDOnlineTV.setVisibility(View.VISIBLE);
            mCDSecondsTV.setVisibility(View.GONE);
            mCDPromptTV.setVisibility(View.GONE);
        }
        if ("5".equals(realDeviceStatus)) {//定时关机
            mCDOnlineTV.setText("定时\n关机");
            mCDOnlineTV.setVisibility(View.VISIBLE);
            mCDSecondsTV.setVisibility(View.GONE);
            mCDPromptTV.setVisibility(View.GONE);
        }
        if ("6".equals(realDeviceStatus)) {//远程关机
            mCDOnlineTV.setText("远程\n关机");
            mCDOnlineTV.setVisibility(View.VISIBLE);
            mCDSecondsTV.setVisibility(View.GONE);
            mCDPromptTV.setVisibility(View.GONE);
        }
    }

    /**
     * 设备在线状态处理
     */
    public static void deviceIsOnline(String isOnline, ImageView mLeftOnlineIV, TextView mLeftOnlineTV) {
        // Only "1" and "2" use the online_on image, so a sleeping device looks connected. Every
        // other value, including "6", unknown codes and null, uses online_off.
        if ("0".equals(isOnline)) {
            mLeftOnlineIV.setImageResource(R.drawable.online_off);
            mLeftOnlineTV.setText("终端离线");
        } else if ("1".equals(isOnline)) {
            mLeftOnlineIV.setImageResource(R.drawable.online_on);
            mLeftOnlineTV.setText("终端在线");
        } else if ("2".equals(isOnline)) {
            mLeftOnlineIV.setImageResource(R.drawable.online_on);
            mLeftOnlineTV.setText("终端休眠");
        } else if ("3".equals(isOnline)) {
            mLeftOnlineIV.setImageResource(R.drawable.online_off);
            mLeftOnlineTV.setText("按键关机");
        } else if ("4".equals(isOnline)) {
            mLeftOnlineIV.setImageResource(R.drawable.online_off);
            mLeftOnlineTV.setText("低电关机");
        } else if ("5".equals(isOnline)) {
            mLeftOnlineIV.setImageResource(R.drawable.online_off);
            mLeftOnlineTV.setText("定时关机");
        } else {
            mLeftOnlineIV.setImageResource(R.drawable.online_off);
            mLeftOnlineTV.setText("远程关机");
        }
    }


    /**
     * 项目参数设置
     *
     * @param projectType 项目id
     */
    public static void projectTypeValue(String projectType,
                                        Activity context,
                                        RelativeLayout mTabMessageRL,
                                        SimpleDraweeView tabDeviceSDV,
                                        SimpleDraweeView mLeftDeviceSDV,
                                        ImageView mTabLocationIV, TextView mTabLocationTV,
                                        ImageView mTabQueryIV, TextView mTabQueryTV,
                                        ImageView mTabMessageIV, TextView mTabMessageTV,
                                        ImageView mTabNoteIV, TextView mTabNoteTV,
                                        RelativeLayout mTrafficRL, RelativeLayout mNaviRL,
                                        RelativeLayout mTabLocationRL) {
        // These three layouts are made visible before the branch test, because only the "27" and
        // "29" branches hide them. Without this reset, switching from project "27" to another
        // project would leave them hidden.
        mTrafficRL.setVisibility(View.VISIBLE);
        mNaviRL.setVisibility(View.VISIBLE);
        mTabLocationRL.setVisibility(View.VISIBLE);
        // Project "16" is the only branch that both shows the message tab and uses the small and
        // big project_head images together with the location, trajectory, message and mode tabs.
        if ("16".equals(projectType)) {//项目16
            mTabMessageRL.setVisibility(View.VISIBLE);
            tabDeviceSDV.setImageURI(RosefinchUtils.loadResPic(context, R.drawable.project_head_small));
            mLeftDeviceSDV.setImageURI(RosefinchUtils.loadResPic(context, R.drawable.project_head_big));
            mTabLocationIV.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tab_current_location_icon));
            mTabLocationTV.setText("位置");
            mTabQueryIV.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tab_trajectory_icon));
            mTabQueryTV.setText("轨迹");
            mTabMessageIV.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tab_msg_icon));
            mTabMessageTV.setText("消息");
            mTabNoteIV.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tab_bottom_set_icon));
            mTabNoteTV.setText("模式");
        } else if (RosefinchTools.judgeID(projectType)) {//项目19与21
            // This branch hides the message tab and does not set mTabMessageIV or mTabMessageTV,
            // so those keep whatever an earlier call gave them.
            tabDeviceSDV.setImageURI(RosefinchUtils.loadResPic(context, R.drawable.project_head_small));
            mLeftDeviceSDV.setImageURI(RosefinchUtils.loadResPic(context, R.drawable.project_head_big));
            mTabLocationIV.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tab_bottom_location_icon));
            mTabLocationTV.setText("定位");
            mTabQueryIV.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tab_bottom_phone_icon));
            mTabQueryTV.setText("监听");
            mTabMessageRL.setVisibility(View.GONE);
            mTabNoteIV.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tab_bottom_note_icon));
            mTabNoteTV.setText("事记");
        } else if ("27".equals(projectType)) {//不需要位置图标
            //同行提示的右下角,左下角位置，驾车 公交这些控件不显示
            mTabLocationRL.setVisibility(View.GONE);
            mTrafficRL.setVisibility(View.GONE);
            mNaviRL.setVisibility(View.GONE);
            //使用设防图标
            mTabLocationIV.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tab_fort_icon));
            mTabLocationTV.setText("设防");
            //其他的button按钮图标设置
            mTabQueryIV.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tab_trajectory_icon));
            mTabQueryTV.setText("轨迹");
            mTabMessageIV.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tab_msg_icon));
            mTabMessageTV.setText("消息");
            mTabNoteIV.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_navigation));
            mTabNoteTV.setText("导航");
            mTabMessageRL.setVisibility(View.VISIBLE);

            // The "27", "29" and default branches all use the app_location images, while "16",
            // "19" and "21" use project_head.
            tabDeviceSDV.setImageURI(RosefinchUtils.loadResPic(context, R.drawable.app_location));
            mLeftDeviceSDV.setImageURI(RosefinchUtils.loadResPic(context, R.drawable.app_big_location));
        } else if ("29".equals(projectType)) {//不需要位置图标
            //同行提示的右下角,左下角位置，驾车 公交这些控件不显示
            mTabLocationRL.setVisibility(View.GONE);
            mTrafficRL.setVisibility(View.GONE);
            mNaviRL.setVisibility(View.GONE);
            //使用设防图标
            mTabLocationIV.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tab_fort_icon));
            mTabLocationTV.setText("设防");
            //其他的button按钮图标设置
            mTabQueryIV.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tab_trajectory_icon));
            mTabQueryTV.setText("轨迹");
            mTabMessageIV.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tab_msg_icon));
            mTabMessageTV.setText("消息");
            mTabNoteIV.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_navigation));
            mTabNoteTV.setText("导航");
            mTabMessageRL.setVisibility(View.VISIBLE);

            // Identical to the "27" branch; both are written out in full rather than sharing code.
            tabDeviceSDV.setImageURI(RosefinchUtils.loadResPic(context, R.drawable.app_location));
            mLeftDeviceSDV.setImageURI(RosefinchUtils.loadResPic(context, R.drawable.app_big_location));
        } else {
            // The default branch matches "27" and "29" in every view it sets except the note tab,
            // which gets the find-car icon and label. The traffic, navigation and location layouts
            // stay visible from the reset above.
            mTabMessageRL.setVisibility(View.VISIBLE);
            tabDeviceSDV.setImageURI(RosefinchUtils.loadResPic(context, R.drawable.app_location));
            mLeftDeviceSDV.setImageURI(RosefinchUtils.loadResPic(context, R.drawable.app_big_location));
            mTabLocationIV.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tab_fort_icon));
            mTabLocationTV.setText("设防");
            mTabQueryIV.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tab_trajectory_icon));
            mTabQueryTV.setText("轨迹");
            mTabMessageIV.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tab_msg_icon));
            mTabMessageTV.setText("消息");
            mTabNoteIV.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tab_findcar_icon));
            mTabNoteTV.setText("找车");
        }
    }


}
