/*
 * Shows one waybill's customs image in a zoomable WebView, loaded from the "IMAGE_URL" intent
 * extra; the Up arrow closes the screen.
 */
package com.pelvidor.uszcn;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

/**
 * 查看运单的海关图片
 */
public class CustomImageViewActivity extends MyActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activy_customimage);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle(R.string.viewCustom);
		fixStatusPadding();
		WebView wvImage = (WebView) findViewById(R.id.wvImage);
		wvImage.getSettings().setBuiltInZoomControls(true);
		wvImage.loadUrl(getIntent().getStringExtra("IMAGE_URL"));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		// Every item is reported as handled, even when it is not the Up arrow.
		return true;
	}
}
