/*
 * Stores attachment rows in a Room SQLite database and reads a single post or comment together
 * with the attachments whose linkageId equals that parent's id. Each public operation runs through
 * CoroutinesRoom.execute, so the caller suspends while the work runs inside its own transaction.
 * The insert paths write every Attachment property through one INSERT OR REPLACE statement,
 * turning object and date fields into text or long values with the shared converter instance. The
 * two deletes reuse pooled statements that remove rows by linkageId. The two join reads make two
 * passes over the parent cursor: they first collect its id as a key, let the private fetch helper
 * fill one list per key from the Attachment table, and then build the join object from the first
 * row.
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

import com.garrivik.milestone.contact.ContactModel;
import com.garrivik.milestone.data.converters.ChatsTypeConverters;
import com.garrivik.milestone.data.converters.RoomDBConverters;
import com.garrivik.milestone.home.feedslist.database.relations.CommentAttachmentsJoin;
import com.garrivik.milestone.home.feedslist.database.relations.PostAttachmentsJoin;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Comment;
import com.garrivik.milestone.models.LocationDetails;
import com.garrivik.milestone.models.Post;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements AttachmentsDao over one RoomDatabase. Every field is set once, during construction,
 * and then shared by all calls. Per call, the class only borrows statements from pools and hands
 * them back afterwards.
 */
public final class AttachmentsDao_Impl implements AttachmentsDao {
  /**
   * Owns the connection, the transactions and the statement pools that every method below works
   * through.
   */
  private final RoomDatabase __db;

  /**
   * Prepared insert used by both the single insert and the list insert. Its bind positions must
   * stay aligned with the column list in its query text.
   */
  private final EntityInsertionAdapter<Attachment> __insertionAdapterOfAttachment;

  /**
   * One instance serves both directions. On write it turns ContactModel, LocationDetails and Date
   * into stored text or long values. On read it rebuilds those values, and the object columns of
   * Post and Comment, from their stored form.
   */
  private final RoomDBConverters __roomDBConverters = new RoomDBConverters();

  /**
   * Pooled delete statement, acquired at the start of each call and released after that call's
   * transaction ends.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAttachmentByPostId;

  /**
   * Second pooled delete, kept separate from the post one but built from the same SQL text. Both
   * therefore match on linkageId, whatever kind of parent id is passed in.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAttachmentByCommentId;

  /**
   * Used only to parse the post's imageAttachments text column into an attachment list.
   */
  private final ChatsTypeConverters __chatsTypeConverters = new ChatsTypeConverters();

  /**
   * Wires the insertion adapter and both delete statements to the given database. No SQL is
   * executed during construction; the statements are only compiled when they are first acquired.
   */
  public AttachmentsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAttachment = new EntityInsertionAdapter<Attachment>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that collides on a key is removed and the new row is written in
        // its place, so re-inserting a known attachment overwrites every column. The 31 column
        // names line up with the 31 placeholders, which bind fills as positions 1 to 31.
        return "INSERT OR REPLACE INTO `Attachment` (`id`,`fileName`,`mimeType`,`attachmentUrl`,`attachmentType`,`attachmentWidth`,`attachmentHeight`,`originalUrl`,`thumbNailUrl`,`snapshotUrl`,`duration`,`isInline`,`size`,`contact`,`locationDetails`,`createdAt`,`attachmentId`,`documentUri`,`localPath`,`isUploaded`,`assetId`,`linkageId`,`videoTrimStartTime`,`videoTrimEndTime`,`isSkipVideoTrim`,`uploadPercent`,`uploadFileType`,`isPaused`,`transcodeKey`,`fileState`,`thumbnailFileState`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Attachment value) {
        // Every nullable text field follows the same pattern: check for null and bind NULL,
        // otherwise bind the string.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFileName());
        }
        if (value.getMimeType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMimeType());
        }
        if (value.getAttachmentUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAttachmentUrl());
        }
        if (value.getAttachmentType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAttachmentType());
        }
        if (value.getAttachmentWidth() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAttachmentWidth());
        }
        if (value.getAttachmentHeight() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAttachmentHeight());
        }
        if (value.getOriginalUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getOriginalUrl());
        }
        if (value.getThumbNailUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getThumbNailUrl());
        }
        if (value.getSnapshotUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSnapshotUrl());
        }
        // Duration binds directly as a long, with no null branch.
        stmt.bindLong(11, value.getDuration());
        // Booleans are stored as integers, true as 1 and false as 0. The read path turns them back
        // with a non-zero test.
        final int _tmp = value.isInline() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        if (value.getSize() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getSize());
        }
        // The contact object is first serialized to text by the converter. A null result from the
        // converter is stored as SQL NULL.
        final String _tmp_1 = __roomDBConverters.convertContactModelToString(value.getContact());
        if (_tmp_1 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_1);
        }
        // Location details go through the same serialize-then-null-check step as the contact.
        final String _tmp_2 = __roomDBConverters.convertLocationDetailsToString(value.getLocationDetails());
        if (_tmp_2 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_2);
        }
        // The creation date becomes a Long through the converter and is bound as an integer
        // column. The read path reverses this with convertLongToDate.
        final Long _tmp_3 = __roomDBConverters.convertDateToLong(value.getCreatedAt());
        stmt.bindLong(16, _tmp_3);
        if (value.getAttachmentId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getAttachmentId());
        }
        if (value.getDocumentUri() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getDocumentUri());
        }
        if (value.getLocalPath() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getLocalPath());
        }
        final int _tmp_4 = value.isUploaded() ? 1 : 0;
        stmt.bindLong(20, _tmp_4);
        if (value.getAssetId() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getAssetId());
        }
        if (value.getLinkageId() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getLinkageId());
        }
        // The trim start and end times bind as plain longs at positions 23 and 24, next to each
        // other as in the column list.
        stmt.bindLong(23, value.getVideoTrimStartTime());
        stmt.bindLong(24, value.getVideoTrimEndTime());
        final int _tmp_5 = value.isSkipVideoTrim() ? 1 : 0;
        stmt.bindLong(25, _tmp_5);
        // Upload progress is stored as a number at position 26, with no null branch.
        stmt.bindLong(26, value.getUploadPercent());
        if (value.getUploadFileType() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getUploadFileType());
        }
        // The paused flag uses the same 1/0 encoding as the other booleans.
        final int _tmp_6 = value.isPaused() ? 1 : 0;
        stmt.bindLong(28, _tmp_6);
        if (value.getTranscodeKey() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getTranscodeKey());
        }
        // The two state values fill the last placeholders, 30 and 31, which closes out the list.
        stmt.bindLong(30, value.getFileState());
        stmt.bindLong(31, value.getThumbnailFileState());
      }
    };
    this.__preparedStmtOfDeleteAttachmentByPostId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every attachment whose linkageId equals the bound value, however many there are.
        // If none match, nothing is deleted.
        final String _query = "DELETE FROM Attachment WHERE linkageId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAttachmentByCommentId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same text as the post delete, so this statement also keys on linkageId.
        final String _query = "DELETE FROM Attachment WHERE linkageId = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts one attachment, or replaces it if it already exists, as a suspending call that
   * resolves to Unit.
   */
  @Override
  public Object insertAttachment(final Attachment attachment,
      final Continuation<? super Unit> continuation) {
    // The true flag tells Room that this work runs in a transaction. The explicit begin and end
    // below make the single insert commit or roll back as one unit.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // A transaction must be begun before the insert so that the finally block always has one
        // to end.
        __db.beginTransaction();
        try {
          __insertionAdapterOfAttachment.insert(attachment);
          // This is reached only if the insert did not throw. If the insert throws, this line is
          // skipped and endTransaction rolls the write back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Always runs, committing when the transaction was marked successful and rolling back
          // otherwise.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Writes the whole list in one transaction. Either every attachment is stored, or, if any insert
   * throws, none are. An empty list commits without writing anything.
   */
  @Override
  public Object insertAttachments(final List<Attachment> attachmentsList,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The adapter reuses one compiled statement for the whole list and rebinds it for each
          // element, so each element goes through the bind method above.
          __insertionAdapterOfAttachment.insert(attachmentsList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Ends the transaction whether the loop finished or threw partway through the list.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Deletes every attachment whose linkageId equals postId. A null postId binds NULL, and since =
   * never matches NULL, nothing is deleted in that case.
   */
  @Override
  public Object deleteAttachmentByPostId(final String postId,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Borrows the cached statement from the pool. It must be released afterwards so that later
        // calls can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAttachmentByPostId.acquire();
        int _argIndex = 1;
        // Binding happens before the transaction starts; only the execution runs inside it.
        if (postId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, postId);
        }
        __db.beginTransaction();
        try {
          // executeUpdateDelete returns the number of deleted rows, and the value is ignored here.
          // Zero matches is not treated as an error.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // The transaction is ended first, committing or rolling back, and the statement goes
          // back to the pool after it. This happens on both success and failure.
          __db.endTransaction();
          __preparedStmtOfDeleteAttachmentByPostId.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Follows the same flow as the post-id delete, using its own pooled statement. Its SQL also
   * filters on linkageId, so comment ids live in the same key column as post ids.
   */
  @Override
  public Object deleteAttachmentByCommentId(final String commentId,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquiring the comment delete's own statement means this call does not compete with a
        // concurrent post delete for the cached instance.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAttachmentByCommentId.acquire();
        int _argIndex = 1;
        if (commentId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, commentId);
        }
        // Only the execution runs inside the transaction, as in the post-id delete.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Rollback or commit happens first, then the statement is released, on every path.
          __db.endTransaction();
          __preparedStmtOfDeleteAttachmentByCommentId.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Resolves to the post with the given id together with its attachments, or to null when no post
   * row matches.
   */
  @Override
  public Object getPostAttachments(final String postId,
      final Continuation<? super PostAttachmentsJoin> continuation) {
    // SQLite compares table names without regard to case, so the upper-case name refers to the
    // same table as any other spelling of it.
    final String _sql = "SELECT * FROM POST WHERE id = ?";
    // The query object comes from a shared pool, sized for one argument. It is returned in the
    // inner finally block once the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null postId binds NULL. No id equals NULL, so the cursor is empty and the call resolves to
    // null.
    if (postId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, postId);
    }
    // The signal is passed to CoroutinesRoom so that cancelling the calling coroutine can stop the
    // running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<PostAttachmentsJoin>() {
      @Override
      public PostAttachmentsJoin call() throws Exception {
        // The post read and the attachment read run in one transaction, so both see the same
        // database state. Without it, a write between them could pair the post with attachments
        // changed in the meantime.
        __db.beginTransaction();
        try {
          // The cursor holds every post row matching the id. The code below treats the first row
          // as the result.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            // Each column is looked up by name and an exception is thrown if it is absent. A
            // schema that drops any of these columns therefore fails here, before any row is read.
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
            final int _cursorIndexOfPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "isPinned");
            final int _cursorIndexOfSpotlight = CursorUtil.getColumnIndexOrThrow(_cursor, "isSpotlight");
            final int _cursorIndexOfMarkedSpam = CursorUtil.getColumnIndexOrThrow(_cursor, "isMarkedSpam");
            final int _cursorIndexOfHasPostOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "isHasPostOptions");
            final int _cursorIndexOfUserCommented = CursorUtil.getColumnIndexOrThrow(_cursor, "isUserCommented");
            final int _cursorIndexOfUserLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "isUserLiked");
            final int _cursorIndexOfUserReacted = CursorUtil.getColumnIndexOrThrow(_cursor, "isUserReacted");
            final int _cursorIndexOfCustomTargeted = CursorUtil.getColumnIndexOrThrow(_cursor, "isCustomTargeted");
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
            final int _cursorIndexOfCanUnPin = CursorUtil.getColumnIndexOrThrow(_cursor, "isCanUnPin");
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
            final int _cursorIndexOfGroupID = CursorUtil.getColumnIndexOrThrow(_cursor, "_groupID");
            final int _cursorIndexOfTranslated = CursorUtil.getColumnIndexOrThrow(_cursor, "isTranslated");
            final int _cursorIndexOfTranscodeStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "transcodeStatus");
            final int _cursorIndexOfPostListingType = CursorUtil.getColumnIndexOrThrow(_cursor, "postListingType");
            final int _cursorIndexOfPostViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "postViewType");
            final int _cursorIndexOfIsEdit = CursorUtil.getColumnIndexOrThrow(_cursor, "isEdit");
            final int _cursorIndexOfBotPostCreatedToServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isBotPostCreatedToServer");
            final int _cursorIndexOfIsInSync = CursorUtil.getColumnIndexOrThrow(_cursor, "isInSync");
            final int _cursorIndexOfUploadPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadPercent");
            final int _cursorIndexOfUploadPaused = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploadPaused");
            final int _cursorIndexOfUploading = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploading");
            final int _cursorIndexOfUploadedToServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploadedToServer");
            final int _cursorIndexOfUploadLimitExceeded = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploadLimitExceeded");
            final int _cursorIndexOfFileExtensionNotSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "isFileExtensionNotSupported");
            final int _cursorIndexOfPostCreatedToServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isPostCreatedToServer");
            final int _cursorIndexOfRecentActivityText = CursorUtil.getColumnIndexOrThrow(_cursor, "recentActivityText");
            final int _cursorIndexOfGenericFeedData = CursorUtil.getColumnIndexOrThrow(_cursor, "genericFeedData");
            final int _cursorIndexOfUserReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "userReaction");
            final int _cursorIndexOfProcessedText = CursorUtil.getColumnIndexOrThrow(_cursor, "processedText");
            final int _cursorIndexOfProcessedTextAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "processedTextAdmin");
            final int _cursorIndexOfIsForReview = CursorUtil.getColumnIndexOrThrow(_cursor, "isForReview");
            // Maps each post id to the list that will receive its attachments. The lists are
            // created now and filled in place by the fetch helper, so the same list objects are
            // read back after it returns.
            final ArrayMap<String, ArrayList<Attachment>> _collectionJsonAttachment = new ArrayMap<String, ArrayList<Attachment>>();
            // First pass, which only collects keys. A repeated id reuses the list that already
            // exists instead of replacing it, so each key maps to exactly one list.
            while (_cursor.moveToNext()) {
              final String _tmpKey;
              _tmpKey = _cursor.getString(_cursorIndexOfId);
              ArrayList<Attachment> _tmpRelation = _collectionJsonAttachment.get(_tmpKey);
              if (_tmpRelation == null) {
                _tmpRelation = new ArrayList<Attachment>();
                _collectionJsonAttachment.put(_tmpKey, _tmpRelation);
              }
            }
            // Rewinds to before the first row after the key pass. The cursor is then back at its
            // start when moveToFirst reads row 0 below.
            _cursor.moveToPosition(-1);
            // Runs an IN query on the Attachment table for all collected keys, split into several
            // queries for very large key sets. Each attachment is appended to the list stored
            // under its linkageId.
            __fetchRelationshipAttachmentAscomGarrivikMilestoneModelsAttachment(_collectionJsonAttachment);
            final PostAttachmentsJoin _result;
            // Only the first row becomes the result. When there are no rows, the result is null,
            // and the fetch helper has already returned at once on its empty key set.
            if (_cursor.moveToFirst()) {
              final Post _tmpPost;
              _tmpPost = new Post();
              final String _tmpId;
              // Each nullable text column is tested with isNull before getString, so a SQL NULL
              // becomes a Java null explicitly.
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(_cursorIndexOfId);
              }
              _tmpPost.setId(_tmpId);
              final String _tmpSpotId;
              if (_cursor.isNull(_cursorIndexOfSpotId)) {
                _tmpSpotId = null;
              } else {
                _tmpSpotId = _cursor.getString(_cursorIndexOfSpotId);
              }
              _tmpPost.setSpotId(_tmpSpotId);
              final String _tmp;
              if (_cursor.isNull(_cursorIndexOfUser)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getString(_cursorIndexOfUser);
              }
              // The user column holds text that the converter turns back into its object form. A
              // NULL column hands null to the converter.
              _tmpPost.setUser(__roomDBConverters.convertStringToSpotUser(_tmp));
              final String _tmpType;
              if (_cursor.isNull(_cursorIndexOfType)) {
                _tmpType = null;
              } else {
                _tmpType = _cursor.getString(_cursorIndexOfType);
              }
              _tmpPost.setType(_tmpType);
              final String _tmpText;
              if (_cursor.isNull(_cursorIndexOfText)) {
                _tmpText = null;
              } else {
                _tmpText = _cursor.getString(_cursorIndexOfText);
              }
              _tmpPost.setText(_tmpText);
              final String _tmpContent;
              if (_cursor.isNull(_cursorIndexOfContent)) {
                _tmpContent = null;
              } else {
                _tmpContent = _cursor.getString(_cursorIndexOfContent);
              }
              _tmpPost.setContent(_tmpContent);
              final String _tmpSubtitle;
              if (_cursor.isNull(_cursorIndexOfSubtitle)) {
                _tmpSubtitle = null;
              } else {
                _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
              }
              _tmpPost.setSubtitle(_tmpSubtitle);
              final String _tmp_1;
              if (_cursor.isNull(_cursorIndexOfRichText)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfRichText);
              }
              // The rich-text and content rich-text columns are decoded by the same converter
              // method, one after the other.
              _tmpPost.setRichText(__roomDBConverters.convertStringToRichText(_tmp_1));
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfContentRichText)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfContentRichText);
              }
              _tmpPost.setContentRichText(__roomDBConverters.convertStringToRichText(_tmp_2));
              final String _tmpTemplate;
              if (_cursor.isNull(_cursorIndexOfTemplate)) {
                _tmpTemplate = null;
              } else {
                _tmpTemplate = _cursor.getString(_cursorIndexOfTemplate);
              }
              _tmpPost.setTemplate(_tmpTemplate);
              // Boolean columns are read as ints, and any non-zero value counts as true: a stored
              // 0 reads as false, while 1 or 2 reads as true.
              final boolean _tmpDeleted;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfDeleted);
              _tmpDeleted = _tmp_3 != 0;
              _tmpPost.setDeleted(_tmpDeleted);
              final boolean _tmpPinned;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfPinned);
              _tmpPinned = _tmp_4 != 0;
              _tmpPost.setPinned(_tmpPinned);
              final boolean _tmpSpotlight;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfSpotlight);
              _tmpSpotlight = _tmp_5 != 0;
              _tmpPost.setSpotlight(_tmpSpotlight);
              final boolean _tmpMarkedSpam;
              final int _tmp_6;
              _tmp_6 = _cursor.getInt(_cursorIndexOfMarkedSpam);
              _tmpMarkedSpam = _tmp_6 != 0;
              _tmpPost.setMarkedSpam(_tmpMarkedSpam);
              final boolean _tmpHasPostOptions;
              final int _tmp_7;
              _tmp_7 = _cursor.getInt(_cursorIndexOfHasPostOptions);
              _tmpHasPostOptions = _tmp_7 != 0;
              _tmpPost.setHasPostOptions(_tmpHasPostOptions);
              final boolean _tmpUserCommented;
              final int _tmp_8;
              _tmp_8 = _cursor.getInt(_cursorIndexOfUserCommented);
              _tmpUserCommented = _tmp_8 != 0;
              _tmpPost.setUserCommented(_tmpUserCommented);
              final boolean _tmpUserLiked;
              final int _tmp_9;
              _tmp_9 = _cursor.getInt(_cursorIndexOfUserLiked);
              _tmpUserLiked = _tmp_9 != 0;
              _tmpPost.setUserLiked(_tmpUserLiked);
              final boolean _tmpUserReacted;
              final int _tmp_10;
              _tmp_10 = _cursor.getInt(_cursorIndexOfUserReacted);
              _tmpUserReacted = _tmp_10 != 0;
              _tmpPost.setUserReacted(_tmpUserReacted);
              final boolean _tmpCustomTargeted;
              final int _tmp_11;
              _tmp_11 = _cursor.getInt(_cursorIndexOfCustomTargeted);
              _tmpCustomTargeted = _tmp_11 != 0;
              _tmpPost.setCustomTargeted(_tmpCustomTargeted);
              final String _tmp_12;
              if (_cursor.isNull(_cursorIndexOfSponsoredData)) {
                _tmp_12 = null;
              } else {
                _tmp_12 = _cursor.getString(_cursorIndexOfSponsoredData);
              }
              // Sponsored data, template data, group info and target groups are each stored as
              // text and rebuilt through their own converter method.
              _tmpPost.setSponsoredData(__roomDBConverters.convertStringToSponsoredData(_tmp_12));
              final String _tmp_13;
              if (_cursor.isNull(_cursorIndexOfTemplateData)) {
                _tmp_13 = null;
              } else {
                _tmp_13 = _cursor.getString(_cursorIndexOfTemplateData);
              }
              _tmpPost.setTemplateData(__roomDBConverters.convertStringToTemplateData(_tmp_13));
              final String _tmp_14;
              if (_cursor.isNull(_cursorIndexOfGroupInfo)) {
                _tmp_14 = null;
              } else {
                _tmp_14 = _cursor.getString(_cursorIndexOfGroupInfo);
              }
              _tmpPost.setGroupInfo(__roomDBConverters.convertStringToPostGroupInfo(_tmp_14));
              final String _tmp_15;
              if (_cursor.isNull(_cursorIndexOfTargetGroups)) {
                _tmp_15 = null;
              } else {
                _tmp_15 = _cursor.getString(_cursorIndexOfTargetGroups);
              }
              _tmpPost.setTargetGroups(__roomDBConverters.convertStringToArray(_tmp_15));
              // Counts are read with getInt and have no null branch, unlike the text columns.
              final int _tmpViewsCount;
              _tmpViewsCount = _cursor.getInt(_cursorIndexOfViewsCount);
              _tmpPost.setViewsCount(_tmpViewsCount);
              final int _tmpLikesCount;
              _tmpLikesCount = _cursor.getInt(_cursorIndexOfLikesCount);
              _tmpPost.setLikesCount(_tmpLikesCount);
              final int _tmpCommentsCount;
              _tmpCommentsCount = _cursor.getInt(_cursorIndexOfCommentsCount);
              _tmpPost.setCommentsCount(_tmpCommentsCount);
              final int _tmpReadCount;
              _tmpReadCount = _cursor.getInt(_cursorIndexOfReadCount);
              _tmpPost.setReadCount(_tmpReadCount);
              final int _tmpReactionsCount;
              _tmpReactionsCount = _cursor.getInt(_cursorIndexOfReactionsCount);
              _tmpPost.setReactionsCount(_tmpReactionsCount);
              final String _tmp_16;
              if (_cursor.isNull(_cursorIndexOfHashTags)) {
                _tmp_16 = null;
              } else {
                _tmp_16 = _cursor.getString(_cursorIndexOfHashTags);
              }
              // Hash tags are stored as a single text value and split back into a list by the
              // converter.
              _tmpPost.setHashTags(__roomDBConverters.convertStringToList(_tmp_16));
              final String _tmpLang;
              if (_cursor.isNull(_cursorIndexOfLang)) {
                _tmpLang = null;
              } else {
                _tmpLang = _cursor.getString(_cursorIndexOfLang);
              }
              _tmpPost.setLang(_tmpLang);
              final String _tmpTranscodeId;
              if (_cursor.isNull(_cursorIndexOfTranscodeId)) {
                _tmpTranscodeId = null;
              } else {
                _tmpTranscodeId = _cursor.getString(_cursorIndexOfTranscodeId);
              }
              _tmpPost.setTranscodeId(_tmpTranscodeId);
              final String _tmpTranslationStatus;
              if (_cursor.isNull(_cursorIndexOfTranslationStatus)) {
                _tmpTranslationStatus = null;
              } else {
                _tmpTranslationStatus = _cursor.getString(_cursorIndexOfTranslationStatus);
              }
              _tmpPost.setTranslationStatus(_tmpTranslationStatus);
              final boolean _tmpCanUnPin;
              final int _tmp_17;
              _tmp_17 = _cursor.getInt(_cursorIndexOfCanUnPin);
              _tmpCanUnPin = _tmp_17 != 0;
              _tmpPost.setCanUnPin(_tmpCanUnPin);
              final int _tmpStartIndex;
              _tmpStartIndex = _cursor.getInt(_cursorIndexOfStartIndex);
              _tmpPost.setStartIndex(_tmpStartIndex);
              final int _tmpEndIndex;
              _tmpEndIndex = _cursor.getInt(_cursorIndexOfEndIndex);
              _tmpPost.setEndIndex(_tmpEndIndex);
              final String _tmpSearchTextLocation;
              if (_cursor.isNull(_cursorIndexOfSearchTextLocation)) {
                _tmpSearchTextLocation = null;
              } else {
                _tmpSearchTextLocation = _cursor.getString(_cursorIndexOfSearchTextLocation);
              }
              _tmpPost.setSearchTextLocation(_tmpSearchTextLocation);
              final String _tmpMatchedText;
              if (_cursor.isNull(_cursorIndexOfMatchedText)) {
                _tmpMatchedText = null;
              } else {
                _tmpMatchedText = _cursor.getString(_cursorIndexOfMatchedText);
              }
              _tmpPost.setMatchedText(_tmpMatchedText);
              final int _tmpSchemaVersion;
              _tmpSchemaVersion = _cursor.getInt(_cursorIndexOfSchemaVersion);
              _tmpPost.setSchemaVersion(_tmpSchemaVersion);
              final String _tmpLocation;
              if (_cursor.isNull(_cursorIndexOfLocation)) {
                _tmpLocation = null;
              } else {
                _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
              }
              _tmpPost.setLocation(_tmpLocation);
              final String _tmpOnAction;
              if (_cursor.isNull(_cursorIndexOfOnAction)) {
                _tmpOnAction = null;
              } else {
                _tmpOnAction = _cursor.getString(_cursorIndexOfOnAction);
              }
              _tmpPost.setOnAction(_tmpOnAction);
              final int _tmpPostVersion;
              _tmpPostVersion = _cursor.getInt(_cursorIndexOfPostVersion);
              _tmpPost.setPostVersion(_tmpPostVersion);
              // Dates are stored as long values and rebuilt into Date objects by the converter,
              // which reverses convertDateToLong on the write side.
              final Date _tmpCreatedAt;
              final long _tmp_18;
              _tmp_18 = _cursor.getLong(_cursorIndexOfCreatedAt);
              _tmpCreatedAt = __roomDBConverters.convertLongToDate(_tmp_18);
              _tmpPost.setCreatedAt(_tmpCreatedAt);
              final Date _tmpModifiedAt;
              final long _tmp_19;
              _tmp_19 = _cursor.getLong(_cursorIndexOfModifiedAt);
              _tmpModifiedAt = __roomDBConverters.convertLongToDate(_tmp_19);
              _tmpPost.setModifiedAt(_tmpModifiedAt);
              final String _tmp_20;
              if (_cursor.isNull(_cursorIndexOfPreferences)) {
                _tmp_20 = null;
              } else {
                _tmp_20 = _cursor.getString(_cursorIndexOfPreferences);
              }
              _tmpPost.setPreferences(__roomDBConverters.convertStringToSpotPreferences(_tmp_20));
              final String _tmp_21;
              if (_cursor.isNull(_cursorIndexOfImageAttachments)) {
                _tmp_21 = null;
              } else {
                _tmp_21 = _cursor.getString(_cursorIndexOfImageAttachments);
              }
              // This column uses the chats converter instead of the main one. It is also separate
              // from the joined attachment list below: it is parsed from the post's own text
              // column, not read from the Attachment table.
              _tmpPost.setImageAttachments(__chatsTypeConverters.convertStringToAttachmentList(_tmp_21));
              final String _tmp_GroupID;
              if (_cursor.isNull(_cursorIndexOfGroupID)) {
                _tmp_GroupID = null;
              } else {
                _tmp_GroupID = _cursor.getString(_cursorIndexOfGroupID);
              }
              // The column name starts with an underscore; the matching setter keeps the same
              // spelling.
              _tmpPost.set_groupID(_tmp_GroupID);
              final boolean _tmpTranslated;
              final int _tmp_22;
              _tmp_22 = _cursor.getInt(_cursorIndexOfTranslated);
              _tmpTranslated = _tmp_22 != 0;
              _tmpPost.setTranslated(_tmpTranslated);
              final String _tmpTranscodeStatus;
              if (_cursor.isNull(_cursorIndexOfTranscodeStatus)) {
                _tmpTranscodeStatus = null;
              } else {
                _tmpTranscodeStatus = _cursor.getString(_cursorIndexOfTranscodeStatus);
              }
              _tmpPost.setTranscodeStatus(_tmpTranscodeStatus);
              final String _tmpPostListingType;
              if (_cursor.isNull(_cursorIndexOfPostListingType)) {
                _tmpPostListingType = null;
              } else {
                _tmpPostListingType = _cursor.getString(_cursorIndexOfPostListingType);
              }
              _tmpPost.setPostListingType(_tmpPostListingType);
              final int _tmpPostViewType;
              // The view type is stored as an int, unlike the text listing type read just before
              // it.
              _tmpPostViewType = _cursor.getInt(_cursorIndexOfPostViewType);
              _tmpPost.setPostViewType(_tmpPostViewType);
              final boolean _tmpIsEdit;
              final int _tmp_23;
              _tmp_23 = _cursor.getInt(_cursorIndexOfIsEdit);
              _tmpIsEdit = _tmp_23 != 0;
              _tmpPost.setEdit(_tmpIsEdit);
              final boolean _tmpBotPostCreatedToServer;
              final int _tmp_24;
              _tmp_24 = _cursor.getInt(_cursorIndexOfBotPostCreatedToServer);
              _tmpBotPostCreatedToServer = _tmp_24 != 0;
              _tmpPost.setBotPostCreatedToServer(_tmpBotPostCreatedToServer);
              final boolean _tmpIsInSync;
              final int _tmp_25;
              _tmp_25 = _cursor.getInt(_cursorIndexOfIsInSync);
              _tmpIsInSync = _tmp_25 != 0;
              _tmpPost.setInSync(_tmpIsInSync);
              final int _tmpUploadPercent;
              _tmpUploadPercent = _cursor.getInt(_cursorIndexOfUploadPercent);
              _tmpPost.setUploadPercent(_tmpUploadPercent);
              final boolean _tmpUploadPaused;
              final int _tmp_26;
              _tmp_26 = _cursor.getInt(_cursorIndexOfUploadPaused);
              _tmpUploadPaused = _tmp_26 != 0;
              _tmpPost.setUploadPaused(_tmpUploadPaused);
              final boolean _tmpUploading;
              final int _tmp_27;
              _tmp_27 = _cursor.getInt(_cursorIndexOfUploading);
              _tmpUploading = _tmp_27 != 0;
              _tmpPost.setUploading(_tmpUploading);
              final boolean _tmpUploadedToServer;
              final int _tmp_28;
              _tmp_28 = _cursor.getInt(_cursorIndexOfUploadedToServer);
              _tmpUploadedToServer = _tmp_28 != 0;
              _tmpPost.setUploadedToServer(_tmpUploadedToServer);
              final boolean _tmpUploadLimitExceeded;
              final int _tmp_29;
              _tmp_29 = _cursor.getInt(_cursorIndexOfUploadLimitExceeded);
              _tmpUploadLimitExceeded = _tmp_29 != 0;
              _tmpPost.setUploadLimitExceeded(_tmpUploadLimitExceeded);
              final boolean _tmpFileExtensionNotSupported;
              final int _tmp_30;
              _tmp_30 = _cursor.getInt(_cursorIndexOfFileExtensionNotSupported);
              _tmpFileExtensionNotSupported = _tmp_30 != 0;
              _tmpPost.setFileExtensionNotSupported(_tmpFileExtensionNotSupported);
              final boolean _tmpPostCreatedToServer;
              final int _tmp_31;
              _tmp_31 = _cursor.getInt(_cursorIndexOfPostCreatedToServer);
              _tmpPostCreatedToServer = _tmp_31 != 0;
              _tmpPost.setPostCreatedToServer(_tmpPostCreatedToServer);
              final String _tmpRecentActivityText;
              if (_cursor.isNull(_cursorIndexOfRecentActivityText)) {
                _tmpRecentActivityText = null;
              } else {
                _tmpRecentActivityText = _cursor.getString(_cursorIndexOfRecentActivityText);
              }
              _tmpPost.setRecentActivityText(_tmpRecentActivityText);
              final String _tmp_32;
              if (_cursor.isNull(_cursorIndexOfGenericFeedData)) {
                _tmp_32 = null;
              } else {
                _tmp_32 = _cursor.getString(_cursorIndexOfGenericFeedData);
              }
              _tmpPost.setGenericFeedData(__roomDBConverters.convertStringToBotPost(_tmp_32));
              final int _tmpUserReaction;
              // The user's reaction is stored as an int, read with no null check.
              _tmpUserReaction = _cursor.getInt(_cursorIndexOfUserReaction);
              _tmpPost.setUserReaction(_tmpUserReaction);
              final String _tmp_33;
              if (_cursor.isNull(_cursorIndexOfProcessedText)) {
                _tmp_33 = null;
              } else {
                _tmp_33 = _cursor.getString(_cursorIndexOfProcessedText);
              }
              // Processed text and its admin variant share one converter method.
              _tmpPost.setProcessedText(__roomDBConverters.convertStringToProcessedText(_tmp_33));
              final String _tmp_34;
              if (_cursor.isNull(_cursorIndexOfProcessedTextAdmin)) {
                _tmp_34 = null;
              } else {
                _tmp_34 = _cursor.getString(_cursorIndexOfProcessedTextAdmin);
              }
              _tmpPost.setProcessedTextAdmin(__roomDBConverters.convertStringToProcessedText(_tmp_34));
              final boolean _tmpIsForReview;
              final int _tmp_35;
              _tmp_35 = _cursor.getInt(_cursorIndexOfIsForReview);
              _tmpIsForReview = _tmp_35 != 0;
              _tmpPost.setForReview(_tmpIsForReview);
              // The id is read again as the lookup key. It is the same value stored during the
              // first pass for this row, so it finds the list the fetch helper filled.
              final String _tmpKey_1;
              _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
              ArrayList<Attachment> _tmpJsonAttachmentsCollection = _collectionJsonAttachment.get(_tmpKey_1);
              // Falls back to an empty list, so the join object is never given a null attachment
              // list.
              if (_tmpJsonAttachmentsCollection == null) {
                _tmpJsonAttachmentsCollection = new ArrayList<Attachment>();
              }
              // A post with no attachments still produces a join object, with an empty list.
              _result = new PostAttachmentsJoin(_tmpPost,_tmpJsonAttachmentsCollection);
            } else {
              // No matching post row gives a null result, not a join with a null post.
              _result = null;
            }
            // Marked successful even when the result is null: a missing post is a normal outcome,
            // not a failure.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // The cursor is closed and the pooled query returned before the outer finally ends the
            // transaction.
            _cursor.close();
            _statement.release();
          }
        } finally {
          // Commits the read-only work, or rolls back if anything above threw, for example a
          // missing column.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Resolves to one comment with the attachments whose linkageId equals the comment id, using the
   * same two-pass flow as the post read.
   */
  @Override
  public Object getCommentsAttachments(final String commentId,
      final Continuation<? super CommentAttachmentsJoin> continuation) {
    final String _sql = "SELECT * FROM Comment WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null commentId binds NULL, matches no row, and so produces a null result.
    if (commentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, commentId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<CommentAttachmentsJoin>() {
      @Override
      public CommentAttachmentsJoin call() throws Exception {
        // The comment read and the attachment read share one transaction, so both see the same
        // database state.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            // Each column lookup throws if its name is not in the Comment table.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSpotId = CursorUtil.getColumnIndexOrThrow(_cursor, "spotId");
            final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likesCount");
            final int _cursorIndexOfCommentsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentsCount");
            final int _cursorIndexOfReactionsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reactionsCount");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfMarkedSpam = CursorUtil.getColumnIndexOrThrow(_cursor, "isMarkedSpam");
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
            final int _cursorIndexOfTranslated = CursorUtil.getColumnIndexOrThrow(_cursor, "isTranslated");
            final int _cursorIndexOfIsEdit = CursorUtil.getColumnIndexOrThrow(_cursor, "isEdit");
            final int _cursorIndexOfUploading = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploading");
            final int _cursorIndexOfUploadPaused = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploadPaused");
            final int _cursorIndexOfForReview = CursorUtil.getColumnIndexOrThrow(_cursor, "isForReview");
            final int _cursorIndexOfUploadedToServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploadedToServer");
            final int _cursorIndexOfUploadPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadPercent");
            final int _cursorIndexOfFileExtensionNotSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "isFileExtensionNotSupported");
            // One list per comment id, filled in place by the fetch helper and read back
            // afterwards through the same reference.
            final ArrayMap<String, ArrayList<Attachment>> _collectionJsonAttachment = new ArrayMap<String, ArrayList<Attachment>>();
            while (_cursor.moveToNext()) {
              final String _tmpKey;
              _tmpKey = _cursor.getString(_cursorIndexOfId);
              ArrayList<Attachment> _tmpRelation = _collectionJsonAttachment.get(_tmpKey);
              if (_tmpRelation == null) {
                _tmpRelation = new ArrayList<Attachment>();
                _collectionJsonAttachment.put(_tmpKey, _tmpRelation);
              }
            }
            // Rewinds after the key pass so the cursor is back at its start for the read below.
            _cursor.moveToPosition(-1);
            // Queries the Attachment table only for the keys collected from the comment rows.
            __fetchRelationshipAttachmentAscomGarrivikMilestoneModelsAttachment(_collectionJsonAttachment);
            final CommentAttachmentsJoin _result;
            // Only the first row is used; with no row the result is null.
            if (_cursor.moveToFirst()) {
              final Comment _tmpComment;
              _tmpComment = new Comment();
              final String _tmpId;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(_cursorIndexOfId);
              }
              _tmpComment.setId(_tmpId);
              final String _tmpSpotId;
              if (_cursor.isNull(_cursorIndexOfSpotId)) {
                _tmpSpotId = null;
              } else {
                _tmpSpotId = _cursor.getString(_cursorIndexOfSpotId);
              }
              _tmpComment.setSpotId(_tmpSpotId);
              final String _tmpPostId;
              if (_cursor.isNull(_cursorIndexOfPostId)) {
                _tmpPostId = null;
              } else {
                _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
              }
              _tmpComment.setPostId(_tmpPostId);
              final String _tmpText;
              if (_cursor.isNull(_cursorIndexOfText)) {
                _tmpText = null;
              } else {
                _tmpText = _cursor.getString(_cursorIndexOfText);
              }
              _tmpComment.setText(_tmpText);
              // Comment counts are read as longs, whereas post counts are read as ints.
              final long _tmpLikesCount;
              _tmpLikesCount = _cursor.getLong(_cursorIndexOfLikesCount);
              _tmpComment.setLikesCount(_tmpLikesCount);
              final long _tmpCommentsCount;
              _tmpCommentsCount = _cursor.getLong(_cursorIndexOfCommentsCount);
              _tmpComment.setCommentsCount(_tmpCommentsCount);
              final long _tmpReactionsCount;
              _tmpReactionsCount = _cursor.getLong(_cursorIndexOfReactionsCount);
              _tmpComment.setReactionsCount(_tmpReactionsCount);
              final String _tmpUserId;
              if (_cursor.isNull(_cursorIndexOfUserId)) {
                _tmpUserId = null;
              } else {
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
              }
              _tmpComment.setUserId(_tmpUserId);
              final boolean _tmpMarkedSpam;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfMarkedSpam);
              _tmpMarkedSpam = _tmp != 0;
              _tmpComment.setMarkedSpam(_tmpMarkedSpam);
              final boolean _tmpDeleted;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
              _tmpDeleted = _tmp_1 != 0;
              _tmpComment.setDeleted(_tmpDeleted);
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfSpotUser)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfSpotUser);
              }
              // The spotUser column holds serialized text, decoded by the same converter the post
              // read uses for its user column.
              _tmpComment.setSpotUser(__roomDBConverters.convertStringToSpotUser(_tmp_2));
              final String _tmpLang;
              if (_cursor.isNull(_cursorIndexOfLang)) {
                _tmpLang = null;
              } else {
                _tmpLang = _cursor.getString(_cursorIndexOfLang);
              }
              _tmpComment.setLang(_tmpLang);
              final String _tmpTranslationStatus;
              if (_cursor.isNull(_cursorIndexOfTranslationStatus)) {
                _tmpTranslationStatus = null;
              } else {
                _tmpTranslationStatus = _cursor.getString(_cursorIndexOfTranslationStatus);
              }
              _tmpComment.setTranslationStatus(_tmpTranslationStatus);
              final boolean _tmpUserLiked;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfUserLiked);
              _tmpUserLiked = _tmp_3 != 0;
              _tmpComment.setUserLiked(_tmpUserLiked);
              final boolean _tmpUserReacted;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfUserReacted);
              _tmpUserReacted = _tmp_4 != 0;
              _tmpComment.setUserReacted(_tmpUserReacted);
              final String _tmpParentId;
              if (_cursor.isNull(_cursorIndexOfParentId)) {
                _tmpParentId = null;
              } else {
                _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
              }
              _tmpComment.setParentId(_tmpParentId);
              final String _tmpCaseId;
              if (_cursor.isNull(_cursorIndexOfCaseId)) {
                _tmpCaseId = null;
              } else {
                _tmpCaseId = _cursor.getString(_cursorIndexOfCaseId);
              }
              _tmpComment.setCaseId(_tmpCaseId);
              final boolean _tmpUpgradeRequired;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfUpgradeRequired);
              _tmpUpgradeRequired = _tmp_5 != 0;
              _tmpComment.setUpgradeRequired(_tmpUpgradeRequired);
              final Date _tmpCreatedAt;
              final long _tmp_6;
              // The creation and modification times are stored as longs and decoded through the
              // converter, as for posts.
              _tmp_6 = _cursor.getLong(_cursorIndexOfCreatedAt);
              _tmpCreatedAt = __roomDBConverters.convertLongToDate(_tmp_6);
              _tmpComment.setCreatedAt(_tmpCreatedAt);
              final Date _tmpModifiedAt;
              final long _tmp_7;
              _tmp_7 = _cursor.getLong(_cursorIndexOfModifiedAt);
              _tmpModifiedAt = __roomDBConverters.convertLongToDate(_tmp_7);
              _tmpComment.setModifiedAt(_tmpModifiedAt);
              final int _tmpUserReaction;
              _tmpUserReaction = _cursor.getInt(_cursorIndexOfUserReaction);
              _tmpComment.setUserReaction(_tmpUserReaction);
              final String _tmp_8;
              if (_cursor.isNull(_cursorIndexOfTemplateData)) {
                _tmp_8 = null;
              } else {
                _tmp_8 = _cursor.getString(_cursorIndexOfTemplateData);
              }
              // Template data uses the same converter method as the post read.
              _tmpComment.setTemplateData(__roomDBConverters.convertStringToTemplateData(_tmp_8));
              final int _tmpSchemaVersion;
              _tmpSchemaVersion = _cursor.getInt(_cursorIndexOfSchemaVersion);
              _tmpComment.setSchemaVersion(_tmpSchemaVersion);
              final boolean _tmpTranslated;
              final int _tmp_9;
              _tmp_9 = _cursor.getInt(_cursorIndexOfTranslated);
              _tmpTranslated = _tmp_9 != 0;
              _tmpComment.setTranslated(_tmpTranslated);
              final boolean _tmpIsEdit;
              final int _tmp_10;
              _tmp_10 = _cursor.getInt(_cursorIndexOfIsEdit);
              _tmpIsEdit = _tmp_10 != 0;
              _tmpComment.setEdit(_tmpIsEdit);
              final boolean _tmpUploading;
              final int _tmp_11;
              _tmp_11 = _cursor.getInt(_cursorIndexOfUploading);
              _tmpUploading = _tmp_11 != 0;
              _tmpComment.setUploading(_tmpUploading);
              final boolean _tmpUploadPaused;
              final int _tmp_12;
              _tmp_12 = _cursor.getInt(_cursorIndexOfUploadPaused);
              _tmpUploadPaused = _tmp_12 != 0;
              _tmpComment.setUploadPaused(_tmpUploadPaused);
              final boolean _tmpForReview;
              final int _tmp_13;
              _tmp_13 = _cursor.getInt(_cursorIndexOfForReview);
              _tmpForReview = _tmp_13 != 0;
              _tmpComment.setForReview(_tmpForReview);
              final boolean _tmpUploadedToServer;
              final int _tmp_14;
              _tmp_14 = _cursor.getInt(_cursorIndexOfUploadedToServer);
              _tmpUploadedToServer = _tmp_14 != 0;
              _tmpComment.setUploadedToServer(_tmpUploadedToServer);
              final int _tmpUploadPercent;
              _tmpUploadPercent = _cursor.getInt(_cursorIndexOfUploadPercent);
              _tmpComment.setUploadPercent(_tmpUploadPercent);
              final boolean _tmpFileExtensionNotSupported;
              final int _tmp_15;
              _tmp_15 = _cursor.getInt(_cursorIndexOfFileExtensionNotSupported);
              _tmpFileExtensionNotSupported = _tmp_15 != 0;
              _tmpComment.setFileExtensionNotSupported(_tmpFileExtensionNotSupported);
              // Reads the id again to find the list the fetch helper filled for this comment.
              final String _tmpKey_1;
              _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
              ArrayList<Attachment> _tmpAttachmentsCollection = _collectionJsonAttachment.get(_tmpKey_1);
              if (_tmpAttachmentsCollection == null) {
                _tmpAttachmentsCollection = new ArrayList<Attachment>();
              }
              // A comment without attachments still produces a join object, with an empty list.
              _result = new CommentAttachmentsJoin(_tmpComment,_tmpAttachmentsCollection);
            } else {
              _result = null;
            }
            // Marked successful even for a null result, since a missing comment is not treated as
            // an error.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // Closes the cursor and returns the pooled query before the transaction ends.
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
   * Returns an empty list because both converter instances are created directly in the field
   * initializers, so no converter has to be supplied from outside.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Fills each list in the map with the attachments whose linkageId equals that list's key. Keys
   * with no matching rows keep an empty list, and rows whose linkageId is not a key are ignored.
   * Because it writes into the lists already stored in the map, callers see the results through
   * the references they kept. It must be called while the caller's transaction is open.
   */
  private void __fetchRelationshipAttachmentAscomGarrivikMilestoneModelsAttachment(
      final ArrayMap<String, ArrayList<Attachment>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // When there are no keys, which happens when the parent query matched no rows, the helper
    // returns without running a query.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Split large key sets into chunks to stay within SQLite's bind-parameter limit.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Each chunk is a new map holding the same list objects as the caller's map, so rows fetched
      // for a chunk land in the caller's lists.
      ArrayMap<String, ArrayList<Attachment>> _tmpInnerMap = new ArrayMap<String, ArrayList<Attachment>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      // Walks the keys by index. For example, with the limit at 999 and 2500 keys, a chunk is
      // flushed each time the counter reaches 999, twice in all, and the remaining 502 keys are
      // flushed after the loop.
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // When the chunk is full, the helper calls itself on that chunk. The chunk is at most the
        // limit in size, so the recursive call skips this branch and queries directly.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipAttachmentAscomGarrivikMilestoneModelsAttachment(_tmpInnerMap);
          // A fresh map is started for the next chunk; the one just flushed has already been used
          // by the recursive call.
          _tmpInnerMap = new ArrayMap<String, ArrayList<Attachment>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Flushes the last partial chunk. When the key count is an exact multiple of the limit, the
      // counter is 0 here and no empty call is made.
      if(_tmpIndex > 0) {
        __fetchRelationshipAttachmentAscomGarrivikMilestoneModelsAttachment(_tmpInnerMap);
      }
      // Returns so that the full key set is never bound in a single statement.
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Columns are listed explicitly in a fixed order, and the hard-coded cursor indexes below
    // depend on that order.
    _stringBuilder.append("SELECT `id`,`fileName`,`mimeType`,`attachmentUrl`,`attachmentType`,`attachmentWidth`,`attachmentHeight`,`originalUrl`,`thumbNailUrl`,`snapshotUrl`,`duration`,`isInline`,`size`,`contact`,`locationDetails`,`createdAt`,`attachmentId`,`documentUri`,`localPath`,`isUploaded`,`assetId`,`linkageId`,`videoTrimStartTime`,`videoTrimEndTime`,`isSkipVideoTrim`,`uploadPercent`,`uploadFileType`,`isPaused`,`transcodeKey`,`fileState`,`thumbnailFileState` FROM `Attachment` WHERE `linkageId` IN (");
    final int _inputSize = __mapKeySet.size();
    // Appends one placeholder per key, separated by commas: three keys give IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the key count because no other parameter comes before the IN list.
    final int _argCount = 0 + _inputSize;
    // Pooled query sized to hold exactly one argument per key.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the keys in key-set iteration order, starting at position 1. A null key binds NULL,
    // which IN never matches, so its list stays empty.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Runs inside the transaction the caller already opened, so the attachments are read in the
    // same state as the parent row.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Unlike the OrThrow variant, getColumnIndex returns -1 when a column is missing. In that
      // case the helper returns and leaves every list unchanged.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "linkageId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Indexes are fixed by position in the SELECT list above, from id at 0 to thumbnailFileState
      // at 30. Reordering that list means renumbering these.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfFileName = 1;
      final int _cursorIndexOfMimeType = 2;
      final int _cursorIndexOfAttachmentUrl = 3;
      final int _cursorIndexOfAttachmentType = 4;
      final int _cursorIndexOfAttachmentWidth = 5;
      final int _cursorIndexOfAttachmentHeight = 6;
      final int _cursorIndexOfOriginalUrl = 7;
      final int _cursorIndexOfThumbNailUrl = 8;
      final int _cursorIndexOfSnapshotUrl = 9;
      final int _cursorIndexOfDuration = 10;
      final int _cursorIndexOfInline = 11;
      final int _cursorIndexOfSize = 12;
      final int _cursorIndexOfContact = 13;
      final int _cursorIndexOfLocationDetails = 14;
      final int _cursorIndexOfCreatedAt = 15;
      final int _cursorIndexOfAttachmentId = 16;
      final int _cursorIndexOfDocumentUri = 17;
      final int _cursorIndexOfLocalPath = 18;
      final int _cursorIndexOfUploaded = 19;
      final int _cursorIndexOfAssetId = 20;
      // linkageId is read both as the grouping key and as a field of the rebuilt Attachment.
      final int _cursorIndexOfLinkageId = 21;
      final int _cursorIndexOfVideoTrimStartTime = 22;
      final int _cursorIndexOfVideoTrimEndTime = 23;
      final int _cursorIndexOfSkipVideoTrim = 24;
      final int _cursorIndexOfUploadPercent = 25;
      final int _cursorIndexOfUploadFileType = 26;
      final int _cursorIndexOfPaused = 27;
      final int _cursorIndexOfTranscodeKey = 28;
      final int _cursorIndexOfFileState = 29;
      final int _cursorIndexOfThumbnailFileState = 30;
      // The query has no ORDER BY, so each list receives its attachments in whatever order SQLite
      // returns them.
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        // The key comes from the linkageId column found by name, which is the same column as the
        // fixed index 21.
        _tmpKey = _cursor.getString(_itemKeyIndex);
        final ArrayList<Attachment> _tmpRelation = _map.get(_tmpKey);
        // A row whose linkageId has no entry in this map is skipped, with no object built for it.
        if (_tmpRelation != null) {
          final Attachment _item_1;
          final String _tmpId;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getString(_cursorIndexOfId);
          }
          final String _tmpFileName;
          if (_cursor.isNull(_cursorIndexOfFileName)) {
            _tmpFileName = null;
          } else {
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
          }
          final String _tmpMimeType;
          if (_cursor.isNull(_cursorIndexOfMimeType)) {
            _tmpMimeType = null;
          } else {
            _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
          }
          final String _tmpAttachmentUrl;
          if (_cursor.isNull(_cursorIndexOfAttachmentUrl)) {
            _tmpAttachmentUrl = null;
          } else {
            _tmpAttachmentUrl = _cursor.getString(_cursorIndexOfAttachmentUrl);
          }
          final String _tmpAttachmentType;
          if (_cursor.isNull(_cursorIndexOfAttachmentType)) {
            _tmpAttachmentType = null;
          } else {
            _tmpAttachmentType = _cursor.getString(_cursorIndexOfAttachmentType);
          }
          final String _tmpAttachmentWidth;
          if (_cursor.isNull(_cursorIndexOfAttachmentWidth)) {
            _tmpAttachmentWidth = null;
          } else {
            _tmpAttachmentWidth = _cursor.getString(_cursorIndexOfAttachmentWidth);
          }
          final String _tmpAttachmentHeight;
          if (_cursor.isNull(_cursorIndexOfAttachmentHeight)) {
            _tmpAttachmentHeight = null;
          } else {
            _tmpAttachmentHeight = _cursor.getString(_cursorIndexOfAttachmentHeight);
          }
          final String _tmpOriginalUrl;
          if (_cursor.isNull(_cursorIndexOfOriginalUrl)) {
            _tmpOriginalUrl = null;
          } else {
            _tmpOriginalUrl = _cursor.getString(_cursorIndexOfOriginalUrl);
          }
          final String _tmpThumbNailUrl;
          if (_cursor.isNull(_cursorIndexOfThumbNailUrl)) {
            _tmpThumbNailUrl = null;
          } else {
            _tmpThumbNailUrl = _cursor.getString(_cursorIndexOfThumbNailUrl);
          }
          final String _tmpSnapshotUrl;
          if (_cursor.isNull(_cursorIndexOfSnapshotUrl)) {
            _tmpSnapshotUrl = null;
          } else {
            _tmpSnapshotUrl = _cursor.getString(_cursorIndexOfSnapshotUrl);
          }
          final int _tmpDuration;
          // Duration, trim times, upload percent and the two state values are read as ints, with
          // no null check.
          _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
          final boolean _tmpIsInline;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfInline);
          // Stored integers map back to booleans by a non-zero test, the reverse of the 1/0
          // binding on insert.
          _tmpIsInline = _tmp != 0;
          final String _tmpSize;
          if (_cursor.isNull(_cursorIndexOfSize)) {
            _tmpSize = null;
          } else {
            _tmpSize = _cursor.getString(_cursorIndexOfSize);
          }
          final String _tmp_1;
          if (_cursor.isNull(_cursorIndexOfContact)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(_cursorIndexOfContact);
          }
          final ContactModel _tmpContact;
          // The converter receives null when the contact column is NULL.
          _tmpContact = __roomDBConverters.convertStringToContactModel(_tmp_1);
          final String _tmp_2;
          if (_cursor.isNull(_cursorIndexOfLocationDetails)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getString(_cursorIndexOfLocationDetails);
          }
          final LocationDetails _tmpLocationDetails;
          _tmpLocationDetails = __roomDBConverters.convertStringToLocationDetails(_tmp_2);
          final Date _tmpCreatedAt;
          final long _tmp_3;
          _tmp_3 = _cursor.getLong(_cursorIndexOfCreatedAt);
          // The creation time is read as a long and rebuilt into a Date, the reverse of the insert
          // path.
          _tmpCreatedAt = __roomDBConverters.convertLongToDate(_tmp_3);
          final String _tmpAttachmentId;
          if (_cursor.isNull(_cursorIndexOfAttachmentId)) {
            _tmpAttachmentId = null;
          } else {
            _tmpAttachmentId = _cursor.getString(_cursorIndexOfAttachmentId);
          }
          final String _tmpDocumentUri;
          if (_cursor.isNull(_cursorIndexOfDocumentUri)) {
            _tmpDocumentUri = null;
          } else {
            _tmpDocumentUri = _cursor.getString(_cursorIndexOfDocumentUri);
          }
          final String _tmpLocalPath;
          if (_cursor.isNull(_cursorIndexOfLocalPath)) {
            _tmpLocalPath = null;
          } else {
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
          }
          final boolean _tmpIsUploaded;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfUploaded);
          _tmpIsUploaded = _tmp_4 != 0;
          final String _tmpAssetId;
          if (_cursor.isNull(_cursorIndexOfAssetId)) {
            _tmpAssetId = null;
          } else {
            _tmpAssetId = _cursor.getString(_cursorIndexOfAssetId);
          }
          final String _tmpLinkageId;
          if (_cursor.isNull(_cursorIndexOfLinkageId)) {
            _tmpLinkageId = null;
          } else {
            _tmpLinkageId = _cursor.getString(_cursorIndexOfLinkageId);
          }
          final int _tmpVideoTrimStartTime;
          _tmpVideoTrimStartTime = _cursor.getInt(_cursorIndexOfVideoTrimStartTime);
          final int _tmpVideoTrimEndTime;
          _tmpVideoTrimEndTime = _cursor.getInt(_cursorIndexOfVideoTrimEndTime);
          final boolean _tmpIsSkipVideoTrim;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfSkipVideoTrim);
          _tmpIsSkipVideoTrim = _tmp_5 != 0;
          final int _tmpUploadPercent;
          _tmpUploadPercent = _cursor.getInt(_cursorIndexOfUploadPercent);
          final String _tmpUploadFileType;
          if (_cursor.isNull(_cursorIndexOfUploadFileType)) {
            _tmpUploadFileType = null;
          } else {
            _tmpUploadFileType = _cursor.getString(_cursorIndexOfUploadFileType);
          }
          final boolean _tmpIsPaused;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfPaused);
          _tmpIsPaused = _tmp_6 != 0;
          final String _tmpTranscodeKey;
          if (_cursor.isNull(_cursorIndexOfTranscodeKey)) {
            _tmpTranscodeKey = null;
          } else {
            _tmpTranscodeKey = _cursor.getString(_cursorIndexOfTranscodeKey);
          }
          final int _tmpFileState;
          _tmpFileState = _cursor.getInt(_cursorIndexOfFileState);
          final int _tmpThumbnailFileState;
          _tmpThumbnailFileState = _cursor.getInt(_cursorIndexOfThumbnailFileState);
          // The constructor arguments follow the same 31-column order as the SELECT and the
          // insert.
          _item_1 = new Attachment(_tmpId,_tmpFileName,_tmpMimeType,_tmpAttachmentUrl,_tmpAttachmentType,_tmpAttachmentWidth,_tmpAttachmentHeight,_tmpOriginalUrl,_tmpThumbNailUrl,_tmpSnapshotUrl,_tmpDuration,_tmpIsInline,_tmpSize,_tmpContact,_tmpLocationDetails,_tmpCreatedAt,_tmpAttachmentId,_tmpDocumentUri,_tmpLocalPath,_tmpIsUploaded,_tmpAssetId,_tmpLinkageId,_tmpVideoTrimStartTime,_tmpVideoTrimEndTime,_tmpIsSkipVideoTrim,_tmpUploadPercent,_tmpUploadFileType,_tmpIsPaused,_tmpTranscodeKey,_tmpFileState,_tmpThumbnailFileState);
          // Appends to the caller's list, so several attachments with the same linkageId
          // accumulate in one list.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // Closes the cursor even if building a row throws partway through.
      _cursor.close();
    }
  }
}
