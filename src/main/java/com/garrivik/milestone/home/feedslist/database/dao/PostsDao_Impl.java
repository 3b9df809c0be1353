/*
 * Stores Post objects in the POST table of a Room database and reads them back, filtered by spot,
 * listing type, group, pin state or sync state. Write methods pass a Callable to
 * CoroutinesRoom.execute with the transaction flag set, and wrap the work in begin/endTransaction,
 * so a failure rolls it back. Read methods bind their arguments into a pooled RoomSQLiteQuery, run
 * it through a cancellable Callable, and turn each cursor row into a Post with
 * __entityCursorConverter_Post. The insert adapter's bind and that cursor converter share the two
 * converter instances, so complex fields go to text one way and come back from text the other way.
 * The column list in the INSERT, the bind indexes and the converter's column names must stay in
 * step with the table.
 */
package com.garrivik.milestone.home.feedslist.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.garrivik.milestone.data.converters.ChatsTypeConverters;
import com.garrivik.milestone.data.converters.RoomDBConverters;
import com.garrivik.milestone.models.Post;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO over the POST table, written as Room's processor writes one. Lists are newest first: by
 * modifiedAt, or by createdAt for pinned posts.
 */
public final class PostsDao_Impl implements PostsDao {
  /**
   * Database that every adapter, shared statement and query in this class runs against; Room
   * passes it in through the constructor.
   */
  private final RoomDatabase __db;
  /**
   * One converter instance serves both writing (bind) and reading (the cursor converter), so a
   * field stored through one method is read back through its paired method on the same object.
   */
  private final RoomDBConverters __roomDBConverters = new RoomDBConverters();
  /**
   * Second converter instance, used only for the image attachment list, in both directions.
   */
  private final ChatsTypeConverters __chatsTypeConverters = new ChatsTypeConverters();
  /**
   * Writes whole Post rows with INSERT OR REPLACE. If a row conflicts on a unique constraint such
   * as the key, SQLite deletes the old row and inserts the new one rather than failing.
   */
  private final EntityInsertionAdapter<Post> __insertionAdapterOfPost;
  /**
   * Deletes Post rows by matching the id column only; the other fields of the passed Post play no
   * part.
   */
  private final EntityDeletionOrUpdateAdapter<Post> __deletionAdapterOfPost;
  /**
   * One reusable compiled statement for deleting by id string. Callers must acquire it, bind it
   * and then release it, so that later calls can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfdeletePostById;
  /**
   * Reusable statement that removes every row whose spotId equals the bound value.
   */
  private final SharedSQLiteStatement __preparedStmtOfdeleteSpotPosts;

  /**
   * Builds the adapters and shared statements once per DAO; each one only keeps its SQL text here
   * and binds values when it runs.
   */
  public PostsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPost = new EntityInsertionAdapter<Post>(__db) {
      @Override
      public String createQuery() {
        // The statement lists 66 columns and 66 placeholders, and bind writes the nth column at
        // index n. A new column needs a name here, a placeholder and a bind call at the same
        // position, or values land in the wrong columns.
        return "INSERT OR REPLACE INTO `POST` (`id`,`spotId`,`user`,`type`,`text`,`content`,`subtitle`,`richText`,`contentRichText`,`template`,`deleted`,`isPinned`,`isSpotlight`,`isMarkedSpam`,`isHasPostOptions`,`isUserCommented`,`isUserLiked`,`isUserReacted`,`isCustomTargeted`,`sponsoredData`,`templateData`,`groupInfo`,`targetGroups`,`viewsCount`,`likesCount`,`commentsCount`,`readCount`,`reactionsCount`,`hashTags`,`lang`,`transcodeId`,`translationStatus`,`isCanUnPin`,`startIndex`,`endIndex`,`searchTextLocation`,`matchedText`,`schemaVersion`,`location`,`onAction`,`postVersion`,`createdAt`,`modifiedAt`,`preferences`,`imageAttachments`,`_groupID`,`isTranslated`,`transcodeStatus`,`postListingType`,`postViewType`,`isEdit`,`isBotPostCreatedToServer`,`isInSync`,`uploadPercent`,`isUploadPaused`,`isUploading`,`isUploadedToServer`,`isUploadLimitExceeded`,`isFileExtensionNotSupported`,`isPostCreatedToServer`,`recentActivityText`,`genericFeedData`,`userReaction`,`processedText`,`processedTextAdmin`,`isForReview`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Post value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getSpotId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSpotId());
        }
        // The user object is stored as text from the converter; when the converter returns null
        // the column is set to SQL NULL.
        final String _tmp3 = __roomDBConverters.convertSpotUserToString(value.getUser());
        if (_tmp3 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp3);
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        if (value.getText() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getText());
        }
        if (value.getContent() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getContent());
        }
        if (value.getSubtitle() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSubtitle());
        }
        // Both rich-text fields use the same converter method, so they share one text format.
        final String _tmp8 = __roomDBConverters.convertRichTextToString(value.getRichText());
        if (_tmp8 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp8);
        }
        final String _tmp9 = __roomDBConverters.convertRichTextToString(value.getContentRichText());
        if (_tmp9 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp9);
        }
        if (value.getTemplate() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTemplate());
        }
        // Booleans are stored as integers: true becomes 1 and false becomes 0. The cursor
        // converter reads them back with getInt != 0, and the boolean filters in the queries bind
        // the same 1 or 0. For example, isPinned true is stored as 1 at index 12 and matches a
        // query bound with isPinned = 1.
        stmt.bindLong(11, value.getDeleted() ? 1 : 0);
        stmt.bindLong(12, value.isPinned() ? 1 : 0);
        stmt.bindLong(13, value.isSpotlight() ? 1 : 0);
        stmt.bindLong(14, value.isMarkedSpam() ? 1 : 0);
        stmt.bindLong(15, value.isHasPostOptions() ? 1 : 0);
        stmt.bindLong(16, value.isUserCommented() ? 1 : 0);
        stmt.bindLong(17, value.isUserLiked() ? 1 : 0);
        stmt.bindLong(18, value.isUserReacted() ? 1 : 0);
        stmt.bindLong(19, value.isCustomTargeted() ? 1 : 0);
        // Sponsored, template and group info objects are each turned into text; a null result
        // stores NULL.
        final String _tmp20 = __roomDBConverters.convertSponsoredDataToString(value.getSponsoredData());
        if (_tmp20 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp20);
        }
        final String _tmp21 = __roomDBConverters.convertTemplateDataToString(value.getTemplateData());
        if (_tmp21 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp21);
        }
        final String _tmp22 = __roomDBConverters.convertPostGroupInfoToString(value.getGroupInfo());
        if (_tmp22 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, _tmp22);
        }
        // The target group array and, below, the hashtag list are each flattened into one text
        // column by their converters.
        final String _tmp23 = __roomDBConverters.convertArrayToString(value.getTargetGroups());
        if (_tmp23 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, _tmp23);
        }
        // Counts are int on the Post and widened to long for binding; reading back uses getInt, so
        // values stay within int range.
        stmt.bindLong(24, value.getViewsCount());
        stmt.bindLong(25, value.getLikesCount());
        stmt.bindLong(26, value.getCommentsCount());
        stmt.bindLong(27, value.getReadCount());
        stmt.bindLong(28, value.getReactionsCount());
        final String _tmp29 = __roomDBConverters.convertListToString(value.getHashTags());
        if (_tmp29 == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, _tmp29);
        }
        if (value.getLang() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getLang());
        }
        if (value.getTranscodeId() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getTranscodeId());
        }
        if (value.getTranslationStatus() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getTranslationStatus());
        }
        stmt.bindLong(33, value.isCanUnPin() ? 1 : 0);
        // The search positions startIndex and endIndex are stored as plain integers with no null
        // case.
        stmt.bindLong(34, value.getStartIndex());
        stmt.bindLong(35, value.getEndIndex());
        if (value.getSearchTextLocation() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getSearchTextLocation());
        }
        if (value.getMatchedText() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getMatchedText());
        }
        stmt.bindLong(38, value.getSchemaVersion());
        if (value.getLocation() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getLocation());
        }
        if (value.getOnAction() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getOnAction());
        }
        stmt.bindLong(41, value.getPostVersion());
        // Both timestamps are stored as long numbers through the converter. The list queries sort
        // on these columns, so with DESC a row holding 2000 comes before one holding 1000.
        stmt.bindLong(42, __roomDBConverters.convertDateToLong(value.getCreatedAt()));
        stmt.bindLong(43, __roomDBConverters.convertDateToLong(value.getModifiedAt()));
        final String _tmp44 = __roomDBConverters.convertSpotPreferencesToString(value.getPreferences());
        if (_tmp44 == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, _tmp44);
        }
        // Attachments go through ChatsTypeConverters, not RoomDBConverters, and the cursor
        // converter reads them back with the same class.
        final String _tmp45 = __chatsTypeConverters.convertAttachmentListToString(value.getImageAttachments());
        if (_tmp45 == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, _tmp45);
        }
        // The group id is bound from get_groupID, and the group queries filter on the _groupID
        // column.
        if (value.get_groupID() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, value.get_groupID());
        }
        stmt.bindLong(47, value.isTranslated() ? 1 : 0);
        if (value.getTranscodeStatus() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, value.getTranscodeStatus());
        }
        if (value.getPostListingType() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, value.getPostListingType());
        }
        // postViewType is an int. postListingType above is a string, and the listing-type queries
        // match it exactly.
        stmt.bindLong(50, value.getPostViewType());
        stmt.bindLong(51, value.isEdit() ? 1 : 0);
        stmt.bindLong(52, value.isBotPostCreatedToServer() ? 1 : 0);
        stmt.bindLong(53, value.isInSync() ? 1 : 0);
        // Upload progress and the upload state flags that follow are saved with the row, so they
        // survive until the next insert replaces it.
        stmt.bindLong(54, value.getUploadPercent());
        stmt.bindLong(55, value.isUploadPaused() ? 1 : 0);
        stmt.bindLong(56, value.isUploading() ? 1 : 0);
        stmt.bindLong(57, value.isUploadedToServer() ? 1 : 0);
        stmt.bindLong(58, value.isUploadLimitExceeded() ? 1 : 0);
        stmt.bindLong(59, value.isFileExtensionNotSupported() ? 1 : 0);
        stmt.bindLong(60, value.isPostCreatedToServer() ? 1 : 0);
        if (value.getRecentActivityText() == null) {
          stmt.bindNull(61);
        } else {
          stmt.bindString(61, value.getRecentActivityText());
        }
        // genericFeedData is stored through the bot post converter as text.
        final String _tmp62 = __roomDBConverters.convertBotPostToString(value.getGenericFeedData());
        if (_tmp62 == null) {
          stmt.bindNull(62);
        } else {
          stmt.bindString(62, _tmp62);
        }
        // userReaction is an int code; what each value means is decided by the caller, not by this
        // DAO.
        stmt.bindLong(63, value.getUserReaction());
        final String _tmp64 = __roomDBConverters.convertProcessedTextToString(value.getProcessedText());
        if (_tmp64 == null) {
          stmt.bindNull(64);
        } else {
          stmt.bindString(64, _tmp64);
        }
        // Both processed text fields use convertProcessedTextToString, one column each.
        final String _tmp65 = __roomDBConverters.convertProcessedTextToString(value.getProcessedTextAdmin());
        if (_tmp65 == null) {
          stmt.bindNull(65);
        } else {
          stmt.bindString(65, _tmp65);
        }
        // Last placeholder, index 66, matching the last column isForReview in the INSERT list.
        stmt.bindLong(66, value.isForReview() ? 1 : 0);
      }
    };
    // Deletes by id only. A Post whose id is null binds NULL, and in SQL `id = NULL` is never
    // true, so that delete removes nothing.
    this.__deletionAdapterOfPost = new EntityDeletionOrUpdateAdapter<Post>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `POST` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Post value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    // Same effect as the deletion adapter, but it takes the id string directly, so the caller
    // needs no Post object.
    this.__preparedStmtOfdeletePostById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM POST WHERE id = ?";
      }
    };
    // Removes every post of one spot in a single statement; a null spotId matches no row.
    this.__preparedStmtOfdeleteSpotPosts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM POST WHERE spotId = ?";
      }
    };
  }

  @Override
  public Object insertPost(final Post post, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfPost.insert(post);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertPosts(final List<Post> postList, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfPost.insert(postList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getSyncedPosts(final String spotId, final boolean isInSync, final Continuation<? super List<Post>> continuation) {
    final String _sql = "SELECT * FROM POST WHERE spotId = ? AND isInSync = ? ORDER BY modifiedAt DESC";
    // The second argument is the number of placeholders to reserve; it must match the count of ?
    // in the SQL, which is 2 here.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // A null spotId is bound as NULL, and `spotId = NULL` matches nothing, so the result is an
    // empty list rather than an error.
    if (spotId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, spotId);
    }
    // The flag is bound as 1 or 0 to match how bind stored it; false selects rows stored with 0.
    _statement.bindLong(2, isInSync ? 1 : 0);
    // The signal is handed to CoroutinesRoom.execute so that cancelling the coroutine can cancel
    // the running query. The false flag means the read runs outside a transaction.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Post>>() {
      @Override
      public List<Post> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The list is sized from the cursor's row count, and rows are added in cursor order, so
          // the SQL ORDER BY decides the order of the list.
          final List<Post> _result = new ArrayList<Post>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_Post(_cursor));
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled query released in finally, on success or
          // exception. After release the query returns to Room's pool and must not be used again.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getPostById(final String postId, final Continuation<? super Post> continuation) {
    final String _sql = "SELECT * FROM POST WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (postId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, postId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Post>() {
      @Override
      public Post call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Only the first row is read; no row gives null.
          return _cursor.moveToFirst() ? __entityCursorConverter_Post(_cursor) : null;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAllPostsByListingType(final String spotId, final String postListingType, final Continuation<? super List<Post>> continuation) {
    final String _sql = "SELECT * FROM POST WHERE postListingType = ? AND spotId = ? ORDER BY modifiedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (postListingType == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, postListingType);
    }
    if (spotId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, spotId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Post>>() {
      @Override
      public List<Post> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Post> _result = new ArrayList<Post>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_Post(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAllPosts(final String spotId, final Continuation<? super List<Post>> continuation) {
    final String _sql = "SELECT * FROM POST WHERE spotId = ? ORDER BY modifiedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (spotId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, spotId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Post>>() {
      @Override
      public List<Post> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Post> _result = new ArrayList<Post>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_Post(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAllGroupsPosts(final String spotId, final String groupId, final Continuation<? super List<Post>> continuation) {
    final String _sql = "SELECT * FROM POST WHERE spotId = ? AND _groupID = ? ORDER BY modifiedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (spotId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, spotId);
    }
    if (groupId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, groupId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Post>>() {
      @Override
      public List<Post> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Post> _result = new ArrayList<Post>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_Post(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getGroupPinnedPosts(final String spotId, final String groupId, final boolean isPinned, final Continuation<? super List<Post>> continuation) {
    final String _sql = "SELECT * FROM POST WHERE spotId = ? AND _groupID = ? AND isPinned = ? ORDER BY createdAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    if (spotId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, spotId);
    }
    if (groupId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, groupId);
    }
    // The boolean is bound as 1 or 0, the same form bind writes to isPinned.
    _statement.bindLong(3, isPinned ? 1 : 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Post>>() {
      @Override
      public List<Post> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Post> _result = new ArrayList<Post>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_Post(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getGroupUnPinnedPosts(final String spotId, final String groupId, final boolean isPinned, final Continuation<? super List<Post>> continuation) {
    final String _sql = "SELECT * FROM POST WHERE spotId = ? AND _groupID = ? AND isPinned = ? ORDER BY modifiedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    if (spotId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, spotId);
    }
    if (groupId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, groupId);
    }
    _statement.bindLong(3, isPinned ? 1 : 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Post>>() {
      @Override
      public List<Post> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Post> _result = new ArrayList<Post>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_Post(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAllPinnedPosts(final String spotId, final String postListingType, final boolean isPinned, final Continuation<? super List<Post>> continuation) {
    final String _sql = "SELECT * FROM POST WHERE spotId = ? AND postListingType = ? AND isPinned = ? ORDER BY createdAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    if (spotId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, spotId);
    }
    if (postListingType == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, postListingType);
    }
    _statement.bindLong(3, isPinned ? 1 : 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Post>>() {
      @Override
      public List<Post> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Post> _result = new ArrayList<Post>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_Post(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAllUnPinnedPosts(final String spotId, final String postListingType, final boolean isPinned, final Continuation<? super List<Post>> continuation) {
    final String _sql = "SELECT * FROM POST WHERE spotId = ? AND postListingType = ? AND isPinned = ? ORDER BY modifiedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    if (spotId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, spotId);
    }
    if (postListingType == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, postListingType);
    }
    _statement.bindLong(3, isPinned ? 1 : 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Post>>() {
      @Override
      public List<Post> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Post> _result = new ArrayList<Post>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_Post(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object deletePost(final Post post, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfPost.handle(post);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deletePostById(final String postId, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _statement = __preparedStmtOfdeletePostById.acquire();
        if (postId == null) {
          _statement.bindNull(1);
        } else {
          _statement.bindString(1, postId);
        }
        __db.beginTransaction();
        try {
          // executeUpdateDelete returns the number of rows removed, but the value is dropped, so
          // the caller cannot tell whether the id existed.
          _statement.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfdeletePostById.release(_statement);
        }
      }
    }, continuation);
  }

  @Override
  public Object deletePosts(final List<Post> postList, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfPost.handleMultiple(postList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteSpotPosts(final String spotId, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _statement = __preparedStmtOfdeleteSpotPosts.acquire();
        if (spotId == null) {
          _statement.bindNull(1);
        } else {
          _statement.bindString(1, spotId);
        }
        __db.beginTransaction();
        try {
          _statement.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfdeleteSpotPosts.release(_statement);
        }
      }
    }, continuation);
  }

  /**
   * Turns the cursor's current row into a new Post. It looks up each column by name and sets the
   * matching field, so SELECT * results work whatever order the columns come in. When a column is
   * missing the index is -1, and that field keeps the value the Post constructor gave it.
   */
  private Post __entityCursorConverter_Post(final Cursor cursor) {
    final Post _entity = new Post();
    final int _cursorIndexOf_id = CursorUtil.getColumnIndex(cursor, "id");
    if (_cursorIndexOf_id != -1) {
      // Nullable text columns are checked with isNull first so that SQL NULL becomes Java null
      // instead of whatever getString would return.
      _entity.setId(cursor.isNull(_cursorIndexOf_id) ? null : cursor.getString(_cursorIndexOf_id));
    }
    final int _cursorIndexOf_spotId = CursorUtil.getColumnIndex(cursor, "spotId");
    if (_cursorIndexOf_spotId != -1) {
      _entity.setSpotId(cursor.isNull(_cursorIndexOf_spotId) ? null : cursor.getString(_cursorIndexOf_spotId));
    }
    final int _cursorIndexOf_user = CursorUtil.getColumnIndex(cursor, "user");
    if (_cursorIndexOf_user != -1) {
      // Text columns for complex fields go back through the converter that wrote them. A NULL
      // column reaches the converter as null, so the converter decides what the field gets.
      _entity.setUser(__roomDBConverters.convertStringToSpotUser(cursor.isNull(_cursorIndexOf_user) ? null : cursor.getString(_cursorIndexOf_user)));
    }
    final int _cursorIndexOf_type = CursorUtil.getColumnIndex(cursor, "type");
    if (_cursorIndexOf_type != -1) {
      _entity.setType(cursor.isNull(_cursorIndexOf_type) ? null : cursor.getString(_cursorIndexOf_type));
    }
    final int _cursorIndexOf_text = CursorUtil.getColumnIndex(cursor, "text");
    if (_cursorIndexOf_text != -1) {
      _entity.setText(cursor.isNull(_cursorIndexOf_text) ? null : cursor.getString(_cursorIndexOf_text));
    }
    final int _cursorIndexOf_content = CursorUtil.getColumnIndex(cursor, "content");
    if (_cursorIndexOf_content != -1) {
      _entity.setContent(cursor.isNull(_cursorIndexOf_content) ? null : cursor.getString(_cursorIndexOf_content));
    }
    final int _cursorIndexOf_subtitle = CursorUtil.getColumnIndex(cursor, "subtitle");
    if (_cursorIndexOf_subtitle != -1) {
      _entity.setSubtitle(cursor.isNull(_cursorIndexOf_subtitle) ? null : cursor.getString(_cursorIndexOf_subtitle));
    }
    final int _cursorIndexOf_richText = CursorUtil.getColumnIndex(cursor, "richText");
    if (_cursorIndexOf_richText != -1) {
      _entity.setRichText(__roomDBConverters.convertStringToRichText(cursor.isNull(_cursorIndexOf_richText) ? null : cursor.getString(_cursorIndexOf_richText)));
    }
    final int _cursorIndexOf_contentRichText = CursorUtil.getColumnIndex(cursor, "contentRichText");
    if (_cursorIndexOf_contentRichText != -1) {
      _entity.setContentRichText(__roomDBConverters.convertStringToRichText(cursor.isNull(_cursorIndexOf_contentRichText) ? null : cursor.getString(_cursorIndexOf_contentRichText)));
    }
    final int _cursorIndexOf_template = CursorUtil.getColumnIndex(cursor, "template");
    if (_cursorIndexOf_template != -1) {
      _entity.setTemplate(cursor.isNull(_cursorIndexOf_template) ? null : cursor.getString(_cursorIndexOf_template));
    }
    final int _cursorIndexOf_deleted = CursorUtil.getColumnIndex(cursor, "deleted");
    if (_cursorIndexOf_deleted != -1) {
      // Booleans are rebuilt with getInt != 0, so 1 gives true and 0 gives false; any other
      // nonzero value would also give true.
      _entity.setDeleted(cursor.getInt(_cursorIndexOf_deleted) != 0);
    }
    final int _cursorIndexOf_isPinned = CursorUtil.getColumnIndex(cursor, "isPinned");
    if (_cursorIndexOf_isPinned != -1) {
      _entity.setPinned(cursor.getInt(_cursorIndexOf_isPinned) != 0);
    }
    final int _cursorIndexOf_isSpotlight = CursorUtil.getColumnIndex(cursor, "isSpotlight");
    if (_cursorIndexOf_isSpotlight != -1) {
      _entity.setSpotlight(cursor.getInt(_cursorIndexOf_isSpotlight) != 0);
    }
    final int _cursorIndexOf_isMarkedSpam = CursorUtil.getColumnIndex(cursor, "isMarkedSpam");
    if (_cursorIndexOf_isMarkedSpam != -1) {
      _entity.setMarkedSpam(cursor.getInt(_cursorIndexOf_isMarkedSpam) != 0);
    }
    final int _cursorIndexOf_isHasPostOptions = CursorUtil.getColumnIndex(cursor, "isHasPostOptions");
    if (_cursorIndexOf_isHasPostOptions != -1) {
      _entity.setHasPostOptions(cursor.getInt(_cursorIndexOf_isHasPostOptions) != 0);
    }
    final int _cursorIndexOf_isUserCommented = CursorUtil.getColumnIndex(cursor, "isUserCommented");
    if (_cursorIndexOf_isUserCommented != -1) {
      _entity.setUserCommented(cursor.getInt(_cursorIndexOf_isUserCommented) != 0);
    }
    final int _cursorIndexOf_isUserLiked = CursorUtil.getColumnIndex(cursor, "isUserLiked");
    if (_cursorIndexOf_isUserLiked != -1) {
      _entity.setUserLiked(cursor.getInt(_cursorIndexOf_isUserLiked) != 0);
    }
    final int _cursorIndexOf_isUserReacted = CursorUtil.getColumnIndex(cursor, "isUserReacted");
    if (_cursorIndexOf_isUserReacted != -1) {
      _entity.setUserReacted(cursor.getInt(_cursorIndexOf_isUserReacted) != 0);
    }
    final int _cursorIndexOf_isCustomTargeted = CursorUtil.getColumnIndex(cursor, "isCustomTargeted");
    if (_cursorIndexOf_isCustomTargeted != -1) {
      _entity.setCustomTargeted(cursor.getInt(_cursorIndexOf_isCustomTargeted) != 0);
    }
    final int _cursorIndexOf_sponsoredData = CursorUtil.getColumnIndex(cursor, "sponsoredData");
    if (_cursorIndexOf_sponsoredData != -1) {
      _entity.setSponsoredData(__roomDBConverters.convertStringToSponsoredData(cursor.isNull(_cursorIndexOf_sponsoredData) ? null : cursor.getString(_cursorIndexOf_sponsoredData)));
    }
    final int _cursorIndexOf_templateData = CursorUtil.getColumnIndex(cursor, "templateData");
    if (_cursorIndexOf_templateData != -1) {
      _entity.setTemplateData(__roomDBConverters.convertStringToTemplateData(cursor.isNull(_cursorIndexOf_templateData) ? null : cursor.getString(_cursorIndexOf_templateData)));
    }
    final int _cursorIndexOf_groupInfo = CursorUtil.getColumnIndex(cursor, "groupInfo");
    if (_cursorIndexOf_groupInfo != -1) {
      _entity.setGroupInfo(__roomDBConverters.convertStringToPostGroupInfo(cursor.isNull(_cursorIndexOf_groupInfo) ? null : cursor.getString(_cursorIndexOf_groupInfo)));
    }
    final int _cursorIndexOf_targetGroups = CursorUtil.getColumnIndex(cursor, "targetGroups");
    if (_cursorIndexOf_targetGroups != -1) {
      _entity.setTargetGroups(__roomDBConverters.convertStringToArray(cursor.isNull(_cursorIndexOf_targetGroups) ? null : cursor.getString(_cursorIndexOf_targetGroups)));
    }
    final int _cursorIndexOf_viewsCount = CursorUtil.getColumnIndex(cursor, "viewsCount");
    if (_cursorIndexOf_viewsCount != -1) {
      // Counts and other int fields are read with getInt and no null check; they are bound with
      // bindLong from ints, so they fit in an int.
      _entity.setViewsCount(cursor.getInt(_cursorIndexOf_viewsCount));
    }
    final int _cursorIndexOf_likesCount = CursorUtil.getColumnIndex(cursor, "likesCount");
    if (_cursorIndexOf_likesCount != -1) {
      _entity.setLikesCount(cursor.getInt(_cursorIndexOf_likesCount));
    }
    final int _cursorIndexOf_commentsCount = CursorUtil.getColumnIndex(cursor, "commentsCount");
    if (_cursorIndexOf_commentsCount != -1) {
      _entity.setCommentsCount(cursor.getInt(_cursorIndexOf_commentsCount));
    }
    final int _cursorIndexOf_readCount = CursorUtil.getColumnIndex(cursor, "readCount");
    if (_cursorIndexOf_readCount != -1) {
      _entity.setReadCount(cursor.getInt(_cursorIndexOf_readCount));
    }
    final int _cursorIndexOf_reactionsCount = CursorUtil.getColumnIndex(cursor, "reactionsCount");
    if (_cursorIndexOf_reactionsCount != -1) {
      _entity.setReactionsCount(cursor.getInt(_cursorIndexOf_reactionsCount));
    }
    final int _cursorIndexOf_hashTags = CursorUtil.getColumnIndex(cursor, "hashTags");
    if (_cursorIndexOf_hashTags != -1) {
      _entity.setHashTags(__roomDBConverters.convertStringToList(cursor.isNull(_cursorIndexOf_hashTags) ? null : cursor.getString(_cursorIndexOf_hashTags)));
    }
    final int _cursorIndexOf_lang = CursorUtil.getColumnIndex(cursor, "lang");
    if (_cursorIndexOf_lang != -1) {
      _entity.setLang(cursor.isNull(_cursorIndexOf_lang) ? null : cursor.getString(_cursorIndexOf_lang));
    }
    final int _cursorIndexOf_transcodeId = CursorUtil.getColumnIndex(cursor, "transcodeId");
    if (_cursorIndexOf_transcodeId != -1) {
      _entity.setTranscodeId(cursor.isNull(_cursorIndexOf_transcodeId) ? null : cursor.getString(_cursorIndexOf_transcodeId));
    }
    final int _cursorIndexOf_translationStatus = CursorUtil.getColumnIndex(cursor, "translationStatus");
    if (_cursorIndexOf_translationStatus != -1) {
      _entity.setTranslationStatus(cursor.isNull(_cursorIndexOf_translationStatus) ? null : cursor.getString(_cursorIndexOf_translationStatus));
    }
    final int _cursorIndexOf_isCanUnPin = CursorUtil.getColumnIndex(cursor, "isCanUnPin");
    if (_cursorIndexOf_isCanUnPin != -1) {
      _entity.setCanUnPin(cursor.getInt(_cursorIndexOf_isCanUnPin) != 0);
    }
    final int _cursorIndexOf_startIndex = CursorUtil.getColumnIndex(cursor, "startIndex");
    if (_cursorIndexOf_startIndex != -1) {
      _entity.setStartIndex(cursor.getInt(_cursorIndexOf_startIndex));
    }
    final int _cursorIndexOf_endIndex = CursorUtil.getColumnIndex(cursor, "endIndex");
    if (_cursorIndexOf_endIndex != -1) {
      _entity.setEndIndex(cursor.getInt(_cursorIndexOf_endIndex));
    }
    final int _cursorIndexOf_searchTextLocation = CursorUtil.getColumnIndex(cursor, "searchTextLocation");
    if (_cursorIndexOf_searchTextLocation != -1) {
      _entity.setSearchTextLocation(cursor.isNull(_cursorIndexOf_searchTextLocation) ? null : cursor.getString(_cursorIndexOf_searchTextLocation));
    }
    final int _cursorIndexOf_matchedText = CursorUtil.getColumnIndex(cursor, "matchedText");
    if (_cursorIndexOf_matchedText != -1) {
      _entity.setMatchedText(cursor.isNull(_cursorIndexOf_matchedText) ? null : cursor.getString(_cursorIndexOf_matchedText));
    }
    final int _cursorIndexOf_schemaVersion = CursorUtil.getColumnIndex(cursor, "schemaVersion");
    if (_cursorIndexOf_schemaVersion != -1) {
      _entity.setSchemaVersion(cursor.getInt(_cursorIndexOf_schemaVersion));
    }
    final int _cursorIndexOf_location = CursorUtil.getColumnIndex(cursor, "location");
    if (_cursorIndexOf_location != -1) {
      _entity.setLocation(cursor.isNull(_cursorIndexOf_location) ? null : cursor.getString(_cursorIndexOf_location));
    }
    final int _cursorIndexOf_onAction = CursorUtil.getColumnIndex(cursor, "onAction");
    if (_cursorIndexOf_onAction != -1) {
      _entity.setOnAction(cursor.isNull(_cursorIndexOf_onAction) ? null : cursor.getString(_cursorIndexOf_onAction));
    }
    final int _cursorIndexOf_postVersion = CursorUtil.getColumnIndex(cursor, "postVersion");
    if (_cursorIndexOf_postVersion != -1) {
      _entity.setPostVersion(cursor.getInt(_cursorIndexOf_postVersion));
    }
    final int _cursorIndexOf_createdAt = CursorUtil.getColumnIndex(cursor, "createdAt");
    if (_cursorIndexOf_createdAt != -1) {
      // Timestamps are read as long, boxed, or as null when the column is NULL, and the converter
      // turns that value into the date object.
      _entity.setCreatedAt(__roomDBConverters.convertLongToDate(cursor.isNull(_cursorIndexOf_createdAt) ? null : cursor.getLong(_cursorIndexOf_createdAt)));
    }
    final int _cursorIndexOf_modifiedAt = CursorUtil.getColumnIndex(cursor, "modifiedAt");
    if (_cursorIndexOf_modifiedAt != -1) {
      _entity.setModifiedAt(__roomDBConverters.convertLongToDate(cursor.isNull(_cursorIndexOf_modifiedAt) ? null : cursor.getLong(_cursorIndexOf_modifiedAt)));
    }
    final int _cursorIndexOf_preferences = CursorUtil.getColumnIndex(cursor, "preferences");
    if (_cursorIndexOf_preferences != -1) {
      _entity.setPreferences(__roomDBConverters.convertStringToSpotPreferences(cursor.isNull(_cursorIndexOf_preferences) ? null : cursor.getString(_cursorIndexOf_preferences)));
    }
    final int _cursorIndexOf_imageAttachments = CursorUtil.getColumnIndex(cursor, "imageAttachments");
    if (_cursorIndexOf_imageAttachments != -1) {
      // Attachments are read back with ChatsTypeConverters, the same class that wrote them in
      // bind.
      _entity.setImageAttachments(__chatsTypeConverters.convertStringToAttachmentList(cursor.isNull(_cursorIndexOf_imageAttachments) ? null : cursor.getString(_cursorIndexOf_imageAttachments)));
    }
    final int _cursorIndexOf__groupID = CursorUtil.getColumnIndex(cursor, "_groupID");
    if (_cursorIndexOf__groupID != -1) {
      _entity.set_groupID(cursor.isNull(_cursorIndexOf__groupID) ? null : cursor.getString(_cursorIndexOf__groupID));
    }
    final int _cursorIndexOf_isTranslated = CursorUtil.getColumnIndex(cursor, "isTranslated");
    if (_cursorIndexOf_isTranslated != -1) {
      _entity.setTranslated(cursor.getInt(_cursorIndexOf_isTranslated) != 0);
    }
    final int _cursorIndexOf_transcodeStatus = CursorUtil.getColumnIndex(cursor, "transcodeStatus");
    if (_cursorIndexOf_transcodeStatus != -1) {
      _entity.setTranscodeStatus(cursor.isNull(_cursorIndexOf_transcodeStatus) ? null : cursor.getString(_cursorIndexOf_transcodeStatus));
    }
    final int _cursorIndexOf_postListingType = CursorUtil.getColumnIndex(cursor, "postListingType");
    if (_cursorIndexOf_postListingType != -1) {
      _entity.setPostListingType(cursor.isNull(_cursorIndexOf_postListingType) ? null : cursor.getString(_cursorIndexOf_postListingType));
    }
    final int _cursorIndexOf_postViewType = CursorUtil.getColumnIndex(cursor, "postViewType");
    if (_cursorIndexOf_postViewType != -1) {
      _entity.setPostViewType(cursor.getInt(_cursorIndexOf_postViewType));
    }
    final int _cursorIndexOf_isEdit = CursorUtil.getColumnIndex(cursor, "isEdit");
    if (_cursorIndexOf_isEdit != -1) {
      _entity.setEdit(cursor.getInt(_cursorIndexOf_isEdit) != 0);
    }
    final int _cursorIndexOf_isBotPostCreatedToServer = CursorUtil.getColumnIndex(cursor, "isBotPostCreatedToServer");
    if (_cursorIndexOf_isBotPostCreatedToServer != -1) {
      _entity.setBotPostCreatedToServer(cursor.getInt(_cursorIndexOf_isBotPostCreatedToServer) != 0);
    }
    final int _cursorIndexOf_isInSync = CursorUtil.getColumnIndex(cursor, "isInSync");
    if (_cursorIndexOf_isInSync != -1) {
      _entity.setInSync(cursor.getInt(_cursorIndexOf_isInSync) != 0);
    }
    final int _cursorIndexOf_uploadPercent = CursorUtil.getColumnIndex(cursor, "uploadPercent");
    if (_cursorIndexOf_uploadPercent != -1) {
      _entity.setUploadPercent(cursor.getInt(_cursorIndexOf_uploadPercent));
    }
    final int _cursorIndexOf_isUploadPaused = CursorUtil.getColumnIndex(cursor, "isUploadPaused");
    if (_cursorIndexOf_isUploadPaused != -1) {
      _entity.setUploadPaused(cursor.getInt(_cursorIndexOf_isUploadPaused) != 0);
    }
    final int _cursorIndexOf_isUploading = CursorUtil.getColumnIndex(cursor, "isUploading");
    if (_cursorIndexOf_isUploading != -1) {
      _entity.setUploading(cursor.getInt(_cursorIndexOf_isUploading) != 0);
    }
    final int _cursorIndexOf_isUploadedToServer = CursorUtil.getColumnIndex(cursor, "isUploadedToServer");
    if (_cursorIndexOf_isUploadedToServer != -1) {
      _entity.setUploadedToServer(cursor.getInt(_cursorIndexOf_isUploadedToServer) != 0);
    }
    final int _cursorIndexOf_isUploadLimitExceeded = CursorUtil.getColumnIndex(cursor, "isUploadLimitExceeded");
    if (_cursorIndexOf_isUploadLimitExceeded != -1) {
      _entity.setUploadLimitExceeded(cursor.getInt(_cursorIndexOf_isUploadLimitExceeded) != 0);
    }
    final int _cursorIndexOf_isFileExtensionNotSupported = CursorUtil.getColumnIndex(cursor, "isFileExtensionNotSupported");
    if (_cursorIndexOf_isFileExtensionNotSupported != -1) {
      _entity.setFileExtensionNotSupported(cursor.getInt(_cursorIndexOf_isFileExtensionNotSupported) != 0);
    }
    final int _cursorIndexOf_isPostCreatedToServer = CursorUtil.getColumnIndex(cursor, "isPostCreatedToServer");
    if (_cursorIndexOf_isPostCreatedToServer != -1) {
      _entity.setPostCreatedToServer(cursor.getInt(_cursorIndexOf_isPostCreatedToServer) != 0);
    }
    final int _cursorIndexOf_recentActivityText = CursorUtil.getColumnIndex(cursor, "recentActivityText");
    if (_cursorIndexOf_recentActivityText != -1) {
      _entity.setRecentActivityText(cursor.isNull(_cursorIndexOf_recentActivityText) ? null : cursor.getString(_cursorIndexOf_recentActivityText));
    }
    final int _cursorIndexOf_genericFeedData = CursorUtil.getColumnIndex(cursor, "genericFeedData");
    if (_cursorIndexOf_genericFeedData != -1) {
      // genericFeedData comes back through convertStringToBotPost, the reverse of the
      // convertBotPostToString call in bind.
      _entity.setGenericFeedData(__roomDBConverters.convertStringToBotPost(cursor.isNull(_cursorIndexOf_genericFeedData) ? null : cursor.getString(_cursorIndexOf_genericFeedData)));
    }
    final int _cursorIndexOf_userReaction = CursorUtil.getColumnIndex(cursor, "userReaction");
    if (_cursorIndexOf_userReaction != -1) {
      _entity.setUserReaction(cursor.getInt(_cursorIndexOf_userReaction));
    }
    final int _cursorIndexOf_processedText = CursorUtil.getColumnIndex(cursor, "processedText");
    if (_cursorIndexOf_processedText != -1) {
      _entity.setProcessedText(__roomDBConverters.convertStringToProcessedText(cursor.isNull(_cursorIndexOf_processedText) ? null : cursor.getString(_cursorIndexOf_processedText)));
    }
    final int _cursorIndexOf_processedTextAdmin = CursorUtil.getColumnIndex(cursor, "processedTextAdmin");
    if (_cursorIndexOf_processedTextAdmin != -1) {
      _entity.setProcessedTextAdmin(__roomDBConverters.convertStringToProcessedText(cursor.isNull(_cursorIndexOf_processedTextAdmin) ? null : cursor.getString(_cursorIndexOf_processedTextAdmin)));
    }
    final int _cursorIndexOf_isForReview = CursorUtil.getColumnIndex(cursor, "isForReview");
    if (_cursorIndexOf_isForReview != -1) {
      // isForReview is the last of the 66 columns read. After it the Post holds every column the
      // cursor provided.
      _entity.setForReview(cursor.getInt(_cursorIndexOf_isForReview) != 0);
    }
    return _entity;
  }

  /**
   * The converters are made by the DAO itself, so the database supplies none.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
