/*
 * Horizontal pager: every child is sized to the whole container and laid out side by side, and the
 * scroll offset picks the visible page. onInterceptTouchEvent takes over a gesture once it moves
 * sideways past the touch slop. onTouchEvent then drags the content and, on release, uses the
 * finger's speed to pick the page for snapToScreen. The Scroller animates toward that page through
 * computeScroll, and mCurScreen holds the target page from the moment a snap starts.
 */
package com.drarivan.include;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向分页容器：每个子控件占满一页，滑动或快速滑动后停在某一页
 */
public class ScrollLayout extends ViewGroup {
	/**
	 * Fling speed threshold in pixels per second, compared with VelocityTracker output computed in
	 * units of 1000 ms.
	 */
	private static final int SNAP_VELOCITY = 600;

	/** 翻页完成的监听 */
	public interface MoveListener {
		void onMoveFinish(int index);
	}

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mCurScreen = 0;
	private int mTouchSlop;
	private float mLastMotionX;
	private float mDownX;
	private boolean mDragging = false;
	private MoveListener mListener;

	public ScrollLayout(Context context) {
		this(context, null);
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i spans [i*width, (i+1)*width); for example, with width 1080, child 2 covers
			// 2160 to 3240.
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
		if (changed && mScroller.isFinished()) {
			// After a size change the scroll is realigned to the current page's new offset, unless
			// an animation is still running.
			scrollTo(mCurScreen * width, 0);
		}
	}

	/** 滑动到指定页，开始滑动时即通知监听 */
	public void snapToScreen(int whichScreen) {
		// Clamped to a valid page; with no children the result is 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		// Duration is 2 ms per pixel, so a page 540 px away takes 1080 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		mCurScreen = whichScreen;
		invalidate();
		if (mListener != null) {
			mListener.onMoveFinish(mCurScreen);
		}
	}

	/** 按当前位置停到最近的一页 */
	public void snapToDestination() {
		int width = getWidth();
		// Adding half a width rounds to the nearest page: width 1000 and scrollX 1600 give 2100 /
		// 1000, which is page 2.
		snapToScreen(width == 0 ? mCurScreen : (getScrollX() + width / 2) / width);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			// Keeps requesting frames until the Scroller reports the animation finished.
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = mDownX = ev.getX();
			// A touch during an animation is intercepted at once so the user can catch the moving
			// page.
			mDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			break;
		}
		// Returning true sends the rest of the gesture to onTouchEvent instead of the child.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger left gives a positive delta and scrolls toward later pages. The
			// result is clamped between the first and last page.
			int deltaX = (int) (mLastMotionX - x);
			mLastMotionX = x;
			int max = Math.max(0, (getChildCount() - 1) * getWidth());
			scrollTo(Math.max(0, Math.min(max, getScrollX() + deltaX)), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) mVelocityTracker.getXVelocity();
			// A positive velocity is a swipe to the right, which goes back one page. Slow releases
			// snap to the nearest page.
			if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
				snapToScreen(mCurScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
				snapToScreen(mCurScreen + 1);
			} else {
				snapToDestination();
			}
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mDragging = false;
			break;
		}
		// The event is always consumed so the layout keeps receiving the gesture.
		return true;
	}

	public void setmListener(MoveListener mListener) {
		this.mListener = mListener;
	}
}
