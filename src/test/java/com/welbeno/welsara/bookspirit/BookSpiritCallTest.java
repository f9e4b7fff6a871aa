package com.welbeno.welsara.bookspirit;

import static com.welbeno.welsara.TestSession.waitOnClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytatro.inteface.ResultCallback;
import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.App;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.bookspirit.bean.BookSpiritComposeBean;
import com.welbeno.welsara.bookspirit.bean.BookSpiritDetails;
import com.welbeno.welsara.bookspirit.bean.BookSpiritListBean;
import com.welbeno.welsara.bookspirit.component.BookSpiritView;
import com.welbeno.welsara.icartoon.common.logic.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;


/**
 * Book spirits: on the call screen today's tickets bring two spirits and a third call is refused;
 * through the manager the other screens call, the two merge into one of the next level, which
 * becomes the companion, and another slot costs diamonds never paid for.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class BookSpiritCallTest extends WithAppServer {

    @Test
    public void callMergeAndCompanion() throws Exception {
        TestSession.loginByPhone(server, "13700000071");
        BookSpiritManager spirits = BookSpiritManager.getInstance();
        assertTrue(BookSpiritCallTest.<BookSpiritListBean>answer(c -> spirits.fetchHomePage("t", UserManager.getInstance().getUid(), c)).elfs.isEmpty());
        // With no spirit yet, 合成书灵 on my spirits says to call one first.
        MyBookSpiritActivity.startActivity(App.getInstance(), UserManager.getInstance().getUid());
        MyBookSpiritActivity none = Robolectric.buildActivity(MyBookSpiritActivity.class, AccountScreens.started(MyBookSpiritActivity.class)).setup().get();
        TestSession.idle();
        TestSession.tapText(none.getWindow().getDecorView(), "合成书灵");
        waitOnClock(() -> "\u8fd8\u6ca1\u6709\u4e66\u7075\uff0c\u5148\u53bb\u53ec\u5524\u5427".equals(ShadowToast.getTextOfLatestToast())); // 还没有书灵，先去召唤吧
        none.finish();

        // The call screen: today's two tickets each bring a spirit; a third call is refused.
        CallBookSpiritActivity call = Robolectric.buildActivity(CallBookSpiritActivity.class,
                new Intent(App.getInstance(), CallBookSpiritActivity.class)).setup().get();
        TextView left = call.findViewById(R.id.tvCallCount);
        waitOnClock(() -> String.valueOf(left.getText()).equals(call.getString(R.string.book_spirit_call_left_count, 2)));
        // A first visit shows the guide, whose own call button brings the first spirit; the screen's brings the second.
        assertTrue(call.findViewById(R.id.llGuide).isShown());
        tap(call.findViewById(R.id.imgCallBookSpirit1));
        waitOnClock(() -> String.valueOf(left.getText()).equals(call.getString(R.string.book_spirit_call_left_count, 1)));
        assertFalse(call.findViewById(R.id.llGuide).isShown());
        waitOnClock(() -> call.findViewById(R.id.imgCallBookSpirit).isEnabled());
        tap(call.findViewById(R.id.imgCallBookSpirit));
        waitOnClock(() -> String.valueOf(left.getText()).equals(call.getString(R.string.book_spirit_call_left_count, 0)));
        waitOnClock(() -> call.findViewById(R.id.imgCallBookSpirit).isEnabled());
        tap(call.findViewById(R.id.imgCallBookSpirit));
        waitOnClock(() -> "No call tickets left today.".equals(ShadowToast.getTextOfLatestToast()));
        new AppStart(new File("target/screens")).screenshot(call);
        List<BookSpiritDetails> called = BookSpiritCallTest.<BookSpiritListBean>answer(c -> spirits.fetchHomePage("t", UserManager.getInstance().getUid(), c)).elfs;
        assertEquals(2, called.size());
        BookSpiritDetails first = called.get(0), second = called.get(1);

        BookSpiritComposeBean merged = BookSpiritCallTest.<BookSpiritComposeBean>answer(c -> spirits.synthesizeBookSpirit("t",
                String.valueOf(first.id), String.valueOf(second.id), c));
        assertEquals(2, merged.book_elf.level);
        assertEquals("Choose two different spirits of one level.", BookSpiritCallTest.<BookSpiritComposeBean>failure(c -> spirits.synthesizeBookSpirit("t",
                String.valueOf(merged.book_elf.id), String.valueOf(merged.book_elf.id), c)));

        assertTrue(BookSpiritCallTest.<Boolean>answer(c -> spirits.setCompanionBookSpirit("t", String.valueOf(merged.book_elf.id), c)));
        BookSpiritListBean home = BookSpiritCallTest.<BookSpiritListBean>answer(c -> spirits.fetchHomePage("t", UserManager.getInstance().getUid(), c));
        assertEquals(1, home.elfs.size());
        assertEquals(merged.book_elf.id, home.companyElfId);
        assertEquals("Not enough diamonds.", BookSpiritCallTest.<Boolean>failure(c -> spirits.buySlot("t", c)));

        // My spirits, as the web page's bookspirit action opens them: the list draws, and 合成书灵 opens the compose screen.
        MyBookSpiritActivity.startActivity(call, UserManager.getInstance().getUid());
        MyBookSpiritActivity mine = Robolectric.buildActivity(MyBookSpiritActivity.class, AccountScreens.started(MyBookSpiritActivity.class)).setup().get();
        waitOnClock(() -> TestSession.shows(mine.findViewById(R.id.recycler), "Lv.2")); // the merged spirit, drawn as owned
        new AppStart(new File("target/screens")).screenshot(mine);
        TestSession.tapText(mine.getWindow().getDecorView(), "合成书灵");
        BookSpiritComposeActivity compose = Robolectric.buildActivity(BookSpiritComposeActivity.class,
                AccountScreens.started(BookSpiritComposeActivity.class)).setup().get();
        RecyclerView spiritsToPick = compose.findViewById(R.id.recycler);
        waitOnClock(() -> spiritsToPick.getChildCount() > 0);
        new AppStart(new File("target/screens")).screenshot(compose);
        // Nothing chosen: 合成 asks for the spirits, and the second slot for the first spirit.
        tap(compose.findViewById(R.id.imgCompose));
        assertEquals("请先选择要合成的书灵", ShadowToast.getTextOfLatestToast());
        TestSession.idle();
        tap(compose.findViewById(R.id.bookSpiritComposeRight));
        assertEquals("请先选择第一只书灵", ShadowToast.getTextOfLatestToast());
    }

    /** The spirits' wandering, started again in the middle of a leg, goes on after that leg. */
    @Test
    public void spiritsWanderOnWhenStartedAgainMidLeg() {
        BookSpiritView spirits = new BookSpiritView(App.getInstance());
        spirits.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        spirits.layout(0, 0, spirits.getMeasuredWidth(), spirits.getMeasuredHeight());
        // The looper's clock moves only as told, and each frame of a running animation posts the
        // next at that time: every step moves the clock, then runs the frames due.
        spirits.startAnimation();
        TestSession.idle();
        after(Duration.ofSeconds(1));
        spirits.startAnimation();
        TestSession.idle();
        // Each leg lasts 2 s: the restarted one has ended, and the next one moves the heads.
        after(Duration.ofMillis(2500));
        Bitmap afterRestartedLeg = drawn(spirits);
        after(Duration.ofSeconds(1));
        assertFalse(drawn(spirits).sameAs(afterRestartedLeg));
    }

    private static void after(Duration time) {
        ShadowSystemClock.advanceBy(time);
        TestSession.idle();
    }

    private static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A person's tap: the view shows, has a size and lies in the window. */
    private static void tap(View view) {
        assertTrue("not on screen: " + view, TestSession.onScreen(view));
        view.performClick();
    }

    private static <T> T answer(Consumer<ResultCallback<T>> request) {
        List<Object> out = new ArrayList<>();
        request.accept(new ResultCallback<T>() {
            @Override
            public void onSuccess(T data) {
                out.add(data);
            }

            @Override
            public void onFail(Throwable t) {
                out.add(t);
            }
        });
        TestSession.waitFor(() -> !out.isEmpty());
        if (out.get(0) instanceof Throwable) {
            throw new AssertionError("refused: " + ((Throwable) out.get(0)).getMessage());
        }
        @SuppressWarnings("unchecked")
        T data = (T) out.get(0);
        return data;
    }

    private static <T> String failure(Consumer<ResultCallback<T>> request) {
        List<String> out = new ArrayList<>();
        request.accept(new ResultCallback<T>() {
            @Override
            public void onSuccess(T data) {
                out.add("answered");
            }

            @Override
            public void onFail(Throwable t) {
                out.add(t.getMessage());
            }
        });
        TestSession.waitFor(() -> !out.isEmpty());
        return out.get(0);
    }
}
