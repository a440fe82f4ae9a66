/*
 * Posts a phone number and verification code to a registration step in the background and hands
 * back the raw status string from the JSON reply. The result is that status, or empty when the
 * reply has none. It is the null or empty body itself when nothing came back, and null when the
 * post or parsing throws, so callers must handle null.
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

public class NotRegisteredTask extends AsyncTask<Void, Void, String> implements Runnable {
    private String tel;
    private String verification;
    private final String TAG = "VerificationTask";

    public NotRegisteredTask(String tel, String verification) {
        this.tel = tel;
        this.verification = verification;
    }

    @Override
    protected String doInBackground(Void... params) {
        List<NameValuePair> urlParameter = new ArrayList<NameValuePair>();
        urlParameter.add(new BasicNameValuePair("tel", tel));
        urlParameter.add(new BasicNameValuePair("yzm", verification));
        String state = null;
        String html;
        try {
            html = HttpUtil.post("http://203.0.113.10/api/reg1?", urlParameter);

            if (!TextUtils.isEmpty(html)) {
                JSONObject jsonObject = new JSONObject(html);
                state = jsonObject.optString("status", "");
            } else {
                // TextUtils.isEmpty is true for both null and "", so this returns whichever of the
                // two the post gave.
                return html;
            }
        } catch (Exception e) {
            SmartLog.w(TAG, "注册失败", e);
        }
        // Still null here if the post or the JSON parse threw.
        return state;
    }

    @Override
    public void run() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            execute();
        }
    }
}
