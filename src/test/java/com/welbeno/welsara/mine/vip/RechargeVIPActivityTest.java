package com.welbeno.welsara.mine.vip;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.mine.helper.VipRechargeHelper;
import com.cytatro.utils.SingletonCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;


/**
 * The VIP recharge screen: it shows the server's pendants; buying a VIP combo with Alipay answers
 * unpaid and the user stays without VIP.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeVIPActivityTest extends WithAppServer {

    @Test
    public void vipOrderAnswersUnpaidAndGrantsNoVip() throws Exception {
        TestSession.loginByPhone(server, "13900000002");
        // The main screen loads the VIP home page at start (MainPresenter), before this screen opens.
        VipRechargeHelper vip = SingletonCache.get(VipRechargeHelper.class);
        vip.loadVipHomePage("main", false);
        TestSession.waitFor(() -> vip.getRechargeVipData().getValue() != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeVIPActivity.class)
                .putExtra("intent_pay_type", "3");
        RechargeVIPActivity activity = Robolectric.buildActivity(RechargeVIPActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // The server's diamond combo is listed first and chosen; it is paid after ticking the
        // agreement.
        TestSession.waitFor(() -> TestSession.shows(root, "1 month diamond VIP") && root.findViewById(R.id.payLayout) != null);
        // Down the page, the server's VIP pendants.
        RecyclerView page = root.findViewById(R.id.recyclerView);
        TestSession.waitFor(() -> TestSession.scrolledTexts(page, R.id.tvName).containsAll(Arrays.asList("Gold frame", "Diamond frame")));
        page.scrollToPosition(0);
        TestSession.idle();
        root.findViewById(R.id.img_sel).performClick();
        root.findViewById(R.id.payLayout).performClick();

        TestSession.waitFor(() -> TestSession.shows(activity.getWindow().getDecorView(), "the order is not paid"));
        assertFalse(UserManager.getInstance().isValidVip());
    }

    @Test
    public void autoRenewEntryShowsNoContractForAnUnpaidUser() throws Exception {
        TestSession.loginByPhone(server, "13900000003");
        // The main screen loads the config at start (MainPresenter); the server's offers auto-renewal.
        NoticeWelfareLogic logic = SingletonCache.get(NoticeWelfareLogic.class);
        logic.loadConfig(false, null);
        TestSession.waitFor(logic::isEnableAutoRenew);
        VipRechargeHelper vip = SingletonCache.get(VipRechargeHelper.class);
        vip.loadVipHomePage("main", false);
        TestSession.waitFor(() -> vip.getRechargeVipData().getValue() != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeVIPActivity.class)
                .putExtra("intent_pay_type", "3");
        View root = Robolectric.buildActivity(RechargeVIPActivity.class, intent).setup().get().getWindow().getDecorView();
        // The diamond card offers auto-renewal; its page shows the user without a contract and the offer.
        TestSession.waitFor(() -> TestSession.shows(root, "开通自动续费"));
        TestSession.tapText(root, "开通自动续费");
        View page = Robolectric.buildActivity(AutoRenewalActivity.class, AccountScreens.started(AutoRenewalActivity.class))
                .setup().get().getWindow().getDecorView();
        TestSession.waitFor(() -> TestSession.shows(page, "开通自动续费得25"));
        assertTrue(TestSession.shows(page, "未开通"));
        assertFalse(page.findViewById(R.id.tvCancelAutoRenewal).isShown());
    }
}
