/*
 * Small popup with a count label and "-"/"+" buttons. Both buttons go through setCount, which
 * starts the count at 0 and keeps it between 0 and maxCount.
 */
package com.drarivan.include;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calronor.R;

/**
 * 修改菜品份数的弹出框: "-"/"+" 在 0 到 maxCount 之间改变份数
 */
public class MenuCountPopMenu extends PopupWindow {
	private TextView tv_count;
	private int maxCount;
	private int count = 0;

	public MenuCountPopMenu(Context context, int maxCount) {
		super(context);
		this.maxCount = maxCount;
		View view = LayoutInflater.from(context).inflate(R.layout.popmenu_count, null);
		tv_count = (TextView) view.findViewById(R.id.tv_count);
		view.findViewById(R.id.btn_desc).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCount(count - 1);
			}
		});
		view.findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCount(count + 1);
			}
		});
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// A fully transparent background is set because PopupWindow needs a background to dismiss
		// on outside touch on older Android versions.
		setBackgroundDrawable(new ColorDrawable(0));
		setCount(0);
	}

	private void setCount(int n) {
		// Out-of-range values are ignored, so "-" at 0 and "+" at maxCount do nothing. With a
		// negative maxCount even 0 is refused, and the label keeps its layout text.
		if (n < 0 || n > maxCount) {
			return;
		}
		count = n;
		tv_count.setText(String.valueOf(count));
	}
}
