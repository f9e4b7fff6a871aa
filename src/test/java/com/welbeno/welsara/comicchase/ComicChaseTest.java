package com.welbeno.welsara.comicchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.R;

import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.base.ui.BaseEmptyContentActivity;
import com.welbeno.welsara.comicchase.bean.BroadcastContentBean;
import com.welbeno.welsara.comicchase.bean.CandidateInfo;
import com.welbeno.welsara.comicchase.bean.DynamicInfo;
import com.welbeno.welsara.comicchase.presenter.ComicChasePresenter;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.ui.read.ReadActivity;
import com.welbeno.welsara.icartoon.ui.read.ReadActivityTest;
import com.welbeno.welsara.newdetail.ComicDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import java.util.ArrayList;
import java.util.List;

/**
 * Comic chase, through its presenter: the serial comics as candidates with how many users chase
 * them, and the broadcast of who chases what (the screen itself: ListedScreensTest).
 */
@RunWith(RobolectricTestRunner.class)
public class ComicChaseTest extends WithAppServer {

    /** The chase screen as its presenter sees it. */
    static class ChaseProbe extends ComicChaseActivity {
        final List<String> shown = new ArrayList<>();

        @Override
        public void setDynamicInfo(DynamicInfo dynamic) {
            for (CandidateInfo c : dynamic.getCandidate_info_list()) {
                shown.add(c.getComic_name() + " " + c.getParticipant_quantity());
            }
        }

        @Override
        public void showBroadcastList(List<BroadcastContentBean> beans, int page) {
            for (BroadcastContentBean b : beans) {
                shown.add(b.content);
            }
        }

        @Override
        public void delayLoadMore(int page) {
            shown.add("no broadcast");
        }
    }

    private static List<String> chase(boolean broadcast) {
        ChaseProbe view = new ChaseProbe();
        ComicChasePresenter presenter = new ComicChasePresenter();
        presenter.attachView(view);
        if (broadcast) {
            presenter.loadBroadcast(1, 30);
        } else {
            presenter.loadDynamicInfo();
        }
        TestSession.waitFor(() -> !view.shown.isEmpty());
        return view.shown;
    }

    @Test
    public void candidatesCountTheirChasers() throws Exception {
        TestSession.loginByPhone(server, "13900000051");
        assertEquals("[no broadcast]", chase(true).toString());
        post("api/v1/comics/set_user_collect", "uid=" + UserManager.getInstance().getUid() + "&comic_id=10005&action=add");
        assertEquals("[Sky Harbor 0, Dragon Ledger 1, The Last Courier 0, Moon Garden 0]", chase(false).toString());
        assertEquals("[" + UserManager.getInstance().getUser().Uname + " is chasing Dragon Ledger]", chase(true).toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chaseScreenStaysOnTheFirstCandidateForItsThreeSeconds() throws Exception {
        TestSession.startAsVisitor();
        AccountScreens screens = new AccountScreens();
        ComicChaseActivity chase = screens.start(ComicChaseActivity.class, new Intent(RuntimeEnvironment.getApplication(), ComicChaseActivity.class));
        TestSession.waitFor(() -> TestSession.shows(chase.getWindow().getDecorView(), "还可添加"));
        assertTrue(chase.bannerViewPager.getData().size() > 1);
        // The candidates' banner turns a page every 3 s: a second after they came in, the first still shows.
        AppStart.idle(1);
        assertEquals(0, chase.bannerViewPager.getBannerViewPager().getCurrentItem());
        screens.closeAll();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp")
    public void readerOffersTheChaseForTheChaseComicsPaidChapter() throws Exception {
        TestSession.loginByPhone(server, "13900000052");
        AccountScreens screens = new AccountScreens();
        ComicDetailActivity detail = screens.openDetail("10003");
        // The detail's chapter strip, laid out as wide as a phone: the third chapter is the paid one.
        RecyclerView chapters = detail.findViewById(R.id.comicDirectoryView).findViewById(R.id.recycler);
        chapters.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        chapters.layout(0, 0, 1080, chapters.getMeasuredHeight());
        View paid = chapters.getChildAt(2);
        assertTrue(TestSession.shows(paid, "第3话"));
        paid.performClick();
        ReadActivity reader = screens.follow(ReadActivity.class);
        // The pay panel offers the chapter for energy coins: its 40 diamonds as 4,000 coins, against the user's none.
        View panel = ReadActivityTest.shownDialog(d -> TestSession.shows(d.getWindow().getDecorView(),
                reader.getString(R.string.purchase_buy_chapter_energy_coin_tips))).getWindow().getDecorView();
        TestSession.waitOnClock(() -> TestSession.texts(panel, v -> true).contains("4000"));
        assertTrue(TestSession.texts(panel, v -> true).contains(reader.getString(R.string.txt_energy_coin_num, "0")));
        // What the unlock returns: a tenth of its 4,000.
        TestSession.waitOnClock(() -> TestSession.texts(panel, v -> true).contains(reader.getString(R.string.txt_energy_coin_num_2, "400")));
        AppStart shots = new AppStart(new File("target/screens/chase"));
        shots.screenshot(reader);
        // Short of coins, its unlock button opens the energy coin recharge.
        View unlock = TestSession.find(panel, TestSession.shownId(R.id.layoutAction));
        assertTrue(TestSession.onScreen(unlock));
        unlock.performClick();
        BaseEmptyContentActivity recharge = screens.start(BaseEmptyContentActivity.class, AccountScreens.started(BaseEmptyContentActivity.class));
        // There the server's three tiers stand side by side, each with its coins and price in yuan;
        // the ¥98 one, tapped, is offered for ¥98 and, paid with Alipay, answers unpaid.
        RecyclerView tiers = recharge.findViewById(R.id.ism_energy_coin_recharge_sku_list);
        TestSession.waitOnClock(() -> tiers.getAdapter() != null && tiers.getAdapter().getItemCount() == 3);
        AppStart.idle(1);
        shots.screenshot(recharge);
        View third = tiers.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("[9, 万, +15000, ¥, 98]", TestSession.texts(third, v -> true).toString());
        Finger.tap(third);
        View payWay = ReadActivityTest.shownDialog(d -> d.findViewById(R.id.tv_price) != null).getWindow().getDecorView();
        assertEquals("98", ((TextView) payWay.findViewById(R.id.tv_price)).getText().toString());
        Finger.tap(payWay.findViewById(R.id.rl_ali_root));
        Finger.tap(payWay.findViewById(R.id.tv_pay));
        TestSession.waitFor(() -> TestSession.shows(recharge.getWindow().getDecorView(), "the order is not paid"));
        assertEquals("0", ((TextView) recharge.findViewById(R.id.ism_energy_coin_recharge_mine_num)).getText().toString());
        recharge.finish();

        // 去了解 opens the chase screen, whose 能量币充值 card lists the server's three combos (energy coins, yuan).
        View more = panel.findViewById(R.id.tv_vip_second_open);
        assertTrue(TestSession.onScreen(more) && TestSession.shows(more, reader.getString(R.string.to_know)));
        more.performClick();
        ComicChaseActivity chase = screens.follow(ComicChaseActivity.class);
        RecyclerView combos = chase.findViewById(R.id.ism_energy_coin_recharge_sku_list);
        TestSession.waitOnClock(() -> combos.getAdapter() != null && combos.getAdapter().getItemCount() == 3);
        AppStart.idle(1);
        assertTrue(TestSession.shows(combos, "98"));
        shots.screenshot(chase);
        screens.closeAll();
    }
}
