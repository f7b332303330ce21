/*
 * Static helpers for an Activity show a spinner or horizontal progress dialog, close it, and show
 * a short Toast. The caller keeps the returned dialog and passes it to dismissDialog, which
 * ignores null, so a null context never fails on the way in or out.
 */
package com.pelvidor.uszcn;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

/**
 * 提示框，加载框，Toast提示框
 */
public class PrintAlertUtil {
	

	/**
	 * Func:加载框
	 * 
	 * @return the shown dialog, or null if context is null
	 */
	public static ProgressDialog showDialog(Activity context, String strContent) {
		ProgressDialog infoDialog = null;
		if (context != null) {
			infoDialog = new ProgressDialog(context);
			infoDialog.setMessage(strContent);
			infoDialog.show();
		}
		return infoDialog;
	}
	
	/**
	 * Func:加载框（水平进度条）
	 * 
	 * @return the shown dialog, or null if context is null
	 */
	public static ProgressDialog showDialog(Activity context, String strContent,int max) {
		ProgressDialog infoDialog = null;
		if (context != null) {
			infoDialog = new ProgressDialog(context);
			infoDialog.setMessage(strContent);
			infoDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			infoDialog.setMax(max);
			// The bar starts at zero out of max, and the caller advances it on the returned
			// dialog.
			infoDialog.setProgress(0);
			infoDialog.show();
		}
		return infoDialog;
	}
	
	/**
	 * Func: 关闭加载框
	 */
	public static void dismissDialog(ProgressDialog infoDialog) {
		if (null != infoDialog) {
			infoDialog.dismiss();
		}
	}
	
	/**
	 * Func:Toast提示框 短时间显示
	 */
	public static void showToast(Activity ac, String content) {
		// Unlike the dialog helpers, this one does not check the activity for null.
		Toast.makeText(ac, content, Toast.LENGTH_SHORT).show();
	}
	
}
