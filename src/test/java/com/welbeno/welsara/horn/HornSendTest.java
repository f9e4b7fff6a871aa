package com.welbeno.welsara.horn;

import static org.junit.Assert.assertEquals;

import com.cytatro.utils.SingletonCache;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.horn.bean.DataHornPropBean;
import com.welbeno.welsara.horn.bean.DetailMsg;
import com.welbeno.welsara.horn.bean.HornPropBean;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;
import callback.DataCallback;

/** The horn: a user's weekly free horn sends one message to everyone; a spent horn sends no more. */
@RunWith(RobolectricTestRunner.class)
public class HornSendTest {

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

    /** Runs one HornApi call and returns its answer, or "failed CODE MSG". */
    private static <T> Object answer(java.util.function.Consumer<DataCallback<T>> call) {
        List<Object> got = new ArrayList<>();
        call.accept(new DataCallback<T>() {
            @Override
            public void onSuccess(T data, int code, String msg) {
                got.add(data);
            }

            @Override
            public void onFailure(int type, int code, String msg) {
                got.add("failed " + code + " " + msg);
            }
        });
        TestSession.waitFor(() -> !got.isEmpty());
        return got.get(0);
    }

    @Test
    public void freeHornSendsOneMessage() throws Exception {
        TestSession.loginByPhone(server, "13900000031");
        HornApi api = SingletonCache.get(HornApi.class);
        DataHornPropBean props = (DataHornPropBean) HornSendTest.<DataHornPropBean>answer(cb -> api.fetchHornProp("horn", cb));
        props.handleHornPropData();
        HornPropBean horn = props.getValidHornProp();

        DetailMsg sent = (DetailMsg) HornSendTest.<DetailMsg>answer(cb -> api.sendHornMessage("horn", horn.getId(),
                "Everyone should read Sky Harbor today!", "10001", "Sky Harbor", "1000101", "Chapter 1", cb));
        assertEquals("Everyone should read Sky Harbor today!", sent.getMessage());
        assertEquals("Sky Harbor", sent.getCartoon_name());

        assertEquals("failed 3 No horn to send with.", HornSendTest.<DetailMsg>answer(cb -> api.sendHornMessage("horn", horn.getId(),
                "A second message with the same horn.", "10001", "Sky Harbor", "1000101", "Chapter 1", cb)));
        DataHornPropBean left = (DataHornPropBean) HornSendTest.<DataHornPropBean>answer(cb -> api.fetchHornProp("horn", cb));
        assertEquals(0, left.getItems().size());
    }
}
