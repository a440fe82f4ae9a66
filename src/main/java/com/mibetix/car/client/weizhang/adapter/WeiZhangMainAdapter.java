/*
 * Binds each vehicle to a row showing its name and a red violation count. Tapping the header area
 * expands or collapses the row. An expanded row shows the amount owed and the points, plus a
 * nested list of entries built by WeiZhangItemAdapter. Tapping a nested entry opens
 * WeiZhangDetailActivity with that entry. Expansion is tracked by list position in the expanded
 * array, not in the row views. Every toggle rebinds the whole list, so a recycled view always
 * redraws the expanded state of the vehicle it currently shows.
 */
package com.mibetix.car.client.weizhang.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldavex.library.adapter.BaseAdapter;
import com.zaldavex.library.util.ListViewUtil;
import com.zaldavex.library.util.TextColorUtil;
import com.mibetix.car.client.R;
import com.mibetix.car.client.weizhang.activity.WeiZhangDetailActivity;
import com.mibetix.car.client.weizhang.entity.WeiZhang;
import com.mibetix.car.client.weizhang.entity.WeiZhangItem;

import java.util.List;

public class WeiZhangMainAdapter extends BaseAdapter<WeiZhang> {
    /**
     * The array is keyed by list position. A position that was never set reads as false, so every
     * vehicle starts collapsed.
     */
    private SparseBooleanArray expanded = new SparseBooleanArray();// 展开了的车辆

    public WeiZhangMainAdapter(Context context, List<WeiZhang> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.adapter_wei_zhang_main, null);
            ItemCache itemCache = new ItemCache();

            itemCache.tv_name = (TextView) view.findViewById(R.id.name);
            itemCache.tv_count = (TextView) view.findViewById(R.id.count);
            itemCache.tv_info = (TextView) view.findViewById(R.id.info);
            itemCache.listView = (ListView) view
                    .findViewById(R.id.item_listview);
            itemCache.view_layout = view.findViewById(R.id.layout1);

            view.setTag(itemCache);
        }

        final ItemCache itemCache = (ItemCache) view.getTag();

        WeiZhang weiZhang = list.get(position);

        itemCache.tv_name.setText(weiZhang.getCarName());

        String count = weiZhang.getWeiZhangCount();
        // A missing count and the literal text "null" are both shown as zero.
        if ((count == null) || count.equals("null"))
            count = "0";
        // Only the number is colored red. For count "12" the text is "12条违章", and the span 0 to 2
        // covers just "12".
        itemCache.tv_count.setText(TextColorUtil.updateTextColor(count
                + "条违章", Color.RED, 0, count.length()));

        // The listener is set again on every bind so that it captures this row's current position
        // and replaces the one a recycled view kept from another vehicle.
        itemCache.view_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // On the first tap, get returns false for an unset position, so true is stored.
                // notifyDataSetChanged then rebinds the rows, and this row redraws as expanded.
                expanded.put(position, !expanded.get(position));
                notifyDataSetChanged();
            }
        });

        // The count view's selected flag also acts as the expansion flag that the branch below
        // checks.
        itemCache.tv_count.setSelected(expanded.get(position));// 展开状态随车辆,不随复用的行
        if (itemCache.tv_count.isSelected()) {
            itemCache.tv_info.setVisibility(View.VISIBLE);
            itemCache.listView.setVisibility(View.VISIBLE);

            String price = weiZhang.getWeiZhangPrice();
            if ((price == null) || price.equals("null"))
                price = "0";

            String number = weiZhang.getWeiZhangNumber();
            if ((number == null) || number.equals("null"))
                number = "0";

            itemCache.tv_info.setText("待缴费金额 " + price + " 元，待处理积分 "
                    + number + " 分");

            // A new nested adapter is built over this vehicle's entries on each bind of an
            // expanded row.
            WeiZhangItemAdapter adapter = new WeiZhangItemAdapter(context,
                    weiZhang.getWeiZhangItems());
            itemCache.listView.setAdapter(adapter);
            itemCache.listView
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                View view, int position, long id) {
                            Intent intent = new Intent(context,
                                    WeiZhangDetailActivity.class);
                            // Passes the tapped entry under "item", the key WeiZhangDetailActivity
                            // reads with getSerializableExtra.
                            intent.putExtra(
                                    "item",
                                    (WeiZhangItem) parent
                                            .getItemAtPosition(position));
                            context.startActivity(intent);
                        }
                    });
            // Runs after setAdapter so that the height is worked out from this vehicle's rows.
            ListViewUtil.setListViewHeightBasedOnChildren(itemCache.listView);
        } else {
            // Hides both views so that a recycled view from an expanded vehicle does not keep
            // showing that vehicle's entries.
            itemCache.tv_info.setVisibility(View.GONE);
            itemCache.listView.setVisibility(View.GONE);
        }

        return view;
    }

    private class ItemCache {
        public TextView tv_name;
        public TextView tv_count;
        public TextView tv_info;
        public ListView listView;
        public View view_layout;
    }
}
