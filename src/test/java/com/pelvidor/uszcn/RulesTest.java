/*
 * Tests of the rules under the screens: when a stored package expires, the order status sum,
 * carrier name to code mapping, and the failure path when the server cannot be reached. The first
 * three call User and Requestor directly with built JSON; the last drives the money screen.
 */
package com.pelvidor.uszcn;

import static com.pelvidor.uszcn.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The rules and error paths that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Builds a one-package array whose created_at lies the given number of days plus one minute in
     * the past, so the age is just past a whole-day boundary. The L suffix makes the product a
     * long.
     */
    static JsonArray packagesStored(int days) {
        JsonObject p = new JsonObject();
        p.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() - days * 86400000L - 60000)));
        JsonArray list = new JsonArray();
        list.add(p);
        return list;
    }

    @Test
    public void packageExpiresOnItsFifteenthOrVipTwentiethDay() {
        User user = new User();
        user.setMyPackage(packagesStored(14));
        // Fourteen days is not expired and fifteen is, so a normal package expires on its
        // fifteenth day.
        assertFalse(user.hasExpiredPackage());
        user.setMyPackage(packagesStored(15));
        assertTrue(user.hasExpiredPackage());
        // VIP moves the limit: fifteen days no longer counts as expired, twenty does.
        user.setIsVip(true);
        assertFalse(user.hasExpiredPackage());
        user.setMyPackage(packagesStored(20));
        assertTrue(user.hasExpiredPackage());
    }

    @Test
    public void orderStatusSumAddsIdAndStateIndex() {
        JsonArray orders = new JsonArray();
        String[][] rows = { { "1", "INIT" }, { "2", "FINISHED" }, { "3", "NO_SUCH_STATE" }, { "4", "EXPRESS_SENT" } };
        for (String[] row : rows) {
            JsonObject o = new JsonObject();
            o.addProperty("id", row[0]);
            o.addProperty("state_flag", row[1]);
            orders.add(o);
        }
        User user = new User();
        user.setCurrentOrder(orders);
        // The expected 47 combines the four ids with a value per state, including a row whose
        // state_flag is not a known state.
        assertEquals(1 + 2 + 20 + 3 + 4 + 17, user.GetLastOrderStatus());
    }

    @Test
    public void carrierNamesMapToKuaidiCodes() {
        // The space inside the name does not stop the match, and an unmapped name such as "SF"
        // yields an empty string.
        assertEquals("yuantong", Requestor.GetKuaidiCode("圆 通"));
        assertEquals("ems", Requestor.GetKuaidiCode("EMS"));
        assertEquals("yunda", Requestor.GetKuaidiCode("韵达"));
        assertEquals("", Requestor.GetKuaidiCode("SF"));
    }

    @Test
    public void unreachableServerShowsFailureAndStopsIndicator() throws Exception {
        MainActivity main = dashboard(DEMO_ID, DEMO_EMAIL, DEMO_PASSWORD);
        // The server goes down only after the dashboard is up, so just the money fetch fails.
        serverDown();
        MoneyActivity money = open(main, R.id.btnMoney, MoneyActivity.class);
        await("failure", () -> "获取信息失败".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the indicator is hidden and no adapter is ever set on the list.
        assertEquals(View.GONE, money.fullscreen_loading_indicator.getVisibility());
        assertNull(((ListView) money.findViewById(R.id.listview)).getAdapter());
    }
}
