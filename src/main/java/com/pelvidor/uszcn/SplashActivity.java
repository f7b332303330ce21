/*
 * Shows a splash layout for one second and registers the status-bar notification style for push
 * messages. It then routes to the main screen if the application's current user has an id other
 * than "0", or otherwise to the login screen. Login is started for a result, so this activity
 * stays alive and moves on to the main screen when login returns.
 */
package com.pelvidor.uszcn;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;

public class SplashActivity extends Activity {

	// 设置启动欢迎图片显示时间（ms）
	private final int SPLASH_DISPLAY_LENGHT = 1000;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         requestWindowFeature(Window.FEATURE_NO_TITLE);
         setContentView(R.layout.activity_splash);
         BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
         builder.statusBarDrawable = R.drawable.ncicon;
         builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
         builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
         // Registers this style under builder id 1, so notifications using that id show the app
         // icon, play sound, vibrate and clear when tapped.
         JPushInterface.setPushNotificationBuilder(1, builder);
         // The Handler is created on the main thread here, so checkingUser runs on the UI thread
         // after the delay.
         new Handler().postDelayed(new Runnable() {
              public void run() {
                  checkingUser();
             }
         }, SPLASH_DISPLAY_LENGHT);
    }
    private void checkingUser(){
    	
    	sharedApp app = (sharedApp) getApplicationContext();
    	User user = app.getCurrentUser();
		// user id "0" means no user info
		if(!"0".equals(user.getUserId())){
			// if user is still login ,then goto userIndex
			GoToUserIndexPage();
		}else{
			// goto login page
			GoToLoginPage();
		}
    }
	@Override
    public void onResume() {
    	super.onResume();
    	Log.i("YMD","onResume");
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }
    @Override
    public void onPause() {
    	super.onPause();
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

	/**
	 * Finishing the splash here means pressing back from the main screen does not return to it.
	 */
	private void GoToUserIndexPage(){
        Intent intent=new Intent(SplashActivity.this,MainActivity.class);
        intent.putExtra("SPLASHED", "YES");
        startActivity(intent);
        finish();
	}
	private void GoToLoginPage(){
        Intent intent=new Intent(SplashActivity.this,LoginActivity.class);
        startActivityForResult(intent, 0);
	}
	/**
	 * Any result from the login screen leads to the main screen, because neither requestCode nor
	 * resultCode is checked.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("YMD","onActivityResult------------------------------>");
        super.onActivityResult(requestCode, resultCode, data);
		GoToUserIndexPage();
	}
}
