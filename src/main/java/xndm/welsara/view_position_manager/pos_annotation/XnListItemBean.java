/*
 * Carries a list item's position code, item id and name, and an optional VirtualViewHelper, with
 * setters that return this so calls can be chained. It is Serializable with a fixed
 * serialVersionUID, so serialized forms keep matching while the class changes compatibly.
 */
package xndm.welsara.view_position_manager.pos_annotation;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 列表项位置信息
 */
public class XnListItemBean implements Serializable {
    private static final long serialVersionUID = 6955320089426398917L;

    /**
     * 位置编码
     */
    private String posId;

    /**
     * 虚拟视图
     */
    private VirtualViewHelper virtualViewHelper;


    private String itemId;

    private String itemName;

    public static XnListItemBean create() {
        return new XnListItemBean();
    }

    /**
     * Same as create: both return a new bean with every field null.
     */
    public static XnListItemBean createEmpty() {
        return new XnListItemBean();
    }

    public XnListItemBean setPosId(String posIdRes) {
        this.posId = posIdRes;
        return this;
    }

    public XnListItemBean setVirtualViewHelper(VirtualViewHelper xnVirtualViewHelper) {
        this.virtualViewHelper = xnVirtualViewHelper;
        return this;
    }

    /**
     * Copies only the item id and name and leaves posId and the helper as they are; a null
     * itemInfo throws NullPointerException.
     */
    public void copyItemFrom(XnListItemBean itemInfo) {
        setItemId(itemInfo.itemId);
        setItemName(itemInfo.itemName);
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getPosId() {
        return posId;
    }

    /**
     * Without a helper, falls back to VirtualView.empty() instead of null; with one, returns
     * whatever the helper gives.
     */
    public VirtualView getVirtualView() {
        if (virtualViewHelper != null) {
            return virtualViewHelper.getVirtualView();
        }
        return VirtualView.empty();
    }

    public VirtualViewHelper getVirtualViewHelper() {
        return virtualViewHelper;
    }

    /**
     * True for both a null and an "" posId.
     */
    public boolean isPosIdEmpty() {
        return TextUtils.isEmpty(this.posId);
    }

    public XnListItemBean setItemId(String itemId) {
        this.itemId = itemId;
        return this;
    }

    public XnListItemBean setItemName(String itemName) {
        this.itemName = itemName;
        return this;
    }

}
