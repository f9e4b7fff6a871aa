package com.welbeno.welsara.icartoon.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.App;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.adsdk.AdViewUtils;
import com.welbeno.welsara.icartoon.adsdk.FeedAdCallback;
import com.welbeno.welsara.icartoon.adsdk.FeedAdvHelper;
import com.welbeno.welsara.icartoon.adsdk.business.bean.INativeAd;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.OpenAdvBean;
import com.welbeno.welsara.icartoon.model.SdkTypeBean;
import com.welbeno.welsara.icartoon.ui.OpenAdvPageActivity;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.newdetail.ComicDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own adverts: the image splash that the home starts, for a reader (a comic like those
 * read, skipped from its page), and the own feed place (the most popular comic not yet on the shelf);
 * a tap on either opens its comic.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnAdvertTest extends WithAppServer {

    @Test
    public void readersSplashAdvertisesAComicLikeTheOneRead() throws Exception {
        TestSession.loginByPhone(server, "13900000041");
        // What the reader sends when the user reads a comic.
        post("api/v1/comics/add_user_read", "comic_id=10001&chapter_id=1000101&chapter_name=Chapter+1&uid="
                + UserManager.getInstance().getUid());
        PreferenceUtils.putBoolean("SAVE_HAD_SEEN_USER_AGREEMENT", true, App.getInstance());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<Intent> started = new ArrayList<>();
        TestSession.waitFor(() -> {
            // The adverts fetched at login came before this reading; they are fetched again, and
            // shown as when the app comes back to the front.
            AdvertiseManager.getInstance().fetchAdvertises();
            AdvertiseManager.getInstance().onAdvertisesLoaded();
            Intent next = shadowOf(App.getInstance()).getNextStartedActivity();
            if (next != null && OpenAdvPageActivity.class.getName().equals(next.getComponent().getClassName())) {
                started.add(next);
            }
            return !started.isEmpty();
        });
        OpenAdvBean advert = (OpenAdvBean) started.get(0).getSerializableExtra("intent_bean");
        assertTrue(advert.image_url, advert.image_url.endsWith("cover/10003.png"));
        // The advert fills the window above the app's logo, and its 跳过 closes it.
        OpenAdvPageActivity page = Robolectric.buildActivity(OpenAdvPageActivity.class, started.get(0)).setup().get();
        TestSession.waitOnClock(() -> page.findViewById(R.id.ll_skip).isShown());
        assertEquals(page.getWindow().getDecorView().getWidth(), page.findViewById(R.id.image).getWidth());
        TestSession.tapText(page.getWindow().getDecorView(), "跳过");
        assertTrue(page.isFinishing());
        // Shown again, a tap on the advert opens its comic by the app's own link.
        OpenAdvPageActivity again = Robolectric.buildActivity(OpenAdvPageActivity.class, started.get(0)).setup().get();
        TestSession.waitOnClock(() -> again.findViewById(R.id.ll_skip).isShown());
        assertTrue(TestSession.onScreen(again.findViewById(R.id.image)));
        again.findViewById(R.id.image).performClick();
        assertEquals("10003", AccountScreens.started(ComicDetailActivity.class).getStringExtra("intent_id"));
    }

    @Test
    public void feedAdvertIsTheMostPopularComicNotOnTheShelf() throws Exception {
        TestSession.loginByPhone(server, "13900000042");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("Sky Harbor", feedAdvert(activity).getTitle());
        post("api/v1/comics/set_user_collect", "comic_id=10001&action=add&uid=" + UserManager.getInstance().getUid());
        INativeAd ad = feedAdvert(activity);
        assertEquals("Dragon Ledger", ad.getTitle());
        // Drawn as the feed draws it, a tap opens the comic by the app's own link.
        FrameLayout place = new FrameLayout(activity);
        activity.setContentView(place);
        AdViewUtils.renderBigImageBeanAd(ad, activity, place, feedPlace(), null);
        TestSession.idle();
        assertTrue(TestSession.shows(place, "Dragon Ledger"));
        place.getChildAt(0).performClick();
        assertEquals("10005", AccountScreens.started(ComicDetailActivity.class).getStringExtra("intent_id"));
    }

    private static SdkTypeBean feedPlace() {
        SdkTypeBean place = new SdkTypeBean();
        place.sdkType = 6;
        return place;
    }

    private static INativeAd feedAdvert(Activity activity) {
        List<Object> ads = new ArrayList<>();
        new FeedAdvHelper().loadAd(activity, new FeedAdCallback(null) {
            @Override
            public void onAdLoaded(List object, SdkTypeBean sdkTypeBean) {
                ads.add(object.get(0));
            }

            @Override
            public void onAdFailed(int errorCode, String errorMessage, SdkTypeBean sdkTypeBean) {
                ads.add("failed");
            }

            @Override
            public void onAdBound(SdkTypeBean bean, Object data) {
            }
        }, feedPlace());
        TestSession.waitFor(() -> !ads.isEmpty());
        return (INativeAd) ads.get(0);
    }
}
