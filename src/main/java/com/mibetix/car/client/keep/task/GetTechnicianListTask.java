/*
 * Fetches all technicians, optionally filtered by brand, and converts each entry of the reply's
 * rows array with Technician.getTechnicianFromJson, keeping only non-null results. run() starts
 * the task on the parallel executor.
 */
package com.mibetix.car.client.keep.task;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.util.SmartLog;
import com.mibetix.car.client.keep.entity.Technician;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetTechnicianListTask extends AsyncTask<Void, Void, List<Technician>> implements Runnable
{
    private final String TAG = "GetTechnicianListTask";
    private String brandid;

    public GetTechnicianListTask(String brandid)
    {
        this.brandid = brandid;
    }


    @Override
    protected List<Technician> doInBackground(Void... params)
    {
        List<Technician> result = null;
        String urlString = "http://203.0.113.10/api/user/getalltechnicians";
        try
        {
            // A null or empty brandid omits the filter, so the unfiltered list is requested.
            if (!TextUtils.isEmpty(brandid))
            {
                urlString += "?brandid="+brandid;
            }
            String httpResult = HttpUtil.get(urlString);
            if (!TextUtils.isEmpty(httpResult))
            {
                JSONArray jsonArray = new JSONObject(httpResult).optJSONArray("rows");

                // The list exists before the loop, so if rows is absent the length call throws, is
                // caught, and an empty list is returned. A failure part-way through returns the
                // technicians parsed so far.
                result = new ArrayList<Technician>();
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    // Entries the parser turns into null are skipped, so the list can be shorter
                    // than rows.
                    Technician tmp = Technician.getTechnicianFromJson(jsonArray.optJSONObject(i));

                    if (tmp != null)
                    {
                        result.add(tmp);
                    }
                }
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
