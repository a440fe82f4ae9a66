/*
 * Lists the user's vehicles with their violation summaries in a pull-to-refresh list, and starts a
 * refresh each time the screen resumes. onRefresh calls getData, which runs GetWeiZhangTask for
 * the cached user's ID. When the task finishes, it ends the refresh indicator and refills the
 * weiZhangs list that the adapter also holds, then tells the adapter to redraw. The add button
 * opens CarInfoActivity, and coming back from it resumes this screen, which refreshes the list
 * again.
 */
package com.mibetix.car.client.weizhang.activity;

import android.content.Intent;
import android.view.View;

import com.zaldavex.library.activity.BaseActivity;
import com.zaldavex.library.widget.PullToRefreshListView;
import com.mibetix.car.client.R;
import com.mibetix.car.client.data.cache.LocalCache;
import com.mibetix.car.client.login.activity.CarInfoActivity;
import com.mibetix.car.client.weizhang.adapter.WeiZhangMainAdapter;
import com.mibetix.car.client.weizhang.entity.WeiZhang;
import com.mibetix.car.client.weizhang.task.GetWeiZhangTask;

import java.util.ArrayList;
import java.util.List;

public class WeiZhangMainActivity extends BaseActivity implements
        PullToRefreshListView.OnRefreshListener {

    private PullToRefreshListView listView;
    private WeiZhangMainAdapter adapter;
    /**
     * This is the same list object given to the adapter in init. getData refills it in place
     * rather than assigning a new list to the field.
     */
    private List<WeiZhang> weiZhangs;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_wei_zhang_main);
    }

    @Override
    public void init() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.add).setOnClickListener(this);

        listView = (PullToRefreshListView) findViewById(R.id.list);
        listView.setOnRefreshListener(this);

        weiZhangs = new ArrayList<WeiZhang>();
        adapter = new WeiZhangMainAdapter(this, weiZhangs);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, not only the first, so the vehicle data is reloaded after
        // returning from CarInfoActivity or from a detail screen.
        listView.clickRefresh();
    }

    private void getData() {
        GetWeiZhangTask getWeiZhangTask = new GetWeiZhangTask(LocalCache
                .getInstance(this).getUserInfo().getUserID()) {

            @Override
            protected void onPostExecute(Void result) {
                // Stops the refresh indicator first, so the list leaves its refreshing state
                // before the rows are replaced.
                listView.onRefreshComplete();

                // Clearing before addAll replaces the old vehicles instead of appending a
                // duplicate set on each refresh.
                weiZhangs.clear();
                weiZhangs.addAll(getWeiZhangs());
                adapter.notifyDataSetChanged();
            }
        };
        getWeiZhangTask.run();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.add:
                addNewCar();
                break;
            default:
                break;
        }
    }

    private void addNewCar() {
        startActivity(new Intent(this, CarInfoActivity.class));
    }

    @Override
    public void onRefresh() {
        getData();
    }
}
