/*
 * Posts a phone number and verification code in the background and returns the status string from
 * the JSON reply. It works like NotRegisteredTask against a different endpoint and also holds a
 * Context for toasts. The result is the status, or empty when the reply has none. It is the null
 * or empty body itself when nothing came back, and null after an exception.
 */
package com.mibetix.car.client.login.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.util.SmartLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class VerificationTask extends AsyncTask<Void, Void, String> implements Runnable {
    /**
     * Used only by onProgressUpdate to show its toast.
     */
    private Context context;
    private String tel;
    private String verification;
    private final String TAG = "VerificationTask";

    public VerificationTask(String tel, String verification,Context context) {
        this.tel = tel;
        this.verification = verification;
        this.context = context;
    }

    /**
     * Only the status field of the reply is read; any other fields are ignored.
     */
    protected String doInBackground(Void... params) {
        List<NameValuePair> urlParameter = new ArrayList<NameValuePair>();
        urlParameter.add(new BasicNameValuePair("tel", tel));
        urlParameter.add(new BasicNameValuePair("yzm", verification));
        String state = null;
        String html = null;
        try {
            html = HttpUtil.post("http://203.0.113.10/api/reg?", urlParameter);

            if (!TextUtils.isEmpty(html)) {
                JSONObject jsonObject = new JSONObject(html);
                state = jsonObject.optString("status", "");
            } else {
                // An empty or null body is returned unchanged instead of a status, so callers see
                // null or "".
                return html;
            }
        } catch (Exception e) {
            SmartLog.w(TAG, "注册失败", e);
        }
        // Still null if the post or the JSON parse threw.
        return state;
    }

    /**
     * Shows a fixed message that the phone number is already registered; it runs on the main
     * thread, and only when publishProgress is called.
     */
    protected void onProgressUpdate(Void... progess) {
        Toast.makeText(context, "该手机号已经注册过，如忘记密码请返回首页找回密码", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void run() {
        // executeOnExecutor exists only from Honeycomb on; older releases use execute().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            execute();
        }
    }
}
