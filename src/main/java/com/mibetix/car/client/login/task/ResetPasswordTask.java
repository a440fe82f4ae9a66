/*
 * Posts the phone number, new password and push registration id in the background and yields true
 * only for a JSON reply whose status is success. ResetPasswordActivity subclasses it anonymously
 * to act on the result in onPostExecute. The task itself shows no message and only logs
 * exceptions.
 */
package com.mibetix.car.client.login.task;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.util.SmartLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ResetPasswordTask extends AsyncTask<Void, Void, Boolean> implements Runnable {
    private String tel;
    /**
     * Filled from the constructor's password argument and sent under the key newpwd.
     */
    private String newpwd;
    private String appid;
    private final String TAG = "ResetPasswordTask";

    public ResetPasswordTask(String tel, String password, String theappid) {
        this.tel = tel;
        this.newpwd = password;
        this.appid = theappid;
    }

    protected Boolean doInBackground(Void... params) {
        List<NameValuePair> urlParameter = new ArrayList<NameValuePair>();
        urlParameter.add(new BasicNameValuePair("tel", tel));
        urlParameter.add(new BasicNameValuePair("newpwd", newpwd));
        urlParameter.add(new BasicNameValuePair("appid", appid));

        try {
            String html = HttpUtil.post("http://203.0.113.10/api/forgetpwd?", urlParameter);

            // An empty or null body skips parsing and reaches the last return false; a body that
            // is not JSON throws and is caught, also giving false.
            if (!TextUtils.isEmpty(html)) {
                JSONObject jsonObject = new JSONObject(html);
                String state = jsonObject.optString("status", "");
                if (state.equals("success")) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            SmartLog.w(TAG, "重置密码失败", e);
            return false;
        }
        return false;
    }

    @Override
    public void run() {
        // executeOnExecutor exists only from Honeycomb on, where it avoids the serial default
        // queue.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            execute();
        }
    }
}
