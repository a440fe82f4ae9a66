/*
 * Shows the line items of one order, fetched once during init from the order id and the cached
 * user id. When the pay state extra is "1", it also shows cancel and confirm-pickup actions, each
 * running its own task and reporting the result in a toast. The "type" extra changes back
 * navigation. With type 1, both the back button and the hardware back key open BuyCarMainActivity
 * with type 1. Otherwise they just finish this screen.
 */
package com.mibetix.car.client.buycar.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldavex.library.activity.BaseActivity;
import com.mibetix.car.client.MainTabHostActivity;
import com.mibetix.car.client.R;
import com.mibetix.car.client.buycar.adapter.OrderDetailsAdapter;
import com.mibetix.car.client.buycar.task.CancelOrderTask;
import com.mibetix.car.client.buycar.task.ConfirmOrderTask;
import com.mibetix.car.client.buycar.task.GetOrderDetailsTask;
import com.mibetix.car.client.data.cache.LocalCache;
import com.mibetix.car.client.data.entity.OrderDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailsActivity extends BaseActivity {
    private ListView orderdetailsListView;
    private List<OrderDetails> orderDetailsList;
    private OrderDetailsAdapter orDetailsAdapter;
    private TextView tv_ordernumber;
    private TextView tv_cancel;
    private TextView tv_confirm;
    private TextView tv_toast;
    private String userId;
    /**
     * 0 when the extra is absent, as when opened from the order list, which passes no type.
     */
    private int type;
    private String orderId;
    private String orderno;
    private String paystate;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_orderdetails);
    }

    @Override
    public void init() {
        userId = LocalCache.getInstance(this).getUserInfo().getUserID();
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        orderId = intent.getStringExtra("orderId");
        orderno = intent.getStringExtra("orderno");
        paystate = intent.getStringExtra("paystate");

        // The action views are looked up and wired only for pay state "1"; for other states they
        // keep the layout's own visibility.
        if (!TextUtils.isEmpty(paystate) && paystate.equals("1")) {
            tv_cancel = (TextView) findViewById(R.id.tv_cancel);
            tv_confirm = (TextView) findViewById(R.id.tv_confirm);
            tv_toast = (TextView) findViewById(R.id.tv_toast);
            tv_cancel.setOnClickListener(this);
            tv_confirm.setOnClickListener(this);
            tv_cancel.setVisibility(View.VISIBLE);
            tv_confirm.setVisibility(View.VISIBLE);
            tv_toast.setVisibility(View.VISIBLE);
            tv_toast.setText("*在4s店交车完成后，您才可以确认提车");
        }
        // Type 1 shows the notice view without setting its text here; with pay state "1" too, the
        // text set above is kept.
        if (type == 1) {
            tv_toast = (TextView) findViewById(R.id.tv_toast);
            tv_toast.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.home).setOnClickListener(this);
        orderdetailsListView = (ListView) findViewById(R.id.orderdetails_ListView);
        orderDetailsList = new ArrayList<>();
        orDetailsAdapter = new OrderDetailsAdapter(this, orderDetailsList);
        orderdetailsListView.setAdapter(orDetailsAdapter);
        tv_ordernumber = (TextView) findViewById(R.id.order_number);
        tv_ordernumber.setText("订单号：" + orderno);
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                goOrder();
                break;
            case R.id.tv_cancel:
                dialog();
                break;
            case R.id.tv_confirm:
                confirm();
                break;
            case R.id.home:
                // Returns to the main tab screen, clearing the activities above it if it is
                // already in the task.
                Intent intent = new Intent(this, MainTabHostActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Confirm starts the cancel task and finishes this screen at once, without waiting for the
     * task's result; the negative button leaves the order untouched.
     */
    private void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("取消订单");
        builder.setMessage("若取消订单您的定金将于5个工作日退回您的账户");

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancel();
                finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 返回按钮
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event of a key press is routed to goOrder and consumed; repeated
        // events go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            goOrder();
            return true;
        }

        return super.onKeyDown(keyCode, event);

    }

    private void goOrder() {
        if (type == 1) {
            Intent intent = new Intent(this, BuyCarMainActivity.class);
            intent.putExtra("type", 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            finish();
        }
    }

    /**
     * Reports the result in a toast only; the details list is not reloaded.
     */
    private void cancel() {
        new CancelOrderTask(orderId) {

            @Override
            protected void onPostExecute(Boolean result) {
                if (result) {
                    Toast.makeText(OrderDetailsActivity.this, "取消订单成功", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(OrderDetailsActivity.this, "取消订单失败", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }.run();
    }

    /**
     * The screen closes only when confirmation succeeds, so a failed attempt can be retried from
     * the same screen.
     */
    private void confirm() {
        new ConfirmOrderTask(orderId) {

            @Override
            protected void onPostExecute(Boolean result) {
                if (result) {
                    Toast.makeText(OrderDetailsActivity.this, "确认提车成功", Toast.LENGTH_SHORT)
                            .show();
                    finish();
                } else {
                    Toast.makeText(OrderDetailsActivity.this, "确认提车失败", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }.run();
    }

    /**
     * The list is cleared before the request. It is sent when either id is non-empty, and a null
     * result leaves the list empty.
     */
    private void getData() {
        orderDetailsList.clear();
        if (!TextUtils.isEmpty(userId) || !TextUtils.isEmpty(orderId)) {
            new GetOrderDetailsTask(orderId, userId) {
                @Override
                protected void onPostExecute(List<OrderDetails> result) {
                    if (result != null) {
                        orderDetailsList.addAll(result);
                        orDetailsAdapter.notifyDataSetChanged();
                    }
                }
            }.run();
        }
    }

}
