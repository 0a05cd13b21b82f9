/*
 * Shows the cart held in CartManager and its totals, and submits it as a new order or as a change
 * to an existing one. Every server reply goes through one callback factory, createCB, which is
 * keyed by request type. A successful order builds mOrder from the stored mMenuDetail, clears the
 * cart and offers a table QR scan. The scan result comes back through onActivityResult, which
 * requests the table, and the "table" reply passes both table and order to OrderConfirmActivity.
 * In VIP mode, totals are counted in points instead of money, and the continue button fetches the
 * points-replacement menu.
 */
package com.drarivan.ui.menu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calronor.R;
import com.drarivan.BaseActivity;
import com.drarivan.XxhApp;
import com.drarivan.api.GlobalAjaxApi;
import com.drarivan.api.JsonBaseParser;
import com.drarivan.common.CommonUtil;
import com.drarivan.common.Constants;
import com.drarivan.common.DialogUtil;
import com.drarivan.common.FuncUtil;
import com.drarivan.common.TOLog;
import com.drarivan.service.CartManager;
import com.drarivan.types.FreeRestTableInfo;
import com.drarivan.types.MenuInfo;
import com.drarivan.types.OrderDishesRsp;
import com.drarivan.types.OrderInfo;
import com.drarivan.types.OrderMenuInfo;
import com.drarivan.types.TableInfo;
import com.drarivan.types.VipMenuRsp;
import com.drarivan.ui.BarcodeActivity;
import com.drarivan.ui.HomeActivity;
import com.drarivan.ui.order.OrderConfirmActivity;
import com.drarivan.ui.order.OrderListActivity;
import com.drarivan.ui.vip.VipMenuActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 功能描述：购物车界面
 * 
 */
public class CartActivity extends BaseActivity {

	private Button btn_goon, btn_left, btn_right;

	private ListView lv_menulist;

	private TextView tv_sum, tv_vipsum;

	TOLog log = new TOLog(CartActivity.class);
	List<FreeRestTableInfo> dataList = new ArrayList<FreeRestTableInfo>();

	/**
	 * Set only by a successful "order" reply, and read when the "table" reply opens
	 * OrderConfirmActivity.
	 */
	OrderInfo mOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_cart);
		init();
		doListener();
		refreshList();

	}

	/**
	 * Binds the views and fills the totals from CartManager before the list adapter is attached;
	 * in VIP mode the continue button gets its own background.
	 */
	public void init() {

		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		btn_goon = (Button) findViewById(R.id.btn_goon);
		tv_sum = (TextView) findViewById(R.id.tv_sum);
		tv_vipsum = (TextView) findViewById(R.id.tv_vipsum);

		lv_menulist = (ListView) findViewById(R.id.lv_menulist);

		if (CartManager.mIsVip) {
			btn_goon.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_goonvip_selector));
		}
		CommonUtil
				.initBottomBtnLayout(this, (LinearLayout) findViewById(R.id.ll_bottombtn),
						btn_left, btn_right);
		refreshSum();

	}

	public void doListener() {

		btn_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				CommonUtil.gotoActivity(CartActivity.this, HomeActivity.class);
			}
		});

		btn_right.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				new AlertDialog.Builder(CartActivity.this).setTitle("确定提交?")// 设置对话框标题
						.setMessage(null)// 设置显示的内容
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {// 添加按钮
									public void onClick(DialogInterface dialog, int which) {
									}
								}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {// 确定按钮的响应事件
										// Checks run in order: an empty cart is rejected first,
										// then a VIP cart whose points cost exceeds the member's
										// balance.
										if (FuncUtil.isEmpty(CartManager.mSelectMenu)) {
											DialogUtil.showCommonAlertDialog(CartActivity.this,
													"购物车为空,无法提交订单");
										} else {
											if (CartManager.mIsVip
													&& CartManager.getUseVipValue() > CartManager.mIntegeral) {
												DialogUtil.showCommonAlertDialog(CartActivity.this,
														"积分不足以抵消购物车菜品");
											} else {
												DialogUtil.showProgressDialog(CartActivity.this,
														"正在提交订单");
												// Kept in a field because buidOder parses it later,
												// when the asynchronous reply arrives.
												mMenuDetail = CartManager.buildMenuDetail();
												log.info(mMenuDetail);
												// A non-null mMoidfyOrder means dishes are added to
												// an existing order by its code; otherwise a new
												// order is sent with the VIP flag as "1" or "0".
												if (XxhApp.getInstance().mMoidfyOrder == null) {
													GlobalAjaxApi.order(createCB("order"),
															mMenuDetail, "",
															CartManager.mIsVip ? "1" : "0");
												} else {// 下到已点订单,走改单流程
													GlobalAjaxApi.modifyOrder(
															createCB("order"),
															mMenuDetail, XxhApp.getInstance()
																	.mMoidfyOrder.getOrder_code());
												}
											}
										}
									}
								}).show();
			}
		});

		btn_goon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// VIP users must load the replacement menu from the server first; other users go
				// straight to the menu list.
				if (CartManager.mIsVip) {// VIP账户
					DialogUtil.showProgressDialog(CartActivity.this);
					GlobalAjaxApi.getVipMenu(createCB("vipmenu"));
				} else {
					CommonUtil.gotoActivity(CartActivity.this, MenuListActivity.class);
				}
			}

		});
	}

	/**
	 * Builds a fresh adapter on every call, which also discards the old adapter's per-position
	 * view cache, so rows reflect the current cart.
	 */
	public void refreshList() {

		CartAdapter adapter = new CartAdapter(this, tv_sum, tv_vipsum, this);

		lv_menulist.setAdapter(adapter);
	}

	// 处理下单、扫描餐桌和积分替换菜品的请求结果
	private AjaxCallBack createCB(final String reqType) {
		AjaxCallBack<String> callBack = new AjaxCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				log.info("服务端返回的数据3：" + strMsg);
				DialogUtil.colseProgress(CartActivity.this);
				DialogUtil.showToast(CartActivity.this,
						FuncUtil.isEmpty(strMsg) ? "请求失败，请稍后重试" : strMsg);
			}

			@Override
			public void onSuccess(String str) {
				log.info("服务端返回的数据：" + str);
				DialogUtil.colseProgress(CartActivity.this);
				if (reqType.equals("order")) {// 点菜
					JsonBaseParser<OrderDishesRsp> parser = new JsonBaseParser<OrderDishesRsp>(
							OrderDishesRsp.class);
					OrderDishesRsp rsp = parser.consume(str);
					if (rsp != null && Constants.RET_CODE_SUCC.equals(rsp.getRetcode())) {
						// The order is built before clearCart, then the list and totals are
						// redrawn to show the emptied cart.
						mOrder = buidOder(rsp.getOrder_code());
						CartManager.clearCart();
						refreshList();
						refreshSum();

						// Order type "1" (VIP) gets no title and a message about completing a
						// replacement rather than an order.
						new AlertDialog.Builder(CartActivity.this)
								.setTitle(
										"1".equals(mOrder.getOrder_type()) ? null : "点菜成功")
								// 设置对话框标题
								.setMessage(
										"1".equals(mOrder.getOrder_type()) ? "您可以通过\"自助下单\"功能完成替换"
												: "您可以通过\"自助下单\"功能完成下单")
								// 设置显示的内容
								.setNegativeButton("自助下单", new DialogInterface.OnClickListener() {// 添加按钮
											public void onClick(
													DialogInterface dialog,
													int which) {

												Intent openCameraIntent = new Intent(
														CartActivity.this,
														BarcodeActivity.class);
												openCameraIntent
														.putExtra(
																BarcodeActivity.PARAMS_MSG,
																"提示：请将摄像头对准餐桌上的二维码,并将二维码位于摄像区中间,逐渐靠近二维码,扫描成功将自动进入餐位确认页面");
												// Request code 0; the scanned text returns through
												// onActivityResult.
												startActivityForResult(
														openCameraIntent, 0);
											}

										})
								.setPositiveButton("返回首页",
										new DialogInterface.OnClickListener() {// 添加按钮
											public void onClick(
													DialogInterface dialog,
													int which) {
												// RESULT_OK is set before finishing so the caller
												// knows the flow ended here.
												CartActivity.this
														.setResult(RESULT_OK);
												startActivity(new Intent(
														CartActivity.this,
														HomeActivity.class));
												finish();
											}
										}).show();

					} else {
						DialogUtil.showCommonAlertDialog(CartActivity.this,
								rsp == null ? "请求失败，请稍后重试" : rsp.getRetmsg(), "提示");
					}
				} else if ("table".equals(reqType)) {// 扫描餐桌
					JsonBaseParser<TableInfo> parser = new JsonBaseParser<TableInfo>(TableInfo.class);
					TableInfo tableInfo = parser.consume(str);
					// A reply that does not parse into a TableInfo is treated as a failed scan.
					if (tableInfo == null) {
						FailScan("扫描餐桌信息不符");
					} else {
						Intent intent = new Intent(CartActivity.this, OrderConfirmActivity.class);
						intent.putExtra("table", tableInfo);
						intent.putExtra("order", mOrder);
						startActivity(intent);
					}
				} else if (reqType.equals("vipmenu")) {// 积分替换菜品
					JsonBaseParser<VipMenuRsp> parser = new JsonBaseParser<VipMenuRsp>(
							VipMenuRsp.class);
					VipMenuRsp rsp = parser.consume(str);
					if (rsp != null && Constants.RET_CODE_SUCC.equals(rsp.getRetcode())) {
						// The reply is stored on the application object for VipMenuActivity to
						// read; an empty replacement list only shows a toast.
						if (!FuncUtil.isEmpty(rsp.getAltertypelist())) {
							Intent intent = new Intent(CartActivity.this, VipMenuActivity.class);
							XxhApp.getInstance().mVipInfo = rsp;
							startActivity(intent);
						} else
							DialogUtil.showToast(CartActivity.this, "暂无可替换菜品");
					} else {
						DialogUtil
								.showToast(CartActivity.this, rsp == null ? "查询积分替换菜品失败" : rsp
										.getRetmsg());
					}
				}
			}
		};
		return callBack;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Outside VIP mode, each item adds price times amount to the total. Items with rebate "1"
	 * count at 0.88 of that in the VIP total, and both totals are rounded half-up to whole units.
	 * For example, price "25.5", amount 2 and rebate "1" give 51 and 44.88, shown as 51 and 45. In
	 * VIP mode it shows the points used and the balance left.
	 */
	public void refreshSum() {

		if (!CartManager.mIsVip) {// 不是VIP点菜
			double sum = 0;
			double vipsum = 0;
			for (MenuInfo menu : CartManager.mSelectMenu) {

				// The price is a string, so a non-numeric value throws here.
				double tempSum = Double.parseDouble(menu.getPrice()) * menu.menu_amount;

				sum += tempSum;
				if ("1".equals(menu.getRebate())) {
					vipsum += tempSum * 0.88;
				} else {
					vipsum += tempSum;

				}
			}

			// Converting through the double's string form keeps BigDecimal from picking up binary
			// fraction digits before rounding.
			tv_sum.setText(Html.fromHtml("菜品合计金额  <font color=#ff0000>"
					+ new BigDecimal(sum + "").setScale(0, BigDecimal.ROUND_HALF_UP) + "</font> 元"));
			tv_vipsum.setText(Html.fromHtml("VIP卡折后金额  <font color=#ff0000>"
					+ new BigDecimal(vipsum + "").setScale(0, BigDecimal.ROUND_HALF_UP) + "</font> 元"));
		} else {// vip点菜
			tv_sum.setText(Html.fromHtml("替换积分合计  <font color=#ff0000>"
					+ CartManager.getUseVipValue() + "</font> 分"));
			// The balance is shown as 0 rather than negative, e.g. 100 points against 130 used.
			int rest = CartManager.mIntegeral - CartManager.getUseVipValue();
			tv_vipsum.setText(Html.fromHtml("积分余额　　  <font color=#ff0000>" + (rest < 0 ? 0 : rest)
					+ "</font> 分"));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press (repeat count 0) returns false without reaching super.onKeyDown, so
		// the default back handling does not run; other keys and repeats go to super.
		boolean isBreak = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			isBreak = false;
		}
		return isBreak ? super.onKeyDown(keyCode, event) : false;
	}

	String mMenuDetail = "";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		log.info("onActivityResult:" + requestCode + ";" + resultCode);

		// The scanned text is trimmed, tabs become spaces, and the first space-separated token is
		// taken as the table id: "T12\tA" gives "T12". Missing extras or a null result throw and
		// are caught as a failed scan.
		if (resultCode == RESULT_OK) {
			try {
				String scanResult = data.getExtras().getString("result");
				log.info("扫描结果" + scanResult);
				scanResult = scanResult.trim().replace("\t", " ");

				String[] table_scan = scanResult.split(" ");
				String tableId = table_scan[0].trim();

				GlobalAjaxApi.getTable(createCB("table"), tableId);
			} catch (Exception e) {
				log.error("扫描餐桌异常", e);
				FailScan("扫描餐桌信息不符");
			}
		} else if (resultCode == Constants.CAP_CANCEL) {
			Intent intent = new Intent(CartActivity.this, OrderListActivity.class);
			startActivity(intent);
			finish();
		} else if (requestCode == 0 && resultCode == RESULT_OK) {// 扫码返回
			this.setResult(RESULT_OK);
			finish();
		}

	}

	/**
	 * 扫描二维码失败 提示后进入订单列表
	 * 
	 * @param msg
	 */
	private void FailScan(String msg) {
		// Confirming opens the order list with request code 0, so its result also returns to
		// onActivityResult.
		new AlertDialog.Builder(this).setTitle("扫描餐桌失败")// 设置对话框标题
				.setMessage(msg)// 设置显示的内容
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {// 添加按钮
							public void onClick(DialogInterface dialog, int which) {// 确定按钮的响应事件
								startActivityForResult(
										new Intent(CartActivity.this, OrderListActivity.class), 0);
							}

						}).show();
	}

	/**
	 * 根据已点菜品信息构建订单信息
	 * 
	 * @param orderCode
	 * @return
	 */
	private OrderInfo buidOder(String orderCode) {
		OrderInfo order = new OrderInfo();
		order.setOrder_code(orderCode);
		// The type mirrors the VIP flag sent with the order, and the success dialog reads it.
		order.setOrder_type(CartManager.mIsVip ? "1" : "0");
		// mMenuDetail holds "code:amount:flag;" per dish (CartManager); "A01:2:0;B03:1:1;" gives two
		// items, and the flag is not read here. An entry without ':' throws. An empty detail returns
		// the order without a menu list.
		if (!FuncUtil.isEmpty(this.mMenuDetail)) {
			String[] list = this.mMenuDetail.split(";");
			List<OrderMenuInfo> menuList = new ArrayList<OrderMenuInfo>();
			for (int i = 0; i < list.length; i++) {
				String[] data = list[i].split(":");
				OrderMenuInfo menu = new OrderMenuInfo();
				menu.setAmount(data[1]);
				menu.setMenu_code(data[0]);
				menuList.add(menu);
			}
			order.setMenulist(menuList);
			return order;
		}
		return order;

	}
}
