/*
 * Loads a feedback web form into a WebView for the signed-in user. The query string carries the
 * user id, a Des.MD5 hash of that id with a fixed suffix appended, the device model, the OS
 * release and the app's version name. An inline ProgressBar tracks the page load, and the Up item
 * closes the screen.
 */
package com.pelvidor.uszcn;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class feedBackActivity extends MyActivity {
	private ProgressBar pbProgress;
	private User user;
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_activity);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		fixStatusPadding();
		getActionBar().setTitle("我要反馈");
		sharedApp app = (sharedApp)getApplicationContext();
		// The user object supplies the id for both the userid parameter and the hash, so it must
		// be set in sharedApp before this screen opens.
		user = app.getCurrentUser();
		WebView mywebView = (WebView) findViewById(R.id.wvWeb);
		pbProgress = (ProgressBar) findViewById(R.id.pbProgress);
		WebSettings webSettings = mywebView.getSettings();

		webSettings.setBuiltInZoomControls(false);
		webSettings.setJavaScriptEnabled(true);

		String model=android.os.Build.MODEL;
		String release = android.os.Build.VERSION.RELEASE;
		
		PackageManager packageManager = getPackageManager();  
		// The version stays "UNKNOWN" if the package lookup throws; the exception is swallowed so
		// the form still loads.
		String appver = "UNKNOWN";
        try {
        	PackageInfo   packInfo   =   packageManager.getPackageInfo(getPackageName(),0);
	        appver = packInfo.versionName; 
        } catch (Exception e) {  
           
        }  
		
		// Parameters are joined in a fixed order: userid, hash, model, sysver, appver; the hash
		// input is the user id string followed directly by the suffix.
		String ImageUrl="http://feedback.example/webui/feedback.php?userid="+user.getUserId()+"&hash="+Des.MD5(user.getUserId()+"YOUR_FEEDBACK_SALT")
				+"&model="+model
				+"&sysver="+release
				+"&appver="+appver;
		
		mywebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Any value below 100 makes the bar visible again and exactly 100 hides it, so
				// each new navigation in the form shows the bar again.
				if (progress < 100) {
					pbProgress.setVisibility(View.VISIBLE);
				}
				pbProgress.setProgress(progress);
				if (progress == 100) {
					pbProgress.setVisibility(View.INVISIBLE);
				}
			}
		});
		mywebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading the URL here keeps followed links inside this
				// WebView.
				view.loadUrl(url);
				return true;
			}
		});
		
		mywebView.loadUrl(ImageUrl);
		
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
