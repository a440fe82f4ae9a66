/*
 * Posts one car of a user in the background and returns the raw response body. The car is given by
 * brandid, seriesid, typeid, carnum, enginenum, skeletonnum, buydate, mile and isdefault. All are
 * Strings sent as given, with no parsing or checks, so any format of buydate or mile is the
 * caller's concern. A thrown exception is logged and leaves the result null.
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

public class SaveCarInfoTask extends AsyncTask<Void, Void, String> implements Runnable{
    private String brandid;
    private String seriesid;
    private String typeid;
    private String carnum;
    private String enginenum;
    private String skeletonnum;
    private String buydate;
    private String mile;
    private String isdefault;
    /**
     * The constructor takes userid last, while doInBackground posts it first, and only when
     * non-empty.
     */
    private String userid;
    private final String TAG = "SaveCarInfoTask";

    public SaveCarInfoTask(String brandid, String seriesid, String typeid, String carnum, String enginenum, String skeletonnum, String buydate, String mile, String isdefault, String userid) {
        this.brandid = brandid;
        this.seriesid = seriesid;
        this.typeid = typeid;
        this.carnum = carnum;
        this.enginenum = enginenum;
        this.skeletonnum = skeletonnum;
        this.buydate = buydate;
        this.mile = mile;
        this.isdefault = isdefault;
        this.userid = userid;
    }

    @Override
    protected String doInBackground(Void... params) {
        String html = null;
        List<NameValuePair> urlParameter = new ArrayList<>();
        // A null or empty userid is left out, whereas every car field is sent even when null or
        // empty.
        if(!TextUtils.isEmpty(userid)) {
            urlParameter.add(new BasicNameValuePair("userid", userid));
        }
        urlParameter.add(new BasicNameValuePair("brandid", brandid));
        urlParameter.add(new BasicNameValuePair("seriesid", seriesid));
        urlParameter.add(new BasicNameValuePair("typeid", typeid));
        urlParameter.add(new BasicNameValuePair("carnum", carnum));
        urlParameter.add(new BasicNameValuePair("enginenum", enginenum));
        urlParameter.add(new BasicNameValuePair("skeletonnum", skeletonnum));
        urlParameter.add(new BasicNameValuePair("buydate", buydate));
        urlParameter.add(new BasicNameValuePair("mile", mile));
        urlParameter.add(new BasicNameValuePair("isdefault", isdefault));
        try {
            html = HttpUtil.post("http://203.0.113.10/api/maintain/saveusercar?", urlParameter);
        } catch (Exception e) {
            SmartLog.w(TAG, "保存车辆信息失败", e);
        }
        // null after an exception; otherwise whatever HttpUtil.post returned, success or not.
        return html;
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
