/*
 * Shows one waybill: the order number and express code from the intent, and a three-page pager
 * built from the intent's "Cid" and "ExpressCode". When the intent's step flag marks the express
 * as sent, a confirm button opens a rating dialog. That dialog posts three star ratings and a
 * comment with the current user's id and password, and a true "d" in the reply hides the button.
 * MobclickAgent is told of each resume and pause.
 */
package com.pelvidor.uszcn;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.pelvidor.Fragments.KuaidiListFragment;
import com.pelvidor.Fragments.OrderContentFragment;
import com.pelvidor.Fragments.OrderProcessFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 运单详情：商品清单、处理过程、快递跟踪三页；已发快递的运单可以确认收货并评价
 */
public class OrderDetailActivity extends MyActivity {

	/**
	 * Its length is the page count, and getItem's default branch serves position 2, the express
	 * tracking page.
	 */
	private static final String[] TITLES = { "商品清单", "处理过程", "快递跟踪" };
	private String Cid;
	private Button btnConfirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle(R.string.viewDetail);
		fixStatusPadding();

		// Cid is a field because the pager's fragments and the confirm request read it after
		// onCreate returns.
		Cid = getIntent().getStringExtra("Cid");
		String Stepflag = getIntent().getStringExtra("Stepflag");
		final String ExpressCode = getIntent().getStringExtra("ExpressCode");
		((TextView) findViewById(R.id.tvOrderId)).setText(getIntent().getStringExtra("OrderNo"));
		((TextView) findViewById(R.id.tvExpressCode)).setText(ExpressCode);

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		// FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment for
		// that page.
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				switch (position) {
				case 0:
					return new OrderContentFragment(Cid);
				case 1:
					return new OrderProcessFragment(Cid);
				default:
					return new KuaidiListFragment(ExpressCode);
				}
			}

			@Override
			public int getCount() {
				return TITLES.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return TITLES[position];
			}
		});

		// 已发快递（全部或部分）的运单才能确认收货
		btnConfirm = (Button) findViewById(R.id.btnConfirm);
		// Any other flag, including a missing one, hides the button; putting the constant first
		// keeps a null flag from throwing.
		boolean sent = "EXPRESS_SENT".equals(Stepflag) || "EXPRESS_SENT_PART".equals(Stepflag);
		btnConfirm.setVisibility(sent ? View.VISIBLE : View.GONE);
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showConfirmDialog();
			}
		});
	}

	private void showConfirmDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.confirmorder);
		final RatingBar rbSafe = (RatingBar) dialog.findViewById(R.id.rb_safe);
		final RatingBar rbPackage = (RatingBar) dialog.findViewById(R.id.rb_package);
		final RatingBar rbSpeed = (RatingBar) dialog.findViewById(R.id.rb_speed);
		final EditText rateText = (EditText) dialog.findViewById(R.id.rateText);
		dialog.findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current user is read at each OK click, not when the dialog opens.
				User user = ((sharedApp) getApplicationContext()).getCurrentUser();
				// Ratings are floats cast to int, which drops a half star, e.g. 3.5 is sent as 3.
				Requestor.ConfirmOrderWithComments(user.getUserId(), user.getPassWord(), Cid,
						(int) rbSafe.getRating(), (int) rbPackage.getRating(), (int) rbSpeed.getRating(),
						rateText.getText().toString(), new FutureCallback<JsonObject>() {
							@Override
							public void onCompleted(Exception e, JsonObject json) {
								// On an error or a false "d" the dialog stays open, so the user
								// can press OK again.
								if (e == null && json.get("d").getAsBoolean()) {
									Toast.makeText(OrderDetailActivity.this, "确认收货成功", Toast.LENGTH_SHORT).show();
									btnConfirm.setVisibility(View.GONE);
									dialog.dismiss();
								} else {
									Toast.makeText(OrderDetailActivity.this, "确认收货失败", Toast.LENGTH_SHORT).show();
								}
							}
						});
			}
		});
		dialog.findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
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
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return true;
	}
}
