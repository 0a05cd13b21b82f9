/*
 * Shows an order's dishes and totals and starts a WeChat payment for it. onCreate reads the order
 * and scanned-table extras, registers the WeChat API and a broadcast receiver, then fills the
 * views and wires the buttons. Confirming payment asks the server for pay parameters for the
 * table. The reply is copied into a PayReq and handed to the WeChat app, and a later
 * payment-finished broadcast closes this screen. The receiver registered in onCreate is
 * unregistered in onDestroy.
 */
package com.drarivan.ui.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calronor.R;
import com.tencent.mm.sdk.constants.Build;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.drarivan.BaseActivity;
import com.drarivan.api.GlobalAjaxApi;
import com.drarivan.api.JsonBaseParser;
import com.drarivan.common.CommonUtil;
import com.drarivan.common.Constants;
import com.drarivan.common.DialogUtil;
import com.drarivan.common.DingReceiver;
import com.drarivan.common.TOLog;
import com.drarivan.types.PayOrderRsp;
import com.drarivan.types.PaySnRsp;
import com.drarivan.types.TableInfo;

import net.tsz.afinal.http.AjaxCallBack;

public class OrderPayActivity extends BaseActivity {
	TOLog log = new TOLog(OrderPayActivity.class);
	private Button btn_left,btn_right;
	private TextView tv_sum,tv_vipsum,tv_ordercode,tv_table;
	private ListView lv_menulist;
	
	private String mMode = "00";
	private static final int PLUGIN_VALID = 0;
	private static final int PLUGIN_NOT_INSTALLED = -1;
	private static final int PLUGIN_NEED_UPGRADE = 2;
	
	DingReceiver dReceiver;  
	IWXAPI wxapi;
	PayOrderRsp mOrder;
	TableInfo mScanTableInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderpaydetail);
		
		// Both extras are optional here; each field stays null when its key is absent.
		if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("order")){
			mOrder = (PayOrderRsp)getIntent().getExtras().getSerializable("order");
		}
		if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("table")){
			mScanTableInfo =  (TableInfo)getIntent().getExtras().getSerializable("table");
		}
		// Creates the API object and registers the app id with WeChat, which sendReq in wxPay
		// relies on to reach the WeChat app.
		wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		wxapi.registerApp("YOUR_WX_APP_ID");
		
		// Closes this screen when the broadcast reports a finished WeChat payment; other codes on
		// the same action are only logged.
		dReceiver = new DingReceiver(this,new DingReceiver.OnReceiveCallBack(){
			@Override
			public void onCallBack(Intent intent) {
				String code = intent.getStringExtra("code");
				log.info("receive code:" + code);
				if(DingReceiver.ACTION_CODE_WXPAYFINISH.equals(code)){
					finish();
				}
			}
		});
		dReceiver.registerStateReceive(DingReceiver.ACTION_WXPAY);
		// init runs first because refreshUI and doListener both use the views it looks up.
		init();
		refreshUI();
		doListener();
	}
	public void init(){
		btn_left = (Button)findViewById(R.id.btn_left);
		btn_right = (Button)findViewById(R.id.btn_right);
		tv_sum = (TextView)findViewById(R.id.tv_sum);
		tv_vipsum = (TextView)findViewById(R.id.tv_vipsum);
		tv_ordercode = (TextView)findViewById(R.id.tv_ordercode);
		tv_table = (TextView)findViewById(R.id.tv_table);
		
		lv_menulist = (ListView)findViewById(R.id.lv_menulist);
		CommonUtil.initBottomBtnLayout(this,(LinearLayout)findViewById(R.id.ll_bottombtn),btn_left,btn_right);
	}
	public void refreshUI(){
		// Without an order the views keep their layout defaults; with one, the table extra must
		// also be present, since its name is read without a null check.
		if(mOrder != null){
	    	tv_ordercode.setText("订单号:" + mOrder.getOrder_code());
	    	tv_table.setText("台号:" + mScanTableInfo.getTable_name());
	    	final OrderPayDetailAdapter adapter = new OrderPayDetailAdapter(this, mOrder.getMenulist(),tv_sum,tv_vipsum);
	        lv_menulist.setAdapter(adapter);
	        // Html.fromHtml renders each amount in red inside its label text.
	        tv_sum.setText(Html.fromHtml("菜品合计金额  <font color=#ff0000>"+mOrder.getTotal_amount()+"</font> 元"));
	        tv_vipsum.setText(Html.fromHtml("实际应付金额  <font color=#ff0000>"+mOrder.getVip_amount()+"</font> 元"));
		}
	}
	public void doListener(){
		btn_left.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		btn_right.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Payment starts only after the user confirms; choosing no just closes the dialog.
				new AlertDialog.Builder(OrderPayActivity.this)
				.setTitle("提示")
				.setMessage("是否确定支付该订单?")
				.setNegativeButton("否", new DialogInterface.OnClickListener() {
	                public void onClick(final DialogInterface dialog, final int which) {
						
					}
				})
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog2, int which) {
	                	DialogUtil.showProgressDialog(OrderPayActivity.this);
	            		// The pay request is keyed by the scanned table's restaurant and table
	            		// ids, so mScanTableInfo must be set whenever this runs.
	            		GlobalAjaxApi.getTablePaySN(OrderPayActivity.this.createCB("paysn"), mScanTableInfo.getRestaurant_id(),mScanTableInfo.getTable_id());
	            		
					}
				}).show();
			}
		});
	}
	private AjaxCallBack<String> createCB(final String reqType) {
		AjaxCallBack<String> callBack = new AjaxCallBack<String>() {
		    @Override
		    public void onStart() {
		    	
		    }

			@Override
		    public void onSuccess(String obj) {
		    	log.info("服务端返回的数据："+obj);
		    	DialogUtil.colseProgress(OrderPayActivity.this);
		    	// Only the "paysn" type is handled; it needs a success code and a weixinpay block,
		    	// whose seven fields are copied one to one into the SDK's PayReq before wxPay
		    	// sends it.
		    	if(reqType.equals("paysn")){
		    		PaySnRsp rsp = new JsonBaseParser<PaySnRsp>(PaySnRsp.class).consume(obj);
			    	if(rsp != null && Constants.RET_CODE_SUCC.equals(rsp.getRetcode()) && rsp.getWeixinpay()!=null){
			    		PayReq req = new PayReq();
			    		req.appId = rsp.getWeixinpay().getAppid();
			    		req.partnerId = rsp.getWeixinpay().getPartnerid();
			    		req.timeStamp = rsp.getWeixinpay().getTimestamp();
			    		req.nonceStr = rsp.getWeixinpay().getNoncestr();
			    		req.packageValue = rsp.getWeixinpay().getPackagevalue();
			    		req.prepayId = rsp.getWeixinpay().getPrepayid();
			    		req.sign = rsp.getWeixinpay().getSign();
			    		wxPay(OrderPayActivity.this,req);
					}else{
						// A null parse shows a fixed fallback text, otherwise the server's own
						// message.
						DialogUtil.showCommonAlertDialog(OrderPayActivity.this,rsp==null?"获取支付信息":rsp.getRetmsg());
			    	}
		    	}
		    }
			
			@Override
		    public void onFailure(Throwable t, int errorNo, String strMsg) {
				log.info("服务端返回的数据3："+strMsg);
				DialogUtil.colseProgress(OrderPayActivity.this);
		        DialogUtil.showToast(OrderPayActivity.this, strMsg);
		    }
		};
	    return callBack;
	}
	
	/**
	 * Returns false with a toast when the installed WeChat reports an API level below the payment
	 * minimum; otherwise returns whether sendReq handed the request to WeChat.
	 */
	public boolean wxPay(final Context context, final PayReq req){
		// minimum WeChat API level that supports payment
		boolean isPaySupported = wxapi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
		if(!isPaySupported)
		{
			DialogUtil.showToast(context,"微信版本不支持");
			return false;
		}
		return wxapi.sendReq(req);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}
	
	@Override
	protected void onResume(){
		super.onResume();
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Removes the receiver registered in onCreate so finish broadcasts stop reaching this
		// destroyed activity.
		unregisterReceiver(dReceiver);
	}
	
}
