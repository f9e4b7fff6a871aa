/*
 * Fetches three paged read-ticket lists from the server with GET requests, parses each JSON body
 * into a BaseResult and hands its data, status and message to the caller's DataCallback. The
 * active-ticket list is passed through untouched. The overdue list and the use-detail list go
 * through insertDateHeaders, which puts a year-month header row before each run of entries that
 * share a month of overdue or use time. Network failures are forwarded to onFailure, but an empty
 * or null body returns without calling the callback at all, so the caller then hears nothing.
 */
package com.welbeno.welsara.mine.readticket.helper;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.mine.readticket.bean.DataReadTicket;
import com.welbeno.welsara.mine.readticket.bean.DataReadTicketUse;
import com.welbeno.welsara.mine.readticket.bean.ReadTicketBean;

import app.api.ApiUrls;

import utils.DateUtils3;

import callback.DataCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ReadTicketRequester {

    /**
     * Active tickets: page and pageSize go out as the page and pagesize query parameters with
     * cache type 0, and the parsed data reaches the callback without header rows.
     */
    public void getReadTickets(Context context, int page, int pageSize, DataCallback<DataReadTicket> callback){
        CanOkHttp.getInstance()
                .setTag(context)
                .setCacheType(0)
                .add("page", page)
                .add("pagesize", pageSize)
                .url(ApiUrls.buildSecureUrl("api/v1/comics/get_reading_ticket"))
                .get()
                .setCallBack(new CanSimpleCallBack(){
                    @Override
                    public void onFailure(int errorType, int errorCode, String desc) {
                        super.onFailure(errorType, errorCode, desc);
                        if(callback != null){
                            callback.onFailure(errorType, errorCode, desc);
                        }
                    }

                    @Override
                    public void onResponse(Object o) {
                        super.onResponse(o);
                        // An empty body ends the call here without invoking the callback, so
                        // neither onResult nor onFailure fires.
                        if (o == null || TextUtils.isEmpty(o.toString())) {
                            return;
                        }
                        // The anonymous TypeReference subclass keeps the generic argument at
                        // runtime, so data is built as DataReadTicket rather than a plain JSON
                        // map.
                        BaseResult<DataReadTicket> result = JSON.parseObject(o.toString(),
                                new TypeReference<BaseResult<DataReadTicket>>() {
                                });
                        if(callback != null){
                            // A missing result is reported as data null, status -1 and message
                            // null; otherwise the server's status and msg pass through even when
                            // data is null.
                            callback.onResult(result != null && result.data != null ? result.data : null,
                                    result != null ? result.status : -1, result != null ? result.msg : null);
                        }
                    }
                });
    }



    /**
     * Same request shape as getReadTickets, but the result is grouped by overdue month before
     * delivery.
     */
    public void getOverdueReadTickets(Context context, int page, int pageSize, DataCallback<DataReadTicket> callback){
        CanOkHttp.getInstance()
                .setTag(context)
                .setCacheType(0)
                .add("page", page)
                .add("pagesize", pageSize)
                .url(ApiUrls.buildSecureUrl("api/v1/comics/get_reading_ticket_overdue_detail"))
                .get()
                .setCallBack(new CanSimpleCallBack(){
                    @Override
                    public void onFailure(int errorType, int errorCode, String desc) {
                        super.onFailure(errorType, errorCode, desc);
                        if(callback != null){
                            callback.onFailure(errorType, errorCode, desc);
                        }
                    }

                    @Override
                    public void onResponse(Object o) {
                        super.onResponse(o);
                        if (o == null || TextUtils.isEmpty(o.toString())) {
                            return;
                        }
                        // 数据校验，增加timeHeader
                        BaseResult<DataReadTicket> result = JSON.parseObject(o.toString(),
                                new TypeReference<BaseResult<DataReadTicket>>() {
                                });
                        if(callback != null){
                            // addOverdueHeaders accepts null data and returns it as is, so a
                            // result without data still reaches the callback.
                            callback.onResult(result != null ? addOverdueHeaders(result.data) : null,
                                    result != null ? result.status : -1, result != null ? result.msg : null);

                        }
                    }
                });
    }



    /**
     * Use history: grouped by the month of each ticket's use time instead of its overdue time.
     */
    public void getReadTicketUseDetails(Context context, int page, int pageSize, DataCallback<DataReadTicketUse> callback){
        CanOkHttp.getInstance()
                .setTag(context)
                .setCacheType(0)
                .add("page", page)
                .add("pagesize", pageSize)
                .url(ApiUrls.buildSecureUrl("api/v1/comics/get_reading_ticket_use_detail"))
                .get()
                .setCallBack(new CanSimpleCallBack(){
                    @Override
                    public void onFailure(int errorType, int errorCode, String desc) {
                        super.onFailure(errorType, errorCode, desc);
                        if(callback != null){
                            callback.onFailure(errorType, errorCode, desc);
                        }
                    }

                    @Override
                    public void onResponse(Object o) {
                        super.onResponse(o);
                        if (o == null || TextUtils.isEmpty(o.toString())) {
                            return;
                        }
                        BaseResult<DataReadTicketUse> result = JSON.parseObject(o.toString(),
                                new TypeReference<BaseResult<DataReadTicketUse>>() {
                                });

                        if(callback != null){
                            // Mode 0 selects use time as the grouping key.
                            callback.onResult(result != null ? addUseHeaders(result.data) : null,
                                    result != null ? result.status : -1, result != null ? result.msg : null);
                        }
                    }
                });
    }


    /**
     * Mutates and returns the same DataReadTicket; the list is replaced only when it exists and
     * has entries, so null or empty lists are left as they were.
     */
    private DataReadTicket addOverdueHeaders(DataReadTicket dataReadTicket) {
        if (dataReadTicket != null && dataReadTicket.getReadTicketBeanList() != null && !dataReadTicket.getReadTicketBeanList().isEmpty()) {
            dataReadTicket.setReadTicketBeanList(insertDateHeaders(dataReadTicket.getReadTicketBeanList(), 1));
        }
        return dataReadTicket;
    }

    private DataReadTicketUse addUseHeaders(DataReadTicketUse dataReadTicketUse) {
        if (dataReadTicketUse != null && dataReadTicketUse.getReading_ticket_use_detail_arr() != null && !dataReadTicketUse.getReading_ticket_use_detail_arr().isEmpty()) {
            dataReadTicketUse.setReading_ticket_use_detail_arr(insertDateHeaders(dataReadTicketUse.getReading_ticket_use_detail_arr(), 0));
        }
        return dataReadTicketUse;
    }

    /**
     * 插入阅读券按年月分组的头部
     */
    private List<ReadTicketBean> insertDateHeaders(List<ReadTicketBean> data, int validity) {
        // Builds a new list in which each bean follows a header for its month. Validity 0 keys on
        // use time, 1 keys on overdue time, and any other value copies the non-null beans with no
        // headers. Only adjacent entries are compared, so months A, A, B, A yield header A, t1,
        // t2, header B, t3, header A, t4; input sorted by that time gets one header per month.
        if (data != null && !data.isEmpty()) {
            List<ReadTicketBean> temp = new ArrayList<>();
            ReadTicketBean item;
            ReadTicketBean lastItem = null;
            // The yyyy-MM pattern makes the month key, so two times in the same calendar month get
            // equal header strings.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
            for (ReadTicketBean dataBean : data) {
                // Null entries are dropped from the result and never become lastItem.
                if (dataBean == null) {
                    continue;
                }
                if (validity == 0) {//消耗时间
                    String headerString = DateUtils3.formatDate(dataBean.getUse_time(), sdf);
                    // The bean keeps its own headerString so the next iteration can compare
                    // against it.
                    dataBean.setHeaderString(headerString);
                    // lastItem is the previous real bean, never a header row, so the first bean
                    // always gets a header and later ones get one only when the month changes.
                    if (lastItem == null || !TextUtils.equals(lastItem.getHeaderString(), dataBean.getHeaderString())) {
                        // Header rows are fresh beans with only headerString and isHeader set;
                        // their times and type stay at zero.
                        item = new ReadTicketBean();
                        item.setHeaderString(headerString);
                        item.isHeader = true;
                        temp.add(item);
                    }
                } else if (validity == 1) {//过期时间
                    String headerString = DateUtils3.formatDate(dataBean.getOverdue_time(), sdf);
                    dataBean.setHeaderString(headerString);
                    if (lastItem == null || !TextUtils.equals(lastItem.getHeaderString(), dataBean.getHeaderString())) {
                        item = new ReadTicketBean();
                        item.setHeaderString(headerString);
                        item.isHeader = true;
                        temp.add(item);
                    }
                }
                // Every non-null bean is appended after any header it needed, whatever the mode.
                temp.add(dataBean);
                lastItem = dataBean;
            }
            return temp;
        }
        // Null or empty input is returned unchanged, with no headers.
        return data;
    }


}
