/*
 * Opens a web chat page in a WebView with JavaScript enabled. A progress dialog is created before
 * the load starts and follows the page's load progress through the chrome client. Links the page
 * follows stay inside the same WebView. The action-bar Up item closes the screen.
 */
package com.pelvidor.uszcn;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class customerActivity extends MyActivity {

	private ProgressDialog loadingDialog = null;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_activity);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		getActionBar().setTitle("正在接入客服");
		fixStatusPadding();
		// The dialog must exist before loadUrl runs, because the progress callback below writes
		// into it from the first report on.
		loadingDialog=PrintAlertUtil.showDialog(this, "请稍后......", 100);
		WebView mywebView = (WebView) findViewById(R.id.wvWeb);
		WebSettings webSettings = mywebView.getSettings();

		webSettings.setBuiltInZoomControls(false);
		webSettings.setJavaScriptEnabled(true);

		String ImageUrl="http://www4.53kf.com/webClientMin.php?company_id=YOUR_COMPANY_ID&style=1&kf=&timeStamp=1417706446499&&language=zh-cn&charset=gbk&username=&userinfo=&introurl=&lyurl=&lytype=0&copartner=&referer=http%3A%2F%2Fwww.shop.example%2Fuser&keyword=&brief=&logo=&question=&tfrom=3&ucust_id=";

		mywebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				loadingDialog.setProgress(progress);
				// Any report of 100 or more dismisses the dialog; nothing in this class shows it
				// again, so later navigations inside the page show no dialog.
				if(progress >= 100)
				{
					loadingDialog.dismiss();
				}
			}
		});

		mywebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL into the same view and returning true keeps every followed link
				// inside this WebView instead of passing it to another app.
				view.loadUrl(url);
				return true;
			}
		});

		mywebView.loadUrl(ImageUrl);

	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		// Only the Up item finishes the screen; every other item is still reported as handled by
		// returning true.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}

		return true;
	}
}
