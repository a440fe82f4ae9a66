package com.mibetix.car.client.weizhang.task;

import android.text.TextUtils;

import com.zaldavex.library.http.HttpUtil;
import com.zaldavex.library.task.BaseTask;
import com.zaldavex.library.util.SmartLog;
import com.mibetix.car.client.weizhang.entity.WeiZhang;
import com.mibetix.car.client.weizhang.entity.WeiZhangItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches every car of the user with its violations. The result is read through getWeiZhangs, not
 * through the task's return value.
 */
public class GetWeiZhangTask extends BaseTask {

    public static String TAG = "GetWeiZhangTask";

    private String userId;

    private List<WeiZhang> weiZhangs;

    public GetWeiZhangTask(String userId) {
        this.userId = userId;
        // Created here so that getWeiZhangs never returns null, even when the fetch fails.
        weiZhangs = new ArrayList<WeiZhang>();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            String json = HttpUtil.get("http://203.0.113.10/api/jjkfjr/getwzinfo?userid=" + userId);
            SmartLog.i(TAG, json);
            // An empty response leaves the list empty.
            if (!TextUtils.isEmpty(json)) {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    // Entries that are not JSON objects are skipped.
                    JSONObject jsonObject = array.optJSONObject(i);
                    if (jsonObject != null) {
                        WeiZhang weiZhang = new WeiZhang();
                        weiZhang.setCarName(jsonObject.optString("car", ""));
                        JSONObject object = jsonObject.optJSONObject("wzinfo");
                        // With no "wzinfo", the summary fields become empty strings and the item
                        // list stays empty.
                        if (object == null) {
                            object = new JSONObject();// 该车没有违章信息
                        }
                        weiZhang.setWeiZhangCount(object.optString("count", ""));
                        weiZhang.setWeiZhangNumber(object.optString(
                                "total_score", ""));
                        weiZhang.setWeiZhangPrice(object.optString(
                                "total_money", ""));
                        JSONArray historyArray = object.optJSONArray("historys");
                        if (historyArray == null) {
                            historyArray = new JSONArray();
                        }
                        List<WeiZhangItem> list = new ArrayList<WeiZhangItem>();
                        for (int j = 0; j < historyArray.length(); j++) {
                            JSONObject historyObject = historyArray.optJSONObject(j);
                            if (historyObject != null) {
                                WeiZhangItem weiZhangItem = new WeiZhangItem();
                                weiZhangItem.setAddress(historyObject.optString(
                                        "occur_area", "未知"));
                                // The car name is copied into each item so that the detail screen
                                // can show it on its own.
                                weiZhangItem.setCarName(weiZhang.getCarName());
                                weiZhangItem.setDate(historyObject.optString(
                                        "occur_date", ""));
                                weiZhangItem.setName(historyObject.optString("info",
                                        ""));
                                weiZhangItem.setNumber(historyObject.optString("fen",
                                        ""));
                                weiZhangItem.setPrice(historyObject.optString("money",
                                        ""));
                                String state = historyObject.optString("status", "");
                                // Only an exact "N" counts as unprocessed. Any other value,
                                // including a missing status, is shown as processed.
                                if ("N".equals(state)) {
                                    weiZhangItem.setState("未处理");
                                } else {
                                    weiZhangItem.setState("已处理");
                                }
                                list.add(weiZhangItem);
                            }
                        }
                        weiZhang.setWeiZhangItems(list);
                        weiZhangs.add(weiZhang);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns null because the data is exposed through getWeiZhangs.
        return null;
    }

    public List<WeiZhang> getWeiZhangs() {
        return weiZhangs;
    }
}
