/*
 * Shows the result page for a free read obtained by sharing. It reads a ShareGetBean from the
 * launching intent under the key "intent_bean" and fills the book name, chapter, formatted date
 * and cover from it. About 100 ms later it opens the reader for that comic. startActivity is the
 * entry point that packs the bean, and initParams binds the views before any of them are touched.
 * When the extra is absent, every display and reader step is skipped.
 */
package com.welbeno.welsara.icartoon.ui.freereading;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;
import com.welbeno.welsara.icartoon.common.logic.ComicNavigator;
import com.welbeno.welsara.icartoon.helper.DateHelper;
import com.welbeno.welsara.icartoon.model.ShareGetBean;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Date;

/**
 * <p>Description  : 分享获取免费阅读的结果页面。 </p>
 */
public class FreeReadingShareGetActivity extends SwipeBackActivity {

    @BindView(R.id.view_bg)
    View mViewBg;
    @BindView(R.id.sdv_book_cover)
    SimpleDraweeView mSdvBookCover;
    @BindView(R.id.iv_get_status)
    ImageView mIvGetStatus;
    @BindView(R.id.tv_get_source)
    TextView mTvGetSource;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.ll_dotted_line)
    LinearLayout mLlDottedLine;
    @BindView(R.id.tv_book_name)
    TextView mTvBookName;
    @BindView(R.id.tv_book_chapter)
    TextView mTvBookChapter;
    @BindView(R.id.rl_root_view)
    RelativeLayout mRlRootView;
    // Activity intent extra
    private ShareGetBean shareBean;


    private void showBookInfo() {
        mTvBookName.setText(shareBean.comic_name);
        mTvBookChapter.setText(shareBean.chapter_name);
        // shareBean.time goes straight into a Date, so it is read as milliseconds since the epoch;
        // the formatted text then fills the free_read_share_get_date string.
        String date = DateHelper.getInstance().formatDateTime(new Date(shareBean.time));
        mTvDate.setText(getString(R.string.free_read_share_get_date, date));
        // The cover request is built from the comic id together with the bean's cover info, and
        // load() starts it at once.
        ComicCoverHelper.createRequestForViewWithInfo(mSdvBookCover,
                shareBean.comic_id, shareBean.getComicCoverABInfoBean()).load();
    }


    /**
     * 开启页面
     *
     * @param activity     activity
     * @param shareGetBean 页面Intent数据 {@link ShareGetBean}
     */
    public static void startActivity(Activity activity, ShareGetBean shareGetBean) {
        Intent intent = new Intent(activity, FreeReadingShareGetActivity.class);
        // This key must match the one read in initParams; the bean travels as a Serializable
        // extra.
        intent.putExtra("intent_bean", shareGetBean);
        ChannelUtils.startActivity(null, activity, intent);
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        setContentView(R.layout.activity_free_read_share_get);
        // Binding has to follow setContentView, because the views are looked up in the layout that
        // was just set.
        ButterKnife.bind(this);
        if (getIntent().hasExtra("intent_bean")) {
            shareBean = (ShareGetBean) getIntent().getSerializableExtra("intent_bean");
        }
        if (shareBean != null) {
            showBookInfo();
            // Posting on the root view runs the reader launch 100 ms later, after initParams has
            // returned, rather than during initialisation.
            mRlRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reportFreeReading();
                }
            }, 100);
        }
    }

    private void reportFreeReading() {
        ComicNavigator.startReadById(activity, shareBean.comic_id);
    }
}
