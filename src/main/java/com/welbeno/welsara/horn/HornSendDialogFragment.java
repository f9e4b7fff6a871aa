/*
 * Dialog fragment where the user types a horn message and publishes it through
 * HornPresenter.sendComment, along with the prop id and the comic and chapter details from its
 * arguments. start reuses a fragment already added under the same tag; otherwise it creates one,
 * gives it the presenter and fills a Bundle. onDestroy writes the typed text into the presenter's
 * source type and onViewCreated reads it back, so reopening the dialog restores unsent text. The
 * presenter is set directly rather than through arguments, so only fragments created by start have
 * it.
 */
package com.welbeno.welsara.horn;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.welbeno.welsara.R;
import com.welbeno.welsara.horn.bean.DetailMsg;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.icartoon.view.draweetextview.EmojiEditText;
import com.cytatro.dialog.BaseDialogFragment;
import com.cytatro.utils.ActivityUtils;
import callback.ResponseCallback;

/**
 * 喇叭发布框Dialog
 */
public class HornSendDialogFragment extends BaseDialogFragment {

    /**
     * The same tag is used to add the fragment and to find an existing one, which keeps at most
     * one instance per fragment manager.
     */
    private static final String tag = "HornSendDialogFragment";

    private long mItemId;
    private String mContent;
    private String mComicId;
    private String mComicName;
    private String mChapterId;
    private String mChapterName;
    private HornPresenter mHornPresenter;

    /**
     * Returns an empty string when the field has no Editable, so startPublish can call length()
     * without a null check.
     */
    private String getContent() {
        return editText.getText() != null ? editText.getText().toString() : "";
    }

    @BindView(R.id.tv_limit_num)
    TextView tvLimitNum;
    @BindView(R.id.editText)
    EmojiEditText editText;

    /**
     * Does nothing when the context does not resolve to a FragmentActivity.
     * commitAllowingStateLoss lets the transaction run even after the activity has saved its
     * state.
     */
    public static void start(Context context, long id, String comicId, String comicName, String chapterId, String chapterName, HornPresenter hornPresenter) {
        Activity activity = ActivityUtils.getActivity(context);
        if (activity instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            // An existing fragment is only shown again; it keeps the id, comic details and
            // presenter it was given when created.
            if (fragment instanceof HornSendDialogFragment) {
                fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
            } else {
                HornSendDialogFragment addFragment = new HornSendDialogFragment();
                addFragment.setHornPresenter(hornPresenter);
                Bundle bundle = new Bundle();
                bundle.putLong("intent_id", id);
                bundle.putString("comic_name", comicName);
                bundle.putString("comic_id", comicId);
                bundle.putString("intent_chapter_id", chapterId);
                bundle.putString("intent_chapter_name", chapterName);
                addFragment.setArguments(bundle);
                fragmentManager.beginTransaction().add(addFragment, tag).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.dialog_horn_publish;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mItemId = arguments.getLong("intent_id");
            mComicId = arguments.getString("comic_id");
            mComicName = arguments.getString("comic_name");
            mChapterId = arguments.getString("intent_chapter_id");
            mChapterName = arguments.getString("intent_chapter_name");
        }
    }

    @Override
    public void onDestroy() {
        if (mHornPresenter != null) {
            // Passing the current text to the presenter here lets onViewCreated restore it the
            // next time the dialog opens.
            mHornPresenter.setSourceType(mContent);
        }
        super.onDestroy();
    }

    @OnTextChanged(R.id.editText)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        mContent = s.toString();
        // Updates the counter on every edit, so 12 characters shows "12 / 500"; the counter does
        // not block longer input.
        tvLimitNum.setText(s.length() + " / 500");
    }

    @OnClick({R.id.cancel, R.id.ivPublish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismissAllowingStateLoss();
                break;
            case R.id.ivPublish:
                startPublish();
                break;
            default:
                break;
        }
    }

    private void startPublish() {
        mContent = getContent();
        // Rejects text shorter than 10 characters: a 9-character message shows the limit toast and
        // nothing is sent.
        if (mContent.length() < 10) {
            ToastHelper.getInstance().showToast(R.string.horn_content_limit);
            return;
        }
        if (mHornPresenter == null) {
            return;
        }
        mHornPresenter.sendComment(mItemId, mContent, mComicId, mComicName, mChapterId, mChapterName, new ResponseCallback<DetailMsg>() {
            @Override
            public void onSuccess(DetailMsg result, int code, String message) {
                // On success the text is cleared so the sent message is not stored as a draft by
                // onDestroy.
                if (result != null && code == 0) {
                    dismiss();
                    mContent = "";
                } else {
                    ToastHelper.getInstance().showToastText(message);
                }
            }
        });
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mHornPresenter != null) {
            // The presenter's stored text, if any, replaces mContent before the field is filled,
            // and the cursor is placed at its end.
            mContent = mHornPresenter.getSourceType();
        }
        if (!TextUtils.isEmpty(mContent)) {
            editText.setText(mContent);
            editText.setSelection(mContent.length());
        }
    }

    public void setHornPresenter(HornPresenter hornPresenter) {
        this.mHornPresenter = hornPresenter;
    }

    @Override
    public int getDialogContentViewWidth() {
        // Takes the content width from ScreenNotchHelper's screen height value.
        return ScreenNotchHelper.getInstance().getScreenHeight();
    }
}
