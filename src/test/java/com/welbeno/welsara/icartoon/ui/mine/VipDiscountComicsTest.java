package com.welbeno.welsara.icartoon.ui.mine;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytatro.utils.DecimalUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.R;
import com.welbeno.welsara.mine.vip.MyVipActivity;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;


/** ShieldComicActivity, the list of comics discounted for VIP members (charge status 8), as the VIP pages open it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class VipDiscountComicsTest extends WithAppServer {

    private ActivityController<ShieldComicActivity> page;

    @After
    public void closePage() {
        page.pause().stop().destroy();
        TestSession.idle();
    }

    /** From the mine tab's VIP tag: the VIP page's 会员折扣漫画 section, whose 更多 opens this list. */
    @Test
    public void discountedComicsAreListed() throws Exception {
        AppStart start = new AppStart(new File("target/screens/vip-discount"));
        MainActivity main = (MainActivity) start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.openMineTab(main);
        TestSession.<View>find(main.getWindow().getDecorView(), TestSession.shownId(R.id.tv_vip_tag_tourist)).performClick();
        MyVipActivity vip = Robolectric.buildActivity(MyVipActivity.class, AccountScreens.started(MyVipActivity.class)).setup().get();
        RecyclerView list = vip.findViewById(R.id.recyclerView);
        // The section's header, titled with the members' chapter price (8折) from the config, scrolled to.
        String header = vip.getString(R.string.vip_header_discount, 8);
        TestSession.waitOnClock(() -> list.getAdapter() != null && TestSession.scrolledTexts(list, R.id.title).contains(header));
        // Pulled down to refresh by finger, the page keeps its pendant section, whichever of its loads answers first.
        list.scrollToPosition(0);
        TestSession.idle();
        Finger.drag(vip.getWindow().getDecorView(), list, 900);
        SmartRefreshLayout refresh = vip.findViewById(R.id.refresh);
        TestSession.waitOnClock(() -> refresh.getState() == RefreshState.None
                && TestSession.scrolledTexts(list, R.id.title).contains(vip.getString(R.string.vip_header_pendant)));
        // The bottom bar, which slides in once the list is scrolled past its head, offers the cheapest combo beside the
        // open button.
        TestSession.waitOnClock(() -> TestSession.find(vip.findViewById(R.id.bottomVipOperateView),
                v -> v instanceof TextView && "1 month gold VIP \u00a515".contentEquals(((TextView) v).getText())) != null);
        View row = null;
        for (int pos = 0; row == null; pos++) {
            list.scrollToPosition(pos);
            TestSession.idle();
            row = TestSession.find(list, v -> TestSession.shows(v, header) && v.getParent() == list);
        }
        start.screenshot(vip);
        // The page as the server fills it: the discount comics tagged with that price.
        assertTrue(TestSession.scrolledTexts(list, R.id.item_image_tag).contains(vip.getString(R.string.vip_discount, DecimalUtils.formatFloat(0.8f * 10, 1))));
        TestSession.tapText(row, vip.getString(R.string.txt_more));
        page = Robolectric.buildActivity(ShieldComicActivity.class, AccountScreens.started(ShieldComicActivity.class)).setup();
        View root = page.get().getWindow().getDecorView();
        TestSession.waitFor(() -> TestSession.shows(root, "Paper Moon Cafe") && TestSession.shows(root, "Dragon Ledger"));
        TestSession.waitFor(() -> TestSession.shows(root, "2 comics discounted for VIP members"));
        start.screenshot(page.get());
    }
}
