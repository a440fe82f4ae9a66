/*
 * Saves a fund application by sending the user ID, name, phone, city ID and description as query
 * parameters of a GET request, then records whether the JSON reply reports success. The flag is
 * set on the background thread and read through isSuccess in onPostExecute, as FundMainActivity
 * does.
 */
package com.mibetix.car.client.fund.task;

import android.net.Uri;
import android.text.TextUtils;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.task.BaseTask;
import com.zaldavex.library.util.SmartLog;

import org.json.JSONObject;

public class SaveFundTask extends BaseTask {
    private final String TAG = "SaveFundTask";
    private String userId;
    private String name, phone, desc, cityId;
    private boolean success;

    public SaveFundTask(String userId, String name, String phone, String desc, String cityId) {
        this.userId = userId;
        this.name = name;
        this.phone = phone;
        this.desc = desc;
        this.cityId = cityId;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // Uri.encode percent-encodes the name, phone and description, so spaces, ampersands
            // and Chinese text keep the query intact. The user ID and city ID are appended as they
            // are.
            String url = "http://203.0.113.10/api/jjkfjr/savefund" + "?userid=" + userId + "&name=" + Uri.encode(name)
                    + "&tele=" + Uri.encode(phone) + "&cityid=" + cityId + "&descri=" + Uri.encode(desc);
            String result = HttpUtil.get(url);
            if (!TextUtils.isEmpty(result)) {
                JSONObject jo = new JSONObject(result);
                String message = jo.optString("message", "");
                if (message.equals("success")) {
                    SmartLog.i(TAG, "提交建议成功");
                    success = true;
                }
            }
        } catch (Exception e) {
            SmartLog.w(TAG, "提交建议失败", e);
        }
        return null;
    }

    public boolean isSuccess() {
        return success;
    }

}
