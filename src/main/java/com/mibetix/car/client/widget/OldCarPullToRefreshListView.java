/*
 * Pull-to-refresh list that inflates a footer layout in its constructor, keeps that footer's add
 * button for callers to wire up, and appends the footer to the list.
 */
package com.mibetix.car.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.mibetix.car.client.R;
import com.zaldavex.library.widget.PullToRefreshListView;

/**
 * 描述：我的卖车列表，底部带“添加”按钮的下拉刷新列表
 */
public class OldCarPullToRefreshListView extends PullToRefreshListView {

    /**底部添加按钮**/
    private View foot_add;

    public OldCarPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View footView = LayoutInflater.from(context).inflate(R.layout.view_old_car_self_foot, this, false);
        foot_add = footView.findViewById(R.id.foot);
        // Passing false makes the footer unselectable; because it is added here, it comes before
        // the load-more footer that setLoadMoreEnable(true) appends later.
        addFooterView(footView, null, false);
    }

    public View getFoot_add() {
        return foot_add;
    }
}
