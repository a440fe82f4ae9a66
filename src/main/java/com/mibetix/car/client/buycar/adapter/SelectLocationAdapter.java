/*
 * Shows cities as a list, with a letter header above the first city of each first-name group.
 * recordIndex scans the list into a map from first name to its first position. getView shows a
 * header only at that position, and getFristNamePosition lets a caller jump to a letter.
 * recordIndex must run for the current list before any row is drawn.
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
import com.mibetix.car.client.data.entity.City;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：城市列表的适配器
 */
public class SelectLocationAdapter extends BaseAdapter<City> {

    // -----------------局部变量------------------------------
	/**索引值集合**/
    private Map<String, Integer> indexMap = new HashMap<String, Integer>();

    // -----------------顶级方法------------------------------
    public SelectLocationAdapter(Context context, List<City> list) {
        super(context, list);
    }

    // -----------------内部方法------------------------------
    /**
     * 描述：记录索引位置
     **/
    public void recordIndex() {
        // Cleared first, so entries from a previous list do not survive.
        indexMap.clear();
        for (int i = 0; i < list.size(); i++) {
            City city = list.get(i);
            // Only the first occurrence is kept. For example, [A Anqing, A Anshan, B Beijing]
            // gives {A=0, B=2}. Headers therefore appear once per group only if the list is
            // grouped by first name.
            if (!indexMap.containsKey(city.getFirstName())) {
                indexMap.put(city.getFirstName(), i);
            }
        }
    }

    // ----------------接口方法-------------------------------
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_select_location, null);
            ItemCache itemCache = new ItemCache();
            itemCache.tv_head = (TextView) convertView.findViewById(R.id.head);
            itemCache.tv_name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(itemCache);
        }
        ItemCache itemCache = (ItemCache) convertView.getTag();
        City entity = list.get(position);
        // Every city's first name must already be in the map, because the looked-up value is
        // unboxed to int here.
        int index = indexMap.get(entity.getFirstName());
        if (index == position) {
            itemCache.tv_head.setVisibility(View.VISIBLE);
            itemCache.tv_head.setText(entity.getFirstName());
        } else {
            // Hidden explicitly, because a recycled row may still show a header from its previous
            // position.
            itemCache.tv_head.setVisibility(View.GONE);
        }
        itemCache.tv_name.setText(entity.getName());
        return convertView;
    }

    // ----------------内部类---------------------------------
    private class ItemCache {
        public TextView tv_head;
        public TextView tv_name;
    }

    // --------get/set------------------------------------------
    public int getFristNamePosition(String nameFrist) {
        // Returns -1 when no city has that first name.
        if(indexMap.containsKey(nameFrist)){
    		return indexMap.get(nameFrist);
    	}
    	return -1;
    }
}
