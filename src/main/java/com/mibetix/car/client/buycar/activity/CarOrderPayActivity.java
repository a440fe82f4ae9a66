/*
 * Shows a car order passed in by the launching intent and lets the user pay its deposit or back
 * out. init fills the summary views from the CarOrder and wires the cancel and ok buttons to
 * onClick. Cancel asks for confirmation and returns to BuyCarMainActivity. Ok runs PayBuyCarTask
 * and reads a four-character status code out of its result string; on the success code the order
 * details screen opens through notificationServer.
 */
package com.mibetix.car.client.buycar.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldavex.library.activity.BaseActivity;
import com.zaldavex.library.util.SmartLog;
import com.zaldavex.library.util.TextColorUtil;
import com.mibetix.car.client.R;
import com.mibetix.car.client.buycar.task.PayBuyCarTask;
import com.mibetix.car.client.buycar.task.PaySuccessTask;
import com.mibetix.car.client.data.entity.CarOrder;

/**
 * 支付订单页面
 */
public class CarOrderPayActivity extends BaseActivity {
    /**
     * Order read from the launching intent in init; the views, the payment task and the details
     * screen all read from it, so it must not be null.
     */
    private CarOrder carOrder;
    private Handler handler;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_car_order_pay);
    }

    @Override
    public void init() {
        carOrder = (CarOrder) getIntent().getSerializableExtra("carOrder");
        TextView tv_brand = (TextView) findViewById(R.id.brand);
        tv_brand.setText("品牌：" + carOrder.getBrandName());
        TextView tv_series = (TextView) findViewById(R.id.series);
        tv_series.setText("车系：" + carOrder.getSeriesName());
        TextView tv_type = (TextView) findViewById(R.id.type);
        tv_type.setText("车型：" + carOrder.getTypeName());

        TextView tv_power = (TextView) findViewById(R.id.power);
        tv_power.setText("排量：" + carOrder.getPower());
        TextView tv_style = (TextView) findViewById(R.id.style);
        tv_style.setText("年款：" + carOrder.getStyle());
        TextView tv_color = (TextView) findViewById(R.id.color);
        tv_color.setText("颜色：" + carOrder.getColorName());
        TextView tv_city = (TextView) findViewById(R.id.city);
        tv_city.setText("商家：" + carOrder.getCityName());

        TextView tv_price = (TextView) findViewById(R.id.price);
        String priceString = "商家报价：" + carOrder.getLowPrice() + "万元（裸车）";
        // Colours everything after the full-width colon red: in "商家报价：12.5万元（裸车）" the colon is at
        // index 4, so characters 5 to the end turn red.
        tv_price.setText(TextColorUtil.updateTextColor(priceString, Color.RED,
                priceString.indexOf("：") + 1, priceString.length()));
        TextView tv_deposit = (TextView) findViewById(R.id.deposit);
        String depositString = "预付购车定金：" + carOrder.getDeposit() + "元";
        // Same rule for the deposit: "预付购车定金：" puts the colon at index 6, so red starts at index
        // 7.
        tv_deposit.setText(TextColorUtil.updateTextColor(depositString ,
                Color.RED, depositString.indexOf("：") + 1, depositString.length()));

        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
        handler = new Handler();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                cancel();
                break;
            case R.id.ok:
                payOrder();
                break;
            default:
                break;
        }
    }

    /** 取消支付 */
    private void cancel() {
        new AlertDialog.Builder(this).setTitle("取消支付")
                .setMessage("订单的有效支付时间为20分钟，超过此时间，订单作废！")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                // Runs only on confirmation; the negative button just closes the
                                // dialog and leaves this page open.
                                Intent intent = new Intent(
                                        CarOrderPayActivity.this,
                                        BuyCarMainActivity.class);
                                // If BuyCarMainActivity is already in the task, CLEAR_TOP finishes
                                // every activity above it, this one included.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        }).setNegativeButton("取消", null).show();
    }

    /** 支付订单 */
    private void payOrder() {
        // Only onPostExecute is overridden; run() starts the task with the order and handler given
        // here.
        new PayBuyCarTask(this, handler, carOrder) {
            @Override
            protected void onPostExecute(final String result) {
                // Characters 14 to 17 of the result are taken as the status code, so the result
                // must be non-null and at least 18 characters long.
                String message = result.substring(14,18);
                SmartLog.i(CarOrderPayActivity.this.TAG, "支付宝返回信息：" + message);
                // Only this code goes on to notificationServer; a code not listed below shows no
                // toast at all.
                if (message.equals("9000")) {
                    Toast.makeText(CarOrderPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    notificationServer();
                } else if (message.equals("4000")) {
                    Toast.makeText(CarOrderPayActivity.this, "系统异常", Toast.LENGTH_SHORT).show();
                } else if (message.equals("4001")) {
                    Toast.makeText(CarOrderPayActivity.this, "订单参数错误", Toast.LENGTH_SHORT).show();
                } else if (message.equals("6001")) {
                    Toast.makeText(CarOrderPayActivity.this, "用户取消支付", Toast.LENGTH_SHORT).show();
                } else if (message.equals("6002")) {
                    Toast.makeText(CarOrderPayActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
                } else if (message.equals("其他错误")) {
                    // Matches when the four-character slice is the text 其他错误 itself, which is
                    // possible because that text is four characters long.
                    Toast.makeText(CarOrderPayActivity.this, "其他错误", Toast.LENGTH_SHORT).show();
                }

            }
        }.run();
    }

    /** 通知服务器 */
    private void notificationServer() {
        String baseURL = "http://203.0.113.10";
        // 地址与该服务器相同时不调用支付成功接口
        if (!baseURL.equals("http://203.0.113.10")) {
            new PaySuccessTask(carOrder.getOrderNumber()).run();
        }

        // This activity is not finished, so going back from the details screen returns here.
        Intent intent = new Intent(this, OrderDetailsActivity.class);
        intent.putExtra("orderId", carOrder.getOrderId());
        intent.putExtra("orderno", carOrder.getOrderNumber());
        intent.putExtra("type", 1);

        startActivity(intent);
    }
}
