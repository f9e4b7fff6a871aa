/*
 * Holds one nickname entry from the standard nickname list.
 */
package com.welbeno.welsara.personal.bean;

public class SamanNickNameBean {

    public String nickname;
}
