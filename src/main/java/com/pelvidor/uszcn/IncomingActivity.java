/*
 * Shows the user's incoming packages in a list. The first data comes from the current user cached
 * on the application object. setData turns each JSON entry into a map in mData and binds a new
 * adapter. Pull-to-refresh and the reload menu item call LoadData, which fetches the list from the
 * server, stores it back on the user, then clears and rebuilds mData. Tapping a row opens the
 * tracking screen with that row's carrier name and tracking number.
 */
package com.pelvidor.uszcn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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

public class IncomingActivity extends MyActivity {

	private JsonArray incomingList;
	/**
	 * One map per package, with keys RuKuName, Express, ExpressCode and warehouse_id. List
	 * positions index straight into this list for both clicks and getView.
	 */
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	private ListView listView;
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orders);
		fixStatusPadding();
		
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle(R.string.incoming);
		this.setTitle(R.string.incoming);
		
		sharedApp app = (sharedApp) getApplicationContext();
		this.user = app.getCurrentUser();
		// The first list shown is the cached one; creating the activity makes no network call.
		incomingList = user.getIncomingPackage();

		// These two fields are assigned without being declared here, so they are inherited from
		// MyActivity; LoadData hides both when a request completes.
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		fullscreen_loading_indicator = (LinearLayout) findViewById(R.id.fullscreen_loading_indicator);
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				Intent detail = new Intent(IncomingActivity.this,
						incomingTrackingActivity.class);
				// Indexing mData by position is valid because the adapter reports mData.size() as
				// its count.
				detail.putExtra("Express",
						(String) mData.get(position).get("Express"));
				detail.putExtra("ExpressCode",
						(String) mData.get(position).get("ExpressCode"));
				startActivity(detail);
			}
		});

		// SwiperRefresh
		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
				android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		swipeRefreshLayout.setOnRefreshListener(this);

		setData();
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
		
		int id = item.getItemId();

		if (id == R.id.action_reload) {
			// Reload shows the full-screen indicator, while swipe refresh passes false because the
			// swipe layout already shows its own spinner.
			LoadData(true);
		} else if (id == android.R.id.home) {
			finish();
		}
		// Every item is reported as consumed, even when neither id matches.
		return true;
	}
	
	@Override
	public void onRefresh() {
		LoadData(false);	
	}

	private void setData() {
		// The try wraps the whole loop, so one bad entry stops it but keeps earlier rows. For
		// example, if entry 3 of 5 lacks "name", only 2 rows are shown, and the list is still
		// bound.
		try {
			for (int i = 0; i < incomingList.size(); i++) {
				JsonObject order = incomingList.get(i).getAsJsonObject();

				Map<String, Object> map = new HashMap<String, Object>();

				Log.i("YMD", "return result:" + order.toString());
				map.put("RuKuName", order.get("name").getAsString());
				map.put("Express", order.get("express_name").getAsString());
				map.put("ExpressCode", order.get("express_tracking_number")
						.getAsString());
				map.put("warehouse_id", order.get("warehouse_id").getAsString());
				mData.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A new adapter is bound on each call instead of notifying the existing one.
		fillListView();
	}

	private void fillListView() {
		MyAdapter adapter = new MyAdapter(this);
		listView.setAdapter(adapter);
	}

	public final class ViewHolder {
		public TextView tvIncomingName;
		public TextView tvIncomingCarrier;
		public ImageView ivIncomingWarehouse;
	}

	public class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return mData.size();
		}

		public Object getItem(int arg0) {
			// These stubs are harmless because the click listener reads mData by position and
			// never calls getItem or getItemId.
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are recycled: the child views are looked up once per inflated row and cached in
			// the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.incomingitem, null);
				holder.tvIncomingName = (TextView) convertView
						.findViewById(R.id.tvIncomingName);
				holder.tvIncomingCarrier = (TextView) convertView
						.findViewById(R.id.tvIncomingCarrier);
				holder.ivIncomingWarehouse = (ImageView) convertView
						.findViewById(R.id.ivIncomingWarehouse);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Map<String, Object> row = mData.get(position);
			Log.i("YMD", row.toString());
			holder.tvIncomingName.setText((String) row.get("RuKuName"));
			holder.tvIncomingCarrier.setText(row.get("Express") + " "
					+ row.get("ExpressCode"));

			String warehouse_id = (String) mData.get(position).get(
					"warehouse_id");

			// Warehouse ids are compared as exact strings. Any id other than these two, including
			// an unknown one, gets the japan drawable.
			if (warehouse_id.equals("855260799863758400")) {
				holder.ivIncomingWarehouse.setImageResource(R.drawable.usa);
			} else if (warehouse_id.equals("1157438631417009282")) {
				holder.ivIncomingWarehouse.setImageResource(R.drawable.nz);
			} else {
				holder.ivIncomingWarehouse.setImageResource(R.drawable.japan);
			}

			return convertView;
		}

	}
	
	// --Get Incoming InStock
	private void LoadData(boolean showindicator) {
		fullscreen_loading_indicator.setVisibility(showindicator ? View.VISIBLE : View.GONE);
		Requestor.getNoStockIn(user.getUserId(), user.getPassWord(),
				new FutureCallback<JsonObject>() {

					public void onCompleted(Exception e, JsonObject json) {	
						// Both spinners are stopped on every outcome, before the error is checked.
						swipeRefreshLayout.setRefreshing(false);
						fullscreen_loading_indicator.setVisibility(View.GONE);
						if (e != null) {
							Toast.makeText(IncomingActivity.this, "获取数据失败",
									Toast.LENGTH_SHORT).show();
						} else {
							JsonArray noStockInList = json
									.getAsJsonArray("d");

							// --Set Incoming PackageList
							IncomingActivity.this.user
									.setIncomingPackage(noStockInList);
							incomingList = noStockInList;
							// Clearing first matters because setData appends; without it, each
							// refresh would duplicate the old rows.
							mData.clear();
							setData();
						}
					}
				});
	}
}
