/*
 * Wraps the list of spells a user owns, read from JSON by fastjson, where the list arrives under
 * the key user_spell_list.
 */
package com.welbeno.welsara.mine.lingfu.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

@Keep
public class LingFuUserOwnedData implements Serializable {
    private static final long serialVersionUID = 1162846104407829370L;

    /**
     * Maps the JSON key user_spell_list onto this field, so the field name can differ from the key
     * without breaking parsing.
     */
    @JSONField(name = "user_spell_list")
    private List<LingFuInfo> userOwnedLingFuInfo;

    public List<LingFuInfo> getUserOwnedLingFuInfo() {
        return userOwnedLingFuInfo;
    }

    public void setUserOwnedLingFuInfo(List<LingFuInfo> userOwnedLingFuInfo) {
        this.userOwnedLingFuInfo = userOwnedLingFuInfo;
    }

    @Override
    public String toString() {
        return "LingFuUserOwnedData{" +
                "userOwnedLingFuInfo=" + userOwnedLingFuInfo +
                '}';
    }
}
