/*
 * Shows a bottom-anchored, screen-wide gift dialog with the notice text (numbers highlighted), a
 * confirm label and a horizontal list of comics the user can like. showNotice stores the notice,
 * shows the dialog through DialogHelper and binds content into the views and adapter created in
 * bindViews, so bindViews must have run first. A like tap goes to ReadCollectionHelper, whose
 * result returns through onCollectResult to mark the matching comic and refresh its row. Cancel
 * and confirm both pass the choice to NoticeWelfareLogic and then close the dialog.
 */
package com.welbeno.welsara.icartoon.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.candialog.manager.DialogHelper;
import com.canyinghao.candialog.manager.DialogManagerInterface;
import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.icartoon.model.Notice;
import com.welbeno.welsara.icartoon.ui.read.helper.ReadCollectionHelper;
import com.welbeno.welsara.icartoon.utils.ResUtils;
import com.welbeno.welsara.icartoon.utils.ViewEffectUtils;
import com.welbeno.welsara.icartoon.utils.report.DataReporter;
import com.welbeno.welsara.icartoon.utils.screen.ScreenUtils;
import com.cytatro.dialog.BaseGeneralDialog;
import com.cytatro.utils.ServiceLocator;
import com.cytatro.widget.recyclerView.NestRecyclerView;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;

import com.cytatro.utils.DensityUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 福利防流失礼包弹窗
 */
public class WelfareGiftLossPreventDialog extends BaseGeneralDialog implements View.OnClickListener, DialogManagerInterface, ReadCollectionHelper.CollectListener {

    private NestRecyclerView recyclerView;
    private TextView contentText, confirmText;
    private Notice notice;
    private WelfareGiftLossPreventComicAdapter adapter;
    /**
     * The helper is created with the dialog, and the constructor registers this dialog as its
     * result listener.
     */
    private ReadCollectionHelper collectionHelper = new ReadCollectionHelper();

    @Override
    protected void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        contentText = view.findViewById(R.id.tv_gift_content);
        // The cancel background needs only a listener, so it is not stored in a field.
        View cancelView = view.findViewById(R.id.v_cancel_background);
        confirmText = view.findViewById(R.id.tv_confirm);
        cancelView.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        initAdapter();
    }

    public void showNotice(Notice item) {
        notice = item;
        if (notice != null) {
            DialogHelper.show(this);
            bindContent();
        } else {
            dismiss();
        }
    }

    @Override
    public Activity getActivity() {
        return com.cytatro.utils.ContextUtils.getActivity(getContext());
    }

    @Override
    public void showManager() {

    }

    @Override
    public String getDialogTag() {
        // An activity id of 42 gives the tag "42". Before showNotice runs, the tag is null.
        return notice != null ? String.valueOf(notice.getActivity_id()) : null;
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    public boolean shouldShowOnCreate() {
        return false;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_cancel_background:
                // Cancel passes false and confirm passes true to receiveRewardTip. Only confirm
                // also sends a click report.
                finishWithResult(false);
                break;
            case R.id.tv_confirm:
                finishWithResult(true);
                break;
            default:
                break;
        }
    }

    public WelfareGiftLossPreventDialog(@NonNull Activity context) {
        super(context);
        collectionHelper.setCollectListener(this);
    }

    @Override
    public int getDialogContentViewWidth() {
        return ScreenUtils.getInstance().getScreenWidth();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_welfare_gift_loss_prevent;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    private void initAdapter() {
        adapter = new WelfareGiftLossPreventComicAdapter(recyclerView.getContext());
    }

    private void bindContent() {
        // getContent_txt must not be null, because SpannableStringBuilder needs a non-null text.
        contentText.setText(buildHighlightedText(notice.getContent_txt()));
        confirmText.setText(notice.getButton_txt());
        setupRecyclerView();
    }

    private SpannableStringBuilder buildHighlightedText(String content) {
        SpannableStringBuilder sb = new SpannableStringBuilder(content);
        // The pattern matches a digit run with an optional decimal part, so "Get 3.5 coins for 7
        // days" highlights "3.5" and "7". A trailing dot, as in "3.", is included in the match.
        Pattern pattern = Pattern.compile("\\d+\\.?\\d*");
        Matcher matcher = pattern.matcher(sb);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            // Each match needs its own span object, because setting the same span instance again
            // moves it rather than adding a second one.
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(contentText.getContext().getResources().getColor(R.color.color_FF5856));
            sb.setSpan(colorSpan, start, end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }

    private void finishWithResult(boolean isConfirm) {
        // The reward result is reported before dismissing, using the notice stored by showNotice,
        // which must therefore be non-null.
        ServiceLocator.get(NoticeWelfareLogic.class).receiveRewardTip(notice, isConfirm);
        if (isConfirm) {
            DataReporter.getInstance().reportPopDialogClick(ResUtils.getString(R.string.main_recommend),
                    ResUtils.getString(R.string.welfare_loss_prevent_get), notice.getButton_txt());
        }
        dismiss();
    }

    private void setupRecyclerView() {
        recyclerView.setFocusable(false);
        // Nested scrolling is turned off so the horizontal list does not take part in the
        // enclosing scroll.
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManagerFix layoutManager = new LinearLayoutManagerFix(recyclerView.getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The 9 dp spacing matches the gap assumed by the adapter's cover width calculation. A
        // color of 0 is fully transparent, so the decoration adds only space.
        final int spacing = DensityUtils.dpToPx(9);
        recyclerView.addItemDecoration(new VerticalItemDecoration.Builder(getContext())
                .showLastDivider()
                .color(0)
                .offsetsProvider(new FlexibleItemDecoration.OffsetsProvider() {
                    @Override
                    public int[] getOffsets(int position, RecyclerView parent) {
                        return new int[]{0, spacing};
                    }
                })
                .build());
        adapter.setLikeClickListener(new WelfareGiftLossPreventComicAdapter.ItemLikeClickListener() {
            @Override
            public void onLikeClick(View v, Notice.LossPreventComicBean bean) {
                ViewEffectUtils.performClickEffect(v);
                if (collectionHelper != null) {
                    collectionHelper.collectComic(bean.getCartoon_id(), true, false);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // onCollectResult later updates beans in notice's comic list and notifies rows by their
        // index, which relies on the adapter showing that list in the same order.
        adapter.setItems(notice.getComic_list());
    }

    @Override
    public void onCollectResult(String message, String comicId, boolean isCollect, boolean isNet) {
        // Only network results update the list; results with isNet false are ignored.
        if (!isNet) {
            return;
        }
        List<Notice.LossPreventComicBean> comicList = notice.getComic_list();
        // The loop checks every entry, so duplicate cartoon ids are all updated and each row is
        // refreshed.
        for (int i = 0; i < comicList.size(); i++) {
            Notice.LossPreventComicBean bean = comicList.get(i);
            if (TextUtils.equals(comicId, bean.getCartoon_id())) {
                // Setting already_collect to true makes the adapter hide that row's like button
                // when notifyItemChanged rebinds it.
                bean.setAlready_collect(isCollect);
                adapter.notifyItemChanged(i);
            }
        }
    }
}
