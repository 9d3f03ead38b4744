/*
 * A vertical LinearLayout holding a header loading bar, the scrollable view a subclass creates,
 * and a footer loading bar, which turns drags at the view's edges into pull-to-refresh.
 * onInterceptTouchEvent takes over a gesture once it passes the touch slop toward an edge that the
 * Mode allows and the subclass reports ready. onTouchEvent then sizes the matching bar to half the
 * drag and moves the State between pull and release. Lifting past the threshold enters REFRESHING,
 * which calls the refresh listener, and the bar stays until onRefreshComplete resets it. As a list
 * scroll listener, the class also fires a load-more callback near the end of a newly added page.
 */
package com.draratra.frame.view.prefresh;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draratra.eslc.R;
import com.draratra.frame.controller.util.ScreenUtil;

/**
 * 下拉刷新控件基类：头部刷新布局 + 可刷新视图 + 底部刷新布局(纵向)
 * 列表类子类还提供"滑到最后一页中间项"时的加载更多回调
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout implements AbsListView.OnScrollListener {

	/**
	 * DISABLED stops interception; PULL_FROM_START allows only downward pulls at the top,
	 * PULL_FROM_END only upward pulls at the bottom, and BOTH allows either.
	 */
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
	}

	/**
	 * RESET hides both bars; the other states are shown on the bar of the edge in mCurrentMode.
	 */
	public enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnPullEventListener<V extends View> {
		void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
	}

	public interface OnMiddleItemVisibleListener {
		void onMiddleVisible();
	}

	/** 可以触发加载更多：数据新增满一页时置为 true，触发后置为 false */
	public boolean mCanLoadMore;
	/**
	 * Rows per page: it sets both the growth needed to arm load more and how far from the end the
	 * callback fires.
	 */
	private int mPageSize = 10;
	/**
	 * Adapter row count seen on the previous onScroll, used to measure how many rows were added.
	 */
	private int mItemCount;

	private T mRefreshableView;
	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;
	private Mode mMode = Mode.PULL_FROM_START;
	/**
	 * Edge of the current or last pull; setRefreshing forces it to the start so the header is the
	 * bar shown.
	 */
	private Mode mCurrentMode = Mode.PULL_FROM_START;
	private State mState = State.RESET;
	private boolean mShowIndicator = true;
	/**
	 * True from the move that passes the slop until release, cancel or onRefreshComplete; while it
	 * is false, onTouchEvent ignores events.
	 */
	private boolean mIsBeingDragged;
	/**
	 * Y of the ACTION_DOWN; every drag distance is measured from it.
	 */
	private float mInitialY;
	private int mTouchSlop;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnPullEventListener<T> mOnPullEventListener;
	private OnMiddleItemVisibleListener mOnMiddleItemVisibleListener;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderLayout = new LoadingLayout(context);
		mFooterLayout = new LoadingLayout(context);
		// The footer reuses the header layout with upward-pull labels and an up arrow.
		mFooterLayout.setPullLabel("上拉加载更多");
		mFooterLayout.setReleaseLabel("松开加载更多");
		mFooterLayout.setRefreshingLabel("正在加载...");
		mFooterLayout.setLoadingDrawable(getResources().getDrawable(android.R.drawable.arrow_up_float));
		// Called from the base constructor, so fields declared in the subclass are not yet
		// initialized when it runs.
		mRefreshableView = createRefreshableView(context, attrs);
		// super.addView is used because this class's addView sends children into the refreshable
		// view; the refreshable view gets zero height with weight 1, filling what the bars leave.
		super.addView(mHeaderLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		super.addView(mFooterLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Both bars start hidden and appear only when setState shows one.
		mHeaderLayout.setVisibility(GONE);
		mFooterLayout.setVisibility(GONE);
	}

	/**
	 * 创建被包裹的可刷新视图
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * 是否已在顶部，可以下拉
	 */
	protected abstract boolean isReadyForPullStart();

	/**
	 * 是否已在底部，可以上拉
	 */
	protected abstract boolean isReadyForPullEnd();

	/**
	 * 布局文件中写在本控件内的子视图放进可刷新视图中
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((ViewGroup) mRefreshableView).addView(child, index, params);
	}

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public View getHeaderLayout() {
		return mHeaderLayout;
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public void setShowIndicator(boolean showIndicator) {
		mShowIndicator = showIndicator;
	}

	public void setPageSize(int pageSize) {
		mPageSize = pageSize;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public void setOnPullEventListener(OnPullEventListener<T> listener) {
		mOnPullEventListener = listener;
	}

	public void setOnMiddleVisibleListener(OnMiddleItemVisibleListener listener) {
		mOnMiddleItemVisibleListener = listener;
	}

	public boolean isRefreshing() {
		return mState == State.REFRESHING;
	}

	/**
	 * 显示头部刷新状态并回调刷新
	 */
	public void setRefreshing(boolean doScroll) {
		// A call while already refreshing does nothing; otherwise the header shows the refreshing
		// label and the refresh listener runs within this call.
		if (!isRefreshing()) {
			mCurrentMode = Mode.PULL_FROM_START;
			setState(State.REFRESHING);
		}
	}

	/**
	 * 刷新结束，收起刷新布局
	 */
	public void onRefreshComplete() {
		// Clearing the drag flag lets the next gesture start fresh; the RESET state hides both
		// bars.
		mIsBeingDragged = false;
		setState(State.RESET);
	}

	private void setState(State state) {
		mState = state;
		// The bar is chosen from mCurrentMode, so that must be set before the state changes.
		LoadingLayout layout = mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
		if (state == State.RESET) {
			mHeaderLayout.setVisibility(GONE);
			mFooterLayout.setVisibility(GONE);
		} else {
			layout.show(state, mShowIndicator);
		}
		if (mOnPullEventListener != null) {
			// The listener sees every state change, including RESET after a pull that stopped
			// short of the threshold.
			mOnPullEventListener.onPullEvent(this, state, mCurrentMode);
		}
		if (state == State.REFRESHING && mOnRefreshListener != null) {
			// The refresh callback runs synchronously inside setState.
			mOnRefreshListener.onRefresh(this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While refreshing or disabled, every gesture goes to the child.
		if (mMode == Mode.DISABLED || isRefreshing()) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = ev.getY();
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// A positive dy is a downward drag.
			float dy = ev.getY() - mInitialY;
			// e.g. with a slop of 16px, a 20px downward move with the list at its top starts a
			// header pull; a 20px upward move needs Mode PULL_FROM_END or BOTH and the list at its
			// bottom.
			if (dy > mTouchSlop && mMode != Mode.PULL_FROM_END && isReadyForPullStart()) {
				mCurrentMode = Mode.PULL_FROM_START;
				mIsBeingDragged = true;
			} else if (dy < -mTouchSlop && (mMode == Mode.PULL_FROM_END || mMode == Mode.BOTH)
					&& isReadyForPullEnd()) {
				mCurrentMode = Mode.PULL_FROM_END;
				mIsBeingDragged = true;
			}
			break;
		}
		// Returning true takes the rest of the gesture from the child, so later events go to
		// onTouchEvent.
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mIsBeingDragged) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// 拉动距离减半作为刷新布局的高度
			int distance = (int) Math.abs(ev.getY() - mInitialY) / 2;
			// The threshold is 60dp of bar height, which is 120dp of finger travel; e.g. at
			// density 2, dip2px gives 120px, reached by a 240px drag.
			State state = distance < ScreenUtil.dip2px(60) ? State.PULL_TO_REFRESH : State.RELEASE_TO_REFRESH;
			// setState runs only on a change, so listeners are not called on every move.
			if (state != mState) {
				setState(state);
			}
			LoadingLayout layout = mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
			// The bar's height follows the finger; once refreshing, show sets it back to
			// WRAP_CONTENT.
			layout.getLayoutParams().height = distance;
			layout.requestLayout();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			// A release past the threshold starts refreshing; otherwise both bars are hidden.
			setState(mState == State.RELEASE_TO_REFRESH ? State.REFRESHING : State.RESET);
			break;
		}
		// Every event of a drag is consumed here.
		return true;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * 列表数据新增满一页后，最后一页中间项可见时回调加载更多
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Header rows are left out: the count comes from the wrapped adapter, and the last visible
		// index is shifted back by the header count.
		ListAdapter adapter = view.getAdapter();
		int headers = 0;
		if (adapter instanceof HeaderViewListAdapter) {
			headers = ((HeaderViewListAdapter) adapter).getHeadersCount();
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		int count = adapter == null ? 0 : adapter.getCount();
		if (count != mItemCount) {
			// Growth of at least a page arms load more; a shrink arms it only if the new count is
			// itself at least a page. With a page size of 10: going from 0 to 10 rows arms it, 10
			// to 17 does not, and 17 to 10 does.
			mCanLoadMore = (count < mItemCount ? count : count - mItemCount) >= mPageSize;
			mItemCount = count;
		}
		// Position of the last visible row within the adapter's own data.
		int lastVisible = firstVisibleItem + visibleItemCount - 1 - headers;
		// The callback fires once the last visible row reaches the middle of the last page; with
		// 20 rows and a page size of 10, that is row 20 - 1 - 5 = 14 or later.
		if (mCanLoadMore && count > 0 && mOnMiddleItemVisibleListener != null
				&& lastVisible >= count - 1 - mPageSize / 2) {
			// Disarmed before posting, so later scroll events do not fire again until the data
			// grows.
			mCanLoadMore = false;
			// Posted, so the listener runs after the current scroll callback has returned.
			post(new Runnable() {
				@Override
				public void run() {
					mOnMiddleItemVisibleListener.onMiddleVisible();
				}
			});
		}
	}

	/**
	 * 列表是否显示到了第一项的顶部
	 */
	protected static boolean isFirstItemVisible(AbsListView view) {
		// An empty list counts as at the top; otherwise the first row must be position 0 with its
		// top not above the top padding.
		return view.getChildCount() == 0
				|| (view.getFirstVisiblePosition() == 0 && view.getChildAt(0).getTop() >= view.getPaddingTop());
	}

	/**
	 * 列表是否显示到了最后一项的底部
	 */
	protected static boolean isLastItemVisible(AbsListView view) {
		int childCount = view.getChildCount();
		// An empty list counts as at the bottom; otherwise the last adapter position must be
		// visible with its bottom inside the bottom padding.
		return childCount == 0 || (view.getLastVisiblePosition() == view.getCount() - 1
				&& view.getChildAt(childCount - 1).getBottom() <= view.getHeight() - view.getPaddingBottom());
	}

	/**
	 * 刷新头/尾布局
	 */
	static class LoadingLayout extends FrameLayout implements ILoadingLayout {

		private ImageView mImage;
		private ProgressBar mProgress;
		private TextView mText;
		private TextView mSubText;
		/**
		 * Default labels suit the header; the base constructor replaces them on the footer.
		 */
		private CharSequence mPullLabel = "下拉刷新";
		private CharSequence mReleaseLabel = "松开立即刷新";
		private CharSequence mRefreshingLabel = "正在刷新...";

		LoadingLayout(Context context) {
			super(context);
			LayoutInflater.from(context).inflate(R.layout.frame_layout_pulltorefresh_header_vertical, this);
			mImage = (ImageView) findViewById(R.id.pull_to_refresh_image);
			mProgress = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);
			mText = (TextView) findViewById(R.id.pull_to_refresh_text);
			mSubText = (TextView) findViewById(R.id.pull_to_refresh_sub_text);
		}

		void show(State state, boolean showIndicator) {
			boolean refreshing = state == State.REFRESHING;
			// The label is chosen by state: refreshing, release, otherwise pull.
			mText.setText(refreshing ? mRefreshingLabel
					: state == State.RELEASE_TO_REFRESH ? mReleaseLabel : mPullLabel);
			// The arrow hides while refreshing and whenever indicators are off; the progress
			// spinner shows only while refreshing.
			mImage.setVisibility(showIndicator && !refreshing ? VISIBLE : GONE);
			mProgress.setVisibility(refreshing ? VISIBLE : GONE);
			if (refreshing) {
				// Refreshing sets the drag-sized height back to WRAP_CONTENT, so the bar settles
				// at its natural size.
				getLayoutParams().height = LayoutParams.WRAP_CONTENT;
				requestLayout();
			}
			setVisibility(VISIBLE);
		}

		@Override
		public void setPullLabel(CharSequence pullLabel) {
			mPullLabel = pullLabel;
		}

		@Override
		public void setRefreshingLabel(CharSequence refreshingLabel) {
			mRefreshingLabel = refreshingLabel;
		}

		@Override
		public void setReleaseLabel(CharSequence releaseLabel) {
			mReleaseLabel = releaseLabel;
		}

		@Override
		public void setLastUpdatedLabel(CharSequence label) {
			mSubText.setText(label);
			// The sub text appears only after a label has been set here.
			mSubText.setVisibility(VISIBLE);
		}

		@Override
		public void setLoadingDrawable(Drawable drawable) {
			mImage.setImageDrawable(drawable);
		}

		@Override
		public void setTextTypeface(Typeface tf) {
			mText.setTypeface(tf);
			mSubText.setTypeface(tf);
		}
	}
}
