/*
 * Top-level trace payload: a list of business entries plus the request string, timestamp, udid and
 * uid. transToXNSystemTraceInfo turns each business entry into an XNSystemTraceInfo that keeps
 * only the system id and the de-duplicated JSON info strings. The request, time and id fields are
 * not carried over. PosViewTags reads an instance of this class from a view tag.
 */
package xndm.welsara.view_position_manager.bean;

import androidx.annotation.Keep;

import com.welsara.business.utils.XnCollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 埋点数据
 */
@Keep
public class XNPosTraceInfo {

    private List<XNPosBussinessInfo> bussiness_infos;
    private String req_string;
    private String time_stamp;
    private String udid;
    private String uid;

    /**
     * Produces one output for each business entry, in input order. Entries with the same system_id
     * are not merged here; XNSystemTraceInfo.mergeFromDifferentSystemId does that. A null or empty
     * list gives an empty list.
     */
    public List<XNSystemTraceInfo> transToXNSystemTraceInfo(){
        List<XNSystemTraceInfo> traceInfoList = new ArrayList<>();
        if(XnCollectionUtils.isNotEmpty(bussiness_infos)){
            for(XNPosBussinessInfo posBussinessInfo:bussiness_infos){
                XNSystemTraceInfo systemTraceInfo = new XNSystemTraceInfo();
                systemTraceInfo.setSystem_id(posBussinessInfo.getSystem_id());
                systemTraceInfo.setInfo_data(posBussinessInfo.getInfoDataStringSet());
                traceInfoList.add(systemTraceInfo);
            }
        }
        return traceInfoList;
    }

    public List<XNPosBussinessInfo> getBussiness_infos() {
        return bussiness_infos;
    }

    public void setBussiness_infos(List<XNPosBussinessInfo> bussiness_infos) {
        this.bussiness_infos = bussiness_infos;
    }

    public String getReq_string() {
        return req_string;
    }

    public void setReq_string(String req_string) {
        this.req_string = req_string;
    }

    public String getTime_stamp() {
        return time_stamp;
    }

    public void setTime_stamp(String time_stamp) {
        this.time_stamp = time_stamp;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
