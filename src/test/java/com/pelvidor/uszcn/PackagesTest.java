/*
 * Robolectric tests of the package and money screens, each opened from a signed-in dashboard.
 * Incoming packages cover reload, failed refresh and the tracking screen. Stored packages cover
 * day counts coloured by free storage days, for a normal and a VIP account. Money history covers
 * signed amounts and spending totals. Lists that load after opening are awaited, and failing(...)
 * checks that a failed refresh keeps the rows.
 */
package com.pelvidor.uszcn;

import static com.pelvidor.uszcn.AppDriver.*;
import static com.pelvidor.uszcn.OrdersTest.list;
import static com.pelvidor.uszcn.OrdersTest.row;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** Incoming packages with tracking, stored packages, money history. */
@RunWith(RobolectricTestRunner.class)
public class PackagesTest {

    /**
     * Both package screens read their rows from the current user, so this waits until both package
     * lists are set there.
     */
    static MainActivity loaded(String id, String email, String password) throws Exception {
        MainActivity main = dashboard(id, email, password);
        await("packages", () -> app().getCurrentUser().getMyPackage() != null && app().getCurrentUser().getIncomingPackage() != null);
        return main;
    }

    @Test
    public void incomingListRefreshesAndOpensTracking() throws Exception {
        IncomingActivity incoming = open(loaded(DEMO_ID, DEMO_EMAIL, DEMO_PASSWORD), R.id.btnInComing, IncomingActivity.class);
        ListView list = list(incoming);
        // Read at once, since the three rows come from the user's cached incoming list.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("UPS 1Z999AA10123456784", text(row(list, 0), R.id.tvIncomingCarrier));

        incoming.onOptionsItemSelected(new RoboMenuItem(R.id.action_reload));
        // The reload shows the full-screen indicator until the refetch answers; the await then
        // needs it hidden and the same three rows back.
        assertEquals(View.VISIBLE, incoming.fullscreen_loading_indicator.getVisibility());
        await("refetch", () -> incoming.fullscreen_loading_indicator.getVisibility() == View.GONE
                && list.getAdapter().getCount() == 3);
        failing(incoming::onRefresh);
        assertEquals(3, list.getAdapter().getCount());
        server(null);

        list.performItemClick(row(list, 0), 0, 0);
        Intent intent = next(incoming);
        // The row's "UPS 1Z999AA10123456784" is split on the tracking screen into carrier and
        // number.
        incomingTrackingActivity tracking = launch(incomingTrackingActivity.class, intent);
        assertEquals("UPS", text(tracking, R.id.tvTracingIcon));
        assertEquals("1Z999AA10123456784", text(tracking, R.id.tvTracingNo));
        ListView steps = list(tracking);
        // Four rows: steps start at position 1, with the newest first; it is drawn red and the
        // oldest, "Picked up", comes last.
        await("steps", () -> steps.getAdapter().getCount() == 4);
        TextView first = (TextView) row(steps, 1).findViewById(R.id.tvProcessAction);
        assertEquals("Out for delivery", first.getText().toString());
        assertEquals(Color.RED, first.getCurrentTextColor());
        assertEquals("Picked up", text(row(steps, 3), R.id.tvProcessAction));
    }

    /**
     * Assumes the view's background is a ColorDrawable; any other drawable throws
     * ClassCastException.
     */
    static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void storedPackagesCountFreeDays() throws Exception {
        MyPackageActivity packages = open(loaded(DEMO_ID, DEMO_EMAIL, DEMO_PASSWORD), R.id.btnMyPackage,
                MyPackageActivity.class);
        ListView list = list(packages);
        View old = row(list, 0);
        // Sixteen days stored exceeds a normal account's free period, so the count is drawn on
        // red.
        assertEquals("+16天", text(old, R.id.tvPackageDaysCount));
        assertEquals(0xFFFF0000, background(old.findViewById(R.id.tvPackageDaysCount)));
        assertEquals("重量：2.5 KG", text(old, R.id.tvPackageWeight));
        View recent = row(list, 1);
        // Three days is within the free period and gets the 0xFF0099CC background.
        assertEquals("+3天", text(recent, R.id.tvPackageDaysCount));
        assertEquals(0xFF0099CC, background(recent.findViewById(R.id.tvPackageDaysCount)));
        failing(packages::onRefresh);
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void vipStoresTwentyDaysFree() throws Exception {
        MyPackageActivity packages = open(loaded(VIP_ID, VIP_EMAIL, VIP_PASSWORD), R.id.btnMyPackage,
                MyPackageActivity.class);
        View old = row(list(packages), 0);
        assertEquals("+16天", text(old, R.id.tvPackageDaysCount));
        // The same sixteen days is within a VIP's twenty free days, so it stays 0xFF0099CC.
        assertEquals(0xFF0099CC, background(old.findViewById(R.id.tvPackageDaysCount)));
    }

    @Test
    public void moneyHistorySignsRowsAndTotalsSpending() throws Exception {
        MoneyActivity money = open(dashboard(DEMO_ID, DEMO_EMAIL, DEMO_PASSWORD), R.id.btnMoney, MoneyActivity.class);
        ListView list = list(money);
        // The history arrives asynchronously; eight rows mark it as loaded.
        await("invoices", () -> list.getAdapter() != null && list.getAdapter().getCount() == 8);
        // The month figure of 69.5 matches the sum of the charges 49.0 and 20.5 in rows 2 and 3.
        assertEquals("总计消费226.8元\n本月消费69.5元", text(money, R.id.tvOrderTotal));
        // Transaction rows start at position 1; a credit is shown with "+" and a charge with "-".
        assertEquals("+100.0", text(row(list, 1), R.id.tvChangeValue));
        assertEquals("-49.0", text(row(list, 2), R.id.tvChangeValue));
        assertEquals("-20.5", text(row(list, 3), R.id.tvChangeValue));
        assertEquals("扣款", text(row(list, 3), R.id.tvMemo));
        failing(money::onRefresh);
        assertEquals(8, list.getAdapter().getCount());
    }
}
