/*
 * Holds app-wide state for the process: a static reference to itself and the current User that the
 * screens read. At startup it sets the instance, starts JPush and then runs checkingUser. That
 * method records the app version in the "data" preferences and clears saved login fields when the
 * previously stored version is below 2. If a full saved login remains, it builds the User from it
 * and sets it as the push alias.
 */
package com.pelvidor.uszcn;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.jpush.android.api.JPushInterface;

public class sharedApp extends Application {
	    /**
	     * Set in onCreate; getInstance returns null before the Application has been created.
	     */
	    private static sharedApp instance;
	    private User _User;
	    public User getCurrentUser() {
	        return _User;
	    }

	    public void setUser(User user) {
	    	_User = user;
	    }
	    
	    private SharedPreferences sp;

	    public static sharedApp getInstance(){
	        return instance;
	    }

	    @Override
	    public void onCreate(){
	        super.onCreate();
	        instance = this;
	        // The user starts as a blank User, so screens that read it before any login get an
	        // object rather than null.
	        _User = new User();
	        
	        JPushInterface.setDebugMode(true); 	//设置开启日志,发布时请关闭日志
	    	JPushInterface.init(this);     		// 初始化 JPush
	    	
	    	checkingUser();
	    }

	    private void checkingUser()
	    {
	    	sp =getSharedPreferences("data",MODE_PRIVATE);
	    	PackageManager packageManager = getPackageManager(); 
	    	try {
				PackageInfo   packInfo   =   packageManager.getPackageInfo(getPackageName(),0);
				// versionName must parse as a float, for example "2.1" gives 2.1; a
				// NumberFormatException is not caught by the handler below.
				float ver = Float.parseFloat(packInfo.versionName);
				
				// With no stored version the default 1.0 applies: stored 1.5 or no value clears
				// the saved login, while stored 2.0 keeps it.
				float lastVer = sp.getFloat("version",1.0f);
				
				SharedPreferences.Editor editor = sp.edit();
			    
				if (lastVer<2)
			    {
				    editor.remove("EMAIL");//更新版本则清除
				    editor.remove("PASSWORD");
				   	editor.remove("USERID");	
			    }
				// The current version is written on every start, so the clearing happens only on
				// the first start after the stored value reaches 2 or more.
				editor.putFloat("version", ver);
				editor.commit();
	    	} catch (PackageManager.NameNotFoundException e) {
	    			e.printStackTrace();
	    	}

	    	String EMAIL = sp.getString("EMAIL", "");
	    	String PASSWORD = sp.getString("PASSWORD", "");
	    	String USERID = sp.getString("USERID", "0");
	    	
	    	// A USERID of "0" is the default that means nothing is saved; all three fields must be
	    	// present for the login to be restored.
	    	if (!"0".equals(USERID)&&EMAIL.length()>0&&PASSWORD.length()>0)
	    	{
	    		User user = new User();
	    		user.setUserId(USERID);
	    		user.setEmail(EMAIL);
	    		user.setPassWord(PASSWORD);
	    		
	    		// The push alias is the user id, with no callback for the result.
	    		JPushInterface.setAlias(this, USERID, null);
	    		
	    		setUser(user);  
	    	}
	    }
}
