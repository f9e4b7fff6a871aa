package com.welbeno.welsara.cartoon_video.ui.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.cartoon_video.CartoonVideoReporter;
import com.welbeno.welsara.cartoon_video.bean.ComicCartoonVideoInfo;
import com.welbeno.welsara.cartoon_video.ui.player.PlayerViewCallback;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.cytatro.utils.CollectionUtils;

import java.util.List;

import app.click.ClickCallback;
import app.click.DebouncedClickListener;

public class ComicCartoonDetailInfoView extends FrameLayout {

    /**
     * Line limit for the collapsed description, also the threshold compared against the measured
     * line count.
     */
    private static final int MAX_COLLAPSED_LINES = 3;

    TextView cartoonNameView;
    TextView tagInfoView;
    TextView playNumView;
    TextView descriptionView;
    TextView copyrightView;
    ImageView expandIcon;
    View dividerView;
    View descriptionContainer;
    LinearLayout collectRoot;
    ImageView collectStatusIcon;
    TextView collectHintView;
    private ComicCartoonVideoInfo videoInfo;

    private PlayerViewCallback videoPlayerCallback;

    private String screenName;

    public ComicCartoonDetailInfoView(Context context) {
        this(context, null);
    }

    public ComicCartoonDetailInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Field initializers run right after super(), so clickListener already exists when bindViews
     * attaches it.
     */
    public ComicCartoonDetailInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.widget_comic_cartoon_detail_view, this);
        bindViews();
    }

    /**
     * The tag must always hold a Boolean, since toggleDescription unboxes it without a null check.
     */
    private void collapseDescription() {
        descriptionView.setMaxLines(MAX_COLLAPSED_LINES);
        expandIcon.setTag(false);
        expandIcon.setImageResource(R.mipmap.icon_arrow_down);
    }

    private void expandDescription() {
        descriptionView.setMaxLines(Integer.MAX_VALUE);
        expandIcon.setTag(true);
        expandIcon.setImageResource(R.mipmap.icon_arrow_up);
    }

    private void bindViews() {
        cartoonNameView = findViewById(R.id.tv_cartoon_name);
        tagInfoView = findViewById(R.id.tv_tag_info);
        playNumView = findViewById(R.id.tv_play_num);
        descriptionView = findViewById(R.id.tv_des);
        expandIcon = findViewById(R.id.iv_expand_des);
        dividerView = findViewById(R.id.v_divider_1);
        collectRoot = findViewById(R.id.ll_collect_root);
        collectStatusIcon = findViewById(R.id.iv_collect_status);
        collectHintView = findViewById(R.id.tv_collect_hint);
        descriptionContainer = findViewById(R.id.rl_des);
        copyrightView = findViewById(R.id.tv_copyright_type);

        expandIcon.setOnClickListener(clickListener);
        descriptionView.setOnClickListener(clickListener);
        collectRoot.setOnClickListener(clickListener);

        // 默认收起，最多显示3行
        collapseDescription();
    }

    /**
     * Shared by the expand icon, the description text and the collect row; the view id picks the
     * action.
     */
    private final DebouncedClickListener clickListener = new DebouncedClickListener(new ClickCallback() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.iv_expand_des == id
                    || R.id.tv_des == id) {
                toggleDescription();
                trackDescriptionClick();
            } else if (R.id.ll_collect_root == id) {
                // videoPlayerCallback must be set before a collect tap. This branch calls the
                // player callback and reports the click; it does not change the collect state
                // shown here.
                pauseVideoPlayer();
                trackCollectClick();
            }
        }
    });

    private void toggleDescription() {
        // A tag of true means expanded, so this tap collapses the text to three lines.
        if ((boolean) expandIcon.getTag()) {
            collapseDescription();
        } else {
            expandDescription();
        }
    }

    private void trackCollectClick() {
        String label_1 = ResourceUtils.getString(R.string.txt_collect);
        String label_2 = ResourceUtils.getString(R.string.txt_collect);
        CartoonVideoReporter.reportEpisodeButtonClick(videoInfo, videoInfo.getLastSelectEpisodeItem(), screenName, label_1, label_2);
    }

    private void trackDescriptionClick() {
        String label_1 = ResourceUtils.getString(R.string.expandable_tag2);
        String label_2 = ResourceUtils.getString(R.string.desc);
        CartoonVideoReporter.reportEpisodeButtonClick(videoInfo, videoInfo.getLastSelectEpisodeItem(), screenName, label_1, label_2);
    }

    private void pauseVideoPlayer() {
        videoPlayerCallback.onPlayStart();
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setVideoPlayerCallback(PlayerViewCallback videoPlayerCallback) {
        this.videoPlayerCallback = videoPlayerCallback;
    }

    /**
     * A null argument is ignored, leaving the previous content and visibility in place.
     */
    public void bindVideoInfo(ComicCartoonVideoInfo videoInfo) {
        if (null == videoInfo) {
            return;
        }
        setVisibility(View.VISIBLE);
        this.videoInfo = videoInfo;
        bindName();
        bindPlayInfo();
        bindDescription();
        updateCollectStatus();
    }

    private void updateCollectStatus() {
        // Icon and label switch together.
        if (videoInfo.isCartoonCollect()) {
            collectStatusIcon.setImageResource(R.mipmap.ic_collected_detail);
            collectHintView.setText(R.string.msg_collected);
        } else {
            collectStatusIcon.setImageResource(R.mipmap.ic_collect_detail);
            collectHintView.setText(R.string.txt_collect);
        }
    }

    private void bindDescription() {
        final String description = videoInfo.getCartoonDescription();
        // Every bind starts collapsed, which resets any expansion left from the previous video.
        // The length checks below then set the lines shown.
        collapseDescription();
        // Empty text hides the section. Under 65 characters shows everything with no toggle. Over
        // 82 clamps to three lines with the icon. From 65 to 82, the outcome is decided later by
        // counting lines.
        int length = description.length();
        if (length == 0) {
            descriptionContainer.setVisibility(View.GONE);
        } else {
            descriptionContainer.setVisibility(View.VISIBLE);
            if (length < 65) {
                // Short text has its click listener removed, so tapping it does nothing.
                descriptionView.setMaxLines(Integer.MAX_VALUE);
                descriptionView.setOnClickListener(null);
                expandIcon.setVisibility(View.GONE);
            } else if (length > 82) {
                descriptionView.setMaxLines(MAX_COLLAPSED_LINES);
                descriptionView.setOnClickListener(clickListener);
                expandIcon.setVisibility(View.VISIBLE);
            } else {
                // Starts unclamped so the posted check can read the full line count. Text wrapping
                // to 4 lines is then clamped to 3 and gets the icon; 3 lines or fewer loses its
                // click listener.
                descriptionView.setMaxLines(Integer.MAX_VALUE);
                descriptionView.setOnClickListener(clickListener);
                expandIcon.setVisibility(View.GONE);
                // post runs the check later on the UI thread, after setText below has put the new
                // text in place.
                descriptionView.post(new Runnable() {
                    @Override
                    public void run() {
                        int lineCount = descriptionView.getLineCount();
                        if (lineCount <= MAX_COLLAPSED_LINES) {
                            descriptionView.setOnClickListener(null);
                            expandIcon.setVisibility(View.GONE);
                        } else {
                            descriptionView.setMaxLines(MAX_COLLAPSED_LINES);
                            expandIcon.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }
        // Set last, after the line limits and listeners for this text are in place.
        descriptionView.setText(description);
    }

    private void bindPlayInfo() {
        String strPlayNum = ComicUtils.formatNumber(videoInfo.getPlayNumCount(), true);
        playNumView.setText(String.format(ResourceUtils.getString(R.string.hint_comic_cartoon_play_num), strPlayNum));
        List<String> cartoonTypeTag = videoInfo.getCartoonTypeTag();
        // With no tags, the tag text is hidden and cleared, and its divider is hidden too.
        if (CollectionUtils.isEmpty(cartoonTypeTag)) {
            dividerView.setVisibility(GONE);
            tagInfoView.setVisibility(GONE);
            tagInfoView.setText("");
        } else {
            dividerView.setVisibility(VISIBLE);
            tagInfoView.setVisibility(VISIBLE);
            tagInfoView.setText(CollectionUtils.join(cartoonTypeTag, "·"));
        }

        copyrightView.setVisibility(GONE);
        if (!TextUtils.isEmpty(videoInfo.getCopyright_type_text())) {
            copyrightView.setVisibility(VISIBLE);
            copyrightView.setText(videoInfo.getCopyright_type_text());
        }
    }

    private void bindName() {
        String name = videoInfo.getCartoonName();
        cartoonNameView.setText(name);
    }
}
