/*
 * Shows card-exchange status in a dialog with two panels: a record panel filled from an
 * UpdateCardInfo, and an invite panel inflated from a ViewStub the first time showInviteResult
 * runs. setCardInfo must run before exchangeCard or any exchange click, since those read cardInfo
 * and its first two card entries. Clicks on the invite-record, use-now and exchange buttons go to
 * the UpdateCardRecordListener. exchangeCard applies one exchange to the local counters and
 * redraws without fetching again. The close button first returns from the invite panel to the
 * record panel, and dismisses only from the record panel.
 */
package com.welbeno.welsara.mine.updatecard.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canadapter.CanRViewHolder;
import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.mine.updatecard.bean.UpdateCardInfo;
import com.welbeno.welsara.mine.updatecard.bean.UpdateCardInviteResultBean;
import com.welbeno.welsara.mine.updatecard.bean.UpdateCardItemBean;
import com.cytatro.dialog.BaseGeneralDialog;

public class UpdateCardRecordDialog extends BaseGeneralDialog implements View.OnClickListener {
    ImageView closeView;

    //点击邀请Id
    View recordContentLayout;
    TextView invitedRecordView;
    TextView useNowView;
    TextView inviteSuccessNumView;
    TextView receiveCardNumView;
    TextView leastNumCanReceiveView;
    TextView receiveCardLeftView;
    TextView receiveCardRightView;

    //邀请排版ID
    View inviteContentLayout;
    TextView inviteContentTips;
    RecyclerView inviteRecycler;

    /**
     * Read by refreshViews, exchangeCard and onClick, and must be set through setCardInfo before
     * any of them runs.
     */
    private UpdateCardInfo cardInfo;

    public interface UpdateCardRecordListener {
        void onUseNowClick();//立即使用

        /**
         * id is the chosen card's cardId; flag is true for the right button (entry 1) and false
         * for the left (entry 0), the same meaning as exchangeCard's isRightReceive.
         */
        void onReceiveCard(int id, boolean flag);//兑换连载卡

        void onInvitedRecordClick();//查看邀请记录
    }

    private UpdateCardRecordListener listener;


    public UpdateCardRecordDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_update_card_record;
    }

    public void setActionListener(UpdateCardRecordListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bindViews(View rootView) {
        closeView = rootView.findViewById(R.id.close_view);

        recordContentLayout = rootView.findViewById(R.id.record_content_layout);
        invitedRecordView = (TextView) rootView.findViewById(R.id.invited_record);
        useNowView = (TextView) rootView.findViewById(R.id.use_now);
        inviteSuccessNumView = (TextView) rootView.findViewById(R.id.invite_success_num);
        receiveCardNumView = (TextView) rootView.findViewById(R.id.receive_card_num);
        leastNumCanReceiveView = (TextView) rootView.findViewById(R.id.least_num_can_receive);
        receiveCardLeftView = (TextView) rootView.findViewById(R.id.receive_card_left);
        receiveCardRightView = (TextView) rootView.findViewById(R.id.receive_card_right);

        // Only the record-panel buttons get listeners here; the invite panel's views do not exist
        // until showInviteResult inflates them.
        closeView.setOnClickListener(this);
        invitedRecordView.setOnClickListener(this);
        useNowView.setOnClickListener(this);
        receiveCardLeftView.setOnClickListener(this);
        receiveCardRightView.setOnClickListener(this);
    }

    @Override
    public int getDialogContentViewWidth() {
        return getContext().getResources().getDimensionPixelSize(R.dimen.dimen_656);
    }


    @Override
    public boolean isCanceledOnTouchOutside() {
        return false;
    }

    /**
     * Entry 1 is used for the right button, entry 0 otherwise. For example, with 5 available
     * people and a cost of 3, available drops to 2, the exchanged count rises by one and exchanges
     * left fall by one before the views redraw.
     */
    public void exchangeCard(boolean isRightReceive) {
        UpdateCardItemBean updateCardItemBean;
        if (isRightReceive) {
            updateCardItemBean = cardInfo.updateCardItemBeanList.get(1);
        } else {
            updateCardItemBean = cardInfo.updateCardItemBeanList.get(0);
        }
        cardInfo.available_people_num = cardInfo.available_people_num - updateCardItemBean.cost;
        cardInfo.count_get_card_num++;
        cardInfo.count_least_card_num--;
        refreshViews();
    }

    public void setCardInfo(UpdateCardInfo cardInfo) {
        this.cardInfo = cardInfo;
        refreshViews();
    }

    private void refreshViews() {
        // The record link shows only after at least one invite, and use-now only after at least
        // one card has been exchanged.
        invitedRecordView.setVisibility(cardInfo.invited_people_num > 0 ? View.VISIBLE : View.GONE);
        useNowView.setVisibility(cardInfo.count_get_card_num > 0 ? View.VISIBLE : View.GONE);
        inviteSuccessNumView.setText(getContext().getResources().getString(R.string.invite_success_num, cardInfo.invited_people_num));
        receiveCardNumView.setText(getContext().getResources().getString(R.string.receive_card_num, cardInfo.count_get_card_num));
        // The hint has three cases: no exchanges left; exchanges left with available people at or
        // above entry 0's cost, which shows the available count; or exchanges left with too few
        // people for entry 0.
        boolean canReceiveCard = cardInfo.count_least_card_num > 0;
        if (!canReceiveCard) {
            leastNumCanReceiveView.setText(getContext().getResources().getString(R.string.can_not_receive_card));
        } else {
            if (cardInfo.available_people_num >= cardInfo.updateCardItemBeanList.get(0).cost) {
                leastNumCanReceiveView.setText(getContext().getResources().getString(R.string.least_num_can_receive, cardInfo.available_people_num));
            } else {
                leastNumCanReceiveView.setText(getContext().getResources().getString(R.string.least_num_can_not_receive));
            }
        }
        // Each button is enabled on its own card's cost, so with 4 available and costs of 3 and 5,
        // only the left one is enabled.
        receiveCardLeftView.setEnabled(canReceiveCard && cardInfo.available_people_num >= cardInfo.updateCardItemBeanList.get(0).cost);
        receiveCardRightView.setEnabled(canReceiveCard && cardInfo.available_people_num >= cardInfo.updateCardItemBeanList.get(1).cost);
    }


    @Override
    public void onClick(View v) {
        ChannelUtils.disableViewForSecond(v);
        if (v == closeView) {
            toggleInviteView();
        } else if (v == invitedRecordView) {
            listener.onInvitedRecordClick();
        } else if (v == useNowView) {
            listener.onUseNowClick();
        } else if (v == receiveCardLeftView) {
            listener.onReceiveCard(cardInfo.updateCardItemBeanList.get(0).cardId, false);
        } else if (v == receiveCardRightView) {
            listener.onReceiveCard(cardInfo.updateCardItemBeanList.get(1).cardId, true);
        }
    }

    private void toggleInviteView() {
        // From the record panel, close dismisses the dialog; from the invite panel, it swaps back
        // to the record panel instead.
        if (recordContentLayout.getVisibility() == View.VISIBLE) {
            dismiss();
        } else {
            inviteContentLayout.setVisibility(View.GONE);
            recordContentLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initInviteList() {
        RecyclerView.Adapter<CanRViewHolder> listAdapter = new UpdateCardInviteItemAdapter(inviteRecycler);
        listAdapter.setHasStableIds(true);
        inviteRecycler.setItemAnimator(null);
        inviteRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
        inviteRecycler.setLayoutManager(new LinearLayoutManagerFix(getContext()));
        inviteRecycler.setAdapter(listAdapter);
    }

    public void showInviteResult(UpdateCardInviteResultBean resultlistBean) {
        // The stub can be inflated only once, so later calls reuse the inflated layout, recycler
        // and adapter.
        if (inviteContentLayout == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.view_stub_invite_content);
            inviteContentLayout = viewStub.inflate();
            inviteContentTips = (TextView) inviteContentLayout.findViewById(R.id.invite_content_tips);
            inviteRecycler = (RecyclerView) inviteContentLayout.findViewById(R.id.recyclerView);
            initInviteList();
        }
        inviteContentLayout.setVisibility(View.VISIBLE);
        recordContentLayout.setVisibility(View.GONE);

        // Null or empty tips hide the tip line instead of leaving a blank row.
        if (TextUtils.isEmpty(resultlistBean.tips)) {
            inviteContentTips.setVisibility(View.GONE);
        } else {
            inviteContentTips.setVisibility(View.VISIBLE);
            inviteContentTips.setText(resultlistBean.tips);
        }
        // This cast holds because initInviteList installed an UpdateCardInviteItemAdapter on this
        // recycler.
        UpdateCardInviteItemAdapter costChoiceItemAdapter = (UpdateCardInviteItemAdapter) inviteRecycler.getAdapter();
        costChoiceItemAdapter.setList(resultlistBean.updateCardInviteItemBeanList);
    }

}
