/*
 * Shows the tracking steps for one courier express code in a pull-to-refresh list. The constructor
 * stores the code in the fragment arguments. onCreateView strips the quotes, splits the code into
 * a carrier name and a tracking number, wires the swipe layout, and starts the first load with the
 * full-screen indicator. Each load asks Requestor for the steps, and its callback rebuilds mData
 * from the reply's "data" array. fillListView then attaches a fresh MyAdapter, which reads mData
 * directly and paints the first row red.
 */
package com.pelvidor.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KuaidiListFragment extends MyFragmentActivity {

    private View view;
    private JsonArray processList;
    /**
     * One map per step, with keys StepName and StepDate. It is shared with MyAdapter, which reads
     * it by position on every getView call.
     */
    private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();// 存放从服务器获取到的json数据
    private ListView listView;

    private ProgressDialog loadingDialog = null;
    private String kuaidiName;
    private String kuaidiCode;
    /**
     * Holds the code with its quotes removed. It stays empty until onCreateView reads the
     * arguments.
     */
    String expressCode = "";

    /**
     * onCreateView reads "expressCode" from the arguments, so this fragment needs the arguments
     * that the other constructor sets.
     */
    public KuaidiListFragment() {
    }

    /**
     * The code may arrive wrapped in double quotes; they are stripped in onCreateView, not here.
     * It is kept in the arguments, so a fragment that the system recreates still has it.
     */
    public KuaidiListFragment(String _expresscode) {

        Log.e("YMD",_expresscode);
        Bundle args = new Bundle();
        args.putString("expressCode", _expresscode);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {


        view = inflater.inflate(R.layout.activity_orders, container, false);

        // Quotes are removed everywhere in the string, not only at the ends, e.g. "\"SF1234\""
        // becomes SF1234.
        expressCode = getArguments().getString("expressCode").replaceAll("\"","");

        // A code ending in JP is passed whole as an EMS number, e.g. "EE123456789JP" gives name
        // EMS and the same string as the code. This test runs before the EMS prefix test, so
        // "EMS...JP" also lands here.
        if (expressCode.endsWith("JP")){
            kuaidiName="EMS";
            kuaidiCode = expressCode;
        }
        else if (expressCode.startsWith("EMS")){
            // The first three characters are the carrier, e.g. "EMS123" gives name EMS and code
            // 123.
            kuaidiName = expressCode.substring(0,3);
            kuaidiCode = expressCode.substring(3);
        }

        else {
            // Otherwise the first two characters name the carrier, e.g. "SF1234" gives SF and
            // 1234. A code shorter than two characters makes substring throw here.
            kuaidiName = expressCode.substring(0,2);
            kuaidiCode = expressCode.substring(2);
        }

        // Only the number is trimmed, so "SF 1234" still yields 1234.
        kuaidiCode = kuaidiCode.trim();




        Log.i("YMD",kuaidiName+":"+kuaidiCode);

        // These fields are inherited from MyFragmentActivity and must be assigned before LoadData,
        // which reads the indicator.
        swipeRefreshLayout =  view.findViewById(R.id.swipe_container);
        listView =  view.findViewById(R.id.listview);
        fullscreen_loading_indicator=view.findViewById(R.id.fullscreen_loading_indicator);


        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // The pull gesture calls onRefresh, which reloads without the full-screen indicator.
        swipeRefreshLayout.setOnRefreshListener(this);


        // Only errors thrown while starting the request are caught here. Request failures arrive
        // later in the callback as e.
        try {
            LoadData(true);

        } catch (Exception e) {
            e.printStackTrace();
        }


        return view;
    }


    @Override
    public void onRefresh() {
        // The swipe layout already shows its own spinner, so the full-screen indicator is set to
        // GONE for this load.
        LoadData(false);
    }

    /**
     * Empties the list only when the new steps arrive, so a failed request keeps the old rows.
     */
    private void LoadData(boolean showindicator) {
        // 加载数据
        int visibility = showindicator ?  View.VISIBLE :  View.GONE;
        fullscreen_loading_indicator.setVisibility(visibility);

        Requestor.getKuaidiProcessList(kuaidiName, kuaidiCode, new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject json) {
                // A fragment that has left its activity while the request ran has nothing to show.
                if (getActivity() == null) {
                    return;
                }
                // Both the swipe spinner and the full-screen indicator are cleared on failure as
                // well as on success.
                swipeRefreshLayout.setRefreshing(false);
                fullscreen_loading_indicator.setVisibility(View.GONE);

                if (e != null) {
                    Toast.makeText(getActivity(), "获取信息失败", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // If the reply has no "data" array, processList is null. setData then catches
                    // the NullPointerException and shows an empty list.
                    processList = json.getAsJsonArray("data");
                    mData.clear();
                    setData();
                }
            }
        });
    }



    /**
     * Each element of processList becomes a row, with "context" as the step text and "time" as its
     * date. An element with a missing field stops the loop. The rows parsed before it are kept,
     * and the list is still filled.
     */
    private void setData() {
        try {
            for (int i = 0; i < processList.size(); i++) {
                JsonObject order = processList.get(i).getAsJsonObject();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("StepName", order.get("context").getAsString());
                map.put("StepDate", order.get("time").getAsString());
                mData.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        fillListView();
    }

    // 填充ListView
    private void fillListView() {
        // A new adapter is attached on every load instead of notifying the old one. Either way the
        // rows come from mData.
        MyAdapter adapter = new MyAdapter(getActivity());
        listView.setAdapter(adapter);
    }

    /**
     * This adapter is an inner class, so it reads the fragment's current mData and resources.
     */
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
            // Rows are looked up by position in mData, so getItem and getItemId carry no data.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row view is inflated only when there is none to recycle. Its TextViews are
            // cached in a ViewHolder kept as the view's tag.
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

            // The first row, the top step, is red. The else branch resets recycled views that may
            // have been red before.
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
