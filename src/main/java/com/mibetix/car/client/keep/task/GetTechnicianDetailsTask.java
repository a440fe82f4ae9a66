/*
 * Loads one technician's details by id on a background thread and leaves the field parsing to
 * TechnicianDetails.getTechnicianDetailsFromJson. run() starts the task on the parallel executor.
 */
package com.mibetix.car.client.keep.task;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.util.SmartLog;
import com.mibetix.car.client.keep.entity.TechnicianDetails;

import org.json.JSONObject;

public class GetTechnicianDetailsTask extends AsyncTask<Void, Void, TechnicianDetails> implements Runnable
{
    private final String TAG = "GetTechnicianDetailsTask";
    private String id;

    public GetTechnicianDetailsTask(String id)
    {
        this.id = id;
    }


    @Override
    protected TechnicianDetails doInBackground(Void... params)
    {
        TechnicianDetails result = null;
        // Created before the request so the catch below has an object to return even when parsing
        // throws before any assignment.
        TechnicianDetails technicianDetails = new TechnicianDetails();
        try
        {
            String httpResult = HttpUtil.get("http://203.0.113.10/api/user/gettechnician?id="+id);
            // An empty reply skips parsing and returns null, unlike a failed parse, which returns
            // the blank object.
            if (!TextUtils.isEmpty(httpResult))
            {
                JSONObject object = new JSONObject(httpResult);
                technicianDetails = TechnicianDetails.getTechnicianDetailsFromJson(object);

                // A null from the parser also leaves result null.
                if (technicianDetails != null)
                {
                    result = technicianDetails;
                }
            }
        }
        catch (Exception e)
        {
            SmartLog.w(TAG, "doInBackground", e);
            // on failure the blank details object is handed back
            result = technicianDetails;
        }
        return result;
    }

    @SuppressLint("NewApi")
    @Override
    public void run()
    {
        // Uses the thread pool executor on Honeycomb and later so the task does not wait behind
        // other serial tasks.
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
