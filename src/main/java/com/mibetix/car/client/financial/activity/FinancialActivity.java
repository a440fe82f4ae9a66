/*
 * A loan application screen that collects name, phone, city, amount, repayment term, repayment
 * method and institution, then submits them with SubmitFinancialApplicationTask. The city is
 * picked in SelectLocationActivity and comes back through onActivityResult under request code
 * 1001. The three choice fields each open a dropdown popup filled from a fixed option list.
 * onClick must set list and adapter before calling showWindow, because showWindow and its item
 * listener read both fields. On a "success" reply the screen opens FundResultActivity and closes
 * itself; any other outcome shows a failure toast.
 */
package com.mibetix.car.client.financial.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldavex.library.activity.BaseActivity;
import com.zaldavex.library.util.Verification;
import com.mibetix.car.client.R;
import com.mibetix.car.client.buycar.activity.SelectLocationActivity;
import com.mibetix.car.client.data.cache.LocalCache;
import com.mibetix.car.client.data.entity.City;
import com.mibetix.car.client.financial.task.SubmitFinancialApplicationTask;
import com.mibetix.car.client.fund.activity.FundResultActivity;
import com.mibetix.car.client.login.adapter.SpinnerAdapter;
import com.mibetix.car.client.widget.ClearEditText;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 金融申请
 */
public class FinancialActivity extends BaseActivity {

	private ClearEditText et_name;
	private ClearEditText et_phone;
	private TextView et_city;
	private EditText et_money;
	private TextView tv_date;
	private TextView tv_way;
	private TextView tv_institutions;
	/**
	 * Options of the dropdown that is currently open. The popup's item listener reads this field
	 * at click time, so it must match the adapter being shown.
	 */
	private ArrayList<String> list;

	/**
	 * Rebuilt in onClick just before showWindow attaches it to the list view.
	 */
	private SpinnerAdapter adapter;
	/**
	 * Reset to null after a selection; showWindow creates a fresh one each time.
	 */
	private PopupWindow popupWindow;
	private LinearLayout layout;
	private ListView listView;


	@Override
	public void setContentView() {
		setContentView(R.layout.activity_financial);
	}

	@Override
	public void init() {
		et_name = (ClearEditText) findViewById(R.id.name);
		et_phone = (ClearEditText) findViewById(R.id.phone);
		et_city = (TextView) findViewById(R.id.city);
		et_city.setOnClickListener(this);
		et_money = (EditText) findViewById(R.id.money);
		tv_date = (TextView) findViewById(R.id.date);
		tv_way = (TextView) findViewById(R.id.way);
		tv_institutions = (TextView) findViewById(R.id.institutions);
		
		tv_date.setOnClickListener(this);
		tv_way.setOnClickListener(this);
		tv_institutions.setOnClickListener(this);

		findViewById(R.id.submit).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
			
		case R.id.city:
			Intent i = new Intent(FinancialActivity.this, SelectLocationActivity.class);
			// Request code 1001 must match the check in onActivityResult, or the chosen city is
			// ignored.
			i.putExtra("type", 2);
			startActivityForResult(i, 1001);
			break;
			
		case R.id.date:
			// A fresh list is built on each click, so the listener's list.get returns options from
			// this dropdown, not a previous one.
			list = new ArrayList<String>();
			list.add("6个月");
			list.add("12个月");
			list.add("24个月");
			list.add("36个月");
			adapter = new SpinnerAdapter(FinancialActivity.this, list);
			
			// The same view is both the anchor and the target that receives the chosen text.
			showWindow(tv_date, tv_date);
			break;
		case R.id.way:
			list = new ArrayList<String>();
			list.add("等额本息还款");
			list.add("等额本金还款");
			adapter = new SpinnerAdapter(FinancialActivity.this, list);
			
			showWindow(tv_way, tv_way);
			break;
		case R.id.institutions:
			list = new ArrayList<String>();
			list.add("上汽金融");
			list.add("北京金融");
			adapter = new SpinnerAdapter(FinancialActivity.this, list);
			
			showWindow(tv_institutions, tv_institutions);
			break;
		case R.id.submit:
			submit();
			break;

		}
	}

	public void showWindow(View parent, final TextView txt) {

		layout = (LinearLayout) LayoutInflater.from(FinancialActivity.this).inflate(R.layout.activity_registered_spinner,
				null);
		listView = (ListView) layout.findViewById(R.id.lv_spinner);

		listView.setAdapter(adapter);

		popupWindow = new PopupWindow(parent);

		// Width is taken from the anchor so the dropdown lines up under the field. It relies on
		// the anchor being laid out already, which is true once it has been clicked.
		popupWindow.setWidth(parent.getWidth());

		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that outside-touch dismissal works on older Android
		// versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);
		popupWindow.showAsDropDown(parent, 0, 0);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arg2 is the clicked position, an index into the same list that backs the
				// adapter.
				txt.setText(list.get(arg2));
				popupWindow.dismiss();
				popupWindow = null;
			}
		});
	}

	private void submit() {
		String userid = LocalCache.getInstance(this).getUserInfo().getUserID();
		String name = et_name.getText().toString().trim();
		String phone = et_phone.getText().toString().trim();
		String city = et_city.getText().toString().trim();
		String money = et_money.getText().toString().trim();
		String date = tv_date.getText().toString().trim();
		String way = tv_way.getText().toString().trim();
		String institutions = tv_institutions.getText().toString().trim();

		// The checks run in order, and only the first failing one shows a toast. For example, the
		// name "李" passes the empty check and then fails the length check.
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(this, "姓名不能为空！", Toast.LENGTH_SHORT).show();
		} else if (name.length() < 2) {
			Toast.makeText(this, "姓名不能少于2位！", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(phone)) {
			Toast.makeText(this, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
		} else if (!Verification.isMobile(phone) && !Verification.isPhone(phone)) {
			Toast.makeText(this, "请您输入正确的手机号码！", Toast.LENGTH_SHORT).show();
		}else if (TextUtils.isEmpty(city)) {
			Toast.makeText(this, "城市不能为空！", Toast.LENGTH_SHORT).show();
		}else if (TextUtils.isEmpty(money)) {
			Toast.makeText(this, "贷款金额不能为空！", Toast.LENGTH_SHORT).show();
		} else if (date.equals("请选择还款周期")) {
			Toast.makeText(this, "请选择还款周期！", Toast.LENGTH_SHORT).show();
		} else if (way.equals("请选择还款方式")) {
			Toast.makeText(this, "请选择还款方式！", Toast.LENGTH_SHORT).show();
		} else if (institutions.equals("请选择金融基构")) {
			Toast.makeText(this, "请选择金融基构！", Toast.LENGTH_SHORT).show();
		} else {
			// An anonymous subclass adds a progress dialog around the request and handles the
			// reply.
			new SubmitFinancialApplicationTask(userid, name, phone, city, money, date, way, institutions) {
				private ProgressDialog dialog;

				@Override
				protected void onPreExecute() {
					dialog = new ProgressDialog(FinancialActivity.this);
					dialog.setMessage("正在提交申请...");
					dialog.show();
				}

				@Override
				protected void onPostExecute(String result) {
					// Dismissed first so the dialog closes on both the success and failure paths.
					dialog.dismiss();
					if (result != null) {
						try {
							JSONObject json = new JSONObject(result);
							String message = json.optString("message", "");
							if (!TextUtils.isEmpty(message)) {
								// Only an exact "success" counts. A null result, an unparsable
								// body or any other message falls through to the failure toast.
								if (message.equals("success")) {
									Toast.makeText(FinancialActivity.this, "申请提交成功！", Toast.LENGTH_SHORT).show();
									Intent i = new Intent(FinancialActivity.this, FundResultActivity.class);
									i.putExtra("title", "金融申请");
									startActivity(i);
									finish();
									// Returns early so the failure toast below is skipped.
									return;
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					Toast.makeText(FinancialActivity.this, "申请提交失败，请重试！", Toast.LENGTH_SHORT).show();
				}
			}.run();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//选择城市回调
		if(resultCode == RESULT_OK && requestCode == 1001) {
			// Expects the picker to return a City under the "city" extra.
			City city = (City) data.getSerializableExtra("city");
			et_city.setText(city.getName());
		}
	}

}
