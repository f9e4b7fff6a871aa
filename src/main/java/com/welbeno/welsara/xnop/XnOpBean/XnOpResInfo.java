/*
 * Holds the resource attached to a placement unit: a type from XnOpResInfoType, a url and float
 * dimensions. Content comparison looks only at the url, while equals and hashCode cover all four
 * fields. XnOpOposInfo uses the dimensions for its image scale and calls the static comparison
 * when matching units.
 */
package com.welbeno.welsara.xnop.XnOpBean;

import androidx.annotation.Keep;

import com.welbeno.welsara.icartoon.utils.StringUtils;

import java.io.Serializable;
import java.util.Objects;

/**
 * Description: 资源信息
 */
@Keep
public class XnOpResInfo implements Serializable {

    private static final long serialVersionUID = 489332883830865429L;
    /**
     * 资源类型
     */
    @XnOpResInfoType
    private int    resType;
    /**
     * 资源地址
     */
    private String url;
    /**
     * 资源宽
     */
    private float  width;
    /**
     * 资源高
     */
    private float  height;

    /**
     * 比较两个资源信息的内容是否相同，两者都为null也返回相同
     *
     * @param pId1
     * @param pId2
     *
     * @return true，相等；false：不相等
     **/
    public static boolean isSameContentInfo(XnOpResInfo pId1, XnOpResInfo pId2){
        // A null first argument matches only a null second one; otherwise the instance method
        // decides, and it treats a null argument as different.
        if(null == pId1){
            return null == pId2;
        }

        return pId1.isSameContentInfo(pId2);
    }

    /**
     * 只比较资源地址是否相同，other为null返回不相等
     *
     * @param other
     *
     * @return true，相等；false：不相等
     */
    public boolean isSameContentInfo(XnOpResInfo other){
        if(null == other){
            return false;
        }

        // Type and size are ignored, so the same url at 100 by 100 and at 200 by 50 is the same
        // content.
        if(!StringUtils.isEqual(url, other.url)){
            return false;
        }
        return true;
    }

    @Override
    public boolean equals(Object o){
        if(this == o){
            return true;
        }
        if(o == null || getClass() != o.getClass()){
            return false;
        }
        XnOpResInfo that = (XnOpResInfo) o;
        // Float.compare, unlike ==, treats two NaN values as equal and tells 0.0 from -0.0. This
        // matches how the boxed floats hash in hashCode.
        return resType == that.resType && Float.compare(that.width, width) == 0
                && Float.compare(that.height, height) == 0 && Objects.equals(url, that.url);
    }

    public float getHeight(){
        return height;
    }

    public int getResType(){
        return resType;
    }

    public String getUrl(){
        return url;
    }

    public float getWidth(){
        return width;
    }

    @Override
    public int hashCode(){
        return Objects.hash(resType, url, width, height);
    }

    /**
     * Takes an int and widens it to float, so a value set here is always a whole number, yet
     * getResImgScale still divides as floats.
     */
    public void setHeight(int height){
        this.height = height;
    }

    public void setResType(int resType){
        this.resType = resType;
    }

    public void setUrl(String url){
        this.url = url;
    }

    /**
     * Same int-to-float widening as setHeight.
     */
    public void setWidth(int width){
        this.width = width;
    }

}
