/*
 * Stores and loads DataItem and StreamingDataItem records in SQLite through Room, implementing the
 * ActivityDao operations of batch insert, batch update, delete-all and read-all. The constructor
 * builds one statement object per write operation against the shared RoomDatabase. Each public
 * method wraps its work in a transaction that commits only when the statement runs without
 * throwing. Writes flatten each DataItem into 42 columns: list fields become strings through four
 * converter objects, Booleans become 1 or 0, and the embedded OwnerUser spreads over five user
 * columns. Reads reverse the same mapping column by column, so the insert, update and query code
 * must agree on column names, positions and conversions.
 */
package com.drarorex.data.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.drarorex.data.comment.postcomment.TaggedIdsItem;
import com.drarorex.data.inspiration.DataItem;
import com.drarorex.data.inspiration.FriendsItem;
import com.drarorex.data.inspiration.OwnerUser;
import com.drarorex.data.replycomment.CommentDataItem;
import com.drarorex.data.streamingfilters.StreamingDataItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Suppresses unchecked and deprecation warnings for the whole class; it changes no runtime
 * behavior.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ActivityDao_Impl implements ActivityDao {
  // Database that every statement, transaction and query in this class runs against; each adapter
  // below is bound to this same instance, so their writes share its transactions.
  private final RoomDatabase __db;

  // Holds the 42-placeholder INSERT for DataItem rows; insertAll hands it a whole list, which it
  // binds and executes once per element.
  private final EntityInsertionAdapter<DataItem> __insertionAdapterOfDataItem;

  // Insert adapter for StreamingDataItem rows, an eight-column table that needs no converters.
  private final EntityInsertionAdapter<StreamingDataItem> __insertionAdapterOfStreamingDataItem;

  // Runs the DataItem UPDATE, matching rows by tableId; UpdateAll is the method here that uses it.
  private final EntityDeletionOrUpdateAdapter<DataItem> __updateAdapterOfDataItem;

  // Reusable statement that clears every DataItem row; it is acquired and released around each
  // delete call.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Reusable statement that clears every StreamingDataItem row, used by deleteAllStreamFilers.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllStreamFilers;

  // Turns the List<String> fields (country, image, cuisine, genre) into one column string with
  // fromListLisr and back with fromString; one instance serves both writes and reads.
  private final StringConverter __stringConverter = new StringConverter();

  // Converts the friends list of FriendsItem to and from its stored string.
  private final FriendsItemConverter __friendsItemConverter = new FriendsItemConverter();

  // Converts the commentDataList of CommentDataItem to and from its stored string.
  private final CommentedDataItemConverter __commentedDataItemConverter = new CommentedDataItemConverter();

  // Converts the taggedIdsList of TaggedIdsItem to and from its stored string.
  private final TaggedIdItemConverter __taggedIdItemConverter = new TaggedIdItemConverter();

  // Creates every adapter and shared statement up front; each supplies its SQL text through
  // createQuery when Room compiles that statement.
  public ActivityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDataItem = new EntityInsertionAdapter<DataItem>(__db) {
      @Override
      public String createQuery() {
        // Column list and placeholders must line up one-to-one with the bind positions below: 42
        // values, user columns last. OR ABORT makes a constraint clash throw and undo the
        // statement; because insertAll runs inside a transaction, the whole batch is then rolled
        // back. nullif(?, 0) sends a tableId of 0 as NULL, while any other value, say 7, is stored
        // as given.
        return "INSERT OR ABORT INTO `DataItem` (`tableId`,`country`,`image`,`city`,`author`,`recomendationCount`,`cuisine`,`title`,`type`,`drarorexRating`,`friends`,`updatedAt`,`genre`,`id`,`ratedAt`,`algorithm`,`reason`,`friendsReview`,`distance`,`reviews`,`activityFlag`,`activityId`,`bookmarksCount`,`commentsCount`,`usersCommentsCount`,`myRating`,`isBookmarked`,`commentDataList`,`allCommentsCount`,`shout`,`isSelected`,`isLiked`,`likeCount`,`taggedIdsList`,`postsCount`,`allListShoutCount`,`list_type`,`userfirstname`,`userlastname`,`userprofilepic`,`userid`,`isinfluncer`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DataItem value) {
        // Position 1 is bound with no null check; the nullif in the SQL decides whether a 0
        // becomes NULL.
        stmt.bindLong(1, value.getTableId());
        // List columns are written as the converter's string; when the converter returns null the
        // column is stored as NULL.
        final String _tmp = __stringConverter.fromListLisr(value.getCountry());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1 = __stringConverter.fromListLisr(value.getImage());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        // Plain nullable fields follow one pattern: a null getter value is bound as NULL, anything
        // else with the matching typed bind (string, long or double).
        if (value.getCity() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCity());
        }
        if (value.getAuthor() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAuthor());
        }
        // Integer counts go through bindLong, widening the int value; a recomendationCount of 12
        // is stored as 12.
        if (value.getRecomendationCount() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getRecomendationCount());
        }
        final String _tmp_2 = __stringConverter.fromListLisr(value.getCuisine());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        if (value.getTitle() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTitle());
        }
        if (value.getType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getType());
        }
        // drarorexRating and distance are Doubles and use bindDouble, so fractional values such as
        // 4.5 survive the round trip.
        if (value.getDrarorexRating() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getDrarorexRating());
        }
        // getAll reads this column back through the same friends converter, so both directions
        // must keep the same string format.
        final String _tmp_3 = __friendsItemConverter.fromListLisr(value.getFriends());
        if (_tmp_3 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_3);
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUpdatedAt());
        }
        final String _tmp_4 = __stringConverter.fromListLisr(value.getGenre());
        if (_tmp_4 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_4);
        }
        if (value.getId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getId());
        }
        if (value.getRatedAt() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getRatedAt());
        }
        if (value.getAlgorithm() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getAlgorithm());
        }
        if (value.getReason() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getReason());
        }
        // The userReview property is stored in the column named friendsReview; the read side looks
        // up friendsReview for it too, so renaming either side alone would break the mapping.
        if (value.getUserReview() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getUserReview());
        }
        if (value.getDistance() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindDouble(19, value.getDistance());
        }
        if (value.getReviews() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getReviews());
        }
        if (value.getActivityFlag() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getActivityFlag());
        }
        if (value.getActivityId() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getActivityId());
        }
        if (value.getBookmarksCount() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getBookmarksCount());
        }
        if (value.getCommentsCount() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getCommentsCount());
        }
        if (value.getUsersCommentsCount() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getUsersCommentsCount());
        }
        if (value.getMyRating() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, value.getMyRating());
        }
        // Boolean isBookmarked is stored as an integer: true becomes 1, false 0, and null stays
        // NULL; getAll treats any nonzero value as true.
        final Integer _tmp_5;
        if (value.isBookmarked() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.isBookmarked() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, _tmp_5);
        }
        // The comment list is flattened through the comment converter into one text column.
        final String _tmp_6 = __commentedDataItemConverter.fromListLisr(value.getCommentDataList());
        if (_tmp_6 == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, _tmp_6);
        }
        if (value.getAllCommentsCount() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.getAllCommentsCount());
        }
        if (value.getShout() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getShout());
        }
        final Integer _tmp_7;
        if (value.isSelected() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = value.isSelected() ? 1 : 0;
        }
        if (_tmp_7 == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, _tmp_7);
        }
        // isLiked is an Integer rather than a Boolean, so it is bound as-is with no 1/0 mapping; a
        // stored value of 2 is read back as 2.
        if (value.isLiked() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, value.isLiked());
        }
        if (value.getLikeCount() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, value.getLikeCount());
        }
        // Tagged ids go through their own converter into one text column.
        final String _tmp_8 = __taggedIdItemConverter.fromListLisr(value.getTaggedIdsList());
        if (_tmp_8 == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, _tmp_8);
        }
        if (value.getPostsCount() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, value.getPostsCount());
        }
        if (value.getAllListShoutCount() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindLong(36, value.getAllListShoutCount());
        }
        if (value.getList_type() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindLong(37, value.getList_type());
        }
        // OwnerUser is embedded: its five fields go to columns 38 to 42 of the same row. The
        // getter is read once into a local so the null check and the field reads see the same
        // object.
        final OwnerUser _tmpOwnerUserDetails = value.getOwnerUserDetails();
        if (_tmpOwnerUserDetails != null) {
          if (_tmpOwnerUserDetails.getFirstName() == null) {
            stmt.bindNull(38);
          } else {
            stmt.bindString(38, _tmpOwnerUserDetails.getFirstName());
          }
          if (_tmpOwnerUserDetails.getLastName() == null) {
            stmt.bindNull(39);
          } else {
            stmt.bindString(39, _tmpOwnerUserDetails.getLastName());
          }
          if (_tmpOwnerUserDetails.getProfilePic() == null) {
            stmt.bindNull(40);
          } else {
            stmt.bindString(40, _tmpOwnerUserDetails.getProfilePic());
          }
          if (_tmpOwnerUserDetails.getId() == null) {
            stmt.bindNull(41);
          } else {
            stmt.bindString(41, _tmpOwnerUserDetails.getId());
          }
          if (_tmpOwnerUserDetails.isInfluncer() == null) {
            stmt.bindNull(42);
          } else {
            stmt.bindLong(42, _tmpOwnerUserDetails.isInfluncer());
          }
        } else {
          // A missing owner writes NULL to all five user columns. On read, getAll returns a null
          // OwnerUser only when all five are NULL, so an owner whose five fields are all null also
          // comes back as null rather than as an empty OwnerUser.
          stmt.bindNull(38);
          stmt.bindNull(39);
          stmt.bindNull(40);
          stmt.bindNull(41);
          stmt.bindNull(42);
        }
      }
    };
    // Insert adapter for StreamingDataItem; binds eight positions straight from the getters.
    this.__insertionAdapterOfStreamingDataItem = new EntityInsertionAdapter<StreamingDataItem>(__db) {
      @Override
      public String createQuery() {
        // Same nullif rule as DataItem: tableId 0 is inserted as NULL, any other id as given; OR
        // ABORT throws on a constraint clash, which rolls back the whole insertAllStreamFilters
        // batch.
        return "INSERT OR ABORT INTO `StreamingDataItem` (`tableId`,`image`,`name`,`display_name`,`priority`,`grey_scale`,`color`,`count`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StreamingDataItem value) {
        // Binding order must match the column order in the INSERT text: tableId, image, name,
        // display_name, priority, grey_scale, color, count.
        stmt.bindLong(1, value.getTableId());
        if (value.getImage() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getImage());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDisplayName());
        }
        if (value.getPriority() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getPriority());
        }
        if (value.getGreyScale() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getGreyScale());
        }
        if (value.getColor() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getColor());
        }
        if (value.getCount() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getCount());
        }
      }
    };
    // Update adapter for DataItem; it rewrites every column, tableId included, of the row whose
    // tableId matches the object.
    this.__updateAdapterOfDataItem = new EntityDeletionOrUpdateAdapter<DataItem>(__db) {
      @Override
      public String createQuery() {
        // The SET list mirrors the INSERT column order so positions 1 to 42 share the same binding
        // sequence; position 43 is the WHERE key. A DataItem whose tableId matches no row changes
        // nothing and raises no error.
        return "UPDATE OR ABORT `DataItem` SET `tableId` = ?,`country` = ?,`image` = ?,`city` = ?,`author` = ?,`recomendationCount` = ?,`cuisine` = ?,`title` = ?,`type` = ?,`drarorexRating` = ?,`friends` = ?,`updatedAt` = ?,`genre` = ?,`id` = ?,`ratedAt` = ?,`algorithm` = ?,`reason` = ?,`friendsReview` = ?,`distance` = ?,`reviews` = ?,`activityFlag` = ?,`activityId` = ?,`bookmarksCount` = ?,`commentsCount` = ?,`usersCommentsCount` = ?,`myRating` = ?,`isBookmarked` = ?,`commentDataList` = ?,`allCommentsCount` = ?,`shout` = ?,`isSelected` = ?,`isLiked` = ?,`likeCount` = ?,`taggedIdsList` = ?,`postsCount` = ?,`allListShoutCount` = ?,`list_type` = ?,`userfirstname` = ?,`userlastname` = ?,`userprofilepic` = ?,`userid` = ?,`isinfluncer` = ? WHERE `tableId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DataItem value) {
        // Positions 1 to 42 repeat the insert binding exactly; a change to one bind method has to
        // be made in the other too, or inserted and updated rows would store different formats.
        stmt.bindLong(1, value.getTableId());
        final String _tmp = __stringConverter.fromListLisr(value.getCountry());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1 = __stringConverter.fromListLisr(value.getImage());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        if (value.getCity() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCity());
        }
        if (value.getAuthor() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAuthor());
        }
        if (value.getRecomendationCount() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getRecomendationCount());
        }
        final String _tmp_2 = __stringConverter.fromListLisr(value.getCuisine());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        if (value.getTitle() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTitle());
        }
        if (value.getType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getType());
        }
        if (value.getDrarorexRating() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getDrarorexRating());
        }
        final String _tmp_3 = __friendsItemConverter.fromListLisr(value.getFriends());
        if (_tmp_3 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_3);
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUpdatedAt());
        }
        final String _tmp_4 = __stringConverter.fromListLisr(value.getGenre());
        if (_tmp_4 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_4);
        }
        if (value.getId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getId());
        }
        if (value.getRatedAt() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getRatedAt());
        }
        if (value.getAlgorithm() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getAlgorithm());
        }
        if (value.getReason() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getReason());
        }
        if (value.getUserReview() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getUserReview());
        }
        if (value.getDistance() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindDouble(19, value.getDistance());
        }
        if (value.getReviews() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getReviews());
        }
        if (value.getActivityFlag() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getActivityFlag());
        }
        if (value.getActivityId() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getActivityId());
        }
        if (value.getBookmarksCount() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getBookmarksCount());
        }
        if (value.getCommentsCount() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getCommentsCount());
        }
        if (value.getUsersCommentsCount() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getUsersCommentsCount());
        }
        if (value.getMyRating() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, value.getMyRating());
        }
        final Integer _tmp_5;
        if (value.isBookmarked() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.isBookmarked() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, _tmp_5);
        }
        final String _tmp_6 = __commentedDataItemConverter.fromListLisr(value.getCommentDataList());
        if (_tmp_6 == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, _tmp_6);
        }
        if (value.getAllCommentsCount() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.getAllCommentsCount());
        }
        if (value.getShout() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getShout());
        }
        final Integer _tmp_7;
        if (value.isSelected() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = value.isSelected() ? 1 : 0;
        }
        if (_tmp_7 == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, _tmp_7);
        }
        if (value.isLiked() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, value.isLiked());
        }
        if (value.getLikeCount() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, value.getLikeCount());
        }
        final String _tmp_8 = __taggedIdItemConverter.fromListLisr(value.getTaggedIdsList());
        if (_tmp_8 == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, _tmp_8);
        }
        if (value.getPostsCount() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, value.getPostsCount());
        }
        if (value.getAllListShoutCount() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindLong(36, value.getAllListShoutCount());
        }
        if (value.getList_type() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindLong(37, value.getList_type());
        }
        final OwnerUser _tmpOwnerUserDetails = value.getOwnerUserDetails();
        if (_tmpOwnerUserDetails != null) {
          if (_tmpOwnerUserDetails.getFirstName() == null) {
            stmt.bindNull(38);
          } else {
            stmt.bindString(38, _tmpOwnerUserDetails.getFirstName());
          }
          if (_tmpOwnerUserDetails.getLastName() == null) {
            stmt.bindNull(39);
          } else {
            stmt.bindString(39, _tmpOwnerUserDetails.getLastName());
          }
          if (_tmpOwnerUserDetails.getProfilePic() == null) {
            stmt.bindNull(40);
          } else {
            stmt.bindString(40, _tmpOwnerUserDetails.getProfilePic());
          }
          if (_tmpOwnerUserDetails.getId() == null) {
            stmt.bindNull(41);
          } else {
            stmt.bindString(41, _tmpOwnerUserDetails.getId());
          }
          if (_tmpOwnerUserDetails.isInfluncer() == null) {
            stmt.bindNull(42);
          } else {
            stmt.bindLong(42, _tmpOwnerUserDetails.isInfluncer());
          }
        } else {
          stmt.bindNull(38);
          stmt.bindNull(39);
          stmt.bindNull(40);
          stmt.bindNull(41);
          stmt.bindNull(42);
        }
        // Extra position 43 fills the WHERE clause with the same tableId bound at position 1, so
        // the row is found by its current key and that key is written back unchanged.
        stmt.bindLong(43, value.getTableId());
      }
    };
    // Deletes all DataItem rows in one statement; there is no filter, so delete() empties the
    // table.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DataItem";
        return _query;
      }
    };
    // Deletes all StreamingDataItem rows, again with no filter.
    this.__preparedStmtOfDeleteAllStreamFilers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM StreamingDataItem";
        return _query;
      }
    };
  }

  // Inserts a list of DataItem rows as one unit. setTransactionSuccessful is reached only if every
  // insert succeeds; if any row throws, rows already written are rolled back, so the table gets
  // all of the list or none of it. An empty list just opens and commits an empty transaction.
  @Override
  public void insertAll(List<DataItem> orders) {
    // Room's check that this blocking call is not made from within a suspending transaction; it
    // throws otherwise.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDataItem.insert(orders);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally, committing when marked successful and rolling back
      // otherwise, so an exception never leaves the transaction open.
      __db.endTransaction();
    }
  }

  // Same all-or-nothing batch insert as insertAll, for StreamingDataItem rows.
  @Override
  public void insertAllStreamFilters(List<StreamingDataItem> orders) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfStreamingDataItem.insert(orders);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates each DataItem in the list by its tableId within one transaction; a failing row rolls
  // back updates already applied to earlier rows.
  @Override
  public void UpdateAll(List<DataItem> prodcutlist) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the update once per element and returns the number of rows changed;
      // that count is dropped here, so callers cannot tell whether an item matched any row.
      __updateAdapterOfDataItem.handleMultiple(prodcutlist);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes every DataItem row inside a transaction.
  @Override
  public void delete() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction begins and released in finally after
    // it ends, so the same compiled statement is handed back for the next call even when execution
    // throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of deleted rows, which this method discards.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  // Removes every StreamingDataItem row with the same acquire, transaction and release order as
  // delete().
  @Override
  public void deleteAllStreamFilers() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllStreamFilers.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllStreamFilers.release(_stmt);
    }
  }

  // Reads the whole DataItem table and rebuilds one DataItem per row, undoing every conversion the
  // insert and update adapters apply. No ORDER BY is given, so list order is whatever SQLite
  // returns. An empty table yields an empty list, not null.
  @Override
  public List<DataItem> getAll() {
    final String _sql = "SELECT * FROM DataItem";
    // The query takes no arguments, so it is acquired with 0 bind slots; the pooled query object
    // is handed back in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query on the calling thread with no cancellation signal; the cursor is closed in
    // finally whether or not mapping throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so the mapping does not
      // depend on the table's physical column order; each lookup throws if the named column is
      // missing from the result.
      final int _cursorIndexOfTableId = CursorUtil.getColumnIndexOrThrow(_cursor, "tableId");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfRecomendationCount = CursorUtil.getColumnIndexOrThrow(_cursor, "recomendationCount");
      final int _cursorIndexOfCuisine = CursorUtil.getColumnIndexOrThrow(_cursor, "cuisine");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDrarorexRating = CursorUtil.getColumnIndexOrThrow(_cursor, "drarorexRating");
      final int _cursorIndexOfFriends = CursorUtil.getColumnIndexOrThrow(_cursor, "friends");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "ratedAt");
      final int _cursorIndexOfAlgorithm = CursorUtil.getColumnIndexOrThrow(_cursor, "algorithm");
      final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "reason");
      // The userReview value lives in the friendsReview column, matching the name used at insert.
      final int _cursorIndexOfUserReview = CursorUtil.getColumnIndexOrThrow(_cursor, "friendsReview");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfReviews = CursorUtil.getColumnIndexOrThrow(_cursor, "reviews");
      final int _cursorIndexOfActivityFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "activityFlag");
      final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
      final int _cursorIndexOfBookmarksCount = CursorUtil.getColumnIndexOrThrow(_cursor, "bookmarksCount");
      final int _cursorIndexOfCommentsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentsCount");
      final int _cursorIndexOfUsersCommentsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "usersCommentsCount");
      final int _cursorIndexOfMyRating = CursorUtil.getColumnIndexOrThrow(_cursor, "myRating");
      final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmarked");
      final int _cursorIndexOfCommentDataList = CursorUtil.getColumnIndexOrThrow(_cursor, "commentDataList");
      final int _cursorIndexOfAllCommentsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "allCommentsCount");
      final int _cursorIndexOfShout = CursorUtil.getColumnIndexOrThrow(_cursor, "shout");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfIsLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "isLiked");
      final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likeCount");
      final int _cursorIndexOfTaggedIdsList = CursorUtil.getColumnIndexOrThrow(_cursor, "taggedIdsList");
      final int _cursorIndexOfPostsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "postsCount");
      final int _cursorIndexOfAllListShoutCount = CursorUtil.getColumnIndexOrThrow(_cursor, "allListShoutCount");
      final int _cursorIndexOfListType = CursorUtil.getColumnIndexOrThrow(_cursor, "list_type");
      // These five user columns feed the embedded OwnerUser; the userid index carries the _1
      // suffix because the item's own id column already uses the plain name.
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "userfirstname");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "userlastname");
      final int _cursorIndexOfProfilePic = CursorUtil.getColumnIndexOrThrow(_cursor, "userprofilepic");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
      final int _cursorIndexOfIsInfluncer = CursorUtil.getColumnIndexOrThrow(_cursor, "isinfluncer");
      // Pre-sizes the list to the row count so adding every row never triggers a resize.
      final List<DataItem> _result = new ArrayList<DataItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DataItem _item;
        final int _tmpTableId;
        // tableId is read straight into an int with no null check, mirroring the unchecked
        // bindLong on the write side.
        _tmpTableId = _cursor.getInt(_cursorIndexOfTableId);
        final List<String> _tmpCountry;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCountry);
        // List columns are read as raw strings and passed to the converter's fromString, the
        // inverse of fromListLisr used on write.
        _tmpCountry = __stringConverter.fromString(_tmp);
        final List<String> _tmpImage;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfImage);
        _tmpImage = __stringConverter.fromString(_tmp_1);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        final String _tmpAuthor;
        _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        final Integer _tmpRecomendationCount;
        // Nullable integers are checked with isNull first because getInt cannot express NULL; this
        // keeps a NULL count as null instead of turning it into a number.
        if (_cursor.isNull(_cursorIndexOfRecomendationCount)) {
          _tmpRecomendationCount = null;
        } else {
          _tmpRecomendationCount = _cursor.getInt(_cursorIndexOfRecomendationCount);
        }
        final List<String> _tmpCuisine;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfCuisine);
        _tmpCuisine = __stringConverter.fromString(_tmp_2);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        final Double _tmpDrarorexRating;
        if (_cursor.isNull(_cursorIndexOfDrarorexRating)) {
          _tmpDrarorexRating = null;
        } else {
          _tmpDrarorexRating = _cursor.getDouble(_cursorIndexOfDrarorexRating);
        }
        final List<FriendsItem> _tmpFriends;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfFriends);
        // Friends text is decoded by the same converter that encoded it.
        _tmpFriends = __friendsItemConverter.fromString(_tmp_3);
        final String _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        final List<String> _tmpGenre;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfGenre);
        _tmpGenre = __stringConverter.fromString(_tmp_4);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpRatedAt;
        _tmpRatedAt = _cursor.getString(_cursorIndexOfRatedAt);
        final Integer _tmpAlgorithm;
        if (_cursor.isNull(_cursorIndexOfAlgorithm)) {
          _tmpAlgorithm = null;
        } else {
          _tmpAlgorithm = _cursor.getInt(_cursorIndexOfAlgorithm);
        }
        final String _tmpReason;
        _tmpReason = _cursor.getString(_cursorIndexOfReason);
        final String _tmpUserReview;
        _tmpUserReview = _cursor.getString(_cursorIndexOfUserReview);
        final Double _tmpDistance;
        if (_cursor.isNull(_cursorIndexOfDistance)) {
          _tmpDistance = null;
        } else {
          _tmpDistance = _cursor.getDouble(_cursorIndexOfDistance);
        }
        final Integer _tmpReviews;
        if (_cursor.isNull(_cursorIndexOfReviews)) {
          _tmpReviews = null;
        } else {
          _tmpReviews = _cursor.getInt(_cursorIndexOfReviews);
        }
        final Integer _tmpActivityFlag;
        if (_cursor.isNull(_cursorIndexOfActivityFlag)) {
          _tmpActivityFlag = null;
        } else {
          _tmpActivityFlag = _cursor.getInt(_cursorIndexOfActivityFlag);
        }
        final String _tmpActivityId;
        _tmpActivityId = _cursor.getString(_cursorIndexOfActivityId);
        final Integer _tmpBookmarksCount;
        if (_cursor.isNull(_cursorIndexOfBookmarksCount)) {
          _tmpBookmarksCount = null;
        } else {
          _tmpBookmarksCount = _cursor.getInt(_cursorIndexOfBookmarksCount);
        }
        final Integer _tmpCommentsCount;
        if (_cursor.isNull(_cursorIndexOfCommentsCount)) {
          _tmpCommentsCount = null;
        } else {
          _tmpCommentsCount = _cursor.getInt(_cursorIndexOfCommentsCount);
        }
        final Integer _tmpUsersCommentsCount;
        if (_cursor.isNull(_cursorIndexOfUsersCommentsCount)) {
          _tmpUsersCommentsCount = null;
        } else {
          _tmpUsersCommentsCount = _cursor.getInt(_cursorIndexOfUsersCommentsCount);
        }
        final Integer _tmpMyRating;
        if (_cursor.isNull(_cursorIndexOfMyRating)) {
          _tmpMyRating = null;
        } else {
          _tmpMyRating = _cursor.getInt(_cursorIndexOfMyRating);
        }
        // Booleans are rebuilt in two steps: NULL stays null, otherwise any nonzero integer is
        // true. A stored 1 gives true, 0 gives false, and a stored 5 would also give true.
        final Boolean _tmpIsBookmarked;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfIsBookmarked)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfIsBookmarked);
        }
        if (_tmp_5 == null) {
          _tmpIsBookmarked = null;
        } else {
          _tmpIsBookmarked = _tmp_5 != 0;
        }
        final List<CommentDataItem> _tmpCommentDataList;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfCommentDataList);
        _tmpCommentDataList = __commentedDataItemConverter.fromString(_tmp_6);
        final Integer _tmpAllCommentsCount;
        if (_cursor.isNull(_cursorIndexOfAllCommentsCount)) {
          _tmpAllCommentsCount = null;
        } else {
          _tmpAllCommentsCount = _cursor.getInt(_cursorIndexOfAllCommentsCount);
        }
        final String _tmpShout;
        _tmpShout = _cursor.getString(_cursorIndexOfShout);
        final Boolean _tmpIsSelected;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfIsSelected)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfIsSelected);
        }
        if (_tmp_7 == null) {
          _tmpIsSelected = null;
        } else {
          _tmpIsSelected = _tmp_7 != 0;
        }
        // isLiked stays an Integer, so whatever number was stored comes back unchanged.
        final Integer _tmpIsLiked;
        if (_cursor.isNull(_cursorIndexOfIsLiked)) {
          _tmpIsLiked = null;
        } else {
          _tmpIsLiked = _cursor.getInt(_cursorIndexOfIsLiked);
        }
        final Integer _tmpLikeCount;
        if (_cursor.isNull(_cursorIndexOfLikeCount)) {
          _tmpLikeCount = null;
        } else {
          _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
        }
        final List<TaggedIdsItem> _tmpTaggedIdsList;
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfTaggedIdsList);
        _tmpTaggedIdsList = __taggedIdItemConverter.fromString(_tmp_8);
        final Integer _tmpPostsCount;
        if (_cursor.isNull(_cursorIndexOfPostsCount)) {
          _tmpPostsCount = null;
        } else {
          _tmpPostsCount = _cursor.getInt(_cursorIndexOfPostsCount);
        }
        final Integer _tmpAllListShoutCount;
        if (_cursor.isNull(_cursorIndexOfAllListShoutCount)) {
          _tmpAllListShoutCount = null;
        } else {
          _tmpAllListShoutCount = _cursor.getInt(_cursorIndexOfAllListShoutCount);
        }
        final Integer _tmpList_type;
        if (_cursor.isNull(_cursorIndexOfListType)) {
          _tmpList_type = null;
        } else {
          _tmpList_type = _cursor.getInt(_cursorIndexOfListType);
        }
        final OwnerUser _tmpOwnerUserDetails;
        // OwnerUser is null only when all five user columns are NULL; if even one holds a value,
        // for example just userid, an OwnerUser is built with the other four fields null.
        if (_cursor.isNull(_cursorIndexOfFirstName) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfProfilePic) && _cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfIsInfluncer)) {
          _tmpOwnerUserDetails = null;
        } else {
          final String _tmpFirstName;
          _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
          final String _tmpLastName;
          _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
          final String _tmpProfilePic;
          _tmpProfilePic = _cursor.getString(_cursorIndexOfProfilePic);
          final String _tmpId_1;
          _tmpId_1 = _cursor.getString(_cursorIndexOfId_1);
          final Integer _tmpIsInfluncer;
          if (_cursor.isNull(_cursorIndexOfIsInfluncer)) {
            _tmpIsInfluncer = null;
          } else {
            _tmpIsInfluncer = _cursor.getInt(_cursorIndexOfIsInfluncer);
          }
          // Argument order follows the OwnerUser constructor: first name, last name, profile
          // picture, id, influencer flag.
          _tmpOwnerUserDetails = new OwnerUser(_tmpFirstName,_tmpLastName,_tmpProfilePic,_tmpId_1,_tmpIsInfluncer);
        }
        // Arguments follow the DataItem constructor, which takes the owner before taggedIdsList,
        // unlike the column order; adding or moving a field means updating this call, both bind
        // methods and the column lookups together.
        _item = new DataItem(_tmpTableId,_tmpCountry,_tmpImage,_tmpCity,_tmpAuthor,_tmpRecomendationCount,_tmpCuisine,_tmpTitle,_tmpType,_tmpDrarorexRating,_tmpFriends,_tmpUpdatedAt,_tmpGenre,_tmpId,_tmpRatedAt,_tmpAlgorithm,_tmpReason,_tmpUserReview,_tmpDistance,_tmpReviews,_tmpActivityFlag,_tmpActivityId,_tmpBookmarksCount,_tmpCommentsCount,_tmpUsersCommentsCount,_tmpMyRating,_tmpIsBookmarked,_tmpCommentDataList,_tmpAllCommentsCount,_tmpShout,_tmpIsSelected,_tmpIsLiked,_tmpLikeCount,_tmpOwnerUserDetails,_tmpTaggedIdsList,_tmpPostsCount,_tmpAllListShoutCount,_tmpList_type);
        _result.add(_item);
      }
      // The list is fully built before finally closes the cursor, so callers never hold an open
      // cursor.
      return _result;
    } finally {
      // The cursor is closed before the query object is released back to Room's pool.
      _cursor.close();
      _statement.release();
    }
  }

  // Reads the whole StreamingDataItem table into a new list, one object per row, with the same
  // acquire, query and release pattern as getAll; an empty table gives an empty list.
  @Override
  public List<StreamingDataItem> getAllStreamFilterss() {
    final String _sql = "SELECT * FROM StreamingDataItem";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTableId = CursorUtil.getColumnIndexOrThrow(_cursor, "tableId");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfGreyScale = CursorUtil.getColumnIndexOrThrow(_cursor, "grey_scale");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      // Sized to the cursor's row count before iterating.
      final List<StreamingDataItem> _result = new ArrayList<StreamingDataItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StreamingDataItem _item;
        final int _tmpTableId;
        _tmpTableId = _cursor.getInt(_cursorIndexOfTableId);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        final Integer _tmpPriority;
        // priority and count are nullable Integers, so isNull is checked before getInt; the string
        // columns are read with getString and no null check.
        if (_cursor.isNull(_cursorIndexOfPriority)) {
          _tmpPriority = null;
        } else {
          _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        }
        final String _tmpGreyScale;
        _tmpGreyScale = _cursor.getString(_cursorIndexOfGreyScale);
        final String _tmpColor;
        _tmpColor = _cursor.getString(_cursorIndexOfColor);
        final Integer _tmpCount;
        if (_cursor.isNull(_cursorIndexOfCount)) {
          _tmpCount = null;
        } else {
          _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        }
        // Constructor arguments follow the column order used in the insert: tableId, image, name,
        // display_name, priority, grey_scale, color, count.
        _item = new StreamingDataItem(_tmpTableId,_tmpImage,_tmpName,_tmpDisplayName,_tmpPriority,_tmpGreyScale,_tmpColor,_tmpCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement in finally frees both even if a column
      // lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
