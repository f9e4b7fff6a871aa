package com.welbeno.welsara.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.model.db.bean.TaskUpBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;


/**
 * Tasks: the list comes from the server, a task is finished once and credits its gold, and a
 * second finish of the same task is refused by the server and reported as such.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskUpManagerTest extends WithAppServer {

    @Test
    public void finishingATaskCreditsGoldOnceAndASecondFinishIsRefused() throws Exception {
        TestSession.startAsVisitor();
        UserBean user = UserManager.getInstance().getUser();
        int coinsBefore = user.coins;

        List<Map<Integer, List<TaskUpBean>>> loaded = new ArrayList<>();
        // A list request already in flight (the app asks for tasks when the user changes) drops
        // this one, so it is asked again until an answer from the server arrives.
        TaskUpManager.TaskListCallback listener = (map, hasError, source) -> {
            if (!hasError) {
                loaded.add(map);
            }
        };
        TestSession.waitFor(() -> {
            if (loaded.isEmpty()) {
                TaskUpManager.getInstance().loadTasks("t", listener, true);
            }
            return !loaded.isEmpty();
        });
        TaskUpBean comment = null;
        for (TaskUpBean t : loaded.get(0).get(1)) {
            if (t.Opreate == 33) {
                comment = t;
            }
        }
        assertNotNull("the server's daily comment task is listed", comment);

        List<Object[]> results = new ArrayList<>();
        TaskUpManager.TaskResultCallback callback = (taskUp, result, extra, flag) -> results.add(new Object[]{flag, extra});
        TaskUpManager.getInstance().finishTask(comment, callback);
        TestSession.waitFor(() -> results.size() == 1);
        assertEquals(0, results.get(0)[0]);
        assertEquals(1, comment.Ctimes);

        TaskUpManager.getInstance().finishTask(comment, callback);
        TestSession.waitFor(() -> results.size() == 2);
        assertEquals(2, results.get(1)[0]);
        assertEquals("Task already completed.", results.get(1)[1]);

        // The refreshed user shows the task's gold (15) credited once.
        TestSession.startAsVisitor();
        assertEquals(user.Uid, UserManager.getInstance().getUser().Uid);
        assertEquals(coinsBefore + 15, UserManager.getInstance().getUser().coins);
    }
}
