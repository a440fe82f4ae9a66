/*
 * Binds one vehicle's violation entries to rows that show name, state, address and date.
 * WeiZhangMainAdapter uses it as the nested list inside an expanded vehicle row. A row is inflated
 * only when no recycled view is passed in. Its four text views are looked up once and stored in an
 * ItemCache set as the view's tag, and each call rebinds them from the entry at the given
 * position.
 */
package com.mibetix.car.client.weizhang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldavex.library.adapter.BaseAdapter;
import com.mibetix.car.client.R;
import com.mibetix.car.client.weizhang.entity.WeiZhangItem;

import java.util.List;

public class WeiZhangItemAdapter extends BaseAdapter<WeiZhangItem> {

    public WeiZhangItemAdapter(Context context, List<WeiZhangItem> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ItemCache itemCache;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.adapter_wei_zhang_item, null);
            itemCache = new ItemCache();

            itemCache.tv_name = (TextView) view.findViewById(R.id.name);
            itemCache.tv_state = (TextView) view.findViewById(R.id.state);
            itemCache.tv_address = (TextView) view.findViewById(R.id.address);
            itemCache.tv_date = (TextView) view.findViewById(R.id.date);

            view.setTag(itemCache);
        }

        // Reads the holder back for both freshly inflated and recycled views, so one binding path
        // below serves both cases.
        itemCache = (ItemCache) view.getTag();

        WeiZhangItem item = list.get(position);

        itemCache.tv_name.setText(item.getName());
        itemCache.tv_state.setText(item.getState());
        itemCache.tv_address.setText(item.getAddress());
        itemCache.tv_date.setText(item.getDate());

        return view;
    }

    /**
     * Holds the looked-up text views so that recycled rows skip the findViewById calls.
     */
    private class ItemCache {
        public TextView tv_name;
        public TextView tv_state;
        public TextView tv_date;
        public TextView tv_address;
    }
}
