/*
 * Hosts WallpaperComicMoreListFragment below a toolbar and status-bar strip. start() packs section
 * and module parameters into Intent extras. initParams reads back each extra only when it is
 * present, otherwise keeping the field defaults, then sets the toolbar title and replaces
 * fl_content with a fragment built from the same values. Through ScreenAutoTracker it gives the
 * analytics SDK a section id, toolbar title and screen name, and once attached to a window it sets
 * the status bar color and flags.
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
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.cytatro.utils.statusbar.StatusBarUtils;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperHDMoreActivity extends BaseActivity implements ScreenAutoTracker {

    /**
     * Stays 0 when the intent has no channel extra.
     */
    private int channelId;
    private String sectionId = "1";
    private String pageSource;
    private String templateId;
    private String moduleId;
    private int positionOfAdapter;
    private int sectionDisplayType = 7;
    private int sectionOrder = -1;
    private int modulePosition = -1;
    @BindView(R.id.view_status_bar)
    View mStatusBar;
    @BindView(R.id.my_tool_bar)
    MyToolBar myToolBar;
    @BindView(R.id.fl_content)
    FrameLayout flContent;
    @BindView(R.id.header_line)
    View header_line;

    /**
     * The extra keys must match those checked in initParams, which in turn passes the values on to
     * the fragment's argument keys.
     */
    public static void start(Context pContext, String pTitle, String pSectionType, int pSectionDisplayType, String pSectionId, int pChannelId, int pSectionOrder, int pPositionOfAdapter, String pReLayer, String pTemplateId, String pModuleId, int pModulePosition) {
        Intent intent = new Intent(pContext, WallpaperHDMoreActivity.class);
        intent.putExtra("intent_section_id", pSectionId);
        intent.putExtra("intent_title", pTitle);
        intent.putExtra("intent_tab_channel_id", pChannelId);
        intent.putExtra("intent_section_order", pSectionOrder);
        intent.putExtra("intent_section_type", pSectionType);
        intent.putExtra("section_display_type", pSectionDisplayType);
        intent.putExtra("ACTION_POSITION_OF_ADAPTER", pPositionOfAdapter);
        intent.putExtra("intent_key_page_source", pReLayer);
        intent.putExtra("template_id", pTemplateId);
        intent.putExtra("module_id", pModuleId);
        intent.putExtra("module_position", pModulePosition);
        ComicUtils.startActivity(pContext, intent);
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        setContentView(R.layout.ism_activity_fragment);
        // Must follow setContentView so that the bound ids exist in the window; the code below
        // uses the bound views at once.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // Without extras, the fragment receives an empty title and a null section type.
        String title = "";
        String sectionType = null;
        if (intent.hasExtra("intent_tab_channel_id")) {
            // The -1 default only applies when the extra exists but is not an int, since hasExtra
            // guards the read.
            channelId = intent.getIntExtra("intent_tab_channel_id", -1);
        }
        if (intent.hasExtra("intent_section_id")) {
            sectionId = intent.getStringExtra("intent_section_id");
        }
        if (intent.hasExtra("section_display_type")) {
            sectionDisplayType = intent.getIntExtra("section_display_type", 7);
        }
        if (intent.hasExtra("intent_section_order")) {
            sectionOrder = intent.getIntExtra("intent_section_order", sectionOrder);
        }
        if (intent.hasExtra("ACTION_POSITION_OF_ADAPTER")) {
            positionOfAdapter = intent.getIntExtra("ACTION_POSITION_OF_ADAPTER", positionOfAdapter);
        }
        if (intent.hasExtra("intent_key_page_source")) {
            pageSource = intent.getStringExtra("intent_key_page_source");
        }
        if (intent.hasExtra("template_id")) {
            templateId = intent.getStringExtra("template_id");
        }
        if (intent.hasExtra("module_id")) {
            moduleId = intent.getStringExtra("module_id");
        }
        if (intent.hasExtra("module_position")) {
            modulePosition = intent.getIntExtra("module_position", modulePosition);
        }
        if (intent.hasExtra("intent_title")) {
            title = intent.getStringExtra("intent_title");
        }
        if (intent.hasExtra("intent_section_type")) {
            sectionType = intent.getStringExtra("intent_section_type");
        }
        myToolBar.setVisibility(View.VISIBLE);
        myToolBar.setTitle(title);
        setStatusBarStyle(mStatusBar);
        setMyToolBar(myToolBar);
        header_line.setVisibility(View.VISIBLE);
        // Builds the fragment from the values just read, so every field assignment above must
        // happen before this call.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, WallpaperComicMoreListFragment.newInstance(title, sectionType, sectionDisplayType, sectionId, channelId, sectionOrder, positionOfAdapter, pageSource, templateId, moduleId, modulePosition)).commit();
    }

    /**
     * All view setup happens in initParams.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {

    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        try {
            if (myToolBar != null) {
                jsonObject.put("sectionId", sectionId);
                jsonObject.put("sectionName", myToolBar.getTitle());
            }
            jsonObject.put("screen_name", ResourceUtils.getString(R.string.txt_hd_wallpaper));
        } catch (Exception e) {
        }
        return jsonObject;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent), ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        // The flag argument is the inverse of DataSourceManager's isStyleSecond, so the status bar
        // style follows the active data-source style.
        StatusBarUtils.setStatusBarFlags(this, true, !DataSourceManager.getInstance().isStyleSecond());
    }
}
