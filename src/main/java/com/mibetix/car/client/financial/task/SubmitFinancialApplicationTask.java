/*
 * Sends a financial application to the server in the background. The constructor stores eight
 * string fields, doInBackground posts them as form pairs and returns the response body, and run
 * starts the task. The result is null when the post throws or the body is empty, so a caller's
 * onPostExecute can treat null as failure.
 */
package com.mibetix.car.client.financial.task;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.util.SmartLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SubmitFinancialApplicationTask extends AsyncTask<Void, Void, String>
        implements Runnable {

    private final String TAG = "SubmitFinancialApplicationTask";
    private String userid;
    private String name;
    private String tele;
    private String cityid;
    private String lm;
    private String repayperiod;
    private String repaystyle;
    private String insti;

    public SubmitFinancialApplicationTask(String userid,
                                          String name,
                                          String tele,
                                          String cityid,
                                          String lm,
                                          String repayperiod,
                                          String repaystyle,
                                          String insti) {
        this.userid = userid;
        this.name = name;
        this.tele = tele;
        this.cityid = cityid;
        this.lm = lm;
        this.repayperiod = repayperiod;
        this.repaystyle = repaystyle;
        this.insti = insti;
    }

    @Override
    protected String doInBackground(Void... params) {
        String result = null;
        // The pair names are the server's parameter keys, and each field is added as given, in a
        // fixed order.
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("userid", userid));
        pairs.add(new BasicNameValuePair("name", name));
        pairs.add(new BasicNameValuePair("tele", tele));
        pairs.add(new BasicNameValuePair("cityid", cityid));
        pairs.add(new BasicNameValuePair("lm", lm));
        pairs.add(new BasicNameValuePair("repayperiod", repayperiod));
        pairs.add(new BasicNameValuePair("repaystyle", repaystyle));
        pairs.add(new BasicNameValuePair("insti", insti));
        try {
            String url = "http://203.0.113.10/api/jjkfjr/savefinance";
            result = HttpUtil.post(url, pairs);
            // An empty body is folded into null so that callers see one value for failure.
            if (TextUtils.isEmpty(result)) {
                result = null;
            }
        } catch (Exception e) {
            // Any exception is logged, whether from the network or elsewhere, and leaves result
            // null.
            SmartLog.w(TAG, "金融申请失败", e);
        }
        return result;
    }

    @Override
    public void run() {
        // executeOnExecutor exists only from Honeycomb on, and from that version plain execute
        // runs tasks one at a time. The pool executor is therefore named so this task can run
        // alongside others, while older devices fall back to execute.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
            execute();
        else
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
