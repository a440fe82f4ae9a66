/*
 * Generic list adapter base: the count and items come from the held list and the position serves
 * as the id, so subclasses only supply getView.
 */
package com.zaldavex.library.adapter;

import java.util.List;

import android.content.Context;

public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

	protected Context context;
	protected List<T> list;

	public BaseAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
