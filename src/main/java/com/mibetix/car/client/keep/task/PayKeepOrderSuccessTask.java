/*
 * Reports a paid order to the server by posting the order number and user id as form fields on a
 * background thread, and returns the raw reply body without parsing it. run() starts the task on
 * the parallel executor.
 */
package com.mibetix.car.client.keep.task;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.util.SmartLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PayKeepOrderSuccessTask extends AsyncTask<Void, Void, String> implements Runnable
{
    private final String TAG = "InquiryTask";
    private String ordno;
    private String userid;

    public PayKeepOrderSuccessTask(String ordno, String userid)
    {
        this.ordno = ordno;
        this.userid = userid;

    }


    @Override
    protected String doInBackground(Void... params)
    {
        String result = null;
        List<NameValuePair> nvp = new ArrayList<NameValuePair>();

        nvp.add(new BasicNameValuePair("ordno", ordno));
        nvp.add(new BasicNameValuePair("userid", userid));
        try
        {
            // Any exception from the post is logged and leaves null, so null means the request
            // failed. Any reply, even one reporting an error, is passed through as text.
            result = HttpUtil.post("http://203.0.113.10/api/morder/updateordsta", nvp);
        }
        catch (Exception e)
        {
            SmartLog.w(TAG, "支付失败", e);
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
