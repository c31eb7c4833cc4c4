/*
 * Runs each table behind DatabaseManager through one round of save, find, update and delete, on
 * the shared database that clear empties first. A repeated save replaces the row for apps,
 * app-plugin links and configs, but the plugin table keeps one row per version. The app-plugin and
 * config DAOs are built directly on the writable database.
 */
package com.zennenex.plugin.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zennenex.plugin.model.AppPluginInfo;
import com.zennenex.plugin.model.AppRecord;
import com.zennenex.plugin.model.ConfigInfo;
import com.zennenex.plugin.model.PluginComponent;
import com.zennenex.plugin.model.PluginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    private final DatabaseManager database = DatabaseManager.getInstance(RuntimeEnvironment.getApplication());

    @Test
    public void eachTableInsertsFindsUpdatesAndDeletes() {
        database.clear();
        AppTable apps = database.getAppTable();
        // Two saves for com.a leave 2.0 as the version found, and deleting by package then empties
        // the table.
        apps.saveApp(new AppRecord(0, "3", "com.a", 1L, "1.0", "ch", 0L));
        apps.saveApp(new AppRecord(0, "3", "com.a", 1L, "2.0", "ch", 0L));
        assertEquals("2.0", apps.findByPackage("com.a").getVersion());
        apps.deleteByPackage("com.a");
        assertEquals(0, apps.listAll().size());

        PluginDao plugins = database.getPluginTable();
        PluginInfo plugin = new PluginInfo();
        plugin.setId(9);
        plugin.setPkg("com.p");
        plugin.setVersion(1);
        plugin.setUrl("http://host/p.apk");
        // Saving id 9 again with version 2 keeps the version 1 row: latest gives 2 and below 2
        // gives 1, and deleting id 9 at version 2 leaves 1 as the latest.
        plugins.save(plugin);
        plugin.setVersion(2);
        plugins.save(plugin);
        assertEquals(2, plugins.findLatestByPkg("com.p").getVersion());
        assertEquals(1, plugins.findByPkgBelowVersion("com.p", 2).getVersion());
        plugins.deleteByIdAndVersion(plugin);
        assertEquals(1, plugins.findLatestByPkg("com.p").getVersion());

        ShortcutDao components = database.getComponentTable();
        PluginComponent component = new PluginComponent();
        component.setPid(9);
        component.setActivity("com.p.Main");
        component.setOrientation(1);
        // The component is saved with pid 9 and looked up with the string "9"; the value given to
        // setActivity comes back from getClassName.
        components.save(component);
        PluginComponent found = components.findByPid("9");
        assertEquals("com.p.Main", found.getClassName());
        assertEquals(1, components.countByOrientation(1));
        components.deleteById(found.getId());
        // Deleting by the found row's id must leave nothing for pid 9.
        assertNull(components.findByPid("9"));

        SQLiteDatabase db = database.getWritableDatabase();
        AppPluginDao links = new AppPluginDao(db);
        AppPluginInfo link = new AppPluginInfo();
        link.setId(4);
        link.setTag("a");
        // Saving id 4 twice must leave exactly one row, holding the second tag, which is read back
        // with raw SQL.
        links.save(link);
        link.setTag("b");
        links.save(link);
        assertEquals("b", single(db, "select tag from app_plugin where id = 4"));

        ConfigDao configs = new ConfigDao(db);
        ConfigInfo config = new ConfigInfo();
        config.setAppId("3");
        config.setTag(1);
        config.setVersion(1);
        configs.save(config);
        config.setVersion(5);
        // Saving the same config again with version 5 must update the one stored row rather than
        // add a second.
        configs.save(config);
        assertEquals(1, configs.getAll().size());
        assertEquals(5, configs.getAll().get(0).getVersion());
    }

    /**
     * Asserts that the query returns exactly one row and returns its first column;
     * try-with-resources closes the cursor even when the assertion fails.
     */
    private static String single(SQLiteDatabase db, String sql) {
        try (Cursor cursor = db.rawQuery(sql, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }
}
