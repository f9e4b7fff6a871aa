package com.welbeno.welsara.message;

import static org.junit.Assert.assertNotNull;

import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.message.bean.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * The latest feedback check (run by the home tab on each count change) holds its view only
 * weakly: a view collected while the answer is on its way drops the answer instead of failing.
 */
@RunWith(RobolectricTestRunner.class)
public class LatestFeedbackViewRefTest extends WithAppServer {

    /** Held here, so only the presenter's stand-in below can make it read as collected. */
    private MessageLatestFeedbackPresenter.LatestFeedbackView view;

    @Test
    public void viewCollectedAfterItsFirstReadGetsTheAnswerItWasGiven() {
        TestSession.startAsVisitor();
        final Message[] got = new Message[1];
        final boolean[] answered = new boolean[1];
        // The weak reference answers once, then reads as collected (a GC between two reads).
        MessageLatestFeedbackPresenter presenter = new MessageLatestFeedbackPresenter() {
            private int reads;

            @Override
            protected LatestFeedbackView getView() {
                LatestFeedbackView view = super.getView();
                return reads++ == 0 ? view : null;
            }
        };
        view = new MessageLatestFeedbackPresenter.LatestFeedbackView() {
            @Override
            public void onLatestFeedbackLoaded(Message feedback) {
                got[0] = feedback;
                answered[0] = true;
            }

            @Override
            public void onError() {
                answered[0] = true;
            }
        };
        presenter.attachView(view);
        presenter.loadLatestFeedback();
        TestSession.waitFor(() -> answered[0]);
        assertNotNull(got[0]);
    }
}
