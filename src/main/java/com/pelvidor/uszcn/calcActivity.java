/*
 * A custom number pad builds a weight in a TextView, a switch chooses between pounds and grams,
 * and calc turns that weight into a shipping fee with a VIP discount. A second button loads the
 * product catalog on first use, keeps only subcategories with a positive forced insurance amount,
 * and lets the user pick one whose charge is added to the total. The picked charge stays in
 * forcefee, so later weight changes keep it in the total.
 */
package com.pelvidor.uszcn;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

import java.util.ArrayList;
import java.util.List;

public class calcActivity extends MyActivity {

	private User user;
	private SwitchButton swWeightType;
	private TextView tvCalcWeight;
	private ProgressDialog loadingDialog = null;
	/**
	 * Last computed shipping fee, before forcefee is added.
	 */
	private double fee = 0;
	private double forcefee = 0;
	/**
	 * 0 means the entered weight is in pounds and calc converts it to grams; 1 means it is used as
	 * grams. Starts at 0 to match the switch being set off below.
	 */
	private int weightType = 0 ;
	private JsonArray catalog = null;
	/**
	 * Parallel lists: the label at index i and the charge at the same index describe one
	 * subcategory, which is how the dialog's clicked position finds its charge.
	 */
	private List<String> forcecat ;
	private List<Double> forcefees;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		sharedApp app = (sharedApp) getApplicationContext();
        setContentView(R.layout.activity_calc);
		getActionBar().setTitle(R.string.feecalc);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		fixStatusPadding();
		user = app.getCurrentUser();
		tvCalcWeight = (TextView) findViewById(R.id.tvCalcWeight);
		swWeightType = (SwitchButton) findViewById(R.id.swWeightType);
		swWeightType.setOn(false);
		swWeightType.setOnChangeListener(new SwitchButton.OnChangeListener() {
			@Override
			public void onChange(SwitchButton sb, boolean state) {
				weightType = state?1:0;
				calc();
			}
		});
		forcecat = new ArrayList<String>();
		forcefees = new ArrayList<Double>();
		
		Button btnCalcCatalog = (Button) findViewById(R.id.btnCalcCatalog);
		btnCalcCatalog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadCatalog();
			}
		});
    }
	
	private void showCatalogList(){
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择分类");
		// Items are taken from forcecat in order, so the clicked index also indexes forcefees.
		final String[] catalogs = forcecat.toArray(new String[0]);
		builder.setItems(catalogs,new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Button btnCalcCatalog = (Button) findViewById(R.id.btnCalcCatalog);
				btnCalcCatalog.setText(forcecat.get(which));
				TextView tvForceFee = (TextView) findViewById(R.id.tvForceFee);
				tvForceFee.setText(String.format("￥%.2f", forcefees.get(which)));
				forcefee = forcefees.get(which);
				calc();
			}
		});
		builder.create().show();
	}
	
	/**
	 * Uses the cached lists when they hold entries, otherwise fetches the catalog; a catalog with
	 * no chargeable subcategories is therefore fetched again on the next tap.
	 */
	private void loadCatalog(){
		if(forcecat.size()>0)showCatalogList();
		else	{
			loadingDialog = PrintAlertUtil.showDialog(this,"加载中......");
			Requestor.getCatalog(new FutureCallback<JsonObject>() {
				@Override
				public void onCompleted(Exception e, JsonObject json) {
					loadingDialog.dismiss();
					if( e != null)Toast.makeText(calcActivity.this,"分类查询失败，请重试", Toast.LENGTH_SHORT).show();
							else if(json.get("catalog").isJsonNull()){
								Toast.makeText(calcActivity.this,"分类查询失败，请重试", Toast.LENGTH_LONG).show();
							}
							else{
								// The lists are replaced rather than cleared, and each category
								// and subcategory pair is flattened into one label such as "Name
								// Sub"; subcategories with a charge of 0 or less are left out.
								catalog = json.get("catalog").getAsJsonArray();
								
								forcecat = new ArrayList<String>();
								forcefees = new ArrayList<Double>();
								
								for(int i = 0 ;i<catalog.size();i++){
									JsonObject cat = catalog.get(i).getAsJsonObject();
									String name = cat.get("name").getAsString();
									JsonArray subcatalog = cat.get("sub_categories").getAsJsonArray();
											
									for(int j = 0;j<subcatalog.size();j++){
										JsonObject subcat = subcatalog.get(j).getAsJsonObject();
										String subName = subcat.get("name").getAsString();
										Double force = Double.parseDouble(subcat.get("force_insurance_amount").getAsString()) ;
										if(force>0){
													forcecat.add(name+" "+subName);
													forcefees.add(force);
											 
										}
									}
								}
								showCatalogList();
							}
				}
			});
	}
	}
	/**
	 * Example in pounds: 2 lb becomes 907.2 g, so ceil(407.2 / 100) = 5 steps give 49 + 34.5 =
	 * 83.5, or 75.15 for VIP, because at or above 500 g the discount applies to the whole fee
	 * including the base 49.
	 */
	private void calc(){
		// under 500g: flat 49 (44.1 for VIP); above: 6.9 per started 100g, VIP 10% off
		
		double weight = Double.parseDouble(tvCalcWeight.getText().toString());
		if(weightType==0){
			weight = weight * 0.4536 * 1000;
		}
		if(weight<500)fee = user.getIsVip()?44.1:49;
		else {
			fee = 49+(6.9*Math.ceil((weight-500)/100));
			fee *= user.getIsVip()?0.9:1;
			}
		TextView tvFee = (TextView) findViewById(R.id.tvFee);
		tvFee.setText("￥"+String.format("%.2f", fee)+(user.getIsVip()?"(VIP折后)":""));
		TextView tvCalcTotal = (TextView) findViewById(R.id.tvCalcTotal);
		// The total adds the selected insurance charge, which stays 0 until a catalog item is
		// picked.
		tvCalcTotal.setText("￥"+String.format("%.2f", fee+forcefee));
	}
	/**
	 * Handler shared by all pad buttons, dispatched on the button's label: calculate, delete,
	 * clear, decimal point, or otherwise append the label as a digit.
	 */
	public void NumberPad(View v){
		Button sender = (Button) v ;
		String text = (String) sender.getText();
		String currentValue = tvCalcWeight.getText().toString();
		// A lone "0" is treated as empty so typing 5 gives "5" rather than "05".
		if(currentValue.equals("0"))currentValue = "";
		if(text.equals("计算")){
			calc();
		}
		else if (text.equals("删除")){
			// Removes the last character; deleting the last one falls back to "0" so calc always
			// has a number to parse. Deleting does not recalculate.
			tvCalcWeight.setText(tvCalcWeight.getText().subSequence(0, tvCalcWeight.getText().length()-1));
			if(tvCalcWeight.getText().toString().length()==0)tvCalcWeight.setText("0");
		}
		else if (text.equals("清空")){
			tvCalcWeight.setText("0");
			calc();
		}
		else if (text.equals(".")){
			// A point on an empty value gives "0.", and a second point is ignored because the
			// value already contains one.
			if(currentValue.equals("")){
				tvCalcWeight.setText("0"+text);
			}
			else{
				if (currentValue.indexOf(".")<=-1)tvCalcWeight.setText(currentValue+text);
			}
		}else{
			tvCalcWeight.setText(currentValue+text);
		}
	}
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == android.R.id.home) {
        	this.finish();
        }
        // Returns true for every item, so all menu selections count as handled here.
        return true;
    }
}
