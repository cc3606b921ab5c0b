/*
 * Exercises the device and channel tables through DatabaseManager on Robolectric's application
 * context. Device names are read back through MainActivity.getNameByUid, and channel rows straight
 * from SQLite. The tests check that each change touches only the targeted rows and that emptied
 * tables still accept new rows.
 */
package com.wwm.nightowlx.pad;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.tutk.P2PCam264.DELUX.MainActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import talvevik.DatabaseManager;

/** The rules of the local device and channel tables (talvevik.DatabaseManager) that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseTest {
    static final String DVR = "DVR4CHSTANDIN0000001", IPCAM = "IPCAMSTANDIN00000002";
    final Context context = RuntimeEnvironment.getApplication();
    final DatabaseManager db = new DatabaseManager(context);
    /**
     * The activity is only built, not created; getNameByUid is called on it with an explicit
     * context.
     */
    final MainActivity main = Robolectric.buildActivity(MainActivity.class).get();

    /** The channel rows as uid/index/name, read by column position as the app reads them. */
    List<String> channels() {
        SQLiteDatabase base = db.getReadableDatabase();
        List<String> rows = new ArrayList<>();
        // Ordering by _id keeps rows in insertion order, so expected lists follow the order of the
        // addChannel calls. Columns 1, 3 and 2 are read as uid, index and name, so a change in the
        // table's column order breaks these reads.
        try (Cursor c = base.query("channel", null, null, null, null, null, "_id")) {
            while (c.moveToNext()) rows.add(c.getString(1) + "/" + c.getInt(3) + "/" + c.getString(2));
        }
        base.close();
        return rows;
    }

    @Test
    public void devicesAreFoundByUidRenamedByIdAndRemovedAlone() {
        db.addDevice("Home", DVR, "DVR", "123456", "admin", "123456", 1, 4);
        // The row id returned by addDevice is what updateDeviceInfoByDBID targets, renaming Porch
        // to Front without touching Home.
        long porch = db.addDevice("Porch", IPCAM, "IPCAM", "cam2pass", "admin", "cam2pass", 1, 1);
        assertEquals("Home", main.getNameByUid(context, DVR));
        db.updateDeviceInfoByDBID(porch, IPCAM, "Front", "IPCAM", "cam2pass", "admin", "cam2pass", 0, 1);
        assertEquals("Front", main.getNameByUid(context, IPCAM));
        assertEquals("Home", main.getNameByUid(context, DVR));
        db.removeDeviceByUID(DVR);
        // A uid with no row gives an empty string, not null.
        assertEquals("", main.getNameByUid(context, DVR));
        assertEquals("Front", main.getNameByUid(context, IPCAM));
        db.deleteTableDevice();
        assertEquals("", main.getNameByUid(context, IPCAM));
        // After deleteTableDevice the table takes a uid that was removed before.
        db.addDevice("Again", DVR, "DVR", "123456", "admin", "123456", 1, 4);
        assertEquals("Again", main.getNameByUid(context, DVR));
    }

    @Test
    public void aRemovedChannelLeavesTheOthersAndAnEmptiedTableStaysUsable() {
        db.addChannel(DVR, "Front door", 0, 0);
        db.addChannel(DVR, "Garage", 1, 1);
        db.addChannel(IPCAM, "Porch", 0, 2);
        // Only the DVR's channel at index 0 goes; the DVR's index-1 channel and the IPCAM channel,
        // which also has index 0, remain.
        db.removeChannelByUID(DVR, 0);
        assertEquals(List.of(DVR + "/1/Garage", IPCAM + "/0/Porch"), channels());
        db.deleteTableChannel();
        assertEquals(List.of(), channels());
        db.addChannel(IPCAM, "Porch", 0, 0);
        assertEquals(List.of(IPCAM + "/0/Porch"), channels());
    }
}
