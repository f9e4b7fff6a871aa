/*
 * Runs a one-pass diagnostic that fills a list with result rows: device info, storage,
 * connectivity with a request to an external page, a comic-info API request, a chapter image
 * fetch, and DNS traces. Each step starts the next from its callback, so the order is fixed: the
 * SD card check on a background pool, then testNetwork, testHttpsComicInfo, testChapterImage,
 * fetchChapterImage, and the ImageRequestCallback path that loops through traceDnsRetry. The
 * comicBean field carries parsed comic info from the API step to the image step, and retryCount
 * bounds the DNS loop. onComplete sets testDone, which unlocks copy and feedback, and posts the
 * report to a feedback endpoint when any row failed.
 */
package com.welbeno.welsara.icartoon.ui.set;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.canyinghao.canokhttp.threadpool.FutureListener;
import com.canyinghao.canokhttp.threadpool.ThreadPool;
import com.canyinghao.canping.LDNetDiagnoService.LDNetDiagnoListener;
import com.canyinghao.canping.utils.PingDNSUtils;
import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.detail.helper.ComicDetailLogic;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;
import com.welbeno.welsara.icartoon.helper.DateHelper;
import com.welbeno.welsara.icartoon.helper.FileSizeHelper;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.ChapterImageResponse;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.model.ReadBean;
import com.welbeno.welsara.icartoon.model.SDCardChooseBean;
import com.welbeno.welsara.icartoon.model.TestNetBean;
import com.welbeno.welsara.icartoon.ui.adapter.TestNetAdapter;
import com.welbeno.welsara.icartoon.ui.mine.UserFeedBackActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.icartoon.utils.StorageCacheUtils;
import com.welbeno.welsara.icartoon.view.dialog.InputContactDialog;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.RxUtils;
import com.cytatro.utils.statusbar.StatusBarUtils;

import io.reactivex.schedulers.Schedulers;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

import com.cytatro.utils.LogUtils;

import app.api.ApiUrls;
import app.api.AppConstants;

/**
 * Description:网络测试
 */
public class TestNetActivity extends SwipeBackActivity {

    /**
     * Bound by ButterKnife in initParams; the callbacks treat a null recycler as a sign that the
     * screen is gone and stop.
     */
    @BindView(R.id.recycler)
    RecyclerViewEmpty recycler;
    @BindView(R.id.tv_hint_title)
    TextView tvHint;
    @BindView(R.id.statusbar)
    View mStatusBar;
    @BindView(R.id.toolbar)
    MyToolBar toolBar;

    /**
     * Holds the result rows, appended in order by addLastItem; its list is what copy, feedback and
     * onComplete serialize.
     */
    TestNetAdapter adapter;
    /**
     * Optional intent extra; when present, its source URL becomes the Referer of the image
     * request.
     */
    private ReadBean readBean;
    /**
     * Set by the comic-info step only when parsing succeeds, and read by testChapterImage; a null
     * value there skips the image test.
     */
    private ComicBean comicBean;
    /**
     * Counts traceDnsRetry calls; the fourth call ends the test with onComplete instead of
     * tracing, so at most three DNS traces run.
     */
    private int retryCount;
    /**
     * Referer header for the image request; fetchChapterImage replaces it with the readBean source
     * URL when readBean is set.
     */
    private String refererUrl = AppConstants.DEFAULT_IMAGE_REFERER;
    private ComicDetailLogic comicChapterHelper;
    private String phoneBrand = "";
    private String phoneModel = "";
    private String osVersion = "";

    /**
     * Optional intent extra; onComplete adds it as a failed row only to the serialized report,
     * never to the visible list.
     */
    private String loadErrorMessage;

    /**
     * Set only by onComplete; until it is true, copy and feedback just show a waiting toast.
     */
    private boolean testDone;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The right-hand toolbar text opens feedback with the serialized result rows, but only
        // after the test has finished.
        toolBar.textRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (testDone) {
                    // Copies the rows so that serialization works on a snapshot rather than the
                    // adapter's own list.
                    List<TestNetBean> copyList = new ArrayList<>(adapter.getList());
                    String message = "";
                    if (copyList != null) {
                        message = JSON.toJSONString(copyList);
                    }
                    UserFeedBackActivity.startActivity(activity, 3, message, false);
                } else {
                    ToastHelper.getInstance().showToast(R.string.msg_waiting_for_test);
                }
            }
        });
    }

    @Override
    public void initParams(Bundle parms) {
        super.initParams(parms);
        // The layout and the ButterKnife binding must come first, because the view fields used
        // below and in the callbacks are null until bind runs.
        setContentView(R.layout.activity_test_net);
        ButterKnife.bind(this);
        comicChapterHelper = new ComicDetailLogic("ComicTest");
        toolBar.setTextCenter(R.string.set_net_test);
        toolBar.setTextRight(getString(R.string.opr_feedback));
        setStatusBarStyle(mStatusBar);
        setMyToolBar(toolBar);

        // Both extras are optional; without them readBean and loadErrorMessage stay null and the
        // features that use them are skipped.
        if (getIntent().hasExtra("intent_bean")) {
            this.readBean = (ReadBean) getIntent().getSerializableExtra("intent_bean");
        }

        if (getIntent().hasExtra("readLoadError")) {
            loadErrorMessage = getIntent().getStringExtra("readLoadError");
        }
        recycler.setLayoutManager(new LinearLayoutManagerFix(activity));
        // The adapter must exist before addPhoneInfo, which appends the first row to it.
        adapter = new TestNetAdapter(recycler);
        recycler.setAdapter(adapter);
        addPhoneInfo();
        // The storage scan runs on the IO pool. Its listener appends the row when one is returned
        // and only then starts testNetwork, so the storage row comes before the network rows.
        RxUtils.addDisposable(tag, ThreadPool.getInstance().submit(() ->
                        runSdCardCheck()
                , new FutureListener<TestNetBean>() {
            @Override
            public void onFutureDone(@Nullable TestNetBean result) {
                // A closed screen stops the whole chain here, so nothing after it runs.
                if (activity != null && !activity.isFinishing()) {
                    if (result != null) {
                        adapter.addLastItem(result);
                    }
                    testNetwork();
                }
            }
        }, Schedulers.io()));
    }

    /**
     * Records the connectivity state and, if online, requests an external page as a reachability
     * probe; either callback then moves on to testHttpsComicInfo. Offline, it fills in failed
     * placeholder rows and finishes at once.
     */
    private void testNetwork() {
        boolean isConnected = ToastHelper.getInstance().isNetworkAvailable();
        final TestNetBean testNetBean = new TestNetBean();
        String netType = getString(R.string.msg_net_type);

        if (isConnected) {
            int netGPG = ToastHelper.getInstance().getNetworkType();
            // A type of 1 is shown as WIFI, and any other value as that number plus G, so 4
            // becomes 4G.
            netType += netGPG == 1 ? "WIFI" : netGPG + "G";
        } else {
            netType += getString(R.string.msg_no_net);
        }

        if (isConnected) {

            final String netTypeMsg = netType;

            CanOkHttp.getInstance().url("http://www.baidu.com").setCacheType(4).setTag(activity).get().setCallBack(new CanSimpleCallBack() {
                @Override
                public void onFailure(int code, int procode, String errorMsg) {
                    super.onFailure(code, procode, errorMsg);
                    if (activity != null && !activity.isFinishing() && recycler != null) {
                        testNetBean.title = getString(R.string.msg_net_test_failed);
                        // msgList holds the network type line, followed by the failure line with
                        // the error text appended.
                        testNetBean.msgList = appendLine(netTypeMsg, getString(R.string.msg_request_baidu_failed) + errorMsg);
                        testNetBean.err = errorMsg;
                        testNetBean.isSuccess = false;
                        adapter.addLastItem(testNetBean);
                        // A failed probe still continues the chain; the API test runs either way.
                        testHttpsComicInfo();
                    }

                }

                @Override
                public void onResponse(Object response) {
                    super.onResponse(response);
                    if (activity != null && !activity.isFinishing() && recycler != null) {
                        testNetBean.title = getString(R.string.msg_net_test_success);
                        testNetBean.msgList = appendLine(netTypeMsg, getString(R.string.msg_request_baidu_success));
                        testNetBean.isSuccess = true;
                        adapter.addLastItem(testNetBean);
                        testHttpsComicInfo();
                    }
                }


            });
        } else {
            // Offline, the connectivity row is followed by placeholder rows titled as failed API
            // and image tests, six rows in all, and then onComplete runs.
            final TestNetBean testNetBean1 = new TestNetBean();
            testNetBean1.title = getString(R.string.msg_net_test_failed);
            testNetBean1.msgList = netType;
            testNetBean1.isSuccess = false;
            adapter.addLastItem(testNetBean1);

            TestNetBean testNetBean5 = new TestNetBean();
            testNetBean5.title = getString(R.string.msg_https_failed);
            adapter.addLastItem(testNetBean5);


            TestNetBean testNetBean2 = new TestNetBean();
            testNetBean2.title = getString(R.string.msg_http_failed);
            adapter.addLastItem(testNetBean2);

            TestNetBean testNetBean3 = new TestNetBean();
            testNetBean3.title = getString(R.string.msg_https_failed);
            adapter.addLastItem(testNetBean3);


            TestNetBean testNetBean4 = new TestNetBean();
            testNetBean4.title = getString(R.string.msg_http_failed);
            adapter.addLastItem(testNetBean4);

            TestNetBean testNetBean6 = new TestNetBean();
            testNetBean6.title = getString(R.string.msg_img_test_failed);
            adapter.addLastItem(testNetBean6);
            // Only the connectivity row sets isSuccess to false explicitly, and that alone is
            // enough to make onComplete send the report.
            onComplete();
        }

    }

    /**
     * Joins with a newline unless base is empty or null, so the first line gets no leading break:
     * base "" with line "a" gives "a", while base "a" with line "b" gives "a", a newline, then
     * "b".
     */
    private String appendLine(String base, String line) {
        if (TextUtils.isEmpty(base)) {
            return line;
        }
        return base + '\n' + line;
    }

    /**
     * Builds the first row from device facts. Each line is added only when its value is non-empty,
     * except the screen size, which is always present.
     */
    private void addPhoneInfo() {
        TestNetBean testNetBean = new TestNetBean();
        String phoneInfoStr = "";
        testNetBean.title = getString(R.string.msg_get_phone_info_success);
        testNetBean.isSuccess = true;

        phoneBrand = ToastHelper.getInstance().getPhoneBrand();
        osVersion = ToastHelper.getInstance().getOsVersion();
        phoneModel = ToastHelper.getInstance().getPhoneModel();
        String operatorName = "";
        // Any throwable from the operator lookup is printed and leaves the name empty, so that
        // line is simply left out.
        try {
            operatorName = ToastHelper.getInstance().getOperatorName();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(phoneBrand)) {
            phoneInfoStr = appendLine(phoneInfoStr, getString(R.string.msg_phone_band) + phoneBrand);
        }
        if (!TextUtils.isEmpty(phoneModel)) {
            phoneInfoStr = appendLine(phoneInfoStr, getString(R.string.msg_phone_name) + phoneModel);
        }
        if (!TextUtils.isEmpty(operatorName)) {
            phoneInfoStr = appendLine(phoneInfoStr, getString(R.string.msg_net_company) + operatorName);
        }
        if (!TextUtils.isEmpty(osVersion)) {
            phoneInfoStr = appendLine(phoneInfoStr, getString(R.string.msg_android_version) + osVersion);
        }

        // Width by height in pixels from the current display metrics, for example 1080x2340.
        String screenResolution = getResources().getDisplayMetrics().widthPixels + "x" + getResources().getDisplayMetrics().heightPixels;
        phoneInfoStr = appendLine(phoneInfoStr, getString(R.string.msg_screen_ratio) + screenResolution);
        testNetBean.msgList = phoneInfoStr;
        adapter.addLastItem(testNetBean);

    }

    /**
     * Once the test is done, copies the rows as JSON to the clipboard; before that it only shows a
     * waiting toast.
     */
    @OnClick(R.id.btn_copy)
    public void click(View v) {
        if (v.getId() == R.id.btn_copy) {
            if (testDone) {
                List<TestNetBean> copyList = new ArrayList<>(adapter.getList());
                if (copyList != null) {
                    String message = JSON.toJSONString(copyList);
                    ClipboardManager cmb = (ClipboardManager) activity.getSystemService(CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cmb.setPrimaryClip(ClipData.newPlainText("text", message));
                    ToastHelper.getInstance().showToast(R.string.msg_copy_success);
                }
            } else {
                ToastHelper.getInstance().showToast(R.string.msg_waiting_for_test);
            }

        }
    }

    /**
     * Status bar styling runs once the window is attached; the last flag is the inverse of
     * isStyleSecond().
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        final int startColor = ContextCompat.getColor(this, R.color.transparent);
        final int endColor = ContextCompat.getColor(this, R.color.colorBlackAlpha_85);
        StatusBarUtils.applyStatusBarColor(this, startColor, endColor);
        StatusBarUtils.setStatusBarFlags(this, true, !DataSourceManager.getInstance().isStyleSecond());
    }

    /**
     * Requests the image list for the comic's last chapter and tests the first image of the last
     * content entry. Any gap in the data ends the test: missing comic info or chapters completes
     * at once, an empty image list adds a failed row and then completes, and a missing image URL
     * completes inside fetchChapterImage.
     */
    private void testChapterImage() {
        if (comicBean != null && comicBean.comic_chapter != null && !comicBean.comic_chapter.isEmpty() && comicBean.comic_chapter.get(0) != null) {
            // Only this one chapter is requested, wrapped as a single-item list.
            final ChapterListItemBean chapterListItemBean = comicBean.comic_chapter.get(comicBean.comic_chapter.size() - 1);
            comicChapterHelper.requestChapterImages(comicBean, Collections.singletonList(chapterListItemBean), new ResultCallback<ChapterImageResponse>() {
                @Override
                public void onSuccess(ChapterImageResponse baseResponse) {
                    if (baseResponse != null && !CollectionUtils.isListEmpty(baseResponse.chapter_content_list)) {
                        ChapterImageResponse.ChapterImage last = baseResponse.chapter_content_list.getLast();
                        String url = "";
                        // An entry with no chapter_image_v2 leaves url empty, and
                        // fetchChapterImage treats an empty url as the end of the test.
                        if (last != null && !CollectionUtils.isListEmpty(last.chapter_image_v2)) {
                            url = last.chapter_image_v2.get(0);
                        }

                        fetchChapterImage(chapterListItemBean, url);

                    } else {
                        TestNetBean testNetBean = new TestNetBean();
                        testNetBean.title = getString(R.string.msg_test_img_failed, "图片服务器失效");
                        testNetBean.msg = "";
                        testNetBean.msgList = "";
                        adapter.addLastItem(testNetBean);
                        onComplete();

                    }


                }

                @Override
                public void onFail(Throwable e) {
                    TestNetBean testNetBean = new TestNetBean();
                    // A throwable with a null message shows as the text "null" in the title, and a
                    // null throwable gives an empty host text; err always holds String.valueOf of
                    // the throwable.
                    testNetBean.title = getString(R.string.msg_test_img_failed, String.valueOf(e != null ? e.getMessage() : ""));
                    testNetBean.err = String.valueOf(e);
                    testNetBean.isSuccess = false;
                    adapter.addLastItem(testNetBean);
                    onComplete();
                }
            });
        } else {
            onComplete();
        }


    }

    /**
     * Lists each download directory with its path, writability and free space, three lines per
     * directory. The row is marked successful whatever the writability, and an empty directory
     * list gives an empty msgList.
     */
    private TestNetBean testSdCard() {
        TestNetBean testNetBean = new TestNetBean();
        testNetBean.title = getString(R.string.msg_sd_test_success);
        testNetBean.isSuccess = true;
        List<SDCardChooseBean> downloadDirList = StorageCacheUtils.refreshDownloadDirList(activity);
        String path = "";
        for (SDCardChooseBean sdCardChooseBean : downloadDirList) {
            path = appendLine(path, (getString(R.string.msg_path) + sdCardChooseBean.path));
            path = appendLine(path, (getString(R.string.msg_read_write) + (sdCardChooseBean.isCanWrite ? getString(R.string.msg_success) : getString(R.string.msg_failed))));
            path = appendLine(path, (getString(R.string.msg_left) + ":" + sdCardChooseBean.sizeStr));
        }
        testNetBean.msgList = path;
        return testNetBean;
    }

    /**
     * Entry point handed to the thread pool in initParams; it only delegates to testSdCard.
     */
    private TestNetBean runSdCardCheck() {
        return testSdCard();
    }

    private void testHttpComicInfo() {
        CanOkHttp.getInstance().add("comic_id", "200000").
                add("refreshTime", DateHelper.getInstance().getEpochMinutes()).
                url(ApiUrls.buildSecureUrl("api/v1/comics/getcomicinfo_body")).setTag(activity).setCacheType(0).get().setCallBack(new CanSimpleCallBack() {


            @Override
            public void onFailure(int code, int procode, String errorMsg) {
                super.onFailure(code, procode, errorMsg);
                if (activity != null && !activity.isFinishing() && recycler != null) {

                    TestNetBean testNetBean = new TestNetBean();
                    testNetBean.title = getString(R.string.msg_http_failed);
                    testNetBean.msgList = errorMsg;
                    testNetBean.err = errorMsg;
                    testNetBean.msg = "code:" + procode;
                    adapter.addLastItem(testNetBean);

                    testHttpsComicInfo();

                }
            }

            @Override
            public void onResponse(Object response) {
                super.onResponse(response);

                if (activity != null && !activity.isFinishing() && recycler != null) {

                    TestNetBean testNetBean = new TestNetBean();


                    testNetBean.title = getString(R.string.msg_http_success);
                    testNetBean.isSuccess = true;
                    String responseMsg = "";

                    responseMsg = appendLine(responseMsg, getString(R.string.msg_get_data_success));

                    ComicBean comicBean = null;
                    try {
                        comicBean = JSON.parseObject(response.toString(), ComicBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        testNetBean.err = e.getMessage();
                        if (response != null) {
                            testNetBean.msg = response.toString();

                        }
                    }
                    if (comicBean != null) {
                        TestNetActivity.this.comicBean = comicBean;
                        responseMsg = appendLine(responseMsg, getString(R.string.msg_parse_json_success));
                    } else {
                        responseMsg = appendLine(responseMsg, getString(R.string.msg_parse_json_failed));
                        testNetBean.isSuccess = false;
                    }
                    testNetBean.msgList = responseMsg;
                    adapter.addLastItem(testNetBean);

                    testHttpsComicInfo();

                }


            }
        });
    }

    /**
     * Requests comic info for a fixed comic id with the current refreshTime and parses the body
     * into a ComicBean. Success stores the bean in the field for testChapterImage, while a
     * transport or parse failure adds a failed row instead. Both outcomes go on to
     * testChapterImage, which completes at once if no bean was stored.
     */
    private void testHttpsComicInfo() {

        CanOkHttp.getInstance().
                add("comic_id", "200000").
                add("refreshTime", DateHelper.getInstance().getEpochMinutes()).
                url(ApiUrls.buildSecureUrl("api/v1/comics/getcomicinfo_body")).setTag(activity).get().setCacheType(0).
                setCallBack(new CanSimpleCallBack() {

                    @Override
                    public void onFailure(int code, int procode, String errorMsg) {
                        super.onFailure(code, procode, errorMsg);
                        if (activity != null && !activity.isFinishing() && recycler != null) {
                            TestNetBean testNetBean = new TestNetBean();

                            testNetBean.title = getString(R.string.msg_https_failed);
                            testNetBean.msgList = errorMsg;
                            testNetBean.err = errorMsg;
                            testNetBean.msg = "code:" + procode;
                            adapter.addLastItem(testNetBean);
                            testChapterImage();
                        }

                    }

                    @Override
                    public void onResponse(Object response) {
                        super.onResponse(response);
                        if (activity != null && !activity.isFinishing() && recycler != null) {
                            TestNetBean testNetBean = new TestNetBean();


                            testNetBean.title = getString(R.string.msg_https_success);
                            testNetBean.isSuccess = true;
                            String responseMsg = "";

                            responseMsg = appendLine(responseMsg, getString(R.string.msg_get_data_success));

                            // This local shadows the field, hence the qualified assignment below.
                            // A parse exception keeps it null and marks the row failed, with the
                            // raw body in msg.
                            ComicBean comicBean = null;
                            try {
                                // The response is parsed through its toString(), so a null
                                // response throws here and is caught as a parse failure, leaving
                                // msg unset.
                                comicBean = JSON.parseObject(response.toString(), ComicBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                                testNetBean.err = e.getMessage();
                                if (response != null) {
                                    testNetBean.msg = response.toString();
                                }
                            }
                            if (comicBean != null) {
                                TestNetActivity.this.comicBean = comicBean;
                                responseMsg = appendLine(responseMsg, getString(R.string.msg_parse_json_success));
                            } else {
                                responseMsg = appendLine(responseMsg, getString(R.string.msg_parse_json_failed));

                                testNetBean.isSuccess = false;
                            }
                            testNetBean.msgList = responseMsg;
                            adapter.addLastItem(testNetBean);
                            testChapterImage();
                        }


                    }
                });

    }

    /**
     * Posts the JSON report and the contact to a fixed feedback endpoint, along with line IP and
     * refer values read from preferences, the device info as User-Agent, and the screen size.
     * Results are ignored, because both callbacks are empty.
     */
    private void sendFeedback(String phoneNumber, String message) {
        String lineIp = "";
        String refer = "";
        // Both locals start empty, so these checks always read the preferences; refer then falls
        // back to a default constant when the stored value is empty too.
        if (TextUtils.isEmpty(lineIp)) {
            lineIp = PreferenceUtils.getString("LINE_IP", "", activity);
        }

        if (TextUtils.isEmpty(refer)) {
            refer = PreferenceUtils.getString("REFER", "", activity);
        }


        if (TextUtils.isEmpty(refer)) {
            refer = AppConstants.DEFAULT_FEEDBACK_REFER;
        }

        LogUtils.log(phoneNumber);

        CanOkHttp.getInstance().addHeader("Content-Type", "application/json").addHeader("User-Agent", ComicUtils.buildDeviceInfo()).add("lineip", lineIp).add("refer", refer).add("usermessage", message).add("contact", phoneNumber).add("screen", getResources().getDisplayMetrics().widthPixels + "x" + getResources().getDisplayMetrics().heightPixels).setCacheType(0).setTag(activity).url("http://feedback.example:6117/send.asp").post().setCallBack(new CanSimpleCallBack() {

            @Override
            public void onFailure(int code, int procode, String errorMsg) {
            }

            @Override
            public void onResponse(Object response) {
            }
        });
    }

    /**
     * Ends the test by setting testDone and showing the completion hint. If any row failed, it
     * sends the rows as JSON feedback: a stored contact is used directly, and without one a dialog
     * asks for it, saves it under CONTACT_MAIL, then sends. A run with no failed row sends
     * nothing.
     */
    private void onComplete() {
        testDone = true;
        tvHint.setText(R.string.msg_net_test_complete);
        if (adapter != null) {
            List<TestNetBean> copyList = new ArrayList<>(adapter.getList());
            if (copyList != null) {

                // Added to the copy only, so the visible list is unchanged but the report carries
                // the load error; because it is marked failed, it alone makes needSend true.
                if (!TextUtils.isEmpty(loadErrorMessage)) {
                    TestNetBean testNetBean = new TestNetBean();
                    testNetBean.msg = loadErrorMessage;
                    testNetBean.isSuccess = false;
                    copyList.add(testNetBean);
                }
                final String message = JSON.toJSONString(copyList);
                boolean needSend = false;
                try {
                    if (!copyList.isEmpty()) {
                        // Stops at the first non-null row whose isSuccess is false; null rows are
                        // skipped.
                        for (TestNetBean testNetBean : copyList) {
                            if (testNetBean != null && !testNetBean.isSuccess) {
                                needSend = true;
                                break;
                            }

                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                if (needSend) {
                    final String phoneNumber = PreferenceUtils.getString("CONTACT_MAIL", "", activity);
                    if (TextUtils.isEmpty(phoneNumber)) {
                        // The dialog appears only on a live screen; otherwise no contact is
                        // collected and nothing is sent.
                        if (activity != null && !activity.isFinishing()) {
                            new InputContactDialog(activity).setOnSureListener((dialog, data) -> {
                                PreferenceUtils.putString("CONTACT_MAIL", data, activity);
                                sendFeedback(data, message);
                                dialog.dismiss();
                            }).show();
                        }

                    } else {
                        sendFeedback(phoneNumber, message);
                    }
                }
            }
        }


    }

    /**
     * Shared buffer for buildResponseReport. The two append helpers write into it, so each report
     * must be built from start to finish before another begins.
     */
    String reportText = "";

    private void appendSection(String section) {
        // Writes a header line: the section Overview gives ----Overview---- followed by a newline.
        reportText += "----" + section + "----\n";
    }

    public void appendKeyValue(String key, String value) {
        // Writes one line as key, space, colon, space, value, for example Code : 200.
        reportText += key + " : " + value + "\n";
    }

    /**
     * 生成网络检测报告
     */
    final String buildResponseReport(TestNetBean bean, Response response) {
        // Formats a plain-text report for one response: an overview with method, status code,
        // elapsed time and body size, then the request headers, then the response headers except
        // Cookie. It resets the shared buffer first and also stores the request URL in
        // bean.picUrl.
        reportText = "";
        Request request = response.request();

        Headers requestHeads = request.headers();
        Headers responseHeads = response.headers();
        appendSection("Overview");
        bean.picUrl = response.request().url().toString();
        appendKeyValue("Method", request.method());
        appendKeyValue("Code", "" + response.code());
        // Time between the request being sent and the response being received, as OkHttp records
        // them; sent at 1000 and received at 1250 gives 250ms.
        appendKeyValue("TotalTime", response.receivedResponseAtMillis() - response.sentRequestAtMillis() + "ms");
        // OkHttp reports contentLength as -1 when the length is unknown, and that value is passed
        // to formatSize unchanged.
        appendKeyValue("Size", FileSizeHelper.getInstance().formatSize(response.body().contentLength()));


        // 拼接请求头
        if (requestHeads != null && requestHeads.size() > 0) {
            appendSection("Request Header");
            // For a header repeated under one name, only the last value is written, because
            // Headers.get returns the last one.
            for (String key : requestHeads.names()) {
                appendKeyValue(key, requestHeads.get(key));
            }

        }
        if (responseHeads != null && responseHeads.size() > 0) {
            appendSection("Response Header");
            for (String key : responseHeads.names()) {
                // The match is exact and case-sensitive, so only a header named exactly Cookie is
                // skipped.
                if ("Cookie".equals(key)) {
                    continue;
                }
                appendKeyValue(key, responseHeads.get(key));
            }
        }
        return reportText;
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Returns just the host, without scheme, port or path. A string that cannot be parsed as a
     * URL, such as an empty one, comes back unchanged.
     */
    final String extractHost(String url) {
        try {
            URL url1 = new URL(url);
            LogUtils.log(url1.getHost());
            return url1.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return url;
        }
    }

    /**
     * One round of the image retry loop. It counts the call, traces DNS for the host, adds the
     * trace log as a row, then fetches the image again from fallbackUrl, whose callback calls back
     * here. The fourth call completes the test instead, so an image URL is fetched up to four
     * times in total.
     */
    final void traceDnsRetry(String host, ChapterListItemBean chapter, String fallbackUrl) {
        retryCount++;
        if (retryCount > 3) {
            onComplete();
            return;
        }
        PingDNSUtils.trace(activity, host, new LDNetDiagnoListener() {

            // Progress lines are ignored; only the final log is shown.
            @Override
            public void OnNetDiagnoUpdated(String log) {
            }

            @Override
            public void OnNetDiagnoFinished(boolean isSuccess, String log) {
                // If the screen has closed, the loop stops here without calling onComplete.
                if (activity != null && !activity.isFinishing() && recycler != null) {
                    TestNetBean bean = new TestNetBean();
                    bean.title = getString(R.string.msg_dns, host);
                    bean.msgList = log;
                    bean.isSuccess = isSuccess;
                    adapter.addLastItem(bean);
                    fetchChapterImage(chapter, fallbackUrl);
                }
            }

        });
    }

    /**
     * Starts the image request on the OkHttp client taken from CanOkHttp after setOpenLog(false),
     * sending the Referer and the channel name as User-Agent. The same url goes to the callback as
     * both url and fallback, so each retry fetches it again. An empty url ends the test
     * immediately.
     */
    private void fetchChapterImage(ChapterListItemBean chapterListItemBean, String url) {
        if (!TextUtils.isEmpty(url)) {
            if (readBean != null) {
                // When provided, the source URL replaces the default Referer and stays in the
                // field for later retries.
                refererUrl = readBean.getSourceUrl();
            }
            CanOkHttp.getInstance().setOpenLog(false).getHttpClient().newCall(
                    new Request.Builder()
                            .addHeader("Referer", refererUrl)
                            .addHeader("User-Agent", App.getInstance().getChannelName())
                            .url(url)
                            .get()
                            .build()).enqueue(new ImageRequestCallback(this, url, chapterListItemBean, url));

        } else {
            onComplete();
        }
    }

}
