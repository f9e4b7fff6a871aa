/*
 * Process-wide holder for clipboard access that reads, writes and clears the primary clip, and
 * remembers the last text it saw or wrote in lastText. Reading takes the first clip item and
 * narrows it with ChineseNumberUtil.findMatch and the pattern smh[a-zA-Z0-9_-]+. When asked to
 * dispatch, it routes the result: text starting with the app clipboard prefix goes to
 * WebViewBridge as a URL, and text starting with smh goes to NoticeWelfareLogic as a serial.
 * lastText is mutable state shared by every call on the single instance.
 */
package com.welbeno.welsara.icartoon.common.logic;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import app.api.AppConstants;
import com.welbeno.welsara.icartoon.helper.WebViewBridge;
import com.cytatro.utils.SingletonCache;
import text.ChineseNumberUtil;

/**
 * <p>
 * Description:剪切板
 * </p>
 */

public class ClipboardHelper {


    private static final String SHARE_CODE_PREFIX = "smh";
    /**
     * Holds the last text read, copied or cleared.
     */
    private String lastText = "";

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * makes that creation thread-safe.
     */
    private static final class SingletonHolder {
        public static final ClipboardHelper INSTANCE = new ClipboardHelper();
    }

    private ClipboardHelper() {
    }

    public static ClipboardHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Reads and dispatches in one step. Use readClipboardText with false to only inspect the text.
     */
    public String checkClipboard(Activity activity) {
        return readClipboardText(activity, true);
    }

    public String readClipboardText(Activity activity, boolean dispatch) {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager != null) {
                ClipData clipData = clipboardManager.getPrimaryClip();
                if (clipData != null) {
                    if (clipData.getItemCount() > 0) {
                        ClipData.Item item = clipData.getItemAt(0);
                        // Only the first item is used, and only non-empty text overwrites
                        // lastText.
                        if (item != null && !TextUtils.isEmpty(item.getText())) {
                            lastText = item.getText().toString();// 记录从剪切板提取出的字符串
                        }
                    }
                    // lastText may still hold the text from an earlier call, so matching and
                    // dispatch can run on it again even when the clipboard is now empty.
                    if (!TextUtils.isEmpty(lastText)) {
                        lastText = ChineseNumberUtil.findMatch(lastText, "smh[a-zA-Z0-9_-]+");
                        if (dispatch) {
                            // The app prefix is tested before smh, so a code that starts with both
                            // goes only to the web bridge.
                            if (lastText.startsWith(AppConstants.CLIPBOARD_CODE_PREFIX)) {
                                WebViewBridge webViewBridge = new WebViewBridge(activity);
                                webViewBridge.shouldOverrideUrl(lastText);
                            } else if (lastText.startsWith(SHARE_CODE_PREFIX)) {
                                NoticeWelfareLogic noticeWelfareLogic = SingletonCache.get(NoticeWelfareLogic.class);
                                noticeWelfareLogic.checkSerial(lastText, 0);
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure is printed, and the current lastText is still returned.
            e.printStackTrace();
        }
        return lastText;
    }

    /**
     * 把一条文本复制到剪切板
     *
     * @param activity
     * @param text
     */
    public boolean copyToClipboard(Activity activity, String text) {
        // Returns false without touching lastText when the activity is null or the text is empty.
        if (activity == null || TextUtils.isEmpty(text)) {
            return false;
        }
        // lastText is updated before the write, so it holds the new text even if the write then
        // fails and false is returned.
        lastText = text;
        try {
            ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager != null) {
                clipboardManager.setPrimaryClip(ClipData.newPlainText("text", text));
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public void clearClipboard(Activity activity) {
        // lastText is reset first, so it is empty even when the activity is null and the clipboard
        // itself stays unchanged.
        lastText = "";
        if (activity == null) {
            return;
        }
        try {
            ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager != null) {
                // Clearing writes an empty plain-text clip rather than removing the clip.
                clipboardManager.setPrimaryClip(ClipData.newPlainText("text", ""));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public String getLastText() {
        return lastText;
    }
}
