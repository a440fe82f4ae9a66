/*
 * Binds inquiry records to list rows and reuses each row's views through a holder stored as the
 * row's tag. getView inflates a row only when no recycled one is given. It then fills the image
 * through the application's image loader and fills three text lines from the record's fields.
 */
package com.mibetix.car.client.buycar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldavex.library.adapter.BaseAdapter;
import com.mibetix.car.client.CarClientApplication;
import com.mibetix.car.client.R;
import com.mibetix.car.client.data.entity.Record;

import java.util.List;

/**
 * 描述：浏览记录(询价记录)列表的适配器
 */
public class RecordAdapter extends BaseAdapter<Record> {

    // -----------------顶级方法------------------------------
    public RecordAdapter(Context context, List<Record> list) {
        super(context, list);
    }

    // ----------------接口方法-------------------------------
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are looked up once per inflated row; recycled rows get them back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_record, null);
            ItemCache itemCache = new ItemCache();
            itemCache.iv_typeimg = (ImageView) convertView.findViewById(R.id.record_typeimg);
            itemCache.tv_typename = (TextView) convertView.findViewById(R.id.record_typename);
            itemCache.tv_jsprice = (TextView) convertView.findViewById(R.id.record_jsprice);
            itemCache.tv_dialogly = (TextView) convertView.findViewById(R.id.record_dialogly);
            convertView.setTag(itemCache);
        }
        ItemCache itemCache = (ItemCache) convertView.getTag();
        Record entity = list.get(position);
        // Loading the type image is handed to the application class.
        CarClientApplication.disPlayUrIImage(entity.getTypeimage(), itemCache.iv_typeimg);
        itemCache.tv_typename.setText("车型：" + entity.getMakername() + " " + entity.getTypename());
        // Prices are shown as returned with a 万 suffix. For example, jsprice "12.5" displays as
        // 最低报价：12.5万.
        itemCache.tv_jsprice.setText("最低报价：" + entity.getJsprice() + "万");
        // The quote count and the deal price share one line, separated by four spaces.
        itemCache.tv_dialogly.setText("报价数：" + entity.getBjs() + "    成交价：" + entity.getCjprice() + "万");
        return convertView;
    }

    // ----------------内部类---------------------------------
    private class ItemCache {
        /**
         * These four fields hold a row's views, so binding needs no findViewById calls.
         */
        public ImageView iv_typeimg;
        public TextView tv_typename;
        public TextView tv_jsprice;
        public TextView tv_dialogly;
    }
}
