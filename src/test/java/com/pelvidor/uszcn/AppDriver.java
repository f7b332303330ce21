package com.pelvidor.uszcn;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.pelvidor.stub.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Drives the app as its host would: stub server behind Ion's proxy, saved logins, launches. */
class AppDriver {
    static final String DEMO_ID = "10001", DEMO_EMAIL = "demo@uszcn.example", DEMO_PASSWORD = "secret1";
    static final String VIP_ID = "10002", VIP_EMAIL = "vip@uszcn.example", VIP_PASSWORD = "secret2";

    static sharedApp app() {
        return (sharedApp) RuntimeEnvironment.getApplication();
    }

    /** Starts (or reloads) the stub server with the given data file, null for the default one. */
    static void server(String dataPath) throws Exception {
        int port = StubServer.start(dataPath);
        Ion.getDefault(app()).configure().proxy("127.0.0.1", port);
    }

    /** Points Ion's proxy at a port where nothing listens, as when the network is down. */
    static void serverDown() throws IOException {
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        Ion.getDefault(app()).configure().proxy("127.0.0.1", closed);
    }

    /** Runs a reload while the network is down and waits for its failure toast. */
    static void failing(Runnable reload) throws Exception {
        serverDown();
        ShadowToast.reset();
        reload.run();
        await("failure", () -> ShadowToast.getTextOfLatestToast() != null);
    }

    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Lets the main looper run for this long, for checks that something does not happen. */
    static void quietFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        await("quiet period", () -> System.currentTimeMillis() > end);
    }

    /** Saves a login the way LoginActivity does and lets sharedApp restore it, as at a new start. */
    static void saveLogin(String id, String email, String password) {
        app().getSharedPreferences("data", 0).edit().putString("USERID", id).putString("EMAIL", email)
                .putString("PASSWORD", Des.encrypt2(password)).commit();
        app().onCreate();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    /** Launcher intent -> splash -> whatever screen it opens after its delay. */
    static Intent startFromLauncher() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return startFromLauncherOf(launch(SplashActivity.class, launcher));
    }

    static Intent startFromLauncherOf(Activity splash) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return next(splash);
    }

    /** Signed-in start: a saved login, the splash, and the dashboard with its profile loaded. */
    static MainActivity dashboard(String id, String email, String password) throws Exception {
        server(null);
        saveLogin(id, email, password);
        final MainActivity main = launch(MainActivity.class, startFromLauncher());
        await("profile", () -> ((TextView) main.findViewById(R.id.tvFirstName)).length() > 0);
        return main;
    }

    static <T extends Activity> T open(Activity from, int buttonId, Class<T> type) {
        from.findViewById(buttonId).performClick();
        Intent intent = next(from);
        if (!intent.getComponent().getClassName().equals(type.getName())) {
            fail("opened " + intent.getComponent().getClassName());
        }
        return launch(type, intent);
    }

    /** Clicks the button with this text in the latest dialog (MaterialDialog makes them in code). */
    static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no button " + text, button);
        button.performClick();
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
