/*
 * Vertical container that turns a drag past the content's top or bottom into a refresh or
 * load-more request. dispatchTouchEvent watches every gesture. Once a move exceeds the touch slop
 * while the content cannot scroll further in that direction, it takes over the gesture, cancels
 * the children's touch, and shows the head or foot with text that reflects whether the threshold
 * is reached. Releasing past the threshold sets isRefreshing or isLoading and calls the listener.
 * refreshFinish or loadmoreFinish then clears the flag, shows a result and hides the view after
 * HIDE_DELAY.
 */
package com.zalrivan.xmgps.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的容器
 * <p>
 * 在布局文件里包住一个内容控件(一般是 ListView):
 * <pre>
 * &lt;com.zalrivan.xmgps.view.pulltorefresh.PullToRefreshLayout ...&gt;
 *     &lt;ListView .../&gt;
 * &lt;/com.zalrivan.xmgps.view.pulltorefresh.PullToRefreshLayout&gt;
 * </pre>
 * 也可以正好写三个子控件: 头部、内容、尾部(内容在中间);
 * 其他写法自动在内容的上面、下面各创建一个显示状态文字的 TextView 作头部、尾部,
 * 其余的子控件(如"暂无记录"的提示文字)保持原样。
 * <p>
 * 内容已滚动到顶部时向下拉,松手时拉动距离超过 {@link #PULL_DISTANCE_DP}dp 就调用 onRefresh;
 * 内容已滚动到底部时向上拉,同样松手后调用 onLoadMore。
 * 请求结束后调用 refreshFinish / loadmoreFinish(SUCCEED 或 FAIL)收起头部、尾部。
 * 刷新(或加载)进行中不会再次触发同一个回调。
 */
public class PullToRefreshLayout extends LinearLayout {

    /**
     * 刷新/加载成功
     */
    public static final int SUCCEED = 0;
    /**
     * 刷新/加载失败
     */
    public static final int FAIL = 1;

    /**
     * 松手即触发所需的拉动距离(dp)
     */
    private static final int PULL_DISTANCE_DP = 60;
    /**
     * 结果文字显示多久后收起(毫秒)
     */
    private static final int HIDE_DELAY = 800;

    /**
     * 拉动方向
     */
    private static final int PULL_NONE = 0;
    /**
     * Values of mPullState; PULL_NONE means no pull has been recognised in the current gesture.
     */
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    /**
     * 刷新、加载的监听
     */
    public interface OnRefreshListener {
        /**
         * 下拉刷新
         */
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        /**
         * 上拉加载更多
         */
        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    /**
     * Optional: without a listener, the head or foot still shows the busy text.
     */
    private OnRefreshListener mListener;
    private View mHeadView;
    private View mContentView;
    private View mFootView;

    /**
     * Set in startRefresh and cleared only by refreshFinish; while it is true, a new downward pull
     * does not start.
     */
    private boolean isRefreshing = false;
    private boolean isLoading = false;

    /**
     * Reset on each down event, and set at most once per gesture.
     */
    private int mPullState = PULL_NONE;
    /**
     * Pull distance is always measured from this down position, not from the previous move.
     */
    private float mDownY;
    private int mTouchSlop;
    /**
     * Threshold in pixels: 60dp at density 3 is 180px.
     */
    private float mPullDistance;

    public PullToRefreshLayout(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullDistance = PULL_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    /**
     * 找出内容控件、头部和尾部;缺少头部或尾部时自动创建
     */
    private void findChildren() {
        // Does its work once: later calls return as soon as the content is known, and with no
        // children yet it waits for a later call.
        if (mContentView != null || getChildCount() == 0) {
            return;
        }
        int contentIndex = -1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Takes the first list or scroll view in child order.
            if (child instanceof AbsListView || child instanceof ScrollView) {
                contentIndex = i;
                break;
            }
        }
        if (contentIndex < 0) {
            // Fallback: the middle child when there are at least three children, otherwise the
            // first.
            contentIndex = getChildCount() >= 3 ? 1 : 0;
        }
        mContentView = getChildAt(contentIndex);
        // 只有 头部、内容、尾部 正好三个子控件时才用布局里的头部和尾部,其余的子控件保持原样
        if (getChildCount() == 3 && contentIndex == 1) {
            mHeadView = getChildAt(0);
            mFootView = getChildAt(2);
        }

        if (mHeadView == null) {
            mHeadView = createStateView();
            // Inserting at contentIndex puts the head above the content and shifts the content
            // down by one.
            addView(mHeadView, contentIndex);
        }
        if (mFootView == null) {
            mFootView = createStateView();
            // The index is recomputed because inserting the head may have moved the content.
            addView(mFootView, indexOfChild(mContentView) + 1);
        }
        mHeadView.setVisibility(GONE);
        mFootView.setVisibility(GONE);

        // 内容占满头部、尾部以外的高度
        LayoutParams contentParams = (LayoutParams) mContentView.getLayoutParams();
        // Zero height with weight 1 gives the content all the space left by the head and foot; the
        // cast relies on the LinearLayout params that children of this layout receive.
        contentParams.height = 0;
        contentParams.weight = 1;
        mContentView.setLayoutParams(contentParams);
    }

    /**
     * 创建显示状态文字的头部(尾部)
     */
    private TextView createStateView() {
        TextView stateTV = new TextView(getContext());
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        stateTV.setPadding(0, padding, 0, padding);
        stateTV.setGravity(Gravity.CENTER);
        stateTV.setTextColor(0xFF999999);
        stateTV.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return stateTV;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Called on every event so the head and foot exist even when children were added from
        // code.
        findChildren();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPullState = PULL_NONE;
                break;

            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (mPullState == PULL_NONE) {
                    // Example: with a 24px slop, a 30px move down while idle and at the top starts
                    // PULL_DOWN; an upward pull needs the opposite sign and the content at its
                    // bottom.
                    if (dy > mTouchSlop && !isRefreshing && canPullDown()) {
                        mPullState = PULL_DOWN;
                    } else if (dy < -mTouchSlop && !isLoading && canPullUp()) {
                        mPullState = PULL_UP;
                    }
                    if (mPullState != PULL_NONE) {
                        // 开始拉动,取消内容控件正在处理的点击、滚动
                        cancelChildTouch(ev);
                    }
                }
                if (mPullState != PULL_NONE) {
                    // The text switches when the pulled distance reaches the threshold: 200px
                    // against 180px shows the release text.
                    showPulling((mPullState == PULL_DOWN ? dy : -dy) >= mPullDistance);
                    // Consumed without calling super, so the content doesn't scroll during a pull.
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPullState != PULL_NONE) {
                    // Only a real up event can trigger a refresh or load; a cancel always
                    // collapses the view.
                    boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && (mPullState == PULL_DOWN ? ev.getY() - mDownY : mDownY - ev.getY()) >= mPullDistance;
                    int state = mPullState;
                    // Reset before the callbacks so a listener sees no pull in progress.
                    mPullState = PULL_NONE;
                    if (released) {
                        if (state == PULL_DOWN) {
                            startRefresh();
                        } else {
                            startLoadMore();
                        }
                    } else {
                        // 拉动距离不够,收起
                        if (state == PULL_DOWN) {
                            mHeadView.setVisibility(GONE);
                        } else {
                            mFootView.setVisibility(GONE);
                        }
                    }
                    // The end of a pull is consumed too, so children get no up event after the
                    // cancel they already received.
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void cancelChildTouch(MotionEvent ev) {
        // A copy is turned into the cancel so the original event stays intact; the copy is
        // recycled after dispatch.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    /**
     * 内容已在顶部(不能再向上滚动)时可以下拉
     */
    private boolean canPullDown() {
        // canScrollVertically(-1) returning false means the content is at its top.
        return mContentView != null && !mContentView.canScrollVertically(-1);
    }

    /**
     * 内容已在底部(不能再向下滚动)时可以上拉
     */
    private boolean canPullUp() {
        return mContentView != null && !mContentView.canScrollVertically(1);
    }

    /**
     * 拉动中: 显示头部(尾部)和提示文字
     *
     * @param overDistance 是否已拉够距离
     */
    private void showPulling(boolean overDistance) {
        if (mPullState == PULL_DOWN) {
            setStateText(mHeadView, overDistance ? "释放立即刷新" : "下拉刷新");
            mHeadView.setVisibility(VISIBLE);
        } else {
            setStateText(mFootView, overDistance ? "释放立即加载" : "上拉加载更多");
            mFootView.setVisibility(VISIBLE);
        }
    }

    private void startRefresh() {
        // The flag is set before the listener runs, so a listener that calls refreshFinish
        // synchronously still leaves it cleared.
        isRefreshing = true;
        setStateText(mHeadView, "正在刷新...");
        mHeadView.setVisibility(VISIBLE);
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        isLoading = true;
        setStateText(mFootView, "正在加载...");
        mFootView.setVisibility(VISIBLE);
        if (mListener != null) {
            mListener.onLoadMore(this);
        }
    }

    /**
     * 刷新结束,显示结果后收起头部
     *
     * @param refreshResult SUCCEED 或 FAIL
     */
    public void refreshFinish(int refreshResult) {
        // Cleared first so a new pull is allowed even when no head exists yet; findChildren covers
        // a call made before any touch.
        isRefreshing = false;
        findChildren();
        if (mHeadView == null) {
            return;
        }
        setStateText(mHeadView, refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
        hideLater(mHeadView);
    }

    /**
     * 加载更多结束,显示结果后收起尾部
     *
     * @param refreshResult SUCCEED 或 FAIL
     */
    public void loadmoreFinish(int refreshResult) {
        isLoading = false;
        findChildren();
        if (mFootView == null) {
            return;
        }
        setStateText(mFootView, refreshResult == SUCCEED ? "加载成功" : "加载失败");
        hideLater(mFootView);
    }

    private void hideLater(final View stateView) {
        // Hides the view HIDE_DELAY ms later on the UI thread, so the result text stays visible
        // until then.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // 这期间又开始拉动或刷新时不收起
                if (stateView == mHeadView && (isRefreshing || mPullState == PULL_DOWN)) {
                    return;
                }
                // Same check for the foot: a load or upward pull started during the delay keeps it
                // visible.
                if (stateView == mFootView && (isLoading || mPullState == PULL_UP)) {
                    return;
                }
                stateView.setVisibility(GONE);
            }
        }, HIDE_DELAY);
    }

    /**
     * 在头部(尾部)里的第一个 TextView 上显示状态文字
     */
    private void setStateText(View stateView, String text) {
        // Custom head or foot views that contain no TextView are left without text.
        TextView stateTV = findTextView(stateView);
        if (stateTV != null) {
            stateTV.setText(text);
        }
    }

    /**
     * Depth-first search that returns the view itself or the first TextView in child order,
     * including TextView subclasses such as Button.
     */
    private TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView textView = findTextView(group.getChildAt(i));
                if (textView != null) {
                    return textView;
                }
            }
        }
        return null;
    }
}
