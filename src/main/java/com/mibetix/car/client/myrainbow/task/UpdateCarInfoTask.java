/*
 * Sends an edited car record to the server. Every listed MyCar field, including carinfoId, is
 * posted as a form parameter, and the reply's message value is returned to onPostExecute. Calling
 * run() starts the task.
 */
package com.mibetix.car.client.myrainbow.task;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.util.SmartLog;
import com.mibetix.car.client.data.entity.MyCar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * @Description: 更新车辆信息
 */
public class UpdateCarInfoTask extends AsyncTask<Void, Void, String> implements
		Runnable {
	private final String TAG = "SaveCarInfoTask";
	/** 车辆Model */
	private MyCar myCar;

	/**
	 * 构造函数
	 * 
	 * @param myCar
	 *            车辆信息Model
	 */
	public UpdateCarInfoTask(MyCar myCar) {
		super();
		this.myCar = myCar;
	}

	/**
	 * @Description: 后台执行HTTP获取数据
	 * @return 结果值
	 */
	@Override
	protected String doInBackground(Void... params) {

		// myCar must be non-null when the task runs: these reads sit outside the try block, so a
		// null car throws an exception that is not caught or logged here.
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("brandid", myCar.brandId));
		param.add(new BasicNameValuePair("seriesid", myCar.seriesId));
		param.add(new BasicNameValuePair("typeid", myCar.typeid));
		param.add(new BasicNameValuePair("carnum", myCar.carNum));
		param.add(new BasicNameValuePair("enginenum", myCar.engineNum));
		param.add(new BasicNameValuePair("skeletonnum", myCar.skeletonNum));
		param.add(new BasicNameValuePair("buydate", myCar.buyDate));
		param.add(new BasicNameValuePair("mile", myCar.mile));
		param.add(new BasicNameValuePair("id", myCar.carinfoId));

		/** 成功状态 */
		String message = null;

		try {
			String resultString = HttpUtil.post("http://203.0.113.10/api/maintain/updateusercar", param);

			if (TextUtils.isEmpty(resultString)) {

			} else {
				JSONObject result = new JSONObject(resultString);

				// 成功标志
				message = result.optString("message", "");

			}

		} catch (Exception e) {
			SmartLog.w(TAG, "删除用户地址信息失败", e);
		}

		return message;
	}

	@Override
	public void run() {
		// Uses the parallel pool on Honeycomb and later, and plain execute() on older versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			execute();
		}
	}

}
