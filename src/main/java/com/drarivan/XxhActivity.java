/*
 * Splash screen that prepares app state and routes the user onward. onCreate reads cached data
 * versions from preferences, starts the location and push services, and arms two triggers for
 * startThread: a broadcast receiver and a one-second countdown timer, each guarded by
 * isStartLoading. runSplash then reads the location and sends five sync requests in a fixed order.
 * Each request's reply is routed by the shared requestType field through doLoadData into
 * doLoadSucc or doLoadFail. The last ("loading") reply fills the global cache and opens the ad,
 * login or home screen. A separate city-list request shows a city picker from the callback and
 * then starts loading.
 */
package com.drarivan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.calronor.R;
import com.drarivan.api.GlobalAjaxApi;
import com.drarivan.api.JsonBaseParser;
import com.drarivan.common.CommonUtil;
import com.drarivan.common.Constants;
import com.drarivan.common.DialogUtil;
import com.drarivan.common.FuncUtil;
import com.drarivan.common.GlobalParam;
import com.drarivan.common.SharePreferenceUtil;
import com.drarivan.common.TOLog;
import com.drarivan.service.BaiduLocalManager;
import com.drarivan.service.BaseInfoService;
import com.drarivan.service.BaseInfoServiceImpl;
import com.drarivan.service.CartManager;
import com.drarivan.service.LocationUtil;
import com.drarivan.service.image.ImageLoader;
import com.drarivan.types.AdInfo;
import com.drarivan.types.AdInfoRsp;
import com.drarivan.types.CityInfo;
import com.drarivan.types.CityInfoRsp;
import com.drarivan.types.LoadingRsp;
import com.drarivan.types.MyBookTableRsp;
import com.drarivan.types.StLocationInfo;
import com.drarivan.types.TakeawayRsp;
import com.drarivan.types.UpdateAppRsp;
import com.drarivan.types.UpdateMenuCityRsp;
import com.drarivan.types.UpdateMenuRsp;
import com.drarivan.types.UpdateMenuTypeRsp;
import com.drarivan.types.UpdateRestRsp;
import com.drarivan.ui.HomeActivity;
import com.drarivan.ui.LoginActivity;
import com.drarivan.ui.ad.AdActivity;
import com.drarivan.ui.gif.GifHelper;
import com.drarivan.ui.gif.GifUtil;
import com.drarivan.ui.gif.PlayGifTask;

import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 项目启动初始化页面，包括初始化本地数据库，初始化服务，初始化数据缓存
 */
public class XxhActivity extends StSplashActivity 
{
	TOLog log = new TOLog(XxhActivity.class);

	private XxhApp app = null;//全局变量
	private String requestType = "";//请求类型
	private AjaxCallBack cb = null;//请求服务器回调
	/**
	 * The GIF player is shared by onResume, the city picker and the failure callback; each starts
	 * it only while isStart is false, so it never starts twice.
	 */
	private PlayGifTask loadingTask = new PlayGifTask();//播放gif动画类
	ImageView iv_gif ;
	private ExecutorService executorService = Executors.newFixedThreadPool(5);
    
	private Handler handler = new Handler();
	AnimationDrawable anim = null;
	Timer timer = new Timer();//定时器计时
	/**
	 * Counted down once per timer tick; startThread is forced when it reaches exactly 0, after
	 * about ten seconds.
	 */
	private int recLen = 10;//初始开启的时间为10s
	private MyReceiver receiver;//广播接受者
	private BaseInfoService baseSvc;//基础数据服务
	
	/**
	 * Set in runSplash and read by the menucity and menuype requests, so it must be assigned
	 * before syncBaseData runs.
	 */
	StLocationInfo location ;//定位信息
	Thread mSplashThread;
	
	/**
	 * Runs the city-list request under the activity's monitor, the one that runSplash waits on.
	 */
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// Sets requestType to "city", so cb.onSuccess builds the city picker. doLoadData then
			// finds no "city" case in doLoadSucc, and doLoadFail acts only on "loading", so the
			// returned string itself has no effect.
			synchronized(XxhActivity.this)
			{
				requestType = "city";
				String str = GlobalAjaxApi.getCityList(cb);
				doLoadData(str);
			}
		}
	};

	/**
	 * 初始化变量、外部存储、极光推送、同步更新数据、注册广播
	 * 1.检测外部存储sdCard  2.初始化ui  3.新启动定位服务  4.极光推送处理 5.同步更新数据库
	 * 6.初始化缓存信息   7.获取屏幕宽高信息
	 */
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		//检测sd卡
		if (!Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			// 如果没有SD卡就提示程序出错，并关闭程序
			DialogUtil.showToast(this, "无法打开sd卡，或者sd卡被占用，请确保sd卡正常并重新启动程序");
			finish();
		}
		//初始化界面
		ensureUI();
		
		//启动百度定位服务
		app = XxhApp.getInstance();
		// Location is started before the receiver exists; the receiver's broadcast, or the timer
		// if that comes first, decides when loading begins.
		BaiduLocalManager.getInstance().start();
		startService(new Intent(this, MainService.class));
		//初始化推送
		JPushInterface.init(getApplicationContext());
        JPushInterface.resumePush(getApplicationContext());
        //创建广播接收机
        receiver = new MyReceiver();
        //初始化数据库处理对象
        baseSvc = new BaseInfoServiceImpl(this);
        //创建服务器回调--网络通信
        cb = createCB();
        //初始化缓存
        initCach();
        //初始化屏幕信息--设置按钮的长宽属性，作为后面的全局参数
        initScreen();
        // Marks the next HomeActivity start as the first one after this splash.
        HomeActivity.isFirstHome = true;
        //注册广播接收机
        registerStateReceive();
        //计时器，每秒更新
        timer.schedule(task, 1000, 1000);
        // Cleared after the timer is scheduled; the receiver and timer check it so that only the
        // first of them to fire calls startThread.
        isStartLoading = false;
	}
	protected void onResume()
	{
		super.onResume();
	
		 // onResume can run more than once, so frames are decoded and playback starts only if the
		 // GIF is not already running.
		 if(!loadingTask.isStart)
	        {
	        	iv_gif = (ImageView)findViewById(R.id.iv_gif);
	        	InputStream is = getResources().openRawResource(R.drawable.bg_gif);
	        	GifHelper.GifFrame[] frames = GifUtil.getGif(is);
	    		loadingTask.setIv(iv_gif);
	    		loadingTask.setFrames(frames);
	    		loadingTask.start();
	        }
	}

	/**
	 * 获取定位后同步基础数据，至少等待1秒后结束
	 */
	@Override
	protected void runSplash() throws Exception
	{
		// The location must be read before syncBaseData, whose menucity and menuype requests send
		// its latitude and longitude.
		location = LocationUtil.getLocation(XxhActivity.this);//获取地址位置
		log.info(location.getLatitude()+";"+location.getLongitude());
		long start = System.currentTimeMillis();
		this.syncBaseData();//同步数据
		long end = System.currentTimeMillis();
			
		synchronized(this)
		{
			// Keeps the splash visible for at least one second. For example, a sync taking 300 ms
			// waits another 700 ms; a sync taking 1500 ms does not wait.
			long waittime = end -start;
			if(waittime < 1000)
			{
				// wait() releases this monitor while sleeping, so mHandler's synchronized block
				// can run during the pause.
				this.wait(1000-waittime);
			}
		}	
		// Finishes the splash even if doLoadSucc or doLoadFail has already opened the next screen
		// and called finish.
		finish();
	}
	
	/**
	 * 初始化屏幕信息--设置按钮的长宽属性，作为后面的全局参数
	 */
	public void initScreen()
	{
		DisplayMetrics dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		// Button size comes from the screen width. For example, width 1080 gives mBtnWidth 540 and
		// mBtnHeight (int)(540 × 0.3375) = 182.
		app.mBtnWidth = width/2;
		app.mBtnHeight =(int) (app.mBtnWidth* 0.3375);
		app.mScreenWidth = width;
		app.mScreenHeight = dm.heightPixels;
		log.info(app.mBtnWidth+";"+app.mBtnHeight);
	}
	
	/**
	 * 同步基础数据
	 * 1.sync rest 
	 * 2.sync menu
	 * 3.sync menu_city
	 * 4.sync menu_type
	 * 5.sync loading
	 * 
	 */
	private void syncBaseData()
	{
		log.info("开始同步数据");
		//sync rest 获取餐厅信息
		requestType = "rest";
		// Before each request, requestType is set to the key that doLoadSucc and doLoadFail match
		// on. Reordering or skipping an assignment would route a reply to the wrong parser.
		String str = GlobalAjaxApi.pub_dinner(cb);
		doLoadData(str);
		
		//sync menu 获取菜品信息
		requestType = "menu";
		str = GlobalAjaxApi.pub_menu(cb);
		doLoadData(str);
		
		//sync menu_city 获取菜品城市关联信息
		requestType = "menucity";
		str = GlobalAjaxApi.pub_menu_city(cb, location.getLatitude(), location.getLongitude());
		doLoadData(str);
		
		//sync menu_type  获取菜品类型信息
		requestType = "menuype";
		// "menuype" must stay spelled the same as the key doLoadSucc compares against.
		str = GlobalAjaxApi.pub_menutype(cb,location.getLatitude(), location.getLongitude());
		doLoadData(str);
		
		//sync loading 加载页面信息
		requestType = "loading";
		str = GlobalAjaxApi.loading(cb);
		doLoadData(str);
	}
	
	private void doLoadData(String data)
	{
		try
		{
			// A reply that is empty or has no "retcode" text counts as a failure. For the first
			// four request types that failure is only logged, and syncing goes on to the next
			// request.
			if(FuncUtil.isEmpty(data) || (data.indexOf("retcode") <=-1))
			{
				this.doLoadFail(data);
					
			}else{
				this.doLoadSucc(data);
			}
		}catch(Exception e)
		{
			// Exceptions from parsing or syncing are only printed, so runSplash still reaches its
			// wait and finish. For example, a non-numeric VIP value from parseInt ends the loading
			// branch before any navigation.
			e.printStackTrace();
		}
	}
	
	/*
	 * 说明：不同的请求返回的数据前端使用不同的数据结构体来保存。
	 * */
	public void doLoadSucc(String str)
	{
		// Each branch parses the reply into its own response type and acts only when retcode
		// equals RET_CODE_SUCC.
		if(requestType.equals("rest"))
		{
			//解析json数据
			UpdateRestRsp rsp = new JsonBaseParser<UpdateRestRsp>(UpdateRestRsp.class)
									.consume(str);
			log.info("服务端返回的数据："+str);
			//同步rest信息
			if(rsp != null && Constants.RET_CODE_SUCC.equals(rsp.getRetcode()))
			{
				// The stored version advances only when the local sync reports success, so a
				// failed sync asks again from the old version next time.
				if(baseSvc.syncRestInfo(rsp.getRestaurant_info_list()))
				{
					app.mRestVersion = rsp.getLastupdatetime();
					app.getSpUtil().setSpParam("mRestVersion", app.mRestVersion);
				}
			}
		}
		else if(requestType.equals("menu"))
		{
			//解析json数据
			log.info("菜品数据:"+str);
			UpdateMenuRsp rsp = new JsonBaseParser<UpdateMenuRsp>(UpdateMenuRsp.class)
									.consume(str);
			//同步menu信息--小图片/高清图片
			if(rsp != null && Constants.RET_CODE_SUCC.equals(rsp.getRetcode()))
			{
				if(baseSvc.syncMenuInfo(rsp.getMenu_info_list(),rsp.getSmallpicbaseurl(),rsp.getPicbaseurl()))
				{
					app.mMenuVersion =rsp.getLastupdatetime();
					app.getSpUtil().setSpParam("mMenuVersion", app.mMenuVersion);
				}
			}
			log.info("开始查询菜品城市数据");
		}
		else if(requestType.equals("menucity"))
		{
			//解析json数据
			log.info("服务端返回的数据："+str);
			UpdateMenuCityRsp rsp = new JsonBaseParser<UpdateMenuCityRsp>(UpdateMenuCityRsp.class)
										.consume(str);
			//同步menu city 信息
			if(rsp != null && Constants.RET_CODE_SUCC.equals(rsp.getRetcode()))
			{
				// A city code from the server replaces the current one only when it is non-empty.
				if(!FuncUtil.isEmpty(rsp.getCitycode()))
				{
					app.mCityCode = rsp.getCitycode();
				}
				if(baseSvc.syncMenuCityInfo(rsp.getMenu_info_list()))
				{
					app.mMenuCityVersion = rsp.getLastupdatetime();
					app.getSpUtil().setSpParam("mMenuCityVersion", app.mMenuCityVersion);
				}	
			}
		}
		else if(requestType.equals("menuype"))
		{
			//解析json数据
			log.info("menuType:"+str);
			UpdateMenuTypeRsp rsp = new JsonBaseParser<UpdateMenuTypeRsp>(UpdateMenuTypeRsp.class)
										.consume(str);
			//同步menu type 信息
			if(rsp != null && Constants.RET_CODE_SUCC.equals(rsp.getRetcode()))
			{
				if(baseSvc.syncMenuInfoType(rsp.getMenutype_info_list()))
				{
					log.info("菜品类型插入成功");
					app.mMenuTypeVersion = rsp.getLastupdatetime();
					app.getSpUtil().setSpParam("mMenuTypeVersion", app.mMenuTypeVersion);
				}
			}
		}
		else if(requestType.equals("loading"))
		{
			//解析json数据
			log.info("loading数据:"+str);
			LoadingRsp rsp = new JsonBaseParser<LoadingRsp>(LoadingRsp.class)
										.consume(str);
			//同步loading 信息
			if(rsp != null && Constants.RET_CODE_SUCC.equals(rsp.getRetcode()))
			{
				// Booking fields are copied into app.mMybook only when the reply has a booking id;
				// otherwise any previous value is left as it was.
				if(!FuncUtil.isEmpty(rsp.getBooking_id()))
				{
					//同步user当前预定信息
					MyBookTableRsp info = new MyBookTableRsp();
					info.setBooking_id(rsp.getBooking_id());
					info.setRestaurant_id(rsp.getRestaurant_id());
					info.setTable_id(rsp.getTable_id());
					info.setTable_code(rsp.getTable_code());
					info.setTable_type(rsp.getTable_type());
					info.setBook_date(rsp.getBook_date());
					info.setSign_time(rsp.getSign_time());
					info.setPerson(rsp.getPerson());
					info.setStatus(rsp.getBookstatus());
					info.setTime_code(rsp.getTime_code());
					app.mMybook = info;
				}
				
				//同步vip信息
				GlobalParam.gl_vipSum = Integer.parseInt(rsp.getVip_integral());
				GlobalParam.gl_vipLimit = Integer.parseInt(rsp.getVip_integral_limit());
				log.info(GlobalParam.gl_vipSum +";"+GlobalParam.gl_vipLimit);
				//同步外卖信息
				TakeawayRsp takeAway = new TakeawayRsp();
				takeAway.setAppname(rsp.getAppname());
				takeAway.setAppview(rsp.getAppview());
				takeAway.setIsopen(rsp.getWaimaiisopen());
				takeAway.setUrl(rsp.getWaimaiurl());
				app.mWaimai = takeAway;
				//同步更新apk信息
				UpdateAppRsp update = new UpdateAppRsp();
				update.setUrl(rsp.getAppurl());
				update.setVesion_code(rsp.getVesion_code());
				update.setVesion_decs(rsp.getVesion_decs());
				update.setVesion_name(rsp.getVesion_name());
				app.mUpdateApp = update;
				//同步广告图
				boolean isLoadAdd = true;//广告图缓存是否存在
				AdInfoRsp adinfo = new AdInfoRsp();
				// isLoadAdd stays true only if the ad list is non-empty and every image comes back
				// as a bitmap. For example, with three ads where the second returns null, the flag
				// becomes false and the normal path is used.
				if(!FuncUtil.isEmpty(rsp.getAdlist()))
				{
					adinfo.setRetcode(Constants.RET_CODE_SUCC);
					adinfo.setPiclist(rsp.getAdlist());
					//广告图下载进缓存
					for(int i = 0;i < adinfo.getPiclist().size();i++)
					{
						AdInfo ad = adinfo.getPiclist().get(i);
						Bitmap bm =ImageLoader.getBitmap(FuncUtil.formatUrl(ad.getImageurl()));
						log.info("是否为空:"+(bm == null));
						if(bm== null)
						{
							isLoadAdd = false;//缓存不存在
						}
					}
					log.info(""+isLoadAdd);
				}
				else
				{
					isLoadAdd = false;
				}
				
				if(isLoadAdd)//加载缓存广告图成功
				{
					// The global cache is built on both paths before any screen is opened.
					baseSvc.initGlobalCachMap();//初始化缓存
					Intent intent = new Intent(this,AdActivity.class);//跳转至广告页
					intent.putExtra("ad", adinfo);
					startActivity(intent);
					finish();
				}else{
					baseSvc.initGlobalCachMap();//初始化缓存
					//加载页面
					
					//同步成功
					if(GlobalParam.gl_menuMap==null || GlobalParam.gl_menuMap.size()==0)//加载数据库信息失败
					{
						// An empty or missing gl_menuMap after caching means no menu data is
						// available, so the app stops here instead of opening the home screen.
						DialogUtil.showToast(this, "加载数据失败,请稍后重试");
						finish();
					}else{//加载缓存成功
						//加载成功,跳转到首页
						
						if(FuncUtil.isEmpty(app.mUserid))//userid无效，跳转到登录页面
						{
							// An empty stored user id sends the user to the login screen; any
							// other value goes straight to the home screen.
							CommonUtil.gotoActivity(this, LoginActivity.class);
							finish();
						}else{
							CommonUtil.gotoActivity(this, HomeActivity.class);
							finish();
						}
							
					}
				}
				
			}else{
				// A loading reply without a success retcode closes the splash without building the
				// global cache.
				DialogUtil.showToast(this, "加载数据失败");
				finish();
			}
		}
	}
	
	public void doLoadFail(String str)
	{	
		log.info("服务端返回的数据3："+str);
		// Only a failed "loading" request changes the flow; it follows the same cache and
		// navigation path as a successful reply that has no ads to show.
		if(requestType.equals("loading"))
		{
			baseSvc.initGlobalCachMap();//初始化缓存
			//加载页面
			//同步成功
			if(GlobalParam.gl_menuMap==null || GlobalParam.gl_menuMap.size()==0)//加载数据库信息失败
			{
				DialogUtil.showToast(this, "加载数据失败,请稍后重试");
				finish();
			}else{
				//加载成功,跳转到首页
				if(FuncUtil.isEmpty(app.mUserid))//userid无效，跳转到登录页面
				{
					CommonUtil.gotoActivity(this, LoginActivity.class);
					finish();
				}else{
					CommonUtil.gotoActivity(this, HomeActivity.class);
					finish();
				}
			}
		}
	}
	
	/*
	 * 网络加载的回调处理
	 * 内部类
	 */
	private AjaxCallBack createCB()
	{
		// One callback instance is shared by every request; it reads requestType when a reply
		// arrives, so it relies on that field still holding the request's key.
		AjaxCallBack<String> callBack = new AjaxCallBack<String>()
		{
			@Override
			public void onStart()
			{
			}
		
			@Override
			public void onSuccess(String str)
			{
				log.info("服务端返回的数据："+str);
				// Only the city request is handled here; replies for other request types are only
				// logged.
				if(requestType.equals("city"))
				{
					final CityInfoRsp rsp = new JsonBaseParser<CityInfoRsp>(CityInfoRsp.class)
											.consume(str);
					
					log.info("服务端返回的数据："+str);
					//成功获取城市信息
					if(rsp != null && Constants.RET_CODE_SUCC.equals(rsp.getRetcode()))
					{
						//弹出列表
						AlertDialog dlg = new AlertDialog.Builder(XxhActivity.this).create();
						dlg.setView(getLayoutInflater().inflate(R.layout.dialog_option, null));
						Window window = dlg.getWindow();
						// The custom layout is placed on the window after show(), so it replaces
						// the dialog's own content.
						dlg.show();
						window.setContentView(R.layout.dialog_option);
						dlg.setCanceledOnTouchOutside(false);
						// The dialog cannot be cancelled by touching outside it or by back; back
						// is also consumed by keylistener.
						dlg.setOnKeyListener(keylistener);
						dlg.setCancelable(false);
						
						Button btn_close = (Button)window.findViewById(R.id.btn_close);
						LinearLayout ll_option = (LinearLayout) window.findViewById(R.id.ll_option);
						TextView tv_title = (TextView)window.findViewById(R.id.tv_title);
						tv_title.setText("选择所在城市");
						for(final CityInfo item: rsp.getCitylist())
						{
							View view = getLayoutInflater().inflate(R.layout.item_option, null);
							TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
							tv_name.setText(item.getCityname());
							// Each row is tagged with its CityInfo. The click handler uses the
							// captured item, not the tag.
							view.setTag(item);
							view.setOnClickListener(new View.OnClickListener(){
								public void onClick(View v) 
								{
									// The chosen city code is set before startThread, so loading
									// uses this city.
									app.mCityCode = item.getCitycode();
									XxhActivity.this.startThread();
								
									if(!loadingTask.isStart)
									{
										iv_gif = (ImageView)findViewById(R.id.iv_gif);
								    	InputStream is = getResources().openRawResource(R.drawable.bg_gif);
								    	GifHelper.GifFrame[] frames = GifUtil.getGif(is);
								   		loadingTask.setIv(iv_gif);
								    	loadingTask.setFrames(frames);
								   		loadingTask.start();
								    }
									dlg.dismiss();
								}	
								
								
							});
							ll_option.addView(view);
						}
						btn_close.setOnClickListener(new View.OnClickListener(){
							public void onClick(View v) 
							{
								dlg.dismiss();
							}	
						});
						
					}else{
						//获取城市失败，直接开始加载
						XxhActivity.this.startThread();
				    	
						// With no usable city list, loading starts with the cached or default city
						// code.
						if(!loadingTask.isStart)
					    {
					       	iv_gif = (ImageView)findViewById(R.id.iv_gif);
					      	InputStream is = getResources().openRawResource(R.drawable.bg_gif);
					      	GifHelper.GifFrame[] frames = GifUtil.getGif(is);
					   		loadingTask.setIv(iv_gif);
					    	loadingTask.setFrames(frames);
					   		loadingTask.start();
					    }
					}	
					
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg)
			{
				log.info("异常:"+strMsg);
				// A network failure on the city request still starts loading, so the splash does
				// not stall.
				XxhActivity.this.startThread();
		    	
				if(!loadingTask.isStart)
			    {
			       	iv_gif = (ImageView)findViewById(R.id.iv_gif);
			      	InputStream is = getResources().openRawResource(R.drawable.bg_gif);
			      	GifHelper.GifFrame[] frames = GifUtil.getGif(is);
			   		loadingTask.setIv(iv_gif);
			    	loadingTask.setFrames(frames);
			   		loadingTask.start();
			    }
			}
		};
		
		return callBack;
	}
	
	/**
	 * 初始化缓存信息
	 */
	private void initCach()
	{
		//获取缓存信息
		SharePreferenceUtil sp = app.getSpUtil();
		// The "mIsFirst" key stores the app version code at which preferences were last reset; it
		// defaults to "0".
		app.mIsFirst = sp.getSpParam("mIsFirst", "0");
		// A stored marker different from APP_VERSIONCODE clears every preference once and then
		// writes the marker. All versions below then fall back to their defaults, so the next sync
		// starts from "2012010101".
		if(!Constants.APP_VERSIONCODE.equals(app.mIsFirst))
		{
			sp.clear();
			sp.setSpParam("mIsFirst", Constants.APP_VERSIONCODE);
		}
		
		//缓存中取出城市，获取数据的版本号
		app.mCityCode = sp.getSpParam("citycode", "sh");
		app.mMenuCityVersion = sp.getSpParam("mMenuCityVersion", "2012010101");
		app.mMenuTypeVersion = sp.getSpParam("mMenuTypeVersion", "2012010101");
		app.mMenuVersion = sp.getSpParam("mMenuVersion", "2012010101");
		app.mRestVersion = sp.getSpParam("mRestVersion", "2012010101");
		app.mSessionId = sp.getSpParam("mSessionId", "");
		app.mUserid = sp.getSpParam("mUserid", "");
		// The ad version is not read from preferences; it is reset to the base value on every
		// start.
		app.mAddVersion = "2012010101";
		
		log.info("菜品:"+app.mMenuVersion+";店铺:"+app.mRestVersion+";菜品城市关联:"+app.mMenuCityVersion);

	}
	
	@Override
	public void onDestroy()
	{
		// Releases what onCreate acquired: the database, the GIF player, the timer and the
		// receiver registered in registerStateReceive.
		baseSvc.closeDb();
		//关闭gif加载
		if(loadingTask != null && loadingTask.isStart)
		{
			loadingTask.stop();
		}
		
		if(task != null){
			task.cancel();
		}
		timer.cancel();
		//停止广播
		unregisterReceiver(receiver);
		
		// The shopping cart is emptied each time this splash is destroyed.
		CartManager.clearCart();
		super.onDestroy();
	}

    /**
     * 获取屏幕宽度
     * @param context
     */
    public static int getWindowWidth(Context context)
    {
    	// The context must be an Activity, because it is cast to reach the window manager.
    	DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);//取得窗口属性
		return dm.widthPixels;//窗口的宽度
    }

	/**
	 * 内部类接受广播
	 */
	public class MyReceiver extends BroadcastReceiver
	{
		@Override
        public void onReceive(Context context, Intent intent) 
		{
			// The same guard as the timer, so a location broadcast after loading has started does
			// nothing.
			if(!isStartLoading)
			{
				log.info("定位完成，开始加载");
        		XxhActivity.this.startThread();//启动加载线程
        		
			}
        }
    }
	
	/**
	 * 注册广播
	 */
	private void registerStateReceive()
	{
		IntentFilter filter = new IntentFilter();
        // The receiver listens only for this custom location action.
        filter.addAction("android.intent.action.baidulocat");
        // Where Android allows it (13 and later), other apps' broadcasts are not delivered to it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
	}
	
	/**
	 * Scheduled in onCreate to first fire after 1 s and then every 1 s. The work is posted to the
	 * UI thread, so recLen and isStartLoading are touched only there.
	 */
	TimerTask task = new TimerTask()
	{
		public void run()
		{
			runOnUiThread(new Runnable()
			{
				public void run()
				{
					recLen--;
					// The count keeps going below zero on later ticks, but only the tick that hits
					// exactly 0 can start loading, after about ten ticks.
					if(recLen == 0 )
					{
						if(!isStartLoading){//防止重复开进程
							XxhActivity.this.startThread();
						}
					}
				}
			});
		}	
	};
	
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener()
	{
        public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event)
        {
           // Only the first back press (repeat count 0) is consumed; other keys, and repeated back
           // events, are passed on.
           if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
           {
        	    return true;
        	    
           }else{
        	    return false;
           }
        }
    };	
	
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{  
        // The first back press on the splash returns false without reaching the superclass, so its
        // back handling is not started here; other keys use the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) 
		{
     		return false;
        }
        return super.onKeyDown(keyCode, event);
    }
	
	public void onPause()
	{
		super.onPause();
	}
	
	

}
