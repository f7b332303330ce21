/*
 * Robolectric tests of the login screen. Before each test, a splash is built from the launcher
 * intent, and the login screen it starts is launched with that intent. Each test fills the email
 * and password fields and clicks the login button. It then polls with await for the asynchronous
 * outcome: the screen finishing on success, or a toast on failure. The splash controller is kept
 * so the login result can be handed back to it and the dashboard opened. The last test checks Des
 * on its own: the encrypt2/decrypt2 round trip and MD5 output.
 */
package com.pelvidor.uszcn;

import static com.pelvidor.uszcn.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Sign in against the stub server, and the Des it rests on. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Kept as a controller so later steps can read the activities it started and feed it the login
     * result.
     */
    private ActivityController<SplashActivity> splash;
    private LoginActivity login;

    @Before
    public void openLogin() throws Exception {
        server(null);
        splash = Robolectric.buildActivity(SplashActivity.class,
                app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())).setup();
        // The intent the built splash started, used as-is to launch the login screen.
        Intent toLogin = AppDriver.startFromLauncherOf(splash.get());
        login = launch(LoginActivity.class, toLogin);
    }

    /**
     * signIn does not wait, so callers that expect a server reply must await it.
     */
    private void signIn(String email, String password) {
        ((EditText) login.findViewById(R.id.etEmail)).setText(email);
        ((EditText) login.findViewById(R.id.etPassWord)).setText(password);
        login.findViewById(R.id.btnDoLogin).performClick();
    }

    @Test
    public void signingInReachesDashboardWithSavedLogin() throws Exception {
        signIn(DEMO_EMAIL, DEMO_PASSWORD);
        // Sign-in completes off the main flow; the login screen finishing is the success signal
        // polled for.
        await("sign-in", () -> login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        SharedPreferences sp = app().getSharedPreferences("data", 0);
        assertEquals(DEMO_ID, sp.getString("USERID", null));
        assertEquals(DEMO_EMAIL, sp.getString("EMAIL", null));
        // The password is stored as its encrypt2 cipher, not as typed.
        assertEquals(Des.encrypt2(DEMO_PASSWORD), sp.getString("PASSWORD", null));
        assertEquals(DEMO_ID, app().getCurrentUser().getUserId());

        // the login result returns to the splash, which opens the dashboard
        shadowOf(splash.get()).receiveResult(shadowOf(splash.get()).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(login).getResultIntent());
        // After RESULT_OK reaches the splash, next() yields the dashboard intent it started, and
        // the dashboard shows the signed-in email.
        MainActivity main = launch(MainActivity.class, next(splash.get()));
        assertEquals(DEMO_EMAIL, text(main, R.id.tvEmail));
    }

    @Test
    public void emptyEmailOrPasswordShowsToastAndSendsNothing() {
        // Each empty field is caught before any request, each with its own toast text.
        signIn("", "secret1");
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        signIn(DEMO_EMAIL, "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // Nothing was stored, so USERID is still absent.
        assertNull(app().getSharedPreferences("data", 0).getString("USERID", null));
    }

    @Test
    public void wrongPasswordFailsAndStays() throws Exception {
        signIn(DEMO_EMAIL, "wrong");
        // The failure toast arrives asynchronously, so the test polls for its text rather than
        // reading it at once.
        await("failure toast", () -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // A failed sign-in leaves the current user at id "0".
        assertEquals("0", app().getCurrentUser().getUserId());
    }

    @Test
    public void desRoundTripAndMd5() {
        // Mixes CJK and ASCII characters so the round trip covers multibyte text.
        String text = "王小明 demo@uszcn.example";
        String cipher = Des.encrypt2(text);
        assertNotEquals(text, cipher);
        assertEquals(text, Des.decrypt2(cipher));
        // encrypt2 is deterministic: the same input yields the same cipher, which the
        // stored-password check above relies on.
        assertEquals(cipher, Des.encrypt2(text));
        // The well-known MD5 of "abc", shown as 32 lowercase hex digits.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Des.MD5("abc"));
        // Even the empty string yields a full 32-digit lowercase hex digest.
        assertTrue(Des.MD5("").matches("[0-9a-f]{32}"));
    }
}
