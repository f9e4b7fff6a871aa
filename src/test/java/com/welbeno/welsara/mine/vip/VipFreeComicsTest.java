/*
 * Checks, as a visitor, that the VIP-tagged comics reach two paths: the classify repository's
 * paged list for the VIP category, and the operation slots loaded for the VIP page. Each test
 * collects strings from an asynchronous callback into a local list, waits until the list is
 * non-empty, then compares its string form. That comparison also checks the order in which the
 * answer lists the comics.
 */
package com.welbeno.welsara.mine.vip;

import static org.junit.Assert.assertEquals;

import com.cytatro.utils.ServiceLocator;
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
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import callback.DataCallback;

/** VIP free comics: the VIP-tagged comics, in the free list and in the VIP page's slots (free and discount). */
@RunWith(RobolectricTestRunner.class)
public class VipFreeComicsTest extends WithAppServer {

    @Test
    public void freeComicListShowsTheVipComics() {
        TestSession.startAsVisitor();
        // As FreeComicListFragment asks for its list (its screen's layout gives the list no height yet).
        List<String> names = new ArrayList<>();
        // Asks for page 1 of the VIP category tab with the "recommend" sort. Only onSuccess is
        // overridden, so a failed request adds nothing and the wait below is where the test stops.
        ServiceLocator.get(ClassifyRepository.class).requestClassifyPage(18, 1, new CategoryTabBean("VIP", "vip"), "recommend",
                "0", null, new DataCallback<List<ComicInfoBean>>() {
                    @Override
                    public void onSuccess(List<ComicInfoBean> list, int totalCount, String message) {
                        for (ComicInfoBean c : list) {
                            names.add(c.comic_name);
                        }
                    }
                }, null);
        // Waiting for a non-empty list is enough because onSuccess adds every name in one pass.
        TestSession.waitFor(() -> !names.isEmpty());
        assertEquals("[Dragon Ledger, Paper Moon Cafe]", names.toString());
    }

    @Test
    public void vipPagesFreeAndDiscountSlotsListTheVipComics() {
        TestSession.startAsVisitor();
        List<String> slots = new ArrayList<>();
        // One load for the "vip" page names both slots to fetch. The callback then picks each slot
        // out of the same result by its name.
        OposDataManager.getInstance().loadOposData("vip", result -> {
            OposDozenDataResponse free = OposDataManager.getOposDozenDataResponse("VipFreeComics", result.getData());
            // A missing free slot is read as an empty list, so it adds no entries.
            for (XnOpOposInfo info : free == null ? new ArrayList<XnOpOposInfo>() : free.data) {
                slots.add(info.getTitle() + " " + new DataVipComicInfo(info).getComicId());
            }
            for (XnOpOposInfo info : OposDataManager.getOposDozenDataResponse("VipDiscountComics", result.getData()).data) {
                slots.add(info.getTitle() + " " + info.getComicId());
            }
        }, "VipFreeComics", "VipDiscountComics");
        TestSession.waitFor(() -> !slots.isEmpty());
        // Each entry is "title id". The free slot's two entries come first, then the discount
        // slot's, which here name the same two comics.
        assertEquals("[Paper Moon Cafe 10002, Dragon Ledger 10005, Paper Moon Cafe 10002, Dragon Ledger 10005]", slots.toString());
    }
}
