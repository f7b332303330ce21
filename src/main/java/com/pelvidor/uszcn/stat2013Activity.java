/*
 * Shows the current user's 2015 figures as two monthly bar charts: a count of orders and a sum of
 * money spent. Each chart is filled on its own: if its cache file exists it is decrypted and
 * parsed, otherwise a request is sent and its callback folds the records into twelve monthly
 * slots, writes them to the cache and draws the chart. onCreate must compute both cache paths from
 * the current user before either loader runs. Both chart builders share one renderer setup that
 * fixes the x axis to twelve labelled month positions.
 */
package com.pelvidor.uszcn;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class stat2013Activity extends MyActivity {

    private ProgressDialog loadingDialog = null;
    /**
     * Evaluated once, when the class is initialised. The trailing slash lets file names be
     * appended directly.
     */
    private static final String savePath = Environment.getExternalStorageDirectory().getPath() + "/uszcn/";
    /**
     * Stays null until onCreate sets it, so both loaders depend on running after that point.
     */
    private String saveOrderFile = null;
    private String savePayFile = null;
    private GraphicalView mChartView1;
    private GraphicalView mChartView2;
    /**
     * Its id keys the cache file names, and its id and password are sent with each request.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stat2013);
        sharedApp app = (sharedApp) getApplicationContext();
        user = app.getCurrentUser();
        // For a user id of 42 this gives savePath + "orders2015_42.data". Each account gets its
        // own cache, so another account's figures are never read back.
        saveOrderFile = savePath + String.format("orders2015_%1$s.data",user.getUserId());
        savePayFile = savePath + String.format("pays2015_%1$s.data",user.getUserId());
        Log.i("YMD",saveOrderFile);
        //初始化标题和返回
        getActionBar().setTitle("2015剁手统计");
        getActionBar().setDisplayHomeAsUpEnabled(true);
        fixStatusPadding();
        //初始化订单数图表
        loadChartView1();
        //初始化消费金额
        loadChartView2();
    }

    /**
     * Fills the spending chart, either from the cache or from the user-money request. Either path
     * ends in setChartView2 with twelve values, January first.
     */
    private void loadChartView2() {
        try {
            File dir = new File(savePath);
            File file;
            try {
                if (!dir.exists()) {
                    // mkdir creates only the last directory level, and its result is not checked.
                    dir.mkdir();
                }
                file = new File(savePayFile);
            } catch (Exception e2) {
                return;
            }
            // If a cache file exists, no request is made and the stored figures are shown as they
            // are. A cache that cannot be read is deleted, so the next visit fetches again.
            if (file.exists()) {
                Log.i("YMD", "try to load data from disk");
                //读取数据
                double[] countist = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,0};//从1月到12月
                //读取文件
                FileInputStream fis = new FileInputStream(savePayFile);
                // The whole file is collected in 1024-byte chunks before decrypting, because
                // decrypt2 works on the complete text.
                ByteArrayOutputStream baos=new ByteArrayOutputStream();
                byte[] buffer=new byte[1024];
                int len=-1;
                while((len=fis.read(buffer))!=-1){
                    baos.write(buffer, 0, len);
                }
                //关闭流
                fis.close();
                baos.close();
                //解密读取内容
                String allLine = Des.decrypt2(baos.toString());
                String[] saveList = allLine.split("\n");
                for(int ii=0;ii<saveList.length;ii++){
                    // Only the first twelve lines are read, one per month. A shorter file leaves
                    // the later months at 0. A line that is not a number throws, and the outer
                    // catch then leaves the chart empty and deletes the cache.
                    if(ii>11)break;
                    String value=saveList[ii];
                    double tvalue=Double.parseDouble(value);
                    countist[ii]=tvalue;
                }
                Log.i("YMD","load data from disk");
                //给图表赋值
                setChartView2(countist);
            }else{
                //请求服务
                Requestor.getUserMoney(user.getUserId(), user.getPassWord(), new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject json) {
                        if(e!=null){
                            Toast.makeText(stat2013Activity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                            if(loadingDialog!=null){
                                loadingDialog.dismiss();
                            }
                            return;
                        }
                        // Each element of the "d" array is one money record with created_at,
                        // invoice_type and total fields.
                        JsonArray moneyList = json.getAsJsonArray("d");
                        double[] countist = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,0};//从1月到12月
                        for(int ii=0;ii<moneyList.size();ii++){
                            JsonObject money = moneyList.get(ii).getAsJsonObject();
                            String createDate=money.get("created_at").getAsString();
                            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            // Only records whose flag ends up as 0 are summed. For example, a
                            // total of -12.5 with invoice_type 1 is turned into flag 0 and 12.5.
                            int isAdd = money.get("invoice_type").getAsInt();//0是扣钱了
                            double ChangeValue=money.get("total").getAsDouble();
                            if(ChangeValue<0){
                                isAdd=0;
                                // A negative total counts as spending, by its absolute value,
                                // so refunds and deductions recorded as negatives both add to the
                                // monthly amount.
                                ChangeValue=-ChangeValue;
                            }
                            try{
                                Date cd = sdf.parse(createDate);
                                // getMonth gives 0 for January up to 11 for December, so it
                                // indexes countist directly.
                                int month=cd.getMonth();
                                // getYear counts from 1900. For example, "2015-03-08 10:00:00"
                                // gives 115, and 115 + 1900 = 2015, so the record is kept.
                                if((cd.getYear()+1900)!=2015){
                                    Log.i("YMD","忽略"+cd.getYear());
                                }
                                else if(isAdd==0){
                                    countist[month]=countist[month]+ChangeValue;
                                }
                            }catch (ParseException ppe){
                                ppe.printStackTrace();
                            }
                        }
                        //保存数据和重绘图表
                        String saveValues="";
                        // Builds twelve lines such as "12.5\n0.0\n...", the same layout the cache
                        // branch parses back with parseDouble.
                        for(int ii=0;ii<countist.length;ii++){
                            double value=countist[ii];
                            saveValues=saveValues+value+"\n";
                        }
                        try {
                            save(savePayFile,saveValues);
                        }catch (Exception exx){
                            exx.printStackTrace();
                        }
                        // The chart is drawn even when saving failed. In that case no cache exists
                        // on the next visit, so the request is simply repeated.
                        setChartView2(countist);
                    }
                });
            }
        }catch (Exception ex){
            // Any exception while reading or parsing the cache removes that file.
            new File(savePayFile).delete();
        }
    }

    /**
     * Fills the order chart with the same cache-or-request flow as loadChartView2. Here each
     * record counts as one order rather than adding an amount.
     */
    private void loadChartView1() {
        try {
            //显示出统计图表
            File dir = new File(savePath);
            File file;
            try {
                if (!dir.exists()) {
                    dir.mkdir();
                }
                file = new File(saveOrderFile);
            } catch (Exception e2) {
                return;
            }
            if (file.exists()) {
                Log.i("YMD", "try to load data from disk");
                //读取数据
                double[] countist = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,0};//从1月到12月
                //读取文件
                FileInputStream fis = new FileInputStream(saveOrderFile);
                ByteArrayOutputStream baos=new ByteArrayOutputStream();
                byte[] buffer=new byte[1024];
                int len=-1;
                while((len=fis.read(buffer))!=-1){
                    baos.write(buffer, 0, len);
                }
                //关闭流
                fis.close();
                baos.close();
                //解密读取内容
                String saveCalue = baos.toString();
                saveCalue = Des.decrypt2(saveCalue);
                String[] saveList = saveCalue.split("\n");
                for(int ii=0;ii<saveList.length;ii++){
                    if(ii>11)break;
                    String value=saveList[ii];
                    double tvalue=Double.parseDouble(value);
                    countist[ii]=tvalue;
                }
                Log.i("YMD","load data from disk");
                //给图表赋值
                setChartView1(countist);
            }else{
                //请求服务
                String StartDate = "2015-01-01";
                String EndDate = "2015-12-31";
                String isFinished = "3";
                Requestor.getDelivery(user.getUserId(), user.getPassWord(), StartDate, EndDate, isFinished, new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject json) {
                        if(e!=null){
                            Toast.makeText(stat2013Activity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                            if(loadingDialog!=null){
                                loadingDialog.dismiss();
                            }
                            return;
                        }
                        JsonArray OrderList = json.getAsJsonArray("d");
                        double[] countist = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,0};//从1月到12月
                        for(int ii=0;ii<OrderList.size();ii++){
                            JsonObject order = OrderList.get(ii).getAsJsonObject();
                            String createDate=order.get("created_at").getAsString();
                            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            try{
                                Date cd = sdf.parse(createDate);
                                int month=cd.getMonth();
                                // Each order adds 1 to its month. The counts are kept as doubles
                                // so they share the cache format and chart code with the amounts.
                                countist[month]=countist[month]+1;
                            }catch (ParseException ppe){
                                ppe.printStackTrace();
                            }
                        }
                        //保存数据和重绘图表
                        String saveValues="";
                        for(int ii=0;ii<countist.length;ii++){
                            double value=countist[ii];
                            saveValues=saveValues+value+"\n";
                        }
                        try {
                            save(saveOrderFile,saveValues);
                        }catch (Exception exx){
                            exx.printStackTrace();
                        }
                        setChartView1(countist);
                    }
                });
            }
        }catch (Exception ex){
            new File(saveOrderFile).delete();
        }
    }

    /**
     * Sums and plots the twelve monthly order counts into chart1 and fills in the total text.
     */
    private void setChartView1(double[] dds){
        //显示出统计图表
        int totalOrder=0;
        int maxOrder=0;
        for (int ii=0;ii<dds.length;ii++){
            Log.i("YMD","month:"+String.valueOf(ii)+"\ncountist:"+String.valueOf(dds[ii]));
            // The int cast drops fractions. Counts are whole numbers, so nothing is lost; for
            // example, values 3, 0 and 5 give a total of 8.
            totalOrder=(int) (totalOrder + dds[ii]);
            if(dds[ii]>maxOrder)maxOrder=(int) dds[ii];
        }
        TextView tv=(TextView)findViewById(R.id.tvTotalOrder) ;
        tv.setText("一共发出运单"+ String.valueOf(totalOrder) +"件");
        LinearLayout layout = (LinearLayout) findViewById(R.id.chart1);
        String[] str = { "2015" };
        List<double[]> values = new ArrayList<double[]>();
        values.add(dds);
        XYMultipleSeriesRenderer r = getRenderer();
        // The y axis ends at the largest month, so the tallest bar reaches the top. With the 3, 0,
        // 5 example the top is 5.
        r.setYAxisMax(maxOrder);
        r.setChartTitle("2015年每月运单数");
        r.setYTitle("运单数");
        mChartView1 = ChartFactory.getBarChartView(this, buildBarDataset(str, values), r, BarChart.Type.DEFAULT);
        // Every call adds another view to the layout, and earlier views are not removed first.
        layout.addView(mChartView1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Rounds, sums and plots the twelve monthly amounts into chart2. The rounded array is what
     * gets plotted.
     */
    private void setChartView2(double[] dds) {
        //显示统计数据
        double totalOrder=0;
        double maxOrder=0;
        for (int ii=0;ii<dds.length;ii++){
            Log.i("YMD","MOENY===>month:"+String.valueOf(ii)+"\ncountist:"+String.valueOf(dds[ii]));
            // Rounds each month to two decimals in place, e.g. 7.456 becomes 7.46, always with a
            // decimal point so that parseDouble reads it back in any locale. The caller's array is
            // changed, and the same rounded values are summed and plotted.
            dds[ii]=Double.parseDouble(String.format(Locale.US,"%.2f",dds[ii]));
            totalOrder=totalOrder + dds[ii];
            if(dds[ii]>maxOrder)maxOrder=dds[ii];
        }
        // The total is rounded again because adding already rounded doubles can leave binary
        // residue. For example, 0.1 + 0.2 gives 0.30000000000000004, which becomes 0.3.
        totalOrder=Double.parseDouble(String.format(Locale.US,"%.2f",totalOrder));
        TextView tv=(TextView)findViewById(R.id.tvTotalPay) ;
        tv.setText("一共消费运费"+ String.valueOf(totalOrder) +"元");
        LinearLayout layout = (LinearLayout) findViewById(R.id.chart2);
        String[] str = { "2015" };
        List<double[]> values = new ArrayList<double[]>();
        values.add(dds);
        XYMultipleSeriesRenderer r = getRenderer();
        r.setYAxisMax(maxOrder);
        r.setChartTitle("2015每月消费金额");
        r.setYTitle("金额");
        mChartView2 = ChartFactory.getBarChartView(this, buildBarDataset(str, values), r, BarChart.Type.DEFAULT);
        layout.addView(mChartView2, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds one category series per title from the list entry at the same index. The list must
     * hold at least as many arrays as there are titles.
     */
    protected XYMultipleSeriesDataset buildBarDataset(String[] titles, List<double[]> values) {
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        int length = titles.length;
        for (int i = 0; i < length; i++) {
            CategorySeries series = new CategorySeries(titles[i]);
            double[] v = values.get(i);
            int seriesLength = v.length;
            for (int k = 0; k < seriesLength; k++) {
                series.add(v[k]);
            }
            // toXYSeries puts the k-th value at x = k + 1. January therefore lands on x 1, where
            // getRenderer places the "Jan" label.
            dataset.addSeries(series.toXYSeries());
        }
        return dataset;
    }

    //保存数据到SD卡
    public  void save(String fileName,String content) throws Exception{
        // Encrypts the text with Des.encrypt2 and overwrites the file with it. Any failure is
        // thrown to the caller, and both callers catch and print it.
        Log.e("YMD",fileName);
        //进行加密
        String enContent= Des.encrypt2(content);
        // 根据文件名得到文件输出流
        FileOutputStream fos = new FileOutputStream(fileName);
        // 将要写入的字符串转换为byte数组
        byte[] bytes = enContent.getBytes();
        // 将byte数组写入文件
        fos.write(bytes);
        // 关闭文件输出流
        fos.close();
    }

    /**
     * Returns a new renderer on each call, so setting the title or y-axis maximum for one chart
     * does not change the other.
     */
    public XYMultipleSeriesRenderer getRenderer(){
        int[] COLORS = new int[] {Color.parseColor("#FFFFFF")};
        XYMultipleSeriesRenderer renderer = buildBarRenderer(COLORS);
        renderer.setOrientation(XYMultipleSeriesRenderer.Orientation.HORIZONTAL);
        // The range 0.5 to 12.5 leaves half a slot on each side of the twelve bars at x 1 to 12.
        // The y axis starts at 0.
        setChartSettings(renderer, "月份", 0.5, 12.5, 0, Color.GRAY, Color.LTGRAY);
        renderer.setXLabels(1);
        renderer.setYLabels(10);
        renderer.addXTextLabel(1, "Jan");
        renderer.addXTextLabel(2, "Feb");
        renderer.addXTextLabel(3, "Mar");
        renderer.addXTextLabel(4, "Apr");
        renderer.addXTextLabel(5, "May");
        renderer.addXTextLabel(6, "June");
        renderer.addXTextLabel(7, "Jul");
        renderer.addXTextLabel(8, "Aug");
        renderer.addXTextLabel(9, "Sept");
        renderer.addXTextLabel(10, "Oct");
        renderer.addXTextLabel(11, "Nov");
        renderer.addXTextLabel(12, "Dec");
        int length = renderer.getSeriesRendererCount();
        for (int i = 0; i < length; i++) {
            // buildBarRenderer was given one colour, so this loop turns on value labels for that
            // single series.
            renderer.getSeriesRendererAt(i).setDisplayChartValues(true);
        }
        return renderer;
    }
    protected void setChartSettings(XYMultipleSeriesRenderer renderer, String xTitle,
                                    double xMin, double xMax, double yMin, int axesColor, int labelsColor) {
        renderer.setXTitle(xTitle);
        renderer.setXAxisMin(xMin);
        renderer.setXAxisMax(xMax);
        renderer.setYAxisMin(yMin);

        // Panning and zooming are turned off below, so the fixed axis range set by the caller
        // stays in place.
        renderer.setMarginsColor(Color.parseColor("#2BAAEB"));
        renderer.setBarWidth(20);
        renderer.setShowGrid(true);
        renderer.setInScroll(false);
        renderer.setPanEnabled(false);
        renderer.setZoomEnabled(false,false);
        renderer.setExternalZoomEnabled(false);

        renderer.setAxesColor(axesColor);
        renderer.setLabelsColor(labelsColor);
    }
    /**
     * Creates one series renderer per colour, in order. The number of colours has to match the
     * number of series in the dataset it is drawn with.
     */
    protected XYMultipleSeriesRenderer buildBarRenderer(int[] colors) {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        renderer.setAxisTitleTextSize(16);
        renderer.setChartTitleTextSize(20);
        renderer.setLabelsTextSize(15);
        renderer.setLegendTextSize(15);
        int length = colors.length;
        for (int i = 0; i < length; i++) {
            SimpleSeriesRenderer r = new SimpleSeriesRenderer();
            r.setColor(colors[i]);
            renderer.addSeriesRenderer(r);
        }
        return renderer;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // The action-bar home arrow enabled in onCreate closes this screen.
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        // Returns true for every item, including those that are not the home arrow.
        return true;
    }

    /**
     * Creates a single directory level if it is missing. Any exception is swallowed, so the caller
     * gets no sign of failure.
     */
    public static void makeRootDirectory(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {

        }
    }
}
