/*
 * Sizes a ListView to show every row at once by building each adapter view, measuring it and
 * writing the summed heights, dividers and padding into its layout params.
 */
package com.zaldavex.library.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtil {

	/** 按子项高度设置 ListView 的高度（用于嵌套在 ScrollView 中） */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			View item = adapter.getView(i, null, listView);
			// A spec of 0 is UNSPECIFIED mode, so each row reports its natural height.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (params == null) {
			return;
		}
		// Dividers sit only between rows: 3 rows of 50 px with 2 px dividers give 150 + 4 px, plus
		// the top and bottom padding.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(count - 1, 0)
				+ listView.getPaddingTop() + listView.getPaddingBottom();
		listView.setLayoutParams(params);
		listView.requestLayout();
	}
}
