/*
 * Lists a user's shipment orders and opens the detail screen for a tapped row. The "SHOW_ALL"
 * extra picks the mode: all orders get a header row and are fetched from the server, while current
 * orders are first shown from the list cached on the user object. Every answer clears mData,
 * flattens each JSON order into a string map through setData, and installs a fresh adapter that
 * reads mData directly. Swipe refresh and the reload menu item both run LoadData, and only the
 * fetch callback hides the spinners.
 */
package com.pelvidor.uszcn;

import android.annotation.SuppressLint;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderActivity extends MyActivity	
{	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_orders);
		fixStatusPadding();
		getActionBar().setDisplayHomeAsUpEnabled(true);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		fullscreen_loading_indicator = (LinearLayout) findViewById(R.id.fullscreen_loading_indicator);
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) 
			{
				// the header view occupies position 0 in the full list
		        if(showAll)
				{
					if(position==0)
					{
						return;
					}
					else
					{
						position--;
					}
				}
		        Log.i("YMD", "onListItemClick:"+String.valueOf(position));
        		Intent intent = new Intent(OrderActivity.this, OrderDetailActivity.class);
    			intent.putExtra("Cid", (String) mData.get(position).get("Cid"));
    			intent.putExtra("Stepflag", (String) mData.get(position).get("Stepflag"));
    			intent.putExtra("OrderNo",(String) mData.get(position).get("OrderNo"));
    			intent.putExtra("ExpressCode", (String) mData.get(position).get("ExpressCode"));
    			startActivity(intent);
			}        	
        });
		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
				android.R.color.holo_red_light, android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		swipeRefreshLayout.setOnRefreshListener(this);
		// The extra defaults to true, so an intent without it opens the all-orders mode.
		showAll = this.getIntent().getBooleanExtra("SHOW_ALL", true);
		if(showAll)
		{
		  getActionBar().setTitle(R.string.allorder);
		}
		else
		{
		  getActionBar().setTitle(R.string.currentorder);
		}
		sharedApp app = (sharedApp) getApplicationContext();
		user = app.getCurrentUser();	
		// Current-order mode makes no request here and shows only what the user object already
		// holds, until a refresh.
		if(!showAll)
		{			
			currentOrderList = user.getCurrentOrder();
			setData();			
		}
		else
		{
			// The header is added before any adapter is set, because setData installs the adapter
			// only after the data arrives.
			View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.order_header, null);
			listView.addHeaderView(view);
			try {
				LoadData(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
    public void onResume() {
       super.onResume();
       // The resume and pause calls are paired so the analytics session covers only the time the
       // screen is visible.
       MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
       super.onPause();
       MobclickAgent.onPause(this);
    }
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_reload, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		super.onOptionsItemSelected(item);
		int id = item.getItemId();
		if (id == R.id.action_reload) 
		{
			// A manual reload shows the full-screen indicator, while a swipe refresh relies on the
			// swipe spinner instead.
			LoadData(true);
		} 
		else if (id == android.R.id.home) 
		{
			finish();
		}
		// Returns true for every item, including ones not handled above.
		return true;
	}
	
	private void setData()
	{
		// The whole loop shares one try, so an order with a missing required field throws out of
		// it. Rows parsed before that order are kept, and the list is still filled.
		try {
			for(int i=0;i<currentOrderList.size();i++){	
	            JsonObject obj = currentOrderList.get(i).getAsJsonObject(); 
	            Map<String, Object> map = new HashMap<String, Object>();	
	            map.put("Cid",obj.get("id").getAsString()); // 出货单ID
	            map.put("Stepflag", obj.get("state_flag").getAsString());    //出货单流程ID
	            // The tracking number may come as a JSON array, which is stored as its JSON text,
	            // or as a plain value, which getAsString reads after the array cast throws.
	            try {	            	
	            	map.put("ExpressCode", obj.get("express_tracking_number").getAsJsonArray().toString());
				} catch (Exception e) {
					map.put("ExpressCode", obj.get("express_tracking_number").getAsString());					
				}
	            map.put("OrderNo", obj.get("outbound_code").getAsString());
	            map.put("LastStatus", obj.get("state_name").getAsString());  					            
	            // "name" is optional, and a missing or unreadable value becomes an empty string so
	            // the row still shows.
	            try {
	            	map.put("RukuNames", obj.get("name").getAsString());
				}				
				catch (Exception e0) {
					map.put("RukuNames", "");
				}
	            try {
	            	map.put("CustomPic", obj.get("custom_pic").getAsString());
				}
				catch (Exception e1) {
					map.put("CustomPic", "");
				}
	            map.put("warehouse_id", obj.get("warehouse_id").getAsString());
	            map.put("LastUpdate", obj.get("updated_at").getAsString());	
	            mData.add(map);
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
		fillListView();
		
	}
	
	/**
	 * This list is shared by setData, the adapter and the click handler. Indexes here follow
	 * mData, not list positions.
	 */
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	private void fillListView()
	{
		// A new adapter is created on every load instead of notifying the old one.
		MyAdapter adapter = new MyAdapter(this);
		listView.setAdapter(adapter);
	}
	
	@Override
	public void onRefresh() 
	{
		LoadData(false);
	}
	
	@SuppressLint("SimpleDateFormat")
	private void LoadData(boolean show_indicator)
	{
		fullscreen_loading_indicator.setVisibility(show_indicator? View.VISIBLE:View.GONE);			
		String StartDate="2010-01-01";
		SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		Calendar calendar = new GregorianCalendar(); 
		calendar.setTime(date);
		// The end date is tomorrow, so orders updated today fall inside the range. The calendar
		// rolls over month and year ends, so the last day of a month gives the first of the next.
		calendar.add(Calendar.DATE,1);
		date=calendar.getTime(); 
		String EndDate = dateformat1.format(date);			
		// The mode is sent as a fixed code, "2" for all orders and "0" otherwise.
		String ShowType = showAll?"2":"0";
		Requestor.getDelivery(user.getUserId(), user.getPassWord(),StartDate,EndDate,ShowType, new FutureCallback<JsonObject>() {
			
			@Override
			public void onCompleted(Exception e, JsonObject json) {
				// Both spinners are hidden first, so they stop whether the request succeeds or
				// fails.
				fullscreen_loading_indicator.setVisibility(View.GONE);
				swipeRefreshLayout.setRefreshing(false);
				if (e != null) 
				{
					Toast.makeText(OrderActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
				}
				else
				{
					currentOrderList = json.getAsJsonArray("d");
					if(!showAll)
					{
						// The refreshed current orders are saved back on the shared user, so the
						// next visit in this mode starts from them.
						user.setCurrentOrder(currentOrderList);
					}
					else
					{
						// The header's TextView is only found in all-orders mode because only that
						// mode adds the header.
						TextView tvTotalCount = (TextView) findViewById(R.id.tvOrderTotal);
						tvTotalCount.setText("总共发生运单："+String.valueOf(currentOrderList.size()));
					}					
					// Rows are cleared only when the new list arrives, so a failed request keeps
					// the rows shown and each response replaces, not adds to, the list.
					mData.clear();
					setData();		
				}
			}
		});
	}
	
	public class MyAdapter extends BaseAdapter 
    {  
        private LayoutInflater mInflater;  
        public MyAdapter(Context context){  
            this.mInflater = LayoutInflater.from(context);  
        }  
        public int getCount() 
        {            
            return mData.size();
        }  
        public Object getItem(int arg0) {              
            return null;  
        }  
        public long getItemId(int arg0) {  
            return 0;  
        }  
        public View getView(final int position, View convertView, ViewGroup parent) 
        {  
            ViewHolder holder = null;  
            // Row views are recycled. The ViewHolder stored as the tag avoids repeating the
            // findViewById lookups for a reused view.
            if (convertView == null)
            {  
                holder=new ViewHolder();    
                convertView = mInflater.inflate(R.layout.order_item, null);   
                holder.tvOrderNo = (TextView)convertView.findViewById(R.id.tvOrderNo);
                holder.tvLastStatus = (TextView)convertView.findViewById(R.id.tvLastStatus);
                holder.tvContent = (TextView)convertView.findViewById(R.id.tvContent);
                holder.tvLastUpdate = (TextView)convertView.findViewById(R.id.tvUpdateTime);
                holder.viewBtn = (Button)convertView.findViewById(R.id.btnView);
                holder.ivOrderWarehouse = (ImageView) convertView.findViewById(R.id.ivOrderWarehouse);
                convertView.setTag(holder);
                // The button is made non-focusable so that taps on the rest of the row still reach
                // the ListView's item click listener.
                holder.viewBtn.setFocusableInTouchMode(false);
                holder.viewBtn.setFocusable(false);
            }else {  
                holder = (ViewHolder)convertView.getTag();  
            }  
                 
            holder.tvOrderNo.setText((String)mData.get(position).get("OrderNo"));  
            holder.tvLastStatus.setText((String)mData.get(position).get("LastStatus"));
            holder.tvContent.setText((String)mData.get(position).get("RukuNames")); 
            holder.tvLastUpdate.setText((String)mData.get(position).get("LastUpdate")); 
            String warehouse_id = (String)mData.get(position).get("warehouse_id");
            // The warehouse id is matched against two fixed ids for the first two flags, and any
            // other id gets the third.
            if(warehouse_id.equals("855260799863758400")){
                holder.ivOrderWarehouse.setImageResource(R.drawable.usa);
            }else if(warehouse_id.equals("1157438631417009282")){
                holder.ivOrderWarehouse.setImageResource(R.drawable.nz);
            }else {
                holder.ivOrderWarehouse.setImageResource(R.drawable.japan);
            }
            String CustomPic = "";
            // The button is visible only when the row map holds a non-empty "CustomPic". INVISIBLE
            // keeps its space, so the row layout does not shift.
            if(mData.get(position).containsKey("CustomPic"))
            {
            	CustomPic = (String)mData.get(position).get("CustomPic");
            }
            if(CustomPic.length()>0)
            {
            	holder.viewBtn.setVisibility(View.VISIBLE);
            }
            else
            {
            	holder.viewBtn.setVisibility(View.INVISIBLE);
            }                
            // The listener is set again on every bind because a recycled view must open the image
            // for its current position, not the one it was built for.
            holder.viewBtn.setOnClickListener(new View.OnClickListener() 
            {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(OrderActivity.this, CustomImageViewActivity.class);
					intent.putExtra("IMAGE_URL", (String)mData.get(position).get("CustomPic"));
					startActivity(intent);
				} 
            });
        	return convertView;  
        } 
    }
    
    public final class ViewHolder{  
        public TextView tvOrderNo;  
        public TextView tvLastStatus;
        public TextView tvContent;
        public TextView tvLastUpdate;
        public Button viewBtn;
        public ImageView ivOrderWarehouse;
    } 
	/**
	 * showAll is set once in onCreate, and currentOrderList is replaced by each successful
	 * response.
	 */
	private ListView listView;
	private boolean showAll;
	private User user;	
	private JsonArray currentOrderList;	
	
}
