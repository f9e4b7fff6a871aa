package com.welbeno.welsara.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.common.logic.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;


/**
 * The diamond recharge screen: it lists the server's goods and describes the assets, and paying for
 * one with Alipay answers unpaid and grants nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class RechargeActivityTest extends WithAppServer {

    @Test
    public void rechargeListsGoodsAndAnUnpaidOrderGrantsNoDiamonds() throws Exception {
        TestSession.loginByPhone(server, "13900000001");
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        RecyclerView goods = activity.findViewById(R.id.can_content_view);
        TestSession.waitFor(() -> goods.getAdapter().getItemCount() == 3);
        // The grid is laid out at a phone's size, so its items can be tapped.
        goods.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        goods.layout(0, 0, 1080, 1600);
        // Below the goods, what diamonds and coins are, as the server describes them: diamonds at the first goods'
        // rate (60 for 0.06 yuan).
        View first = goods.findViewHolderForAdapterPosition(0).itemView;
        long rate = Math.round(Integer.parseInt(((TextView) first.findViewById(R.id.diamonds_num)).getText().toString())
                / Double.parseDouble(((TextView) first.findViewById(R.id.price)).getText().toString()));
        View page = activity.getWindow().getDecorView();
        TestSession.waitFor(() -> TestSession.shows(page, rate + " diamonds a yuan. Diamonds buy paid chapters and wallpapers.")
                && TestSession.shows(page, "Coins"));

        new AppStart(new File(System.getProperty("screens.dir", "target/screens"))).screenshot(activity);
        // The pay ways stand one below another; Alipay's row takes the tap.
        ViewGroup payTypes = activity.findViewById(R.id.pay_select_layout);
        View alipay = null;
        for (int i = 0; i < payTypes.getChildCount(); i++) {
            if (TestSession.shows(payTypes.getChildAt(i), activity.getString(R.string.pay_alipay))) {
                alipay = payTypes.getChildAt(i);
            }
        }
        assertTrue(TestSession.onScreen(alipay));
        alipay.performClick();
        TestSession.idle();
        RecyclerView.ViewHolder second = goods.findViewHolderForAdapterPosition(1);
        assertNotNull(second);
        second.itemView.performClick();
        TestSession.idle();
        // The pay button names the price of the chosen diamonds.
        String pay = ((TextView) activity.findViewById(R.id.pay_btn_view)).getText().toString();
        assertTrue(pay, pay.matches("\u7acb\u5373\u652f\u4ed8 \u00a5\\d+(\\.\\d+)?")); // 立即支付 ¥
        activity.findViewById(R.id.pay_btn_view).performClick();

        // The server answers the order unpaid; the app shows its answer in the error dialog.
        TestSession.waitFor(() -> TestSession.shows(activity.getWindow().getDecorView(), "the order is not paid"));
        assertEquals(0, UserManager.getInstance().getUser().diamonds);
        assertEquals("0", ((TextView) activity.findViewById(R.id.recharge_balance)).getText().toString());
    }
}
