/*
 * Form screen for a fund application. init fills the name and phone from the cached user, the city
 * row opens a location picker whose result sets city, and ok checks the fields in order before
 * sending them with SaveFundTask. A successful save opens FundResultActivity and finishes this
 * screen, while a failure shows a toast and keeps the form. Each failed check shows one toast and
 * stops, so only the first problem is reported.
 */
package com.mibetix.car.client.fund.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldavex.library.activity.BaseActivity;
import com.zaldavex.library.util.Verification;
import com.mibetix.car.client.R;
import com.mibetix.car.client.buycar.activity.SelectLocationActivity;
import com.mibetix.car.client.data.cache.LocalCache;
import com.mibetix.car.client.data.entity.City;
import com.mibetix.car.client.data.entity.User;
import com.mibetix.car.client.fund.task.SaveFundTask;

public class FundMainActivity extends BaseActivity {

    /**
     * Set only from the picker result. It is null until then, and while null it blocks submission.
     */
    private City city;
    private User user;
    private EditText et_name, et_phone, et_desc;
    private TextView tv_city;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_fund_main);
    }

    @Override
    public void init() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
        tv_city = (TextView) findViewById(R.id.city);
        tv_city.setOnClickListener(this);
        et_name = (EditText) findViewById(R.id.name);
        et_phone = (EditText) findViewById(R.id.phone);
        et_desc = (EditText) findViewById(R.id.desc);

        //初始化用户信息
        user = LocalCache.getInstance(this).getUserInfo();
        // Depends on a user being cached, and the same object supplies the user ID when the form
        // is sent.
        et_name.setText(user.getUserName());
        et_phone.setText(user.getPhone());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ok:
                ok();
                break;
            case R.id.city:// 打开选择城市列表选择城市
                Intent intent = new Intent(this, SelectLocationActivity.class);
                intent.putExtra("type", 1);
                // Request code 1 matches the case handled in onActivityResult, and type 1 is
                // passed to the picker as given.
                startActivityForResult(intent, 1);
            default:
                break;
        }
    }

    /**
     * 提交基金申请
     */
    private void ok() {
        // 所在城市不能为空
        if (city == null) {
            Toast.makeText(this, "请您选择所在城市！", Toast.LENGTH_SHORT).show();
        } else {
            // 姓名不能为空
            String name = et_name.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(this, "请您输入姓名！", Toast.LENGTH_SHORT).show();
            } else {
                // 联系电话不能为空，并且是一个合法的手机号码或固定电话
                String phone = et_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, "请您输入联系电话！", Toast.LENGTH_SHORT).show();
                } else if (!Verification.isMobile(phone) && !Verification.isPhone(phone)) {
                    Toast.makeText(this, "请您输入正确的联系电话！", Toast.LENGTH_SHORT).show();
                } else {
                    String desc = et_desc.getText().toString().trim();
                    // 基金需求不能为空
                    if (TextUtils.isEmpty(desc)) {
                        Toast.makeText(this, "请您描述基金需求！", Toast.LENGTH_SHORT).show();
                    }
                    // 基金需求不能超过50字
                    else if (desc.length() > 50) {
                        // length() counts UTF-16 units after trimming, so 50 Chinese characters
                        // pass and 51 are rejected.
                        Toast.makeText(this, "基金需求内容过长，请输入50个字以内！", Toast.LENGTH_SHORT)
                                .show();
                    }// 提交到服务器
                    else {
                        // city is non-null here because the first check already returned on null.
                        // The anonymous subclass wraps the request in a progress dialog.
                        new SaveFundTask(user.getUserID(), name, phone, desc, city.getId()) {
                            private ProgressDialog dialog;

                            protected void onPreExecute() {
                                dialog = new ProgressDialog(FundMainActivity.this);
                                dialog.setMessage("正在申请彩虹梦基金...");
                                dialog.show();
                            }

                            protected void onPostExecute(Void result) {
                                dialog.dismiss();
                                // isSuccess is read on the UI thread after doInBackground has set
                                // it.
                                if (isSuccess()) {
                                    // 提交成功
                                    startActivity(new Intent(FundMainActivity.this,
                                            FundResultActivity.class));
                                    // Finishing removes the form, so pressing back on the result
                                    // screen does not return to it.
                                    finish();
                                } else {
                                    // 提交失败
                                    Toast.makeText(FundMainActivity.this, "您的申请提交失败，请重试！",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        }.run();
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker leaves the previous city, if any, in place.
        if (resultCode == Activity.RESULT_OK)
            switch (requestCode) {
                case 1:
                    // The picker returns a serializable City under the key "city".
                    city = (City) data.getSerializableExtra("city");
                    tv_city.setText(city.getName());
                    break;
            }
    }

}
