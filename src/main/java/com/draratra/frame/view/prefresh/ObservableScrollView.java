/*
 * A ScrollView that declines to intercept a move when it is mostly horizontal, or when it drags
 * downward past the touch slop while the view is already scrolled to the top, so child views keep
 * those gestures. computeVerticalScrollRange is re-declared public so ParentScrollListView can
 * compare it with this view's scroll position and height.
 */
package com.draratra.frame.view.prefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
    /**
     * The distances add up the absolute movement on each axis since the last ACTION_DOWN, which
     * resets them. xLast and yLast hold the previous event's coordinates.
     */
    private float xDistance, yDistance, xLast, yLast;
    private int mTouchSlop;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:

                final float curX = ev.getX();
                final float curY = ev.getY();

                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                float deltaY = curY - yLast;
                xLast = curX;
                yLast = curY;

                // Example: moves of 12px sideways and 4px down give an xDistance of 12 against a
                // yDistance of 4, so the gesture is left to the children.
                if (xDistance > yDistance) {
                    return false;
                }
                // 已在顶部且向下拖动时不拦截
                if (yDistance > mTouchSlop && deltaY > 0 && getScrollY() == 0) {
                    return false;
                }

        }
        // DOWN events, and any move not excluded above, go to the ScrollView's own interception
        // logic.
        return super.onInterceptTouchEvent(ev);
    }
}
