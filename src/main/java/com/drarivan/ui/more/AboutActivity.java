/*
 * Shows the about text with the versionName taken from the package manager, and the back button
 * closes the screen.
 */
package com.drarivan.ui.more;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calronor.R;
import com.drarivan.BaseActivity;

/**
 * 关于：应用名称与清单中的版本号
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		// If the package lookup fails, the version stays empty and the about text is shown without
		// one.
		String versname = "";
		try {
			versname = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.tv_about)).setText(getString(R.string.about, versname));
		Button back = (Button) findViewById(R.id.about_back_btn);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
