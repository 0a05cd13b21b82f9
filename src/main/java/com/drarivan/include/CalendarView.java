/*
 * Popup month calendar built in code. The constructor parses the start date, fixes month to the
 * first day of that month and wires the previous/next buttons, each of which shifts month by one
 * and calls showMonth. showMonth rebuilds the grid from scratch on every change. A day tap clones
 * month, sets the day, dismisses the popup and passes the date to the callback. selected is never
 * changed after construction, so the highlight stays on the starting date.
 */
package com.drarivan.include;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calronor.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日历弹出框：按月显示日期，可翻到上月/下月；点击某天回调 PickDatecallback 并关闭。
 * 构造参数 date 为初始选中日期(yyyy-MM-dd)，空串表示今天。
 */
public class CalendarView extends PopupWindow {
	private PickDatecallback callback;
	private Calendar month = Calendar.getInstance(); // 当前显示月份的1号
	private Calendar selected = Calendar.getInstance(); // 选中的日期
	private TextView top_date;
	private LinearLayout calendar_main;

	public interface PickDatecallback {
		void onItemSelect(Date date);
	}

	public CalendarView(Context context, String date, PickDatecallback callback) {
		super(context);
		this.callback = callback;
		// null and an empty string skip parsing, so selected keeps the current time.
		if (date != null && date.length() > 0) {
			try {
				selected.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
			} catch (ParseException e) {
				// 无法解析时选中今天
			}
		}
		// Keeping day 1 stops add(MONTH) from clamping; for example, Jan 31 plus a month would
		// clamp to the end of February. It also makes DAY_OF_WEEK give the first day's weekday.
		// The time of day is kept and ends up in the returned date.
		month.setTime(selected.getTime());
		month.set(Calendar.DAY_OF_MONTH, 1);

		View view = LayoutInflater.from(context).inflate(R.layout.dialog_date, null);
		top_date = (TextView) view.findViewById(R.id.top_date);
		calendar_main = (LinearLayout) view.findViewById(R.id.calendar_main);
		view.findViewById(R.id.btn_pre_month).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				month.add(Calendar.MONTH, -1);
				showMonth();
			}
		});
		view.findViewById(R.id.btn_next_month).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				month.add(Calendar.MONTH, 1);
				showMonth();
			}
		});
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		showMonth();
	}

	/** 重建当前月份的日期格子，每行一周，从星期日开始。 */
	private void showMonth() {
		// Calendar.MONTH is zero-based, hence the +1.
		top_date.setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
		calendar_main.removeAllViews();
		Context context = calendar_main.getContext();
		// Counts the empty cells before day 1. Calendar.SUNDAY is 1, so a month starting on
		// Wednesday (4) gets 3 blanks.
		int blank = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		LinearLayout row = null;
		// With 3 blanks and 30 days there are 33 cells. They form rows of 7, 7, 7, 7 and 5, with a
		// new row started at each multiple of 7.
		for (int i = 0; i < blank + days; i++) {
			if (i % 7 == 0) {
				row = new LinearLayout(context);
				calendar_main.addView(row, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			TextView cell = new TextView(context);
			cell.setGravity(Gravity.CENTER);
			cell.setPadding(0, 12, 0, 12);
			cell.setTextColor(Color.BLACK);
			if (i >= blank) {
				final int day = i - blank + 1;
				cell.setText(String.valueOf(day));
				// Only the selected day gets the red highlight, and only while its own month is
				// shown.
				if (month.get(Calendar.YEAR) == selected.get(Calendar.YEAR)
						&& month.get(Calendar.MONTH) == selected.get(Calendar.MONTH)
						&& day == selected.get(Calendar.DAY_OF_MONTH)) {
					cell.setBackgroundColor(Color.RED);
					cell.setTextColor(Color.WHITE);
				}
				cell.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Calendar c = (Calendar) month.clone();
						c.set(Calendar.DAY_OF_MONTH, day);
						dismiss();
						// callback is called without a null check, so the constructor needs a
						// non-null one.
						callback.onItemSelect(c.getTime());
					}
				});
			}
			// Zero width with weight 1 gives all seven cells in a row the same width.
			row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		// 补齐最后一行，保持每格等宽
		for (int i = (blank + days) % 7; i > 0 && i < 7; i++) {
			// With 33 cells the last row holds 5, so i runs 5 and 6 and adds two spacers. A full
			// last row (remainder 0) adds none.
			row.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
		}
	}
}
