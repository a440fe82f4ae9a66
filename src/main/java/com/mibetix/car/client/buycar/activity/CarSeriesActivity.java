/*
 * Lists the series of a brand passed in the intent and rotates advertising images for that brand
 * and city above the list. The intent's type selects the flow. With 0 it browses on to
 * CarTypeActivity and shows the home button. With 2 it hands the picked series back to the caller.
 * With 1 it opens CarTypeActivity for a result and relays that result back. The activity is itself
 * the Runnable that the Handler re-posts every five seconds to show the next image, and onDestroy
 * removes it.
 */
package com.mibetix.car.client.buycar.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zaldavex.library.activity.BaseActivity;
import com.mibetix.car.client.CarClientApplication;
import com.mibetix.car.client.MainTabHostActivity;
import com.mibetix.car.client.R;
import com.mibetix.car.client.buycar.adapter.CarSeriesAdapter2;
import com.mibetix.car.client.buycar.task.GetAdvertisingTask;
import com.mibetix.car.client.buycar.task.NewGetCarSeriesTask;
import com.mibetix.car.client.data.cache.LocalCache;
import com.mibetix.car.client.data.entity.CarBrand;
import com.mibetix.car.client.data.entity.CarSerie;
import com.mibetix.car.client.data.entity.City;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 汽车系列
 */
public class CarSeriesActivity extends BaseActivity implements AdapterView.OnItemClickListener, Runnable {
    /**
     * Backs adapter2; getData clears and refills this same list so the adapter keeps its
     * reference.
     */
    private List<CarSerie> carSeriesList;
    private int type;
    private CarSeriesAdapter2 adapter2;
    private CarBrand carBrand;
    private ImageView iv_advertising;
    private List<String> imageData;
    /**
     * Index of the image run() shows next; the wrap in run() keeps it inside imageData.
     */
    private int count = 0;
    private Handler handler;
    LocalCache localCache;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_car_series);
    }

    @Override
    public void init() {
        localCache = LocalCache.getInstance(this);
        handler = new Handler();
        imageData = new ArrayList<String>();
        // A missing extra gives 0, the browsing flow.
        type = getIntent().getIntExtra("type", 0);
        carBrand = (CarBrand) getIntent().getSerializableExtra("carBrand");
        ListView seriesListView = (ListView) findViewById(R.id.lv_series);
        carSeriesList = new ArrayList<CarSerie>();
        adapter2 = new CarSeriesAdapter2(this, carSeriesList, type);
        seriesListView.setAdapter(adapter2);

        findViewById(R.id.back).setOnClickListener(this);
        // Only type 0 wires the home button and types 1 and 2 hide it; any other value leaves it
        // visible but without a listener.
        if (type == 0) {
            findViewById(R.id.home).setOnClickListener(this);
        } else if (type == 1) {
            findViewById(R.id.home).setVisibility(View.GONE);
        } else if (type == 2) {
            findViewById(R.id.home).setVisibility(View.GONE);
        }

        // 获取车系列表
        getData();

        // 根据城市id和品牌id获取广告图并轮播
        iv_advertising = (ImageView) findViewById(R.id.advertising_image);
        getAdvertising();
    }

    /** 获取广告图 */
    private void getAdvertising() {

        City locationCity = localCache.getLocationCity();
        // 默认城市id
        String cityID = "0101";
        // With a current city chosen, its id is sent and no located city; without one, the default
        // id goes out together with the located city, which may itself be null.
        if (localCache.getCurrentCity() == null) {

            if (locationCity == null) {
                cityID = "0101";
            }
            // 定位城市的id由广告任务在后台查询
        }else{
            locationCity = null;
            cityID = localCache.getCurrentCity().getId();
        }


        // 根据城市id和车品牌获取广告图
        new GetAdvertisingTask(carBrand.getId(), cityID, locationCity) {

            @Override
            protected void onPostExecute(String result) {
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.optString("status", "");
                        if (status.equals("ok")) {
                            JSONArray jsonArray = jsonObject
                                    .optJSONArray("datas");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // 获取图片
                                String imageUrl = "http://203.0.113.10"
                                        + jsonArray.optJSONObject(i).optString(
                                                "pic1");
                                // imageData is never cleared, which works because getAdvertising
                                // runs only once, from init.
                                imageData.add(imageUrl);
                            }
                            // Starting the carousel only with at least one image keeps
                            // imageData.get(count) in run() within range.
                            if (!imageData.isEmpty()) {
                                setAdvertisingImage();
                            }
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.run();
    }

    /** 设置广告图 */
    private void setAdvertisingImage() {
        iv_advertising.setVisibility(View.VISIBLE);
        // post queues run() at once; from then on run() re-posts itself.
        handler.post(this);
    }

    @Override
    public void run() {
        CarClientApplication.disPlayUrIImage(imageData.get(count),
                iv_advertising);

        // With three images count goes 0, 1, 2 and back to 0, so each image stays 5000 ms before
        // the next.
        count++;
        if (count >= imageData.size()) {
            count = 0;
        }
        handler.postDelayed(this, 1000 * 5);
    }

    /**
     * 在销毁之前移除轮播回调
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the self-re-posting run() would keep firing after the activity is
        // destroyed.
        handler.removeCallbacks(this);
    }

    /** 获取数据 */
    private void getData() {
        // Emptying and notifying first blanks the list while the new load is pending.
        carSeriesList.clear();
        adapter2.notifyDataSetChanged();
        new NewGetCarSeriesTask(this, carBrand.getId()) {
            private ProgressDialog dialog;

            @Override
            protected void onPreExecute() {
                dialog = new ProgressDialog(CarSeriesActivity.this);
                dialog.setMessage("正在加载车系信息...");
                dialog.show();
            }

            @Override
            protected void onPostExecute(List<CarSerie> result) {
                // Dismissed before the null check so a failed load still closes the dialog; a null
                // result leaves the list empty.
                dialog.dismiss();
                if (result != null) {
                    carSeriesList.addAll(result);
                    adapter2.notifyDataSetChanged();
                }
            }
        }.run();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.home:
                Intent intent = new Intent(this, MainTabHostActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        CarSerie carSeries = (CarSerie) parent.getItemAtPosition(position);
        // The request code is the type value, 1; onActivityResult checks type and the result code,
        // not the request code.
        if (type == 1) {
            Intent intent = new Intent(this, CarTypeActivity.class);
            intent.putExtra("carSeries", carSeries);
            intent.putExtra("type", type);

            // 车型页面需本页面接受其返回值
            startActivityForResult(intent, type);
        } else {

            if (type == 2) {
                Intent intent = new Intent();
                intent.putExtra("carSeries", carSeries);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // Other types, 0 included, open CarTypeActivity without a type extra, so it runs
                // in its default mode.
                Intent intent = new Intent(this, CarTypeActivity.class);
                intent.putExtra("carSeries", carSeries);
                startActivity(intent);
            }
        }
    }

    /** 将车型页面的返回结果传回上一页面 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the relay flow of type 1 forwards a successful pick; a cancelled pick leaves this
        // page open.
        if (resultCode == RESULT_OK && type == 1) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
