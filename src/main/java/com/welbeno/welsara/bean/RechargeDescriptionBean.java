/*
 * fastjson fills title from asset_name or title, description from description or content, and
 * imageUrl from icon.
 */
package com.welbeno.welsara.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class RechargeDescriptionBean {

    @JSONField(name = "asset_name", alternateNames = {"title"})
    public String title;

    @JSONField(name = "description", alternateNames = {"content"})
    public String description;

    @JSONField(name = "icon")
    public String imageUrl;

}
