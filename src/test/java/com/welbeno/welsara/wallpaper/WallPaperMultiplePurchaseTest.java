package com.welbeno.welsara.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytatro.utils.SingletonCache;
import com.welbeno.welsara.App;
import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.mine.helper.UserLoginHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import appserver.PaidBalances;

/**
 * Buying a comic's wallpapers together from the start: the buy page's package buy lists the ones
 * not bought, each with its check; all chosen, they are bought with the user's diamonds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class WallPaperMultiplePurchaseTest extends WithAppServer {

    private final AccountScreens screens = new AccountScreens();

    @After
    public void closeScreens() {
        screens.closeAll();
    }

    @Test
    public void chosenWallpapersAreBoughtTogether() throws Exception {
        AppStart start = new AppStart(new File("target/screens/wallpaper-multiple-purchase"));
        Activity main = start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.loginByPhone(server, "13900000072");
        PaidBalances.diamonds(server, UserManager.getInstance().getUid(), 60);
        SingletonCache.get(UserLoginHelper.class).requestUserInfoByType(App.getInstance(), 3, null);
        TestSession.waitFor(() -> UserManager.getInstance().getDiamonds() == 60);
        // A paid wallpaper the user collected (the buy page's collect button), opened from the shelves.
        Activity buy = screens.openCollectedWallpaper(main, 502);

        // The package buy lists Sky Harbor's two unbought wallpapers on the page; the recharge layer stays hidden.
        Finger.tap(buy.findViewById(R.id.iv_wallpaper_package_buy));
        Activity page = screens.follow(WallPaperMultiplePurchaseActivity.class);
        RecyclerView list = page.findViewById(R.id.refresh).findViewById(R.id.recyclerView);
        TestSession.waitFor(() -> list.getChildCount() == 2);
        AppStart.idle(1);
        assertFalse(page.findViewById(R.id.layoutRecharge).isShown());
        // Each wallpaper's check chooses it; 全选 chooses both.
        Finger.tap(list.getChildAt(0).findViewById(R.id.item_select_image));
        assertTrue(list.getChildAt(0).findViewById(R.id.item_select_image).isSelected());
        assertEquals("1", ((TextView) page.findViewById(R.id.tv_select_count)).getText().toString());
        Finger.tap(page.findViewById(R.id.ll_select_all));
        assertEquals("2", ((TextView) page.findViewById(R.id.tv_select_count)).getText().toString());
        assertEquals(page.getString(R.string.diamonds_num_str, 60), ((TextView) page.findViewById(R.id.tv_pay_count)).getText().toString());
        assertEquals(page.getString(R.string.hint_buy_now), ((TextView) page.findViewById(R.id.tv_pay_action)).getText().toString());
        start.screenshot(page);

        // Paid: the user's 60 diamonds are spent, the page empties and hands both ids back to the buy page.
        Finger.tap(page.findViewById(R.id.tv_pay_action));
        TestSession.waitFor(() -> list.getAdapter().getItemCount() == 0);
        SingletonCache.get(UserLoginHelper.class).requestUserInfoByType(App.getInstance(), 3, null);
        TestSession.waitFor(() -> UserManager.getInstance().getDiamonds() == 0);
        page.finish();
        assertArrayEquals(new long[]{501, 502}, shadowOf(page).getResultIntent().getLongArrayExtra("intent_bean"));
    }

}
