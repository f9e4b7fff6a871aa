/*
 * Opens a screen that shows the full list for one section. launch packs the section's title, type,
 * display type, id, channel, order, adapter position and page source into an Intent, and
 * initParams reads them back, falling back to the field defaults for any that are absent. After
 * the views are bound and the toolbar title is set, it places either a VideoMoreListFragment or a
 * ComicListFragment into the content container and passes the same values on. It also reports the
 * section id and toolbar title as tracking properties, and recolours the status bar when attached
 * to a window, according to the data source's current style.
 */
package com.welbeno.welsara.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welbeno.welsara.R;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.base.BaseActivity;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class ComicMoreActivity extends BaseActivity implements ScreenAutoTracker {

    @BindView(R.id.view_status_bar)
    View mStatusBar;
    @BindView(R.id.my_tool_bar)
    MyToolBar myToolBar;
    @BindView(R.id.fl_content)
    FrameLayout flContent;
    @BindView(R.id.header_line)
    View header_line;
    /**
     * Used when the Intent carries no section id; this is also the value getTrackProperties
     * reports in that case.
     */
    private String sectionId = "1";
    /**
     * Used when the extra is absent; only the value 224 changes which fragment initParams shows.
     */
    private int displayType = 7;
    /**
     * Stays 0 when the channel extra is missing; the -1 in initParams is only the getIntExtra
     * fallback for a key that is present.
     */
    private int channelId;
    /**
     * Kept at -1 when the extra is absent, because initParams passes this field as its own
     * getIntExtra default.
     */
    private int sectionOrder = -1;
    private int actionPosition;
    private String pageSource;

    /**
     * 入口方法
     */
    public static void launch(Context context, String toolBarTitle, String sectionType, int displayType, String sectionId,
                              int tabChannelId, int sectionOrder, int fromPosition, String pageSource) {
        // The extra keys written here must match the ones initParams checks; a mismatched key
        // silently falls back to the field defaults.
        Intent intent = new Intent(context, ComicMoreActivity.class);
        intent.putExtra("intent_section_id", sectionId);
        intent.putExtra("intent_title", toolBarTitle);
        intent.putExtra("intent_tab_channel_id", tabChannelId);
        intent.putExtra("intent_section_order", sectionOrder);
        intent.putExtra("intent_section_type", sectionType);
        intent.putExtra("section_display_type", displayType);
        intent.putExtra("ACTION_POSITION_OF_ADAPTER", fromPosition);
        intent.putExtra("intent_key_page_source", pageSource);
        ChannelUtils.startActivity(context, intent);
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, because binding looks up the four views
        // in it and throws if any is missing.
        setContentView(R.layout.ism_activity_fragment);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent.hasExtra("intent_tab_channel_id")) {
            channelId = intent.getIntExtra("intent_tab_channel_id", -1);
        }
        if (intent.hasExtra("intent_section_id")) {
            sectionId = intent.getStringExtra("intent_section_id");
        }
        if (intent.hasExtra("section_display_type")) {
            displayType = intent.getIntExtra("section_display_type", 7);
        }
        if (intent.hasExtra("intent_section_order")) {
            sectionOrder = intent.getIntExtra("intent_section_order", sectionOrder);
        }
        if (intent.hasExtra("ACTION_POSITION_OF_ADAPTER")) {
            actionPosition = intent.getIntExtra("ACTION_POSITION_OF_ADAPTER", actionPosition);
        }
        if (intent.hasExtra("intent_key_page_source")) {
            pageSource = intent.getStringExtra("intent_key_page_source");
        }
        // The title is empty rather than null when the extra is absent, so setTitle and the
        // fragment both receive a string.
        String toolbarTitle = "";
        if (intent.hasExtra("intent_title")) {
            toolbarTitle = intent.getStringExtra("intent_title");
        }
        // Stays null when the extra is absent and is passed to the fragment unchanged.
        String sectionType = null;
        if (intent.hasExtra("intent_section_type")) {
            sectionType = intent.getStringExtra("intent_section_type");
        }
        myToolBar.setVisibility(View.VISIBLE);
        myToolBar.setTitle(toolbarTitle);
        setStatusBarStyle(mStatusBar);
        setMyToolBar(myToolBar);
        // display type 224 is the video section
        if (displayType == 224) {
            // replace removes any fragment already in fl_content, so running initParams again
            // swaps the list instead of stacking a second one.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content,
                    VideoMoreListFragment.newInstance(toolbarTitle, sectionType, displayType, sectionId, this.channelId, this.sectionOrder, actionPosition, pageSource)).commit();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content,
                    ComicListFragment.newInstance(toolbarTitle, sectionType, displayType, sectionId, this.channelId,
                            this.sectionOrder, actionPosition, pageSource)).commit();
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {

    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        // Filled only while myToolBar is bound; otherwise an empty object is returned. Any
        // exception from put is caught and logged here, so this body does not throw the declared
        // JSONException.
        JSONObject properties = new JSONObject();
        try {
            if (myToolBar != null) {
                properties.put("sectionId", sectionId);
                properties.put("sectionName", myToolBar.getTitle());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return properties;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The colours are read from resources each time the window attaches. The second flag is
        // the inverse of isStyleSecond, so it follows the app's current style.
        com.cytatro.utils.statusbar.StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent), ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        com.cytatro.utils.statusbar.StatusBarUtils.setStatusBarFlags(this, true, !DataSourceManager.getInstance().isStyleSecond());
    }
}
