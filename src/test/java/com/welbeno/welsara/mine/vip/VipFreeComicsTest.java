package com.welbeno.welsara.mine.vip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.welbeno.welsara.App;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.mine.vip.bean.DataVipComicInfo;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.welbeno.welsara.xnop.XnOpProvider.OposDataManager;
import com.welbeno.welsara.xnop.XnOpProvider.OposDozenDataResponse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;

/** VIP free comics: the VIP-tagged comics, in the free list screen and in the VIP page's slot. */
@RunWith(RobolectricTestRunner.class)
public class VipFreeComicsTest {

    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start(0);
        System.setProperty("welsara.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void freeComicListShowsTheVipComics() {
        TestSession.startAsVisitor();
        FreeComicListActivity.startWithTitle(App.getInstance(), "VIP");
        Activity list = Robolectric.buildActivity(FreeComicListActivity.class,
                shadowOf(App.getInstance()).getNextStartedActivity()).setup().get();
        View root = list.getWindow().getDecorView();
        TestSession.waitFor(() -> TestSession.shows(root, "Paper Moon Cafe") && TestSession.shows(root, "Dragon Ledger"));
    }

    @Test
    public void vipPagesFreeSlotListsTheVipComicsAndNoOtherSlot() {
        TestSession.startAsVisitor();
        List<String> slots = new ArrayList<>();
        OposDataManager.getInstance().loadOposData("vip", result -> {
            OposDozenDataResponse free = OposDataManager.getOposDozenDataResponse("VipFreeComics", result.getData());
            for (XnOpOposInfo info : free == null ? new ArrayList<XnOpOposInfo>() : free.data) {
                slots.add(info.getTitle() + " " + new DataVipComicInfo(info).getComicId());
            }
            slots.add(String.valueOf(OposDataManager.validOpos(OposDataManager.getOposDozenDataResponse("VipDiscountComics", result.getData()))));
        }, "VipFreeComics", "VipDiscountComics");
        TestSession.waitFor(() -> !slots.isEmpty());
        assertEquals("[Paper Moon Cafe 10002, Dragon Ledger 10005, false]", slots.toString());
    }
}
