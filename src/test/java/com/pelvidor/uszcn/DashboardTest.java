/*
 * Robolectric tests of the dashboard against the stub server. They cover profile and order badges
 * for a demo and a VIP login, sign-out for a login saved with another password, the update
 * download with its signature check and install, and the exit dialog on the back key. Each test
 * starts through AppDriver, which saves a login, launches the splash and opens MainActivity, then
 * polls the main looper until the expected state appears.
 */
package com.pelvidor.uszcn;

import static com.pelvidor.uszcn.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.readystatesoftware.viewbadger.BadgeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The dashboard, the app update and the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * Expected badge fill colours as ARGB ints.
     */
    static final int MAIN = 0xFF0099CC, ORANGE = 0xFFFF6600;

    static BadgeView badge(MainActivity main, int buttonId) {
        // Each dashboard button must share its parent with its badge, and the badge must be that
        // parent's second child.
        return (BadgeView) ((ViewGroup) main.findViewById(buttonId).getParent()).getChildAt(1);
    }

    static int colour(BadgeView badge) {
        // getColor returns a ColorStateList, so its default colour is compared.
        return ((GradientDrawable) badge.getBackground()).getColor().getDefaultColor();
    }

    static void awaitBadges(MainActivity main) throws InterruptedException {
        // Waits for all three order badges together, since they may become visible at different
        // times.
        await("badges", () -> badge(main, R.id.btnCurrentOrder).getVisibility() == View.VISIBLE
                && badge(main, R.id.btnMyPackage).getVisibility() == View.VISIBLE
                && badge(main, R.id.btnInComing).getVisibility() == View.VISIBLE);
    }

    @Test
    public void dashboardShowsProfileAndBadges() throws Exception {
        MainActivity main = dashboard(DEMO_ID, DEMO_EMAIL, DEMO_PASSWORD);
        awaitBadges(main);
        await("notice badge", () -> badge(main, R.id.btnMyMessage).getVisibility() == View.VISIBLE);
        assertEquals("王", text(main, R.id.tvFirstName));
        assertEquals("普通用户", text(main, R.id.tvLevel));
        assertEquals("余额：12.5", text(main, R.id.tvBalance));
        assertEquals("2", badge(main, R.id.btnCurrentOrder).getText().toString());
        // Orange is the first-load colour that the reload at the end expects to turn into MAIN.
        assertEquals(ORANGE, colour(badge(main, R.id.btnCurrentOrder)));
        assertEquals("2", badge(main, R.id.btnMyPackage).getText().toString());
        assertEquals(Color.RED, colour(badge(main, R.id.btnMyPackage)));
        assertEquals("3", badge(main, R.id.btnInComing).getText().toString());
        assertEquals("新", badge(main, R.id.btnMyMessage).getText().toString());

        // the same order states on the next reload: the badge returns to the main colour
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_reload));
        await("reload", () -> colour(badge(main, R.id.btnCurrentOrder)) == MAIN);
    }

    @Test
    public void vipKeepsPackagesLongerAndReadNoticesShowNoBadge() throws Exception {
        MainActivity main = dashboard(VIP_ID, VIP_EMAIL, VIP_PASSWORD);
        awaitBadges(main);
        // Order states must already be stored under "lastOrderStatus" in "data" by the time the
        // badges show.
        assertTrue(main.getSharedPreferences("data", 0).contains("lastOrderStatus"));
        assertEquals("1", badge(main, R.id.btnMyPackage).getText().toString());
        assertEquals(MAIN, colour(badge(main, R.id.btnMyPackage)));
        assertEquals(View.GONE, badge(main, R.id.btnMyMessage).getVisibility());
        assertTrue(app().getCurrentUser().getIsVip());
    }

    @Test
    public void nullProfileSignsOut() throws Exception {
        server(null);
        // The saved password differs from the demo account's, so MainActivity is expected to
        // finish, clear the login and start the splash again.
        saveLogin(DEMO_ID, DEMO_EMAIL, "changed-elsewhere");
        MainActivity main = launch(MainActivity.class, startFromLauncher());
        await("sign-out", () -> main.isFinishing());
        assertFalse(main.getSharedPreferences("data", 0).contains("USERID"));
        assertEquals(SplashActivity.class.getName(), next(main).getComponent().getClassName());
    }

    private static MainActivity startUpdate() throws Exception {
        MainActivity main = dashboard(DEMO_ID, DEMO_EMAIL, DEMO_PASSWORD);
        // The update dialog is recognised by its "立即更新" button, not by any dialog existing.
        await("update dialog", () -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即更新") != null);
        clickInDialog("立即更新");
        return main;
    }

    private Intent update(Signature archiveSignature) throws Exception {
        PackageManager pm = app().getPackageManager();
        // The installed package gets this signature, so passing the same hex to update tests a
        // match and any other hex a mismatch.
        Signature own = new Signature("0a0b0c0d");
        shadowOf(pm).getInternalMutablePackageInfo(app().getPackageName()).signatures = new Signature[] { own };
        PackageInfo archive = new PackageInfo();
        archive.packageName = app().getPackageName();
        archive.signatures = new Signature[] { archiveSignature };
        // where MainActivity saves the update (fixed when the class is first loaded)
        Field saveFileName = MainActivity.class.getDeclaredField("saveFileName");
        saveFileName.setAccessible(true);
        // A static field, hence get(null); the file is deleted first so its final length comes
        // only from this download.
        String apk = (String) saveFileName.get(null);
        new File(apk).delete();
        // Robolectric returns this PackageInfo for the archive path, so the app's archive check
        // sees archiveSignature without parsing a real APK.
        shadowOf(pm).setPackageArchiveInfo(apk, archive);

        MainActivity main = startUpdate();
        ProgressBar progress = ShadowDialog.getLatestDialog().findViewById(R.id.progress);
        await("download", () -> progress.getProgress() == 100);
        // installApk has run once it either started the installer or logged the mismatch
        await("install check", () -> shadowOf(main).peekNextStartedActivity() != null
                || ShadowLog.getLogsForTag("YMD").stream().anyMatch(log -> log.msg.contains("signature mismatch")));
        // 8192 bytes is the size the stub server is expected to send for the update.
        assertEquals(8192, new File(apk).length());
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void updateDownloadsAndInstallsOnlyOwnSignedArchive() throws Exception {
        Intent install = update(new Signature("0a0b0c0d"));
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void updateWithOtherSignatureIsNotInstalled() throws Exception {
        // A different signature must leave no started activity, even though the download
        // completes.
        assertNull(update(new Signature("ffee")));
    }

    @Test
    public void cancelledUpdateIsNeitherCheckedNorInstalled() throws Exception {
        MainActivity main = startUpdate();
        clickInDialog("取消");
        // A second of idling lets any pending download or install check run before asserting that
        // none did.
        quietFor(1000);
        assertNull(shadowOf(main).peekNextStartedActivity());
        assertFalse(ShadowLog.getLogsForTag("YMD").stream().anyMatch(log -> log.msg.contains("signature mismatch")));
    }

    @Test
    public void noUpdateDialogWhenRemoteVersionIsNotNewer() throws Exception {
        // Reads the stub data relative to the working directory and rewrites only the version, so
        // that file must keep the exact text "version": "2.1".
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8);
        File same = File.createTempFile("data", ".json");
        Files.write(same.toPath(), json.replace("\"version\": \"2.1\"", "\"version\": \"2.0\"")
                .getBytes(StandardCharsets.UTF_8));
        MainActivity main = launchSignedIn(same.getPath());
        awaitBadges(main);
        // A short quiet spell lets a late update dialog appear before asserting that none exists.
        quietFor(300);
        assertNull(ShadowDialog.getLatestDialog());
    }

    private MainActivity launchSignedIn(String data) throws Exception {
        server(data);
        saveLogin(DEMO_ID, DEMO_EMAIL, DEMO_PASSWORD);
        return launch(MainActivity.class, startFromLauncher());
    }

    @Test
    public void backKeyAsksBeforeExit() throws Exception {
        MainActivity main = dashboard(DEMO_ID, DEMO_EMAIL, DEMO_PASSWORD);
        // The first back press is cancelled to check that the dialog alone does not finish the
        // activity, then a second press confirms the exit.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        clickInDialog("取消");
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        clickInDialog("退出");
        assertTrue(main.isFinishing());
    }
}
