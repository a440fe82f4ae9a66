/*
 * Submits a review for an order, made of a star rating and text, together with a new order state
 * through a GET request. It records whether the server answered with the message "success".
 * Callers read isSuccess() after the task has finished.
 */
package com.mibetix.car.client.myrainbow.task;

import android.net.Uri;
import android.text.TextUtils;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.task.BaseTask;
import com.zaldavex.library.util.SmartLog;

import org.json.JSONObject;

/**
 * 描述：提交评价的数据
 */
public class SendContentTask extends BaseTask {
	private final String TAG = "SendContentTask";
	private String userId;
	private String orderNo;
	private String state;
	private double star;
	private String content;
	/**
	 * 结果值
	 */
	private boolean success;

	public SendContentTask(String orderNo, String userId, double star,
			String content, String state) {
		super();
		this.orderNo = orderNo;
		this.userId = userId;
		this.star = star;
		this.content = content;
		this.state = state;
	}

	@Override
	protected Void doInBackground(Void... params) {
		String resultString = null;

		try {
			// The review text is URL-encoded because it may contain spaces or symbols. star is
			// appended as a double, so 4 becomes "4.0".
			resultString = HttpUtil.get("http://203.0.113.10/api/morder/updateordsta?userid="
					+ userId + "&ordno=" + orderNo + "&state=" + state + "&se="
					+ star + "&secontent=" + Uri.encode(content));

			SmartLog.i(TAG, resultString);
			if (TextUtils.isEmpty(resultString)) {

			} else {
				JSONObject result = new JSONObject(resultString);
				String message = "";
				message = result.optString("message", "");
				if (message.equals("success"))
					success = true;
			}

		} catch (Exception e) {
			SmartLog.w(TAG, "删除用户地址信息失败", e);
		}

		// The outcome is exposed only through success, not through a return value.
		return null;
	}

	/**
	 * 提交评价是否成功。
	 * 
	 * 
	 * @return 成功 为true 失败为false
	 */
	public boolean isSuccess() {
		return success;
	}

}
