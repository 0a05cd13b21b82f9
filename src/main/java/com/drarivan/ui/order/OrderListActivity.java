/*
 * Shows the user's orders in a list, opens an order's details on tap, and lets the user cancel
 * orders from the list. onCreate binds the views, wires the listeners and requests the order list.
 * The reply replaces dataList, and refreshList rebuilds the adapter over it. The edit button, or a
 * rightward swipe on one row, sets each order's delete flag, which the adapter draws as a delete
 * icon. A tap on a flagged row sends a cancel request, and its callback removes that row by index.
 */
package com.drarivan.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calronor.R;
import com.drarivan.BaseActivity;
import com.drarivan.api.GlobalAjaxApi;
import com.drarivan.api.JsonBaseParser;
import com.drarivan.common.CommonUtil;
import com.drarivan.common.Constants;
import com.drarivan.common.DialogUtil;
import com.drarivan.common.FuncUtil;
import com.drarivan.common.TOLog;
import com.drarivan.types.CommRsp;
import com.drarivan.types.MyOrderRsp;
import com.drarivan.types.OrderInfo;
import com.drarivan.ui.HomeActivity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

public class OrderListActivity extends BaseActivity {
	TOLog log = new TOLog(OrderListActivity.class);
	private Button btn_left,btn_right;
	private ListView lv_menulist;
	/**
	 * Starts empty so the listeners and the adapter have a list before the server replies; the
	 * order reply replaces this reference rather than filling it.
	 */
	List<OrderInfo> dataList = new ArrayList<OrderInfo>();
	OrderListAdapter adapter;
	/**
	 * Edit mode toggled by the right button; on each toggle, every loaded order's delete flag is
	 * set to match it.
	 */
	private boolean isDel = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderlist);
		
		init();
		doListener();
		DialogUtil.showProgressDialog(this);
		GlobalAjaxApi.myOrder(createCB("order"));
	}
	public void init(){
		btn_left = (Button)findViewById(R.id.btn_left);
		btn_right = (Button)findViewById(R.id.btn_right);
		lv_menulist = (ListView)findViewById(R.id.lv_menulist);
		CommonUtil.initBottomBtnLayout(this,(LinearLayout)findViewById(R.id.ll_bottombtn),btn_left,btn_right);
	}
	public void doListener(){
		btn_left.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				CommonUtil.gotoActivity(OrderListActivity.this, HomeActivity.class);
				finish();
			}
		});
		btn_right.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(isDel){
					isDel = false;
					btn_right.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_edit_selector));
				}else{
					isDel = true;
					btn_right.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_finish_selector));
				}
				// Applies the new mode to each order, so all rows show the delete icon in edit
				// mode or the arrow otherwise; leaving edit mode also clears flags set by a single
				// swipe.
				for(OrderInfo item:dataList){
					item.setDel(isDel);
				}
				refreshList();
			}
		});
		lv_menulist.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				final OrderInfo data = dataList.get(position);
				// On a flagged row a tap becomes a cancel request whose callback captures this
				// position, so the same index is dropped once the server confirms.
				if(data.isDel()){
					DialogUtil.showProgressDialog(OrderListActivity.this);
					GlobalAjaxApi.cancelOrder(OrderListActivity.this.createCB(position), data.getOrder_code());
				}else{
					Intent it = new Intent(OrderListActivity.this,OrderDetailActivity.class);
					it.putExtra("order", data);
					startActivity(it);
				}
			}
		});
		
		lv_menulist.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN){ 
					x = event.getX(); 
					y = event.getY(); 
				} 
				if (event.getAction() == MotionEvent.ACTION_UP) 
				{ 
					upx = event.getX(); 
					upy = event.getY(); 
					
					int position1 = ((ListView)v).pointToPosition((int)x, (int)y);
					int position2 = ((ListView)v).pointToPosition((int)upx, (int)upy); 
					int FirstVisiblePosition = lv_menulist.getFirstVisiblePosition();
					
					// A swipe counts only when press and release land on the same row and the
					// finger moves more than 10 pixels sideways; e.g. down at x=50 and up at x=80
					// on row 2 gives 30 > 10 and upx > x, so order 2 is flagged, while a leftward
					// move falls through to return false.
					if(position1 == position2 && Math.abs(x-upx)>10){
						// a horizontal swipe to the right on one row marks that order for deletion
						if(upx>x){
							View view = ((ListView)v).getChildAt(position1);
							if (view == null) {
								view = ((ListView)v).getChildAt(position1 - FirstVisiblePosition);
							}
							// pointToPosition returns -1 when the points miss every row, so this
							// check keeps that value and any index past the loaded orders out of
							// dataList.
							if(position1 >= 0 && position1 < dataList.size()){
								dataList.get(position1).setDel(true);
								refreshList();
							}
							// Returning true consumes the release, so the ListView does not also
							// treat it as a tap on that row.
							return true;
						}
					}
				}
				return false;
			}
		});
	}
	public void refreshList(){
		adapter = new OrderListAdapter(OrderListActivity.this, dataList, isDel);
        lv_menulist.setAdapter(adapter);
	}
	/**
	 * Cancel callback: on a success code it removes the order at the captured position and
	 * notifies the adapter, which holds this same list object; a null parse or another code shows
	 * the server message or a fixed fallback.
	 */
	private AjaxCallBack<String> createCB(final int position) {
		AjaxCallBack<String> callBack = new AjaxCallBack<String>() {
		    @Override
		    public void onStart() {
		    }

			@Override
		    public void onSuccess(String obj) {
		    	log.info("服务端返回的数据：" + obj);
		    	DialogUtil.colseProgress(OrderListActivity.this);
		    	CommRsp rsp = new JsonBaseParser<CommRsp>(CommRsp.class).consume(obj);
		    	if(rsp != null && Constants.RET_CODE_SUCC.equals(rsp.getRetcode())){
		    		dataList.remove(position);
					adapter.notifyDataSetChanged();
				}else{
					DialogUtil.showToast(OrderListActivity.this, rsp!=null?rsp.getRetmsg():"删除订单失败");
		    	}
		    }

			@Override
		    public void onFailure(Throwable t, int errorNo, String strMsg) {
				log.info("服务端返回的数据3："+strMsg);
				DialogUtil.colseProgress(OrderListActivity.this);
		        DialogUtil.showToast(OrderListActivity.this, FuncUtil.isEmpty(strMsg)?"请求失败":strMsg);
		    }
		};
	    return callBack;
	}
	/**
	 * List callback: for "order" it replaces dataList and rebuilds the adapter only when the
	 * parsed order list is non-empty, so an empty reply leaves the current list on screen.
	 */
	private AjaxCallBack<String> createCB(final String reqType) {
		AjaxCallBack<String> callBack = new AjaxCallBack<String>() {
		    @Override
		    public void onStart() {
		    	
		    }

			@Override
		    public void onSuccess(String obj) {
		    	log.info("服务端返回的数据："+obj);
		    	DialogUtil.colseProgress(OrderListActivity.this);
		    	if(reqType.equals("order")){
		    		MyOrderRsp rsp = new JsonBaseParser<MyOrderRsp>(MyOrderRsp.class).consume(obj);
		    		if(rsp != null && !FuncUtil.isEmpty(rsp.getOrderlist())){
		    			dataList = rsp.getOrderlist();
		    			refreshList();
		    		}
		    	}else if("mybook".equals(reqType)){
		    	}
		    }
			
			@Override
		    public void onFailure(Throwable t, int errorNo, String strMsg) {
				log.info("服务端返回的数据3："+strMsg);
				DialogUtil.colseProgress(OrderListActivity.this);
		        DialogUtil.showToast(OrderListActivity.this, FuncUtil.isEmpty(strMsg)?"请求失败，请稍后重试":strMsg);
		    }
		};
	    return callBack;
	}
	@Override
	protected void onResume(){
		super.onResume();
	}
	/**
	 * Only the first back event (repeat count 0) goes to the home screen and finishes; repeats
	 * from a held key go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			CommonUtil.gotoActivity(OrderListActivity.this, HomeActivity.class);
			finish();
			return false;
		} else
			return super.onKeyDown(keyCode, event);
	}
	/**
	 * Press and release coordinates shared between the DOWN and UP events of one gesture in the
	 * touch listener.
	 */
	float x,y,upx,upy;
}
