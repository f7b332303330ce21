/*
 * Settings screen with three buttons. Two of them open the feedback and customer screens. The
 * third removes the saved email, password and user id from the "data" preferences, replaces the
 * app's current user with an empty User and closes with a result code.
 */
package com.pelvidor.uszcn;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;

/**
 * 设置：反馈、客服、登出（登出返回999999，主页面据此回到splash页面）
 */
public class SettingActivity extends MyActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle(R.string.action_settings);
		fixStatusPadding();

		Button btnFeedback = (Button) findViewById(R.id.btnFeedback);
		btnFeedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this, feedBackActivity.class));
			}
		});
		Button btnCustomer = (Button) findViewById(R.id.btnCustomer);
		btnCustomer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this, customerActivity.class));
			}
		});
		Button btnLogout = (Button) findViewById(R.id.btnLogout);
		btnLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 登出系统
				SharedPreferences.Editor editor = getSharedPreferences("data", MODE_PRIVATE).edit();
				editor.remove("EMAIL");
				editor.remove("PASSWORD");
				editor.remove("USERID");
				// commit writes synchronously, so the keys are gone before the caller gets the
				// result; other keys in "data" are kept.
				editor.commit();
				((sharedApp) getApplicationContext()).setUser(new User());
				// The result must be set before finish, since a result set afterwards does not
				// reach the caller.
				setResult(999999);
				finish();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return true;
	}
}
