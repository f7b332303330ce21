/*
 * Robolectric tests that log in through dashboard with the demo or VIP credentials, open one tool
 * screen from the returned MainActivity by its button id, and check what that screen shows. The
 * tools covered are copying the address code, the fee calculator's keypad and pricing, the paged
 * message list with its unread marks, and the 2015 statistics kept in encrypted cache files. The
 * static helpers pad and cache are package-visible so other tests can press calculator keys or
 * find cache files the same way.
 */
package com.pelvidor.uszcn;

import static com.pelvidor.uszcn.AppDriver.*;
import static com.pelvidor.uszcn.OrdersTest.list;
import static com.pelvidor.uszcn.OrdersTest.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** My address, fee calculator, messages, 2015 statistics. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    @Test
    public void addressLinesAreCopiedToClipboard() throws Exception {
        myAddressActivity address = open(dashboard(DEMO_ID, DEMO_EMAIL, DEMO_PASSWORD), R.id.btnMyAddress,
                myAddressActivity.class);
        assertEquals("WANG XIAOMING Tom Wang", text(address, R.id.tvReciver));
        assertEquals("UC10001", text(address, R.id.tvUserCoCode));
        // Only asserts that some left padding is set, not a particular amount.
        assertTrue(address.findViewById(R.id.llAddressList).getPaddingLeft() > 0);
        address.findViewById(R.id.tvUserCoCode).performClick();
        // Clicking the code opens a dialog, and its 复制 item copies; the clipboard must then hold
        // the code alone, not the receiver line.
        clickInDialog("复制");
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("UC10001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * Presses the calculator keys in the given order, finding each button by its label text in the
     * window's view tree.
     */
    static void pad(calcActivity calc, String... keys) {
        for (String key : keys) {
            find(calc.getWindow().getDecorView(), key).performClick();
        }
    }

    @Test
    public void feeCalculatorRules() throws Exception {
        calcActivity calc = open(dashboard(DEMO_ID, DEMO_EMAIL, DEMO_PASSWORD), R.id.btnCalc, calcActivity.class);
        // The second "." is ignored, so the display reads "1.5" rather than holding two decimal
        // points.
        pad(calc, "1", ".", ".", "5");
        assertEquals("1.5", text(calc, R.id.tvCalcWeight));
        pad(calc, "删除");
        // 删除 drops only the last character and keeps the trailing point; 清空 resets to "0", and the
        // fee updates at once without 计算, which gives the base fee of ¥49.00.
        assertEquals("1.", text(calc, R.id.tvCalcWeight));
        pad(calc, "清空");
        assertEquals("0", text(calc, R.id.tvCalcWeight));
        assertEquals("￥49.00", text(calc, R.id.tvFee));
        // 1.5 lb is 680.4 g: 49 + two started 100 g over 500 g
        pad(calc, "1", ".", "5", "计算");
        // 680.4 g is 180.4 g over 500 g, which starts two 100 g steps, so 62.80 - 49.00 = 13.80
        // gives 6.90 per step.
        assertEquals("￥62.80", text(calc, R.id.tvFee));
        // the switch turns the same number into grams: under 500 g
        calc.findViewById(R.id.swWeightType).performClick();
        assertEquals("g", text(calc, R.id.swWeightType));
        // 1.5 g is under 500 g, so only the base fee is left.
        assertEquals("￥49.00", text(calc, R.id.tvFee));
        pad(calc, "清空", "6", "0", "0", "计算");
        // 600 g starts one step past 500 g: 49.00 + 6.90 = 55.90.
        assertEquals("￥55.90", text(calc, R.id.tvFee));

        calc.findViewById(R.id.btnCalcCatalog).performClick();
        // The wait checks the title as well, so an earlier dialog that is still the latest one
        // does not end it.
        await("catalog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "请选择分类".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        ShadowAlertDialog catalog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertArrayEquals(new CharSequence[] { "食品 奶粉", "电子 手机" }, catalog.getItems());
        catalog.clickOnItem(1);
        assertEquals("电子 手机", text(calc, R.id.btnCalcCatalog));
        // Choosing 电子 手机 adds its fixed charge, and the total is 55.90 + 50.00 = 105.90.
        assertEquals("￥50.00", text(calc, R.id.tvForceFee));
        assertEquals("￥105.90", text(calc, R.id.tvCalcTotal));
    }

    @Test
    public void vipGetsTenPercentOff() throws Exception {
        calcActivity calc = open(dashboard(VIP_ID, VIP_EMAIL, VIP_PASSWORD), R.id.btnCalc, calcActivity.class);
        calc.findViewById(R.id.swWeightType).performClick();
        pad(calc, "6", "0", "0", "计算");
        // The same 600 g as the demo user's ￥55.90, times 0.9, gives 50.31, shown with the VIP
        // suffix.
        assertEquals("￥50.31(VIP折后)", text(calc, R.id.tvFee));
        pad(calc, "清空");
        // 清空 also applies the discount to the base fee: 49.00 × 0.9 = 44.10.
        assertEquals("￥44.10(VIP折后)", text(calc, R.id.tvFee));
    }

    @Test
    public void messagesPageReloadAndOpen() throws Exception {
        myMessageActivity messages = open(dashboard(DEMO_ID, DEMO_EMAIL, DEMO_PASSWORD), R.id.btnMyMessage,
                myMessageActivity.class);
        ListView list = list(messages);
        await("page 1", () -> list.getAdapter().getCount() == 20);
        // scrolled to the end: the next page is added
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        // First visible row 0, 20 visible, 20 in total means the end is reached; loading waits for
        // the scroll to go idle.
        scroll.onScroll(list, 0, 20, 20);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The second page adds 5 rows, so 25 rows in all.
        await("page 2", () -> list.getAdapter().getCount() == 25);
        scroll.onScroll(list, 5, 20, 25);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // onRefresh drops the loaded pages and starts again from page 1, so the count falls back
        // to 20.
        messages.onRefresh();
        await("restart", () -> list.getAdapter().getCount() == 20);

        View unread = row(list, 1);
        assertEquals(View.VISIBLE, unread.findViewById(R.id.vUnReaded).getVisibility());
        // The unread mark disappears right after the click, before the detail screen has opened.
        list.performItemClick(unread, 1, 0);
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.vUnReaded).getVisibility());
        await("message", () -> shadowOf(messages).peekNextStartedActivity() != null);
        Intent intent = next(messages);
        showMessageActivity show = launch(showMessageActivity.class, intent);
        // Row 1 opens notice 24, whose body appears in the detail screen.
        assertEquals("通知24", text(show, R.id.tvMsgDetailTitle));
        assertEquals("第24条通知\n请查收", text(show, R.id.tvMsgDetailContent));
        // the server now has it read too; 刷新 starts again from page 1
        messages.onOptionsItemSelected(new RoboMenuItem(R.id.action_reload));
        // The full-screen indicator shows as soon as 刷新 is chosen; the wait below needs it gone as
        // well as 20 rows back.
        assertEquals(View.VISIBLE, messages.fullscreen_loading_indicator.getVisibility());
        await("reload", () -> list.getAdapter().getCount() == 20 && messages.fullscreen_loading_indicator
                .getVisibility() == View.GONE);
        // After a full reload the mark is still gone, so the read state comes back from the server
        // and not only from the local row.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.vUnReaded).getVisibility());
        // a refresh that fails leaves the list told of its emptied rows
        failing(messages::onRefresh);
        assertEquals(list.getAdapter().getCount(), list.getCount());
    }

    /**
     * Reads the private static savePath of stat2013Activity by reflection (get(null) works only
     * because the field is static). The name is appended directly, e.g. "orders2015_%1$s.data"
     * becomes "orders2015_" + DEMO_ID + ".data".
     */
    static File cache(String field) throws Exception {
        Field path = stat2013Activity.class.getDeclaredField("savePath");
        path.setAccessible(true);
        return new File(path.get(null) + String.format(field, DEMO_ID));
    }

    @Test
    @Config(qualifiers = "de") // a locale that writes decimals with a comma
    public void statisticsAreFetchedCachedEncryptedAndReadBack() throws Exception {
        MainActivity main = dashboard(DEMO_ID, DEMO_EMAIL, DEMO_PASSWORD);
        File orders = cache("orders2015_%1$s.data"), pays = cache("pays2015_%1$s.data");
        // Deleting both files makes the first visit fetch the figures instead of reading an old
        // cache.
        orders.delete();
        pays.delete();
        stat2013Activity stat = open(main, R.id.btn2013Stat, stat2013Activity.class);
        await("figures", () -> text(stat, R.id.tvTotalOrder).length() > 0 && text(stat, R.id.tvTotalPay).length() > 0);
        assertEquals("一共发出运单3件", text(stat, R.id.tvTotalOrder));
        // The amount keeps a decimal point even under the de locale.
        assertEquals("一共消费运费147.3元", text(stat, R.id.tvTotalPay));
        String stored = new String(Files.readAllBytes(orders.toPath()), StandardCharsets.UTF_8);
        // The stored text must not contain the plain figures; decrypted, it holds one value per
        // line, and the third line is 2.0.
        assertFalse(stored.contains("2.0"));
        assertTrue(Des.decrypt2(stored).startsWith("0.0\n0.0\n2.0\n"));
        assertTrue(Des.decrypt2(new String(Files.readAllBytes(pays.toPath()), StandardCharsets.UTF_8))
                .startsWith("0.0\n0.0\n85.2\n"));

        // the next visit reads the cache instead of the server
        Files.write(orders.toPath(), Des.encrypt2("7.0\n1.0\n").getBytes(StandardCharsets.UTF_8));
        stat2013Activity again = open(main, R.id.btn2013Stat, stat2013Activity.class);
        // The cache now holds 7.0 and 1.0, and their sum of 8 is shown, proving the orders file
        // was read. The pays file was left alone, so 147.3 stays.
        assertEquals("一共发出运单8件", text(again, R.id.tvTotalOrder));
        assertEquals("一共消费运费147.3元", text(again, R.id.tvTotalPay));
    }
}
