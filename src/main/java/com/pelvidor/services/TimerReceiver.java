/*
 * Handles push broadcasts from the JPush library, and only the notification-opened action does
 * more than log. On open, it first tries to route by the JSON extras. If those extras carry a
 * "page" key, the event counts as handled, and only the value "fb" launches the feedback screen.
 * Otherwise it falls back to opening the splash screen when the alert text is non-empty. The
 * notification manager is fetched once and cached on the receiver instance.
 */
package com.pelvidor.services;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvidor.uszcn.SplashActivity;
import com.pelvidor.uszcn.feedBackActivity;

public class TimerReceiver extends BroadcastReceiver {

	private static final String TAG = "MyReceiver";
	private NotificationManager nm;

	// opens the splash page when the notification carries alert text
	private boolean getAlertMsg(Bundle bundle, Context context) {
		boolean result = false;
		String alert_text = bundle.getString(JPushInterface.EXTRA_ALERT);
		// An empty alert string means there is nothing to show, so result stays false and no
		// activity is started.
		if (!alert_text.equals("")) {
			result = true;
			Intent intent = new Intent(context, SplashActivity.class);
			// NEW_TASK is needed because a receiver's context is not an Activity, and starting an
			// activity from such a context requires this flag.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		return result;
	}

	// opens the page named in the notification extras, if any
	private static boolean getExtraPage(Bundle bundle, Context context) {
		boolean result = false;
		String EXTRA_OBJ = bundle.getString(JPushInterface.EXTRA_EXTRA);
		// Extras equal to the literal "{}" are treated as carrying no page, so the JSON is not
		// parsed at all.
		if (!EXTRA_OBJ.equals("{}")) {
			JsonParser jp = new JsonParser();
			JsonObject jo = (JsonObject) jp.parse(EXTRA_OBJ);
			if (jo.has("page")) {
				String page = jo.get("page").getAsString();
				if (page.equals("fb")) {
					Intent intent = new Intent(context, feedBackActivity.class);
					// CLEAR_TOP reuses an existing feedback activity in the task and removes any
					// activities above it.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("reply", true);
					context.startActivity(intent);
				} 
				if (page.equals("order")) {
					
				}
				// Any "page" value counts as handled, even one without a matching branch such as
				// "order", so onReceive then skips the splash fallback.
				result = true;
			}
		}
		return result;
	}	

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// The manager is looked up only on the first broadcast this instance receives.
		if (nm == null) {
			nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			Log.d(TAG, "ACTION_REGISTRATION_ID");
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			Log.d(TAG, "ACTION_MESSAGE_RECEIVED");
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			Log.d(TAG, "ACTION_NOTIFICATION_RECEIVED");
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			Log.d(TAG, "ACTION_NOTIFICATION_OPENED");
			// Page routing takes priority; the splash fallback runs only when the extras are "{}"
			// or have no "page" key.
			if(!getExtraPage(bundle, context))
			{ Log.i("YMD","3");
				if(getAlertMsg(bundle, context))
				{
				
				}
			}
		
		} else {
			Log.d(TAG, "Unhandled intent - " + intent.getAction());
		}
	}

}
