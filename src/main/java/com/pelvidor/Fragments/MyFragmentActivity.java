/*
 * Base fragment that holds the swipe layout and loading indicator its subclasses assign, and
 * provides an empty refresh listener they override.
 */
package com.pelvidor.Fragments;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.LinearLayout;

public class MyFragmentActivity extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener {

    public SwipeRefreshLayout swipeRefreshLayout;
    public LinearLayout fullscreen_loading_indicator;
    @Override
    public void onRefresh() {

    }
}
