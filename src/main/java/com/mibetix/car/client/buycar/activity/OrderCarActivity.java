/*
 * Lists the user's car orders page by page in a pull-to-refresh list. Every resume asks the list
 * to refresh. A refresh resets the page counter to 1, while load-more requests whichever page the
 * counter holds. Page 1 results replace the list and later pages are appended, and the counter
 * moves on only when a page actually adds rows. Tapping an order routes by its state and pay state
 * to the inquiry, payment or order-details screen.
 */
package com.mibetix.car.client.buycar.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zaldavex.library.activity.BaseActivity;
import com.zaldavex.library.widget.PullToRefreshListView;
import com.mibetix.car.client.R;
import com.mibetix.car.client.buycar.adapter.UserOrderAdapter;
import com.mibetix.car.client.buycar.task.GetUserOrderTask;
import com.mibetix.car.client.data.cache.LocalCache;
import com.mibetix.car.client.data.entity.CarOrder;
import com.mibetix.car.client.data.entity.UserOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * 订车
 */

public class OrderCarActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshListView.OnRefreshListener, PullToRefreshListView.OnLoadMoreListener {
    private PullToRefreshListView orderListView;
    private UserOrderAdapter userOrderAdapter;
    /**
     * Backing list shared with the adapter; it is changed in place, then notifyDataSetChanged is
     * called.
     */
    private List<UserOrder> userOrdersList;
    /**
     * Read once in init from the cached user info; when it is empty, getData requests nothing.
     */
    private String userID;
    /**
     * Next page number to request, starting at 1.
     */
    private int count = 1;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_order_car);

    }

    @Override
    public void init() {
        userID = LocalCache.getInstance(this).getUserInfo().getUserID();
        orderListView = (PullToRefreshListView) findViewById(R.id.oeder_listview);
        userOrdersList = new ArrayList<>();
        userOrderAdapter = new UserOrderAdapter(this, userOrdersList);
        orderListView.setAdapter(userOrderAdapter);
        findViewById(R.id.back).setOnClickListener(this);
        orderListView.setLoadMoreEnable(true);
        orderListView.setOnItemClickListener(this);
        orderListView.setOnRefreshListener(this);
        orderListView.setLoadMoreListener(this);
        // The empty view shows whenever the adapter holds no rows, e.g. after page 1 returns
        // nothing.
        orderListView.setEmptyView(findViewById(R.id.listview_null));
    }

    @Override
    protected void onResume() {
        super.onResume();
        orderListView.clickRefresh();
    }

    private void getData() {
        if (!TextUtils.isEmpty(userID)) {
            // The page is captured so the callback knows which page its result belongs to, even if
            // count has changed in the meantime.
            final int page = count;
            new GetUserOrderTask(userID, page) {

                @Override
                protected void onPostExecute(List<UserOrder> result) {
                    // Both loading indicators are finished whichever gesture started the request.
                    orderListView.onRefreshComplete();
                    orderListView.onLoadMoreComplete();
                    // A null result leaves both the rows and the page counter unchanged.
                    if (result != null) {
                        if (page == 1) {
                            userOrdersList.clear();
                        }

                        // An empty page after the first shows the last-page toast and leaves count
                        // as it was. An empty first page clears the list. Otherwise the rows are
                        // added and count moves past this page, e.g. page 3 returning rows sets
                        // count to 4.
                        if (result.size() == 0 && page > 1) {
                            Toast.makeText(OrderCarActivity.this, "已经是最后一页", Toast.LENGTH_SHORT).show();
                        } else {
                            userOrdersList.addAll(result);
                            userOrderAdapter.notifyDataSetChanged();
                            OrderCarActivity.this.count = page + 1;
                        }
                    }
                }
            }.run();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Resetting here makes a refresh always reload from the first page.
        count = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // Uses the current count, which already points past the last page loaded.
        getData();
    }

    @Override
    public void onItemClick(AdapterView<?> list, View view, int position, long id) {
        UserOrder userOrder = (UserOrder) list.getItemAtPosition(position);
        // State "0" reopens the running inquiry; InquiryIngActivity reads the "orderId" extra.
        if (userOrder.getState().equals("0")) {
            Intent intent = new Intent(this, InquiryIngActivity.class);
            intent.putExtra("orderId", userOrder.getOrderID());
            intent.putExtra("orderno", userOrder.getOrderNumber());
            startActivity(intent);
        } else if (userOrder.getPaystate().equals("0")) {
            Intent intent = new Intent(OrderCarActivity.this, CarOrderPayActivity.class);
            CarOrder carOrder = new CarOrder();
            carOrder.setOrderNumber(userOrder.getOrderNumber());
            carOrder.setOrderId(userOrder.getOrderID());
            carOrder.setBrandName(userOrder.getBrandName());
            carOrder.setSeriesName(userOrder.getSeriesName());
            carOrder.setTypeName(userOrder.getTypeName());
            carOrder.setPower(userOrder.getPower());
            carOrder.setStyle(userOrder.getStyle());
            carOrder.setColorName(userOrder.getColorName());
            carOrder.setCityName(userOrder.getCityName());
            carOrder.setLowPrice(userOrder.getJsprice());
            carOrder.setDeposit(userOrder.getZfprice());
            intent.putExtra("carOrder", carOrder);
            startActivity(intent);
        } else if (userOrder.getPaystate().equals("1")) {
            Intent intent = new Intent(OrderCarActivity.this, OrderDetailsActivity.class);
            intent.putExtra("orderId", userOrder.getOrderID());
            intent.putExtra("orderno", userOrder.getOrderNumber());
            intent.putExtra("paystate", userOrder.getPaystate());
            intent.putExtra("userId", userID);
            startActivity(intent);
        } else if (userOrder.getPaystate().equals("2")) {
            Intent intent = new Intent(OrderCarActivity.this, OrderDetailsActivity.class);
            intent.putExtra("orderId", userOrder.getOrderID());
            intent.putExtra("orderno", userOrder.getOrderNumber());
            intent.putExtra("paystate", userOrder.getPaystate());
            intent.putExtra("userId", userID);
            startActivity(intent);
        } else if (userOrder.getPaystate().equals("2")) {
            Intent intent = new Intent(OrderCarActivity.this, OrderDetailsActivity.class);
            intent.putExtra("orderId", userOrder.getOrderID());
            intent.putExtra("orderno", userOrder.getOrderNumber());
            intent.putExtra("paystate", userOrder.getPaystate());
            intent.putExtra("userId", userID);
            startActivity(intent);
        } else if (userOrder.getPaystate().equals("3")) {
            Intent intent = new Intent(OrderCarActivity.this, OrderDetailsActivity.class);
            intent.putExtra("orderId", userOrder.getOrderID());
            intent.putExtra("orderno", userOrder.getOrderNumber());
            intent.putExtra("paystate", userOrder.getPaystate());
            intent.putExtra("userId", userID);
            startActivity(intent);
        } else if (userOrder.getPaystate().equals("4")) {
            Intent intent = new Intent(OrderCarActivity.this, OrderDetailsActivity.class);
            intent.putExtra("orderId", userOrder.getOrderID());
            intent.putExtra("orderno", userOrder.getOrderNumber());
            intent.putExtra("paystate", userOrder.getPaystate());
            intent.putExtra("userId", userID);
            startActivity(intent);

        } else if (userOrder.getPaystate().equals("5")) {
            Intent intent = new Intent(OrderCarActivity.this, OrderDetailsActivity.class);
            intent.putExtra("orderId", userOrder.getOrderID());
            intent.putExtra("orderno", userOrder.getOrderNumber());
            intent.putExtra("paystate", userOrder.getPaystate());
            intent.putExtra("userId", userID);
            startActivity(intent);
        }
    }

}
