/*
 * Fetches one brand's car series for a city and pads the list with blank entries. The city id is
 * the user's current city if set, else the located city resolved through the city search, else a
 * fixed default id. Series arrive as groups, each with a "psname" label and a "list" of entries.
 * Each group's entries are appended with their label, then blank CarSerie objects are added until
 * the running total is a multiple of three.
 */
package com.mibetix.car.client.buycar.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.util.SmartLog;
import com.mibetix.car.client.data.cache.LocalCache;
import com.mibetix.car.client.data.entity.CarSerie;
import com.mibetix.car.client.data.entity.City;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 品牌车型列表任务
 *
 */
public class NewGetCarSeriesTask extends AsyncTask<Void, Void, List<CarSerie>> implements Runnable {

    private final String TAG = "GetCarSeriesTask";

    private String brandId;

    private Context context;

    public NewGetCarSeriesTask(Context ctx, String brandId) {
        this.context = ctx;
        this.brandId = brandId;
    }

    @Override
    protected List<CarSerie> doInBackground(Void... params) {
        List<CarSerie> carSeriesList = null;
        try {
            LocalCache cache = LocalCache.getInstance(this.context);
            // The default is kept when there is no current city and either no located city or an
            // empty search reply.
            String cityId = "0101";
            if (cache.getCurrentCity() == null) {
                City locationCity = cache.getLocationCity();
                if (locationCity != null) {
                    String cityInfo = HttpUtil.get("http://203.0.113.10/api/user/city/search?p1=" + locationCity.getProvince() + "&p2=" + locationCity.getName());
                    if (!TextUtils.isEmpty(cityInfo)) {
                        JSONObject jsonObj = new JSONObject(cityInfo);
                        // optString gives an empty string when the reply has no "id", and that
                        // empty value is then sent as cityid.
                        cityId = jsonObj.optString("id");
                    }
                }
            } else {
                cityId = cache.getCurrentCity().getId();
            }

            // Both lookups run on this background thread, so one fetch can make two requests in
            // sequence.
            String jsonStr = HttpUtil.get("http://203.0.113.10/api/user/carseriesv2?brandid=" + this.brandId + "&cityid=" + cityId);
            if(TextUtils.isEmpty(jsonStr)) {
                return null;
            } else {
                JSONArray carSeries = new JSONArray(jsonStr);
                carSeriesList = new ArrayList<>();

                for(int i = 0; i < carSeries.length(); ++i) {
                    JSONObject tempCarSeries = carSeries.optJSONObject(i);
                    if(tempCarSeries != null) {
                        String psname = tempCarSeries.optString("psname");
                        JSONArray tempList = tempCarSeries.optJSONArray("list");
                        // Padding runs after each group on the running total: a group of 4 entries
                        // gives 4, padded to 6 with two blanks; a following group of 2 gives 8,
                        // padded to 9. A group without a "list" array is neither added nor padded.
                        if(tempList != null) {
                            for(int j = 0; j < tempList.length(); ++j) {
                                JSONObject carSeriesJson = tempList.optJSONObject(j);
                                CarSerie carSerie = CarSerie.getCarSeriesFromJson(carSeriesJson, psname);
                                if(carSerie != null) {
                                    carSeriesList.add(carSerie);
                                }
                            }

                            // 补齐空项，使总数为3的倍数
                            while(carSeriesList.size() % 3 != 0) {
                                // Blank entries come from the no-argument constructor and sit in
                                // the list alongside the parsed series.
                                carSeriesList.add(new CarSerie());
                            }
                        }
                    }
                }

                // The result is null only for an empty reply or a failure before the list exists;
                // an exception mid-parse returns the entries so far, which may not be padded.
                return carSeriesList;
            }
        } catch (Exception e) {
            SmartLog.w("GetCarSeriesTask", "doInBackground", e);
            return carSeriesList;
        }
    }

    @SuppressLint({"NewApi"})
    @Override
    public void run() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Thread pool on Honeycomb and later; the empty Void array fills the varargs
            // parameter.
            this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            this.execute(new Void[0]);
        }

    }
}
