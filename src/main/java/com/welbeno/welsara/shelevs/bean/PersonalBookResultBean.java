/*
 * Response model for the user's personal book lists, the paying-user flag and the list-count limit
 * flag, with trace info inherited.
 */
package com.welbeno.welsara.shelevs.bean;

import java.util.List;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;

public class PersonalBookResultBean extends XnAndroidTraceInfoBean {

    private static final long serialVersionUID = 5365750624911310093L;
    public List<PersonalBookBean> book_list;
    public boolean payed;//是否是付费用户
    public boolean reach_book_list_limit;//是否达到书单数量限制

    /**
     * Not filled by this class; whatever converts book_list must assign it.
     */
    public List<BookBean> transBookList;

}
