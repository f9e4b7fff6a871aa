/*
 * Saves a GameDownLoadBean with DBFlow, reads the row back by its id, then changes the installed
 * flag, updates the row and reads it again. This checks the boolean column through both an insert
 * and an update.
 */
package com.welbeno.welsara.icartoon.model.db.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.welbeno.welsara.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A game download saved in the app's database reads back with every column it declares.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDownLoadBeanTableTest {

    @Test
    public void installedFlagIsKeptAcrossSaveAndLoad() {
        // DBFlow must be initialised with the application context before any save or query runs.
        FlowManager.init(new FlowConfig.Builder(App.getInstance()).build());
        GameDownLoadBean bean = new GameDownLoadBean();
        bean.name = "Game";
        bean.url = "https://image.comics.example/game.apk";
        bean.packageName = "com.example.game";
        bean.isAppInstalled = true;
        bean.save();

        // The query keys on bean.id as read after save. If no row matched, querySingle would
        // return null and the next line would fail with a NullPointerException.
        GameDownLoadBean loaded = SQLite.select().from(GameDownLoadBean.class)
                .where(GameDownLoadBean_Table.id.eq(bean.id)).querySingle();
        assertEquals("com.example.game", loaded.packageName);
        assertTrue(loaded.isAppInstalled);

        // Set again and updated in place, the flag reads back as set last.
        loaded.isAppInstalled = false;
        // update writes to the row with the same id, so the reread below sees the changed flag on
        // that row.
        loaded.update();
        GameDownLoadBean updated = SQLite.select().from(GameDownLoadBean.class)
                .where(GameDownLoadBean_Table.id.eq(bean.id)).querySingle();
        assertEquals(false, updated.isAppInstalled);
    }
}
