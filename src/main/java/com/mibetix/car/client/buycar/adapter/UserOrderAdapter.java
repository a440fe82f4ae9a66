/*
 * Binds car orders to list rows showing the order number, the model and a status line, and reuses
 * each row's views through a holder in its tag. The status comes from the order state first. After
 * the inquiry stage, it comes from the pay state, mapped through a fixed label table.
 */
package com.mibetix.car.client.buycar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldavex.library.adapter.BaseAdapter;
import com.mibetix.car.client.R;
import com.mibetix.car.client.data.entity.UserOrder;

import java.util.List;

/**
 * 描述：订车订单列表的适配器
 */
public class UserOrderAdapter extends BaseAdapter<UserOrder> {

    /**支付状态 0..5 对应的文字**/
    private static final String[] PAY_STATES = {"待支付", "已支付", "已提车", "已取消", "已退款", "已完成"};

    // -----------------顶级方法------------------------------
    public UserOrderAdapter(Context context, List<UserOrder> list) {
        super(context, list);
    }

    // ----------------接口方法-------------------------------
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_order, null);
            ItemCache itemCache = new ItemCache();
            itemCache.tv_orderno = (TextView) convertView.findViewById(R.id.orderno);
            itemCache.tv_typename = (TextView) convertView.findViewById(R.id.order_typename);
            itemCache.tv_state = (TextView) convertView.findViewById(R.id.order_state);
            convertView.setTag(itemCache);
        }
        ItemCache itemCache = (ItemCache) convertView.getTag();
        UserOrder entity = list.get(position);
        itemCache.tv_orderno.setText("订单号：" + entity.getOrderNumber());
        itemCache.tv_typename.setText("车型：" + entity.getSeriesName() + " " + entity.getTypeName());
        String state;
        // State "0" means the order is still under inquiry, and it overrides the pay state.
        if ("0".equals(entity.getState())) {
            state = "询价中";
        } else {
            try {
                // The pay state is used as an array index, so "2" gives 已提车. A null, non-numeric
                // or out-of-range value such as "6" throws, and the status is left blank.
                state = PAY_STATES[Integer.parseInt(entity.getPaystate())];
            } catch (Exception e) {
                state = "";
            }
        }
        itemCache.tv_state.setText("订单状态：" + state);
        return convertView;
    }

    // ----------------内部类---------------------------------
    private class ItemCache {
        public TextView tv_orderno;
        public TextView tv_typename;
        public TextView tv_state;
    }
}
