package com.mibetix.car.client.buycar.task;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.util.SmartLog;

/**
 * 根据品牌和城市获取广告图，返回原始json
 */
public class GetAdvertisingTask extends AsyncTask<Void, Void, String> implements Runnable {

	private final String TAG = "GetAdvertisingTask";

	private String brandId;
	private String cityId;

	public GetAdvertisingTask(String brandId, String cityId) {
		this.brandId = brandId;
		this.cityId = cityId;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			return HttpUtil.get("http://203.0.113.10/api/user/brandads?brandid=" + brandId + "&cityid=" + cityId);
		} catch (Exception e) {
			SmartLog.w(TAG, "doInBackground", e);
			return null;
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void run() {
		if (Build.VERSION.SDK_INT >= 11) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			execute();
		}
	}

}
