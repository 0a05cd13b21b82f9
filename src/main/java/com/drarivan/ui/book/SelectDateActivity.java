/*
 * First booking screen: the user picks a date through a calendar popup and picks lunch or dinner,
 * then the right button opens FreeTableActivity with both values. The chosen date lives in
 * order_date as yyyy-MM-dd text, and both the popup callback and the click handler use it. This
 * screen closes itself when the table list returns RESULT_OK.
 */
package com.drarivan.ui.book;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calronor.R;
import com.drarivan.BaseActivity;
import com.drarivan.common.CommonUtil;
import com.drarivan.common.FuncUtil;
import com.drarivan.include.CalendarView;

import java.util.Date;

/**
 * 预约第一步：选择日期(默认明天)和午市/晚市，然后打开空闲餐桌列表。
 */
public class SelectDateActivity extends BaseActivity {
	private Button btn_left, btn_right;
	LinearLayout select_date;
	TextView tv_date;
	RadioButton tv_left, tv_right;
	String order_date;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectdate);
		// Tomorrow is taken as now plus 86,400,000 ms; the L suffixes keep the multiplication in
		// long arithmetic.
		order_date = FuncUtil.formatTime(new Date(System.currentTimeMillis() + 24L * 60L
				* 60L * 1000L), "yyyy-MM-dd");
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		select_date = (LinearLayout) findViewById(R.id.select_date);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_left = (RadioButton) findViewById(R.id.tv_left);
		tv_right = (RadioButton) findViewById(R.id.tv_right);
		tv_date.setText(order_date);
		// Lunch is checked by default, which sends time_code 1.
		tv_left.setChecked(true);
		CommonUtil.initBottomBtnLayout(this, (LinearLayout) findViewById(R.id.ll_bottombtn), btn_left, btn_right);
		doListener();
	}

	public void doListener() {
		// The callback rewrites order_date and the label together, so the next popup opens on the
		// last chosen day.
		final CalendarView.PickDatecallback dateCB = new CalendarView.PickDatecallback() {
			@Override
			public void onItemSelect(Date date) {
				order_date = FuncUtil.formatTime(date, "yyyy-MM-dd");
				tv_date.setText(order_date);
			}
		};
		select_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new popup is built on each click from the current order_date and anchored
				// below the tapped row.
				new CalendarView(SelectDateActivity.this, order_date, dateCB).showAsDropDown(v);
			}
		});
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SelectDateActivity.this, FreeTableActivity.class);
				intent.putExtra("order_date", order_date);
				// Sends 2 when the right radio is checked and 1 otherwise, so a state where
				// neither is checked still sends 1.
				intent.putExtra("time_code", tv_right.isChecked() ? "2" : "1");
				// Started for a result so that onActivityResult can close this screen when the
				// next one returns RESULT_OK.
				startActivityForResult(intent, 0);
			}
		});
	}

	/** 空闲餐桌列表返回时(RESULT_OK)本页一并关闭，回到首页 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
			finish();
	}
}
