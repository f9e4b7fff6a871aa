/*
 * Forwards clicks on a toast's view to a ToastViewClickListener, passing along the owning XnToast
 * so the handler knows which toast was clicked.
 */
package com.welbeno.welsara.icartoon.view.toast.xntoast;

import android.view.View;

final class ToastClickListener implements View.OnClickListener {

        private final XnToast toast;
        private final ToastViewClickListener listener;

        ToastClickListener(XnToast toast, View topView, ToastViewClickListener listener) {
            this.toast = toast;
            this.listener = listener;
            // A null view gets no click handler, so no click is ever forwarded for it.
            if (topView != null) {
                topView.setOnClickListener(this);
            }
        }

        @Override
        public final void onClick(View view) {
            listener.onViewClick(toast, view);
        }
    }
