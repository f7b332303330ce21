/*
 * Shows the signed-in user's balance history. onCreate, the reload menu item and pull-to-refresh
 * all call LoadData, which asks Requestor.getUserMoney for the records and, on success, stores the
 * "d" array and passes control to setData. setData turns each record into a row map in mData and
 * writes total and current-month spending into the header. fillListView then attaches a new
 * MyAdapter that reads mData directly, so the rows come from the latest successful response.
 */
package com.pelvidor.uszcn;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

public class MoneyActivity extends MyActivity implements SwipeRefreshLayout.OnRefreshListener{
	private JsonArray moneyList;
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	private User user;
	private ListView listView;
	/**
	 * Captured once when the activity is created; setData compares record months against this
	 * date, not against the time of each reload.
	 */
	private Date today=new Date();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orders);
		fixStatusPadding();
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle(R.string.moneyhistory);
		// Header holding tvOrderTotal, which setData later looks up through the activity's view
		// tree once the header is attached to the list.
		View convertView=LayoutInflater.from(getApplicationContext()).inflate(R.layout.order_header, null);
		sharedApp app = (sharedApp)getApplicationContext();
		user=app.getCurrentUser();
		swipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.swipe_container);
		fullscreen_loading_indicator=(LinearLayout)findViewById(R.id.fullscreen_loading_indicator);
		listView=(ListView) findViewById(R.id.listview);
		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
		swipeRefreshLayout.setOnRefreshListener(this);
		// The header is added before any adapter is set, which older ListView versions require.
		listView.addHeaderView(convertView);
        try {
			LoadData(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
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
        // Returns true for every item, so the selection always counts as handled.
        super.onOptionsItemSelected(item);
        int id = item.getItemId();
        if (id == R.id.action_reload) {
        	LoadData(true);
        }else if(id==android.R.id.home) {
        	finish();
        }
        return true;
    }
    
	@Override
	public void onRefresh() {
		// Pull-to-refresh passes false because the swipe spinner already shows progress.
		LoadData(false);
	}
	
	private void LoadData(boolean showindicator)
	{
		fullscreen_loading_indicator.setVisibility(showindicator?View.VISIBLE:View.GONE);
		Requestor.getUserMoney(user.getUserId(), user.getPassWord(), new FutureCallback<JsonObject>() {
			@Override
			public void onCompleted(Exception e, JsonObject json) {
				// Both indicators are hidden whether the request failed or succeeded.
				swipeRefreshLayout.setRefreshing(false);
				fullscreen_loading_indicator.setVisibility(View.GONE);
				if(e!=null)
				{
					Toast.makeText(MoneyActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
				}else{
					moneyList=json.get("d").getAsJsonArray();
					// Cleared only when new rows arrive, so setData appends to an empty list and a
					// failed reload keeps the rows the list shows.
					mData.clear();
					setData();
				}
			}
		});		
	}
	
	private void setData()
	{
		// A missing field or wrong type in any record jumps to the catch below, keeping the rows
		// built so far and leaving the header text unchanged.
		try {
			double totalPayed=0;
			double totalPayedThisMonth=0;
			for(int i=0;i<moneyList.size();i++)
			{
				JsonObject order=moneyList.get(i).getAsJsonObject();
				Map<String, Object> map = new HashMap<String, Object>();
				// Only invoice_type 1 is shown as income with "+"; every other value is shown with
				// "-", and only 0 counts toward the totals.
				int isAdd=order.get("invoice_type").getAsInt();
				double ChangeValue=order.get("total").getAsDouble();
				// a negative total counts as spending, shown with its absolute value
				if(ChangeValue < 0){
					isAdd = 0;
					ChangeValue = -ChangeValue;
				}
				String createDate=order.get("created_at").getAsString();
				if(isAdd==0)
				{
					totalPayed+=ChangeValue;
					// Dates must match this pattern; an unparsable date still counts toward
					// totalPayed but not toward the month total.
					SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					try {
						Date cd=df.parse(createDate);
						int month=cd.getMonth();
						// Both the year offset and the zero-based month must match today's for the
						// record to count toward this month.
						if(cd.getYear()==today.getYear()&&month==today.getMonth())
						{
							totalPayedThisMonth+=ChangeValue;
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
					
				}
				map.put("CreatDate", createDate);
				map.put("Memo", order.get("memo").getAsString());
				map.put("ChangeValue", ChangeValue);
				map.put("IsAdd", isAdd);
				mData.add(map);
			}
	        // Rounds to cents, for example 12.3456 becomes 1234.56, rounds to 1235 and gives
	        // 12.35.
	        totalPayed=Math.round(totalPayed*100)/100.0;
	        totalPayedThisMonth=Math.round(totalPayedThisMonth*100)/100.0;
			TextView tvTotalCount=(TextView)findViewById(R.id.tvOrderTotal);
			tvTotalCount.setText("总计消费"+String.valueOf(totalPayed)+"元\n本月消费"+String.valueOf(totalPayedThisMonth)+"元");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Runs even after an exception, so any rows parsed before the failure are still shown.
		fillListView();
	}
	
	private void fillListView()
	{
		// A new adapter is created on every load instead of notifying the existing one.
		MyAdapter adapter = new MyAdapter(this); 
		listView.setAdapter(adapter);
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
			// Recycled rows reuse the ViewHolder stored in the tag, which avoids repeating the
			// findViewById lookups.
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.money_item, null);
				holder.tvCreatDate = (TextView) convertView.findViewById(R.id.tvCreatDate);
				holder.tvMemo = (TextView) convertView.findViewById(R.id.tvMemo);
				holder.tvChangeValue = (TextView) convertView.findViewById(R.id.tvChangeValue);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Map<String, Object>  rowMap=mData.get(position);
			// setData stored a boxed Integer, which this cast unboxes.
			int isAdd=(int)rowMap.get("IsAdd");
		    // ChangeValue is a double, so a value of 12.5 is shown as "-12.5" or "+12.5".
		    holder.tvChangeValue.setText((isAdd==1?"+":"-")+String.valueOf(rowMap.get("ChangeValue")));
		    if(isAdd==1)
		    {
		    	holder.tvChangeValue.setTextColor(Color.RED);
		    }else{
		    	holder.tvChangeValue.setTextColor(Color.BLUE);
		    }
		    holder.tvMemo.setText((String)rowMap.get("Memo"));
		    holder.tvCreatDate.setText((String)rowMap.get("CreatDate"));
			return convertView;
		}

	}

	public final class ViewHolder {
		public TextView tvCreatDate;
		public TextView tvMemo;
		public TextView tvChangeValue;
	}	
	
}
