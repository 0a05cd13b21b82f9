/*
 * Renders each order as a row with its status, time, dish names, dish count, total portions and
 * amount, plus a delete or arrow icon chosen by the order's delete flag. getView keeps one
 * inflated row per order code in viewMap and refills every field from the order on each call.
 */
package com.drarivan.ui.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calronor.R;
import com.drarivan.api.JsonBaseParser;
import com.drarivan.common.CommonUtil;
import com.drarivan.common.Constants;
import com.drarivan.common.DialogUtil;
import com.drarivan.common.ListItemCache;
import com.drarivan.common.XLog;
import com.drarivan.types.CommRsp;
import com.drarivan.types.OrderInfo;
import com.drarivan.types.OrderMenuInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

public class OrderListAdapter  extends BaseAdapter{
	XLog log = new XLog<OrderListAdapter>(OrderListAdapter.class);
	/**
	 * Rows are cached by order code rather than by position, so a row stays tied to its order
	 * after other orders are removed from the list.
	 */
	private Map<String,View> viewMap = new HashMap<String,View>();
	private List<OrderInfo> data;
	private Context context;
	public OrderListAdapter(Context context,List<OrderInfo> data,boolean isDel) {
		log.info(data.size() + "条订单");
		this.context = context;
		this.data = data;
	}
	@Override
	public int getCount() {
		return data.size();
	}
	@Override
	public Object getItem(int position) {
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemCache viewCache ;  
		final OrderInfo rest = data.get(position);
		// The passed convertView is not used; a missing viewMap entry inflates item_order and
		// stores a ListItemCache as the row's tag for later calls.
		View view = viewMap.get(rest.getOrder_code());
		if(view == null){
			view = LayoutInflater.from(context).inflate(
		    		R.layout.item_order, null); 
	        viewCache = new ListItemCache(view,null,context, rest.getOrder_code());
			view.setTag(viewCache);
			viewMap.put(rest.getOrder_code(), view);
		}else
			viewCache = (ListItemCache)view.getTag();
		String menu = "";
		int num = 0;
		double vipamount = 0d;
		// Amount and price are numeric strings parsed with parseDouble; num adds each amount into
		// an int, so each partial sum loses its fraction, e.g. amounts "2" and "1.5" give 2 then
		// 3. vipamount sums amount times price, e.g. 2×10 + 1.5×4 = 26.0.
		for(OrderMenuInfo item:rest.getMenulist()){
			menu += item.getMenu_name() + ",";
			num += Double.parseDouble(item.getAmount());
			vipamount += Double.parseDouble(item.getAmount()) * Double.parseDouble(item.getPrice());
		}
		viewCache.getTv_name().setText(CommonUtil.getOrderStatus(rest.getOrder_status()));
		viewCache.getTv_time().setText(CommonUtil.formateOrderTime(rest.getCreate_time()));
		viewCache.getTv_desc().setText(menu);
		viewCache.getTv_amount().setText(
				" 等" + rest.getMenulist().size() + "道菜,共计" + num + "份,¥" + vipamount
				);
		// The icon is set on every call, because a cached row may still show the other state.
		if(rest.isDel())
			viewCache.getIv_flag().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.del_btn));
		else
			viewCache.getIv_flag().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.arrow));
		return view;  
	}
	/**
	 * On a success code, removes the given order from the shared list by equality and refreshes;
	 * other codes show the server message or a fixed fallback, and a transport failure shows
	 * strMsg.
	 */
	private AjaxCallBack<String> createCB(final OrderInfo order) {
		AjaxCallBack<String> callBack = new AjaxCallBack<String>() {
		    @Override
		    public void onStart() {
		    	
		    }

			@Override
		    public void onSuccess(String obj) {
		    	log.info("服务端返回的数据："+obj);
		    	DialogUtil.colseProgress(OrderListAdapter.this.context);
		    	CommRsp rsp = new JsonBaseParser<CommRsp>(CommRsp.class).consume(obj);
		    	if(rsp != null && Constants.RET_CODE_SUCC.equals(rsp.getRetcode())){
		    		data.remove(order);
					notifyDataSetChanged();
				}else{
					DialogUtil.showToast(context, rsp!=null?rsp.getRetmsg():"删除订单失败");
		    	}
		    }
			
			@Override
		    public void onFailure(Throwable t, int errorNo, String strMsg) {
				log.info("服务端返回的数据3："+strMsg);
				DialogUtil.colseProgress(OrderListAdapter.this.context);
		        DialogUtil.showToast(context, strMsg);
		    }
		};
	    return callBack;
	}
}
