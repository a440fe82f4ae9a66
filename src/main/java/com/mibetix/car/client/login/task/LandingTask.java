/*
 * Logs a user in by posting phone, password, push registration id and analytics channel on a
 * background thread. On status success it builds a User from the returned uid and token plus the
 * entered phone and password, saves it through LocalCache and yields true. On status error or an
 * exception it stores a message in toast and calls publishProgress, so onProgressUpdate shows it
 * on the main thread, then yields false.
 */
package com.mibetix.car.client.login.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.util.SmartLog;
import com.mibetix.car.client.data.cache.LocalCache;
import com.mibetix.car.client.data.entity.User;
import com.umeng.analytics.AnalyticsConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LandingTask extends AsyncTask<Void, Void, Boolean> implements Runnable {
    private Context context;
    private String tel;
    private String password;
    private String theappid;
    private String toast;
    private final String TAG = "LandingTask";
    /**
     * Set from the reply's uid, or empty when absent, on every parsed reply, not only successful
     * ones; read it after the task has finished.
     */
    public String userId;

    public LandingTask(String tel, String password, String theappid,Context context) {
        this.tel = tel;
        this.password = password;
        this.theappid = theappid;
        this.context = context;
    }

    protected Boolean doInBackground(Void... params) {
        // p1 to p4 carry phone, password, registration id and analytics channel in that order.
        List<NameValuePair> urlParameter = new ArrayList<NameValuePair>();
        urlParameter.add(new BasicNameValuePair("p1", tel));
        urlParameter.add(new BasicNameValuePair("p2", password));
        urlParameter.add(new BasicNameValuePair("p3", theappid));
        urlParameter.add(new BasicNameValuePair("p4", AnalyticsConfig.getChannel(context)));

        try {
            String html = HttpUtil.post("http://203.0.113.10/api/login?", urlParameter);

            if (!TextUtils.isEmpty(html)) {
                JSONObject jsonObject = new JSONObject(html);
                String state = jsonObject.optString("status", "");
                userId = jsonObject.optString("uid","");
                String token = jsonObject.optString("token", "");
                SmartLog.i(TAG, "登录成功" + state);
                // An empty body, or any status other than success or error, falls through to the
                // final return false without a toast.
                if (state.equals("success")) {
                    User user = new User();
                    user.setUserID(userId);
                    user.setToken(token);
                    user.setPhone(tel);
                    user.setPassword(password);
                    LocalCache.getInstance(context).saveUserInfo(user);
                    return true;
                } else if(state.equals("error")) {
                    toast = "登录失败,请检查您的用户名和密码是否输入有误！";
                    // The message is set before publishProgress, because onProgressUpdate reads it
                    // from the field rather than from arguments.
                    publishProgress();
                    return false;
                }
            }
        } catch (Exception e) {
            toast = "网络异常，请检查网络设置！";
            publishProgress();
            SmartLog.w(TAG, "登录失败", e);
            return false;
        }
        return false;
    }

    /**
     * Runs on the main thread, which showing a Toast needs; it shows whatever toast last held.
     */
    protected void onProgressUpdate(Void... progess) {
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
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
