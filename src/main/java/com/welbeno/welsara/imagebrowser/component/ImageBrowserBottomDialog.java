/*
 * Builds a bottom menu in code: a white vertical column of three full-width text buttons inside a
 * dialog window pinned to the bottom of the screen. One click listener serves all three buttons
 * and tells them apart by view id. The first button's text switches between the plain label and
 * the already-set label through updateSetCoverText.
 */
package com.welbeno.welsara.imagebrowser.component;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbeno.welsara.R;

/**
 * 大图页长按弹出的底部菜单：设为封面、保存图片、取消。按钮 id 为 set_cover、save、cancel。
 */
public class ImageBrowserBottomDialog extends Dialog {
    private final TextView setCoverView;
    private final TextView saveView;
    private final TextView cancelView;

    public ImageBrowserBottomDialog(Activity activity) {
        super(activity);
        // The no-title feature has to be requested before setContentView, or the window raises an
        // error.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        setCoverView = addButton(root, R.id.set_cover, "设为封面");
        saveView = addButton(root, R.id.save, "保存图片");
        cancelView = addButton(root, R.id.cancel, activity.getString(R.string.cancel));
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // Clearing the window background, together with bottom gravity and full width, makes
            // the column sit flush along the bottom edge.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView addButton(LinearLayout root, int id, CharSequence text) {
        TextView button = new TextView(getContext());
        button.setId(id);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.BLACK);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Each button is 50 dp tall, turned into pixels by density: at density 3.0 that is 150
        // pixels.
        int height = (int) (50 * getContext().getResources().getDisplayMetrics().density);
        root.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return button;
    }

    public void setButtonsClickListener(View.OnClickListener listener) {
        setCoverView.setOnClickListener(listener);
        saveView.setOnClickListener(listener);
        cancelView.setOnClickListener(listener);
    }

    /**
     * @param isCover 当前图片是否已是封面
     */
    public void updateSetCoverText(boolean isCover) {
        if (isCover) {
            setCoverView.setText(R.string.comic_cover_had_set);
        } else {
            setCoverView.setText("设为封面");
        }
    }
}
