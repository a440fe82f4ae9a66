/*
 * Fetches one user's cars from the server in the background and stores the returned JSON array in
 * LocalCache through saveMyCars, giving no result to the caller. Callers start it with run().
 */
package com.mibetix.car.client.login.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.util.SmartLog;
import com.mibetix.car.client.data.cache.LocalCache;

import org.json.JSONArray;

public class GetUserCarsTask extends AsyncTask<Void, Void, Void> implements Runnable {
    private Context context;
    private String userid;
    private final String TAG = "GetUserCarsTask";

    public GetUserCarsTask(Context context, String userid) {
        this.context = context;
        this.userid = userid;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            String html = HttpUtil.get("http://203.0.113.10/api/maintain/getusercars?userid=" + userid);
            // An empty or null body leaves the cache untouched; a body that is not a JSON array
            // throws and is only logged.
            if (!TextUtils.isEmpty(html)) {
                LocalCache.getInstance(context).saveMyCars(new JSONArray(html));
            }
        } catch (Exception e) {
            SmartLog.w(TAG, "保存车辆信息失败", e);
        }
        return null;
    }

    /**
     * 开始异步工作
     */
    @Override
    public void run() {
        // executeOnExecutor only exists from Honeycomb on, where it lets the task run in parallel
        // instead of on the serial queue.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            execute();
        }
    }
}
