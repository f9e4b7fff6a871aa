/*
 * Builds the reader's bottom input panel, where one shared edit text sends either a danmu or a
 * comment. The constructor inflates the layout and binds the views. The click, editor-action,
 * focus and text-change handlers then read the shared sendType field to pick a path. A danmu send
 * passes login, network, ad and style checks, then hands the text and random positions to the
 * hosting ReadActivity. A comment send passes a login-and-bind check and then a length check.
 * Switching type clears the input, swaps limits, hint and IME action, and plays one of two Lottie
 * animations; expand and focus changes go out through PanelCallback.
 */
package com.welbeno.welsara.icartoon.ui.read;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.ui.danmu.DanmuPositionUtils;
import com.welbeno.welsara.icartoon.ui.mine.BindUserAccountEdtActivity;
import com.welbeno.welsara.icartoon.ui.read.helper.DanmuStyleManager;
import com.welbeno.welsara.icartoon.utils.AdViewUtils;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.login.LoginDialogFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 阅读页 弹幕发送面板布局
 */
public class ReadDanmuFrameLayout extends FrameLayout {

    /**
     * Root of the inflated layout, added as this view's child in initView and used as the binding
     * source.
     */
    private View sendView;
    /**
     * Starts at DANMU, so the first toggle goes to COMMENT, and setSendType(DANMU) before any
     * toggle returns early without touching the views.
     */
    @SendType private int sendType = SendType.DANMU;

    /**
     * Receives sendDanmu calls and hosts the login dialog and the bind-account screen.
     */
    private ReadActivity activity;
    /**
     * Cached at construction; sendDanmu reads it again right before its null check.
     */
    private UserBean user;

    /**
     * 面板点击回调
     */
    private PanelCallback panelCallback;

    public ReadDanmuFrameLayout(Context context) {
        this(context, null);
    }

    public ReadDanmuFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReadDanmuFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context is cast directly, so creating this view with any context that is not a
        // ReadActivity throws ClassCastException.
        activity = (ReadActivity) context;
        user = UserManager.getInstance().getUser();
        initView();
    }

    /**
     * The values are plain ints; the annotation marks the sendType field and the setSendType
     * parameter.
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface SendType {
        int DANMU = 0;
        int COMMENT = 1;
    }

    /**
     * These fields are filled by ButterKnife.bind in initView and set to null by unbind, which is
     * why several methods check them for null first.
     */
    @BindView(R.id.et_danmu) AppCompatEditText etDanmu;
    @BindView(R.id.tv_num_and_open) TextView tvNum;
    @BindView(R.id.tv_send) TextView tvSend;
    @BindView(R.id.imgSendType) ImageView imgSendType;
    @BindView(R.id.animation_comment_to_danmu) LottieAnimationView mAnimationCommentToDanmu;
    @BindView(R.id.animation_danmu_to_comment) LottieAnimationView mAnimationDanmuToComment;
    @BindView(R.id.llDanmu) View llDanmu;

    /**
     * Flipped by the tv_num_and_open click, forced to false when switching to comment mode, and
     * reset by resetExpanded.
     */
    private boolean expanded = false;
    /**
     * Called after every text change and every type switch. getLineCount is 0 before the first
     * layout, so text that has not been laid out yet gets the single-line background.
     */
    private void updateInputBackground() {
        if (llDanmu == null || etDanmu == null) {
            return;
        }
        // 输入框多行时调整背景，圆角为14dp；单行时为16dp
        if (etDanmu.getLineCount() > 1) {
            llDanmu.setBackgroundResource(R.drawable.shape_corner_14_fff7f8fa);
        } else {
            llDanmu.setBackgroundResource(R.drawable.shape_corner_16_fff7f8fa);
        }
    }

    /**
     * 检查是否登录
     *
     * @return 已登录返回true，否则提示去登录并返回false
     */
    private boolean checkLoginOrPrompt() {
        // 检查是否登录
        boolean logged = UserManager.getInstance().isLoggedIn();
        // This check passes 9 to the dialog, while checkSendAllowed passes 8.
        if (!logged) {
            LoginDialogFragment.start(getContext(), 9);
        }
        // Returns the state read before the dialog opened, so the caller stops even if the user
        // logs in from the dialog.
        return logged;
    }

    /**
     * 检查是否绑定账号
     *
     * @param activity 用于跳转绑定页面
     * @return true :已绑定
     */
    private static boolean checkBindAccount(Activity activity) {
        // 用户信息为空时不提示绑定
        if (UserManager.getInstance().getUser() != null && UserManager.getInstance().getUser().ismkxq != 1) {  //1:已绑定
            // Only a non-null user whose ismkxq is not 1 is sent to the binding screen. A null
            // user counts as bound, so the method returns true.
            Intent intent = new Intent(activity, BindUserAccountEdtActivity.class);
            intent.putExtra("intent_goto", 0);
            ChannelUtils.startActivity(null, activity, intent);
            // Returns false right after launching the screen, so the current send is dropped and
            // the user must try again after binding.
            return false;
        }
        return true;
    }

    private void initView() {
        // Inflating with a null parent drops the XML root's layout attributes, so addView gives
        // the child FrameLayout's default MATCH_PARENT params.
        addView(sendView = LayoutInflater.from(activity).inflate(R.layout.view_read_danmu_send, null));
        // Must run before any method touches the @BindView fields or before the annotated handlers
        // can fire.
        ButterKnife.bind(this, sendView);
    }

    /**
     * 检查是否允许发送评论。
     *
     * @return {@code true}表示不允许发送（未登录或未绑定账号）
     */
    private boolean checkSendAllowed() {
        // The return value is inverted: true means "blocked", which is why click returns when this
        // is true.
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginDialogFragment.start(activity, 8);
            return true;
        }
        // A logged-in but unbound user is sent to the binding screen, and this returns true.
        return !ReadDanmuFrameLayout.checkBindAccount(activity);
    }

    /**
     * clearAnimation only clears a View animation, not the Lottie playback; hiding with GONE also
     * frees the view's space.
     */
    private void hideAnimation(LottieAnimationView mAnimationView) {
        mAnimationView.clearAnimation();
        mAnimationView.setVisibility(GONE);
    }

    /**
     * The checks run in this order: empty text, network, AdViewUtils.canSend, logged-in user,
     * style flag. Only the network failure shows a toast and only a null user opens the login
     * dialog; every other failure returns silently.
     */
    private void sendDanmu(String sendStr, float width) {
        if (TextUtils.isEmpty(sendStr)) {
            return;
        }
        //无网络不能发弹幕
        if (!ToastHelper.getInstance().isNetworkAvailable()) {
            ToastHelper.getInstance().showToast(R.string.msg_network_error);
            return;
        }
        if (!AdViewUtils.canSend(activity)) {
            return;
        }
        //检测用户状态
        user = UserManager.getInstance().getUser();
        if (user == null) {
            //弹出Login
            LoginDialogFragment.start(activity);
            return;
        }
        // The flag is set by ReadDanmuSetMovementPager from the random-placement setting, so
        // choosing free placement makes this return here.
        if (!DanmuStyleManager.getInstance().isEnabled()) return;
        //发送文字
        float textWidth = width;
        // randomPosition is called twice with the same measured width, and each call supplies one
        // of the two position arguments.
        activity.sendDanmu(sendStr, DanmuPositionUtils.randomPosition(textWidth), DanmuPositionUtils.randomPosition(textWidth));
    }

    /**
     * Runs after checkSendAllowed has passed. "good" has length 4, so it shows the length toast;
     * five or more characters pass the check.
     */
    private void sendComment(String content) {
        if (TextUtils.isEmpty(content))
            return;
        if (!AdViewUtils.canSend(activity)) {
            return;
        }
        //检查评论内容是否符合要求
        if (content.length() < 5) {
            ToastHelper.getInstance().showToast(R.string.comment_content_limit);
        }
    }

    /**
     * 切换发送类型
     */
    private void toggleSendType() {
        // Only two states exist, so any value other than DANMU counts as comment mode.
        if (sendType == SendType.DANMU) {
            // 弹幕 -> 评论
            setSendType(SendType.COMMENT);
        } else {
            // 评论 -> 弹幕
            setSendType(SendType.DANMU);

        }
    }

    /**
     * 设置当前的发送类型
     *
     * @param type {@link SendType}
     */
    private void setSendType(@SendType int type) {
        // Keeps a repeated call from clearing the user's text and replaying the animation.
        if (sendType == type) {
            return;
        }
        sendType = type;
        // Clearing the text fires onTextChanged, which greys the send button and empties the
        // counter.
        setEtDanmu(null);// 切换类型时清空输入框内容
        if (type == SendType.DANMU) {
            // 显示弹幕发送方式
            etDanmu.setSingleLine(true);
            imgSendType.setImageResource(R.mipmap.icon_read_send_type_danmu);
            // setFilters replaces every existing filter. The 15-character cap matches the " / 15"
            // counter in onTextChanged.
            etDanmu.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
            tvSend.setText(R.string.msg_send);
            tvNum.setVisibility(VISIBLE);

            etDanmu.setHint(R.string.msg_barrage_remind);

            // The first argument plays and the second is hidden, so the order of the two views
            // matters.
            switchAnimation(mAnimationCommentToDanmu, mAnimationDanmuToComment);
            etDanmu.setMaxLines(1);
            etDanmu.setImeOptions(EditorInfo.IME_ACTION_SEND);
        } else {
            imgSendType.setImageResource(R.mipmap.icon_read_send_type_comment);
            // Raises the cap to 500 and hides the counter, because the counter text is fixed at "/
            // 15".
            etDanmu.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
            tvSend.setText(R.string.book_spirit_edit_send);
            tvNum.setVisibility(GONE);
            // The panel collapses when switching to comments; the false second argument tells the
            // callback not to animate it.
            expanded = false;

            etDanmu.setHint(R.string.msg_comment_remind);
            // Multi-line input is turned on before the 4-line cap, so the box can grow; past one
            // line updateInputBackground switches to the 14dp shape.
            etDanmu.setSingleLine(false);
            etDanmu.setMaxLines(4);
            switchAnimation(mAnimationDanmuToComment, mAnimationCommentToDanmu);
            if (panelCallback != null) {
                panelCallback.onExpandChanged(false, false);
            }
            // In comment mode onEditorAction returns false anyway, so the edit text's default key
            // handling applies.
            etDanmu.setImeOptions(EditorInfo.IME_ACTION_NONE);
        }
        updateInputBackground();
    }

    /**
     * 清除输入框焦点
     */
    @Override
    public void clearFocus() {
        // Clears only the edit text's focus and does not call super.clearFocus().
        if (etDanmu != null)
            etDanmu.clearFocus();
    }

    /**
     * 阅读页 发送面板点击实现
     *
     * @param view 被点击的控件
     */
    @OnClick({R.id.flSendType, R.id.tv_send, R.id.tv_num_and_open})
    public void click(View view) {
        // Runs before the id dispatch, so every clickable view gets this treatment in addition to
        // the binding's click debounce.
        ChannelUtils.disableViewBriefly(view);
        int id = view.getId();
        if (id == R.id.tv_num_and_open) {
            // 切换展开状态
            if (!checkLoginOrPrompt()) {
                return;
            }
            // The callback gets the new state with animation turned on, unlike the forced collapse
            // in setSendType.
            expanded = !expanded;
            if (panelCallback != null) {
                panelCallback.onExpandChanged(expanded, true);
            }
        } else if (id == R.id.tv_send) {
            // 数据提交前检验基本条件
            if (sendType == SendType.DANMU) {
                // 发送弹幕
                if (!checkLoginOrPrompt()) {
                    return;
                }
                // The width is measured on the trimmed string with the edit text's own paint, so
                // it matches the rendered text size.
                String rawStr = etDanmu.getText().toString().trim();
                sendDanmu(rawStr, etDanmu.getPaint().measureText(rawStr));
            } else {
                // 发送评论
                if (checkSendAllowed()) {
                    return;
                }
                sendComment(etDanmu.getText().toString().trim());
            }
        } else if (id == R.id.flSendType) {
            toggleSendType();
        }
    }

    /**
     * 隐藏切换动画
     */
    public void hideAnimations() {
        // Hides both views whichever one is playing; the type icon is not made visible again here.
        hideAnimation(mAnimationDanmuToComment);
        hideAnimation(mAnimationCommentToDanmu);
    }

    /**
     * 切换输入弹幕/评论画面，隐藏/显示合适的动画
     *
     * @param animationView  要播放的动画
     * @param mAnimationView 要隐藏的动画
     */
    public void switchAnimation(LottieAnimationView animationView, LottieAnimationView mAnimationView) {
        // The icon stays hidden until the playing animation ends and its listener shows it again.
        imgSendType.setVisibility(INVISIBLE);

        //Android 8.0 以下开启硬件加速时使用软件渲染
        int androidVersion = Build.VERSION.SDK_INT;

        //切换评论发送类型动画
        animationView.setVisibility(VISIBLE);
        hideAnimation(mAnimationView);
        // The render mode is set only in this case and is never reset, so later switches keep
        // software rendering.
        if (androidVersion < 26 && animationView.isHardwareAccelerated() == true) {
            animationView.setRenderMode(RenderMode.SOFTWARE);
        }
        animationView.playAnimation();
        // Earlier listeners are dropped and one is attached on every switch. It restores the icon
        // and hides the view that just played.
        animationView.removeAllAnimatorListeners();
        animationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                imgSendType.setVisibility(VISIBLE);
                // Hides the view that just played, captured from the parameter, so after each
                // switch only imgSendType remains visible.
                hideAnimation(animationView);
            }
        });
    }

    /**
     * 响应软键盘发送动作，仅处理弹幕发送
     *
     * @param view     EditText
     * @param actionId 动作id
     * @param event    KeyEvent
     * @return 是否已处理
     */
    @OnEditorAction(R.id.et_danmu)
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Trimmed before the action is checked, so a send of blank text reaches sendDanmu as empty
        // and stops there.
        String sendStr = view.getText().toString().trim();
        // Handles send-like IME actions or a hardware Enter key, but only in danmu mode; in
        // comment mode it returns false.
        if ((actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                && sendType == SendType.DANMU) {
            // A hardware Enter delivers both DOWN and UP. Only DOWN sends and UP is consumed, so
            // one key press sends once.
            if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }
            if (!checkLoginOrPrompt()) {
                return true;
            }
            // This path also requires the send button to be enabled, which the click path does not
            // check.
            if (tvSend.isEnabled()) {
                sendDanmu(sendStr, view.getPaint().measureText(sendStr));
            }
            return true;
        }
        return false;
    }

    /**
     * 响应输入框焦点变化
     */
    @OnFocusChange(R.id.et_danmu)
    public void onFocusChange(View view, boolean hasFocus) {
        // Forwards the edit text's focus changes unchanged; nothing happens without a callback.
        if (panelCallback != null) {
            panelCallback.onFocusChange(view, hasFocus);
        }
    }

    /**
     * 输入框文本变化回调
     */
    @OnTextChanged(R.id.et_danmu)
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The counter uses the trimmed length, so "  hi " shows "2 / 15"; the counter is hidden in
        // comment mode but still updated.
        String sendContent = charSequence.toString().trim();
        if (!TextUtils.isEmpty(sendContent)) {
            tvSend.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            tvNum.setText(sendContent.length() + " / 15");
        } else {
            tvSend.setTextColor(ContextCompat.getColor(getContext(), R.color.color_9B9B9B));
            tvNum.setText("");
        }
        // 更新输入框背景
        updateInputBackground();
    }

    /**
     * 设置输入框内容
     *
     * @param content 输入框的新内容
     */
    public void setEtDanmu(String content) {
        // Passing null clears the text, as setSendType does; this does nothing once the views are
        // unbound.
        if (etDanmu != null) {
            etDanmu.setText(content);
        }
    }

    /**
     * 重置更多面板的展开状态
     */
    public void resetExpanded() {
        // Only resets the field and does not notify PanelCallback.
        expanded = false;
    }

    /**
     * Holds a single callback that is replaced on each call; null is allowed because every use
     * checks for it.
     */
    public void setPanelClickListener(PanelCallback panelClickListener) {
        this.panelCallback = panelClickListener;
    }

    /**
     * 面板点击相关交互回调
     */
    public interface PanelCallback {
        /**
         * 面板展开状态变化
         *
         * @param expanded 是否展开更多项
         * @param anim     展开、收起更多项时，是否存在动画
         */
        void onExpandChanged(boolean expanded, boolean anim);

        /**
         * Receives focus changes of the input field from onFocusChange.
         */
        void onFocusChange(View view, boolean hasFocus);
    }

}
