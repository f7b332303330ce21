/*
 * Lists the user's stored packages. onCreate first renders the list cached on User through
 * getMyPackage, without making a request. The reload menu item and pull-to-refresh call LoadData,
 * which fetches the inventory with Requestor.getInventory, writes the "d" array back to User with
 * setMyPackage and re-runs setData. setData copies each package's fields into row maps in mData,
 * and fillListView attaches a new MyAdapter. getView shows a warehouse flag and the days since
 * received_at, turning the badge red when the free-storage allowance is exceeded.
 */
package com.pelvidor.uszcn;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPackageActivity extends MyActivity  {
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	private JsonArray myPackageList;
	private User user;
	private ListView listView;
	/**
	 * Pattern for received_at, which differs from the dash-separated one MoneyActivity parses;
	 * this one instance is shared by every getView call.
	 */
	private SimpleDateFormat m_simpledateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");  
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orders);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle(R.string.mypackage);
		fixStatusPadding();
		sharedApp app = (sharedApp)getApplicationContext();
		user=app.getCurrentUser();
		// If this cached list is null, the size call in setData throws inside its try, and the
		// screen shows an empty list until a reload.
		myPackageList=user.getMyPackage();
		swipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.swipe_container);
		fullscreen_loading_indicator=(LinearLayout)findViewById(R.id.fullscreen_loading_indicator);
		listView=(ListView) findViewById(R.id.listview);
		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
		swipeRefreshLayout.setOnRefreshListener(this);
		// The first display uses only the cached data; the network is queried only through
		// LoadData.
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
    
    
    /**
     * Integer division truncates toward zero, so 47 hours gives 1 day; the result is negative when
     * date2 is earlier than date1.
     */
    private long getDateDiff(Date date1, Date date2) {  
        long diff = date2.getTime() - date1.getTime();    
        long day = diff/1000/60/60/24;  
        return day;  
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        int id = item.getItemId();
        if (id == R.id.action_reload) {
        	LoadData(true);
        }
        else if(id==android.R.id.home) {
        	finish();
        }
        return true;
    }
	
	private void setData()
	{
		try {
			// Each field is read with getAsString; a missing one throws, is caught below, and
			// leaves the rows built so far.
			for(int i=0;i<myPackageList.size();i++)
			{
				JsonObject order=myPackageList.get(i).getAsJsonObject();
			    // Logs the raw JSON of every package.
			    Log.i("YMD", "return result:"+order.toString());
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("RuKuName", order.get("name").getAsString());
				map.put("Express", order.get("express_name").getAsString());
				map.put("ExpressCode", order.get("express_tracking_number").getAsString());
				map.put("RukuDate", order.get("received_at").getAsString());
				map.put("Weight", order.get("weight").getAsString());
				map.put("RukuCode", order.get("inbound_code").getAsString());
				// Kept as a string because getView matches it with equals against fixed ids.
				map.put("warehouse_id", order.get("warehouse_id").getAsString());
				Log.i("YMD", "setData OK");
				mData.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even after an exception, so a partial list is still attached.
		fillListView();
	}
	
	private void fillListView() {
		MyAdapter adapter = new MyAdapter(this); 
		listView.setAdapter(adapter);
	}
	
	@Override
	public void onRefresh() {
		LoadData(false);
	}

	private void LoadData(boolean showindicator)
	{
		fullscreen_loading_indicator.setVisibility(showindicator?View.VISIBLE:View.GONE);
		Requestor.getInventory( user.getUserId(), user.getPassWord(), new FutureCallback<JsonObject>() {
			@Override
			public void onCompleted(Exception e, JsonObject json) {
				swipeRefreshLayout.setRefreshing(false);
				fullscreen_loading_indicator.setVisibility(View.GONE);
				if(e!=null)
				{
					Toast.makeText(MyPackageActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
				}else{
					JsonArray inventoryList=json.getAsJsonArray("d");
					// The cache on User is updated before setData, so the cache and this screen
					// hold the same array.
					user.setMyPackage(inventoryList);
					myPackageList=inventoryList;
					// Cleared here so setData rebuilds the list from the new array alone.
					mData.clear();
					setData();
				}
			}
		});		
	}
	
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Recycled rows reuse the ViewHolder stored in the tag.
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.package_item, null);
				holder.tvOrderNo = (TextView) convertView.findViewById(R.id.tvRukuCode);
				holder.tvPackageName = (TextView) convertView.findViewById(R.id.tvPackageName);
				holder.tvCarrier = (TextView) convertView.findViewById(R.id.tvPackageCarrier);
				holder.tvWeight = (TextView) convertView.findViewById(R.id.tvPackageWeight);
				holder.tvDateTime = (TextView) convertView.findViewById(R.id.tvPackageDate);
				holder.tvDayCount = (TextView) convertView.findViewById(R.id.tvPackageDaysCount);
				holder.ivPackageWarehouse=(ImageView) convertView.findViewById(R.id.ivPackageWarehouse);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Map<String, Object>  rowMap=mData.get(position);
			holder.tvOrderNo.setText((String) rowMap.get("RukuCode"));
			holder.tvPackageName.setText((String) rowMap.get("RuKuName"));
			holder.tvCarrier.setText(rowMap.get("Express")+" "+rowMap.get("ExpressCode"));
			// Weight is shown exactly as the server's string, followed by " KG".
			holder.tvWeight.setText("重量："+rowMap.get("Weight")+" KG");
			holder.tvDateTime.setText((String) rowMap.get("RukuDate"));
			// warehouse flag by warehouse id; anything else shows the Japan flag
			String warehouse_id=(String)mData.get(position).get("warehouse_id");
			if(warehouse_id.equals("855260799863758400")){
				holder.ivPackageWarehouse.setImageResource(R.drawable.usa);
			}else if(warehouse_id.equals("1157438631417009282")){
				holder.ivPackageWarehouse.setImageResource(R.drawable.nz);
			}else
			{
			holder.ivPackageWarehouse.setImageResource(R.drawable.japan);	
			}
			
			 try {
					Date date2=m_simpledateformat.parse((String) rowMap.get("RukuDate"));
					Date date1=new Date();
					// The receipt date goes first and now goes second, so the result counts whole
					// days elapsed since receipt.
					long datediff=getDateDiff(date2,date1);
					// VIP users get 20 free days and others 15; a non-VIP package at 16 days turns
					// red, while one at exactly 15 stays blue.
					int rentFreeDays=user.getIsVip()?20:15;
					if(datediff>rentFreeDays)
					{
						holder.tvDayCount.setBackgroundColor(Color.parseColor("#FF0000"));
						
					}
					else
					{
						holder.tvDayCount.setBackgroundColor(Color.parseColor("#0099CC"));	
					}
					// Shown as, for example, "+16天" for 16 elapsed days.
					holder.tvDayCount.setText("+"+String.valueOf(datediff)+"天");
				} catch (ParseException e) {
					e.printStackTrace();
				}
			return convertView;
		}

	}

	public final class ViewHolder {
		public TextView tvOrderNo;
		public TextView tvPackageName;
	    public TextView tvCarrier;
	    public TextView tvDateTime;
	    public TextView tvDayCount;
	    public TextView tvWeight;
	    public ImageView ivPackageWarehouse;
	}
	
}
