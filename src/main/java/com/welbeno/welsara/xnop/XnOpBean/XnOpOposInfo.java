/*
 * Describes one placement unit received for display: names and ids, texts, a position, frequency
 * and close settings, AB-test passthrough data, and a nested resource (XnOpResInfo) and operation
 * (XnOpOperationInfo). Several getters fall back to another field when their own is empty. The two
 * nested getters create an empty object on first access, so they never return null. Content
 * comparison runs through isSameContentInfo, which checks a few texts and then delegates to the
 * resource and operation checks; checkDataListContent applies it pairwise to whole lists. The
 * class extends XnAndroidTraceInfoBean, overrides its getPassthrough, and keeps a flag recording
 * whether exposure has been reported.
 */
package com.welbeno.welsara.xnop.XnOpBean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.welbeno.welsara.icartoon.utils.StringUtils;
import com.cytatro.utils.CollectionUtils;

import text.ChineseNumberUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;

/**
 * Description: 投放单元
 */
@Keep
public class XnOpOposInfo extends XnAndroidTraceInfoBean implements Serializable {

    private static final long serialVersionUID = -6062800931079769444L;
    @CloseShowValue
    private int closeShow;
    /**
     * 投放单元名
     */
    private String oposName;
    /**
     * 投放单元唯一名
     */
    private String oposUniqueName;
    /**
     * 投放单元ID
     */
    private String oposId;
    /**
     * 投放单元版本
     */
    private int oposVersion;
    /**
     * 投放ID
     */
    private String opId;

    /**
     * AB测试标识
     */
    private int abTest;

    /**
     * Read as a flag by isShowRed, where only the value 1 counts as true.
     */
    private int showRed;
    /**
     * 标题
     */
    private String title;
    /**
     * 副标题
     */
    private String subtitle;
    /**
     * 位置唯一标识
     */
    private String standUniqueName;
    /**
     * 位置标题
     */
    private String standTitle;
    //投放单元资源信息 图片
    private XnOpResInfo mgResourceVO;
    //投放运营信息
    private XnOpOperationInfo mgOperationVO;
    /**
     * 投放频率
     */
    private int frequency;
    /**
     * 位置
     */
    private int position = 0;
    /** AB测试透传数据 */
    private XnOpABTestInfo passthrough;
    /**是否已经上报曝光*/
    private boolean isAlreadyReportExposure;

    /**
     * 埋点元素位置，为空时取 standTitle
     */
    private String  elementPosition;

    /**
     * 关闭这个插入位展示类型
     */
    @XnOpCloseFeatureType
    private int closeFeatures;
    /**
     * Outside equals, hashCode and isSameContentInfo.
     */
    private String pageName;
    /**
     * An empty ui_pos_id or ui_pos_name makes its getter return oposId or oposName instead.
     */
    private String ui_pos_id;
    private String ui_pos_name;
    /**
     * Takes part in equals and hashCode but not in isSameContentInfo.
     */
    private String resId;
    /**
     * When this is empty, getPromotionTitle returns oposName instead.
     */
    private String promotionTitle;
    private String promotionShowType;

    /** 按顺序逐个比较两个投放列表的内容是否相同，任一列表为空返回false*/
    public static boolean checkDataListContent(List<XnOpOposInfo> pO, List<XnOpOposInfo> pS){
        // Items are compared by index, so order matters: [a, b] against [b, a] returns false even
        // though each item matches one in the other list. Two empty lists also return false.
        if(CollectionUtils.isListEmpty(pS)||CollectionUtils.isListEmpty(pO)){
            return false;
        }
        int lSize = pO.size();
        if(lSize != pS.size()){
            return false;
        }
        for(int i = 0; i < lSize; i++){
            if(!isSameContentInfo(pO.get(i), pS.get(i))){
                return false;
            }
        }
        return true;
    }

    /**
     * 比较两个投放单元的内容是否相同，两者都为null也返回相同
     *
     * @param pId1
     * @param pId2
     *
     * @return true，相等；false：不相等
     **/
    public static boolean isSameContentInfo(XnOpOposInfo pId1, XnOpOposInfo pId2){
        // Elements taken from checkDataListContent may be null. A null first argument matches only
        // a null second one.
        if(null == pId1){
            return null == pId2;
        }

        return pId1.isSameContentInfo(pId2);
    }

    /**
     * 为空时返回 standTitle
     **/
    public String getElementPosition(){
        // TextUtils.isEmpty treats both null and "" as empty, so either falls through to
        // standTitle.
        if(!TextUtils.isEmpty(elementPosition)){
            return elementPosition;
        }
        return  getStandTitle();
    }

    @Override
    public boolean equals(Object o){
        if(this == o){
            return true;
        }
        if(o == null || getClass() != o.getClass()){
            return false;
        }
        XnOpOposInfo that = (XnOpOposInfo) o;
        // oposVersion, position, showRed, pageName, promotionTitle, elementPosition,
        // standUniqueName, the ui_pos fields and the exposure flag are left out, so units
        // differing only in these are equal. Nested values are compared with their own equals.
        return closeFeatures == that.closeFeatures
                && closeShow == that.closeShow
                && frequency == that.frequency
                && abTest == that.abTest
                && Objects.equals(oposId, that.oposId)
                && Objects.equals(oposName, that.oposName)
                && Objects.equals(resId, that.resId)
                && Objects.equals(opId, that.opId)
                && Objects.equals(standTitle, that.standTitle)
                && Objects.equals(mgResourceVO, that.mgResourceVO)
                && Objects.equals(mgOperationVO, that.mgOperationVO)
                && Objects.equals(title, that.title)
                && Objects.equals(subtitle, that.subtitle)
                && Objects.equals(oposUniqueName, that.oposUniqueName)
                && Objects.equals(passthrough, that.passthrough);
    }

    /**
     * Uses only the plain fields compared in equals, so items equal under equals share a hash.
     */
    @Override
    public int hashCode(){
        // Leaving out mgResourceVO, mgOperationVO and passthrough keeps equal units on equal
        // hashes. Units that differ only in those objects share a hash too.
        return Objects.hash(closeFeatures, closeShow, frequency, abTest, oposId, oposName, resId,
                opId, standTitle, title, subtitle, oposUniqueName);
    }

    public XnOpOperationInfo getMgOperationVO(){
        // This lazy creation changes the unit. After the first call the field is no longer null,
        // so equals and isSameContentInfo against a unit whose operation is still null compare an
        // empty info with null and report a difference.
        if(null == mgOperationVO){
            mgOperationVO = new XnOpOperationInfo();
        }
        return mgOperationVO;
    }

    public XnOpResInfo getMgResourceVO(){
        // Same lazy creation as getMgOperationVO, with the same effect on later comparisons.
        if(null == mgResourceVO){
            mgResourceVO = new XnOpResInfo();
        }
        return mgResourceVO;
    }

    public String getPromotionTitle(){
        if(!TextUtils.isEmpty(promotionTitle)){
            return promotionTitle;
        }
        return getOposName();
    }

    /**
     * 获取图片的高宽比，资源或宽高缺失时返回0
     *
     * @return
     */
    public float getResImgScale(){
        // Reads the field directly, so a missing resource gives 0 without creating an empty one.
        // The width check prevents division by zero. Float division turns a height of 300 and a
        // width of 200 into 1.5.
        if(null != mgResourceVO && 0 != mgResourceVO.getWidth() && 0 != mgResourceVO.getHeight()){
            return mgResourceVO.getHeight() / mgResourceVO.getWidth();
        }
        return 0;
    }

    public String getUi_pos_id(){
        // Example: with ui_pos_id null and oposId "12", this returns "12".
        if(TextUtils.isEmpty(ui_pos_id)){
            return oposId;
        }
        return ui_pos_id;
    }

    public String getUi_pos_name(){
        if(TextUtils.isEmpty(ui_pos_name)){
            return oposName;
        }
        return ui_pos_name;
    }

    /**
     * 比较两个投放单元的内容是否相同，other为null返回不相等
     *
     * @param other
     *
     * @return true，相等；false：不相等
     */
    public boolean isSameContentInfo(XnOpOposInfo other){
        if(null == other){
            return false;
        }

        // Checks oposId, title, subtitle and standTitle, then the resource url and the operation
        // id and payload. Frequency, close settings, oposName and passthrough are ignored, so a
        // unit whose frequency changed still counts as the same content.
        if(!StringUtils.isEqual(oposId, other.oposId)){
            return false;
        }

        if(!StringUtils.isEqual(title, other.title)){
            return false;
        }

        if(!StringUtils.isEqual(subtitle, other.subtitle)){
            return false;
        }

        if(!StringUtils.isEqual(standTitle, other.standTitle)){
            return false;
        }

        // The static helpers count two null nested values as a match and a single null as a
        // difference.
        if(!XnOpResInfo.isSameContentInfo(mgResourceVO, other.mgResourceVO)){
            return false;
        }

        if(!XnOpOperationInfo.isSameContentInfo(mgOperationVO, other.mgOperationVO)){
            return false;
        }

        return true;

    }

    /**
     * Overrides the parent getter with this unit's own field, which may be null.
     */
    @Override
    public XnOpABTestInfo getPassthrough(){
        return passthrough;
    }

    public int getAbTest(){
        return abTest;
    }

    public int getCloseFeatures(){
        return closeFeatures;
    }

    public int getCloseShow(){
        return closeShow;
    }

    /**
     * 从投放行为内容中提取漫画ID
     *
     * @return 漫画ID
     */
    public String getComicId(){
        // Goes through getMgOperationVO, so it creates an empty operation info when none exists
        // and passes on its null payload. Unlike XnOpResJumpActionTypeUtils.getCidContent, it does
        // not check the action type first.
        return ChineseNumberUtil.extractChapterNumber(getMgOperationVO().getOpActionInfo());
    }

    public int getFrequency(){
        return frequency;
    }

    public String getOpId(){
        return opId;
    }

    public String getOposId(){
        return oposId;
    }

    public String getOposName(){
        return oposName;
    }

    public String getOposUniqueName(){
        return oposUniqueName;
    }

    public int getOposVersion(){
        return oposVersion;
    }

    public String getPageName(){
        return pageName;
    }

    public int getPosition(){
        return position;
    }

    public String getPromotionShowType(){
        return promotionShowType;
    }

    public String getResId(){
        return resId;
    }

    public int getShowRed(){
        return showRed;
    }

    public String getStandTitle(){
        return standTitle;
    }

    public String getStandUniqueName(){
        return standUniqueName;
    }

    public String getSubtitle(){
        return subtitle;
    }

    public String getTitle(){
        return title;
    }

    public boolean isAlreadyReportExposure(){
        return isAlreadyReportExposure;
    }

    /**
     * showRed 1 gives true; 0, 2 or any other value gives false.
     */
    public boolean isShowRed(){
        return showRed == 1;
    }

    public void setAbTest(int abTest){
        this.abTest = abTest;
    }

    /**
     * The flag is not part of equals, hashCode or content comparison, so marking a unit as
     * reported does not change how it compares.
     */
    public void setAlreadyReportExposure(boolean alreadyReportExposure){
        isAlreadyReportExposure = alreadyReportExposure;
    }

    public void setCloseFeatures(int closeFeatures){
        this.closeFeatures = closeFeatures;
    }

    public void setCloseShow(int closeShow){
        this.closeShow = closeShow;
    }

    public void setElementPosition(String elementPosition){
        this.elementPosition = elementPosition;
    }

    public void setFrequency(int frequency){
        this.frequency = frequency;
    }

    /**
     * Returns true for every frequency except 1, including the default 0.
     */
    public boolean needReportShowAction(){
        return 1 != frequency;
    }

    public void setMgOperationVO(XnOpOperationInfo mgOperationVO){
        // Accepts null, and the next getMgOperationVO call then replaces it with an empty info.
        this.mgOperationVO = mgOperationVO;
    }

    public void setMgResourceVO(XnOpResInfo mgResourceVO){
        this.mgResourceVO = mgResourceVO;
    }

    public void setOpId(String opId){
        this.opId = opId;
    }

    public void setOposId(String oposId){
        this.oposId = oposId;
    }

    public void setOposName(String oposName){
        this.oposName = oposName;
    }

    public void setOposUniqueName(String oposUniqueName){
        this.oposUniqueName = oposUniqueName;
    }

    public void setOposVersion(int oposVersion){
        this.oposVersion = oposVersion;
    }

    public void setPageName(String pageName){
        this.pageName = pageName;
    }

    public void setPassthrough(XnOpABTestInfo passthrough){
        this.passthrough = passthrough;
    }

    public void setPosition(int pPosition){
        position = pPosition;
    }

    public void setPromotionShowType(String pPromotionShowType){
        promotionShowType = pPromotionShowType;
    }

    public void setPromotionTitle(String pPromotionTitle){
        promotionTitle = pPromotionTitle;
    }

    public void setResId(String resId){
        this.resId = resId;
    }

    public void setShowRed(int pShowRed){
        showRed = pShowRed;
    }

    public void setStandTitle(String standTitle){
        this.standTitle = standTitle;
    }

    public void setStandUniqueName(String pStandUniqueName){
        standUniqueName = pStandUniqueName;
    }

    public void setSubtitle(String pSubtitle){
        subtitle = pSubtitle;
    }

    public void setTitle(String title){
        this.title = title;
    }

    public void setUi_pos_id(String pUi_pos_id){
        ui_pos_id = pUi_pos_id;
    }

    public void setUi_pos_name(String pUi_pos_name){
        ui_pos_name = pUi_pos_name;
    }

}
