/*
 * Lists the cart's dishes for CartActivity, reading CartManager.mSelectMenu directly instead of a
 * copy. Each row's plus and minus buttons change the amount through CartManager, update the row's
 * count and ask the activity to recompute its totals. When an item's count drops to zero, the
 * activity rebuilds the whole adapter, so rows and their cached views match the shrunken list.
 */
package com.drarivan.ui.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calronor.R;
import com.drarivan.common.DialogUtil;
import com.drarivan.common.ListItemCache;
import com.drarivan.common.XLog;
import com.drarivan.service.CartManager;
import com.drarivan.types.MenuInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Keyed by position: each row keeps one view for this adapter's lifetime, and convertView is
	 * never used.
	 */
	private Map<String, View> viewMap = new HashMap<String, View>();
	private List<MenuInfo> data;

	XLog log = new XLog<CartAdapter>(CartAdapter.class);

	TextView tv_sum, tv_vipsum;
	CartActivity mCart;

	public CartAdapter(Context context, TextView tv_sum, TextView tv_vipsum, CartActivity cart) {
		this.context = context;
		this.data = CartManager.mSelectMenu;
		this.tv_sum = tv_sum;
		this.tv_vipsum = tv_vipsum;
		this.mCart = cart;
	}

	/**
	 * Reads the shared cart list on every call, so changes made through CartManager show on the
	 * next layout pass.
	 */
	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the position, not the MenuInfo.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		final MenuInfo rest = data.get(position);
		final ListItemCache cache;
		View view = viewMap.get(String.valueOf(position));
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_menucart, null);
			// 设置自定义Item布局的LayoutParams
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					(int) context.getResources().getDimension(R.dimen.rowheight));
			view.setLayoutParams(param);

			// The row cache is bound to the item's menu code when the view is first created for
			// this position.
			cache = new ListItemCache(view, null, context, rest.getMenu_code());
			view.setTag(cache);
			viewMap.put(String.valueOf(position), view);

		} else {

			cache = (ListItemCache) view.getTag();
		}

		cache.getTv_name().setText(rest.getMenu_name());
		cache.getTv_desc().setText(rest.getPrice() + "元" + "/" + rest.getTag());
		// The count shown is the sum of the ordinary and VIP amounts.
		cache.getTv_amount().setText(rest.menu_amount + rest.vip_amount + "");

		cache.getBtn_right().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// CartManager can refuse another unit of this dish; the toast says a coupon cannot
				// be used more than once on the same dish.
				if(CartManager.canAddFee(rest)){
					int sum = CartManager.addMenu(rest, CartManager.mIsVip, context);
					cache.getTv_amount().setText(sum + "");
					((CartActivity) context).refreshSum();
				}else{
					DialogUtil.showToast(context, "同一个点菜不能多次使用优惠券");
				}

			}
		});
		cache.getBtn_left().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// delMenu returns the remaining count; at 0 the list is rebuilt so the item's row
				// disappears.
				int sum = CartManager.delMenu(rest, CartManager.mIsVip);
				cache.getTv_amount().setText(sum + "");
				if (sum == 0)
					mCart.refreshList();
				((CartActivity) context).refreshSum();

			}
		});

		return view;

	}
}
