/*
 * Serializable tag holding an id and a name, plus a helper that extracts the names from a list.
 */
package com.welbeno.welsara.cartoon_video.bean;

import com.cytatro.utils.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CartoonTypeTag implements Serializable {

    private static final long serialVersionUID = -2950512878575979998L;

    public long class_id;
    public String class_name;

    /**
     * Returns a new list of class_name values in input order; a null or empty input gives an empty
     * list, never null, and null names are kept as entries.
     */
    public static List<String> getCartoonTypeTagList(List<CartoonTypeTag> cartoonTypeTagList) {
        List<String> cartoonTypeTagStringList = new ArrayList<>();
        if (!CollectionUtils.isListEmpty(cartoonTypeTagList)) {
            for (CartoonTypeTag cartoonTypeTag : cartoonTypeTagList) {
                cartoonTypeTagStringList.add(cartoonTypeTag.class_name);
            }
        }
        return cartoonTypeTagStringList;
    }
}
