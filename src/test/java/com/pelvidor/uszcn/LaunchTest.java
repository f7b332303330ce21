/*
 * Robolectric tests of what the splash screen does at launch, depending on the login stored in the
 * "data" preferences. Each test drives the app through the AppDriver helpers. It checks the intent
 * the splash starts, or the stored keys and the current user left after a saved login.
 */
package com.pelvidor.uszcn;

import static com.pelvidor.uszcn.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Launch and session restore. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void withoutSavedLoginSplashOpensLogin() {
        // startFromLauncher hands back the intent the splash started, so the test reads the target
        // screen from its component.
        Intent intent = startFromLauncher();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void savedLoginIsRestoredAndSplashOpensDashboard() {
        saveLogin(DEMO_ID, DEMO_EMAIL, DEMO_PASSWORD);
        assertEquals(DEMO_ID, app().getCurrentUser().getUserId());
        assertEquals(DEMO_EMAIL, app().getCurrentUser().getEmail());
        Intent intent = startFromLauncher();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // Besides naming the dashboard, the intent must carry the "SPLASHED" extra set to "YES".
        assertEquals("YES", intent.getStringExtra("SPLASHED"));
    }

    @Test
    public void storedVersionBelowTwoWipesSavedLogin() {
        SharedPreferences sp = app().getSharedPreferences("data", 0);
        // With version 1.5 already stored, the login saved next does not survive. Afterwards none
        // of the three keys remain, the user id reads "0" and the stored version reads 2.0.
        sp.edit().putFloat("version", 1.5f).commit();
        saveLogin(DEMO_ID, DEMO_EMAIL, DEMO_PASSWORD);
        assertFalse(sp.contains("USERID") || sp.contains("EMAIL") || sp.contains("PASSWORD"));
        assertEquals("0", app().getCurrentUser().getUserId());
        assertEquals(2.0f, sp.getFloat("version", 0), 0);
    }
}
