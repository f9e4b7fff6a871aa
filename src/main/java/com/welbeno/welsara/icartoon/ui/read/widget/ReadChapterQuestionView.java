/*
 * Shows the question for the current chapter in the reader: a title, options listed through
 * ReadChapterQuestionAdapter, a submit button and a loading or error state. getData looks up the
 * question for the ReadBean's chapter topic id in an in-memory cache and binds it, or calls
 * getNetData to post to "quest/get" when nothing usable is cached. The fetch and the submit to
 * "quest/add" both store the returned question under the current chapter, and bind it only when
 * its chapter_id matches, so a late reply for another chapter does not replace what is shown.
 * requestingStates keeps one fetch in flight per chapter, an ACTION_LOGIN event over EventBus
 * clears both maps and reloads, and window visibility drives an exposure report sent once per
 * visible period.
 */
package com.welbeno.welsara.icartoon.ui.read.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.ReadBean;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.ui.read.adapter.ReadChapterQuestionAdapter;
import com.welbeno.welsara.icartoon.ui.read.bean.ReadQuestion;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.utils.ViewUtils;
import com.cytatro.utils.TextHelper;

import com.cytatro.utils.DensityUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.api.ApiUrls;

public class ReadChapterQuestionView extends FrameLayout {
    /**
     * Current chapter context whose chapter topic id keys both maps and both requests; getData
     * returns an empty panel while it is null.
     */
    private ReadBean readBean;
    @BindView(R.id.iv_question_bg)
    SimpleDraweeView iv_question_bg;
    @BindView(R.id.tvQuestionTitle)
    TextView tvQuestionTitle;
    @BindView(R.id.recyclerQuestion)
    RecyclerView recyclerQuestion;
    @BindView(R.id.btQuestionSubmit)
    Button btQuestionSubmit;
    @BindView(R.id.loading)
    ProgressLoadingView loading;

    private ReadChapterQuestionAdapter questionAdapter;
    /**
     * Mirrors whether the window is VISIBLE, as set in onWindowVisibilityChanged; reportExposure
     * sends nothing while it is false.
     */
    private boolean visible;
    /**
     * Limits reportExposure to one report per visible period; it is set when a report is sent and
     * reset when the window stops being visible.
     */
    private boolean exposureReported;

    /**
     * 题目缓存集合
     * 缓存key：章节id
     */
    private Map<String, ReadQuestion> questionCache = new HashMap<>();
    /**
     * 是否正在请求数据集合
     * 缓存key：章节id
     */
    private Map<String, Boolean> requestingStates = new HashMap<>();

    public ReadChapterQuestionView(@NonNull Context context) {
        this(context, null);
    }

    public ReadChapterQuestionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReadChapterQuestionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_read_chapter_question, this);
        // Binding runs right after inflation so the @BindView fields point at the inflated
        // children; initAdapter and the retry listener below both use them.
        ButterKnife.bind(this, this);
        initAdapter();
        // Retry from the error state goes through getData, which reads the cache first and only
        // fetches again when nothing is cached for the chapter.
        loading.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                getData();
            }
        });
    }

    /**
     * 清空题目标题与选项
     */
    private void clearContent() {
        setTitle(null);
        setOptionData(null);
    }

    private void hideLoading() {
        if (loading != null) {
            loading.stopLoading();
            loading.setVisibility(GONE);
        }
    }

    private void initAdapter() {
        questionAdapter = new ReadChapterQuestionAdapter(getContext());
        recyclerQuestion.setLayoutManager(new LinearLayoutManagerFix(getContext()));
        recyclerQuestion.setAdapter(questionAdapter);
        recyclerQuestion.setNestedScrollingEnabled(false);
        // The adapter tells whether the current selection can be submitted, and the submit button
        // is enabled only while it can.
        questionAdapter.setCheckListener(new ReadChapterQuestionAdapter.OnCheckListener() {
            @Override
            public void onCheck(boolean selectable) {
                if (btQuestionSubmit != null) {
                    btQuestionSubmit.setEnabled(selectable);
                }
            }
        });
    }

    /**
     * 是否正在请求网络数据
     *
     * @return true，正在请求
     */
    private boolean isRequesting() {
        // The containsKey and null checks keep a missing entry from being unboxed; no ReadBean or
        // no entry both count as not requesting.
        if (readBean != null && requestingStates.containsKey(readBean.getChapterTopicId()) && requestingStates.get(readBean.getChapterTopicId()) != null) {
            return requestingStates.get(readBean.getChapterTopicId());
        }
        return false;
    }

    /**
     * 加载题目背景图
     *
     * @param question 题目
     */
    private void loadBackground(ReadQuestion question) {
        // With no question or an empty pic_url the call is skipped, so the image shown before
        // stays in place; the view's current size is passed as the load size.
        if (iv_question_bg != null && question != null && !TextUtils.isEmpty(question.pic_url)) {
            ComicUtils.loadImageSized(iv_question_bg, question.pic_url, iv_question_bg.getWidth(), iv_question_bg.getHeight());
        }
    }

    /**
     * 上报选项点击
     *
     * @param options 被选选项
     */
    private void reportOptionClick(List<ReadQuestion.QuestionOption> options) {
        // Joins the option ids with "|", e.g. ids 3, 5 and 8 become "3|5|8"; the list must not be
        // empty, which submitAnswer checks before calling.
        StringBuilder builder = new StringBuilder("" + options.get(0).option_id);
        for (int i = 1; i < options.size(); i++) {
            builder.append("|").append(options.get(i).option_id);
        }
        ReportParams.ReportParamsBuilder reportBuilder = ReportParams.obtainBuilder()
                .setScreenName("Read")
                .setChapterId(readBean.getChapterTopicId())
                .setCid(readBean.comicId)
                .setOptions(builder.toString())
                .setTnameInfo(Tname.question_click);
        ReportHelper.getInstance().report(reportBuilder.toJsonObject());
    }

    /**
     * 设置RecyclerView最小高度
     *
     * @param minHeight 最小高度值
     */
    private void setRecyclerMinHeight(int minHeight){
        if(recyclerQuestion != null){
            recyclerQuestion.setMinimumHeight(minHeight);
        }
    }

    private void cacheQuestion(ReadQuestion question) {
        // A question is stored under the current chapter only if it belongs to that chapter; null
        // is stored too, and getData treats a null entry like a miss and fetches again.
        if (readBean != null && (question == null || readBean.isSameChapterTopicId(question.chapter_id))) {
            questionCache.put(readBean.getChapterTopicId(), question);
        }
    }

    /**
     * 设置是否正在请求数据的状态
     *
     * @param requesting 是否正在请求
     */
    private void setRequesting(boolean requesting) {
        // Empty chapter ids are not recorded, so isRequesting stays false for them.
        if (readBean != null && !TextUtils.isEmpty(readBean.getChapterTopicId())) {
            requestingStates.put(readBean.getChapterTopicId(), requesting);
        }
    }

    /**
     * 结束加载，无选项时显示加载失败
     */
    private void showLoadError() {

        if (loading == null) {
            return;
        }

        loading.stopLoading();
        // The error state is shown only when the adapter has no options; if options are already on
        // screen the loader is just hidden.
        if (questionAdapter != null && questionAdapter.getItems().isEmpty()) {
            loading.setVisibility(VISIBLE);
            loading.showStateRes(false, true, R.string.read_chapter_question_get_error);
            return;
        }
        hideLoading();
    }

    /**
     * 显示加载状态
     */
    private void showLoading() {
        if (loading == null) {
            return;
        }
        // With options already listed the spinner is not put over them.
        if (questionAdapter != null && !questionAdapter.getItems().isEmpty()) {
            hideLoading();
            return;
        }
        loading.setVisibility(VISIBLE);
        loading.showState(true, true, "");
    }

    /**
     * 更新提交按钮状态
     *
     * @param question    题目
     */
    private void updateSubmitButton(ReadQuestion question) {
        if (btQuestionSubmit == null) {
            return;
        }
        // The button starts visible and is hidden when there is no question or it was already
        // joined, so an answered question is not offered for submission again.
        btQuestionSubmit.setVisibility(View.VISIBLE);
        if (question == null || question.isJoined()) {
            btQuestionSubmit.setVisibility(View.GONE);
        }
    }

    /**
     * 设置题目选项
     *
     * @param question 题目
     */
    private void setOptionData(ReadQuestion question) {
        if(questionAdapter == null){
            return;
        }
        questionAdapter.setQuestion(question);
        // The question reaches the adapter even without options, but items are set only from a
        // non-empty option_result_list; otherwise null is passed.
        if (question != null && question.option_result_list != null && !question.option_result_list.isEmpty()) {
            questionAdapter.setItems(question.option_result_list);
        } else {
            questionAdapter.setItems(null);
        }
    }

    /**
     * 设置题目标题
     *
     * @param question 题目
     */
    private void setTitle(ReadQuestion question) {
        if(tvQuestionTitle == null){
            return;
        }
        if(question == null){
            tvQuestionTitle.setText("");
            return;
        }
        // Unanswered questions use the multi- or single-choice title format; joined ones use the
        // joined format, with the joined tip string and colorBlack6 handed to
        // TextHelper.colorText.
        if (!question.isJoined()) {
            if (question.isMultiSelected()) {
                tvQuestionTitle.setText(getContext().getString(R.string.read_chapter_question_multi, question.title));
            } else {
                tvQuestionTitle.setText(getContext().getString(R.string.read_chapter_question_single, question.title));
            }
        } else {
            String tip = getContext().getString(R.string.read_chapter_question_joined_tip);
            String title = getContext().getString(R.string.read_chapter_question_joined, question.title);
            tvQuestionTitle.setText(TextHelper.colorText(ContextCompat.getColor(App.getInstance(), R.color.colorBlack6), title, tip));
        }
    }

    /**
     * 答案提交
     *
     * @param question 问题
     * @param options  答案
     */
    private void submitAnswer(ReadQuestion question, List<ReadQuestion.QuestionOption> options) {
        // No request is made without a question or a selected option, which also keeps
        // reportOptionClick from reading an empty list.
        if (question == null || options.isEmpty()) {
            return;
        }

        // The click report goes out before the request, so it is sent whether or not the submit
        // succeeds.
        reportOptionClick(options);

        CanOkHttp http = CanOkHttp.getInstance()
                .url(ApiUrls.buildSecureUrl("quest/add"))
                .add("quest_id", Integer.valueOf(question.quest_id));

        // Each selected option id is sent as a separate answer_list value.
        for (ReadQuestion.QuestionOption option : options) {
            http.addRepeat("answer_list", option.option_id + "");
        }
        http.setTag(getContext()).setCacheType(0).post().setCallBack(new CanSimpleCallBack() {
            @Override
            public void onFailure(int baseRequestId, int code, String errorMessage) {
                super.onFailure(baseRequestId, code, errorMessage);
                // No toast is shown once the hosting Activity is finishing.
                if (!isActivityFinishing()) {
                    ToastHelper.getInstance().showToast(R.string.read_chapter_question_submit_error);
                }
            }

            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                if (isActivityFinishing()) {
                    return;
                }
                try {
                    ResultBean resultBean = ComicUtils.parseResultBean(response);
                    // Only status 0 counts as success; a null ResultBean or any other status shows
                    // the submit error.
                    if (resultBean == null || resultBean.status != 0) {
                        ToastHelper.getInstance().showToast(R.string.read_chapter_question_submit_error);
                        return;
                    }
                    // The reply carries the updated question, e.g. now joined, and this local name
                    // hides the method parameter; binding it hides the submit button when it is
                    // joined.
                    ReadQuestion question = JSON.parseObject(resultBean.data, ReadQuestion.class);
                    // 对应章节的题目缓存题目结果，添加到面板显示的必须是同章节问题
                    cacheQuestion(question);
                    if (question != null && readBean != null && readBean.isSameChapterTopicId(question.chapter_id)) {
                        bindQuestion(question);
                    }
                } catch (Exception e) {
                    ToastHelper.getInstance().showToast(R.string.read_chapter_question_submit_error);
                }
            }
        });
    }

    /**
     * 绑定问题
     *
     * @param question 问题
     */
    private void bindQuestion(ReadQuestion question) {
        // All four parts are refreshed from the same question, so binding null empties the title
        // and options and hides the submit button but leaves the current background.
        loadBackground(question);
        updateSubmitButton(question);
        setTitle(question);
        setOptionData(question);
        if(question == null){
            // 题目为空时保留最小高度
            setRecyclerMinHeight(DensityUtils.dp2px(175.0F));
        }else {
            // A real question drops the minimum so the list takes only the height of its options.
            setRecyclerMinHeight(0);
        }
    }

    /**
     * 绑定数据
     */
    public void getData() {
        // Without a ReadBean the panel is emptied and no request is made.
        if (readBean == null) {
            bindQuestion(null);
            hideLoading();
            return;
        }
        ReadQuestion question = null;
        // The key can exist with a null value, which ends up in getNetData just like a miss.
        if (questionCache.containsKey(readBean.getChapterTopicId())) {
            question = questionCache.get(readBean.getChapterTopicId());
        }
        bindQuestion(question);
        // 如果题目为空，则发起请求
        if (question == null) {
            // getNetData shows the loader itself, while a cache hit only needs it hidden.
            getNetData();
        } else {
            hideLoading();
        }
    }

    public boolean isActivityFinishing(){
        // A missing context counts as finishing; a context that is not an Activity is never
        // reported as finishing, so callbacks still run for it.
        if(getContext() == null){
            return true;
        }
        if (getContext() instanceof Activity) {
            return ((Activity) getContext()).isFinishing();
        }
        return false;
    }

    /**
     * 上报问题曝光
     */
    public void reportExposure() {
        // Called on visibility changes and after a successful fetch; it reports only while
        // visible, with options loaded, a ReadBean set and the list on screen per ViewUtils.
        if (exposureReported || !visible) {
            return;
        }
        if (questionAdapter == null || questionAdapter.getItemCount() < 1) {
            return;
        }
        if (readBean == null) {
            return;
        }
        if (ViewUtils.isVisibleOnScreen(recyclerQuestion)) {
            // The flag is set before reporting so later calls in the same visible period return
            // early.
            exposureReported = true;
            ReportParams.ReportParamsBuilder reportBuilder = ReportParams.obtainBuilder()
                    .setScreenName("Read")
                    .setChapterId(readBean.getChapterTopicId())
                    .setCid(readBean.comicId)
                    .setTnameInfo(Tname.question_exposure);
            ReportHelper.getInstance().report(reportBuilder.toJsonObject());
        }
    }

    /**
     * 获取问题数据
     */
    private void getNetData() {
        // A fetch already running for this chapter makes this a no-op, so repeated getData calls
        // send no duplicate request.
        if (isRequesting()) {
            return;
        }
        showLoading();
        setRequesting(true);
        // The id is captured so the callbacks clear the flag of the chapter that was asked for,
        // even if readBean has been changed by then.
        final String requestChapterId = readBean.getChapterTopicId();
        CanOkHttp.getInstance()
                .url(ApiUrls.buildSecureUrl("quest/get"))
                .add("chapter_id", readBean.getChapterTopicId())
                .add("comic_id", readBean.comicId)
                .setTag(getContext())
                .setCacheType(0)
                .post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onFailure(int baseRequestId, int code, String errorMessage) {
                        super.onFailure(baseRequestId, code, errorMessage);
                        // The flag is cleared and the error shown; nothing is cached, so the next
                        // getData or retry fetches again.
                        requestingStates.put(requestChapterId, false);
                        showLoadError();
                    }

                    @Override
                    public void onResponse(Object response) {
                        super.onResponse(response);
                        if (isActivityFinishing()) {
                            return;
                        }
                        requestingStates.put(requestChapterId, false);
                        try {
                            ResultBean resultBean = ComicUtils.parseResultBean(response);
                            // A status-0 reply is parsed, cached, bound when it matches the
                            // current chapter and followed by an exposure check; any other status,
                            // or a parse exception, binds null.
                            if (resultBean != null && resultBean.status == 0) {
                                ReadQuestion question = JSON.parseObject(resultBean.data, ReadQuestion.class);
                                // 对应章节的题目缓存题目结果，添加到面板显示的必须是同章节问题
                                cacheQuestion(question);
                                if (question != null && readBean != null && readBean.isSameChapterTopicId(question.chapter_id)) {
                                    bindQuestion(question);
                                }
                                reportExposure();
                            } else {
                                bindQuestion(null);
                            }
                        } catch (Exception e) {
                            bindQuestion(null);
                        }
                        // Runs after either branch: shows the error if the adapter ended up empty,
                        // otherwise hides the loader.
                        showLoadError();
                    }
                });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // Registering on attach and unregistering on detach limits events to the attached
            // period; isRegistered keeps a second attach from registering twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delivered on the main thread because it changes views; only the ACTION_LOGIN action does
     * anything.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent bus) {
        if (bus == null || bus.getAction() == null || isActivityFinishing()) {
            return;
        }
        try {
            String action = bus.getAction();
            switch (action) {
                case "ACTION_LOGIN":
                    // 刷新缓存
                    questionCache.clear();
                    // Clearing both maps makes getData fetch again instead of showing cached
                    // answers, and removes in-flight flags that would otherwise make getNetData
                    // return early.
                    requestingStates.clear();
                    getData();
                    break;
                default:
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btQuestionSubmit)
    public void onClick(View view) {
        ComicUtils.onViewClicked(view);
        if (questionAdapter != null) {
            // 点击提交
            submitAnswer(questionAdapter.getQuestion(), questionAdapter.getSelectedOptions());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Any state other than VISIBLE counts as hidden, and hiding resets exposureReported so the
        // next showing can be reported again.
        visible = visibility == View.VISIBLE;
        if(!visible){
            exposureReported = false;
        }
        reportExposure();
    }

    /**
     * Only stores the bean; getData must be called afterwards to show that chapter's question.
     */
    public void setReadBean(ReadBean bean) {
        this.readBean = bean;
    }
}
