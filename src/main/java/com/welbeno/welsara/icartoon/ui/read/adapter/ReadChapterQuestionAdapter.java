/*
 * Lists the options of one chapter question as check boxes and reports whether any option is
 * chosen. setQuestion must be called before binding; while it is null, rows are left unbound and
 * clicks change nothing. For a single-choice question, a click clears every other selected option.
 * Once the question is joined, the rows show percentages, disable input and clear their
 * selections.
 */
package com.welbeno.welsara.icartoon.ui.read.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.ui.read.bean.ReadQuestion;
import com.welbeno.welsara.icartoon.ui.read.bean.ReadQuestion.QuestionOption;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ReadChapterQuestionAdapter extends CommonAdapter<ReadQuestion.QuestionOption> {
    private ReadQuestion question;
    private OnCheckListener checkListener;

    public interface OnCheckListener {
        /**
         * Receives true when at least one option is selected after a click, false when none is.
         */
        void onCheck(boolean result);
    }

    /**
     * Redraws the clicked row, then for a single-choice question clears and redraws every other
     * selected row. Options are matched by option_id, not position. Example: with B selected,
     * clicking A sets A, clears B and refreshes both rows.
     */
    private void updateSelection(QuestionOption questionOption, int position) {
        if (question == null) return;
        refreshItem(position);
        if (!question.isMultiSelected()) {
            for (int i = 0; i < getItems().size(); i++) {
                QuestionOption item = getItems().get(i);
                if (item != null && item.option_id != questionOption.option_id && item.isSelected) {
                    item.isSelected = false;
                    refreshItem(i);
                }
            }
        }
    }

    @Override
    public void onBindItem(ViewHolder holder, QuestionOption itemData, final int position) {
        if (question == null || itemData == null) return;
        final QuestionOption questionOption = itemData;
        View llQuestion = holder.findView(R.id.llQuestion);
        CheckBox checkBox = (CheckBox) holder.findView(R.id.cbQuestion);
        TextView tvPercent = (TextView) holder.findView(R.id.tvQuestionPercent);

        if (question.isJoined()) {
            tvPercent.setVisibility(View.VISIBLE);
            checkBox.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            // Binding a joined question clears the flag, so getSelectedOptions returns an empty
            // list for rows already bound in this state.
            questionOption.isSelected = false;
            tvPercent.setText(questionOption.percent + "%");
            checkBox.setEnabled(false);
        } else {
            tvPercent.setVisibility(View.GONE);
            checkBox.setGravity(Gravity.CENTER);
            checkBox.setEnabled(true);
        }

        // Reset on every bind because holders are reused and the flags on the data drive what is
        // shown.
        checkBox.setChecked(questionOption.isSelected);
        llQuestion.setSelected(questionOption.isSelected);

        if (!TextUtils.isEmpty(questionOption.option)) {
            checkBox.setText(questionOption.option);
        } else {
            checkBox.setText("");
        }
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box has already toggled itself when the click arrives, so its new checked
                // state is copied into the model before the other rows are updated.
                questionOption.isSelected = checkBox.isChecked();
                updateSelection(questionOption, position);
                if (checkListener != null) {
                    checkListener.onCheck(!getSelectedOptions().isEmpty());
                }
            }
        });
    }

    /**
     * Scans all items in order and skips null entries; the result is a new list, so changing it
     * leaves the adapter untouched.
     */
    public List<QuestionOption> getSelectedOptions() {
        List<QuestionOption> list = new ArrayList<>();
        for (int i = 0; i < getItems().size(); i++) {
            QuestionOption item = getItems().get(i);
            if (item != null && item.isSelected) {
                list.add(item);
            }
        }
        return list;
    }

    public ReadChapterQuestionAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_question;
    }

    public ReadQuestion getQuestion() {
        return question;
    }

    public void setCheckListener(OnCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public void setQuestion(ReadQuestion question) {
        this.question = question;
    }
}
