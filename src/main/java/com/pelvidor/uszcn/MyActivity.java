/*
 * Base activity whose refresh layout and loading indicator fields are bound by subclasses;
 * onRefresh does nothing until overridden.
 */
package com.pelvidor.uszcn;

import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.LinearLayout;

/**
 * 各页面的基类：下拉刷新和全屏加载指示器，状态栏颜色
 */
public class MyActivity extends FragmentActivity implements SwipeRefreshLayout.OnRefreshListener {

	public SwipeRefreshLayout swipeRefreshLayout;
	public LinearLayout fullscreen_loading_indicator;

	// 状态栏着色；操作栏已让内容处在状态栏之下
	public void fixStatusPadding() {
		// Older versions keep the default bar colour, since setStatusBarColor exists only from API
		// 21.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setStatusBarColor(getResources().getColor(R.color.statusbar_bg));
		}
	}

	@Override
	public void onRefresh() {

	}
}
