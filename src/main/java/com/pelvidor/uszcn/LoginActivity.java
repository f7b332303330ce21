/*
 * Login screen that checks both fields are non-empty and sends the credentials through
 * Requestor.DoLogin. On success it saves the decoded user id, the email and the Des.encrypt2 form
 * of the password in the "data" preferences. It then installs a User on the application object,
 * sets the push alias and finishes with RESULT_OK. A network error or an exception while handling
 * the response shows a toast and dismisses the progress dialog. The back key is consumed, so it
 * cannot dismiss this screen.
 */
package com.pelvidor.uszcn;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.umeng.analytics.MobclickAgent;

public class LoginActivity extends Activity {

	EditText etEmail;
	EditText etPassWord;
	private String UserId;
	private SharedPreferences sp;
	private ProgressDialog loadingDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = this.getSharedPreferences("data", Context.MODE_PRIVATE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);

		etEmail = (EditText) findViewById(R.id.etEmail);
		etPassWord = (EditText) findViewById(R.id.etPassWord);

		Button DoLogin = (Button) findViewById(R.id.btnDoLogin);
		DoLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Email is checked before password, and the first empty field gets focus so the
				// user can type straight away.
				if (etEmail.getText().toString().length() == 0) {
					etEmail.requestFocus();
					Toast.makeText(LoginActivity.this, "请输入用户名",
							Toast.LENGTH_SHORT).show();
				} else if (etPassWord.getText().toString().length() == 0) {
					etPassWord.requestFocus();
					Toast.makeText(LoginActivity.this, "请输入密码",
							Toast.LENGTH_SHORT).show();
				} else {
					// 显示进度对话框
					loadingDialog = PrintAlertUtil.showDialog(
							LoginActivity.this, "正在登录...");
					Requestor.DoLogin(etEmail.getText().toString(),
							etPassWord.getText().toString(),
							new FutureCallback<JsonObject>() {
								@Override
								public void onCompleted(Exception e,
										JsonObject json) {
									// The progress dialog is dismissed on each of the three
									// outcomes: network error, success, or exception while
									// handling the response.
									if (e != null) {
										Toast.makeText(LoginActivity.this,
												"登陆失败", Toast.LENGTH_LONG)
												.show();
										PrintAlertUtil
												.dismissDialog(loadingDialog);
										Log.i("ERROR", e.toString());
									} else {
										try {
											// The response's "d" string is passed through
											// Des.decrypt2 to get the user id.
											String d = json.get("d")
													.getAsString();
											UserId = Des.decrypt2(d);
											Log.i("YMD",
													"USERID:"
															+ String
																	.valueOf(UserId));
											// Save UserId, Email & Password
											SharedPreferences.Editor editor = sp
													.edit();
											editor.putString("USERID", UserId);
											editor.putString("EMAIL",
													etEmail.getText()
															.toString());
											// The password is kept, both in preferences and on the
											// User, only in its Des.encrypt2 form. Later code that
											// reads it, such as IncomingActivity passing
											// getPassWord to Requestor, gets that form.
											editor.putString("PASSWORD",
													Des.encrypt2(etPassWord
															.getText()
															.toString()));
											editor.commit();

											User user = new User();
											user.setUserId(UserId);
											user.setEmail(etEmail.getText()
													.toString());
											user.setPassWord(Des
													.encrypt2(etPassWord
															.getText()
															.toString()));

											sharedApp app = (sharedApp) getApplicationContext();
											app.setUser(user);

											// The push alias is the user id, linking this device's
											// pushes to the logged-in account.
											JPushInterface.setAlias(
													LoginActivity.this,
													user.getUserId(), null);

											PrintAlertUtil
													.dismissDialog(loadingDialog);

											GoToSplashPage();
										} catch (Exception ex) {
											Toast.makeText(LoginActivity.this,
													"登录失败", Toast.LENGTH_LONG)
													.show();
											PrintAlertUtil
													.dismissDialog(loadingDialog);
											Log.i("ERROR", ex.toString());
										}
									}
								}
							});
				}
			}

		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Log.i("YMD", "KEYCODE_BACK");
			// Returning true consumes the back key, so the activity stays open.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void GoToSplashPage() {
		Intent intent = this.getIntent();
		// The launching intent is sent back unchanged with RESULT_OK, so the caller can tell that
		// login succeeded.
		this.setResult(Activity.RESULT_OK, intent);
		Log.i("YMD", "GoToSplashPage");
		finish();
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
}
