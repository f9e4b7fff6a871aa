/*
 * Declares one no-argument refresh() method for types that can be asked to refresh.
 */
package com.welbeno.welsara.main.adapter;

public interface Refreshable {

    void refresh();

}
