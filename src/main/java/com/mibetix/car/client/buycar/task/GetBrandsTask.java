/*
 * Downloads car brands grouped by first letter and flattens them into one list in the order the
 * server sends them. Each brand keeps its group name in brandseries, so callers can find where
 * groups start and end. run starts the task on the thread pool where that is available.
 */
package com.mibetix.car.client.buycar.task;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.util.SmartLog;
import com.mibetix.car.client.data.entity.CarBrand;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 汽车品牌列表任务（按首字母分组）
 */
public class GetBrandsTask extends AsyncTask<Void, Void, List<CarBrand>> implements Runnable {

	private final String TAG = "GetBrandsTask";

	@Override
	protected List<CarBrand> doInBackground(Void... params) {
		try {
			JSONArray groups = new JSONArray(HttpUtil.get("http://203.0.113.10/api/user/brands"));
			List<CarBrand> carBrandList = new ArrayList<CarBrand>();
			for (int i = 0; i < groups.length(); i++) {
				JSONObject group = groups.optJSONObject(i);
				// The group's name is copied into every brand of the group, while the brand's own
				// "psname" goes to firstName.
				String psname = group.optString("psname");
				JSONArray list = group.optJSONArray("list");
				// A group without a "list" array adds no brands.
				for (int j = 0; list != null && j < list.length(); j++) {
					JSONObject item = list.optJSONObject(j);
					CarBrand carBrand = new CarBrand();
					carBrand.setId(item.optString("id"));
					carBrand.setName(item.optString("name"));
					carBrand.setFirstName(item.optString("psname"));
					carBrand.setShortName(item.optString("pname"));
					carBrand.setIcon(item.optString("logox"));
					carBrand.setBrandseries(psname);
					carBrandList.add(carBrand);
				}
			}
			// Any exception discards the partial list and returns null, so callers get either all
			// groups or nothing.
			return carBrandList;
		} catch (Exception e) {
			SmartLog.w(TAG, "doInBackground", e);
			return null;
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void run() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			execute();
		}
	}

}
