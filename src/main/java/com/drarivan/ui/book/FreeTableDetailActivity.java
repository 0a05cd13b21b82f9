/*
 * Shows one restaurant's free-table counts for a chosen date and meal period, and lets the user
 * pick a table type and book it. onCreate reads the restaurant, date and time code from the
 * launching intent. init then binds the views, refreshUI fills in the restaurant details,
 * refreshButton paints the four table-type slots from mRest, and doListener wires the handlers.
 * Changing the date or meal period clears the selection and re-queries free tables, and the reply
 * replaces mRest before the screen repaints. Re-queries, bookings and booking lookups all go
 * through createCB, whose cbType picks how the server reply is parsed and what dialog or screen
 * follows.
 */
package com.drarivan.ui.book;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calronor.R;
import com.drarivan.BaseActivity;
import com.drarivan.XxhApp;
import com.drarivan.api.GlobalAjaxApi;
import com.drarivan.api.JsonBaseParser;
import com.drarivan.common.CommonUtil;
import com.drarivan.common.Constants;
import com.drarivan.common.DataMap;
import com.drarivan.common.DialogUtil;
import com.drarivan.common.FuncUtil;
import com.drarivan.common.GlobalParam;
import com.drarivan.common.TOLog;
import com.drarivan.include.CalendarView;
import com.drarivan.include.MySelectorPopMenu;
import com.drarivan.types.BookTableRsp;
import com.drarivan.types.DialogObj;
import com.drarivan.types.FreeRestTableInfo;
import com.drarivan.types.FreeRestTableRsp;
import com.drarivan.types.FreeTableInfo;
import com.drarivan.types.MyBookTableRsp;
import com.drarivan.ui.HomeActivity;
import com.drarivan.ui.menu.MenuListActivity;

import java.util.ArrayList;
import java.util.Date;

import net.tsz.afinal.http.AjaxCallBack;

public class FreeTableDetailActivity extends BaseActivity
{
	private TOLog log = new TOLog(FreeTableDetailActivity.class);
	/**
	 * The four slots map to table type codes: slot 1 is "3", slot 2 is "2", slot 3 is "1" and slot
	 * 4 is "0". Each slot's row, count label, back label and radio button toggle that same code.
	 */
	LinearLayout ll_room1, ll_room2, ll_room3, ll_room4;
	Button btn_radio1, btn_radio2, btn_radio3, btn_radio4;
	TextView tv_num1, tv_num2, tv_num3, tv_num4;
	TextView tv_back1, tv_back2, tv_back3, tv_back4;
	private Button btn_left;
	private Button btn_right;
	ImageView iv_rest;
	LinearLayout ll_address, ll_phone;
	TextView tv_phone, tv_address, tv_date, tv_time, tv_tip;
	LinearLayout select_date, select_time;
	/**
	 * doListener and refreshButton read its restaurant info and table list without a null check,
	 * so it must be set before they run. It is replaced whole when a free-table reply arrives.
	 */
	FreeRestTableInfo mRest;// 餐厅的信息以及桌子信息
	/**
	 * An empty string means nothing is selected; otherwise it holds one of the four type codes. It
	 * is cleared when the date or meal period changes, and by refreshButton when the selected type
	 * shows zero free tables.
	 */
	String selectTableType = ""; // 选中的桌子类型
	/**
	 * A new popup is built on each tap of the time row, and the item listener dismisses the most
	 * recent one.
	 */
	private MySelectorPopMenu popMenu;
	/**
	 * Holds the two meal-period choices, filled in by init. Their order matters because the
	 * popup's starting index is time_code minus one.
	 */
	ArrayList<DialogObj> mList = new ArrayList<DialogObj>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_freetabledetail);
		// Each extra is read only when present, so a missing "rest", "date" or "time" leaves that
		// field at its default.
		if (this.getIntent().getExtras() != null
				&& this.getIntent().getExtras().containsKey("rest"))
		{
			mRest = (FreeRestTableInfo) this.getIntent().getExtras()
					.getSerializable("rest");
		}
		if (this.getIntent().getExtras() != null
				&& this.getIntent().getExtras().containsKey("date"))
		{
			order_date = (String) this.getIntent().getExtras()
					.getSerializable("date");
		}
		if (this.getIntent().getExtras() != null
				&& this.getIntent().getExtras().containsKey("time"))
		{
			time_code = (String) this.getIntent().getExtras()
					.getSerializable("time");
		}
		init();
		refreshUI();
		doListener();
	}

	/**
	 * After a calendar pick, order_date is in yyyy-MM-dd form, and requests send it with the
	 * dashes removed. time_code is a meal-period code from mList, used both for requests and for
	 * CommonUtil.getTimeType labels.
	 */
	String order_date, time_code;

	@SuppressWarnings("deprecation")
	public void init()
	{
		// The list is cleared first so that a repeat call does not duplicate the two entries.
		mList.clear();
		mList.add(new DialogObj("1", "午市"));
		mList.add(new DialogObj("2", "晚市"));
		select_date = (LinearLayout) this.findViewById(R.id.select_date);
		select_time = (LinearLayout) this.findViewById(R.id.select_time);
		btn_left = (Button) this.findViewById(R.id.btn_left);
		btn_right = (Button) this.findViewById(R.id.btn_right);
		iv_rest = (ImageView) this.findViewById(R.id.iv_rest);
		ll_address = (LinearLayout) this.findViewById(R.id.ll_address);
		ll_phone = (LinearLayout) this.findViewById(R.id.ll_phone);

		tv_date = (TextView) this.findViewById(R.id.tv_date);
		tv_time = (TextView) this.findViewById(R.id.tv_time);
		tv_num1 = (TextView) this.findViewById(R.id.tv_num1);
		tv_num2 = (TextView) this.findViewById(R.id.tv_num2);
		tv_num3 = (TextView) this.findViewById(R.id.tv_num3);
		tv_num4 = (TextView) this.findViewById(R.id.tv_num4);
		tv_back1 = (TextView) this.findViewById(R.id.tv_back1);
		tv_back2 = (TextView) this.findViewById(R.id.tv_back2);
		tv_back3 = (TextView) this.findViewById(R.id.tv_back3);
		tv_back4 = (TextView) this.findViewById(R.id.tv_back4);
		tv_tip = (TextView) this.findViewById(R.id.tv_tip);
		tv_address = (TextView) this.findViewById(R.id.tv_address);
		tv_phone = (TextView) this.findViewById(R.id.tv_phone);

		ll_room1 = (LinearLayout) this.findViewById(R.id.ll_room1);
		ll_room2 = (LinearLayout) this.findViewById(R.id.ll_room2);
		ll_room3 = (LinearLayout) this.findViewById(R.id.ll_room3);
		ll_room4 = (LinearLayout) this.findViewById(R.id.ll_room4);

		btn_radio1 = (Button) this.findViewById(R.id.btn_radio1);
		btn_radio2 = (Button) this.findViewById(R.id.btn_radio2);
		btn_radio3 = (Button) this.findViewById(R.id.btn_radio3);
		btn_radio4 = (Button) this.findViewById(R.id.btn_radio4);
		// Splits the screen width, less 60 pixels, evenly across the four slots. For example, a
		// width of 1080 gives (1080 - 60) / 4 = 255 for each slot. A zero width leaves the
		// layout's own widths.
		if (XxhApp.getInstance().mScreenWidth != 0)
		{
			int itemWidth = (XxhApp.getInstance().mScreenWidth - 60) / 4;
			ll_room1.getLayoutParams().width = itemWidth;
			ll_room2.getLayoutParams().width = itemWidth;
			ll_room3.getLayoutParams().width = itemWidth;
			ll_room4.getLayoutParams().width = itemWidth;
		}
		// The bottom bar's two buttons are handed to CommonUtil here. doListener later makes
		// btn_left finish the screen and btn_right start a booking.
		CommonUtil.initBottomBtnLayout(FreeTableDetailActivity.this,
				(LinearLayout) this.findViewById(R.id.ll_bottombtn), btn_left,
				btn_right);
	}

	/**
	 * 初始化界面上的数据
	 */
	public void refreshUI()
	{
		log.info(mRest.toString());
		if (mRest != null)
		{
			// The image, phone and address come from the nested restaurant info, while the table
			// counts come from mRest's table list through refreshButton.
			XxhApp.getInstance().disPlayImage(iv_rest,
					mRest.getRestInfo().getPicpath(), 4);
			tv_phone.setText(mRest.getRestInfo().getMobile());
			tv_address.setText(mRest.getRestInfo().getAddress());
			refreshButton();
		}
		// The date and time lines are set from whatever the intent or the pickers last supplied.
		tv_date.setText(order_date);
		tv_time.setText(CommonUtil.getTimeType(time_code));
	}

	/**
	 * Repaints the slots by matching each table-list entry's type code to its slot; a type absent
	 * from the list leaves its slot unchanged. The selected, available slot shows a red count with
	 * its radio button selected, and the other available slots use the normal room colour. Every
	 * selection toggle calls this method, so it is also where a selection of a type with zero free
	 * tables is dropped.
	 */
	public void refreshButton()
	{
		for (FreeTableInfo entity : mRest.getTable_list())
		{
			// 包厢
			if ("3".equals(entity.getTable_type()))
			{
				tv_num1.setText(entity.getFree_number());
				// A free count of exactly "0" greys the slot, hides its radio button and drops it
				// from the selection. Any other value, including a non-numeric one, is treated as
				// available.
				if ("0".equals(entity.getFree_number()))
				{
					tv_back1.setClickable(false);
					btn_radio1.setClickable(false);
					btn_radio1.setVisibility(View.INVISIBLE);
					if (selectTableType.equals("3"))
						selectTableType = "";
					tv_num1.setTextColor(getResources().getColor(
							R.color.grey_font));
					tv_back1.setTextColor(getResources().getColor(
							R.color.grey_font));
				} else
				{
					btn_radio1.setVisibility(View.VISIBLE);
					if (selectTableType.equals("3"))
					{
						tv_num1.setTextColor(getResources().getColor(
								R.color.red));
						btn_radio1.setSelected(true);
					} else
					{
						btn_radio1.setSelected(false);
						tv_num1.setTextColor(getResources().getColor(
								R.color.room_num));
					}
					tv_back1.setTextColor(getResources().getColor(
							R.color.room_usenum));
				}
				// The room-fee tip follows the restaurant's tiproomfee flag "1", but it is updated
				// only when a type "3" entry is in the list.
				if ("1".equals(mRest.getRestInfo().getTiproomfee()))
					tv_tip.setVisibility(View.VISIBLE);
				else
					tv_tip.setVisibility(View.GONE);
			} else if ("2".equals(entity.getTable_type()))
			{
				tv_num2.setText(entity.getFree_number());
				if ("0".equals(entity.getFree_number()))
				{
					btn_radio2.setClickable(false);
					tv_back2.setClickable(false);
					btn_radio2.setVisibility(View.INVISIBLE);
					if (selectTableType.equals("2"))
						selectTableType = "";
					tv_back2.setTextColor(getResources().getColor(
							R.color.grey_font));
					tv_num2.setTextColor(getResources().getColor(
							R.color.grey_font));
				} else
				{
					btn_radio2.setVisibility(View.VISIBLE);
					if (selectTableType.equals("2"))
					{
						btn_radio2.setSelected(true);
						tv_num2.setTextColor(getResources().getColor(
								R.color.red));
					} else
					{
						btn_radio2.setSelected(false);
						tv_num2.setTextColor(getResources().getColor(
								R.color.room_num));
					}
					tv_back2.setTextColor(getResources().getColor(
							R.color.room_usenum));
				}
			} else if ("1".equals(entity.getTable_type()))
			{
				tv_num3.setText(entity.getFree_number());
				if ("0".equals(entity.getFree_number()))
				{
					btn_radio3.setClickable(false);
					tv_back3.setClickable(false);
					btn_radio3.setVisibility(View.INVISIBLE);
					if (selectTableType.equals("1"))
						selectTableType = "";
					tv_back3.setTextColor(getResources().getColor(
							R.color.grey_font));
					tv_num3.setTextColor(getResources().getColor(
							R.color.grey_font));
				} else
				{
					btn_radio3.setVisibility(View.VISIBLE);
					if (selectTableType.equals("1"))
					{
						btn_radio3.setSelected(true);
						tv_num3.setTextColor(getResources().getColor(
								R.color.red));
					} else
					{
						btn_radio3.setSelected(false);
						tv_num3.setTextColor(getResources().getColor(
								R.color.room_num));
					}
					tv_back3.setTextColor(getResources().getColor(
							R.color.room_usenum));
				}
			} else if ("0".equals(entity.getTable_type()))
			{
				tv_num4.setText(entity.getFree_number());
				if ("0".equals(entity.getFree_number()))
				{
					btn_radio4.setClickable(false);
					tv_back4.setClickable(false);
					btn_radio4.setVisibility(View.INVISIBLE);
					if (selectTableType.equals("0"))
						selectTableType = "";
					tv_back4.setTextColor(getResources().getColor(
							R.color.grey_font));
					tv_num4.setTextColor(getResources().getColor(
							R.color.grey_font));
				} else
				{
					btn_radio4.setVisibility(View.VISIBLE);
					if (selectTableType.equals("0"))
					{
						btn_radio4.setSelected(true);
						tv_num4.setTextColor(getResources().getColor(
								R.color.red));
					} else
					{
						btn_radio4.setSelected(false);
						tv_num4.setTextColor(getResources().getColor(
								R.color.room_num));
					}
					tv_back4.setTextColor(getResources().getColor(
							R.color.room_usenum));
				}
			}
		}
	}

	public void doListener()
	{
		// One callback serves every calendar popup. A picked day becomes the new order_date, the
		// selection is cleared because the counts may change, and free tables are re-queried for
		// the current meal period.
		final CalendarView.PickDatecallback dateCB = new CalendarView.PickDatecallback()
		{
			@Override
			public void onItemSelect(Date date)
			{
				order_date = FuncUtil.formatTime(date, "yyyy-MM-dd");
				tv_date.setText(order_date);
				selectTableType = ""; // 选中的桌子类型
				DialogUtil.showProgressDialog(FreeTableDetailActivity.this);
				GlobalAjaxApi.freeTableList(createCB("free"),
						order_date.replace("-", ""), "0.0", "0.0", time_code);
			}
		};
		select_date.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// A new calendar is built on each tap and anchored below the date row.
				CalendarView view = new CalendarView(
						FreeTableDetailActivity.this, "", dateCB);
				view.showAsDropDown(v);
			}
		});

		select_time.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Converts the current time_code into the popup's preselected index: "1" gives 0
				// and "2" gives 1, matching the order of mList.
				popMenu = new MySelectorPopMenu(FreeTableDetailActivity.this,
						mList, Integer.parseInt(time_code) - 1);
				popMenu.setOnItemClickListener(popmenuItemClickListener);
				popMenu.showAsDropDown(v);
			}
		});
		// Phone and address become tappable only when the restaurant has a non-empty value. The
		// text and its row share one touch listener.
		if (!FuncUtil.isEmpty(mRest.getRestInfo().getMobile()))
		{
			tv_phone.setClickable(true);
			tv_phone.setOnTouchListener(telOnTouch);
			ll_phone.setClickable(true);
			ll_phone.setOnTouchListener(telOnTouch);
		}
		if (!FuncUtil.isEmpty(mRest.getRestInfo().getAddress()))
		{
			tv_address.setClickable(true);
			tv_address.setOnTouchListener(addressOnTouch);
			ll_address.setClickable(true);
			ll_address.setOnTouchListener(addressOnTouch);
		}
		btn_left.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				FreeTableDetailActivity.this.finish();
			}
		});
		btn_right.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// Booking needs a selected type; with none selected, only a toast is shown.
				if (FuncUtil.isEmpty(selectTableType))
				{
					DialogUtil.showToast(FreeTableDetailActivity.this,
							"请选择餐桌类型");
				} else
				{
					// The confirmation text joins the date, restaurant name, meal-period label and
					// the table-type label from DataMap. When tiproomfee is "1" and type "3" is
					// chosen, it appends a room fee: 25 for time code "1", otherwise 50.
					new AlertDialog.Builder(FreeTableDetailActivity.this)
							.setTitle("确定订位")
							.setMessage(
									"您确定需要预订"
											+ order_date
											+ " "
											+ FuncUtil.dropNull(mRest
													.getRestInfo()
													.getRestaurant_name())
											+ " "
											+ CommonUtil
													.getTimeType(time_code)
											+ " "
											+ DataMap
													.getTableTypeMap()
													.get(selectTableType)
											+ " 餐位吗"
											+ (("1".equals(mRest.getRestInfo()
													.getTiproomfee())
													&& (selectTableType
															.equals("3"))) ? "(需另付包房服务费"
													+ ("1".equals(time_code) ? "25"
															: "50") + "元)" : "")
											+ "?")
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(
												DialogInterface dialog,
												int which)
										{
										}
									})
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(
												DialogInterface dialog,
												int which)
										{
											DialogUtil
													.showProgressDialog(FreeTableDetailActivity.this);
											// Sends the date without dashes, the restaurant id,
											// the type code and the time code; the "book" branch
											// of createCB handles the reply.
											GlobalAjaxApi.bookTable(
													createCB("book"),
													order_date.replace("-", ""),
													mRest.getRestaurant_id(),
													selectTableType, time_code);
										}
									}).show();
				}
			}
		});

		// Tapping a slot toggles its code. Tapping the already selected type clears it, and
		// tapping another type replaces the previous one, so at most one type is held.
		// refreshButton then repaints all slots.
		ll_room1.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				if (selectTableType.equals("3"))
					selectTableType = "";// 取消
				else
					selectTableType = "3";
				refreshButton();
			}
		});
		ll_room2.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				if (selectTableType.equals("2"))
					selectTableType = "";
				else
					selectTableType = "2";
				refreshButton();
			}
		});
		ll_room3.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				if (selectTableType.equals("1"))
					selectTableType = "";
				else
					selectTableType = "1";
				refreshButton();
			}
		});
		ll_room4.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				if (selectTableType.equals("0"))
					selectTableType = "";
				else
					selectTableType = "0";
				refreshButton();
			}
		});
		// The count labels repeat the same toggle as their slot rows.
		tv_num1.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (selectTableType.equals("3"))
					selectTableType = "";
				else
					selectTableType = "3";
				refreshButton();
			}
		});
		tv_num2.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (selectTableType.equals("2"))
					selectTableType = "";
				else
					selectTableType = "2";
				refreshButton();
			}
		});
		tv_num3.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (selectTableType.equals("1"))
					selectTableType = "";
				else
					selectTableType = "1";
				refreshButton();
			}
		});
		tv_num4.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (selectTableType.equals("0"))
					selectTableType = "";
				else
					selectTableType = "0";
				refreshButton();
			}
		});
		// The radio buttons apply the same toggle, so every part of a slot behaves alike.
		btn_radio1.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				if (selectTableType.equals("3"))
					selectTableType = "";// 取消
				else
					selectTableType = "3";
				refreshButton();
			}
		});
		btn_radio2.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				if (selectTableType.equals("2"))
					selectTableType = "";// 取消
				else
					selectTableType = "2";
				refreshButton();
			}
		});
		btn_radio3.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				if (selectTableType.equals("1"))
					selectTableType = "";// 取消
				else
					selectTableType = "1";
				refreshButton();
			}
		});
		btn_radio4.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				if (selectTableType.equals("0"))
					selectTableType = "";// 取消
				else
					selectTableType = "0";
				refreshButton();
			}
		});
		// The back labels apply the same toggle as well.
		tv_back1.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				if (selectTableType.equals("3"))
					selectTableType = "";// 取消
				else
					selectTableType = "3";
				refreshButton();
			}
		});
		tv_back2.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				if (selectTableType.equals("2"))
					selectTableType = "";// 取消
				else
					selectTableType = "2";
				refreshButton();
			}
		});
		tv_back3.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				if (selectTableType.equals("1"))
					selectTableType = "";// 取消
				else
					selectTableType = "1";
				refreshButton();
			}
		});
		tv_back4.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				if (selectTableType.equals("0"))
					selectTableType = "";// 取消
				else
					selectTableType = "0";
				refreshButton();
			}
		});
	}

	/**
	 * On a meal-period choice, stores the chosen code and label, closes the popup, clears the
	 * selection and re-queries free tables for the current order_date.
	 */
	AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> parant, View arg1, int postion,
				long id)
		{
			time_code = mList.get(postion).getCode();
			tv_time.setText(mList.get(postion).getName());
			popMenu.dismiss();
			DialogUtil.showProgressDialog(FreeTableDetailActivity.this);
			selectTableType = "";
			GlobalAjaxApi.freeTableList(createCB("free"),
					order_date.replace("-", ""), "0.0", "0.0", time_code);
		}
	};
	/**
	 * Gives press feedback for the address. Returning true on ACTION_DOWN keeps the gesture, so
	 * ACTION_UP arrives; that event restores black text and opens StoreMapActivity with the
	 * restaurant info. ACTION_CANCEL only returns false.
	 */
	private android.view.View.OnTouchListener addressOnTouch = new View.OnTouchListener()
	{
		@Override
		public boolean onTouch(final View v, MotionEvent event)
		{
			boolean flag = false;
			switch (event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				flag = true;
				tv_address.setTextColor(getResources().getColor(
						R.color.grey_start));
				break;
			case MotionEvent.ACTION_UP:
				flag = true;
				tv_address.setTextColor(getResources().getColor(R.color.black));
				Intent intent = new Intent(FreeTableDetailActivity.this,
						StoreMapActivity.class);
				intent.putExtra("rest", mRest.getRestInfo());
				FreeTableDetailActivity.this.startActivity(intent);
				break;
			case MotionEvent.ACTION_CANCEL:
				flag = false;
				break;
			}
			return flag;
		}
	};
	/**
	 * Follows the same press pattern for the phone. On release, a dialog asks for confirmation
	 * before starting ACTION_CALL with the trimmed number as a tel: URI.
	 */
	private android.view.View.OnTouchListener telOnTouch = new View.OnTouchListener()
	{
		@Override
		public boolean onTouch(final View v, MotionEvent event)
		{
			boolean flag = false;
			switch (event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				log.info("down");
				flag = true;
				tv_phone.setTextColor(getResources().getColor(
						R.color.grey_start));
				break;
			case MotionEvent.ACTION_UP:
				flag = true;
				tv_phone.setTextColor(getResources().getColor(R.color.black));
				new AlertDialog.Builder(FreeTableDetailActivity.this)
						.setMessage("是否呼叫" + mRest.getRestInfo().getMobile() + "?")
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog,
											int which)
									{
									}
								})
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog,
											int which)
									{
										Intent intent = new Intent(
												Intent.ACTION_CALL,
												Uri.parse("tel:"
														+ mRest.getRestInfo()
																.getMobile()
																.trim()));
										FreeTableDetailActivity.this
												.startActivity(intent);
									}
								}).show();
				break;
			case MotionEvent.ACTION_CANCEL:
				flag = false;
				break;
			}
			return flag;
		}
	};

	/**
	 * Builds a fresh callback for each request. A cbType of "book" or "free" selects those
	 * branches in onSuccess, and any other value is handled as a booking lookup ("mybook"). Both
	 * success and failure first close the progress dialog opened before the request.
	 */
	private AjaxCallBack createCB(final String cbType)
	{
		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>()
		{
			@Override
			public void onSuccess(String content)
			{
				log.info("服务端返回的数据：" + cbType + ";" + content);
				DialogUtil.colseProgress(FreeTableDetailActivity.this);
				if ("book".equals(cbType))
				{
					JsonBaseParser<BookTableRsp> parser = new JsonBaseParser<BookTableRsp>(
							BookTableRsp.class);
					BookTableRsp rsp = parser.consume(content);
					if (rsp != null)
						log.info(rsp.getRetcode() + ";" + rsp.getRetmsg());

					// The booking record is built from the screen's own state and stored on the
					// app object before the return code is checked, so it is set whatever the
					// outcome; its status starts as "0".
					MyBookTableRsp mybook = new MyBookTableRsp();
					mybook.setBook_date(order_date);
					mybook.setTime_code(time_code);
					mybook.setTable_type(selectTableType);
					mybook.setRestInfo(mRest.getRestInfo());
					mybook.setRestaurant_id(mRest.getRestaurant_id());
					mybook.setStatus("0");
					XxhApp.getInstance().mMybook = mybook;

					if (rsp != null && Constants.RET_CODE_SUCC.equals(rsp.getRetcode()))
					{// 成功
						// On success, the dialog offers going home, which also finishes this
						// screen, or going on to the menu list, which keeps this screen on the
						// back stack.
						new AlertDialog.Builder(FreeTableDetailActivity.this)
								.setTitle("提示")
								.setMessage(rsp.getRetmsg())
								.setNegativeButton("返回首页",
										new DialogInterface.OnClickListener()
										{
											@Override
											public void onClick(
													DialogInterface dialog,
													int which)
											{
												CommonUtil
														.gotoActivity(
																FreeTableDetailActivity.this,
																HomeActivity.class);
												FreeTableDetailActivity.this
														.finish();
											}
										})
								.setPositiveButton("去点菜",
										new DialogInterface.OnClickListener()
										{
											@Override
											public void onClick(
													DialogInterface dialog,
													int which)
											{
												FreeTableDetailActivity.this
														.startActivity(new Intent(
																FreeTableDetailActivity.this,
																MenuListActivity.class));
											}
										}).show();
					} else if (rsp != null && "2".equals(rsp.getRetcode()))
					{
						// Return code "2" shows the server message and, on confirm, fetches the
						// user's existing booking through the "mybook" branch.
						new AlertDialog.Builder(FreeTableDetailActivity.this)
								.setTitle("确定订位")
								.setMessage(rsp.getRetmsg())
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener()
										{
											@Override
											public void onClick(
													DialogInterface dialog,
													int which)
											{
											}
										})
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener()
										{
											@Override
											public void onClick(
													DialogInterface dialog,
													int which)
											{
												DialogUtil
														.showProgressDialog(FreeTableDetailActivity.this);
												GlobalAjaxApi
														.myBook(createCB("mybook"));
											}
										}).show();
					} else
					{
						// Any other code shows the server message, and an unparseable reply shows
						// a generic failure text.
						DialogUtil
								.showCommonAlertDialog(
										FreeTableDetailActivity.this,
										(rsp == null) ? "订位失败，请稍后再试"
												: rsp.getRetmsg());
					}
				} else if ("free".equals(cbType))
				{
					JsonBaseParser<FreeRestTableRsp> parser = new JsonBaseParser<FreeRestTableRsp>(
							FreeRestTableRsp.class);
					FreeRestTableRsp rsp = parser.consume(content);
					if (rsp != null && !FuncUtil.isEmpty(rsp.getRestaurant_list()))
					{
						// Only the entry whose restaurant id matches the current one is used; the
						// current restInfo is carried onto it before it replaces mRest and the
						// screen repaints. If no entry matches, nothing changes and no message
						// appears.
						for (FreeRestTableInfo entity : rsp.getRestaurant_list())
						{
							if (entity.getRestaurant_id().equals(
									mRest.getRestaurant_id()))
							{
								entity.setRestInfo(mRest.getRestInfo());
								mRest = entity;
								refreshUI();
							}
						}

					} else
						DialogUtil.showToast(FreeTableDetailActivity.this,
								"获取餐桌信息失败");
				} else
				{
					// errmsg stays empty only on the path that opens MyBookActivity; every other
					// path ends in a toast.
					String errmsg = "";
					JsonBaseParser<MyBookTableRsp> parser = new JsonBaseParser<MyBookTableRsp>(
							MyBookTableRsp.class);
					MyBookTableRsp rsp = parser.consume(content);
					if (rsp != null && Constants.RET_CODE_SUCC.equals(rsp.getRetcode()))
					{
						// The reply identifies the restaurant by id, and its info is looked up in
						// GlobalParam.gl_restMap. An id not found there is treated as a failure.
						if (GlobalParam.gl_restMap.containsKey(rsp.getRestaurant_id()))
						{
							rsp.setRestInfo(GlobalParam.gl_restMap.get(rsp.getRestaurant_id()));
							Intent intent = new Intent(
									FreeTableDetailActivity.this,
									MyBookActivity.class);
							intent.putExtra("mybook", rsp);
							FreeTableDetailActivity.this.startActivity(intent);
						} else
							errmsg = "获取订位信息失败";
					} else
					{
						errmsg = (rsp == null) ? "获取订位信息失败" : rsp.getRetmsg();
					}
					if (!FuncUtil.isEmpty(errmsg))
						DialogUtil.showToast(FreeTableDetailActivity.this,
								errmsg);
				}
			}

			@Override
			public void onStart()
			{
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String errorMsg)
			{
				// On a network failure, shows the library's message as a toast, or a generic retry
				// text when that message is empty. The selection and the displayed data are left
				// as they were.
				log.info("服务端返回的数据3：" + errorMsg);
				DialogUtil.colseProgress(FreeTableDetailActivity.this);
				DialogUtil.showToast(FreeTableDetailActivity.this, FuncUtil
						.isEmpty(errorMsg) ? "请求失败，请稍后重试" : errorMsg);
			}
		};
		return ajaxCallBack;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}
}
