/*
 * Shows the transaction history of one order as a pull-to-refresh list. The order id (Cid) comes
 * from the fragment arguments, and the current user comes from the sharedApp application object.
 * Each load calls Requestor.getTrance with the user's id, password and Cid. Its callback rebuilds
 * mData from the reply's "d" array, and fillListView attaches a fresh MyAdapter. The adapter shows
 * each step with its date and paints the first step red.
 */
package com.pelvidor.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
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

public class OrderProcessFragment extends MyFragmentActivity {


    private User user;
    private View view;
    private JsonArray processList;
    /**
     * One map per step, with keys StepName and StepDate. MyAdapter reads it by position.
     */
    private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
    private String Cid;
    private ListView listView;

    private ProgressDialog loadingDialog = null;

    /**
     * onCreateView reads "Cid" from the arguments, so this fragment needs the arguments that the
     * other constructor sets.
     */
    public OrderProcessFragment() {
    }

    // Cid is kept in the arguments, so a fragment that the system recreates still has it.
    public OrderProcessFragment(String _Cid) {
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

        sharedApp sharedApp = (sharedApp) getActivity().getApplicationContext();
        // The user is read once here. Every later refresh sends that same user's credentials.
        user= sharedApp.getCurrentUser();

        swipeRefreshLayout =  view.findViewById(R.id.swipe_container);
        listView =  view.findViewById(R.id.listview);

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        swipeRefreshLayout.setOnRefreshListener(this);

        // The indicator is assigned just before LoadData, which sets its visibility at once.
        fullscreen_loading_indicator=view.findViewById(R.id.fullscreen_loading_indicator);

        try {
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
        int visibility = showindicator ?  View.VISIBLE :  View.GONE;
        fullscreen_loading_indicator.setVisibility(visibility);

        Requestor.getTrance(  user.getUserId(), user.getPassWord(),Cid, new FutureCallback<JsonObject>() {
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
                    // If the reply has no "d" array, processList is null. setData then catches the
                    // exception and shows an empty list.
                    processList = json.getAsJsonArray("d");
                    mData.clear();

                    setData();
                }
            }
        });
    }



    /**
     * Each element becomes a row, with "transaction_type" as the step text and "created_at" as its
     * date. An element with a missing field stops the loop, but the earlier rows stay and the list
     * is still filled.
     */
    private void setData() {
        try {
            for (int i = 0; i < processList.size(); i++) {
                JsonObject order = processList.get(i).getAsJsonObject();

                Map<String, Object> map = new HashMap<String, Object>();
                map.put("StepName", order.get("transaction_type").getAsString());

                map.put("StepDate", order.get("created_at").getAsString());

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

                convertView = mInflater.inflate(R.layout.process_item, null);

                holder.tvProcessTime = (TextView) convertView
                        .findViewById(R.id.tvProcessTime);
                holder.tvProcessAction = (TextView) convertView
                        .findViewById(R.id.tvProcessAction);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Map<String, Object> map = mData.get(position);


            holder.tvProcessTime
                    .setText((String) map.get("StepDate"));
            holder.tvProcessAction
                    .setText((String) map.get("StepName"));

            // The first row is red. The else branch resets recycled views that may have been red
            // before.
            if (position == 0) {

                holder.tvProcessAction.setTextColor(Color.RED);
            } else
                holder.tvProcessAction.setTextColor(getResources()
                        .getColor(R.color.maincolor));

            return convertView;
        }
    }

    /**
     * Caches the two TextViews of one row so that recycled rows skip findViewById.
     */
    public final class ViewHolder {
        public TextView tvProcessTime;
        public TextView tvProcessAction;

    }
}
