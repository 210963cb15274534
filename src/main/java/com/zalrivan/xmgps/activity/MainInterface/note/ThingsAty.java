/*
 * Shows a paged list of events for the app's default device, fetched from the server through
 * HttpHandle.GetDeviceEvent and appended to one list that the adapter shares. Pull-to-refresh
 * clears the list and starts again at page "0", while load-more moves to the next page; a failed
 * or empty load-more moves the page counter back one. Tapping a row acts on its event type: types
 * "1" and "2" open LocationDetails with the item under "user", type "10" opens SmsDetailsAty with
 * the item under "sms", and type "3" plays the item's recording URL. Playback uses one shared
 * MediaPlayer together with an animated icon on the tapped row, and these are stopped before
 * another screen opens.
 */
package com.zalrivan.xmgps.activity.MainInterface.note;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.MainInterface.locdetails.LocationDetails;
import com.zalrivan.xmgps.activity.MainInterface.note.adapter.ThingsAdp;
import com.zalrivan.xmgps.activity.MainInterface.note.bean.Things;
import com.zalrivan.xmgps.activity.MainInterface.note.bean.ThingsBean;
import com.zalrivan.xmgps.application.AppContext;
import com.zalrivan.xmgps.base.BaseActivity;
import com.zalrivan.xmgps.httpHandle.HttpHandle;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;
import com.zalrivan.xmgps.utils.string.StringUtils;
import com.zalrivan.xmgps.view.pulltorefresh.PullToRefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;

/**
 * 事记
 */
public class ThingsAty extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {

    @BindView(id = R.id.SRL_things)
    private PullToRefreshLayout thingsSRL;
    @BindView(click = true, id = R.id.tab_back_RL)
    private RelativeLayout back;
    @BindView(id = R.id.tab_title_nameTv)
    private TextView titleName;
    @BindView(id = R.id.TV_thingsMsg)
    private TextView thingsMsgTv;
    @BindView(id = R.id.LV_things)
    private ListView thingsLV;
    private ThingsAdp thingsAdp;
    /**
     * The adapter is given this same list instance, so it is only changed in place (addAll, clear)
     * followed by notifyDataSetChanged; assigning a new list would disconnect it from the adapter.
     */
    private List<Things> thingsList = new ArrayList<Things>();
    /**
     * Current page number kept as a decimal string; "0" means the first page, which decides
     * whether the progress bar is shown and whether an empty result shows the no-data text.
     */
    private String page = "0";
    @BindView(id = R.id.progress)
    private ProgressBar progressBar;
    /**
     * ad, animView and mediaPlayer describe the single recording currently playing: its animation,
     * the icon view of the row it belongs to, and the player itself.
     */
    private AnimationDrawable ad;
    private View animView;
    private MediaPlayer mediaPlayer;


    // -----------------------------------------PrivateMethod-------------------------------------------

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_things_aty);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleName.setText("事记");
        initView();
        thingsSRL.setOnRefreshListener(this);
        thingsAdp = new ThingsAdp(this, thingsList);
        thingsLV.setAdapter(thingsAdp);
        thingsLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String eventType = thingsList.get(position).getEvent_type();
                Intent intent = new Intent();
                // Event types other than "1", "2", "3" and "10" match no case, so tapping such a
                // row does nothing.
                switch (eventType) {
                    case "1":
                        // Playback is stopped before leaving so the recording does not keep
                        // playing behind the new screen.
                        stopMediaPlayer();
                        intent.setClass(ThingsAty.this, LocationDetails.class);//设备位置
                        intent.putExtra("tag", "1");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("user", thingsList.get(
                                position));
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case "2":
                        stopMediaPlayer();
                        intent.setClass(ThingsAty.this, LocationDetails.class);//设备位置
                        intent.putExtra("tag", "1");
                        Bundle bundle2 = new Bundle();
                        bundle2.putSerializable("user", thingsList.get(
                                position));
                        intent.putExtras(bundle2);
                        startActivity(intent);
                        break;
                    case "3"://录音
                        String url = thingsList.get(position).getUrl();
                        /**
                         * 录音动画效果
                         */
                        if (animView != null) {
                            animView.setBackgroundResource(R.drawable.things_sound1);
                            animView = null;
                        }
                        if (!StringUtils.isEmpty(url)) {
                            // view is the tapped row, so the animation is attached to that row's
                            // own icon; the cast below needs audio_list_l to be an
                            // AnimationDrawable.
                            animView = view.findViewById(R.id.IV_things_shape);
                            animView.setBackgroundResource(R.drawable.audio_list_l);
                            ad = (AnimationDrawable) animView.getBackground();
                            /**
                             * 播放录音
                             */
                            PlayRecord(url, ad);
                        }
                        break;
                    case "10"://短信
                        stopMediaPlayer();
                        intent.setClass(ThingsAty.this, SmsDetailsAty.class);//短信
                        intent.putExtra("tag", "1");
                        Bundle bundle3 = new Bundle();
                        bundle3.putSerializable("sms", thingsList.get(
                                position));
                        intent.putExtras(bundle3);
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    /**
     * Only a player that is currently playing is stopped and released here; one that is still
     * preparing or has already completed is left for PlayRecord or onDestroy to release.
     */
    private void stopMediaPlayer() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            // The animation and icon reset are wrapped so that a missing ad or animView is printed
            // instead of throwing out of a click handler.
            try {
                ad.stop();
                animView.setBackgroundResource(R.drawable.things_sound1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 播放录音
     */
    @SuppressWarnings("static-access")
    private void PlayRecord(String musicUrl, final AnimationDrawable animation) {
        try {
            /**
             * 判断是否有当前音频源
             */
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;

            }
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            // prepareAsync keeps network buffering off the UI thread; playback and the animation
            // only begin in onPrepared, once the stream is ready.
            mediaPlayer.setDataSource(musicUrl);
            mediaPlayer.setAudioStreamType(
                    AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(
                    new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                            animation.start();
                        }
                    });
            mediaPlayer.prepareAsync();
            // On completion the icon is reset through the animView field, which at that moment
            // refers to the row tapped most recently.
            mediaPlayer.setOnCompletionListener(
                    new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            animView.setBackgroundResource(R.drawable.things_sound1);
                            animation.stop();
                        }
                    });
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        // The first load passes no refresh type and a null layout; the callbacks only use the
        // layout when refreshType is "onRefresh" or "onLoadMore", so null is not used here.
        GetThingsList(page, "", null);
    }

    // -----------------------------------------PublicMethod-------------------------------------------

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tab_back_RL:
                // 返回
                // 停止录音
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                finish();
                break;
        }
    }

    // ------------------------------------------HttpHandle--------------------------------------------
    // 获取事记列表
    private void GetThingsList(String pageNumber, final String refreshType, final PullToRefreshLayout pullToRefreshLayout) {

        // Keeps the page that was requested so that the callbacks compare against it rather than
        // the page field, which may change before the response arrives.
        final String pageNumber_1 = pageNumber;//用来控制进度条显示
        String token = PreferenceHelper.getTokenId(ThingsAty.this);
        String imei = AppContext.defaultDeviceStatus.getImei();
        /**
         * 如果是第一次加载数据，显示进度条
         */
        if ("0".equals(pageNumber_1)) {
            progressBar.setVisibility(View.VISIBLE);
        }
        HttpCallBack hcb = new HttpCallBack() {

            @Override
            public void onSuccess(String json) {
                /**
                 * 如果是第一次拿去数据，取消进度条显示
                 */
                if ("0".equals(pageNumber_1)) {
                    progressBar.setVisibility(View.GONE);
                }
                if ("onRefresh".equals(refreshType)) {
                    pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                } else if ("onLoadMore".equals(refreshType)) {
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }
                OnGetDataSuccess(json);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                showToast("网络异常,请检查网络状况");
                // 如果是第一次拿去数据，取消进度条显示
                if ("0".equals(pageNumber_1)) {
                    progressBar.setVisibility(View.GONE);
                }
                if ("onRefresh".equals(refreshType)) {
                    pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                } else if ("onLoadMore".equals(refreshType)) {
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                    // A failed load-more moves the page back one so the next pull asks for the
                    // same page again; for example, page "2" fails, page becomes "1", and the next
                    // load-more requests "2" again.
                    page = String.valueOf(Integer.valueOf(pageNumber_1) - 1);
                }

            }

        };
        HttpHandle.GetDeviceEvent(imei, pageNumber, "8", token, hcb);
    }


    // ------------------------------------------HttpHandleCallback-------------------------------------

    private void OnGetDataSuccess(String json) {
        // A status of "1" is handled as an error whose message is shown; any other status is read
        // as success and its data list is used.
        ThingsBean jsonObj = gson.fromJson(json, ThingsBean.class);

        if (jsonObj.getStatus().equals("1")) {
            showToast(jsonObj.getMsg());
        } else {
            List<Things> thingsLts = jsonObj.getData();
            // An empty first page shows the no-data text. An empty later page means the end of the
            // list: page is moved back one, so page "3" empty becomes "2" and the next load-more
            // asks for "3" again.
            if (thingsLts.size() < 1 && "0".equals(page)) {
                thingsMsgTv.setVisibility(View.VISIBLE);
            } else {
                if (jsonObj.getData().size() < 1 && !"0".equals(page)) {
                    showToast("亲,没有更多信息了哦!");
                    page = String.valueOf(Integer.valueOf(page) - 1);
                } else {
                    // Indexes are numbered 1 to n within each page, so they start again on every
                    // page; a second page of 8 items is numbered 1 to 8 again.
                    for (int i = 0; i < thingsLts.size(); i++) {
                        Things things = thingsLts.get(i);
                        things.setIndex(i + 1);
                    }
                    thingsList.addAll(thingsLts);
                    thingsAdp.notifyDataSetChanged();
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases any player that still exists, whether it was playing, stopped or finished.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    /**
     * 下拉刷新是调用
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        /**
         * 设置默认访问的服务器页面
         */
        if (thingsList != null) {
            // Clearing the list and resetting page to "0" before the request makes the refreshed
            // first page replace the old rows instead of adding to them, and also shows the
            // progress bar.
            thingsMsgTv.setVisibility(View.GONE);
            page = "0";
            thingsList.clear();
            thingsAdp.notifyDataSetChanged();
            GetThingsList(page, "onRefresh", pullToRefreshLayout);
        }
    }

    /**
     * 上拉加载时调用
     */

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The page is advanced before the request: "0" becomes "1". The failure and empty-result
        // paths undo this step.
        int nextPage = Integer.valueOf(page).intValue() + 1;
        page = String.valueOf(nextPage);
        GetThingsList(page, "onLoadMore", pullToRefreshLayout);
    }
}
