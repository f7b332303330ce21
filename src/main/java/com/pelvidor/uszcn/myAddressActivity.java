/*
 * Shows the current user's name and company code, then makes the address lines copyable. Each
 * direct child of the address list tagged "1" gets a click listener. The listener opens a
 * MaterialDialog showing that line's text, with one button that copies the text and one that
 * cancels. setClipBoard writes plain text through whichever clipboard API the device's SDK level
 * offers.
 */
package com.pelvidor.uszcn;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import me.drakeet.materialdialog.MaterialDialog;

public class myAddressActivity extends MyActivity {

	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		sharedApp app = (sharedApp)getApplicationContext();
		setContentView(R.layout.activity_myaddress);
		getActionBar().setTitle(R.string.myAddress);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		fixStatusPadding();
		
		user=app.getCurrentUser();					
		TextView tvReciver = (TextView) findViewById(R.id.tvReciver);
		TextView tvUserCoCode = (TextView) findViewById(R.id.tvUserCoCode);
		
		// The Chinese and English names are shown together, separated by one space.
		tvReciver.setText(user.getCName()+" "+user.getEname());
		tvUserCoCode.setText(user.getCOCode());
		
		final LinearLayout llAddressList = (LinearLayout) findViewById(R.id.llAddressList);	
		
		// Only direct children of the list are scanned, so tagged views nested deeper in the
		// layout get no listener.
		for (int i=0; i<llAddressList.getChildCount(); i++)
		{
			final View child = llAddressList.getChildAt(i);
			String tag = "";
			try
			{
				// A view without a tag makes getTag() return null, so toString throws; the catch
				// leaves tag empty and the view is skipped.
				tag = child.getTag().toString();
			}
			catch (Exception ex)
			{
				
			}
			if (tag.equals("1"))
			{
				// Any child tagged "1" must be a TextView, since it is cast here and again in both
				// listeners.
				Log.i("SETSET:", ((TextView)child).getText().toString());
				child.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Log.i("GOGO:", ((TextView)arg0).getText().toString());
						final MaterialDialog mMaterialDialog = new MaterialDialog(myAddressActivity.this);
						mMaterialDialog.setTitle("复制内容");
						// The text is read from the captured child when it is tapped, so the
						// dialog shows the line's text as it is at that moment.
						mMaterialDialog.setMessage(((TextView)child).getText());
						mMaterialDialog.setPositiveButton("复制", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								setClipBoard(((TextView)child).getText().toString());
								Toast.makeText(getApplicationContext(), "已复制", Toast.LENGTH_SHORT).show();
								mMaterialDialog.dismiss();
							}
						});
						mMaterialDialog.setNegativeButton("取消", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mMaterialDialog.dismiss();
							}
						});
						mMaterialDialog.show();
					}
				});
			}
		}
	}

	@SuppressLint("NewApi")
	public void setClipBoard(String content)
	{
		// From HONEYCOMB (API 11) up, a plain-text ClipData is set as the primary clip; older
		// devices use the android.text ClipboardManager, which takes a bare string.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
		    ClipData clip = ClipData.newPlainText("label", content); 
		    clipboard.setPrimaryClip(clip);  
		}
		else
		{
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
		    clipboard.setText(content);
		}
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
