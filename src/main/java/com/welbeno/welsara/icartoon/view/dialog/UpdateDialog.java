/*
 * Update prompt that cannot be cancelled by the user. It shows a scrollable description with an
 * update button and a close button, and both buttons forward to an UpdateListener. Neither button
 * closes the dialog itself; the listener has to do that. The dialog-manager methods identify the
 * dialog by the tag "update" and show it through DialogHelper.
 */
package com.welbeno.welsara.icartoon.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.canyinghao.candialog.manager.DialogHelper;
import com.canyinghao.candialog.manager.DialogManagerInterface;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.cytatro.utils.ActivityUtils;

public class UpdateDialog extends AppCompatDialog implements DialogManagerInterface {

    private TextView tvDesc;
    private TextView tvUpdate;
    private ImageView ivClose;

    public UpdateDialog(Context context) {
        super(context, R.style.Normal_dialog);
        // The context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        setOwnerActivity((Activity) context);
        initView();

    }

    public void initView() {
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.view_update_new, null));

        tvDesc = findViewById(R.id.tv_update_dec);
        ivClose = findViewById(R.id.iv_update_close);
        tvUpdate = findViewById(R.id.tv_update);

        // Lets a long description scroll inside its TextView.
        tvDesc.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Back presses and outside taps are ignored, so the buttons and the listener decide when
        // the dialog closes.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped view is passed to ComicUtils before the listener is told. With no
                // listener set, the tap has no further effect.
                ComicUtils.disableViewBriefly(v);
                if (listener != null) {
                    listener.onUpdate();
                }
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);

                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

    }

    public void setCloseVisible(boolean visible) {
        // Posting to the view's queue lets this be called from any thread; the visibility change
        // runs later on the UI thread.
        ivClose.post(new Runnable() {
            @Override
            public void run() {
                ivClose.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });

    }

    /**
     * Returns the dialog itself so calls can be chained.
     */
    public UpdateDialog setDesc(CharSequence desc) {
        tvDesc.setText(desc);
        return this;
    }

    private UpdateListener listener;

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public Activity getActivity() {
        // Resolves the Activity from the dialog's context through ActivityUtils.
        return ActivityUtils.getActivity(getContext());
    }

    @Override
    public String getDialogTag() {
        return "update";
    }

    @Override
    public void showManager() {
        DialogHelper.show(this);
    }

    public interface UpdateListener {

        void onCancel();

        void onUpdate();
    }

}
