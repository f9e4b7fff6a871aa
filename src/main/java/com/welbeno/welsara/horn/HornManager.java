/*
 * Keeps one shared queue of short broadcast messages from the server and shows them one at a time
 * as a toast at the bottom of the top page. showWithTag starts a poll that fires at once and then
 * every AppConstants.hornMessageInterval seconds. Each response is appended to the queue, trailing
 * entries with no positive id are pruned, and tryShow turns the head of the queue into a toast.
 * When a toast closes, its lifecycle callback sends any likes and calls tryShow again, so the
 * queue drains as a chain. onPause, init and release stop, resume and reset this cycle.
 */
package com.welbeno.welsara.horn;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.horn.bean.DataHornMessage;
import com.welbeno.welsara.horn.bean.HornMessage;
import com.welbeno.welsara.icartoon.base.BaseActivity;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.model.SetConfigBean;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.ui.read.QuickReadActivity;
import com.welbeno.welsara.icartoon.ui.read.ReadActivity;
import com.welbeno.welsara.icartoon.ui.set.SettingActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.view.toast.xntoast.ToastLifecycleCallback;
import com.welbeno.welsara.icartoon.view.toast.xntoast.XnToast;
import com.welbeno.welsara.personal.PersonalHomePageActivity;
import com.welbeno.welsara.purchase.ReceiveTicketByAdActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cytatro.utils.ActivityUtils;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.RxUtils;
import com.cytatro.widget.LoveBezierView;
import app.api.ApiUrls;
import app.api.AppConstants;
import com.cytatro.utils.DensityUtils;
import annotations.NonNullParam;
import com.alibaba.fastjson.JSON;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HornManager {

    /**
     * Upper bound on the queue; addMessages keeps only the newest entries up to this many.
     */
    private static final int MAX_MESSAGES = 200;
    private static final String LAST_MSG_ID_KEY = "key_save_last_msgid";
    private static final String COMMENT_TIPS_KEY = "KEY_SAVE_COMMENT_TIPS";

    /**
     * checkExpired drops the queue when the app has been paused for longer than this.
     */
    private static final int HISTORY_WINDOW_MS = 30 * 60 * 1000; // 30min

    /**
     * The nested holder class is initialised by the JVM only when getInstance first reads it, and
     * only once, so the singleton is built lazily.
     */
    private static class InstanceHolder {
        private static HornManager INSTANCE = new HornManager();
    }

    public static HornManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Subscription of the running poll. While it is non-null, refresh starts no second poll, and
     * only cancelRequest sets it back to null.
     */
    private Disposable requestDisposable;
    /**
     * Set by showWithTag and sent as the request tag on both HTTP calls.
     */
    private String tag;
    /**
     * Set when showWithTag runs with horns allowed and cleared by release; init restarts polling
     * only while it is true.
     */
    private boolean pendingTag = false;
    private List<HornMessage> messages;
    /**
     * Held weakly so that this singleton does not keep a closed page in memory.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Server id of the newest accepted message, sent as last_msg_id. It is read from preferences
     * at construction, advanced by pruneMessages and saved by release.
     */
    private long lastMsgId = PreferenceUtils.getLong(LAST_MSG_ID_KEY, 0L, App.getInstance().getApplicationContext());
    private ToastLifecycleCallback toastCallback;
    private boolean enabled = SetConfigBean.isOpenHorn();
    /**
     * Wall-clock time of the last onPause; checkExpired reads it and then resets it to 0.
     */
    private long pauseTime;
    /**
     * Starts true unless the stored flag was already set false, and becomes false once the tip has
     * been shown.
     */
    private boolean showCommentTips = PreferenceUtils.getBoolean(COMMENT_TIPS_KEY, true, App.getInstance().getApplicationContext());
    private XnToast toast;
    /**
     * Number of like taps on the toast now showing; reset for each toast and sent by likeMessage
     * when it closes.
     */
    private int likeCount;
    private HornMessage currentMessage;
    /**
     * True when no id was ever saved. Toasts shown while it holds stay up 5000 ms instead of 2000
     * and show the settings button; dismissToast ends it.
     */
    private boolean firstTime = lastMsgId == 0;
    /**
     * True from showToast until dismissToast, so tryShow never stacks a second toast.
     */
    private boolean showing = false;
    /**
     * Cleared by onPause and set by init. It gates polling and showing apart from the user
     * setting, which canShow() checks.
     */
    private boolean canShow = true;
    private LoveBezierView.OnAnimatorFinishListener loveAnimatorListener;

    /**
     * Sets "name：message" as plain text at once. After the first layout, when the line count is
     * known, it shortens the text to fit and splits it into a tappable name part and a tappable
     * message part.
     */
    private void bindMessageText(final HornMessage message, final TextView textView) {
        final String name = message.getName();
        final String text = String.format("%s：%s", name, message.getMessage());
        textView.setText(text);
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (textView == null) {
                    return;
                }
                // Removing the listener first limits this work to a single layout pass, even
                // though the text is set again below.
                textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                try {
                    CharSequence showText = text;
                    final TextPaint paint = textView.getPaint();
                    final int paddingLeft = textView.getPaddingLeft();
                    final int paddingRight = textView.getPaddingRight();
                    final int maxLine = textView.getMaxLines();
                    final int lineCount = textView.getLineCount();
                    int line = lineCount >= maxLine ? maxLine : lineCount;
                    if (lineCount >= maxLine - 1) {
                        float width = paint.measureText("...");
                        int textWidth = textView.getWidth() - paddingLeft - paddingRight;
                        float allWidth = textWidth * line - width;
                        showText = TextUtils.ellipsize(text, paint, allWidth, TextUtils.TruncateAt.END);
                    }
                    SpannableString span = new SpannableString(showText);
                    // Span bounds come from the possibly shortened text, so the message span ends
                    // at the last character shown.
                    int allLength = showText.length(), nameLength = name.length();
                    // The name part is drawn in color_ffdf2b and opens the sender's personal page.
                    if (nameLength > 0)
                        span.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                ComicUtils.disableViewBriefly(widget);
                                PersonalHomePageActivity.startActivity(getActivity(), message.getUid());
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint paint) {
                                super.updateDrawState(paint);
                                paint.setColor(ContextCompat.getColor(textView.getContext(), R.color.color_ffdf2b));
                                paint.setUnderlineText(false);
                            }
                        }, 0, nameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Covers the shown text after the name; tapping it reports the click and opens
                    // the message dialog.
                    span.setSpan(new ClickableSpan() {

                        @Override
                        public void onClick(@NonNull View widget) {
                            ComicUtils.disableViewBriefly(widget);
                            reportClick();
                            showMessageDialog(widget.getContext());
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint paint) {
                            super.updateDrawState(paint);
                            paint.setColor(ContextCompat.getColor(textView.getContext(), R.color.colorWhite));
                            paint.setUnderlineText(false);
                        }
                    }, nameLength, allLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(span);
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Walks back from the tail and removes entries that are null or have no positive id; this
     * includes local messages, whose id is -1. The first valid id found becomes lastMsgId for the
     * next poll. Entries before that one are left as they are.
     */
    private void pruneMessages() {
        if (!CollectionUtils.isListNotEmpty(messages))
            return;
        for (int i = messages.size() - 1; i >= 0; i--) {
            HornMessage msg = messages.get(i);
            if (msg == null || msg.getId() <= 0) {
                messages.remove(i);
                continue;
            }
            lastMsgId = msg.getId();
            break;
        }
    }

    /**
     * The dialog receives the current message id, or -1 when none is set. Closing the dialog sets
     * the open toast's duration back to 2000 ms.
     */
    private void showMessageDialog(Context context) {
        final HornMessageDialog dialog = new HornMessageDialog(context, currentMessage != null ? currentMessage.getId() : -1);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (toast != null) {
                    toast.setDuration(2000);
                }
            }
        });
        dialog.show();
    }


    /**
     * Needs a live remembered page. It takes the next message, marks a toast as showing, and
     * builds the toast with a lifecycle callback that is created once and reused for every toast.
     */
    private void showToast() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        HornMessage message = pollMessage();
        if (message == null)
            return;
        showing = true;
        if (toastCallback == null) {
            toastCallback = new ToastLifecycleCallback() {
                @Override
                public void onShow(XnToast toast) {
                    showing = true;
                    // 显示的时候，上报下
                    reportExposure();
                }

                @Override
                public void onDismiss(XnToast toast) {
                    // Sending likes, clearing the toast, then calling tryShow is what moves the
                    // queue on to its next message.
                    likeMessage();
                    dismissToast();
                    tryShow();
                }
            };
        }
        // Likes are counted per toast, so the count restarts before the new view binds its like
        // button.
        likeCount = 0;
        toast = new XnToast<>(getActivity()).setYOffset(DensityUtils.dp2px(67.0F)).setGravity(Gravity.BOTTOM | Gravity.CENTER).setView(createToastView(message))
                .setDuration(firstTime ? 5000 : 2000).setLifecycleCallback(toastCallback).show();
    }

    /**
     * Each tap adds a heart and holds the toast open. When the heart animation finishes
     * successfully, the toast is dismissed.
     */
    private void showLoveAnimation(LoveBezierView loveBezierView) {
        loveBezierView.addLove(R.mipmap.ic_horn_love);
        holdToast();
        if (loveAnimatorListener == null) {
            loveAnimatorListener = new LoveBezierView.OnAnimatorFinishListener() {
                @Override
                public void onFinish(boolean success) {
                    if (!success || toast == null)
                        return;
                    toast.dismiss();
                }
            };
        }
        loveBezierView.setOnAnimatorListener(loveAnimatorListener);
    }

    /**
     * Also ends first-time mode, so only toasts shown before the first dismissal get the long
     * duration and the settings button.
     */
    private void dismissToast() {
        showing = false;
        firstTime = false;
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    /**
     * Shows the head of the queue only when no toast is up, the app is not paused, and the top
     * page is a live BaseActivity that is not excluded. Otherwise messages wait until init, a
     * response, a local message or a closing toast calls this again.
     */
    private void tryShow() {
        if (showing || !canShow)
            return;
        if (CollectionUtils.isListNotEmpty(messages)) {
            Activity activity = App.getInstance().getActivityCallbacks().getTopActivity();
            if (activity instanceof BaseActivity && !isExcludedPage(activity) && ActivityUtils.isActivityAlive(activity)) {
                rememberActivity(activity);
                showToast();
            }
        }
    }

    /**
     * Horns never show on login, web, the two reading pages or the ad-ticket page.
     */
    private boolean isExcludedPage(Activity activity) {
        return App.getInstance().getActivityCallbacks().isLoginActivity(activity)
                || activity instanceof WebActivity
                || activity instanceof ReadActivity
                || activity instanceof QuickReadActivity
                || activity instanceof ReceiveTicketByAdActivity;
    }

    /**
     * Setting the field to null is what lets refresh start a new poll later.
     */
    private void cancelRequest() {
        if (requestDisposable != null && !requestDisposable.isDisposed())
            requestDisposable.dispose();
        requestDisposable = null;
    }

    private Activity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    /**
     * Example: paused at 1,000,000 ms and resumed at 2,900,000 ms is 1,900,000 ms later, which is
     * above 1,800,000, so the queue is cleared.
     */
    private void checkExpired() {
        if (pauseTime <= 0)
            return;
        if ((System.currentTimeMillis() - pauseTime) > HISTORY_WINDOW_MS)
            clearMessages();
        pauseTime = 0;
    }

    /**
     * The tip appears at most once, and never on a first-time toast. The flag is saved before the
     * tip shows.
     */
    private void showCommentTips(TextView tvCommentTips) {
        if (firstTime || !showCommentTips)
            return;
        showCommentTips = false;
        saveCommentTipsShown();
        tvCommentTips.setVisibility(View.VISIBLE);
    }

    private void clearPending() {
    }

    private void clearMessages() {
        if (messages != null)
            messages.clear();
    }

    /**
     * Replaces the weak reference only when the page has changed, and clears the old one first.
     */
    private void rememberActivity(Activity activity) {
        if (activityRef == null) {
            activityRef = new WeakReference<>(activity);
        } else if (activityRef.get() != activity) {
            activityRef.clear();
            activityRef = new WeakReference<>(activity);
        }
    }

    @NonNullParam
    private View createToastView(final HornMessage message) {
        final View view = View.inflate(getActivity(), R.layout.toast_horn_text, null);
        final TextView tvSet = view.findViewById(R.id.tv_set);
        final TextView content = view.findViewById(R.id.tv_content);
        final TextView tvLiked = view.findViewById(R.id.tv_liked);
        final LoveBezierView loveBezierView = view.findViewById(R.id.lovePraiseView);
        final FrameLayout layoutLiked = view.findViewById(R.id.layoutLiked);
        final TextView tvCommentTips = view.findViewById(R.id.tvCommentTips);
        bindSettingButton(tvSet);
        showCommentTips(tvCommentTips);
        bindMessageText(message, content);
        bindLikeButton(tvLiked, loveBezierView, layoutLiked);
        return view;
    }

    private void bindSettingButton(final TextView tvSet) {
        // The settings shortcut is made visible only on first-time toasts.
        if (firstTime) {
            tvSet.setVisibility(View.VISIBLE);
            tvSet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ComicUtils.disableViewBriefly(v);
                    if (getActivity() != null) {
                        ComicUtils.startActivity(null, getActivity(), new Intent(getActivity(), SettingActivity.class));
                    }
                }
            });
        }
    }

    private void bindLikeButton(final TextView tvLiked, final LoveBezierView loveBezierView, FrameLayout layoutLiked) {
        // Each tap raises likeCount and shows it as +n; three taps show +3, and a server message
        // closing then sends count 3.
        layoutLiked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                likeCount++;
                tvLiked.setText(String.format("+%s", likeCount));
                showLoveAnimation(loveBezierView);
            }
        });
    }

    /**
     * Removes entries from the head, skipping nulls, and records the result in currentMessage,
     * which the reports, the dialog and the likes read. An empty queue leaves currentMessage null.
     */
    private HornMessage pollMessage() {
        while (CollectionUtils.isListNotEmpty(messages)) {
            HornMessage first = messages.remove(0);
            this.currentMessage = first;
            if (first != null)
                return first;
        }
        this.currentMessage = null;
        return null;
    }

    private void addMessages(List<HornMessage> list) {
        if (CollectionUtils.isListEmpty(list))
            return;
        if (messages == null)
            messages = new ArrayList<>();
        messages.addAll(list);
        int size = messages.size();
        // Keeps the newest entries: with 250 queued, it asks subListInclusive for indices 50 to
        // 249, which is 200 entries.
        if (size > MAX_MESSAGES) {
            messages = CollectionUtils.subListInclusive(messages, size - MAX_MESSAGES, size - 1);
        }
    }

    private HornManager() {
    }

    private void saveCommentTipsShown() {
        PreferenceUtils.putBoolean(COMMENT_TIPS_KEY, false, App.getInstance().getApplicationContext());
    }

    /**
     * Horns are on only when the user setting allows them and the poll interval is positive.
     */
    private boolean canShow() {
        return enabled && AppConstants.hornMessageInterval > 0;
    }

    /**
     * Asks for the messages to show now and then every hornMessageInterval seconds, until the
     * next pause; a poll already running goes on.
     */
    private void refresh() {
        // The canShow field stops polling while the app is paused; canShow() stops it when horns
        // are switched off.
        if (requestDisposable != null || !canShow || !canShow())
            return;
        requestDisposable = RxUtils.intervalOnMain(AppConstants.hornMessageInterval, TimeUnit.SECONDS)
                .startWith(0L)
                .subscribe(t -> requestMessages(), new RxUtils.ErrorConsumer());
    }

    /**
     * Queues the messages after lastMsgId and shows them one at a time.
     */
    private void requestMessages() {
        // A response is used only when its status is 0 and its data is not empty; otherwise it is
        // ignored and the next tick asks again.
        CanOkHttp.getInstance().setCacheType(0).url(ApiUrls.buildSecureUrl(ApiUrls.ApiPaths.getShowMessagePath))
                .setTag(tag)
                .add("last_msg_id", lastMsgId)
                .get()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onResponse(Object json) {
                        ResultBean result = ComicUtils.parseResultBean(json);
                        if (result == null || result.status != 0 || TextUtils.isEmpty(result.data))
                            return;
                        addMessages(JSON.parseObject(result.data, DataHornMessage.class).getMsg());
                        pruneMessages();
                        tryShow();
                    }
                });
    }

    /**
     * Called as each page resumes: horns may show again, a queue left for too long is dropped,
     * and once the main page has asked for horns the polling starts again.
     */
    public void init() {
        canShow = true;
        // The stale queue is dropped before tryShow can show anything from it.
        checkExpired();
        if (pendingTag)
            refresh();
        tryShow();
    }


    /**
     * Reports a tap on the current message under the section trumpet; nothing is sent when no
     * message is current.
     */
    public void reportClick() {
        if (currentMessage != null) {
            ReportHelper.getInstance().trackAppClick(ReportParams.create()
                    .setCurrentPage(SensorsDataAPI.sharedInstance().getLastScreenUrl())
                    .setSection("trumpet")
                    .setClickItemId(String.valueOf(currentMessage.getId()))
                    .build());
        }
    }

    /**
     * Called from the toast's onShow; counts one exposure of the current message.
     */
    public void reportExposure() {
        if (currentMessage != null) {
            ReportHelper.getInstance().reportAppExposure(ReportParams.create()
                    .setCurrentPage(SensorsDataAPI.sharedInstance().getLastScreenUrl())
                    .setSection("trumpet")
                    .setExposureItemId(String.valueOf(currentMessage.getId()))
                    .setExposureCount(1)
                    .build());
        }
    }

    /**
     * Called only from likeMessage, just before the like request is sent.
     */
    public void reportLikeClick() {
        if (currentMessage != null) {
            ReportHelper.getInstance().trackAppClick(ReportParams.create()
                    .setCurrentPage(SensorsDataAPI.sharedInstance().getLastScreenUrl())
                    .setButtonName("点赞-添加")
                    .setTname(Tname.horn_button_click)
                    .build());
        }
    }

    /**
     * Saves lastMsgId so that a later construction starts from it and is not in first-time mode.
     * Then it resets the poll, the queue, the page reference and the pending tag.
     */
    public void release() {
        if (lastMsgId > 0)
            PreferenceUtils.putLong(LAST_MSG_ID_KEY, lastMsgId, App.getInstance().getApplicationContext());
        showing = false;
        pendingTag = false;
        clearMessages();
        if (activityRef != null)
            activityRef.clear();
        activityRef = null;
        cancelRequest();
    }


    /**
     * canShow is cleared before the open toast is dismissed, so a tryShow during the dismissal
     * shows nothing.
     */
    public void onPause() {
        pauseTime = System.currentTimeMillis();
        canShow = false;
        cancelRequest();
        if (toast != null)
            toast.dismiss();
    }

    /**
     * Saves the setting. Turning it off stops the poll and empties the queue; turning it on
     * restarts polling only if the app is not paused.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        SetConfigBean.saveOpenHorn(enabled);
        if (!enabled) {
            cancelRequest();
            clearMessages();
        } else {
            refresh();
        }
    }

    /**
     * Does nothing when horns are off. Otherwise it stores the tag and marks polling as wanted, so
     * later init calls restart it.
     */
    public void showWithTag(String tag) {
        if (canShow()) {
            this.tag = tag;
            this.pendingTag = true;
            refresh();
        }
    }

    /**
     * Queues the user's own text at the tail with id -1, so it is never liked or used as
     * lastMsgId; a response that arrives while it is still last removes it in pruneMessages. Empty
     * text is ignored.
     */
    public void addLocalMessage(String message) {
        if (messages == null)
            messages = new ArrayList<>();
        if (!TextUtils.isEmpty(message)) {
            HornMessage horn = new HornMessage();
            horn.setId(-1);
            horn.setMessage(message);
            horn.setName(UserManager.getInstance().getUserName());
            horn.setUid(UserManager.getInstance().getUid());
            messages.add(horn);
            tryShow();
        }
    }

    /**
     * Integer.MAX_VALUE keeps the toast up until the heart animation dismisses it or the dialog
     * resets the duration.
     */
    private void holdToast() {
        if (toast != null) {
            toast.setDuration(Integer.MAX_VALUE);
        }
    }

    /**
     * Sends all likes for the closing toast in one request carrying the total count. Messages with
     * a negative id and toasts with no likes send nothing.
     */
    private void likeMessage() {
        if (currentMessage == null || currentMessage.getId() < 0 || likeCount <= 0)
            return;
        reportLikeClick();
        CanOkHttp.getInstance().setCacheType(0).url(ApiUrls.buildSecureUrl("socialapi/v1/loudspeaker/like_message"))
                .setTag(tag)
                .add("msg_id", currentMessage.getId())
                .add("count", likeCount)
                .add("name", UserManager.getInstance().getUserName())
                .get()
                .setCallBack(new CanSimpleCallBack());
    }
}
