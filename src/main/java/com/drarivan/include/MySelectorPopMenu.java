/*
 * Popup list of DialogObj names. An inline BaseAdapter builds one TextView per row and colors the
 * row at selectIndex red. The caller attaches a listener with setOnItemClickListener, which is
 * passed straight to the ListView and receives the row position.
 */
package com.drarivan.include;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calronor.R;
import com.drarivan.types.DialogObj;

import java.util.ArrayList;

/**
 * 下拉选择菜单：列出 DialogObj 的名称，当前项以红字标出；点击回调 OnItemClickListener，由调用者关闭。
 */
public class MySelectorPopMenu extends PopupWindow {
	private ListView listView;

	public MySelectorPopMenu(final Context context, final ArrayList<DialogObj> items, final int selectIndex) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.popmenu, null);
		listView = (ListView) view.findViewById(R.id.listView);
		listView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return items.size();
			}

			@Override
			public Object getItem(int position) {
				return items.get(position);
			}

			@Override
			public long getItemId(int position) {
				// The row position doubles as the id that the click listener receives.
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled rows are reused as TextViews, so padding, size, text and color are set
				// again each time to clear values left from their last item.
				TextView tv = convertView == null ? new TextView(context) : (TextView) convertView;
				tv.setPadding(20, 20, 20, 20);
				tv.setTextSize(16);
				tv.setText(items.get(position).getName());
				// An index outside the list, such as -1, leaves every row black.
				tv.setTextColor(position == selectIndex ? Color.RED : Color.BLACK);
				return tv;
			}
		});
		setContentView(view);
		// Converts 120 dp to pixels; at density 2.0 this is 240 px.
		setWidth((int) (120 * context.getResources().getDisplayMetrics().density));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}
}
