// Small replacement for support-v4's DrawerLayout: children with layout_gravity left/right (start/end) are drawers, hidden until openDrawer shows them.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class DrawerLayout extends FrameLayout {

    /** Passed to onDrawerStateChanged: no drawer is moving. */
    public static final int STATE_IDLE = 0;
    /** Passed to onDrawerStateChanged: a drawer is opening or closing. */
    public static final int STATE_SETTLING = 2;

    private final List<DrawerListener> listeners = new ArrayList<>();

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addDrawerListener(DrawerListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void openDrawer(View drawerView) {
        move(drawerView, true);
    }

    public void closeDrawer(View drawerView) {
        move(drawerView, false);
    }

    /** Opens or closes a drawer at once, telling the listeners as a settling slide would. */
    private void move(View drawerView, boolean open) {
        checkDrawer(drawerView);
        if (isDrawerOpen(drawerView) == open) {
            return;
        }
        // The drawer is shown or hidden through visibility, all at once, where support-v4 slides
        // it over an animation. Listeners therefore get one slide offset of exactly 1 or 0 instead
        // of a run of values between.
        drawerView.setVisibility(open ? View.VISIBLE : View.GONE);
        List<DrawerListener> copy = new ArrayList<>(listeners);
        for (DrawerListener l : copy) {
            l.onDrawerStateChanged(STATE_SETTLING);
        }
        for (DrawerListener l : copy) {
            l.onDrawerSlide(drawerView, open ? 1f : 0f);
        }
        for (DrawerListener l : copy) {
            if (open) {
                l.onDrawerOpened(drawerView);
            } else {
                l.onDrawerClosed(drawerView);
            }
        }
        for (DrawerListener l : copy) {
            l.onDrawerStateChanged(STATE_IDLE);
        }
    }

    public boolean isDrawerOpen(View drawerView) {
        checkDrawer(drawerView);
        // Open simply means VISIBLE here, so a drawer that other code makes visible counts as
        // open; support-v4 tracks a drawer's open state itself.
        return drawerView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Drawers start GONE in this stub, while support-v4 keeps them laid out but off screen.
        if (isDrawer(child)) {
            child.setVisibility(View.GONE);
        }
    }

    private void checkDrawer(View view) {
        if (view == null || view.getParent() != this || !isDrawer(view)) {
            throw new IllegalArgumentException("View " + view + " is not a drawer of this DrawerLayout");
        }
    }

    private boolean isDrawer(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (!(lp instanceof FrameLayout.LayoutParams)) {
            return false;
        }
        int gravity = ((FrameLayout.LayoutParams) lp).gravity;
        if (gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
            return false;
        }
        int absolute = Gravity.getAbsoluteGravity(gravity, getLayoutDirection());
        int horizontal = absolute & Gravity.HORIZONTAL_GRAVITY_MASK;
        return horizontal == Gravity.LEFT || horizontal == Gravity.RIGHT;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof FrameLayout.LayoutParams) {
            return new LayoutParams((FrameLayout.LayoutParams) p);
        }
        if (p instanceof ViewGroup.MarginLayoutParams) {
            return new LayoutParams((ViewGroup.MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /** Layout parameters of a DrawerLayout child; layout_gravity left/right (start/end) marks a drawer. */
    public static class LayoutParams extends FrameLayout.LayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(FrameLayout.LayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /** Told when a drawer opens or closes. */
    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);

        void onDrawerStateChanged(int newState);
    }
}
