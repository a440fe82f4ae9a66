/*
 * Requests a new order number from the server on a background thread and hands back the ordno
 * field of the JSON reply. run() starts the task, so it can be passed anywhere a Runnable is
 * expected.
 */
package com.mibetix.car.client.keep.task;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.util.SmartLog;

import org.json.JSONObject;

public class CreateOrderId extends AsyncTask<Void, Void, String> implements Runnable
{
    private final String TAG = "CreateOrderId";

    @Override
    protected String doInBackground(Void... params)
    {
        String result = null;
        try
        {
            String httpResult = HttpUtil.get("http://203.0.113.10/api/morder/createord");
            if (!TextUtils.isEmpty(httpResult))
            {
                // A reply without ordno yields an empty string. An empty reply or any failure
                // leaves null, so callers can tell the two cases apart.
                result = new JSONObject(httpResult).optString("ordno", "");
            }
        }
        catch (Exception e)
        {
            SmartLog.w(TAG, "doInBackground", e);
        }
        return result;
    }

    @SuppressLint("NewApi")
    @Override
    public void run()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else
        {
            this.execute();
        }
    }
}
