package com.welbeno.welsara.shop;

import static com.welbeno.welsara.TestSession.waitOnClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.welbeno.pay.bean.SourcePageInfo;
import com.welbeno.welsara.App;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.shop.bean.ShopGoodsInfoBean;
import com.welbeno.welsara.shop.bean.ShopUserAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;


/**
 * Shop: an address kept by the server (a missing name refused by it), then an order of the
 * server's goods to that address, which the pay stand-in leaves unpaid and the order list shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class ShopOrderTest extends WithAppServer {

    @Test
    public void addressThenUnpaidOrderInTheOrderList() throws Exception {
        TestSession.loginByPhone(server, "13700000041");

        // The address editor, filled in with the region already chosen (the region picker is not used here).
        ShopUserAddress draft = new ShopUserAddress();
        draft.setProvince("Zhejiang");
        draft.setCity("Hangzhou");
        draft.setDistrict("Xihu");
        draft.setTownship("Lingyin");
        draft.setPhone("13700000041");
        draft.setAddress("1 Harbor Road");
        ShopAddressActivity.launchAddressEditor(App.getInstance(), 1, draft);
        ShopAddressActivity editor = Robolectric.buildActivity(ShopAddressActivity.class,
                shadowOf(App.getInstance()).getNextStartedActivity()).setup().get();
        // Without a consignee the server refuses to keep it and says why.
        ((TextView) editor.findViewById(R.id.et_consignee)).setText("");
        editor.findViewById(R.id.tv_save).performClick();
        waitOnClock(() -> "Fill in the name, phone, region and address.".equals(ShadowToast.getTextOfLatestToast()));
        AppStart.idle(1);
        ((TextView) editor.findViewById(R.id.et_consignee)).setText("Li Lei");
        editor.findViewById(R.id.tv_save).performClick();
        waitOnClock(editor::isFinishing);

        // The poster, in its glossy style, as the goods page hands it to the order page.
        String answer = new String(new URL(server.url() + "/m_api/v1/good_info?gid=1").openStream().readAllBytes(), StandardCharsets.UTF_8);
        ShopGoodsInfoBean goods = new ShopGoodsInfoBean(JSON.parseObject(answer).getJSONObject("data").toJavaObject(ShopGoodsInfoBean.Content.class));
        goods.getShopGoodsInfo().getAllGoodsSku().get(1).getShopGoodsSkuSelector().increaseCount();
        ShopGoodsCreateOrderActivity.start(editor, goods, new SourcePageInfo());
        ShopGoodsCreateOrderActivity order = Robolectric.buildActivity(ShopGoodsCreateOrderActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();
        View root = order.getWindow().getDecorView();
        waitOnClock(() -> TestSession.shows(root, "1 Harbor Road"));
        RecyclerView sections = order.findViewById(R.id.rv_list);
        sections.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rl_zhifubao).performClick();
        if (!order.findViewById(R.id.iv_agree_policy).isSelected()) {
            order.findViewById(R.id.ll_read_pay_policy).performClick();
            TestSession.idle(); // a tap is taken once the one before it has run its course
        }
        order.findViewById(R.id.tv_pay_sure_btn).performClick();
        // The order is kept, the payment is not made.
        String unpaid = order.getString(R.string.hint_pay_fail);
        waitOnClock(() -> ShadowToast.getLatestToast() != null && holds(ShadowToast.getLatestToast().getView(), unpaid));
        new AppStart(new File("target/screens")).screenshot(order);

        Activity orders = Robolectric.buildActivity(ShopMyOrderActivity.class, new Intent(App.getInstance(), ShopMyOrderActivity.class)).setup().get();
        View list = orders.getWindow().getDecorView();
        // The glossy poster's 35.00, ordered today.
        waitOnClock(() -> TestSession.shows(list, java.time.LocalDate.now().toString()));
        assertTrue(TestSession.shows(list, "35"));
        assertEquals(1, ((RecyclerView) orders.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    /** Whether a TextView under the view (shown or not: a toast's view is never attached here) holds the text. */
    private static boolean holds(View root, String text) {
        return TestSession.find(root, v -> v instanceof TextView && String.valueOf(((TextView) v).getText()).contains(text)) != null;
    }
}
