/*
 * Runs a batch of report records through the exposure filter and sends those that pass as one
 * behaviour event. run() keeps each record that either needs no filtering or is accepted by
 * ExpsoureInterceptor and collects its JSON form. Only if at least one record passes does it wrap
 * the array with a fixed event id and name and a generated track id. It then hands the result to
 * SensorsDataAPI.trackBehaivor. The list given to the constructor must be non-null before run() is
 * called.
 */
package com.welsara.business.analytics.api.utils;

import com.welsara.business.analytics.api.bean.SingleReportContent;
import com.sensorsdata.analytics.android.sdk.SALog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.util.JSONUtils;

import java.security.SecureRandom;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterExposureDataRunnable implements Runnable {

    private List<SingleReportContent> mSingleReportContentList;

    public FilterExposureDataRunnable(List<SingleReportContent> singleReportContentList) {
        this.mSingleReportContentList = singleReportContentList;
    }

    @Override
    public void run() {
        int size = mSingleReportContentList.size();
        // Created lazily so that null afterwards means nothing passed and no event is sent.
        JSONArray mJsonArray = null;
        for (int i = 0; i < size; i++) {
            SingleReportContent contentBean = mSingleReportContentList.get(i);
            boolean accept = true;
            // Records that do not ask for filtering skip the database check entirely.
            if (contentBean.needDoDataFilter()) {
                accept = ExpsoureInterceptor.get().accept(contentBean);
            }

            if (accept) {
                if (mJsonArray == null) {
                    mJsonArray = new JSONArray();
                }
                mJsonArray.put(contentBean.trans2Json());
            }
        }

        if (mJsonArray != null) {
            try {
                JSONObject mDataObj = new JSONObject();
                mDataObj.put("event_id", "2000");
                mDataObj.put("event_name", "Recommend_Data");

                SecureRandom mSecureRandom = new SecureRandom();
                // Concatenates the current milliseconds with a random int. nextInt can be
                // negative, so millis 1000 and random -5 give "1000-5".
                mDataObj.put("track_id", String.format(
                        "%s%s", System.currentTimeMillis(), mSecureRandom.nextInt()
                ));

                // The SDK's JSON-string setting decides whether data is sent as a string or as a
                // nested array.
                if (SensorsDataAPI.sharedInstance().isJsonStringEnabled()) {
                    mDataObj.put("data", mJsonArray.toString());
                } else {
                    mDataObj.put("data", mJsonArray);
                }

                SALog.i("SensorsDataAPI", "track event:\n" + JSONUtils.formatJson(mJsonArray.toString()));
                SensorsDataAPI.sharedInstance().trackBehaivor("", mDataObj);
            } catch (JSONException e) {
                // A JSON failure drops the whole batch after printing the stack trace.
                e.printStackTrace();
            }
        }
    }
}
