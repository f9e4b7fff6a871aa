package com.welbeno.welsara.comicchase;

import static org.junit.Assert.assertEquals;

import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.comicchase.bean.BroadcastContentBean;
import com.welbeno.welsara.comicchase.bean.CandidateInfo;
import com.welbeno.welsara.comicchase.bean.DynamicInfo;
import com.welbeno.welsara.comicchase.presenter.ComicChasePresenter;
import com.welbeno.welsara.icartoon.common.logic.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
