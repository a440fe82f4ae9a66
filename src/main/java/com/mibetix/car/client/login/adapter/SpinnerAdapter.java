/*
 * Shows each string of the list as one spinner row, reusing a view passed in and setting its text
 * on every call.
 */
package com.mibetix.car.client.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldavex.library.adapter.BaseAdapter;
import com.mibetix.car.client.R;

import java.util.List;

/**
 * 下拉选择框的列表适配器
 */
public class SpinnerAdapter extends BaseAdapter<String> {

    public SpinnerAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_spinner, null);
        }
        TextView tv_spinner = (TextView) convertView.findViewById(R.id.tv_spinner);
        tv_spinner.setText(list.get(position));
        return convertView;
    }
}
