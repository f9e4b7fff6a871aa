/*
 * Builds a two-half row from its layout, where each half (left and right) holds a SyncSide state
 * value and a tap reports that value to one listener. Every constructor inflates the layout into
 * this view and then binds it, so the icon and text fields are set once construction returns. The
 * left half starts at STATE_INIT and the right half at STATE_PENDING. The phone-bind methods swap
 * a half's icon and text and move that half to STATE_BOUND, which changes what later taps report.
 */
package com.welbeno.welsara.personal.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welbeno.welsara.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AccountSyncView extends FrameLayout {
    @BindView(R.id.imgLeft)
    ImageView imgLeft;
    @BindView(R.id.imgRight)
    ImageView imgRight;
    @BindView(R.id.tvLeft)
    TextView tvLeft;
    @BindView(R.id.tvRight)
    TextView tvRight;
    private OnSyncClickListener syncListener;
    //绑定按钮的状态
    private int leftState = SyncSide.STATE_INIT;
    /**
     * Because the two halves start at different values, a tap on either one before any bind
     * delivers a distinct state; once both are bound, both deliver STATE_BOUND and the value alone
     * no longer tells the halves apart.
     */
    private int rightState = SyncSide.STATE_PENDING;

    public AccountSyncView(@NonNull Context context) {
        super(context);
        initView();
    }

    public AccountSyncView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AccountSyncView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // With attachToRoot true, the layout's children are added straight into this FrameLayout;
        // binding has to follow so the id lookups find those children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_account_sync, this, true);
        ButterKnife.bind(this);
    }

    public void showLeftPhoneBind() {
        imgLeft.setImageResource(R.mipmap.icon_personal_phone);
        tvLeft.setText(R.string.person_bind_phone);
        // From here on, a tap on the left half reports STATE_BOUND instead of STATE_INIT.
        leftState = SyncSide.STATE_BOUND;
    }

    public void showRightPhoneBind() {
        imgRight.setImageResource(R.mipmap.icon_personal_phone);
        tvRight.setText(R.string.person_bind_phone);
        rightState = SyncSide.STATE_BOUND;
    }

    /**
     * A QQ account is itself the QQ side (right, which starts pending and so opens the QQ sign-in):
     * that side offers the phone bind instead.
     */
    public void showQqSynced() {
        showRightPhoneBind();
    }

    /**
     * A WeChat account is itself the WeChat side (left, which starts at init and so opens the
     * WeChat sign-in): that side offers the phone bind instead.
     */
    public void showWeixinSynced() {
        showLeftPhoneBind();
    }

    @OnClick({R.id.llLeft, R.id.llRight})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llLeft:
                if (syncListener != null) {
                    // The listener receives the half's current state value, not which half was
                    // tapped.
                    syncListener.onSideClick(leftState);
                }
                break;
            case R.id.llRight:
                if (syncListener != null) {
                    syncListener.onSideClick(rightState);
                }
                // Ids other than the two halves fall through with no callback.
                break;
        }
    }

    public interface OnSyncClickListener {
        /**
         * side receives one of the three SyncSide constants, taken from leftState or rightState.
         */
        void onSideClick(@SyncSide int side);
    }

    public void setAccountSyncListener(OnSyncClickListener syncListener) {
        // Only one listener is kept, so a later call replaces it; passing null makes taps do
        // nothing.
        this.syncListener = syncListener;
    }


    /**
     * With source retention the annotation only serves lint checks; at runtime the states are
     * plain ints 0, 1 and 2.
     */
    @IntDef({SyncSide.STATE_INIT, SyncSide.STATE_PENDING, SyncSide.STATE_BOUND})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SyncSide {
        int STATE_INIT = 0;
        int STATE_PENDING = 1;
        int STATE_BOUND = 2;
    }
}
