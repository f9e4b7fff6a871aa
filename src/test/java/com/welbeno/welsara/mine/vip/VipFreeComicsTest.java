package com.welbeno.welsara.mine.vip;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cytatro.utils.ServiceLocator;
import com.google.android.material.tabs.TabLayout;
import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.App;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.ui.mine.ShieldComicActivity;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.classify.bean.CategoryTabBean;
import com.welbeno.welsara.classify.helper.ClassifyRepository;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.welbeno.welsara.mine.vip.bean.DataVipComicInfo;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.welbeno.welsara.xnop.XnOpProvider.OposDataManager;
import com.welbeno.welsara.xnop.XnOpProvider.OposDozenDataResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import java.util.ArrayList;
import java.util.List;

import callback.DataCallback;

/** VIP free and discount comics: the VIP-tagged comics, in the free list, in the VIP page's slots and in the discount list. */
@RunWith(RobolectricTestRunner.class)
public class VipFreeComicsTest extends WithAppServer {

    /** From the mine tab's VIP tag: the VIP page's discount section, and its 更多 list of the discounted comics. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp")
    public void vipPagesDiscountSectionLeadsToTheDiscountList() throws Exception {
        AppStart start = new AppStart(new File(System.getProperty("screens.dir", "target/screens")));
        MainActivity main = (MainActivity) start.beginBehindSignCheck(start.launch(6), 8);
        ((TabLayout) main.findViewById(R.id.maintab_tabs)).getTabAt(3).select();
        TestSession.idle();
        while (shadowOf(App.getInstance()).getNextStartedActivity() != null) {
            // what the start opened besides the main screen
        }
        TestSession.<View>find(main.getWindow().getDecorView(), TestSession.shownId(R.id.tv_vip_tag_tourist)).performClick();
        MyVipActivity vip = Robolectric.buildActivity(MyVipActivity.class, AccountScreens.started(MyVipActivity.class)).setup().get();
        RecyclerView list = vip.findViewById(R.id.recyclerView);
        String header = vip.getString(R.string.vip_discount_comic_header);
        // The section's header, then its comics (the discounted ones), scrolled to.
        TestSession.waitOnClock(() -> list.getAdapter() != null && TestSession.scrolledTexts(list, R.id.title).contains(header));
        View row = null;
        for (int pos = 0; row == null; pos++) {
            list.scrollToPosition(pos);
            TestSession.idle();
            row = TestSession.find(list, v -> TestSession.shows(v, header) && v.getParent() == list);
        }
        start.screenshot(vip);
        TestSession.tapText(row, vip.getString(R.string.txt_more));
        ShieldComicActivity more = Robolectric.buildActivity(ShieldComicActivity.class, AccountScreens.started(ShieldComicActivity.class)).setup().get();
        View root = more.getWindow().getDecorView();
        TestSession.waitOnClock(() -> TestSession.shows(root, "Paper Moon Cafe") && TestSession.shows(root, "Dragon Ledger"));
        assertTrue(TestSession.shows(root, "2 comics discounted for VIP members"));
        start.screenshot(more);
    }

    @Test
    public void freeComicListShowsTheVipComics() {
        TestSession.startAsVisitor();
        // As FreeComicListFragment asks for its list (its screen's layout gives the list no height yet).
        List<String> names = new ArrayList<>();
        ServiceLocator.get(ClassifyRepository.class).requestClassifyPage(18, 1, new CategoryTabBean("VIP", "vip"), "recommend",
                "0", null, new DataCallback<List<ComicInfoBean>>() {
                    @Override
                    public void onSuccess(List<ComicInfoBean> list, int totalCount, String message) {
                        for (ComicInfoBean c : list) {
                            names.add(c.comic_name);
                        }
                    }
                }, null);
        TestSession.waitFor(() -> !names.isEmpty());
        assertEquals("[Dragon Ledger, Paper Moon Cafe]", names.toString());
    }

    @Test
    public void vipPagesFreeAndDiscountSlotsListTheVipComics() {
        TestSession.startAsVisitor();
        List<String> slots = new ArrayList<>();
        OposDataManager.getInstance().loadOposData("vip", result -> {
            OposDozenDataResponse free = OposDataManager.getOposDozenDataResponse("VipFreeComics", result.getData());
            for (XnOpOposInfo info : free == null ? new ArrayList<XnOpOposInfo>() : free.data) {
                slots.add(info.getTitle() + " " + new DataVipComicInfo(info).getComicId());
            }
            for (XnOpOposInfo info : OposDataManager.getOposDozenDataResponse("VipDiscountComics", result.getData()).data) {
                slots.add(info.getTitle() + " " + info.getComicId());
            }
        }, "VipFreeComics", "VipDiscountComics");
        TestSession.waitFor(() -> !slots.isEmpty());
        assertEquals("[Paper Moon Cafe 10002, Dragon Ledger 10005, Paper Moon Cafe 10002, Dragon Ledger 10005]", slots.toString());
    }
}
