/*
 * Shows a full-screen dialog with a transparent window, whose card holds one clickable row for
 * each string passed to addItems. Each row's TextView is tagged with its array index. Tapping a
 * row reports that index to the OnItemClickListener and then closes the dialog, while a tap on the
 * root view closes it with no callback. selectItem highlights rows by exact text match, so
 * addItems must have run first.
 */
package com.welbeno.welsara.icartoon.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class DataDetailDialog extends AppCompatDialog implements View.OnClickListener {

    private final Activity activity;
    private LinearLayout cardLayout;
    private List<TextView> itemViews;
    private DataDetailDialog.OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * The context is cast straight to Activity, so any other context throws ClassCastException
     * here. The window then loses its decor padding, gets a transparent background and is sized to
     * match the screen both ways with right gravity.
     */
    public DataDetailDialog(Context context) {
        super(context);
        activity = (Activity) context;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_data_deatil, null);
        cardLayout = view.findViewById(R.id.ll_card_view);
        setContentView(view);
        ButterKnife.bind(this, view);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.RIGHT);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawableResource(R.color.colorTransparent);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        bindDismissClick(view);
    }

    /**
     * 添加item
     *
     * @param items item内容
     */
    public void addItems(String[] items) {
        if (items == null || items.length == 0) {
            return;
        }
        // itemViews is replaced on each non-empty call while rows already in cardLayout stay, so
        // after two calls selectItem reaches only the second batch.
        itemViews = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.dialog_data_deatil_item, null);
            TextView itemTitle = itemView.findViewById(R.id.tv_title);
            itemTitle.setText(items[i]);
            // onClick casts this index tag back to Integer as the reported position; for
            // {"Day","Week"}, tapping Week reports 1.
            itemTitle.setTag(i);
            itemTitle.setOnClickListener(this);
            // Each row is fixed at 104dp by 40dp, converted to pixels by ToastHelper.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ToastHelper.getInstance().dp2px(104), ToastHelper.getInstance().dp2px(40));
            cardLayout.addView(itemView, layoutParams);
            itemViews.add(itemTitle);
        }
    }


    /**
     * An empty string leaves all colors as they are; a null text, or a call before any non-empty
     * addItems, throws. Each row whose text equals the argument, duplicates included, gets white
     * text on themePrimary, and the rest get themeDateDetailBlack6 on themeWhite.
     */
    public void selectItem(String text) {
        if (text.isEmpty()) {
            return;
        }
        for (TextView item : itemViews) {
            if (item.getText().toString().equals(text)) {
                item.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
                item.setBackgroundColor(getContext().getResources().getColor(R.color.themePrimary));
            } else {
                item.setTextColor(ContextCompat.getColor(getContext(), R.color.themeDateDetailBlack6));
                item.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.themeWhite));
            }
        }
    }

    @Override
    public void show() {
        // Showing is skipped without notice once the activity is finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        // Dismisses only if showing, also while the activity is finishing.
        if (activity == null) {
            return;
        }
        if (isShowing()) {
            super.dismiss();
        }
    }

    /**
     * 点击空白区域会消失
     */
    private void bindDismissClick(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }


    public void setOnItemClickListener(DataDetailDialog.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only item rows register this listener, so the tag is always their Integer index. The
     * callback runs before the dialog closes.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick((Integer) v.getTag());
        }
        if (isShowing()) {
            dismiss();
        }

    }
}
