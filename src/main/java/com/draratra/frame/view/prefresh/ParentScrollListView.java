/*
 * A ListView inside an ObservableScrollView that decides, on each touch event, whether the parent
 * may intercept. Until the parent reaches its bottom, the parent keeps the gesture. Once the
 * parent is at its bottom the list scrolls itself, except that pulling down while the list shows
 * its first row flush at the top hands control back to the parent. An upward drag with the parent
 * at its bottom and the last row fully in view calls DataModify.loadMoreData. The drag direction
 * comes from the start and latest Y of the current gesture, and both are recorded after the
 * decision is made.
 */
package com.draratra.frame.view.prefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

public class ParentScrollListView extends ListView {
    private static final String TAG = ParentScrollListView.class.getSimpleName();
    private ObservableScrollView mParentScrollView;
    private float mLastMotionY;
    private float mStartMotionY = 0f;
    private boolean mDragging = false;
    private int mTouchSlop;
    boolean mDisallow;
    private DataModify callback;

    public ParentScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ParentScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ParentScrollListView(Context context) {
        super(context);
        init(context);
    }

    public void setCallback(DataModify callback) {
        this.callback = callback;
    }

    /**
     * The argument must be an ObservableScrollView, or the cast throws ClassCastException.
     */
    public void setParentScrollView(ViewGroup scrollView) {
        mParentScrollView = (ObservableScrollView) scrollView;
    }

    private void init(Context context) {
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Without a parent set, the list behaves like a plain ListView.
        if (mParentScrollView == null) {
            return super.dispatchTouchEvent(ev);
        }

        // 父 ScrollView 已滚动到底部时，由列表自己处理滑动
        if ((mParentScrollView.getScrollY() + mParentScrollView.getHeight()) >= mParentScrollView
                .computeVerticalScrollRange()) {
            mDisallow = true;
        } else {
            mDisallow = false;
        }
        // The check uses Y values saved by earlier events, because they are updated only below.
        // Example: a start of 500 and a last of 420 give a deltaY of 80, meaning the finger moved
        // up.
        if (mDragging) {
            float deltaY = mStartMotionY - mLastMotionY;
            if (Math.abs(deltaY) > mTouchSlop) {
                // The finger is moving down and the first row sits flush at the top, so the parent
                // may take over and scroll back up.
                if (deltaY < 0 && getFirstVisiblePosition() == 0) {
                    View itemView = getChildAt(0);
                    if (itemView != null && itemView.getTop() == 0) {
                        mDisallow = false;
                    }
                }
                if (deltaY > 0) {
                    if ((mParentScrollView.getScrollY() + mParentScrollView.getHeight()) >= mParentScrollView
                            .computeVerticalScrollRange()) {
                        int last = getLastVisiblePosition();
                        if (getAdapter() != null && getAdapter().getCount() > 0) {
                            // The callback runs only when the adapter's last position is visible
                            // and its view's bottom is at or above the list's bottom. The check
                            // repeats on each later event of the same drag, so loadMoreData can be
                            // called several times.
                            if (last == getAdapter().getCount() - 1) {
                                View lastItemView = getChildAt(getChildCount() - 1);
                                if (lastItemView != null && (lastItemView.getBottom() == getHeight() || lastItemView.getBottom() < getHeight())) {
                                    if (callback != null) {
                                        callback.loadMoreData();
                                    }
                                }
                            }
                        }
                    } else {
                        // The parent has not yet reached its bottom, so it keeps intercepting and
                        // scrolls first.
                        mDisallow = false;
                    }
                }
            }
        }
        // Passing true stops the ScrollView from intercepting this gesture; false lets its own
        // onInterceptTouchEvent decide.
        mParentScrollView.requestDisallowInterceptTouchEvent(mDisallow);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = ev.getY();
                mStartMotionY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mLastMotionY = ev.getY();
                if (!mDragging) {
                    // The flag is set on the first MOVE, so the direction checks above begin with
                    // the next event.
                    mDragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }

        // Any exception thrown by the ListView's dispatch is swallowed, and the event is reported
        // as not handled.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
        }

        return false;
    }

    public interface DataModify {
        void loadMoreData();
    }
}
