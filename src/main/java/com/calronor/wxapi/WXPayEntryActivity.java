/*
 * Receives payment results from the IWXAPI SDK and shows them on the pay_result screen. onCreate
 * and onNewIntent both hand the launching intent to api.handleIntent, which dispatches to onReq or
 * onResp, and only onResp does any work. A successful payment also sends a
 * DingReceiver.ACTION_WXPAY broadcast so listeners elsewhere can react, while cancel and failure
 * only change the title text.
 */
package com.calronor.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calronor.R;
import com.drarivan.common.DingReceiver;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果页: 显示支付结果; 支付成功时发送 "wx_pay" 广播(code "wxpayfinish"), 关闭付款页
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	/** 与 OrderPayActivity 注册的 APP_ID 相同 */
	private static final String APP_ID = "YOUR_WX_APP_ID";
	private IWXAPI api;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		tv_title = (TextView) findViewById(R.id.tv_title);
		findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The title view is looked up before this call because handleIntent may deliver onResp,
		// which writes to tv_title.
		api = WXAPIFactory.createWXAPI(this, APP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() pointing at the newest result when this activity instance is
		// reused.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Responses of other command types are ignored and leave the title unchanged.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			int msg;
			// Any errCode other than success and user cancel, such as a failed or denied payment,
			// falls through to the failure text.
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				msg = R.string.app_pay_succ;
			} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
				msg = R.string.app_pay_cancel;
			} else {
				msg = R.string.app_pay_fail;
			}
			tv_title.setText(msg);
			// 只有支付成功才关闭付款页; 取消或失败时付款页保留, 可再次支付
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				sendBroadcast(new Intent(DingReceiver.ACTION_WXPAY).putExtra("code",
						DingReceiver.ACTION_CODE_WXPAYFINISH));
			}
		}
	}
}
