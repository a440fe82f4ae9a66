/*
 * Shows a running price inquiry for one order and drives a one-second countdown bar from the
 * order's timing. The order id comes from the "orderId" extra, or from the locally cached order id
 * when that extra is empty. Order info is fetched on every resume, and fetched again whenever a
 * push notification arrives while the screen is resumed. A successful fetch turns the order's
 * total and left times into seconds. It then starts this activity's own run() as a tick posted to
 * the progress bar. When the ticks pass the total, one of two button rows appears, depending on
 * whether any offer came in.
 */
package com.mibetix.car.client.buycar.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.zaldavex.library.activity.BaseActivity;
import com.zaldavex.library.util.SmartLog;
import com.mibetix.car.client.R;
import com.mibetix.car.client.buycar.task.GetOrderInfo;
import com.mibetix.car.client.data.cache.LocalCache;
import com.mibetix.car.client.data.entity.CarOrder;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class InquiryIngActivity extends BaseActivity implements Runnable {

    private ProgressBar progressBar;
    private TextView tv_price;
    private TextView tv_price_info;
    private TextView tv_type;
    private TextView tv_count;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private View layout_button;
    private View layout_button_1;

    /**
     * Order to fetch; set once in init and passed to every GetOrderInfo task.
     */
    private String orderId;
    /**
     * Set from the task's onPreExecute until its onPostExecute; while set, getOrderInfo starts no
     * new task, so a push arriving mid-fetch is ignored.
     */
    private boolean isGet;

    /**
     * Last order returned with status "success"; it stays null until then.
     */
    private CarOrder carOrder;

    /**
     * Pattern "mm:ss" reads only minutes and seconds; e.g. "01:30" gives 1*60+30 = 90 seconds.
     */
    private SimpleDateFormat sdf;

    /**
     * Countdown length in seconds; 60 is used until an order is parsed and again after a parse
     * failure.
     */
    private int total = 60;
    /**
     * Seconds already elapsed; run() shows this value, then increments it.
     */
    private int progress = 1;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_inquiry_ing);
    }

    @Override
    public void init() {
        orderId = getIntent().getStringExtra("orderId");
        // Falls back to the cached id when the caller passed none or an empty one.
        if (TextUtils.isEmpty(orderId)) {
            orderId = LocalCache.getInstance(this).getOrderId();
        }

        tv_price = (TextView) findViewById(R.id.price);
        tv_price_info = (TextView) findViewById(R.id.price_info);
        tv_type = (TextView) findViewById(R.id.car_type);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        tv_count = (TextView) findViewById(R.id.count);

        tv_start_time = (TextView) findViewById(R.id.startTime);
        tv_end_time = (TextView) findViewById(R.id.endTime);

        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
        layout_button = findViewById(R.id.button_layout);
        // Both button rows stay hidden until run() reaches the end of the countdown.
        layout_button.setVisibility(View.GONE);

        findViewById(R.id.cancel1).setOnClickListener(this);
        findViewById(R.id.ok1).setOnClickListener(this);
        layout_button_1 = findViewById(R.id.button_layout_1);
        layout_button_1.setVisibility(View.GONE);

        sdf = new SimpleDateFormat("mm:ss");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                cancel();
                break;
            // Hands the order from the last successful fetch to the payment screen and closes this
            // one.
            case R.id.ok: {
                Intent intent = new Intent(this, CarOrderPayActivity.class);
                intent.putExtra("carOrder", carOrder);
                startActivity(intent);
                finish();
                break;
            }
            // Both buttons of the no-offer row return to the main buy-car screen.
            case R.id.ok1:
                startBrandActivity();
                break;
            case R.id.cancel1:
                startBrandActivity();
                break;
        }
    }

    /**
     * 取消
     */
    private void cancel() {
        // The positive button returns to the main buy-car screen; the negative one only closes the
        // dialog.
        new AlertDialog.Builder(this)
                .setTitle("继续观望")
                .setMessage("您可以在订单列表中查看最低价格并支付！")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startBrandActivity();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void startBrandActivity() {
        Intent intent = new Intent(this, BuyCarMainActivity.class);
        // If BuyCarMainActivity is already in the task, the activities above it, this one
        // included, are cleared.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The receiver is registered only between onResume and onPause, for JPush's
        // notification-received action in this package's category.
        IntentFilter filter = new IntentFilter();
        filter.addAction(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        filter.addCategory(getPackageName());
        registerReceiver(receiver, filter);
        //获取订单数据
        getOrderInfo(true);
    }

    /**
     * showDialog shows a blocking progress dialog; push-triggered refreshes pass false and update
     * quietly.
     */
    private void getOrderInfo(final boolean showDialog) {
        if (!isGet) {
            new GetOrderInfo(this, orderId) {
                private ProgressDialog dialog;

                @Override
                protected void onPreExecute() {
                    isGet = true;
                    if (showDialog) {
                        dialog = new ProgressDialog(InquiryIngActivity.this);
                        dialog.setMessage("正在获取订单信息");
                        dialog.show();
                    }
                }

                @Override
                protected void onPostExecute(CarOrder result) {
                    isGet = false;
                    if (showDialog) {
                        dialog.dismiss();
                    }
                    // Status "error" shows the server's description and closes the screen; any
                    // status other than "error" or "success" leaves the screen as it was.
                    if (result.getStatus().equals("error")) {
                        Toast.makeText(InquiryIngActivity.this, result.getDesc(),
                                Toast.LENGTH_SHORT).show();
                        finish();
                    } else if (result.getStatus().equals("success")) {
                        carOrder = result;
                        //获取订单时间
                        try {
                            Date date = sdf.parse(carOrder.getTotaltime());
                            // Example: total "01:00" gives 60; left "00:45" then gives progress =
                            // 60 - 45 = 15 seconds elapsed.
                            total = date.getMinutes() * 60 + date.getSeconds();
                            date = sdf.parse(carOrder.getLeftTime());
                            progress = total - (date.getMinutes() * 60 + date.getSeconds());
                        } catch (ParseException e) {
                            SmartLog.w(TAG, "getOrderInfo", e);
                            // A parse failure on either time resets both values to their defaults,
                            // so the bar restarts at 1 of 60.
                            total = 60;
                            progress = 1;
                        }
                        //显示订单信息
                        updateActivity();
                    }
                }
            }.run();
        }
    }

    /**
     * Logs the notification's alert and extras, then refreshes the order without a dialog.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            String informthecontent = bundle.getString(JPushInterface.EXTRA_ALERT);
            String informthecontent2 = bundle
                    .getString(JPushInterface.EXTRA_EXTRA);
            Log.i(TAG, "收到推送消息标题：" + informthecontent + "额外信息："
                    + informthecontent2);

            getOrderInfo(false);
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
        // Stops the pending tick while paused; the fetch in onResume restarts it through
        // updateActivity.
        progressBar.removeCallbacks(this);
    }

    /**
     * Each tick shows progress, increments it and reposts itself after 1000 ms. With total 60 and
     * progress 1, ticks show 1 to 60, and the next call ends the countdown. That final call posts
     * nothing, and it picks the pay row or the restart row from the order's offer count.
     */
    @Override
    public void run() {
        if (progress > total) {
            progressBar.removeCallbacks(this);
            if (carOrder.getOfferCount() == 0) {
                tv_price_info.setText(R.string.car_inquiry_ing_price_info_2);
                Toast.makeText(this, "目前无人报价，请重新开始询价！", Toast.LENGTH_SHORT).show();

                layout_button.setVisibility(View.GONE);
                layout_button_1.setVisibility(View.VISIBLE);
            } else {
                layout_button.setVisibility(View.VISIBLE);
                layout_button_1.setVisibility(View.GONE);
                tv_price_info.setText(R.string.car_inquiry_ing_price_info_1);
            }
        } else {
            progressBar.setProgress(progress);
            progress++;
            progressBar.postDelayed(this, 1000);
        }
    }

    /**
     * 显示订单信息
     */
    private void updateActivity() {
        // A positive low price is shown with two decimals and the "万" suffix, e.g. 12.5 gives
        // "12.50万"; zero or below shows the no-offer text.
        if (carOrder.getLowPrice() > 0) {
            DecimalFormat df = new DecimalFormat("##0.00");
            tv_price.setText(df.format(carOrder.getLowPrice()) + "万");
        } else {
            tv_price.setText("暂无报价");
        }

        tv_type.setText(carOrder.getTypeName());
        progressBar.setMax(total);
        // Removing any queued tick before posting keeps repeated refreshes from running several
        // tick chains at once, which would advance the bar faster than once a second.
        progressBar.removeCallbacks(this);
        progressBar.post(this);

        tv_start_time.setText("00:00");
        // The end label is total split into minutes and seconds, e.g. 90 gives "01:30".
        tv_end_time.setText(String.format("%02d:%02d", total / 60, total % 60));

        String countString = "您所在城市共有" + carOrder.getsCount() + "家4S店为您报价";
        tv_count.setText(countString);
    }

}
