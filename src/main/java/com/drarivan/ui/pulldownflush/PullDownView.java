/*
 * A vertical LinearLayout that stacks a header built in code above a ListView.
 * onInterceptTouchEvent takes over a downward move once the list is at its top. onTouchEvent then
 * sizes the header and, on a release past mHeaderHeight, switches to refreshing and calls
 * onRefresh. Both handlers share mState and mDownY, and no new pull starts until notifyDidRefresh
 * resets the state. onMore is called by the footer and, optionally, by scrolling near the end.
 */
package com.drarivan.ui.pulldownflush;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新的列表容器：内含一个 ListView；列表在顶部时向下拉超过头部高度后松开，显示"正在刷新"
 * 并回调 onRefresh，调用者取得数据后调 notifyDidRefresh 让头部复位。底部"加载更多"回调 onMore。
 */
public class PullDownView extends LinearLayout implements AbsListView.OnScrollListener {
	/**
	 * REST means the header is hidden, PULL that a drag is under way, and REFRESHING that the
	 * header is held open until notifyDidRefresh.
	 */
	private static final int STATE_REST = 0, STATE_PULL = 1, STATE_REFRESHING = 2;

	public interface OnPullDownListener {
		void onRefresh();

		void onMore();
	}

	private OnPullDownListener mListener;
	private ListView mListView;
	private LinearLayout mHeader;
	private ProgressBar mProgress;
	private TextView mTips, mUpdated, mFooter;
	private boolean mHeaderEnabled = true;
	private boolean mAutoFetchMore = false;
	private int mAutoFetchIndex;
	private int mState = STATE_REST;
	private int mHeaderHeight; // 松开即刷新的下拉距离，也是刷新时头部的高度
	private int mTouchSlop;
	private float mDownY;

	public PullDownView(Context context) {
		this(context, null);
	}

	public PullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 60 dp in pixels, so 90 px at density 1.5.
		mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);
		// The smallest move that counts as a drag; shorter moves stay with the list.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		mHeader = new LinearLayout(context);
		mHeader.setGravity(Gravity.CENTER);
		mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeader.addView(mProgress);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.setPadding(20, 0, 0, 0);
		mTips = new TextView(context);
		mTips.setTextColor(Color.DKGRAY);
		mUpdated = new TextView(context);
		mUpdated.setTextColor(Color.GRAY);
		mUpdated.setTextSize(12);
		texts.addView(mTips);
		texts.addView(mUpdated);
		mHeader.addView(texts);
		// Starts hidden with zero height; setHeader always changes both together.
		mHeader.setVisibility(GONE);
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

		mListView = new ListView(context);
		mFooter = new TextView(context);
		mFooter.setText("加载更多");
		mFooter.setGravity(Gravity.CENTER);
		mFooter.setPadding(0, 20, 0, 20);
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null)
					mListener.onMore();
			}
		});
		mListView.addFooterView(mFooter);
		mListView.setOnScrollListener(this);
		// Zero height with weight 1 gives the list all the space the header leaves.
		addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	public void setOnPullDownListener(OnPullDownListener listener) {
		mListener = listener;
	}

	public ListView getListView() {
		return mListView;
	}

	/** 滚动到距末尾 index 项以内时是否自动回调 onMore */
	public void enableAutoFetchMore(boolean enable, int index) {
		mAutoFetchMore = enable;
		mAutoFetchIndex = index;
	}

	public void setHideFooter() {
		// Removes the footer row and its click, but automatic fetching still calls onMore.
		mListView.removeFooterView(mFooter);
	}

	/** 关闭下拉刷新 */
	public void setHideHeader() {
		mHeaderEnabled = false;
		// Also collapses a header shown mid-pull, though mState is left as it was.
		setHeader(0);
	}

	/** 打开下拉刷新 */
	public void setShowHeader() {
		// Only re-enables pulling; the header stays hidden until the next drag.
		mHeaderEnabled = true;
	}

	/** 刷新完成，头部复位 */
	public void notifyDidRefresh() {
		// Must follow each onRefresh, or every later pull is refused because mState stays
		// REFRESHING.
		mState = STATE_REST;
		setHeader(0);
		mUpdated.setText("最后更新：" + new SimpleDateFormat("HH:mm:ss").format(new Date()));
	}

	private void setHeader(int height) {
		// Negative heights from an upward drag are clamped to zero, which hides the header.
		mHeader.getLayoutParams().height = Math.max(height, 0);
		mHeader.setVisibility(height > 0 ? VISIBLE : GONE);
		mHeader.requestLayout();
	}

	private boolean canPull() {
		if (!mHeaderEnabled || mState == STATE_REFRESHING)
			return false;
		// An empty list counts as being at its top.
		if (mListView.getChildCount() == 0)
			return true;
		// At the top when the first item is showing and its top has not scrolled past the list's
		// top padding.
		return mListView.getFirstVisiblePosition() == 0
				&& mListView.getChildAt(0).getTop() >= mListView.getPaddingTop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The pull distance in both handlers is measured from this point.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && canPull()
				&& ev.getY() - mDownY > mTouchSlop) {
			// Returning true sends this event and the ones after it to onTouchEvent instead of the
			// list.
			mState = STATE_PULL;
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mHeaderEnabled || mState == STATE_REFRESHING)
			return false;
		// 240 px of finger travel gives a 120 px header, so with a 90 px threshold the tip changes
		// to release at 180 px.
		int pull = (int) (ev.getY() - mDownY) / 2; // 头部只跟随一半的手指距离
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			mState = STATE_PULL;
			// The spinner shows only while refreshing.
			mProgress.setVisibility(GONE);
			mTips.setText(pull >= mHeaderHeight ? "松开刷新" : "下拉刷新");
			setHeader(pull);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Cancel is handled like up; a short pull collapses the header.
			if (mState == STATE_PULL && pull >= mHeaderHeight) {
				mState = STATE_REFRESHING;
				mProgress.setVisibility(VISIBLE);
				mTips.setText("正在刷新...");
				setHeader(mHeaderHeight);
				if (mListener != null)
					mListener.onRefresh();
			} else {
				mState = STATE_REST;
				setHeader(0);
			}
			break;
		}
		// Every event is consumed while pulling is allowed.
		return true;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires when scrolling stops with the last visible position within mAutoFetchIndex of the
		// count, footer included. With 20 rows, a count of 21 and an index of 2, any position of
		// 19 or more calls onMore, and it does so again each time scrolling stops there.
		if (mAutoFetchMore && mListener != null && scrollState == SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() >= view.getCount() - mAutoFetchIndex)
			mListener.onMore();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
