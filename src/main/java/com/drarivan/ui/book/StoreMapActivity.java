/*
 * Shows one restaurant on a Baidu map. It reads the RestaurantInfo extra, turns its lat and lng
 * strings into a map point, adds a single marker carrying the name and address, then centres and
 * zooms on that point. The MapView is driven through onResume, onPause and onDestroy in step with
 * the activity.
 */
package com.drarivan.ui.book;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.calronor.R;
import com.drarivan.BaseActivity;
import com.drarivan.XxhApp;
import com.drarivan.common.MyOverlayItem;
import com.drarivan.types.RestaurantInfo;

/**
 * 在百度地图上标出餐厅位置；点击标记显示地址。extra "rest" 为 RestaurantInfo。
 */
public class StoreMapActivity extends BaseActivity {
	MapView mMapView;
	RestaurantInfo mRest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 地图引擎须在加载 MapView 之前初始化
		XxhApp.getInstance().initEngineManager(this);
		setContentView(R.layout.baidu_show_activity);
		// The intent must carry extras that include a rest entry; if they are missing, this line
		// or the later uses of mRest throw.
		mRest = (RestaurantInfo) getIntent().getExtras().getSerializable("rest");
		mMapView = (MapView) findViewById(R.id.bmapView);
		((TextView) findViewById(R.id.tv_title)).setText(mRest.getRestaurant_name());
		((Button) findViewById(R.id.btn_left)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// GeoPoint takes micro-degrees as ints, so 31.5 becomes 31500000. Both strings must parse
		// as doubles, or NumberFormatException ends onCreate.
		GeoPoint point = new GeoPoint((int) (Double.parseDouble(mRest.getLat()) * 1E6),
				(int) (Double.parseDouble(mRest.getLng()) * 1E6));
		MyOverlayItem overlay = new MyOverlayItem(getResources().getDrawable(
				android.R.drawable.ic_menu_mylocation), mMapView);
		overlay.context = this;
		overlay.addOverlay(new OverlayItem(point, mRest.getRestaurant_name(), mRest.getAddress()));
		mMapView.getOverlays().add(overlay);
		mMapView.getController().setCenter(point);
		mMapView.getController().setZoom(16);
		mMapView.refresh();
	}

	@Override
	protected void onResume() {
		// The map view resumes before the superclass call and pauses before it, so it follows the
		// activity's own state changes.
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Releases the map view before the activity itself is torn down.
		mMapView.destroy();
		super.onDestroy();
	}
}
