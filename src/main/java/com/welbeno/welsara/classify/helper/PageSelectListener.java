/*
 * Callback that receives the position of a newly selected page.
 */
package com.welbeno.welsara.classify.helper;

public interface PageSelectListener {

    void onPageSelected(int pos);
}
