/*
 * Entry menu for maintenance services. Small and big maintenance open KeepListActivity with
 * service type 0101 or 0102, while repair and deep maintenance only show a coming-soon toast. A
 * user with no cached cars is sent to CarInfoActivity first, and when that returns OK the cars are
 * fetched with GetUserCarsTask before the list opens with the type chosen earlier. currentType
 * carries that choice across the round trip.
 */
package com.mibetix.car.client.keep.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zaldavex.library.activity.BaseActivity;
import com.mibetix.car.client.R;
import com.mibetix.car.client.data.cache.LocalCache;
import com.mibetix.car.client.login.activity.CarInfoActivity;
import com.mibetix.car.client.login.task.GetUserCarsTask;

public class KeepMainActivity extends BaseActivity {

    /**
     * Set before hasCars is checked, so it is already in place when onActivityResult later opens
     * the list.
     */
    private String currentType;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_keep_main);
    }

    @Override
    public void init() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.small_keep).setOnClickListener(this);
        findViewById(R.id.big_keep).setOnClickListener(this);
        findViewById(R.id.repair).setOnClickListener(this);
        findViewById(R.id.deep_keep).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.small_keep:
                currentType = "0101";
                if (hasCars()) {
                    startKeepListActivity();
                } else {
                    startAddCarActivity();
                }
                break;
            case R.id.big_keep:
                currentType = "0102";
                if (hasCars()) {
                    startKeepListActivity();
                } else {
                    startAddCarActivity();
                }
                break;
            case R.id.repair:
                Toast.makeText(this, "功能开发中敬请期待！", Toast.LENGTH_SHORT).show();
                break;
            case R.id.deep_keep:
                Toast.makeText(this, "功能开发中敬请期待！", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * 开启到添加车辆界面
     */
    private void startAddCarActivity() {
        Intent intent = new Intent(this, CarInfoActivity.class);
        // Request code 1 is the code that onActivityResult handles.
        startActivityForResult(intent, 1);
    }

    /**
     * 开启到保养列表界面
     */
    private void startKeepListActivity() {
        Intent intent = new Intent(this, KeepListActivity.class);
        intent.putExtra("type", currentType);
        // Started without a result, because this screen expects nothing back from the list.
        startActivity(intent);
    }

    /**
     * 判断用户是否已有车辆
     *
     * @return 如果有返回true
     */
    private boolean hasCars() {
        // Counts the cached cars at click time, and zero sends the user to the add-car screen
        // instead of the list.
        if (LocalCache.getInstance(this).getMyCars().size() == 0) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If the add-car screen is cancelled, nothing opens and the menu stays showing.
        if (resultCode == Activity.RESULT_OK)
            switch (requestCode) {
                case 1:
                    // 获取车辆信息
                    new GetUserCarsTask(this, LocalCache.getInstance(this).getUserInfo().getUserID()) {
                        private ProgressDialog dialog;

                        protected void onPreExecute() {
                            dialog = new ProgressDialog(KeepMainActivity.this);
                            dialog.setMessage("正在获取您的车辆信息...");
                            dialog.show();
                        }

                        protected void onPostExecute(Void result) {
                            dialog.dismiss();
                            // Opens the list once the fetch finishes, and the list screen then
                            // reads the cars from LocalCache.
                            startKeepListActivity();
                        }
                    }.run();
                    break;
            }
    }

}
