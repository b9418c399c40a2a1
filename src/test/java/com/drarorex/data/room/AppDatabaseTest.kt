/*
 * Opens the app's Room database, either in memory or as a named file with the 18→19 and 19→20
 * migrations added, and works through userDao. Feed items must read back equal with their list and
 * object fields, be updated by table id, and be cleared. Streaming filters are deleted and
 * inserted again. A hand-built version 18 file must migrate, keeping its rows and reading 0 in the
 * newer fields. Main-thread queries are allowed so the test thread calls the dao directly, and
 * each opened database is kept in db for tearDown to close.
 */
package com.drarorex.data.room

import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import com.drarorex.data.comment.postcomment.TaggedIdsItem
import com.drarorex.data.inspiration.DataItem
import com.drarorex.data.inspiration.OwnerUser
import com.drarorex.data.replycomment.CommentDataItem
import com.drarorex.data.replycomment.CommentedUserData
import com.drarorex.data.streamingfilters.StreamingDataItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppDatabaseTest {
    private val context = RuntimeEnvironment.getApplication()
    private var db: AppDatabase? = null

    /**
     * A null name gives an in-memory database that is gone after close; a name opens that file in
     * the app's database directory, which the migration test fills beforehand.
     */
    private fun open(name: String?) = (if (name == null) Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java)
    else Room.databaseBuilder(context, AppDatabase::class.java, name))
        .allowMainThreadQueries().addMigrations(AppDatabase.MIGRATION_18_19, AppDatabase.MIGRATION_19_20)
        .build().also { db = it }

    @After
    fun tearDown() {
        db?.close()
    }

    @Test
    fun friendsFeedCacheIsStoredUpdatedAndCleared() {
        val dao = open(null).userDao()
        val comment = CommentDataItem(id = "c1", comment = "Loved it", commentedUserData = CommentedUserData(id = "u2", firstName = "Ben"))
        dao.insertAll(listOf(
            DataItem(title = "Orbit Nine", type = 1, drarorexRating = 7.4, genre = listOf("Sci-Fi"), isBookmarked = true,
                commentDataList = mutableListOf<CommentDataItem?>(comment), taggedIdsList = listOf(TaggedIdsItem("u3", "Chloe")),
                ownerUserDetails = OwnerUser("Ada", "Lind", null, "u1", 1), list_type = 2),
            DataItem(title = "Noodle Yard", type = 5)
        ))

        // Rows are sorted by tableId so the test does not depend on getAll's order; the
        // autoincrement must give the first insert a positive id and the second a larger one.
        val stored = dao.getAll().sortedBy { it.tableId }
        assertEquals(listOf("Orbit Nine", "Noodle Yard"), stored.map { it.title })
        assertTrue(stored[0].tableId > 0 && stored[1].tableId > stored[0].tableId)
        val first = stored[0]
        // The list, boolean, nested comment, tagged-id and owner fields must each be stored in a
        // column and restored equal; the second item had no owner and must read back null.
        assertEquals(listOf("Sci-Fi"), first.genre)
        assertEquals(true, first.isBookmarked)
        assertEquals("Ben", first.commentDataList?.single()?.commentedUserData?.firstName)
        assertEquals("Chloe", first.taggedIdsList?.single()?.text)
        assertEquals(OwnerUser("Ada", "Lind", null, "u1", 1), first.ownerUserDetails)
        assertNull(stored[1].ownerUserDetails)

        // UpdateAll finds the row by tableId, so the new like count must show up under the same
        // id.
        first.likeCount = 4
        dao.UpdateAll(listOf(first))
        assertEquals(4, dao.getAll().single { it.tableId == first.tableId }.likeCount)

        dao.delete()
        assertTrue(dao.getAll().isEmpty())
    }

    @Test
    fun streamingFiltersAreReplacedAsTheObserversDo() {
        val dao = open(null).userDao()
        // The first filter is deleted before the second insert, so only the two later ones remain,
        // in insert order; prime was given no count, so its count reads null.
        dao.insertAllStreamFilters(listOf(StreamingDataItem(name = "netflix", displayName = "Netflix", priority = 1, count = 3)))
        dao.deleteAllStreamFilers()
        dao.insertAllStreamFilters(listOf(
            StreamingDataItem(name = "mubi", displayName = "MUBI", greyScale = "g.png", color = "c.png"),
            StreamingDataItem(name = "prime", displayName = "Prime Video")
        ))

        val filters = dao.getAllStreamFilterss()
        assertEquals(listOf("mubi", "prime"), filters.map { it.name })
        assertEquals("g.png", filters[0].greyScale)
        assertNull(filters[1].count)
    }

    @Test
    fun version18DatabaseMigratesKeepingItsRows() {
        // Any file left by an earlier run is deleted first, so the version 18 tables are built
        // fresh.
        context.deleteDatabase("migrate.db")
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("migrate.db").apply { parentFile?.mkdirs() }, null).use {
            // allListShoutCount and list_type are not among these columns, and the
            // StreamingDataItem table below has no count column, so the 0 read for them after
            // opening must come from the migrations.
            val columns =
                "`country` TEXT, `image` TEXT, `city` TEXT, `author` TEXT, `recomendationCount` INTEGER, `cuisine` TEXT, " +
                    "`title` TEXT, `type` INTEGER, `drarorexRating` REAL, `friends` TEXT, `updatedAt` TEXT, `genre` TEXT, " +
                    "`id` TEXT, `ratedAt` TEXT, `algorithm` INTEGER, `reason` TEXT, `friendsReview` TEXT, `distance` REAL, " +
                    "`reviews` INTEGER, `activityFlag` INTEGER, `activityId` TEXT, `bookmarksCount` INTEGER, " +
                    "`commentsCount` INTEGER, `usersCommentsCount` INTEGER, `myRating` INTEGER, `isBookmarked` INTEGER, " +
                    "`commentDataList` TEXT, `allCommentsCount` INTEGER, `shout` TEXT, `isSelected` INTEGER, `isLiked` INTEGER, " +
                    "`likeCount` INTEGER, `taggedIdsList` TEXT, `postsCount` INTEGER, `userfirstname` TEXT, " +
                    "`userlastname` TEXT, `userprofilepic` TEXT, `userid` TEXT, `isinfluncer` INTEGER"
            it.execSQL("CREATE TABLE `DataItem` (`tableId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, $columns)")
            it.execSQL("CREATE TABLE `StreamingDataItem` (`tableId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `image` TEXT, " +
                "`name` TEXT, `display_name` TEXT, `priority` INTEGER, `grey_scale` TEXT, `color` TEXT)")
            // Only title gets a real value; the list and object columns get the text 'null', not
            // SQL NULL, and the migrated row must still load.
            it.execSQL("INSERT INTO `DataItem` (`title`, `country`, `image`, `cuisine`, `friends`, `genre`, `commentDataList`, `taggedIdsList`) " +
                "VALUES (?, 'null', 'null', 'null', 'null', 'null', 'null', 'null')", arrayOf("Cold Files"))
            it.execSQL("INSERT INTO `StreamingDataItem` (`name`) VALUES (?)", arrayOf("netflix"))
            // The SQLite user version 18 tells Room which migrations to run on open, and use
            // closes the file before Room reopens it.
            it.version = 18
        }

        // Opening succeeds only if the two registered migrations lead from 18 to the database's
        // current version; otherwise Room throws here.
        val dao = open("migrate.db").userDao()
        val item = dao.getAll().single()
        assertEquals("Cold Files", item.title)
        assertEquals(0, item.allListShoutCount)
        assertEquals(0, item.list_type)
        assertEquals(0, dao.getAllStreamFilterss().single().count)
    }
}
