/*
 * Shows the user's notices as a paged list. LoadData asks Requestor.getUserNotices for page
 * currentPage of pageSize rows; its callback clears isLoading, records total_page and passes the
 * rows to setData, which appends them to mData and redraws. A scroll that comes to rest on the
 * last row asks for the next page; swipe-to-refresh and the reload menu item both clear the list
 * and restart at page 1. Tapping a row marks it read in mData, fetches the full notice and opens
 * showMessageActivity with its title and body.
 */
package com.pelvidor.uszcn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class myMessageActivity extends MyActivity {
	private ListView listView;

	private User user;

	/**
	 * Each row is a map with keys id (String), name, is_read (Boolean) and created_at; setData
	 * appends to it and reload clears it.
	 */
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();

	/**
	 * One-based number of the page last asked for; it is advanced before the request for the next
	 * page is made.
	 */
	private int currentPage = 1;
	private int pageSize = 20;

	/**
	 * Stays 0 until the first successful response, so the scroll listener cannot ask for more
	 * pages before total_page is known.
	 */
	private int totalPage = 0;
	/**
	 * True while a page request is outstanding, so a second scroll to the end does not start
	 * another request.
	 */
	private boolean isLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orders);
		fixStatusPadding();
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle(R.string.myMessage);
		setTitle(R.string.myMessage);

		sharedApp app = (sharedApp) getApplicationContext();

		user = app.getCurrentUser();

		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);

		fullscreen_loading_indicator = (LinearLayout) findViewById(R.id.fullscreen_loading_indicator);

		listView = (ListView) findViewById(R.id.listview);

		// The adapter must be set before any load, because setData and reload cast
		// listView.getAdapter() to BaseAdapter.
		fillListView();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
				// The read flag is changed only in mData and the adapter redrawn, so the row loses
				// its red dot and bold text before the detail request returns.
				mData.get(position).remove("is_read");
				mData.get(position).put("is_read", true);
				BaseAdapter ba = (BaseAdapter) listView.getAdapter();
				ba.notifyDataSetChanged();						
				LoadContent(position);
			}
			
			private void LoadContent(int position)
			{
				String id = (String) mData.get(position).get("id");
				// The full-screen indicator covers the list until the detail arrives; the callback
				// hides it on success and on failure alike.
				fullscreen_loading_indicator.setVisibility(View.VISIBLE);
				Requestor.getUserNotice(user.getUserId(), user.getPassWord(), id,
						new FutureCallback<JsonObject>() {
							@Override
							public void onCompleted(Exception e, JsonObject json) {
								fullscreen_loading_indicator.setVisibility(View.GONE);
								if (e != null) {
									Toast.makeText(myMessageActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
									return;
								}
								// The "d" object must hold "name" and "body" strings, which become
								// the title and content extras.
								JsonObject message = json.get("d").getAsJsonObject();
								
								Intent detail = new Intent(myMessageActivity.this,showMessageActivity.class);
								String title = message.get("name").getAsString();
								String content = message.get("body").getAsString();
								detail.putExtra("title", title);
								detail.putExtra("content", content);
								myMessageActivity.this.startActivity(detail);
						}
					});
			}
		});
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastItemIndex;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // lastItemIndex is one past the last visible position: with first row 10 and 10
                // rows visible it is 20, which equals mData.size() once 20 rows are loaded and the
                // bottom row is on screen.
                lastItemIndex = firstVisibleItem + visibleItemCount;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (lastItemIndex == mData.size()) {
                    	Log.i("YMD","onScrollStateChanged");
                    	// With totalPage 3, pages 2 and 3 are asked for on two separate scrolls to
                    	// the end; once currentPage reaches 3, nothing more is requested.
                    	if (!isLoading && currentPage<totalPage){
	                    	currentPage++;
	                    	LoadData(true);            		
                    	}
                    }
                }
            }
        });
		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		// The activity itself handles the pull gesture through onRefresh.
		swipeRefreshLayout.setOnRefreshListener(this);
		
		try{
			LoadData(true);
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void onRefresh()
	{
		// No full-screen indicator is shown here because the swipe spinner already shows progress.
		reload(false);
	}

	// 从第一页重新加载
	private void reload(boolean showindicator)
	{
		// The list is emptied and redrawn before the request, so old rows vanish at once and page
		// 1 is asked for again.
		mData.clear();
		currentPage = 1;
		((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
		LoadData(showindicator);
	}

	private void LoadData(boolean showindicator)
	{
		// Set before the request and cleared first thing in the callback, on both success and
		// failure.
		isLoading = true;
		fullscreen_loading_indicator.setVisibility(showindicator?View.VISIBLE:View.GONE);
		Requestor.getUserNotices(user.getUserId(), user.getPassWord(), currentPage, pageSize,
				new FutureCallback<JsonObject>() {
			@Override
			public void onCompleted(Exception e, JsonObject json) {
				isLoading = false;
				// Stops the swipe spinner whether this load was started by a swipe, a scroll or
				// the menu.
				swipeRefreshLayout.setRefreshing(false);
				fullscreen_loading_indicator.setVisibility(View.GONE);
				if (e != null) {
					Toast.makeText(myMessageActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
					// a next page that failed is asked for again on the next scroll to the end
					if (currentPage > 1) currentPage--;
					return;
				}
				JsonObject messages = json.getAsJsonObject("d");
	
				JsonObject options = messages.get("options").getAsJsonObject();
	
				// total_page is read again on every successful page, so a changed total takes
				// effect at the next scroll check.
				totalPage = options.get("total_page").getAsInt();
	
				JsonArray messageList = messages.get("results").getAsJsonArray();
	
				setData(messageList);
	
			}
		});						
	}

	/**
	 * Every entry must have id, name, is_read and created_at. A missing field throws and is
	 * caught: rows added before the bad entry stay in mData, but the adapter is not notified for
	 * that batch.
	 */
	private void setData(JsonArray mymessageList) {
		try {
			for (int i = 0; i < mymessageList.size(); i++) {
				JsonObject order = mymessageList.get(i).getAsJsonObject();
				Map<String, Object> map = new HashMap<String, Object>();

				String id = order.get("id").getAsString();
				String name = order.get("name").getAsString();											
				boolean is_read = order.get("is_read").getAsBoolean();
				String created_at = order.get("created_at").getAsString();
				map.put("id", id);
				map.put("name", name);
				map.put("is_read", is_read);
				map.put("created_at", created_at);
				mData.add(map);
			}
			BaseAdapter ba = (BaseAdapter) listView.getAdapter();
			ba.notifyDataSetChanged();			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void fillListView() {
		MyAdapter adapter = new MyAdapter(myMessageActivity.this);
		listView.setAdapter(adapter);
	}
	
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {

			// The row count comes straight from mData; getItem and getItemId return fixed values,
			// so the click handler reads mData by position instead.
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
			// A new row view is inflated only when none is given for reuse; its child views are
			// cached in a ViewHolder kept in the tag.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = mInflater.inflate(R.layout.message_item, null);

				holder.tvMessageName = (TextView) convertView.findViewById(R.id.tvMessageName);
				
				holder.reddot = convertView.findViewById(R.id.vUnReaded);
				
				holder.tvMessageTime = (TextView) convertView.findViewById(R.id.tvMessageTime);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Map<String, Object> row = mData.get(position);	
			
			// The cast needs a Boolean under is_read, which both setData and the click handler
			// store.
			boolean is_read = (Boolean)row.get("is_read");
			holder.tvMessageName.setText((String)row.get("name"));
			
			holder.reddot.setVisibility(is_read?View.GONE:View.VISIBLE);
			
			TextPaint tp = holder.tvMessageName.getPaint(); 
	        // Fake bold is set both on and off because row views are reused, and a read row must
	        // not keep the bold from an unread one.
	        tp.setFakeBoldText(!is_read);
			
			holder.tvMessageTime.setText((String)row.get("created_at"));

			return convertView;
		}
	}
	
	public final class ViewHolder {

		public TextView tvMessageName;
		public View reddot;
		public TextView tvMessageTime;

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_reload, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		int itemId = item.getItemId();
		if (itemId == R.id.action_reload) {
			// The menu reload shows the full-screen indicator, unlike a swipe refresh.
			reload(true);
		} else if (itemId == android.R.id.home) {
			finish();
		}
		return true;
	}
}
