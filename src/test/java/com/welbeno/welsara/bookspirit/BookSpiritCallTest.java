package com.welbeno.welsara.bookspirit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cytatro.inteface.ResultCallback;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.bookspirit.bean.BookSpiritComposeBean;
import com.welbeno.welsara.bookspirit.bean.BookSpiritListBean;
import com.welbeno.welsara.bookspirit.bean.CallBookSpiritBean;
import com.welbeno.welsara.icartoon.common.logic.UserManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import appserver.AppServer;

/**
 * Book spirits through the manager their screens call: today's call tickets bring two spirits, a
 * third call is refused, the two merge into one of the next level, which becomes the companion;
 * another slot costs diamonds never paid for.
 */
@RunWith(RobolectricTestRunner.class)
public class BookSpiritCallTest {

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
    public void callMergeAndCompanion() throws Exception {
        TestSession.loginByPhone(server, "13700000071");
        BookSpiritManager spirits = BookSpiritManager.getInstance();
        assertTrue(BookSpiritCallTest.<BookSpiritListBean>answer(c -> spirits.fetchHomePage("t", UserManager.getInstance().getUid(), c)).elfs.isEmpty());

        CallBookSpiritBean first = BookSpiritCallTest.<CallBookSpiritBean>answer(c -> spirits.callBookSpirit("t", c));
        assertEquals(1, first.ticketLeftCount);
        CallBookSpiritBean second = BookSpiritCallTest.<CallBookSpiritBean>answer(c -> spirits.callBookSpirit("t", c));
        assertEquals(0, second.ticketLeftCount);
        assertEquals("No call tickets left today.", BookSpiritCallTest.<CallBookSpiritBean>failure(c -> spirits.callBookSpirit("t", c)));

        BookSpiritComposeBean merged = BookSpiritCallTest.<BookSpiritComposeBean>answer(c -> spirits.synthesizeBookSpirit("t",
                String.valueOf(first.book_elf.id), String.valueOf(second.book_elf.id), c));
        assertEquals(2, merged.book_elf.level);
        assertEquals("Choose two different spirits of one level.", BookSpiritCallTest.<BookSpiritComposeBean>failure(c -> spirits.synthesizeBookSpirit("t",
                String.valueOf(merged.book_elf.id), String.valueOf(merged.book_elf.id), c)));

        assertTrue(BookSpiritCallTest.<Boolean>answer(c -> spirits.setCompanionBookSpirit("t", String.valueOf(merged.book_elf.id), c)));
        BookSpiritListBean home = BookSpiritCallTest.<BookSpiritListBean>answer(c -> spirits.fetchHomePage("t", UserManager.getInstance().getUid(), c));
        assertEquals(1, home.elfs.size());
        assertEquals(merged.book_elf.id, home.companyElfId);
        assertEquals("Not enough diamonds.", BookSpiritCallTest.<Boolean>failure(c -> spirits.buySlot("t", c)));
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
