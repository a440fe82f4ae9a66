package com.mibetix.car.client.keep.task;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.util.SmartLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Posts a maintenance order as fourteen string fields. It returns the raw reply body unparsed, or
 * null if the post throws.
 */
public class SaveKeepOrderTask extends AsyncTask<Void, Void, String> implements Runnable
{
    private final String TAG = "SaveKeepOrderTask";
    private String ordno;
    private String userid;
    private String ordtype;
    private String partids;
    private String partcounts;
    private String totalprice;
    private String addressid;
    private String carid;
    private String techid;
    private String ptprice;
    private String workprice;
    private String needclean;
    private String cleanprice;
    private String servids;

    /**
     * The argument order differs from the field and post order. For example, ordno is the tenth
     * argument but is posted first. All fourteen are Strings, so swapped arguments still compile.
     */
    public SaveKeepOrderTask(String userid, String ordtype, String partids,
                             String partcounts, String totalprice,
                             String addressid, String carid, String techid,
                             String ptprice, String ordno, String workprice, String needclean, String cleanprice,
                             String servids)
    {
        this.ordno = ordno;
        this.userid = userid;
        this.ordtype = ordtype;
        this.partids = partids;
        this.partcounts = partcounts;
        this.totalprice = totalprice;
        this.addressid = addressid;
        this.carid = carid;
        this.techid = techid;
        this.ptprice = ptprice;
        this.workprice = workprice;
        this.needclean = needclean;
        this.cleanprice = cleanprice;
        this.servids = servids;
    }


    @Override
    protected String doInBackground(Void... params)
    {
        List<NameValuePair> nvp = new ArrayList<NameValuePair>();
        nvp.add(new BasicNameValuePair("ordno", ordno));
        nvp.add(new BasicNameValuePair("userid", userid));
        nvp.add(new BasicNameValuePair("ordtype", ordtype));
        nvp.add(new BasicNameValuePair("partids", partids));
        SmartLog.i(TAG, partids);
        nvp.add(new BasicNameValuePair("partcounts", partcounts));
        nvp.add(new BasicNameValuePair("totalprice", totalprice));
        nvp.add(new BasicNameValuePair("addressid", addressid));
        nvp.add(new BasicNameValuePair("carid", carid));
        nvp.add(new BasicNameValuePair("techid", techid));
        nvp.add(new BasicNameValuePair("ptprice", ptprice));
        nvp.add(new BasicNameValuePair("workprice", workprice));
        nvp.add(new BasicNameValuePair("needclean", needclean));
        nvp.add(new BasicNameValuePair("servids", servids));
        // Only cleanprice has a fallback: null or empty is sent as "0.00". The value must be fixed
        // before the pair is built, because the pair takes the value at construction.
        if (TextUtils.isEmpty(cleanprice))
            cleanprice = "0.00";
        nvp.add(new BasicNameValuePair("cleanprice", cleanprice));
        String result = null;
        try
        {
            result = HttpUtil.post("http://203.0.113.10/api/morder/create?", nvp);
        }
        catch (Exception e)
        {
            SmartLog.w(TAG, "注册失败", e);
        }
        return result;
    }

    @Override
    public void run()
    {
        // This class has no SuppressLint, but the SDK_INT check still keeps the API 11 call off
        // older platforms. The pool lets the task run in parallel.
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
