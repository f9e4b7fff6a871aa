/*
 * Static entry points for sending opos and operation reports. The click, close and show methods
 * need a non-empty user id, then post the action as JSON on a background thread.
 * reportReportEventOPos hands the info to ComicReportManager, with the action type choosing the
 * method. reportReportEventOperation builds a ReportEventOperation and passes its JSON to
 * ReportHelper. A true return means the report was accepted for sending. It does not mean the
 * server received it, because the network call finishes later and its result is dropped.
 */
package com.welbeno.welsara.xnop.XnOpReport;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.threadpool.Job;
import com.canyinghao.canokhttp.threadpool.ThreadPool;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.model.db.bean.ComicCollection;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;

import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import app.api.ApiUrls;

/**
 * Desc 上报工具类
 */

public class XnOpReportHelper {
    private static final boolean NEED_REPORT_SENSORS_ANALYTICS_DATA = true;

    /**
     * 海狮点击内容上报
     */
    public static boolean reportOpsClickContent(XnOpOposInfo info) {
        // An empty Uid means there is no user to report for, so the method returns false and sends
        // nothing.
        String userId = UserManager.getInstance().getUserOrDefault().Uid;
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        XnOpAbstractAction action = XnOpCommonActionCode.clickContentAction(userId, info.getOposId());
        return XnOpReportHelper.reportXnOpActionCallBack(action);
    }

    /**
     * 海狮关闭上报
     */
    public static boolean reportOpsClose(XnOpOposInfo info) {
        String userId = UserManager.getInstance().getUserOrDefault().Uid;
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        XnOpAbstractAction action = XnOpCommonActionCode.closeAction(userId, info.getOposId());
        return XnOpReportHelper.reportXnOpActionCallBack(action);
    }

    /**
     * 海狮展现上报
     */
    public static boolean reportOpsShow(XnOpOposInfo info) {
        // Returns true without sending when the info says its show event needs no report, so
        // callers treat a skipped report as done.
        if (!info.needReportShowAction()) {
            return true;
        }
        String userId = UserManager.getInstance().getUserOrDefault().Uid;
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        XnOpAbstractAction action = XnOpCommonActionCode.showAction(userId, info.getOposId());
        return XnOpReportHelper.reportXnOpActionCallBack(action);
    }

    /**
     * 海狮统计数据上报
     */
    public static boolean reportReportEventOPos(XnOpOposInfo info,@OPosActionType int actionType) {
        // 1 reports the section asynchronously and 0 reports the opos with its flag. Any other
        // code sends nothing and returns false.
        if (1 == actionType) {
            ComicReportManager.getInstance().reportSectionAsync(info);
            return true;
        } else if (0 == actionType) {
            ComicReportManager.getInstance().reportOposWithFlag(info);
            return true;
        }

        return false;
    }

    /**
     * 运营上报
     */
    public static boolean reportReportEventOperation(String operationId, @OperationActionType int actionType) {
        // The short form, which passes empty strings for actionName and actionValue.
        return reportReportEventOperation(operationId, actionType, "", "");
    }

    /**
     * 海狮点击、关闭、展示上报
     */
    public static boolean reportXnOpActionCallBack(final XnOpAbstractAction xnOpCommonActionCode) {
        // The request is built inside a job on RxJava's io scheduler, so the caller's thread does
        // not wait for serialization or request setup.
        ThreadPool.getInstance().submit(new Job<Object>() {
            @Override
            public List<ComicCollection> run() {
                Request.Builder builder = new Request.Builder();
                OkHttpClient okhttp = CanOkHttp.getInstance().getHttpClient();
                // fastjson serializes the action, so the body carries its user id, opos id and
                // action code.
                RequestBody reqbody = RequestBody.create(MediaType.parse("application/json"), JSON.toJSONString(xnOpCommonActionCode));
                // FORCE_NETWORK skips any HTTP cache, so each report goes to the server.
                Request request = builder
                        .url(ApiUrls.getOpsUrl("oc/opos/report"))
                        .cacheControl(CacheControl.FORCE_NETWORK)
                        .post(reqbody)
                        .build();
                // enqueue runs the call asynchronously as well. Failures are ignored, and
                // responses are closed without reading the body, which releases the connection.
                okhttp.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call , IOException e) {}

                    @Override
                    public void onResponse(Call call , Response response) throws IOException {
                        response.close();
                    }
                });
                return null;
            }
        } , null , Schedulers.io());
        // Returns true at once, because the outcome is known only after this method returns.
        return true;
    }

    /**
     * 运营上报
     *
     * @param operationId 运营ID
     * @param actionType  动作类型
     * @param actionName  动作名称
     * @param actionValue 动作价值
     * @return 运营上报
     */
    public static boolean reportReportEventOperation(String operationId, @OperationActionType int actionType, String actionName, String actionValue) {
        UserBean bean = UserManager.getInstance().getUserOrDefault();

        if (TextUtils.isEmpty(bean.Uid)) {
            return false;
        }

        // Users with no type, or with type "device", are reported as guests; for example, type
        // "device" gives isGuest "1" and any other non-empty type gives "0".
        boolean isGuest = TextUtils.isEmpty(bean.type) || bean.type.equals("device");

        ReportEventOperation.Builder builder = new ReportEventOperation.Builder();
        builder.setActionType(actionType)
                .setActionValue(actionValue)
                .setActionName(actionName)
                .setUid(bean.Uid)
                .setOperationId(operationId)
                .setIsGuest(isGuest ? 1 : 0);

        ReportEventOperation reportEventOperation = builder.build();

        JSONObject jsonObject = reportEventOperation.toJSONObject();

        // The finished JSON goes to ReportHelper, which handles delivery from here.
        ReportHelper.getInstance().reportJson(jsonObject);
        return true;
    }

}
