/*
 * Shows the ad SDK's dislike reasons in a custom dialog. The constructor flattens nested filter
 * words into one list of leaf options, and onCreate puts them into the layout's list view through
 * FilterWordAdapter. A tap dismisses the dialog and passes the chosen word, together with the bean
 * set by setSdkBean, to the FilterWordListener; setListener and setSdkBean have to be called
 * before the tap for it to reach a listener with a bean.
 */
package com.welbeno.welsara.icartoon.adsdk.toutiao;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.SdkTypeBean;

import java.util.ArrayList;
import java.util.List;

public class DislikeDialog extends TTDislikeDialogAbstract {
    private FilterWordListener listener;
    final List<FilterWord> filterWords;
    private SdkTypeBean sdkBean;

    public DislikeDialog(@NonNull Context context, List<FilterWord> filterWords) {
        super(context);
        // flattenFilterWords always returns a list, so filterWords is never null here; a null
        // input gives an empty list and a dialog with no rows.
        this.filterWords = flattenFilterWords(filterWords);

    }

    /**
     * Recursively replaces each word that has second-level options with those options, depth first
     * and in order; e.g. [A, B(b1, b2)] becomes [A, b1, b2].
     */
    private List<FilterWord> flattenFilterWords(List<FilterWord> filterWords) {
        List<FilterWord> results = new ArrayList<>();
        if (filterWords != null) {
            for (FilterWord filterWord : filterWords) {
                if (filterWord.hasSecondOptions()) {
                    results.addAll(flattenFilterWords(filterWord.getOptions()));
                } else {
                    results.add(filterWord);
                }
            }
        }
        return results;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TTDislikeListView listView = findViewById(R.id.lv_dislike_custom);
        listView.setAdapter(new FilterWordAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the listener runs, whether or not a listener is
                // set.
                dismiss();
                if (listener != null) {
                    FilterWord filterWord = null;
                    try {
                        // If the item cannot be read as a FilterWord, the exception is swallowed
                        // and the listener receives null.
                        filterWord = (FilterWord) parent.getAdapter().getItem(position);
                    } catch (Throwable e) {
                    }
                    listener.onFilterWordSelected(filterWord, sdkBean);
                }
            }
        });
    }

    public void setListener(FilterWordListener listener) {
        this.listener = listener;
    }

    public void setSdkBean(SdkTypeBean sdkBean) {
        this.sdkBean = sdkBean;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_dislike_custom;
    }

    @Override
    public int[] getTTDislikeListViewIds() {
        // Names the same list view id that onCreate looks up.
        return new int[]{R.id.lv_dislike_custom};
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

    public interface FilterWordListener {

        void onFilterWordSelected(FilterWord filterWord, SdkTypeBean sdkBean);
    }

    class FilterWordAdapter extends BaseAdapter {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FilterWord filterWord = (FilterWord) getItem(position);
            // A new TextView is built on every call and convertView is not reused; padding is 40
            // pixels on each side.
            TextView textView = new TextView(getContext());
            textView.setPadding(40, 40, 40, 40);
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER);
            textView.setText(filterWord.getName());
            return textView;
        }

        @Override
        public int getCount() {
            return filterWords == null ? 0 : filterWords.size();
        }

        @Override
        public Object getItem(int position) {
            return filterWords == null ? null : filterWords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }
}
