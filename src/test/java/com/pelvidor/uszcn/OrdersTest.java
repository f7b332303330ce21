/*
 * Robolectric tests of the order screens, starting from a signed-in dashboard. They cover the
 * current and all-orders lists, the detail screen and its ViewPager pages, and the receipt
 * confirmation dialog. The helpers row, list, detailOfFirstOrder and pageList are shared: row
 * builds an adapter view for one position, and pageList polls until a pager page's list has rows.
 * Network-fed data is awaited before asserting. Failed refreshes are checked by comparing row
 * counts before and after failing(...).
 */
package com.pelvidor.uszcn;

import static com.pelvidor.uszcn.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelvidor.Fragments.MyFragmentActivity;
import com.pelvidor.Fragments.OrderContentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Order lists, order detail with receipt, customs image. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * Passing null as the convert view makes the adapter build a fresh row, so rows can be checked
     * without the list being laid out.
     */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Every list screen here and in PackagesTest uses R.id.listview, so this one lookup serves
     * them all.
     */
    static ListView list(android.app.Activity a) {
        return (ListView) a.findViewById(R.id.listview);
    }

    @Test
    public void currentOrdersComeFromDashboardCache() throws Exception {
        MainActivity main = dashboard(DEMO_ID, DEMO_EMAIL, DEMO_PASSWORD);
        // The dashboard loads current orders in the background; the orders screen reads them from
        // the current user, so they must arrive first.
        await("orders", () -> app().getCurrentUser().getCurrentOrder() != null);
        OrderActivity orders = open(main, R.id.btnCurrentOrder, OrderActivity.class);
        ListView list = list(orders);
        // Read with no await: this list is filled from the orders already cached on the user, not
        // by a new request.
        assertEquals(2, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("CK900001", text(first, R.id.tvOrderNo));
        assertEquals("已发快递", text(first, R.id.tvLastStatus));
        assertEquals("维生素 鱼油", text(first, R.id.tvContent));
        // a row with custom_pic offers the customs image, one without hides the button
        assertEquals(View.VISIBLE, first.findViewById(R.id.btnView).getVisibility());
        assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.btnView).getVisibility());
        // Clicking the visible button starts the image viewer with the row's custom_pic URL in the
        // IMAGE_URL extra.
        first.findViewById(R.id.btnView).performClick();
        Intent image = next(orders);
        assertEquals("http://img.shipper.example/custom/900001.jpg", image.getStringExtra("IMAGE_URL"));
        CustomImageViewActivity viewer = launch(CustomImageViewActivity.class, image);
        WebView web = (WebView) viewer.findViewById(R.id.wvImage);
        // The viewer loads that URL directly into its WebView.
        assertEquals("http://img.shipper.example/custom/900001.jpg", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void allOrdersAreFetchedAndRowOpensDetail() throws Exception {
        MainActivity main = dashboard(DEMO_ID, DEMO_EMAIL, DEMO_PASSWORD);
        OrderActivity orders = open(main, R.id.btnAllOrder, OrderActivity.class);
        ListView list = list(orders);
        // Six rows are one header plus the five orders reported in the total, so the count of 6
        // marks the fetch as finished.
        await("all orders", () -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
        assertEquals("总共发生运单：5", text(orders, R.id.tvOrderTotal));
        // position 2 is the second order, past the header
        list.performItemClick(row(list, 2), 2, 0);
        // The detail intent carries the clicked order's id, state flag, order number and express
        // code as string extras.
        Intent detail = next(orders);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("900002", detail.getStringExtra("Cid"));
        assertEquals("DEPARTED", detail.getStringExtra("Stepflag"));
        assertEquals("CK900002", detail.getStringExtra("OrderNo"));
        assertEquals("EMS5550001JP", detail.getStringExtra("ExpressCode"));
        OrderDetailActivity page = launch(OrderDetailActivity.class, detail);
        // For this DEPARTED order the receipt button is gone; the EXPRESS_SENT order used below
        // shows it.
        assertEquals(View.GONE, page.findViewById(R.id.btnConfirm).getVisibility());

        // a reload that fails keeps the rows
        failing(() -> orders.onOptionsItemSelected(new RoboMenuItem(R.id.action_reload)));
        // Both the adapter and the ListView still count 6 after the failed reload.
        assertEquals(6, list.getAdapter().getCount());
        assertEquals(6, list.getCount());
    }

    /** Dashboard -> current orders -> the first row (CK900001, EXPRESS_SENT, SF1234567). */
    static ActivityController<OrderDetailActivity> detailOfFirstOrder() throws Exception {
        MainActivity main = dashboard(DEMO_ID, DEMO_EMAIL, DEMO_PASSWORD);
        await("orders", () -> app().getCurrentUser().getCurrentOrder() != null);
        OrderActivity orders = open(main, R.id.btnCurrentOrder, OrderActivity.class);
        // Position 0 is the first order here because, unlike the all-orders list, the
        // current-orders list has no header row.
        list(orders).performItemClick(row(list(orders), 0), 0, 0);
        // Returns the controller rather than the activity so callers can recreate or destroy the
        // screen.
        return Robolectric.buildActivity(OrderDetailActivity.class, next(orders)).setup();
    }

    /**
     * Polls until the pager has a child at index whose list has at least one row, then returns
     * that list's adapter. The one-element array lets the lambda pass the found list out, since a
     * lambda cannot assign a local. The index is a pager child, which exists only once the
     * ViewPager has created that page.
     */
    static ListAdapter pageList(ViewPager pager, int index) throws InterruptedException {
        ListView[] list = new ListView[1];
        await("page " + index, () -> {
            list[0] = pager.getChildCount() > index ? (ListView) pager.getChildAt(index).findViewById(R.id.listview) : null;
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() > 0;
        });
        return list[0].getAdapter();
    }

    @Test
    public void detailShowsItemsStepsAndTracking() throws Exception {
        OrderDetailActivity page = detailOfFirstOrder().get();
        assertEquals("CK900001", text(page, R.id.tvOrderId));
        assertEquals("SF1234567", text(page, R.id.tvExpressCode));
        ViewPager pager = (ViewPager) page.findViewById(R.id.pager);
        ListAdapter items = pageList(pager, 1);
        assertEquals(2, items.getCount());
        // The price reads as unit price times quantity, e.g. $12.5 for two.
        assertEquals("$12.5x2", text(items.getView(0, null, pager), R.id.tvPrice));
        assertEquals("保健品 - 维生素", text(items.getView(0, null, pager), R.id.tvClass));
        ListAdapter steps = pageList(pager, 2);
        assertEquals(3, steps.getCount());
        TextView firstStep = (TextView) steps.getView(0, null, pager).findViewById(R.id.tvProcessAction);
        assertEquals("已发快递", firstStep.getText().toString());
        // The first step is drawn red and later steps in 0xFF0099CC, so only the latest step
        // stands out.
        assertEquals(Color.RED, firstStep.getCurrentTextColor());
        assertEquals(0xFF0099CC, ((TextView) steps.getView(1, null, pager).findViewById(R.id.tvProcessAction))
                .getCurrentTextColor());
        // By default a ViewPager only builds the current page and its neighbours, so the fourth
        // child appears only after moving to page 2.
        pager.setCurrentItem(2);
        ListAdapter tracking = pageList(pager, 3);
        assertEquals(2, tracking.getCount());
        assertEquals("顺丰已揽件", text(tracking.getView(0, null, pager), R.id.tvProcessAction));
    }

    @Test
    public void detailPagesSurviveRecreationFailedRefreshAndLeaving() throws Exception {
        ActivityController<OrderDetailActivity> detail = detailOfFirstOrder();
        // Waiting for page 2 first ensures the pages are loaded before the screen is recreated.
        pageList((ViewPager) detail.get().findViewById(R.id.pager), 2);
        // the system recreates the screen: each page still knows its order
        detail.recreate();
        // Recreation builds a new activity and views, so the pager must be looked up again.
        ViewPager pager = (ViewPager) detail.get().findViewById(R.id.pager);
        ListAdapter items = pageList(pager, 1);
        assertEquals(2, items.getCount());
        assertEquals(3, pageList(pager, 2).getCount());
        // Taken from the recreated activity's fragment manager, so these are the restored pages.
        List<Fragment> pages = detail.get().getSupportFragmentManager().getFragments();
        for (Fragment page : pages) {
            if (page instanceof OrderContentFragment) {
                failing(((OrderContentFragment) page)::onRefresh);
            }
        }
        // The items adapter fetched after recreation keeps its two rows through the failed
        // refreshes.
        assertEquals(2, items.getCount());
        // refreshes answered after the screen has gone
        server(null);
        // Every fragment is cast to MyFragmentActivity, so every page in the pager is expected to
        // be of that type.
        for (Fragment page : pages) {
            ((MyFragmentActivity) page).onRefresh();
        }
        detail.pause().stop().destroy();
        // quietFor(500) leaves time for the late answers to land on the destroyed screen; the test
        // only passes if handling them does not throw.
        quietFor(500);
    }

    @Test
    public void confirmingReceiptSendsRatingsAndFinishesOrder() throws Exception {
        OrderDetailActivity page = detailOfFirstOrder().get();
        View confirm = page.findViewById(R.id.btnConfirm);
        // The EXPRESS_SENT order offers the receipt button.
        assertEquals(View.VISIBLE, confirm.getVisibility());
        confirm.performClick();
        // The confirm button opens a dialog with three rating bars and a comment field.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.rb_safe)).setRating(4);
        ((RatingBar) dialog.findViewById(R.id.rb_package)).setRating(3);
        ((RatingBar) dialog.findViewById(R.id.rb_speed)).setRating(5);
        ((EditText) dialog.findViewById(R.id.rateText)).setText("很快");
        dialog.findViewById(R.id.okButton).performClick();
        await("receipt", () -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()));
        // Success hides the receipt button and dismisses the dialog.
        assertEquals(View.GONE, confirm.getVisibility());
        assertFalse(dialog.isShowing());

        AtomicReference<JsonArray> all = new AtomicReference<>();
        User user = app().getCurrentUser();
        // Fetches the orders straight through Requestor, with a date range wide enough to include
        // everything, to see what the server stored. The callback ignores its error argument.
        Requestor.getDelivery(user.getUserId(), user.getPassWord(), "2010-01-01", "2099-01-01", "2",
                (e, json) -> all.set(json.getAsJsonArray("d")));
        await("orders", () -> all.get() != null);
        // The first entry of "d" is the order just confirmed.
        JsonObject order = all.get().get(0).getAsJsonObject();
        assertEquals("FINISHED", order.get("state_flag").getAsString());
        // Scores are stored as strings, in the order safe, package, speed: 4, 3 and 5.
        assertEquals("[\"4\",\"3\",\"5\"]", order.get("scores").toString());
        assertEquals("很快", order.get("comment").getAsString());

        // a second receipt of the same order is refused
        confirm.performClick();
        // Confirming the finished order again is refused by the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
        await("refusal", () -> "确认收货失败".equals(ShadowToast.getTextOfLatestToast()));
        // On refusal the dialog stays open.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
