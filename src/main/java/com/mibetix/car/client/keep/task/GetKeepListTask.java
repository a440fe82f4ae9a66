/*
 * Fetches the maintenance package options for one maintenance type and vehicle type, and turns the
 * JSON reply into a Keep with three tiers. doInBackground reads the reference, work price,
 * discount and discount-name fields for each tier, then passes each tier's nested array to
 * getGoodsList, which calls getGoods once per inner array. run() starts the task on a parallel
 * executor, and like any AsyncTask it can be started only once.
 */
package com.mibetix.car.client.keep.task;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.util.SmartLog;
import com.mibetix.car.client.keep.entity.Goods;
import com.mibetix.car.client.keep.entity.Keep;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetKeepListTask extends AsyncTask<Void, Void, Keep> implements Runnable
{
    private final String TAG = "CancelOrderTask";
    private String type;
    private String typeId;

    public GetKeepListTask(String type, String typeId)
    {
        this.type = type;
        this.typeId = typeId;
    }


    @Override
    protected Keep doInBackground(Void... params)
    {
        Keep result = null;
        try
        {
            // type is sent as the mtid parameter and typeId as typeid, and both are concatenated
            // into the query exactly as given.
            String httpResult = HttpUtil.get("http://203.0.113.10/api/maintain/getmtsuitlist?mtid="+type+"&typeid="+typeId);
            if (!TextUtils.isEmpty(httpResult))
            {
                // The Keep is created before parsing, so a reply that is not valid JSON is caught
                // below and an empty Keep is returned; only an empty reply gives null.
                result = new Keep();
                JSONObject root = new JSONObject(httpResult);

                result.baseref = root.optString("baseref", "");
                result.upref = root.optString("upref", "");
                result.goldref = root.optString("goldref", "");

                // Missing numeric fields default to 0 rather than failing the parse.
                result.baseworkprice = root.optDouble("baseworkprice", 0);
                result.upworkprice = root.optDouble("upworkprice", 0);
                result.goldworkprice = root.optDouble("goldworkprice", 0);

                result.basediscount = root.optDouble("basediscount", 0);
                result.updiscount = root.optDouble("updiscount", 0);
                result.golddiscount = root.optDouble("golddiscount", 0);

                result.basediscname = root.optString("basediscname", "");
                result.updiscname = root.optString("updiscname", "");
                result.golddiscname = root.optString("golddiscname", "");

                JSONArray base = root.optJSONArray("base");
                JSONArray up = root.optJSONArray("up");
                JSONArray gold = root.optJSONArray("gold");

                // The JSON tiers base, up and gold map to goodPackage, betterPackage and
                // bestPackage in that order.
                result.goodPackage = getGoodsList(base);
                result.betterPackage = getGoodsList(up);
                result.bestPackage = getGoodsList(gold);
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
        // From Honeycomb on, plain execute() runs tasks one at a time, so the thread pool executor
        // lets this task run alongside others. Older versions lack executeOnExecutor and fall back
        // to execute().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else
        {
            this.execute();
        }
    }

    /**
     * Returns null for a missing or empty tier array, otherwise one list per inner array. An inner
     * entry that is not an array, or is empty, yields null from getGoods and is dropped, so
     * [[a],[],[b]] gives two lists.
     */
    private List<List<Goods>> getGoodsList(JSONArray baseArray)
    {
        List<List<Goods>> result = null;

        if (baseArray != null && baseArray.length() != 0)
        {
            result = new ArrayList<List<Goods>>();
            for (int i = 0; i < baseArray.length(); i++)
            {
                JSONArray jsonArray = baseArray.optJSONArray(i);
                List<Goods> goodsList = getGoods(jsonArray);
                if (goodsList != null)
                {
                    result.add(goodsList);
                }
            }
        }

        return result;
    }

    private List<Goods> getGoods(JSONArray jsonArray)
    {
        List<Goods> result = null;

        if (jsonArray != null && jsonArray.length() != 0)
        {
            result = new ArrayList<Goods>();
            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null)
                {
                    Goods g = new Goods();
                    g.id = jsonObject.optString("id", "");
                    g.price = jsonObject.optString("price", "");
                    // A missing count is taken as one item, while price stays a string and
                    // defaults to empty.
                    g.count = jsonObject.optInt("count", 1);
                    g.name = jsonObject.optString("name", "");
                    g.isdelete = jsonObject.optString("isdelete", "");
                    g.capacity = jsonObject.optString("capacity", "");
                    g.pic = jsonObject.optString("pic");

                    result.add(g);
                }
            }
        }

        return result;
    }
}
