/*
 * Carries the filter choices for rank lists: value/name pairs for rank type, time span, sort and
 * product, plus week and year lists and the server time.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;
import java.util.List;

public class RankLatitudeBean implements Serializable {

    public String servertime;
    public List<TypeBean> rank_type_list;
    public List<TypeBean> time_type_list;
    public List<TypeBean> sort_type_list;
    public List<TypeBean> product_id_list;
    public List<String> weeklist;
    public List<Integer> yearlist;

    public static class TypeBean implements Serializable {

        /**
         * Takes value first and name second; is_selecte starts false.
         */
        public TypeBean(String value, String name) {
            this.name = name;
            this.value = value;
        }

        public String value, name;
        public boolean is_selecte;
    }
}
