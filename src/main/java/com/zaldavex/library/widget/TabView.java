/*
 * Builds the indicator view for a tab by inflating a layout and filling its icon and label from
 * resource ids; each call returns a new view.
 */
package com.zaldavex.library.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldavex.library.R;

public class TabView {

	/** 选项卡的指示视图：图标 + 文字 */
	public static View getTabView(Context context, int iconResId, int textResId) {
		// Inflated with a null parent, so the layout params of the layout's root element are not
		// applied here.
		View view = LayoutInflater.from(context).inflate(R.layout.tab_view, null);
		((ImageView) view.findViewById(R.id.old_car_tab_iv)).setImageResource(iconResId);
		((TextView) view.findViewById(R.id.old_car_tab_tv)).setText(textResId);
		return view;
	}
}
