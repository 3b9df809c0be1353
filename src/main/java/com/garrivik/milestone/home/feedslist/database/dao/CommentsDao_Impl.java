/*
 * Stores Comment rows in a Room-managed SQLite database and reads them back, either one at a time
 * or grouped under a parent comment or a Post. Every write uses either one insertion adapter,
 * which binds 31 Comment fields to an INSERT OR REPLACE, or one of three shared delete statements
 * that each match a single column. Each write runs in its own transaction through CoroutinesRoom.
 * Reads bind one id, walk a cursor and set every Comment or Post field by hand, turning 0/1
 * integers into booleans and passing richer values through two converter objects. The two join
 * reads first collect parent ids from the cursor, then run a second IN query for the children
 * inside the same transaction, and only then build the result.
 */
package com.garrivik.milestone.home.feedslist.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.collection.ArrayMap;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garrivik.milestone.data.converters.ChatsTypeConverters;
import com.garrivik.milestone.data.converters.RoomDBConverters;
import com.garrivik.milestone.home.feedslist.database.relations.CommentRepliesJoin;
import com.garrivik.milestone.home.feedslist.database.relations.PostCommentsJoin;
import com.garrivik.milestone.models.Comment;
import com.garrivik.milestone.models.Post;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings("unchecked")
public final class CommentsDao_Impl implements CommentsDao {
  /**
   * The database that every statement, query and transaction in this class runs against. It is
   * supplied once in the constructor and shared by all methods, including the private relation
   * helpers.
   */
  private final RoomDatabase __db;

  /**
   * Compiled once in the constructor and reused by both insertComment and insertComments. Its SQL
   * column list and the bind positions in its bind method must stay in step.
   */
  private final EntityInsertionAdapter<Comment> __insertionAdapterOfComment;

  /**
   * Turns SpotUser, template data, dates, rich text and other non-primitive values into stored
   * strings or longs, and back again. The same instance serves the insert binding and every read
   * path, so write and read formats come from one object.
   */
  private final RoomDBConverters __roomDBConverters = new RoomDBConverters();

  /**
   * Used in only one place: when a Post is read, it rebuilds the image attachment list from its
   * stored string.
   */
  private final ChatsTypeConverters __chatsTypeConverters = new ChatsTypeConverters();

  /**
   * This statement and the next two are compiled lazily and reused. Each delete method acquires
   * one, binds a single argument, runs it, and releases it in its finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteCommentsByCommentId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCommentsByPostId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteRepliesByCommentId;

  /**
   * Builds the insertion adapter and the three delete statements up front. None of them touches
   * the database until a DAO method acquires or uses it, so constructing the DAO costs no query.
   */
  public CommentsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfComment = new EntityInsertionAdapter<Comment>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that when an incoming row clashes with an existing row on a key or
        // unique column, the old row is removed and the new one stored. Inserting the same comment
        // twice therefore leaves one row holding the latest values. The 31 placeholders are filled
        // by position in bind below.
        return "INSERT OR REPLACE INTO `Comment` (`id`,`spotId`,`postId`,`text`,`likesCount`,`commentsCount`,`reactionsCount`,`userId`,`isMarkedSpam`,`deleted`,`spotUser`,`lang`,`translationStatus`,`userLiked`,`userReacted`,`parentId`,`caseId`,`upgradeRequired`,`createdAt`,`modifiedAt`,`userReaction`,`templateData`,`schemaVersion`,`isTranslated`,`isEdit`,`isUploading`,`isUploadPaused`,`isForReview`,`isUploadedToServer`,`uploadPercent`,`isFileExtensionNotSupported`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills placeholders 1 to 31 in the order of the column list in createQuery. If a column
      // moved in the query but its bind call did not, values would be written into the wrong
      // columns, with no error when the types happen to agree.
      @Override
      public void bind(SupportSQLiteStatement stmt, Comment value) {
        // Nullable strings are bound as SQL NULL when absent, so a comment with no id or text
        // writes NULL instead of failing. Every string column below follows the same pattern.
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
        if (value.getPostId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPostId());
        }
        if (value.getText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getText());
        }
        // The three counters are primitive values. They are bound straight as 64-bit integers into
        // columns 5 to 7, with no null check.
        stmt.bindLong(5, value.getLikesCount());
        stmt.bindLong(6, value.getCommentsCount());
        stmt.bindLong(7, value.getReactionsCount());
        if (value.getUserId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUserId());
        }
        // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for false. A
        // comment marked as spam writes 1 into column 9. The readers in this class treat any
        // nonzero value as true.
        final int _tmp;
        _tmp = value.isMarkedSpam() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getDeleted() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        // The user object is stored in the converter's string form, in column 11. If the converter
        // returns null, the column is written as NULL.
        final String _tmp_2 = __roomDBConverters.convertSpotUserToString(value.getSpotUser());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_2);
        }
        if (value.getLang() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLang());
        }
        if (value.getTranslationStatus() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getTranslationStatus());
        }
        final int _tmp_3;
        _tmp_3 = value.getUserLiked() ? 1 : 0;
        stmt.bindLong(14, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.getUserReacted() ? 1 : 0;
        stmt.bindLong(15, _tmp_4);
        if (value.getParentId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getParentId());
        }
        if (value.getCaseId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCaseId());
        }
        final int _tmp_5;
        _tmp_5 = value.getUpgradeRequired() ? 1 : 0;
        stmt.bindLong(18, _tmp_5);
        // Both timestamps go through the date converter and are stored as long numbers in columns
        // 19 and 20. The readers call convertLongToDate on the same columns to rebuild them.
        stmt.bindLong(19, __roomDBConverters.convertDateToLong(value.getCreatedAt()));
        stmt.bindLong(20, __roomDBConverters.convertDateToLong(value.getModifiedAt()));
        // The reaction, the schema version (column 23) and the upload percent (column 30) are ints
        // widened to long for binding. They are read back with getInt.
        stmt.bindLong(21, (long)value.getUserReaction());
        // Template data is stored as the converter's string, or as NULL when the converter returns
        // null. On read, the reverse converter receives that same string or null.
        final String _tmp_8 = __roomDBConverters.convertTemplateDataToString(value.getTemplateData());
        if (_tmp_8 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, _tmp_8);
        }
        stmt.bindLong(23, (long)value.getSchemaVersion());
        // The remaining six flags use the same 1/0 encoding. Column 31 is the last placeholder,
        // matching the 31 question marks in the query.
        final int _tmp_9;
        _tmp_9 = value.isTranslated() ? 1 : 0;
        stmt.bindLong(24, _tmp_9);
        final int _tmp_10;
        _tmp_10 = value.isEdit() ? 1 : 0;
        stmt.bindLong(25, _tmp_10);
        final int _tmp_11;
        _tmp_11 = value.isUploading() ? 1 : 0;
        stmt.bindLong(26, _tmp_11);
        final int _tmp_12;
        _tmp_12 = value.isUploadPaused() ? 1 : 0;
        stmt.bindLong(27, _tmp_12);
        final int _tmp_13;
        _tmp_13 = value.isForReview() ? 1 : 0;
        stmt.bindLong(28, _tmp_13);
        final int _tmp_14;
        _tmp_14 = value.isUploadedToServer() ? 1 : 0;
        stmt.bindLong(29, _tmp_14);
        stmt.bindLong(30, (long)value.getUploadPercent());
        final int _tmp_15;
        _tmp_15 = value.isFileExtensionNotSupported() ? 1 : 0;
        stmt.bindLong(31, _tmp_15);
      }
    };
    // Deletes the single comment whose id equals the bound value. A null id makes the condition id
    // = NULL, which matches no row in SQL, so nothing is removed.
    this.__preparedStmtOfDeleteCommentsByCommentId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Comment WHERE id = ?";
        return _query;
      }
    };
    // Removes every comment stored under one post, whatever its parentId, so top-level comments
    // and replies carrying that postId go together.
    this.__preparedStmtOfDeleteCommentsByPostId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Comment WHERE postId = ?";
        return _query;
      }
    };
    // Removes the direct replies of a comment by matching parentId. The parent row itself stays,
    // as do rows whose parentId points to one of those replies.
    this.__preparedStmtOfDeleteRepliesByCommentId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Comment WHERE parentId = ?";
        return _query;
      }
    };
  }

  /**
   * Writes one comment and suspends the caller until the write has finished. The returned Object
   * is whatever CoroutinesRoom.execute hands back to the suspending Kotlin caller.
   */
  @Override
  public Object insertComment(final Comment comment, final Continuation<? super Unit> continuation) {
    // Passing true asks CoroutinesRoom to run the callable in its transaction context instead of
    // its plain query context.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The explicit transaction makes the insert all-or-nothing. setTransactionSuccessful is
        // reached only if insert returns normally, so an exception leaves the transaction unmarked
        // and endTransaction rolls it back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfComment.insert(comment);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Writes the whole list in one transaction, so if any row fails none of the list is kept. An
   * empty list commits with nothing written.
   */
  @Override
  public Object insertComments(final List<Comment> comments,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The adapter binds and runs the same compiled statement once for each element, in list
          // order. If two elements clash on a key, OR REPLACE makes the later element win.
          __insertionAdapterOfComment.insert(comments);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Deletes the comment whose id equals commentId. Replies that point to it through parentId stay
   * in place unless deleteRepliesByCommentId is also called.
   */
  @Override
  public Object deleteCommentsByCommentId(final String commentId,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is acquired before the transaction begins. It is released in
        // finally, after endTransaction, so it goes back for reuse even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCommentsByCommentId.acquire();
        int _argIndex = 1;
        // A null argument is bound as NULL. Because the condition uses =, such a call then deletes
        // nothing.
        if (commentId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, commentId);
        }
        // executeUpdateDelete runs inside a transaction that is marked successful only after it
        // returns. A failure skips the mark, and endTransaction rolls the delete back.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteCommentsByCommentId.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Follows the same flow as the single-comment delete but is keyed on postId, so one call can
   * remove many rows.
   */
  @Override
  public Object deleteCommentsByPostId(final String postId, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCommentsByPostId.acquire();
        int _argIndex = 1;
        if (postId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, postId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteCommentsByPostId.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Clears the direct children of a comment, meaning rows whose parentId equals commentId. Deeper
   * replies, whose parentId names a child instead, are not matched by this statement.
   */
  @Override
  public Object deleteRepliesByCommentId(final String commentId,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRepliesByCommentId.acquire();
        int _argIndex = 1;
        if (commentId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, commentId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteRepliesByCommentId.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Looks up one comment by id in CoroutinesRoom's non-transaction context. Returns null when no
   * row matches.
   */
  @Override
  public Object getComment(final String commentId, final Continuation<? super Comment> continuation) {
    final String _sql = "SELECT * FROM Comment WHERE id = ?";
    // The pooled query is acquired and bound before execution starts. It is released in the
    // callable's finally block, together with the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (commentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, commentId);
    }
    // The signal lets CoroutinesRoom cancel the running SQLite query if the calling coroutine is
    // cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Comment>() {
      @Override
      public Comment call() throws Exception {
        // The false argument reads directly from the cursor, with no request to copy rows. This
        // cursor is read in a single pass.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name because SELECT * returns columns in table
          // order. A missing column throws here, before any row is read, instead of reading a
          // wrong value.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSpotId = CursorUtil.getColumnIndexOrThrow(_cursor, "spotId");
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likesCount");
          final int _cursorIndexOfCommentsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentsCount");
          final int _cursorIndexOfReactionsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reactionsCount");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfIsMarkedSpam = CursorUtil.getColumnIndexOrThrow(_cursor, "isMarkedSpam");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfSpotUser = CursorUtil.getColumnIndexOrThrow(_cursor, "spotUser");
          final int _cursorIndexOfLang = CursorUtil.getColumnIndexOrThrow(_cursor, "lang");
          final int _cursorIndexOfTranslationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "translationStatus");
          final int _cursorIndexOfUserLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "userLiked");
          final int _cursorIndexOfUserReacted = CursorUtil.getColumnIndexOrThrow(_cursor, "userReacted");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
          final int _cursorIndexOfCaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "caseId");
          final int _cursorIndexOfUpgradeRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "upgradeRequired");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedAt");
          final int _cursorIndexOfUserReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "userReaction");
          final int _cursorIndexOfTemplateData = CursorUtil.getColumnIndexOrThrow(_cursor, "templateData");
          final int _cursorIndexOfSchemaVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "schemaVersion");
          final int _cursorIndexOfIsTranslated = CursorUtil.getColumnIndexOrThrow(_cursor, "isTranslated");
          final int _cursorIndexOfIsEdit = CursorUtil.getColumnIndexOrThrow(_cursor, "isEdit");
          final int _cursorIndexOfIsUploading = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploading");
          final int _cursorIndexOfIsUploadPaused = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploadPaused");
          final int _cursorIndexOfIsForReview = CursorUtil.getColumnIndexOrThrow(_cursor, "isForReview");
          final int _cursorIndexOfIsUploadedToServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploadedToServer");
          final int _cursorIndexOfUploadPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadPercent");
          final int _cursorIndexOfIsFileExtensionNotSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "isFileExtensionNotSupported");
          final Comment _result;
          // Only the first row becomes a Comment. If the id matched several rows, the rest would
          // be ignored.
          if(_cursor.moveToFirst()) {
            _result = new Comment();
            final String _tmpId;
            // Each text column is checked with isNull before getString, so a NULL column yields a
            // null field and an empty string stays an empty string.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _result.setId(_tmpId);
            final String _tmpSpotId;
            if (_cursor.isNull(_cursorIndexOfSpotId)) {
              _tmpSpotId = null;
            } else {
              _tmpSpotId = _cursor.getString(_cursorIndexOfSpotId);
            }
            _result.setSpotId(_tmpSpotId);
            final String _tmpPostId;
            if (_cursor.isNull(_cursorIndexOfPostId)) {
              _tmpPostId = null;
            } else {
              _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
            }
            _result.setPostId(_tmpPostId);
            final String _tmpText;
            if (_cursor.isNull(_cursorIndexOfText)) {
              _tmpText = null;
            } else {
              _tmpText = _cursor.getString(_cursorIndexOfText);
            }
            _result.setText(_tmpText);
            final long _tmpLikesCount;
            // Counts are read as long, matching the bindLong calls used when writing.
            _tmpLikesCount = _cursor.getLong(_cursorIndexOfLikesCount);
            _result.setLikesCount(_tmpLikesCount);
            final long _tmpCommentsCount;
            _tmpCommentsCount = _cursor.getLong(_cursorIndexOfCommentsCount);
            _result.setCommentsCount(_tmpCommentsCount);
            final long _tmpReactionsCount;
            _tmpReactionsCount = _cursor.getLong(_cursorIndexOfReactionsCount);
            _result.setReactionsCount(_tmpReactionsCount);
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            _result.setUserId(_tmpUserId);
            // The stored integer becomes a boolean by testing for nonzero, so 1 reads as true and
            // 0 as false.
            final boolean _tmpIsMarkedSpam;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsMarkedSpam);
            _tmpIsMarkedSpam = _tmp != 0;
            _result.setMarkedSpam(_tmpIsMarkedSpam);
            final boolean _tmpDeleted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
            _tmpDeleted = _tmp_1 != 0;
            _result.setDeleted(_tmpDeleted);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfSpotUser)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfSpotUser);
            }
            // The stored string, or null, goes to convertStringToSpotUser, the mirror of
            // convertSpotUserToString used in bind.
            _result.setSpotUser(__roomDBConverters.convertStringToSpotUser(_tmp_2));
            final String _tmpLang;
            if (_cursor.isNull(_cursorIndexOfLang)) {
              _tmpLang = null;
            } else {
              _tmpLang = _cursor.getString(_cursorIndexOfLang);
            }
            _result.setLang(_tmpLang);
            final String _tmpTranslationStatus;
            if (_cursor.isNull(_cursorIndexOfTranslationStatus)) {
              _tmpTranslationStatus = null;
            } else {
              _tmpTranslationStatus = _cursor.getString(_cursorIndexOfTranslationStatus);
            }
            _result.setTranslationStatus(_tmpTranslationStatus);
            final boolean _tmpUserLiked;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfUserLiked);
            _tmpUserLiked = _tmp_3 != 0;
            _result.setUserLiked(_tmpUserLiked);
            final boolean _tmpUserReacted;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfUserReacted);
            _tmpUserReacted = _tmp_4 != 0;
            _result.setUserReacted(_tmpUserReacted);
            final String _tmpParentId;
            if (_cursor.isNull(_cursorIndexOfParentId)) {
              _tmpParentId = null;
            } else {
              _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
            }
            _result.setParentId(_tmpParentId);
            final String _tmpCaseId;
            if (_cursor.isNull(_cursorIndexOfCaseId)) {
              _tmpCaseId = null;
            } else {
              _tmpCaseId = _cursor.getString(_cursorIndexOfCaseId);
            }
            _result.setCaseId(_tmpCaseId);
            final boolean _tmpUpgradeRequired;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfUpgradeRequired);
            _tmpUpgradeRequired = _tmp_5 != 0;
            _result.setUpgradeRequired(_tmpUpgradeRequired);
            // Timestamps are read as longs and handed to the date converter, the reverse of
            // convertDateToLong in bind.
            final long _tmp_6;
            _tmp_6 = _cursor.getLong(_cursorIndexOfCreatedAt);
            _result.setCreatedAt(__roomDBConverters.convertLongToDate(_tmp_6));
            final long _tmp_7;
            _tmp_7 = _cursor.getLong(_cursorIndexOfModifiedAt);
            _result.setModifiedAt(__roomDBConverters.convertLongToDate(_tmp_7));
            final int _tmpUserReaction;
            _tmpUserReaction = _cursor.getInt(_cursorIndexOfUserReaction);
            _result.setUserReaction(_tmpUserReaction);
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfTemplateData)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfTemplateData);
            }
            // Template data goes back through its converter even when the column was NULL; the
            // converter then receives null.
            _result.setTemplateData(__roomDBConverters.convertStringToTemplateData(_tmp_8));
            final int _tmpSchemaVersion;
            _tmpSchemaVersion = _cursor.getInt(_cursorIndexOfSchemaVersion);
            _result.setSchemaVersion(_tmpSchemaVersion);
            final boolean _tmpIsTranslated;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfIsTranslated);
            _tmpIsTranslated = _tmp_9 != 0;
            _result.setTranslated(_tmpIsTranslated);
            final boolean _tmpIsEdit;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfIsEdit);
            _tmpIsEdit = _tmp_10 != 0;
            _result.setEdit(_tmpIsEdit);
            final boolean _tmpIsUploading;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfIsUploading);
            _tmpIsUploading = _tmp_11 != 0;
            _result.setUploading(_tmpIsUploading);
            final boolean _tmpIsUploadPaused;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfIsUploadPaused);
            _tmpIsUploadPaused = _tmp_12 != 0;
            _result.setUploadPaused(_tmpIsUploadPaused);
            final boolean _tmpIsForReview;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfIsForReview);
            _tmpIsForReview = _tmp_13 != 0;
            _result.setForReview(_tmpIsForReview);
            final boolean _tmpIsUploadedToServer;
            final int _tmp_14;
            _tmp_14 = _cursor.getInt(_cursorIndexOfIsUploadedToServer);
            _tmpIsUploadedToServer = _tmp_14 != 0;
            _result.setUploadedToServer(_tmpIsUploadedToServer);
            final int _tmpUploadPercent;
            _tmpUploadPercent = _cursor.getInt(_cursorIndexOfUploadPercent);
            _result.setUploadPercent(_tmpUploadPercent);
            final boolean _tmpIsFileExtensionNotSupported;
            final int _tmp_15;
            _tmp_15 = _cursor.getInt(_cursorIndexOfIsFileExtensionNotSupported);
            _tmpIsFileExtensionNotSupported = _tmp_15 != 0;
            _result.setFileExtensionNotSupported(_tmpIsFileExtensionNotSupported);
          } else {
            _result = null;
          }
          // The cursor is closed and the pooled statement released whether mapping succeeds or
          // throws.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Loads one comment together with its replies. It reads the comment by id, fetches every Comment
   * whose parentId equals that id, and packs both into a CommentRepliesJoin. Both queries run in
   * one transaction, so the parent and its replies are read from the same database state.
   */
  @Override
  public Object getCommentReplies(final String commentId,
      final Continuation<? super CommentRepliesJoin> continuation) {
    final String _sql = "SELECT * FROM Comment WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (commentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, commentId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Passing true places the callable in CoroutinesRoom's transaction context. The explicit
    // beginTransaction below then covers both the parent query and the nested reply query.
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<CommentRepliesJoin>() {
      @Override
      public CommentRepliesJoin call() throws Exception {
        __db.beginTransaction();
        try {
          // The true argument lets DBUtil copy the rows into memory. This cursor is walked twice:
          // once to collect keys and once to build the result.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSpotId = CursorUtil.getColumnIndexOrThrow(_cursor, "spotId");
            final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likesCount");
            final int _cursorIndexOfCommentsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentsCount");
            final int _cursorIndexOfReactionsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reactionsCount");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfIsMarkedSpam = CursorUtil.getColumnIndexOrThrow(_cursor, "isMarkedSpam");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfSpotUser = CursorUtil.getColumnIndexOrThrow(_cursor, "spotUser");
            final int _cursorIndexOfLang = CursorUtil.getColumnIndexOrThrow(_cursor, "lang");
            final int _cursorIndexOfTranslationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "translationStatus");
            final int _cursorIndexOfUserLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "userLiked");
            final int _cursorIndexOfUserReacted = CursorUtil.getColumnIndexOrThrow(_cursor, "userReacted");
            final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
            final int _cursorIndexOfCaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "caseId");
            final int _cursorIndexOfUpgradeRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "upgradeRequired");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedAt");
            final int _cursorIndexOfUserReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "userReaction");
            final int _cursorIndexOfTemplateData = CursorUtil.getColumnIndexOrThrow(_cursor, "templateData");
            final int _cursorIndexOfSchemaVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "schemaVersion");
            final int _cursorIndexOfIsTranslated = CursorUtil.getColumnIndexOrThrow(_cursor, "isTranslated");
            final int _cursorIndexOfIsEdit = CursorUtil.getColumnIndexOrThrow(_cursor, "isEdit");
            final int _cursorIndexOfIsUploading = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploading");
            final int _cursorIndexOfIsUploadPaused = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploadPaused");
            final int _cursorIndexOfIsForReview = CursorUtil.getColumnIndexOrThrow(_cursor, "isForReview");
            final int _cursorIndexOfIsUploadedToServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploadedToServer");
            final int _cursorIndexOfUploadPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadPercent");
            final int _cursorIndexOfIsFileExtensionNotSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "isFileExtensionNotSupported");
            // Maps each parent id to the list that will receive its replies. When the relation
            // helper has to split this map into batches, it walks it by index with keyAt and
            // valueAt.
            final ArrayMap<String, ArrayList<Comment>> _collectionReplyComments = new ArrayMap<String, ArrayList<Comment>>();
            // First pass: one empty list per distinct id. A repeated id finds its list already
            // present and is skipped, so each key appears once.
            while (_cursor.moveToNext()) {
              final String _tmpCollectionKey = _cursor.getString(_cursorIndexOfId);
              if (_collectionReplyComments.get(_tmpCollectionKey) == null) {
                _collectionReplyComments.put(_tmpCollectionKey, new ArrayList<Comment>());
              }
            }
            // Rewinds to before the first row so the second pass can start again with moveToFirst.
            _cursor.moveToPosition(-1);
            // Must run before the result is built. It fills the lists already stored in the map,
            // and the join below takes its list straight from the map.
            __fetchRelationshipCommentAscomGarrivikMilestoneModelsComment(_collectionReplyComments);
            final CommentRepliesJoin _result;
            // Only the first row is mapped into the join. The map may hold further keys, but their
            // lists are not returned.
            if(_cursor.moveToFirst()) {
              final Comment _tmp;
              _tmp = new Comment();
              final String _tmpId;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(_cursorIndexOfId);
              }
              _tmp.setId(_tmpId);
              final String _tmpSpotId;
              if (_cursor.isNull(_cursorIndexOfSpotId)) {
                _tmpSpotId = null;
              } else {
                _tmpSpotId = _cursor.getString(_cursorIndexOfSpotId);
              }
              _tmp.setSpotId(_tmpSpotId);
              final String _tmpPostId;
              if (_cursor.isNull(_cursorIndexOfPostId)) {
                _tmpPostId = null;
              } else {
                _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
              }
              _tmp.setPostId(_tmpPostId);
              final String _tmpText;
              if (_cursor.isNull(_cursorIndexOfText)) {
                _tmpText = null;
              } else {
                _tmpText = _cursor.getString(_cursorIndexOfText);
              }
              _tmp.setText(_tmpText);
              final long _tmpLikesCount;
              _tmpLikesCount = _cursor.getLong(_cursorIndexOfLikesCount);
              _tmp.setLikesCount(_tmpLikesCount);
              final long _tmpCommentsCount;
              _tmpCommentsCount = _cursor.getLong(_cursorIndexOfCommentsCount);
              _tmp.setCommentsCount(_tmpCommentsCount);
              final long _tmpReactionsCount;
              _tmpReactionsCount = _cursor.getLong(_cursorIndexOfReactionsCount);
              _tmp.setReactionsCount(_tmpReactionsCount);
              final String _tmpUserId;
              if (_cursor.isNull(_cursorIndexOfUserId)) {
                _tmpUserId = null;
              } else {
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
              }
              _tmp.setUserId(_tmpUserId);
              final boolean _tmpIsMarkedSpam;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsMarkedSpam);
              _tmpIsMarkedSpam = _tmp_1 != 0;
              _tmp.setMarkedSpam(_tmpIsMarkedSpam);
              final boolean _tmpDeleted;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfDeleted);
              _tmpDeleted = _tmp_2 != 0;
              _tmp.setDeleted(_tmpDeleted);
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfSpotUser)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfSpotUser);
              }
              _tmp.setSpotUser(__roomDBConverters.convertStringToSpotUser(_tmp_3));
              final String _tmpLang;
              if (_cursor.isNull(_cursorIndexOfLang)) {
                _tmpLang = null;
              } else {
                _tmpLang = _cursor.getString(_cursorIndexOfLang);
              }
              _tmp.setLang(_tmpLang);
              final String _tmpTranslationStatus;
              if (_cursor.isNull(_cursorIndexOfTranslationStatus)) {
                _tmpTranslationStatus = null;
              } else {
                _tmpTranslationStatus = _cursor.getString(_cursorIndexOfTranslationStatus);
              }
              _tmp.setTranslationStatus(_tmpTranslationStatus);
              final boolean _tmpUserLiked;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfUserLiked);
              _tmpUserLiked = _tmp_4 != 0;
              _tmp.setUserLiked(_tmpUserLiked);
              final boolean _tmpUserReacted;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfUserReacted);
              _tmpUserReacted = _tmp_5 != 0;
              _tmp.setUserReacted(_tmpUserReacted);
              final String _tmpParentId;
              if (_cursor.isNull(_cursorIndexOfParentId)) {
                _tmpParentId = null;
              } else {
                _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
              }
              _tmp.setParentId(_tmpParentId);
              final String _tmpCaseId;
              if (_cursor.isNull(_cursorIndexOfCaseId)) {
                _tmpCaseId = null;
              } else {
                _tmpCaseId = _cursor.getString(_cursorIndexOfCaseId);
              }
              _tmp.setCaseId(_tmpCaseId);
              final boolean _tmpUpgradeRequired;
              final int _tmp_6;
              _tmp_6 = _cursor.getInt(_cursorIndexOfUpgradeRequired);
              _tmpUpgradeRequired = _tmp_6 != 0;
              _tmp.setUpgradeRequired(_tmpUpgradeRequired);
              final long _tmp_7;
              _tmp_7 = _cursor.getLong(_cursorIndexOfCreatedAt);
              _tmp.setCreatedAt(__roomDBConverters.convertLongToDate(_tmp_7));
              final long _tmp_8;
              _tmp_8 = _cursor.getLong(_cursorIndexOfModifiedAt);
              _tmp.setModifiedAt(__roomDBConverters.convertLongToDate(_tmp_8));
              final int _tmpUserReaction;
              _tmpUserReaction = _cursor.getInt(_cursorIndexOfUserReaction);
              _tmp.setUserReaction(_tmpUserReaction);
              final String _tmp_9;
              if (_cursor.isNull(_cursorIndexOfTemplateData)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursor.getString(_cursorIndexOfTemplateData);
              }
              _tmp.setTemplateData(__roomDBConverters.convertStringToTemplateData(_tmp_9));
              final int _tmpSchemaVersion;
              _tmpSchemaVersion = _cursor.getInt(_cursorIndexOfSchemaVersion);
              _tmp.setSchemaVersion(_tmpSchemaVersion);
              final boolean _tmpIsTranslated;
              final int _tmp_10;
              _tmp_10 = _cursor.getInt(_cursorIndexOfIsTranslated);
              _tmpIsTranslated = _tmp_10 != 0;
              _tmp.setTranslated(_tmpIsTranslated);
              final boolean _tmpIsEdit;
              final int _tmp_11;
              _tmp_11 = _cursor.getInt(_cursorIndexOfIsEdit);
              _tmpIsEdit = _tmp_11 != 0;
              _tmp.setEdit(_tmpIsEdit);
              final boolean _tmpIsUploading;
              final int _tmp_12;
              _tmp_12 = _cursor.getInt(_cursorIndexOfIsUploading);
              _tmpIsUploading = _tmp_12 != 0;
              _tmp.setUploading(_tmpIsUploading);
              final boolean _tmpIsUploadPaused;
              final int _tmp_13;
              _tmp_13 = _cursor.getInt(_cursorIndexOfIsUploadPaused);
              _tmpIsUploadPaused = _tmp_13 != 0;
              _tmp.setUploadPaused(_tmpIsUploadPaused);
              final boolean _tmpIsForReview;
              final int _tmp_14;
              _tmp_14 = _cursor.getInt(_cursorIndexOfIsForReview);
              _tmpIsForReview = _tmp_14 != 0;
              _tmp.setForReview(_tmpIsForReview);
              final boolean _tmpIsUploadedToServer;
              final int _tmp_15;
              _tmp_15 = _cursor.getInt(_cursorIndexOfIsUploadedToServer);
              _tmpIsUploadedToServer = _tmp_15 != 0;
              _tmp.setUploadedToServer(_tmpIsUploadedToServer);
              final int _tmpUploadPercent;
              _tmpUploadPercent = _cursor.getInt(_cursorIndexOfUploadPercent);
              _tmp.setUploadPercent(_tmpUploadPercent);
              final boolean _tmpIsFileExtensionNotSupported;
              final int _tmp_16;
              _tmp_16 = _cursor.getInt(_cursorIndexOfIsFileExtensionNotSupported);
              _tmpIsFileExtensionNotSupported = _tmp_16 != 0;
              _tmp.setFileExtensionNotSupported(_tmpIsFileExtensionNotSupported);
              // The id is read again to find this comment's reply list. If none is found, a new
              // empty list is used, so the join never carries a null reply list.
              ArrayList<Comment> _tmpReplyCommentsCollection;
              final String _tmpKey;
              _tmpKey = _cursor.getString(_cursorIndexOfId);
              _tmpReplyCommentsCollection = _collectionReplyComments.get(_tmpKey);
              if (_tmpReplyCommentsCollection == null) {
                _tmpReplyCommentsCollection = new ArrayList<Comment>();
              }
              _result = new CommentRepliesJoin(_tmp,_tmpReplyCommentsCollection);
            } else {
              _result = null;
            }
            // Marked successful only after the join is fully built. An exception while mapping
            // skips this, and the outer finally ends the transaction unmarked.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          // Ends the transaction after the inner finally has already closed the cursor and
          // released the statement.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Loads a Post by id, plus every Comment whose postId equals it, in one transaction as
   * getCommentReplies does. The Post row is read from the POST table, and its many columns are
   * mapped by name before the comments are attached.
   */
  @Override
  public Object getPostComments(final String postId,
      final Continuation<? super PostCommentsJoin> continuation) {
    final String _sql = "SELECT * FROM POST WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (postId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, postId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<PostCommentsJoin>() {
      @Override
      public PostCommentsJoin call() throws Exception {
        __db.beginTransaction();
        try {
          // As with replies, this cursor is read in two passes, so DBUtil is allowed to copy it.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            // Post columns are looked up by name. A column absent from the table makes
            // getColumnIndexOrThrow fail before any row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSpotId = CursorUtil.getColumnIndexOrThrow(_cursor, "spotId");
            final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
            final int _cursorIndexOfRichText = CursorUtil.getColumnIndexOrThrow(_cursor, "richText");
            final int _cursorIndexOfContentRichText = CursorUtil.getColumnIndexOrThrow(_cursor, "contentRichText");
            final int _cursorIndexOfTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "template");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "isPinned");
            final int _cursorIndexOfIsSpotlight = CursorUtil.getColumnIndexOrThrow(_cursor, "isSpotlight");
            final int _cursorIndexOfIsMarkedSpam = CursorUtil.getColumnIndexOrThrow(_cursor, "isMarkedSpam");
            final int _cursorIndexOfIsHasPostOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "isHasPostOptions");
            final int _cursorIndexOfIsUserCommented = CursorUtil.getColumnIndexOrThrow(_cursor, "isUserCommented");
            final int _cursorIndexOfIsUserLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "isUserLiked");
            final int _cursorIndexOfIsUserReacted = CursorUtil.getColumnIndexOrThrow(_cursor, "isUserReacted");
            final int _cursorIndexOfIsCustomTargeted = CursorUtil.getColumnIndexOrThrow(_cursor, "isCustomTargeted");
            final int _cursorIndexOfSponsoredData = CursorUtil.getColumnIndexOrThrow(_cursor, "sponsoredData");
            final int _cursorIndexOfTemplateData = CursorUtil.getColumnIndexOrThrow(_cursor, "templateData");
            final int _cursorIndexOfGroupInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "groupInfo");
            final int _cursorIndexOfTargetGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "targetGroups");
            final int _cursorIndexOfViewsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "viewsCount");
            final int _cursorIndexOfLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likesCount");
            final int _cursorIndexOfCommentsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentsCount");
            final int _cursorIndexOfReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "readCount");
            final int _cursorIndexOfReactionsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reactionsCount");
            final int _cursorIndexOfHashTags = CursorUtil.getColumnIndexOrThrow(_cursor, "hashTags");
            final int _cursorIndexOfLang = CursorUtil.getColumnIndexOrThrow(_cursor, "lang");
            final int _cursorIndexOfTranscodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "transcodeId");
            final int _cursorIndexOfTranslationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "translationStatus");
            final int _cursorIndexOfIsCanUnPin = CursorUtil.getColumnIndexOrThrow(_cursor, "isCanUnPin");
            final int _cursorIndexOfStartIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "startIndex");
            final int _cursorIndexOfEndIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "endIndex");
            final int _cursorIndexOfSearchTextLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "searchTextLocation");
            final int _cursorIndexOfMatchedText = CursorUtil.getColumnIndexOrThrow(_cursor, "matchedText");
            final int _cursorIndexOfSchemaVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "schemaVersion");
            final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
            final int _cursorIndexOfOnAction = CursorUtil.getColumnIndexOrThrow(_cursor, "onAction");
            final int _cursorIndexOfPostVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "postVersion");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedAt");
            final int _cursorIndexOfPreferences = CursorUtil.getColumnIndexOrThrow(_cursor, "preferences");
            final int _cursorIndexOfImageAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "imageAttachments");
            final int _cursorIndexOf_groupID = CursorUtil.getColumnIndexOrThrow(_cursor, "_groupID");
            final int _cursorIndexOfIsTranslated = CursorUtil.getColumnIndexOrThrow(_cursor, "isTranslated");
            final int _cursorIndexOfTranscodeStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "transcodeStatus");
            final int _cursorIndexOfPostListingType = CursorUtil.getColumnIndexOrThrow(_cursor, "postListingType");
            final int _cursorIndexOfPostViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "postViewType");
            final int _cursorIndexOfIsEdit = CursorUtil.getColumnIndexOrThrow(_cursor, "isEdit");
            final int _cursorIndexOfIsBotPostCreatedToServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isBotPostCreatedToServer");
            final int _cursorIndexOfIsInSync = CursorUtil.getColumnIndexOrThrow(_cursor, "isInSync");
            final int _cursorIndexOfUploadPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadPercent");
            final int _cursorIndexOfIsUploadPaused = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploadPaused");
            final int _cursorIndexOfIsUploading = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploading");
            final int _cursorIndexOfIsUploadedToServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploadedToServer");
            final int _cursorIndexOfIsUploadLimitExceeded = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploadLimitExceeded");
            final int _cursorIndexOfIsFileExtensionNotSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "isFileExtensionNotSupported");
            final int _cursorIndexOfIsPostCreatedToServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isPostCreatedToServer");
            final int _cursorIndexOfRecentActivityText = CursorUtil.getColumnIndexOrThrow(_cursor, "recentActivityText");
            final int _cursorIndexOfGenericFeedData = CursorUtil.getColumnIndexOrThrow(_cursor, "genericFeedData");
            final int _cursorIndexOfUserReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "userReaction");
            final int _cursorIndexOfProcessedText = CursorUtil.getColumnIndexOrThrow(_cursor, "processedText");
            final int _cursorIndexOfProcessedTextAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "processedTextAdmin");
            final int _cursorIndexOfIsForReview = CursorUtil.getColumnIndexOrThrow(_cursor, "isForReview");
            // Keys are Post ids. The helper called below fills each key's list with the comments
            // whose postId matches.
            final ArrayMap<String, ArrayList<Comment>> _collectionCommentsList = new ArrayMap<String, ArrayList<Comment>>();
            while (_cursor.moveToNext()) {
              final String _tmpCollectionKey = _cursor.getString(_cursorIndexOfId);
              if (_collectionCommentsList.get(_tmpCollectionKey) == null) {
                _collectionCommentsList.put(_tmpCollectionKey, new ArrayList<Comment>());
              }
            }
            // Rewinds after the keys are collected. The child comments are loaded before any Post
            // object is built.
            _cursor.moveToPosition(-1);
            __fetchRelationshipCommentAscomGarrivikMilestoneModelsComment_1(_collectionCommentsList);
            final PostCommentsJoin _result;
            if(_cursor.moveToFirst()) {
              final Post _tmp;
              _tmp = new Post();
              final String _tmpId;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(_cursorIndexOfId);
              }
              _tmp.setId(_tmpId);
              final String _tmpSpotId;
              if (_cursor.isNull(_cursorIndexOfSpotId)) {
                _tmpSpotId = null;
              } else {
                _tmpSpotId = _cursor.getString(_cursorIndexOfSpotId);
              }
              _tmp.setSpotId(_tmpSpotId);
              final String _tmp_1;
              if (_cursor.isNull(_cursorIndexOfUser)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfUser);
              }
              // The Post user column goes through the same string converter that a comment's
              // spotUser uses.
              _tmp.setUser(__roomDBConverters.convertStringToSpotUser(_tmp_1));
              final String _tmpType;
              if (_cursor.isNull(_cursorIndexOfType)) {
                _tmpType = null;
              } else {
                _tmpType = _cursor.getString(_cursorIndexOfType);
              }
              _tmp.setType(_tmpType);
              final String _tmpText;
              if (_cursor.isNull(_cursorIndexOfText)) {
                _tmpText = null;
              } else {
                _tmpText = _cursor.getString(_cursorIndexOfText);
              }
              _tmp.setText(_tmpText);
              final String _tmpContent;
              if (_cursor.isNull(_cursorIndexOfContent)) {
                _tmpContent = null;
              } else {
                _tmpContent = _cursor.getString(_cursorIndexOfContent);
              }
              _tmp.setContent(_tmpContent);
              final String _tmpSubtitle;
              if (_cursor.isNull(_cursorIndexOfSubtitle)) {
                _tmpSubtitle = null;
              } else {
                _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
              }
              _tmp.setSubtitle(_tmpSubtitle);
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfRichText)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfRichText);
              }
              // Rich text and content rich text share one converter, and each is read from its own
              // column.
              _tmp.setRichText(__roomDBConverters.convertStringToRichText(_tmp_2));
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfContentRichText)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfContentRichText);
              }
              _tmp.setContentRichText(__roomDBConverters.convertStringToRichText(_tmp_3));
              final String _tmpTemplate;
              if (_cursor.isNull(_cursorIndexOfTemplate)) {
                _tmpTemplate = null;
              } else {
                _tmpTemplate = _cursor.getString(_cursorIndexOfTemplate);
              }
              _tmp.setTemplate(_tmpTemplate);
              final boolean _tmpDeleted;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfDeleted);
              _tmpDeleted = _tmp_4 != 0;
              _tmp.setDeleted(_tmpDeleted);
              final boolean _tmpIsPinned;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfIsPinned);
              _tmpIsPinned = _tmp_5 != 0;
              _tmp.setPinned(_tmpIsPinned);
              final boolean _tmpIsSpotlight;
              final int _tmp_6;
              _tmp_6 = _cursor.getInt(_cursorIndexOfIsSpotlight);
              _tmpIsSpotlight = _tmp_6 != 0;
              _tmp.setSpotlight(_tmpIsSpotlight);
              final boolean _tmpIsMarkedSpam;
              final int _tmp_7;
              _tmp_7 = _cursor.getInt(_cursorIndexOfIsMarkedSpam);
              _tmpIsMarkedSpam = _tmp_7 != 0;
              _tmp.setMarkedSpam(_tmpIsMarkedSpam);
              final boolean _tmpIsHasPostOptions;
              final int _tmp_8;
              _tmp_8 = _cursor.getInt(_cursorIndexOfIsHasPostOptions);
              _tmpIsHasPostOptions = _tmp_8 != 0;
              _tmp.setHasPostOptions(_tmpIsHasPostOptions);
              final boolean _tmpIsUserCommented;
              final int _tmp_9;
              _tmp_9 = _cursor.getInt(_cursorIndexOfIsUserCommented);
              _tmpIsUserCommented = _tmp_9 != 0;
              _tmp.setUserCommented(_tmpIsUserCommented);
              final boolean _tmpIsUserLiked;
              final int _tmp_10;
              _tmp_10 = _cursor.getInt(_cursorIndexOfIsUserLiked);
              _tmpIsUserLiked = _tmp_10 != 0;
              _tmp.setUserLiked(_tmpIsUserLiked);
              final boolean _tmpIsUserReacted;
              final int _tmp_11;
              _tmp_11 = _cursor.getInt(_cursorIndexOfIsUserReacted);
              _tmpIsUserReacted = _tmp_11 != 0;
              _tmp.setUserReacted(_tmpIsUserReacted);
              final boolean _tmpIsCustomTargeted;
              final int _tmp_12;
              _tmp_12 = _cursor.getInt(_cursorIndexOfIsCustomTargeted);
              _tmpIsCustomTargeted = _tmp_12 != 0;
              _tmp.setCustomTargeted(_tmpIsCustomTargeted);
              final String _tmp_13;
              if (_cursor.isNull(_cursorIndexOfSponsoredData)) {
                _tmp_13 = null;
              } else {
                _tmp_13 = _cursor.getString(_cursorIndexOfSponsoredData);
              }
              _tmp.setSponsoredData(__roomDBConverters.convertStringToSponsoredData(_tmp_13));
              final String _tmp_14;
              if (_cursor.isNull(_cursorIndexOfTemplateData)) {
                _tmp_14 = null;
              } else {
                _tmp_14 = _cursor.getString(_cursorIndexOfTemplateData);
              }
              _tmp.setTemplateData(__roomDBConverters.convertStringToTemplateData(_tmp_14));
              final String _tmp_15;
              if (_cursor.isNull(_cursorIndexOfGroupInfo)) {
                _tmp_15 = null;
              } else {
                _tmp_15 = _cursor.getString(_cursorIndexOfGroupInfo);
              }
              _tmp.setGroupInfo(__roomDBConverters.convertStringToPostGroupInfo(_tmp_15));
              final String _tmp_16;
              if (_cursor.isNull(_cursorIndexOfTargetGroups)) {
                _tmp_16 = null;
              } else {
                _tmp_16 = _cursor.getString(_cursorIndexOfTargetGroups);
              }
              // Target groups and hash tags (below) are stored as single strings and split back
              // into collections by their converters.
              _tmp.setTargetGroups(__roomDBConverters.convertStringToArray(_tmp_16));
              final int _tmpViewsCount;
              // Unlike Comment, whose counters are read as long, the Post counters are read as
              // int.
              _tmpViewsCount = _cursor.getInt(_cursorIndexOfViewsCount);
              _tmp.setViewsCount(_tmpViewsCount);
              final int _tmpLikesCount;
              _tmpLikesCount = _cursor.getInt(_cursorIndexOfLikesCount);
              _tmp.setLikesCount(_tmpLikesCount);
              final int _tmpCommentsCount;
              _tmpCommentsCount = _cursor.getInt(_cursorIndexOfCommentsCount);
              _tmp.setCommentsCount(_tmpCommentsCount);
              final int _tmpReadCount;
              _tmpReadCount = _cursor.getInt(_cursorIndexOfReadCount);
              _tmp.setReadCount(_tmpReadCount);
              final int _tmpReactionsCount;
              _tmpReactionsCount = _cursor.getInt(_cursorIndexOfReactionsCount);
              _tmp.setReactionsCount(_tmpReactionsCount);
              final String _tmp_17;
              if (_cursor.isNull(_cursorIndexOfHashTags)) {
                _tmp_17 = null;
              } else {
                _tmp_17 = _cursor.getString(_cursorIndexOfHashTags);
              }
              _tmp.setHashTags(__roomDBConverters.convertStringToList(_tmp_17));
              final String _tmpLang;
              if (_cursor.isNull(_cursorIndexOfLang)) {
                _tmpLang = null;
              } else {
                _tmpLang = _cursor.getString(_cursorIndexOfLang);
              }
              _tmp.setLang(_tmpLang);
              final String _tmpTranscodeId;
              if (_cursor.isNull(_cursorIndexOfTranscodeId)) {
                _tmpTranscodeId = null;
              } else {
                _tmpTranscodeId = _cursor.getString(_cursorIndexOfTranscodeId);
              }
              _tmp.setTranscodeId(_tmpTranscodeId);
              final String _tmpTranslationStatus;
              if (_cursor.isNull(_cursorIndexOfTranslationStatus)) {
                _tmpTranslationStatus = null;
              } else {
                _tmpTranslationStatus = _cursor.getString(_cursorIndexOfTranslationStatus);
              }
              _tmp.setTranslationStatus(_tmpTranslationStatus);
              final boolean _tmpIsCanUnPin;
              final int _tmp_18;
              _tmp_18 = _cursor.getInt(_cursorIndexOfIsCanUnPin);
              _tmpIsCanUnPin = _tmp_18 != 0;
              _tmp.setCanUnPin(_tmpIsCanUnPin);
              final int _tmpStartIndex;
              _tmpStartIndex = _cursor.getInt(_cursorIndexOfStartIndex);
              _tmp.setStartIndex(_tmpStartIndex);
              final int _tmpEndIndex;
              _tmpEndIndex = _cursor.getInt(_cursorIndexOfEndIndex);
              _tmp.setEndIndex(_tmpEndIndex);
              final String _tmpSearchTextLocation;
              if (_cursor.isNull(_cursorIndexOfSearchTextLocation)) {
                _tmpSearchTextLocation = null;
              } else {
                _tmpSearchTextLocation = _cursor.getString(_cursorIndexOfSearchTextLocation);
              }
              _tmp.setSearchTextLocation(_tmpSearchTextLocation);
              final String _tmpMatchedText;
              if (_cursor.isNull(_cursorIndexOfMatchedText)) {
                _tmpMatchedText = null;
              } else {
                _tmpMatchedText = _cursor.getString(_cursorIndexOfMatchedText);
              }
              _tmp.setMatchedText(_tmpMatchedText);
              final int _tmpSchemaVersion;
              _tmpSchemaVersion = _cursor.getInt(_cursorIndexOfSchemaVersion);
              _tmp.setSchemaVersion(_tmpSchemaVersion);
              final String _tmpLocation;
              if (_cursor.isNull(_cursorIndexOfLocation)) {
                _tmpLocation = null;
              } else {
                _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
              }
              _tmp.setLocation(_tmpLocation);
              final String _tmpOnAction;
              if (_cursor.isNull(_cursorIndexOfOnAction)) {
                _tmpOnAction = null;
              } else {
                _tmpOnAction = _cursor.getString(_cursorIndexOfOnAction);
              }
              _tmp.setOnAction(_tmpOnAction);
              final int _tmpPostVersion;
              _tmpPostVersion = _cursor.getInt(_cursorIndexOfPostVersion);
              _tmp.setPostVersion(_tmpPostVersion);
              // Post timestamps use the same long-to-date conversion as the comment reads.
              final long _tmp_19;
              _tmp_19 = _cursor.getLong(_cursorIndexOfCreatedAt);
              _tmp.setCreatedAt(__roomDBConverters.convertLongToDate(_tmp_19));
              final long _tmp_20;
              _tmp_20 = _cursor.getLong(_cursorIndexOfModifiedAt);
              _tmp.setModifiedAt(__roomDBConverters.convertLongToDate(_tmp_20));
              final String _tmp_21;
              if (_cursor.isNull(_cursorIndexOfPreferences)) {
                _tmp_21 = null;
              } else {
                _tmp_21 = _cursor.getString(_cursorIndexOfPreferences);
              }
              _tmp.setPreferences(__roomDBConverters.convertStringToSpotPreferences(_tmp_21));
              final String _tmp_22;
              if (_cursor.isNull(_cursorIndexOfImageAttachments)) {
                _tmp_22 = null;
              } else {
                _tmp_22 = _cursor.getString(_cursorIndexOfImageAttachments);
              }
              // The attachments are the one field that goes through the chats converter instead of
              // the Room converter.
              _tmp.setImageAttachments(__chatsTypeConverters.convertStringToAttachmentList(_tmp_22));
              final String _tmp_group_id;
              if (_cursor.isNull(_cursorIndexOf_groupID)) {
                _tmp_group_id = null;
              } else {
                _tmp_group_id = _cursor.getString(_cursorIndexOf_groupID);
              }
              _tmp.set_groupID(_tmp_group_id);
              final boolean _tmpIsTranslated;
              final int _tmp_23;
              _tmp_23 = _cursor.getInt(_cursorIndexOfIsTranslated);
              _tmpIsTranslated = _tmp_23 != 0;
              _tmp.setTranslated(_tmpIsTranslated);
              final String _tmpTranscodeStatus;
              if (_cursor.isNull(_cursorIndexOfTranscodeStatus)) {
                _tmpTranscodeStatus = null;
              } else {
                _tmpTranscodeStatus = _cursor.getString(_cursorIndexOfTranscodeStatus);
              }
              _tmp.setTranscodeStatus(_tmpTranscodeStatus);
              final String _tmpPostListingType;
              if (_cursor.isNull(_cursorIndexOfPostListingType)) {
                _tmpPostListingType = null;
              } else {
                _tmpPostListingType = _cursor.getString(_cursorIndexOfPostListingType);
              }
              _tmp.setPostListingType(_tmpPostListingType);
              final int _tmpPostViewType;
              // The view type is a plain int column, copied without conversion.
              _tmpPostViewType = _cursor.getInt(_cursorIndexOfPostViewType);
              _tmp.setPostViewType(_tmpPostViewType);
              final boolean _tmpIsEdit;
              final int _tmp_24;
              _tmp_24 = _cursor.getInt(_cursorIndexOfIsEdit);
              _tmpIsEdit = _tmp_24 != 0;
              _tmp.setEdit(_tmpIsEdit);
              final boolean _tmpIsBotPostCreatedToServer;
              final int _tmp_25;
              _tmp_25 = _cursor.getInt(_cursorIndexOfIsBotPostCreatedToServer);
              _tmpIsBotPostCreatedToServer = _tmp_25 != 0;
              _tmp.setBotPostCreatedToServer(_tmpIsBotPostCreatedToServer);
              final boolean _tmpIsInSync;
              final int _tmp_26;
              _tmp_26 = _cursor.getInt(_cursorIndexOfIsInSync);
              _tmpIsInSync = _tmp_26 != 0;
              _tmp.setInSync(_tmpIsInSync);
              final int _tmpUploadPercent;
              _tmpUploadPercent = _cursor.getInt(_cursorIndexOfUploadPercent);
              _tmp.setUploadPercent(_tmpUploadPercent);
              final boolean _tmpIsUploadPaused;
              final int _tmp_27;
              _tmp_27 = _cursor.getInt(_cursorIndexOfIsUploadPaused);
              _tmpIsUploadPaused = _tmp_27 != 0;
              _tmp.setUploadPaused(_tmpIsUploadPaused);
              final boolean _tmpIsUploading;
              final int _tmp_28;
              _tmp_28 = _cursor.getInt(_cursorIndexOfIsUploading);
              _tmpIsUploading = _tmp_28 != 0;
              _tmp.setUploading(_tmpIsUploading);
              final boolean _tmpIsUploadedToServer;
              final int _tmp_29;
              _tmp_29 = _cursor.getInt(_cursorIndexOfIsUploadedToServer);
              _tmpIsUploadedToServer = _tmp_29 != 0;
              _tmp.setUploadedToServer(_tmpIsUploadedToServer);
              final boolean _tmpIsUploadLimitExceeded;
              final int _tmp_30;
              _tmp_30 = _cursor.getInt(_cursorIndexOfIsUploadLimitExceeded);
              _tmpIsUploadLimitExceeded = _tmp_30 != 0;
              _tmp.setUploadLimitExceeded(_tmpIsUploadLimitExceeded);
              final boolean _tmpIsFileExtensionNotSupported;
              final int _tmp_31;
              _tmp_31 = _cursor.getInt(_cursorIndexOfIsFileExtensionNotSupported);
              _tmpIsFileExtensionNotSupported = _tmp_31 != 0;
              _tmp.setFileExtensionNotSupported(_tmpIsFileExtensionNotSupported);
              final boolean _tmpIsPostCreatedToServer;
              final int _tmp_32;
              _tmp_32 = _cursor.getInt(_cursorIndexOfIsPostCreatedToServer);
              _tmpIsPostCreatedToServer = _tmp_32 != 0;
              _tmp.setPostCreatedToServer(_tmpIsPostCreatedToServer);
              final String _tmpRecentActivityText;
              if (_cursor.isNull(_cursorIndexOfRecentActivityText)) {
                _tmpRecentActivityText = null;
              } else {
                _tmpRecentActivityText = _cursor.getString(_cursorIndexOfRecentActivityText);
              }
              _tmp.setRecentActivityText(_tmpRecentActivityText);
              final String _tmp_33;
              if (_cursor.isNull(_cursorIndexOfGenericFeedData)) {
                _tmp_33 = null;
              } else {
                _tmp_33 = _cursor.getString(_cursorIndexOfGenericFeedData);
              }
              // The generic feed data and the two processed text columns below are rebuilt from
              // their stored strings by the Room converter.
              _tmp.setGenericFeedData(__roomDBConverters.convertStringToBotPost(_tmp_33));
              final int _tmpUserReaction;
              _tmpUserReaction = _cursor.getInt(_cursorIndexOfUserReaction);
              _tmp.setUserReaction(_tmpUserReaction);
              final String _tmp_34;
              if (_cursor.isNull(_cursorIndexOfProcessedText)) {
                _tmp_34 = null;
              } else {
                _tmp_34 = _cursor.getString(_cursorIndexOfProcessedText);
              }
              _tmp.setProcessedText(__roomDBConverters.convertStringToProcessedText(_tmp_34));
              final String _tmp_35;
              if (_cursor.isNull(_cursorIndexOfProcessedTextAdmin)) {
                _tmp_35 = null;
              } else {
                _tmp_35 = _cursor.getString(_cursorIndexOfProcessedTextAdmin);
              }
              _tmp.setProcessedTextAdmin(__roomDBConverters.convertStringToProcessedText(_tmp_35));
              final boolean _tmpIsForReview;
              final int _tmp_36;
              _tmp_36 = _cursor.getInt(_cursorIndexOfIsForReview);
              _tmpIsForReview = _tmp_36 != 0;
              _tmp.setForReview(_tmpIsForReview);
              // If the key is missing, a fresh empty list is used, so a post with no comments
              // still gets a non-null list.
              ArrayList<Comment> _tmpCommentsListCollection;
              final String _tmpKey;
              _tmpKey = _cursor.getString(_cursorIndexOfId);
              _tmpCommentsListCollection = _collectionCommentsList.get(_tmpKey);
              if (_tmpCommentsListCollection == null) {
                _tmpCommentsListCollection = new ArrayList<Comment>();
              }
              _result = new PostCommentsJoin(_tmp,_tmpCommentsListCollection);
            } else {
              _result = null;
            }
            // Commits only after the whole join is built. A failure anywhere above leaves the
            // transaction unmarked.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Reports no converter classes that must be supplied from outside. The two converters used here
   * are created by the field initializers above.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.<Class<?>>emptyList();
  }

  /**
   * Fills each list in _map with the Comment rows whose parentId equals that list's key. It opens
   * no transaction of its own and runs inside the caller's, so the parent and child reads see one
   * state. Lists gain items in place; the map's keys and list objects are never replaced.
   */
  private void __fetchRelationshipCommentAscomGarrivikMilestoneModelsComment(
      final ArrayMap<String, ArrayList<Comment>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // With no keys there is nothing to look up, so the method returns without querying the
    // database.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // SQLite caps the number of bound parameters per statement, so a map larger than the limit is
    // cut into batches, and each batch recurses into this method. With the limit at 999, 2000 keys
    // give batches of 999, 999 and 2.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      ArrayMap<String, ArrayList<Comment>> _tmpInnerMap = new ArrayMap<String, ArrayList<Comment>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The inner map holds the same list objects as _map, so rows added during a batch call
        // land in the caller's lists.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full batch is sent at once, then a fresh inner map is started and the counter reset to
        // 0.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipCommentAscomGarrivikMilestoneModelsComment(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<Comment>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the remainder; with 2000 keys this is the final batch of 2. When the size is an
      // exact multiple of the limit, the counter is 0 here and no empty batch is sent.
      if(_tmpIndex > 0) {
        __fetchRelationshipCommentAscomGarrivikMilestoneModelsComment(_tmpInnerMap);
      }
      // Every key was fetched by the batch calls, so the unbatched query below must not also run.
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The explicit column list fixes the cursor column order. That is why the indexes below are
    // constants instead of being looked up by name.
    _stringBuilder.append("SELECT `id`,`spotId`,`postId`,`text`,`likesCount`,`commentsCount`,`reactionsCount`,`userId`,`isMarkedSpam`,`deleted`,`spotUser`,`lang`,`translationStatus`,`userLiked`,`userReacted`,`parentId`,`caseId`,`upgradeRequired`,`createdAt`,`modifiedAt`,`userReaction`,`templateData`,`schemaVersion`,`isTranslated`,`isEdit`,`isUploading`,`isUploadPaused`,`isForReview`,`isUploadedToServer`,`uploadPercent`,`isFileExtensionNotSupported` FROM `Comment` WHERE `parentId` IN (");
    final int _inputSize = __mapKeySet.size();
    // Appends one question mark per key, separated by commas; three keys give IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the key count, since the IN list holds the only parameters.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in key-set order starting at position 1. A null key is bound as NULL, which
    // an IN list never matches.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Runs the query without a transaction of its own and without copying rows; the caller's
    // transaction is still open.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // The parentId position is found by name. If it is absent, the method returns and every list
      // stays as it was.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "parentId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // These constants follow the SELECT list above: id is 0 and isFileExtensionNotSupported is
      // 30, 31 columns in all. Changing the SELECT order without changing these would shift every
      // field.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfSpotId = 1;
      final int _cursorIndexOfPostId = 2;
      final int _cursorIndexOfText = 3;
      final int _cursorIndexOfLikesCount = 4;
      final int _cursorIndexOfCommentsCount = 5;
      final int _cursorIndexOfReactionsCount = 6;
      final int _cursorIndexOfUserId = 7;
      final int _cursorIndexOfIsMarkedSpam = 8;
      final int _cursorIndexOfDeleted = 9;
      final int _cursorIndexOfSpotUser = 10;
      final int _cursorIndexOfLang = 11;
      final int _cursorIndexOfTranslationStatus = 12;
      final int _cursorIndexOfUserLiked = 13;
      final int _cursorIndexOfUserReacted = 14;
      final int _cursorIndexOfParentId = 15;
      final int _cursorIndexOfCaseId = 16;
      final int _cursorIndexOfUpgradeRequired = 17;
      final int _cursorIndexOfCreatedAt = 18;
      final int _cursorIndexOfModifiedAt = 19;
      final int _cursorIndexOfUserReaction = 20;
      final int _cursorIndexOfTemplateData = 21;
      final int _cursorIndexOfSchemaVersion = 22;
      final int _cursorIndexOfIsTranslated = 23;
      final int _cursorIndexOfIsEdit = 24;
      final int _cursorIndexOfIsUploading = 25;
      final int _cursorIndexOfIsUploadPaused = 26;
      final int _cursorIndexOfIsForReview = 27;
      final int _cursorIndexOfIsUploadedToServer = 28;
      final int _cursorIndexOfUploadPercent = 29;
      final int _cursorIndexOfIsFileExtensionNotSupported = 30;
      // Each row is routed to its parent's list by its parentId. A row whose key has no list in
      // the map is skipped.
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        // Rows with the same parentId append to the same list in cursor order. The query sets no
        // ORDER BY, so the order is whatever SQLite returns.
        ArrayList<Comment> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final Comment _item_1;
          _item_1 = new Comment();
          final String _tmpId;
          // Field mapping mirrors getComment: strings are checked with isNull, counts read as
          // long, flags tested for nonzero, and converted fields passed through the Room
          // converter.
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getString(_cursorIndexOfId);
          }
          _item_1.setId(_tmpId);
          final String _tmpSpotId;
          if (_cursor.isNull(_cursorIndexOfSpotId)) {
            _tmpSpotId = null;
          } else {
            _tmpSpotId = _cursor.getString(_cursorIndexOfSpotId);
          }
          _item_1.setSpotId(_tmpSpotId);
          final String _tmpPostId;
          if (_cursor.isNull(_cursorIndexOfPostId)) {
            _tmpPostId = null;
          } else {
            _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
          }
          _item_1.setPostId(_tmpPostId);
          final String _tmpText;
          if (_cursor.isNull(_cursorIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _cursor.getString(_cursorIndexOfText);
          }
          _item_1.setText(_tmpText);
          final long _tmpLikesCount;
          _tmpLikesCount = _cursor.getLong(_cursorIndexOfLikesCount);
          _item_1.setLikesCount(_tmpLikesCount);
          final long _tmpCommentsCount;
          _tmpCommentsCount = _cursor.getLong(_cursorIndexOfCommentsCount);
          _item_1.setCommentsCount(_tmpCommentsCount);
          final long _tmpReactionsCount;
          _tmpReactionsCount = _cursor.getLong(_cursorIndexOfReactionsCount);
          _item_1.setReactionsCount(_tmpReactionsCount);
          final String _tmpUserId;
          if (_cursor.isNull(_cursorIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
          }
          _item_1.setUserId(_tmpUserId);
          final boolean _tmpIsMarkedSpam;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsMarkedSpam);
          _tmpIsMarkedSpam = _tmp != 0;
          _item_1.setMarkedSpam(_tmpIsMarkedSpam);
          final boolean _tmpDeleted;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
          _tmpDeleted = _tmp_1 != 0;
          _item_1.setDeleted(_tmpDeleted);
          final String _tmp_2;
          if (_cursor.isNull(_cursorIndexOfSpotUser)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getString(_cursorIndexOfSpotUser);
          }
          _item_1.setSpotUser(__roomDBConverters.convertStringToSpotUser(_tmp_2));
          final String _tmpLang;
          if (_cursor.isNull(_cursorIndexOfLang)) {
            _tmpLang = null;
          } else {
            _tmpLang = _cursor.getString(_cursorIndexOfLang);
          }
          _item_1.setLang(_tmpLang);
          final String _tmpTranslationStatus;
          if (_cursor.isNull(_cursorIndexOfTranslationStatus)) {
            _tmpTranslationStatus = null;
          } else {
            _tmpTranslationStatus = _cursor.getString(_cursorIndexOfTranslationStatus);
          }
          _item_1.setTranslationStatus(_tmpTranslationStatus);
          final boolean _tmpUserLiked;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfUserLiked);
          _tmpUserLiked = _tmp_3 != 0;
          _item_1.setUserLiked(_tmpUserLiked);
          final boolean _tmpUserReacted;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfUserReacted);
          _tmpUserReacted = _tmp_4 != 0;
          _item_1.setUserReacted(_tmpUserReacted);
          final String _tmpParentId;
          if (_cursor.isNull(_cursorIndexOfParentId)) {
            _tmpParentId = null;
          } else {
            _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
          }
          _item_1.setParentId(_tmpParentId);
          final String _tmpCaseId;
          if (_cursor.isNull(_cursorIndexOfCaseId)) {
            _tmpCaseId = null;
          } else {
            _tmpCaseId = _cursor.getString(_cursorIndexOfCaseId);
          }
          _item_1.setCaseId(_tmpCaseId);
          final boolean _tmpUpgradeRequired;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfUpgradeRequired);
          _tmpUpgradeRequired = _tmp_5 != 0;
          _item_1.setUpgradeRequired(_tmpUpgradeRequired);
          final long _tmp_6;
          _tmp_6 = _cursor.getLong(_cursorIndexOfCreatedAt);
          _item_1.setCreatedAt(__roomDBConverters.convertLongToDate(_tmp_6));
          final long _tmp_7;
          _tmp_7 = _cursor.getLong(_cursorIndexOfModifiedAt);
          _item_1.setModifiedAt(__roomDBConverters.convertLongToDate(_tmp_7));
          final int _tmpUserReaction;
          _tmpUserReaction = _cursor.getInt(_cursorIndexOfUserReaction);
          _item_1.setUserReaction(_tmpUserReaction);
          final String _tmp_8;
          if (_cursor.isNull(_cursorIndexOfTemplateData)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _cursor.getString(_cursorIndexOfTemplateData);
          }
          _item_1.setTemplateData(__roomDBConverters.convertStringToTemplateData(_tmp_8));
          final int _tmpSchemaVersion;
          _tmpSchemaVersion = _cursor.getInt(_cursorIndexOfSchemaVersion);
          _item_1.setSchemaVersion(_tmpSchemaVersion);
          final boolean _tmpIsTranslated;
          final int _tmp_9;
          _tmp_9 = _cursor.getInt(_cursorIndexOfIsTranslated);
          _tmpIsTranslated = _tmp_9 != 0;
          _item_1.setTranslated(_tmpIsTranslated);
          final boolean _tmpIsEdit;
          final int _tmp_10;
          _tmp_10 = _cursor.getInt(_cursorIndexOfIsEdit);
          _tmpIsEdit = _tmp_10 != 0;
          _item_1.setEdit(_tmpIsEdit);
          final boolean _tmpIsUploading;
          final int _tmp_11;
          _tmp_11 = _cursor.getInt(_cursorIndexOfIsUploading);
          _tmpIsUploading = _tmp_11 != 0;
          _item_1.setUploading(_tmpIsUploading);
          final boolean _tmpIsUploadPaused;
          final int _tmp_12;
          _tmp_12 = _cursor.getInt(_cursorIndexOfIsUploadPaused);
          _tmpIsUploadPaused = _tmp_12 != 0;
          _item_1.setUploadPaused(_tmpIsUploadPaused);
          final boolean _tmpIsForReview;
          final int _tmp_13;
          _tmp_13 = _cursor.getInt(_cursorIndexOfIsForReview);
          _tmpIsForReview = _tmp_13 != 0;
          _item_1.setForReview(_tmpIsForReview);
          final boolean _tmpIsUploadedToServer;
          final int _tmp_14;
          _tmp_14 = _cursor.getInt(_cursorIndexOfIsUploadedToServer);
          _tmpIsUploadedToServer = _tmp_14 != 0;
          _item_1.setUploadedToServer(_tmpIsUploadedToServer);
          final int _tmpUploadPercent;
          _tmpUploadPercent = _cursor.getInt(_cursorIndexOfUploadPercent);
          _item_1.setUploadPercent(_tmpUploadPercent);
          final boolean _tmpIsFileExtensionNotSupported;
          final int _tmp_15;
          _tmp_15 = _cursor.getInt(_cursorIndexOfIsFileExtensionNotSupported);
          _tmpIsFileExtensionNotSupported = _tmp_15 != 0;
          _item_1.setFileExtensionNotSupported(_tmpIsFileExtensionNotSupported);
          // The new reply is added to the list shared with the caller's map. That is how
          // getCommentReplies sees it, without any return value.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // Closes the cursor even when mapping a row throws.
      _cursor.close();
    }
  }

  /**
   * Uses the same batching and mapping as the reply helper, but the key is postId: each list in
   * _map collects every Comment whose postId matches, whatever its parentId. getPostComments calls
   * it while its transaction is open.
   */
  private void __fetchRelationshipCommentAscomGarrivikMilestoneModelsComment_1(
      final ArrayMap<String, ArrayList<Comment>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Splits the keys into batches no larger than the bind limit and recurses into this method for
    // each, as the reply helper does.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      ArrayMap<String, ArrayList<Comment>> _tmpInnerMap = new ArrayMap<String, ArrayList<Comment>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Batch entries reuse the caller's lists, so comments collected per batch land in the
        // original map.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipCommentAscomGarrivikMilestoneModelsComment_1(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<Comment>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the tail batch only when it holds at least one key.
      if(_tmpIndex > 0) {
        __fetchRelationshipCommentAscomGarrivikMilestoneModelsComment_1(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Same column list and order as the reply helper; only the WHERE column differs, so the
    // constant indexes below still line up.
    _stringBuilder.append("SELECT `id`,`spotId`,`postId`,`text`,`likesCount`,`commentsCount`,`reactionsCount`,`userId`,`isMarkedSpam`,`deleted`,`spotUser`,`lang`,`translationStatus`,`userLiked`,`userReacted`,`parentId`,`caseId`,`upgradeRequired`,`createdAt`,`modifiedAt`,`userReaction`,`templateData`,`schemaVersion`,`isTranslated`,`isEdit`,`isUploading`,`isUploadPaused`,`isForReview`,`isUploadedToServer`,`uploadPercent`,`isFileExtensionNotSupported` FROM `Comment` WHERE `postId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Post ids are bound one per placeholder, so five keys give a statement with five arguments.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Rows are matched back to posts through postId. If that column cannot be found, nothing is
      // added.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "postId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Same fixed positions as the SELECT list, 0 through 30.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfSpotId = 1;
      final int _cursorIndexOfPostId = 2;
      final int _cursorIndexOfText = 3;
      final int _cursorIndexOfLikesCount = 4;
      final int _cursorIndexOfCommentsCount = 5;
      final int _cursorIndexOfReactionsCount = 6;
      final int _cursorIndexOfUserId = 7;
      final int _cursorIndexOfIsMarkedSpam = 8;
      final int _cursorIndexOfDeleted = 9;
      final int _cursorIndexOfSpotUser = 10;
      final int _cursorIndexOfLang = 11;
      final int _cursorIndexOfTranslationStatus = 12;
      final int _cursorIndexOfUserLiked = 13;
      final int _cursorIndexOfUserReacted = 14;
      final int _cursorIndexOfParentId = 15;
      final int _cursorIndexOfCaseId = 16;
      final int _cursorIndexOfUpgradeRequired = 17;
      final int _cursorIndexOfCreatedAt = 18;
      final int _cursorIndexOfModifiedAt = 19;
      final int _cursorIndexOfUserReaction = 20;
      final int _cursorIndexOfTemplateData = 21;
      final int _cursorIndexOfSchemaVersion = 22;
      final int _cursorIndexOfIsTranslated = 23;
      final int _cursorIndexOfIsEdit = 24;
      final int _cursorIndexOfIsUploading = 25;
      final int _cursorIndexOfIsUploadPaused = 26;
      final int _cursorIndexOfIsForReview = 27;
      final int _cursorIndexOfIsUploadedToServer = 28;
      final int _cursorIndexOfUploadPercent = 29;
      final int _cursorIndexOfIsFileExtensionNotSupported = 30;
      // Each comment row carries one postId value, so it lands in at most one post's list.
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        ArrayList<Comment> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final Comment _item_1;
          _item_1 = new Comment();
          final String _tmpId;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getString(_cursorIndexOfId);
          }
          _item_1.setId(_tmpId);
          final String _tmpSpotId;
          if (_cursor.isNull(_cursorIndexOfSpotId)) {
            _tmpSpotId = null;
          } else {
            _tmpSpotId = _cursor.getString(_cursorIndexOfSpotId);
          }
          _item_1.setSpotId(_tmpSpotId);
          final String _tmpPostId;
          if (_cursor.isNull(_cursorIndexOfPostId)) {
            _tmpPostId = null;
          } else {
            _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
          }
          _item_1.setPostId(_tmpPostId);
          final String _tmpText;
          if (_cursor.isNull(_cursorIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _cursor.getString(_cursorIndexOfText);
          }
          _item_1.setText(_tmpText);
          final long _tmpLikesCount;
          _tmpLikesCount = _cursor.getLong(_cursorIndexOfLikesCount);
          _item_1.setLikesCount(_tmpLikesCount);
          final long _tmpCommentsCount;
          _tmpCommentsCount = _cursor.getLong(_cursorIndexOfCommentsCount);
          _item_1.setCommentsCount(_tmpCommentsCount);
          final long _tmpReactionsCount;
          _tmpReactionsCount = _cursor.getLong(_cursorIndexOfReactionsCount);
          _item_1.setReactionsCount(_tmpReactionsCount);
          final String _tmpUserId;
          if (_cursor.isNull(_cursorIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
          }
          _item_1.setUserId(_tmpUserId);
          final boolean _tmpIsMarkedSpam;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsMarkedSpam);
          _tmpIsMarkedSpam = _tmp != 0;
          _item_1.setMarkedSpam(_tmpIsMarkedSpam);
          final boolean _tmpDeleted;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
          _tmpDeleted = _tmp_1 != 0;
          _item_1.setDeleted(_tmpDeleted);
          final String _tmp_2;
          if (_cursor.isNull(_cursorIndexOfSpotUser)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getString(_cursorIndexOfSpotUser);
          }
          _item_1.setSpotUser(__roomDBConverters.convertStringToSpotUser(_tmp_2));
          final String _tmpLang;
          if (_cursor.isNull(_cursorIndexOfLang)) {
            _tmpLang = null;
          } else {
            _tmpLang = _cursor.getString(_cursorIndexOfLang);
          }
          _item_1.setLang(_tmpLang);
          final String _tmpTranslationStatus;
          if (_cursor.isNull(_cursorIndexOfTranslationStatus)) {
            _tmpTranslationStatus = null;
          } else {
            _tmpTranslationStatus = _cursor.getString(_cursorIndexOfTranslationStatus);
          }
          _item_1.setTranslationStatus(_tmpTranslationStatus);
          final boolean _tmpUserLiked;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfUserLiked);
          _tmpUserLiked = _tmp_3 != 0;
          _item_1.setUserLiked(_tmpUserLiked);
          final boolean _tmpUserReacted;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfUserReacted);
          _tmpUserReacted = _tmp_4 != 0;
          _item_1.setUserReacted(_tmpUserReacted);
          final String _tmpParentId;
          if (_cursor.isNull(_cursorIndexOfParentId)) {
            _tmpParentId = null;
          } else {
            _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
          }
          _item_1.setParentId(_tmpParentId);
          final String _tmpCaseId;
          if (_cursor.isNull(_cursorIndexOfCaseId)) {
            _tmpCaseId = null;
          } else {
            _tmpCaseId = _cursor.getString(_cursorIndexOfCaseId);
          }
          _item_1.setCaseId(_tmpCaseId);
          final boolean _tmpUpgradeRequired;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfUpgradeRequired);
          _tmpUpgradeRequired = _tmp_5 != 0;
          _item_1.setUpgradeRequired(_tmpUpgradeRequired);
          final long _tmp_6;
          _tmp_6 = _cursor.getLong(_cursorIndexOfCreatedAt);
          _item_1.setCreatedAt(__roomDBConverters.convertLongToDate(_tmp_6));
          final long _tmp_7;
          _tmp_7 = _cursor.getLong(_cursorIndexOfModifiedAt);
          _item_1.setModifiedAt(__roomDBConverters.convertLongToDate(_tmp_7));
          final int _tmpUserReaction;
          _tmpUserReaction = _cursor.getInt(_cursorIndexOfUserReaction);
          _item_1.setUserReaction(_tmpUserReaction);
          final String _tmp_8;
          if (_cursor.isNull(_cursorIndexOfTemplateData)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _cursor.getString(_cursorIndexOfTemplateData);
          }
          _item_1.setTemplateData(__roomDBConverters.convertStringToTemplateData(_tmp_8));
          final int _tmpSchemaVersion;
          _tmpSchemaVersion = _cursor.getInt(_cursorIndexOfSchemaVersion);
          _item_1.setSchemaVersion(_tmpSchemaVersion);
          final boolean _tmpIsTranslated;
          final int _tmp_9;
          _tmp_9 = _cursor.getInt(_cursorIndexOfIsTranslated);
          _tmpIsTranslated = _tmp_9 != 0;
          _item_1.setTranslated(_tmpIsTranslated);
          final boolean _tmpIsEdit;
          final int _tmp_10;
          _tmp_10 = _cursor.getInt(_cursorIndexOfIsEdit);
          _tmpIsEdit = _tmp_10 != 0;
          _item_1.setEdit(_tmpIsEdit);
          final boolean _tmpIsUploading;
          final int _tmp_11;
          _tmp_11 = _cursor.getInt(_cursorIndexOfIsUploading);
          _tmpIsUploading = _tmp_11 != 0;
          _item_1.setUploading(_tmpIsUploading);
          final boolean _tmpIsUploadPaused;
          final int _tmp_12;
          _tmp_12 = _cursor.getInt(_cursorIndexOfIsUploadPaused);
          _tmpIsUploadPaused = _tmp_12 != 0;
          _item_1.setUploadPaused(_tmpIsUploadPaused);
          final boolean _tmpIsForReview;
          final int _tmp_13;
          _tmp_13 = _cursor.getInt(_cursorIndexOfIsForReview);
          _tmpIsForReview = _tmp_13 != 0;
          _item_1.setForReview(_tmpIsForReview);
          final boolean _tmpIsUploadedToServer;
          final int _tmp_14;
          _tmp_14 = _cursor.getInt(_cursorIndexOfIsUploadedToServer);
          _tmpIsUploadedToServer = _tmp_14 != 0;
          _item_1.setUploadedToServer(_tmpIsUploadedToServer);
          final int _tmpUploadPercent;
          _tmpUploadPercent = _cursor.getInt(_cursorIndexOfUploadPercent);
          _item_1.setUploadPercent(_tmpUploadPercent);
          final boolean _tmpIsFileExtensionNotSupported;
          final int _tmp_15;
          _tmp_15 = _cursor.getInt(_cursorIndexOfIsFileExtensionNotSupported);
          _tmpIsFileExtensionNotSupported = _tmp_15 != 0;
          _item_1.setFileExtensionNotSupported(_tmpIsFileExtensionNotSupported);
          // Appending to the shared list is how getPostComments receives the comments after this
          // helper returns.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // Closing in finally frees the cursor even when converting a row throws.
      _cursor.close();
    }
  }
}
