/*
 * Posts one address of a user in the background and returns the raw response body without parsing
 * it. When the post throws, the exception is only logged and the result is null. Callers must
 * treat null as failure and read any status themselves.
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

public class SaveAddressInfoTask extends AsyncTask<Void, Void, String> implements Runnable {
    private String cityid;
    private String zipcode;
    private String address;
    private String isdefault;
    private String userid;
    private final String TAG = "SaveAddressInfoTask";

    public SaveAddressInfoTask(String cityid, String zipcode, String address, String isdefault, String userid) {
        this.cityid = cityid;
        this.zipcode = zipcode;
        this.address = address;
        this.isdefault = isdefault;
        this.userid = userid;
    }

    @Override
    protected String doInBackground(Void... params) {
        // Starts as null so that an exception in post leaves null as the result.
        String html = null;
        List<NameValuePair> urlParameter = new ArrayList<>();
        // userid is left out when null or empty; cityid, zipcode, address and isdefault are sent
        // as given, empty or null included.
        if (!TextUtils.isEmpty(userid)) {
            urlParameter.add(new BasicNameValuePair("userid", userid));
        }
        urlParameter.add(new BasicNameValuePair("cityid", cityid));
        urlParameter.add(new BasicNameValuePair("zipcode", zipcode));
        urlParameter.add(new BasicNameValuePair("address", address));
        urlParameter.add(new BasicNameValuePair("isdefault", isdefault));
        try {
            html = HttpUtil.post("http://203.0.113.10/api/maintain/saveuseradd?", urlParameter);
        } catch (Exception e) {
            SmartLog.w(TAG, "保存地址信息失败", e);
        }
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
