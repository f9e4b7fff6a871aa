/*
 * Hooks for creating a holder per view type, binding a holder, and toggling a header.
 */
package app.viewholder;

import android.view.ViewGroup;

public interface ViewHolderFactory {

    void createHolder(ViewGroup parent, int viewType);

    void bindHolder(ViewGroup parent, ViewHolder2 holder, boolean wantsRelayout);

    void setHeaderVisible(ViewGroup parent, boolean visible);
}
