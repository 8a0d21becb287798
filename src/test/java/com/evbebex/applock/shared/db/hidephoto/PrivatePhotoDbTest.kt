/*
 * Checks the private photo database through its raw SQLite handle. It covers the schema version
 * and table set, cascading deletes from album to item tables, clearAllTables, and refusal of a
 * file whose Room identity hash differs. Each test uses the app component's singleton database and
 * closes it afterwards.
 */
package com.evbebex.applock.shared.db.hidephoto

import com.evbebex.applock.App
import com.evbebex.applock.config.data.media.PrivateMediaManager
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PrivatePhotoDbTest {
    private val database = App.getInstance().component.privateMediaManager().get().database
    /**
     * A getter, so each use goes through the open helper rather than holding one handle.
     */
    private val sqlite get() = database.openHelper.writableDatabase

    /**
     * Reads the single number a COUNT(*) query returns; use closes the cursor.
     */
    private fun count(table: String) = sqlite.query("SELECT COUNT(*) FROM $table").use { it.moveToFirst(); it.getInt(0) }

    @After
    fun closeDatabase() = database.close()

    /** Adds album '/a' with one item in it; a photo also takes its width and height. */
    private fun addAlbumWithItem(album: String, item: String) {
        // Only the photo table PPTable takes width and height; any other item table gets the five
        // shared columns.
        val photo = item == "PPTable"
        sqlite.execSQL("INSERT INTO $album (folderPath, collectionId) VALUES ('/a', 1)")
        sqlite.execSQL("INSERT INTO $item (parentPath, timeStamp, collectionId, dateToken, fileSize" +
            (if (photo) ", width, height) VALUES ('/a', 0, 1, 0, 0, 0, 0)" else ") VALUES ('/a', 0, 1, 0, 0)"))
    }

    @Test
    fun newDatabaseHasFourTablesAtVersionFiveAndOneDao() {
        assertEquals(5, sqlite.version)
        val tables = sqlite.query("SELECT name FROM sqlite_master WHERE type = 'table' AND name LIKE 'P%Table'")
            .use { generateSequence { if (it.moveToNext()) it.getString(0) else null }.toSet() }
        assertEquals(setOf("PPATable", "PPTable", "PPVTable", "PVTable"), tables)
        assertSame(database.dao(), database.dao())
    }

    @Test
    fun deletingAlbumDeletesItsItemsAndClearAllTablesEmptiesAll() {
        addAlbumWithItem("PPATable", "PPTable")
        // Raw SQL, not a DAO call, so the emptied PPTable shows the delete cascading within the
        // schema itself.
        sqlite.execSQL("DELETE FROM PPATable")
        assertEquals(0, count("PPTable"))

        addAlbumWithItem("PPATable", "PPTable")
        addAlbumWithItem("PPVTable", "PVTable")
        // Run on another thread because Room refuses clearAllTables on the main thread.
        thread { database.clearAllTables() }.join()
        assertEquals(listOf(0, 0, 0, 0), listOf("PPATable", "PPTable", "PPVTable", "PVTable").map(::count))
    }

    @Test
    fun databaseWithAnotherIdentityHashIsRefused() {
        // The altered identity hash makes Room reject the file when a new instance opens it; the
        // old instance is closed first.
        sqlite.execSQL("UPDATE room_master_table SET identity_hash = 'another'")
        database.close()
        val reopened = PrivateMediaManager(App.getInstance()).database
        assertThrows(IllegalStateException::class.java) { reopened.openHelper.writableDatabase }
    }
}
