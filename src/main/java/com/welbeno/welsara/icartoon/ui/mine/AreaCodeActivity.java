/*
 * Lets the user pick a phone area code and hands it back to the calling screen. requestAreaCodes
 * fetches the list, and handleResponse parses it. A background job turns each country name into
 * pinyin, and buildGroups then adds a fixed China entry, sorts by pinyin and splits the rows into
 * first-letter groups for the IndexView. Tapping a row in the full list or in the search results
 * calls finishWithResult. Typing in the search field filters areaCodes into a second list that
 * lies over the first. initViews uses the adapters that initParams creates, so initParams must run
 * first.
 */
package com.welbeno.welsara.icartoon.ui.mine;

import watcher.SimpleTextWatcher;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.canyinghao.canadapter.CanOnItemListener;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.canyinghao.canokhttp.threadpool.Job;
import com.canyinghao.canokhttp.threadpool.ThreadPool;
import com.canyinghao.canrecyclerview.CanRecyclerViewHeaderFooter;
import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.view.areacode.AreaCode;
import com.welbeno.welsara.icartoon.view.areacode.AreaCodeAdapter;
import com.welbeno.welsara.icartoon.view.areacode.AreaCodeDividerDecoration;
import com.welbeno.welsara.icartoon.view.areacode.AreaCodeGroupDecoration;
import com.welbeno.welsara.icartoon.view.areacode.IndexView;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.github.promeg.pinyinhelper.Pinyin;
import com.cytatro.utils.RxUtils;
import com.cytatro.utils.softinput.KeyboardUtils;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.cytatro.utils.LogUtils;

import app.api.AppConstants;

public class AreaCodeActivity extends SwipeBackActivity {

    /**
     * The view fields are filled by ButterKnife.bind in initParams and stay null until then.
     */
    @BindView(R.id.recycler_view)
    RecyclerViewEmpty mRecyclerView;
    @BindView(R.id.index_view)
    IndexView indexView;
    @BindView(R.id.tool_bar)
    MyToolBar toolBar;
    @BindView(R.id.et)
    EditText et;
    @BindView(R.id.btn_search)
    ImageView btnSearch;
    @BindView(R.id.view_alpha)
    View viewAlpha;
    @BindView(R.id.recycler_search)
    RecyclerViewEmpty recyclerSearch;
    @BindView(R.id.loadingView)
    ProgressLoadingView loadingView;
    @BindView(R.id.loadingViewSearch)
    ProgressLoadingView loadingViewSearch;

    @BindView(R.id.header)
    CanRecyclerViewHeaderFooter header;
    /**
     * Holds the first letters of the sorted pinyin, one per group and in list order, and is handed
     * to the IndexView.
     */
    private List<String> groupNames;
    /**
     * Stays null until a response parses to a non-empty list. It is then replaced as a whole, and
     * the search filter, scrollToGroup and buildGroups all read it.
     */
    private List<AreaCode> areaCodes;
    /**
     * Backs the full grouped list, while searchAdapter backs the filtered search results.
     */
    private AreaCodeAdapter adapter;
    private AreaCodeAdapter searchAdapter;

    /**
     * Puts the chosen entry into the result under "intent_bean" with RESULT_OK and closes the
     * screen.
     */
    private void finishWithResult(AreaCode areaCode) {
        Intent intent = new Intent();
        intent.putExtra("intent_bean", areaCode);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * setCacheType(1) together with the onCache override means a cached reply can reach
     * handleResponse as well as the network reply, so handleResponse may run twice for one
     * request.
     */
    private void requestAreaCodes() {
        CanOkHttp.getInstance()
                .url(AppConstants.userApiBaseUrl + "getsmsconfig/")
                .get()
                .setCacheType(1)
                .setTag(activity)
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onCache(Object response) {
                        super.onCache(response);
                        handleResponse(response);
                    }

                    @Override
                    public void onFailure(int errorType, int errorCode, String message) {
                        super.onFailure(errorType, errorCode, message);
                        // Shows the failure state only while the activity is still alive, so a
                        // late reply does not touch a closing screen.
                        if (activity != null && !activity.isFinishing())
                            loadingView.showState(false, true, null);
                    }

                    @Override
                    public void onResponse(Object response) {
                        super.onResponse(response);
                        handleResponse(response);
                    }
                });
    }

    /**
     * Finds the first row whose groupName matches. Because buildGroups sorts the list and marks
     * the first row of each group, this is the group's top row.
     */
    private void scrollToGroup(String groupName) {
        int scrollPosition = -1;
        for (int i = 0; i < areaCodes.size(); i++) {
            if (areaCodes.get(i).groupName.equals(groupName)) {
                scrollPosition = i;
                break;
            }
        }
        // A letter that no row carries leaves the list where it is.
        if (scrollPosition == -1) return;
        // scroll to the end first so the target group ends up at the top
        mRecyclerView.scrollToPosition(areaCodes.size() - 1);
        final int finalScrollPosition = scrollPosition;
        // The 50 ms delay lets the jump to the end take effect before the jump back to the target.
        // For example, with group "B" starting at index 5, the list goes to the last row and then
        // to row 5.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.scrollToPosition(finalScrollPosition);
            }
        }, 50);
    }

    /**
     * Expects areaCodes to be non-null and every pinYin to be non-null and non-empty, or else
     * compareTo or charAt(0) throws.
     */
    private void buildGroups() {
        loadingView.showState(false, false, "");
        AreaCode areaCode = new AreaCode();
        areaCode.IsoCode = "86";
        areaCode.CountryCode = "";
        areaCode.CountryName = "中国";
        areaCode.pinYin = "ZHONGGUO";
        // The fixed China entry (IsoCode "86", empty CountryCode) is added before sorting, so it
        // falls among the "Z" rows by its pinyin.
        areaCodes.add(areaCode);
        Collections.sort(areaCodes, new Comparator<AreaCode>() {
            @Override
            public int compare(AreaCode lhs, AreaCode rhs) {
                return lhs.pinYin.compareTo(rhs.pinYin);// in lexicographical order
            }
        });
        groupNames = new ArrayList<>();
        // build groups and headers
        String lastGroupName = null;
        for (int i = 0; i < areaCodes.size(); ++i) {
            AreaCode curAreaCode = areaCodes.get(i);
            // Groups rows by the first character of their pinyin. For example, sorted pinyin
            // "AIJI", "AOMEN", "BAXI" give groupNames [A, B], and isTop is set on rows 0 and 2.
            String curGroupName = String.valueOf(curAreaCode.pinYin.charAt(0));
            curAreaCode.groupName = curGroupName;
            if (!TextUtils.equals(curGroupName, lastGroupName)) {
                groupNames.add(curGroupName);
                curAreaCode.isTop = true;
            }
            lastGroupName = curGroupName;
        }
        // give the IndexView the info needed
        indexView.setIndexList(groupNames);
        // The adapter receives the same list instance that the search filter and scrollToGroup
        // read.
        adapter.setList(areaCodes);

        // Each call sets the listener again, so a letter tapped in the index always scrolls the
        // current list.
        indexView.setOnSelectedListener(new IndexView.OnIndexSelectedListener() {
            @Override
            public void onIndexSelected(String value) {
                scrollToGroup(value);
            }
        });
    }

    /**
     * Does nothing once the activity is finishing. The list is only replaced, after the pinyin
     * pass, when status is 0 and parsing gives a non-empty list; otherwise areaCodes keeps its
     * earlier value, and the failure state is shown while there is still no list.
     */
    private void handleResponse(Object response) {
        if (activity == null || activity.isFinishing())
            return;

        List<AreaCode> parsed = null;
        // Only a parsed bean with status 0 leads to parsing its data. A null bean, any other
        // status, or a parse error leaves parsed null.
        ResultBean resultBean = ChannelUtils.parseResultBean(response);
        if (resultBean != null) {
            if (resultBean.status == 0) {
                try {
                    LogUtils.log(resultBean.data);
                    parsed = JSON.parseArray(resultBean.data, AreaCode.class);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
        if (parsed != null && !parsed.isEmpty()) {
            final List<AreaCode> list = parsed;
            // Pinyin conversion runs as a ThreadPool job, and the disposable is registered under
            // tag. areaCodes is assigned only in the completion callback, so the search filter
            // never sees a list whose pinyin is half filled.
            RxUtils.addDisposable(tag, ThreadPool.getInstance().submit(new Job<Boolean>() {
                @Override
                public Boolean run() {
                    for (AreaCode areaCode : list) {
                        areaCode.pinYin = Pinyin.toPinyin(areaCode.CountryName, "");
                    }
                    return true;
                }
            }, aBoolean -> {
                areaCodes = list;
                onPinyinReady(aBoolean);
            }, Schedulers.io()));
        } else if (areaCodes == null || areaCodes.isEmpty()) {
            loadingView.showState(false, true, null);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        // Both lists end the screen the same way: they briefly disable the tapped view and return
        // the item at that position.
        adapter.setOnItemListener(new CanOnItemListener() {
            @Override
            public void onItemChildClick(View v, int position) {
                ChannelUtils.disableViewBriefly(v);
                AreaCode areaCode = adapter.getItem(position);
                finishWithResult(areaCode);
            }
        });

        searchAdapter.setOnItemListener(new CanOnItemListener() {
            @Override
            public void onItemChildClick(View v, int position) {
                ChannelUtils.disableViewBriefly(v);
                AreaCode areaCode = searchAdapter.getItem(position);
                finishWithResult(areaCode);
            }
        });

        // On retry, shows the loading state again and re-requests after 500 ms, but only if the
        // activity is still alive by then.
        loadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showState(true, false, "");
                loadingView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activity == null || activity.isFinishing())
                            return;
                        requestAreaCodes();
                    }
                }, 500);
            }
        });

    }

    @Override
    public void initParams(Bundle bundle) {
        super.initParams(bundle);
        // The layout must be set before ButterKnife.bind, because binding looks up every view by
        // id in it.
        setContentView(R.layout.activity_area_code);
        ButterKnife.bind(this);

        toolBar.setTextCenter(R.string.select_area);

        LinearLayoutManager manager = new LinearLayoutManagerFix(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        recyclerSearch.setLayoutManager(new LinearLayoutManagerFix(this));

        // The group decoration gets the indexView along with its sizes and colors.
        AreaCodeGroupDecoration decoration = new AreaCodeGroupDecoration(
                ToastHelper.getInstance().dp2px(17.0F),
                ContextCompat.getColor(activity, R.color.themeBg),
                ToastHelper.getInstance().dp2px(10.0F),
                getResources().getColor(R.color.themeBlack6),
                indexView
        );
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.addItemDecoration(new AreaCodeDividerDecoration(new ColorDrawable(ContextCompat.getColor(this, R.color.colorBg)), 24, 24));

        // The dimming layer and the search list start hidden and appear only through the focus and
        // text listeners below.
        viewAlpha.setVisibility(View.GONE);
        recyclerSearch.setVisibility(View.GONE);
        // init list view
        adapter = new AreaCodeAdapter(mRecyclerView);
        searchAdapter = new AreaCodeAdapter(mRecyclerView);
        // loadingView acts as the list's empty view and starts in the loading state until
        // buildGroups or a failure changes it.
        mRecyclerView.setEmptyView(loadingView);
        mRecyclerView.setAdapter(adapter);
        loadingView.showState(true, false, "");
        recyclerSearch.setAdapter(searchAdapter);
        loadingViewSearch.setVisibility(View.GONE);

        header.attachTo(mRecyclerView, true);

        requestAreaCodes();

        // Sets the top margins of the dimming layer and the search list to the header's current
        // height on each focus change, so both overlays start just below the header.
        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewAlpha.getLayoutParams();
                layoutParams.topMargin = header.getHeight();
                viewAlpha.setLayoutParams(layoutParams);

                FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) recyclerSearch.getLayoutParams();
                layoutParams1.topMargin = header.getHeight();
                recyclerSearch.setLayoutParams(layoutParams1);

                if (hasFocus) {
                    viewAlpha.setVisibility(View.VISIBLE);
                } else {
                    viewAlpha.setVisibility(View.GONE);
                }
            }
        });

        // Tapping the dimming layer hides the keyboard and drops focus, which closes the overlay.
        viewAlpha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(activity);
                et.clearFocus();
                viewAlpha.setVisibility(View.GONE);
            }
        });

        // A row matches when any of these holds: the country name contains the text as typed, the
        // pinyin contains it ignoring case, IsoCode contains it, or CountryCode equals it exactly.
        // For example, "zh" matches "ZHONGGUO" and "86" matches the China entry's IsoCode. Before
        // any list is loaded, every search comes back empty.
        et.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the text hides the search list and its empty message, which shows the
                // full list again.
                if (TextUtils.isEmpty(s)) {
                    recyclerSearch.setVisibility(View.GONE);
                    loadingViewSearch.setVisibility(View.GONE);
                    return;
                } else {
                    recyclerSearch.setVisibility(View.VISIBLE);
                }
                List list = new ArrayList();
                if (areaCodes != null && !areaCodes.isEmpty()) {
                    for (AreaCode areaCode : areaCodes) {
                        if (areaCode.CountryName.contains(s) ||
                                areaCode.pinYin.toUpperCase().contains(s.toString().toUpperCase()) ||
                                areaCode.IsoCode.contains(s) ||
                                areaCode.CountryCode.equals(s.toString())
                                ) {
                            list.add(areaCode);
                        }
                    }
                }
                searchAdapter.setList(list);
                // An empty result shows loadingViewSearch with its "没有搜索到数据" text instead of a
                // blank list.
                if (list.isEmpty()) {
                    loadingViewSearch.setVisibility(View.VISIBLE);
                    loadingViewSearch.showState(false, false, "没有搜索到数据");
                } else {
                    loadingViewSearch.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Back closes the search results first, then the dimming layer, and only then the screen
     * itself.
     */
    @Override
    public void onBackPressed() {
        if (recyclerSearch.getVisibility() == View.VISIBLE) {
            recyclerSearch.setVisibility(View.GONE);
            loadingViewSearch.setVisibility(View.GONE);
            return;
        }
        if (viewAlpha.getVisibility() == View.VISIBLE) {
            et.clearFocus();
            viewAlpha.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    /**
     * The Boolean from the job is ignored, and the groups are rebuilt from the areaCodes just
     * assigned.
     */
    private void onPinyinReady(Boolean areaCodes) {
        buildGroups();
    }
}
