/*
 * Holds the standard avatar and nickname lists, and turns the nickname entries into plain strings.
 */
package com.welbeno.welsara.personal.bean;

import com.cytatro.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class UserSettingStandardLibrary {

    public List<SamanAvatarBean> head_pic_list; //标准头像库

    public List<SamanNickNameBean> nickname_list;

    public List<String> getStringNickName() {
        // A null or empty list gives an empty result, never null. Entries whose nickname is null
        // are copied as null.
        int size = CollectionUtils.isNotEmpty(nickname_list) ? nickname_list.size() : 0;
        List<String> arrayList = new ArrayList<>(size);
        if (size > 0) {
            for (SamanNickNameBean samanNickNameBean : nickname_list) {
                arrayList.add(samanNickNameBean.nickname);
            }
        }
        return arrayList;
    }
}
