/*
 * Robolectric tests of the settings screen and what it opens. They cover sign-out back to login,
 * the customer-service chat page and its progress dialog, and the feedback URL. They also check
 * that opened push notifications route by their extra JSON. The settings helper opens the screen
 * through the dashboard's options menu; push broadcasts a notification-opened intent and returns
 * whichever activity that started.
 */
package com.pelvidor.uszcn;

import static com.pelvidor.uszcn.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** Settings and sign out, customer service, feedback, push. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The settings screen is reached only through the action_settings menu item, so this checks
     * the started intent before launching it.
     */
    static SettingActivity settings(MainActivity main) {
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        Intent intent = next(main);
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        return launch(SettingActivity.class, intent);
    }

    @Test
    public void signingOutReturnsToLogin() throws Exception {
        MainActivity main = dashboard(DEMO_ID, DEMO_EMAIL, DEMO_PASSWORD);
        SettingActivity settings = settings(main);
        // Sign-out removes all three login keys, resets the user id to "0" and finishes with
        // result code 999999.
        settings.findViewById(R.id.btnLogout).performClick();
        SharedPreferences sp = app().getSharedPreferences("data", 0);
        assertFalse(sp.contains("EMAIL") || sp.contains("PASSWORD") || sp.contains("USERID"));
        assertEquals("0", app().getCurrentUser().getUserId());
        assertEquals(999999, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());

        // Handing 999999 back to the dashboard makes it finish and start the splash, which, with
        // no saved login, sends the user to login.
        shadowOf(main).receiveResult(new Intent(main, SettingActivity.class), 999999, null);
        assertTrue(main.isFinishing());
        Intent splash = next(main);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(),
                startFromLauncherOf(launch(SplashActivity.class, splash)).getComponent().getClassName());
    }

    @Test
    public void customerServiceLoadsChatAndClosesProgress() throws Exception {
        SettingActivity settings = settings(dashboard(DEMO_ID, DEMO_EMAIL, DEMO_PASSWORD));
        customerActivity chat = open(settings, R.id.btnCustomer, customerActivity.class);
        WebView web = (WebView) chat.findViewById(R.id.wvWeb);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://www4.53kf.com/webClientMin.php?"));
        // A progress dialog is shown while the chat page loads; the inline progress bar stays
        // hidden.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, chat.findViewById(R.id.pbProgress).getVisibility());
        // Reporting progress 100 dismisses the dialog.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void feedbackUrlCarriesUserHashAndVersion() throws Exception {
        SettingActivity settings = settings(dashboard(DEMO_ID, DEMO_EMAIL, DEMO_PASSWORD));
        feedBackActivity feedback = open(settings, R.id.btnFeedback, feedBackActivity.class);
        String url = shadowOf((WebView) feedback.findViewById(R.id.wvWeb)).getLastLoadedUrl();
        // The hash is the MD5 of the user id with the salt appended; the model parameter follows
        // and appver=2.0 ends the URL.
        assertTrue(url, url.startsWith("http://feedback.example/webui/feedback.php?userid=10001&hash="
                + Des.MD5("10001YOUR_FEEDBACK_SALT") + "&model="));
        assertTrue(url, url.endsWith("&appver=2.0"));
    }

    static Intent push(String extra, String alert) {
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        push.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        push.putExtra(JPushInterface.EXTRA_ALERT, alert);
        app().sendBroadcast(push);
        // Idling the main looper lets the broadcast receiver run before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void openedPushOpensFeedbackOrSplash() {
        // An extra with page "fb" opens feedback with the reply flag set; an empty JSON object
        // falls back to the splash.
        Intent feedback = push("{\"page\":\"fb\"}", "有新回复");
        assertEquals(feedBackActivity.class.getName(), feedback.getComponent().getClassName());
        assertTrue(feedback.getBooleanExtra("reply", false));
        Intent splash = push("{}", "您的运单已发出");
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
    }
}
