package com.drarivan.ui.more;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.calronor.R;
import com.drarivan.BaseActivity;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		Button back = (Button) findViewById(R.id.about_back_btn);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
