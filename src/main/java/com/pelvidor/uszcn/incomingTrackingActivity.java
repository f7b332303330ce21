/*
 * Lists tracking steps for an in-transit package whose express name and number arrive as intent
 * extras and show in a list header. Each load runs on start, on pull-to-refresh and from the
 * reload menu item. It asks Requestor.getExpressList for the steps, maps each step's "context" and
 * "time" into a row map, and sets a new SimpleAdapter over the rows.
 */
package com.pelvidor.uszcn;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 在途包裹的快递跟踪
 */
public class incomingTrackingActivity extends MyActivity {

	/**
	 * Cleared only after a successful reply, so a failed request leaves the previous rows on
	 * screen.
	 */
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	private ListView listView;
	private String express;
	private String expressCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orders);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle(R.string.packageTracking);
		fixStatusPadding();

		express = getIntent().getStringExtra("Express");
		expressCode = getIntent().getStringExtra("ExpressCode");

		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		fullscreen_loading_indicator = (LinearLayout) findViewById(R.id.fullscreen_loading_indicator);
		listView = (ListView) findViewById(R.id.listview);
		View header = LayoutInflater.from(this).inflate(R.layout.incoming_tracing_header, null);
		((TextView) header.findViewById(R.id.tvTracingIcon)).setText(express);
		((TextView) header.findViewById(R.id.tvTracingNo)).setText(expressCode);
		// The header is added before any adapter is set. ListView wraps the adapter to hold the
		// header, and getView still receives position 0 for the first step.
		listView.addHeaderView(header);

		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
				android.R.color.holo_red_light, android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		swipeRefreshLayout.setOnRefreshListener(this);
		LoadData(true);
	}

	@Override
	public void onRefresh() {
		LoadData(false);
	}

	private void LoadData(boolean showindicator) {
		// Pull-to-refresh passes false because the layout shows its own spinner; the first load
		// and the menu reload pass true.
		fullscreen_loading_indicator.setVisibility(showindicator ? View.VISIBLE : View.GONE);
		Requestor.getExpressList(express, expressCode, new FutureCallback<JsonObject>() {
			@Override
			public void onCompleted(Exception e, JsonObject json) {
				// Both spinners stop on every outcome, before the error check.
				swipeRefreshLayout.setRefreshing(false);
				fullscreen_loading_indicator.setVisibility(View.GONE);
				if (e != null) {
					Toast.makeText(incomingTrackingActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
					return;
				}
				// A missing "data" array throws inside the try and leaves the list empty. A step
				// without "context" or "time" ends the loop, and the rows read before it are kept.
				mData.clear();
				try {
					JsonArray steps = json.getAsJsonArray("data");
					for (int i = 0; i < steps.size(); i++) {
						JsonObject step = steps.get(i).getAsJsonObject();
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("StepName", step.get("context").getAsString());
						map.put("StepDate", step.get("time").getAsString());
						mData.add(map);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// 最新的一步标红
				listView.setAdapter(new SimpleAdapter(incomingTrackingActivity.this, mData, R.layout.process_item,
						new String[] { "StepDate", "StepName" }, new int[] { R.id.tvProcessTime, R.id.tvProcessAction }) {
					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						// super.getView binds "StepDate" to the time view and "StepName" to the
						// action view. The colour is then set on every row, because a recycled row
						// would otherwise stay red from position 0.
						View row = super.getView(position, convertView, parent);
						((TextView) row.findViewById(R.id.tvProcessAction)).setTextColor(position == 0 ? Color.RED
								: getResources().getColor(R.color.maincolor));
						return row;
					}
				});
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_reload, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		if (item.getItemId() == R.id.action_reload) {
			LoadData(true);
		} else if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return true;
	}
}
