/*
 * Asks the server whether a user has a fund record. doInBackground sends a GET with the user ID
 * and sets success only when the JSON reply has the message "Y". Callers read isSuccess after the
 * task ends, and any failure leaves it false.
 */
package com.mibetix.car.client.fund.task;

import android.text.TextUtils;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.task.BaseTask;
import com.zaldavex.library.util.SmartLog;

import org.json.JSONObject;

public class JudgeUserFoundTask extends BaseTask {
    private final String TAG = "JudgeUserFoundTask";
    private String userId;
    private boolean success;

    public JudgeUserFoundTask(String userID) {
        this.userId = userID;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            String url = "http://203.0.113.10/api/jjkfjr/checkfund" + "?userid=" + userId;
            String result = HttpUtil.get(url);
            if (!TextUtils.isEmpty(result)) {
                JSONObject jo = new JSONObject(result);
                String message = jo.optString("message", "");
                // Any other value counts as no, including a missing message, which is read as
                // empty.
                if (message.equals("Y")) {
                    SmartLog.i(TAG, "获取用户申请信息成功");
                    success = true;
                }
            }
        } catch (Exception e) {
            SmartLog.w(TAG, "获取信息失败", e);
        }
        return null;
    }

    public boolean isSuccess() {
        return success;
    }

}
