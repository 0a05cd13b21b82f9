/*
 * Two-child side menu. The first child is the menu, pinned at the left and sized to mMenuWidth;
 * the second is the content, sized to the whole view. Opening and closing only animate the
 * content's translationX, so layout never moves. onLayout places the content directly on the first
 * layout or a size change, and moveContent animates it afterwards. mOpened holds the state, and
 * the optional btn_side mirrors it as its selected state.
 */
package com.drarivan.include;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * 侧滑菜单容器：布局中第一个子控件为侧边菜单，第二个为内容；打开时内容右移露出菜单。
 * 菜单宽度取第一个子控件的layout_width（match_parent时为宽度的80%）
 */
public class SlideHolder extends ViewGroup {
	private static final int DURATION = 250;

	private boolean mOpened = false;
	private boolean mLaidOut = false;
	private int mMenuWidth;
	/** 打开/关闭菜单的按钮，打开时为选中状态 */
	private Button btn_side;

	public SlideHolder(Context context) {
		super(context);
	}

	public SlideHolder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlideHolder(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		View menu = getMenu();
		View content = getContent();
		if (menu != null) {
			int lw = menu.getLayoutParams().width;
			// Negative layout widths are MATCH_PARENT or WRAP_CONTENT, and both give 80%, e.g. 864
			// px of a 1080 px view. A fixed width is used as is.
			mMenuWidth = lw >= 0 ? lw : (int) (width * 0.8f);
			menu.measure(MeasureSpec.makeMeasureSpec(mMenuWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		if (content != null) {
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View menu = getMenu();
		View content = getContent();
		// 首次布局或尺寸变化时直接放到当前状态的位置（动画中的其它布局不打断动画）
		boolean place = changed || !mLaidOut;
		mLaidOut = true;
		if (menu != null) {
			menu.layout(0, 0, mMenuWidth, b - t);
			if (place) {
				// The menu is hidden while closed so it is not drawn behind the content.
				menu.setVisibility(mOpened ? VISIBLE : INVISIBLE);
			}
		}
		if (content != null) {
			content.layout(0, 0, r - l, b - t);
			if (place) {
				// A running animation is cancelled first so it cannot overwrite the translation
				// placed here.
				content.animate().cancel();
				content.setTranslationX(mOpened ? mMenuWidth : 0);
			}
		}
	}

	private View getMenu() {
		return getChildCount() > 0 ? getChildAt(0) : null;
	}

	private View getContent() {
		return getChildCount() > 1 ? getChildAt(1) : null;
	}

	/** 菜单是否打开 */
	public boolean isOpened() {
		return mOpened;
	}

	/** 打开菜单 */
	public void sideOpen() {
		if (!mOpened) {
			mOpened = true;
			moveContent();
		}
	}

	/** 关闭菜单 */
	public void sideClose() {
		if (mOpened) {
			mOpened = false;
			moveContent();
		}
	}

	/** 按打开状态移动内容（未布局时由onLayout放置） */
	private void moveContent() {
		if (btn_side != null) {
			btn_side.setSelected(mOpened);
		}
		final View menu = getMenu();
		View content = getContent();
		if (mOpened && menu != null) {
			// The menu is shown before the content starts sliding, so it is revealed as the
			// content moves.
			menu.setVisibility(VISIBLE);
		}
		// Before the first layout there is nothing to animate; onLayout will place the content
		// from mOpened.
		if (!mLaidOut || content == null) {
			return;
		}
		content.animate().translationX(mOpened ? mMenuWidth : 0).setDuration(DURATION)
				.withEndAction(new Runnable() {
					public void run() {
						// mOpened is checked again because the menu may have been reopened while
						// the close animation ran.
						if (menu != null && !mOpened) {
							menu.setVisibility(INVISIBLE);
						}
					}
				});
	}

	/** 切换菜单的打开/关闭，返回切换后是否打开 */
	public boolean toggle() {
		if (mOpened) {
			sideClose();
		} else {
			sideOpen();
		}
		return mOpened;
	}

	public Button getBtn_side() {
		return btn_side;
	}

	public void setBtn_side(Button btn_side) {
		this.btn_side = btn_side;
		if (btn_side != null) {
			// A button set later picks up the current state right away.
			btn_side.setSelected(mOpened);
		}
	}
}
