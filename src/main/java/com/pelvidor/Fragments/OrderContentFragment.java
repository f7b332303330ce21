/*
 * Shows the products in one order as a pull-to-refresh list. The order id (Cid) comes from the
 * fragment arguments, and the current user comes from the sharedApp application object. Each load
 * calls Requestor.getProductList with the user's id, password and Cid. Its callback rebuilds mData
 * from the reply's "d" array, and fillListView attaches a fresh MyAdapter. The adapter formats the
 * name, category and price for each row and alternates the row backgrounds.
 */
package com.pelvidor.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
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
import com.pelvidor.uszcn.R;
import com.pelvidor.uszcn.Requestor;
import com.pelvidor.uszcn.User;
import com.pelvidor.uszcn.sharedApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderContentFragment extends MyFragmentActivity {


    private User user;
    private View view;
    private JsonArray contentList;
    /**
     * One map per product, with keys ProductName, ClassName, SonClassName, Price and Amount.
     * MyAdapter reads it by position.
     */
    private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
    private String Cid;
    private ListView listView;

    private ProgressDialog loadingDialog = null;

    /**
     * onCreateView reads "Cid" from the arguments, so this fragment needs the arguments that the
     * other constructor sets.
     */
    public OrderContentFragment() {
    }

    /**
     * Cid is passed on unchanged as the order id in the request. It is kept in the arguments, so a
     * fragment that the system recreates still has it.
     */
    public OrderContentFragment(String _Cid) {
        Bundle args = new Bundle();
        args.putString("Cid", _Cid);
        setArguments(args);
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {


        view = inflater.inflate(R.layout.activity_orders, container, false);
        Cid = getArguments().getString("Cid");

        // The user is read once here. Every later refresh sends that same user's credentials.
        sharedApp sharedApp = (sharedApp) getActivity().getApplicationContext();
        user= sharedApp.getCurrentUser();

        // The indicator is assigned before LoadData, which sets its visibility right away.
        fullscreen_loading_indicator=view.findViewById(R.id.fullscreen_loading_indicator);
        swipeRefreshLayout =  view.findViewById(R.id.swipe_container);
        listView =  view.findViewById(R.id.listview);

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        swipeRefreshLayout.setOnRefreshListener(this);


        try {
            // Only errors thrown while starting the request are caught here. Request failures
            // arrive in the callback as e.
            LoadData(true);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }


    @Override
    public void onRefresh() {
        // A pull-to-refresh reload keeps the full-screen indicator hidden, since the swipe layout
        // shows its own spinner.
        LoadData(false);
    }

    private void LoadData(boolean showindicator) {
        // 加载数据
        int visibility = showindicator ? View.VISIBLE : View.GONE;
        fullscreen_loading_indicator.setVisibility(visibility);

        Requestor.getProductList(  user.getUserId(), user.getPassWord(),Cid, new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject json) {
                // A fragment that has left its activity while the request ran has nothing to show.
                if (getActivity() == null) {
                    return;
                }


                // Both the swipe spinner and the full-screen indicator are cleared whether the
                // request failed or not.
                swipeRefreshLayout.setRefreshing(false);
                fullscreen_loading_indicator.setVisibility(View.GONE);

                if (e != null) {
                    Toast.makeText(getActivity(), "获取信息失败", Toast.LENGTH_SHORT)
                            .show();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                } else {
                    // If the reply has no "d" array, contentList is null. setData then catches the
                    // resulting exception and shows an empty list.
                    contentList = json.getAsJsonArray("d");
                    mData.clear();

                    setData();
                }
            }
        });
    }



    /**
     * Each element of contentList becomes a row. An element with a missing field, or a unit_price
     * that is not numeric, stops the loop. The rows parsed before it remain, and the list is still
     * filled.
     */
    private void setData() {
        try {
            for (int i = 0; i < contentList.size(); i++) {
                JsonObject order = contentList.get(i).getAsJsonObject();

                Map<String, Object> map = new HashMap<String, Object>();
                map.put("ProductName", order.get("name").getAsString());

                map.put("ClassName", order.get("catetroy_name").getAsString());

                map.put("SonClassName", order.get("sub_catetroy_name").getAsString());

                // Price is stored as a double, so a unit_price of "12" is shown as 12.0.
                map.put("Price", order.get("unit_price").getAsDouble());

                map.put("Amount", order.get("amount").getAsString());

                mData.add(map);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        fillListView();
    }

    // 填充ListView
    private void fillListView() {
        // A new adapter is attached on every load, and it reads mData through the fragment.
        MyAdapter adapter = new MyAdapter(getActivity());

        listView.setAdapter(adapter);
    }

    public class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        /**
         * Rows alternate between light grey and white.
         */
        private int[] colors = new int[] {0xFFE2E2E2,0xFFFFFFFF};// 两种颜色循环间隔

        public MyAdapter(Context context) {
            super();
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.ordercontent_item, null);

                holder.tvName = (TextView) convertView
                        .findViewById(R.id.tvName);

                holder.tvClass = (TextView) convertView.findViewById(R.id.tvClass);

                holder.tvPrice = (TextView) convertView
                        .findViewById(R.id.tvPrice);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Map<String, Object> map = mData.get(position);


            holder.tvName
                    .setText((String) map.get("ProductName"));
            holder.tvClass
                    .setText(map.get("ClassName")+" - "+ map.get("SonClassName"));
            holder.tvPrice
                    .setText("$"+map.get("Price")+"x"+map.get("Amount"));

            // The background is set on every call because recycled views keep their old color. For
            // example, position 0 is grey and position 1 is white.
            int colorPos = position % colors.length;
            convertView.setBackgroundColor(colors[colorPos]);

            return convertView;
        }
    }

    /**
     * Caches the three TextViews of one product row so that recycled rows skip findViewById.
     */
    public final class ViewHolder {
        public TextView tvName;
        public TextView tvClass;
        public TextView tvPrice;

    }
}
