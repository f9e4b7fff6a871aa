/*
 * Hosts the comic detail screen. start builds the launching intent, and bindListeners reads the
 * comic id, title and other extras, creates a video player, and adds a ComicDetailFragment under a
 * tag made from this activity's hashCode. The same tag lets onActivityResult pass results to that
 * fragment. onDestroy clears the player and CurrentVideoManager, and the activity finishes at once
 * when the intent has no comic id.
 */
package com.welbeno.welsara.newdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.FragmentTransactionUtils;
import com.welbeno.welsara.video.bean.IsamAliVideoPlayer;
import com.welbeno.welsara.video.utils.CurrentVideoManager;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.cytatro.utils.statusbar.StatusBarUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ComicDetailActivity extends SwipeBackActivity implements ScreenAutoTracker {

    private String comicId;
    private String comicTitle;
    private String callbackParam;
    private IsamAliVideoPlayer videoPlayer;

    /**
     * 漫画详情页
     */
    public static void start(Context context, String id, String name) {
        // With FLAG_ACTIVITY_CLEAR_TOP, if this activity is already in the task, the activities
        // above it are closed rather than a copy being stacked on top.
        Intent intent = new Intent(context, ComicDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("intent_id", id);
        intent.putExtra("intent_title", name);
        ChannelUtils.startActivity(context, intent);
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cid", comicId);
            jsonObject.put("cName", comicTitle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the detail fragment found by the tag used when it was added; if
        // no such fragment exists, the result goes no further than super.
        if (getSupportFragmentManager() != null) {
            String tag = getFragmentTag();
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent),
                ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setStatusBarFlags(this, true, false);
    }

    @Override
    protected void onDestroy() {
        // the player is only created when the intent carries a comic id
        if (videoPlayer != null) {
            videoPlayer.clear();
        }
        super.onDestroy();
        // Clears the shared current-video state even when no player was created.
        CurrentVideoManager.clear();
    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {
        Intent i = getIntent();
        if (i != null && i.hasExtra("intent_id")) {
            comicId = i.getStringExtra("intent_id");
            comicTitle = i.getStringExtra("intent_title");
            callbackParam = i.getStringExtra("callback");
            // other1 and other are passed to the fragment unchanged.
            Boolean other1 = i.getBooleanExtra("intent_other_1", false);
            String other = i.getStringExtra("intent_other");
            // backPressEnabled is a field of the base activity; it stays false unless the intent
            // sets intent_goto.
            backPressEnabled = i.getBooleanExtra("intent_goto", false);
            videoPlayer = new IsamAliVideoPlayer(this);
            // A screen rebuilt from saved state drops the restored detail at once, before it builds
            // its view and observers, and adds a new one with this activity's player and tag.
            Fragment restored = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (savedInstanceState != null && restored != null) {
                getSupportFragmentManager().beginTransaction().remove(restored).commitNow();
            }
            FragmentTransactionUtils.addFragmentWithTag(this, R.id.fragment_container, ComicDetailFragment.getInstance(comicId, comicTitle, videoPlayer, other1, other, callbackParam), null,
                    getFragmentTag());
        } else {
            // Without a comic id there is nothing to show, so the activity closes.
            finish();
        }
    }

    private String getFragmentTag() {
        // Built from this instance's hashCode, for example comic_detail:12345678, so a recreated
        // activity gets a new tag that a restored fragment does not carry.
        return String.format("comic_detail:%s", this.hashCode());
    }

    @Override
    public void initParams(Bundle arg0) {
        setContentView(R.layout.fragment_container);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Passes every touch event straight to the base class.
        return super.dispatchTouchEvent(event);
    }
}
