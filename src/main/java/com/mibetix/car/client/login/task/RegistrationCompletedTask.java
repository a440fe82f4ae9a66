/*
 * Sends the final registration form in the background and yields true only when the JSON reply has
 * status success. The form holds phone, user name, password, push registration id and email, plus
 * a car and an address id when either is set. An empty body, any other status or an exception all
 * give false, so the result alone cannot tell them apart.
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

public class RegistrationCompletedTask extends AsyncTask<Void, Void, Boolean> implements Runnable {
    private final String TAG = "RegistrationCompletedTask";

    /**
     * Last status read from the reply; only doInBackground uses it.
     */
    private String state;
    private String tel;
    private String username;
    private String password;
    private String theappid;
    private String email;
    private String carinfoID;
    private String addressID;

    public RegistrationCompletedTask(String tel, String theappid, String username, String password, String email, String carinfoID, String addressID) {
        this.tel = tel;
        this.theappid = theappid;
        this.username = username;
        this.password = password;
        this.email = email;
        this.carinfoID = carinfoID;
        this.addressID = addressID;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        List<NameValuePair> urlParameter = new ArrayList<NameValuePair>();
        // The constructor takes theappid before username, but here username is p2 and theappid p4;
        // keep this mapping when changing either.
        urlParameter.add(new BasicNameValuePair("p1", tel));
        urlParameter.add(new BasicNameValuePair("p2", username));
        urlParameter.add(new BasicNameValuePair("p3", password));
        urlParameter.add(new BasicNameValuePair("p4", theappid));
        urlParameter.add(new BasicNameValuePair("p5", email));
        // Both ids go out when at least one is non-empty: carinfoID "7" with a null addressID
        // sends p9 as 7 and p10 with a null value, while both empty sends neither.
        if(!(TextUtils.isEmpty(carinfoID)&&TextUtils.isEmpty(addressID))){
            urlParameter.add(new BasicNameValuePair("p9", carinfoID));
            urlParameter.add(new BasicNameValuePair("p10", addressID));
        }
        try {
            String html = HttpUtil.post("http://203.0.113.10/api/register?", urlParameter);

            if (!TextUtils.isEmpty(html)) {
                JSONObject jsonObject = new JSONObject(html);
                state = jsonObject.optString("status", "");
                if (state.equals("success")) {
                    SmartLog.i(TAG, "注册成功" + state);
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            SmartLog.w(TAG, "注册失败", e);
            return false;
        }
        return false;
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
