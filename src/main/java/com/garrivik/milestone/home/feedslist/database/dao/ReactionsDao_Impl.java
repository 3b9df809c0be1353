/*
 * Stores, bulk-stores, deletes and reads post reaction rows (LikesData) in the POST_LIKES_DATA
 * table through one RoomDatabase, with each public operation run as a suspending call through
 * CoroutinesRoom.execute. The write paths bind each LikesData field to a positional parameter,
 * turning SpotUser and Date values into text and numbers with the shared RoomDBConverters
 * instance, and commit inside a transaction. The read path works in two passes. getPostReactions
 * queries POST by id and collects the returned post ids into a map of empty lists. The private
 * fetch helper then fills those lists from POST_LIKES_DATA, and only after that is the first POST
 * row turned into a Post and paired with its list as a PostReactionsJoin. The insert adapter, the
 * delete statement and both converter objects are built once per DAO and shared by every call.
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
import com.garrivik.milestone.home.feedslist.database.relations.PostReactionsJoin;
import com.garrivik.milestone.models.LikesData;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SpotUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements ReactionsDao on top of a single RoomDatabase. Every field is final and set when the
 * DAO is built, so all calls share the same compiled insert, the same pooled delete statement and
 * the same converter objects.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ReactionsDao_Impl implements ReactionsDao {
  // The database that every statement, query and transaction in this class runs on. Each public
  // method begins and ends its own transaction here.
  private final RoomDatabase __db;

  // Compiles the INSERT OR REPLACE statement once and binds a LikesData onto it for each insert.
  // With OR REPLACE, a row that breaks a unique or primary key constraint replaces the stored row
  // instead of failing the insert.
  private final EntityInsertionAdapter<LikesData> __insertionAdapterOfLikesData;

  // Turns SpotUser to and from text, Date to and from long, and the many structured POST columns
  // from text, for both the write path and the read path.
  private final RoomDBConverters __roomDBConverters = new RoomDBConverters();

  // Used only to rebuild the imageAttachments column of a Post when reading.
  private final ChatsTypeConverters __chatsTypeConverters = new ChatsTypeConverters();

  // A SharedSQLiteStatement gives out a reused compiled statement through acquire. Each caller
  // must hand it back with release, or the next acquire cannot reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteReactionsByPostId;

  // Wires the insert adapter and the delete statement to the given database. Neither compiles
  // anything until it is first used.
  public ReactionsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLikesData = new EntityInsertionAdapter<LikesData>(__db) {
      @Override
      public String createQuery() {
        // The column order in this string sets parameter indexes 1 to 8 in bind below. Reordering
        // either one without the other would write values into the wrong columns.
        return "INSERT OR REPLACE INTO `POST_LIKES_DATA` (`id`,`postId`,`spotId`,`userId`,`spotUser`,`createdAt`,`modifiedAt`,`text`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LikesData value) {
        // A null string is bound as SQL NULL, because bindString on Android's SQLite statements
        // rejects null. The same pattern repeats for postId, spotId, userId and text.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getPostId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPostId());
        }
        if (value.getSpotId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSpotId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserId());
        }
        // The whole SpotUser is stored as one text column made by the converter. If the converter
        // returns null, the column gets NULL.
        final String _tmp = __roomDBConverters.convertSpotUserToString(value.getSpotUser());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        // Both dates go through bindLong with no null branch, so whatever convertDateToLong
        // returns is stored as an integer in columns 6 and 7.
        stmt.bindLong(6, __roomDBConverters.convertDateToLong(value.getCreatedAt()));
        stmt.bindLong(7, __roomDBConverters.convertDateToLong(value.getModifiedAt()));
        // text is the last placeholder, index 8, matching its place in the column list.
        if (value.getText() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getText());
        }
      }
    };
    // One parameter, postId. It removes every reaction row for that post in a single statement.
    this.__preparedStmtOfDeleteReactionsByPostId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM POST_LIKES_DATA WHERE postId = ?";
        return _query;
      }
    };
  }

  // The true flag tells CoroutinesRoom this is a transactional call, so it runs on the database's
  // transaction dispatcher. The body still opens its own transaction, which commits only if
  // setTransactionSuccessful is reached before endTransaction.
  @Override
  public Object insertLike(final LikesData likesData, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
        // block rolls the insert back. The exception then reaches the suspended caller.
        __db.beginTransaction();
        try {
          __insertionAdapterOfLikesData.insert(likesData);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Inserts the whole list in one transaction. A failure on any element rolls back every row of
  // the batch, and an empty list commits without changing the table.
  @Override
  public Object insertLikes(final List<LikesData> likesList,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // insert over a collection binds and runs the same compiled statement once per element,
          // all inside the transaction opened just above.
          __insertionAdapterOfLikesData.insert(likesList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Deletes every POST_LIKES_DATA row whose postId equals the argument. It returns Unit and
  // ignores how many rows were removed.
  @Override
  public Object deleteReactionsByPostId(final String postId, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // acquire returns the shared compiled DELETE. The release call in the inner finally
        // returns it even when the delete or the commit throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteReactionsByPostId.acquire();
        int _argIndex = 1;
        // A null postId binds NULL. In SQL, postId = NULL is never true, so that call matches and
        // deletes nothing.
        if (postId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, postId);
        }
        // The parameter is bound before the transaction opens, so only the execution itself is
        // inside it.
        __db.beginTransaction();
        try {
          // executeUpdateDelete returns the number of deleted rows. The count is dropped and the
          // method resolves to Unit.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // The statement is released only after endTransaction, so it is not handed to another
          // caller while this transaction is still open.
          __preparedStmtOfDeleteReactionsByPostId.release(_stmt);
        }
      }
    }, continuation);
  }

  // Loads one post by id together with all its reaction rows. It returns null when POST has no row
  // with that id.
  @Override
  public Object getPostReactions(final String postId,
      final Continuation<? super PostReactionsJoin> continuation) {
    // Takes a pooled query sized for one argument. It goes back to the pool with release in the
    // cursor's finally block.
    final String _sql = "SELECT * FROM POST WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (postId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, postId);
    }
    // The signal is passed to the query, so cancelling the calling coroutine can stop the running
    // SQLite read.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<PostReactionsJoin>() {
      @Override
      public PostReactionsJoin call() throws Exception {
        // Both reads, the POST row here and the POST_LIKES_DATA rows in the fetch helper, run in
        // one transaction. The post and its reactions therefore come from the same database state.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, _cancellationSignal);
          try {
            // getColumnIndexOrThrow throws if POST lacks a named column. A mismatch between this
            // list and the table fails before any row is turned into a Post.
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
            // First pass: one empty list per distinct post id in the result. Duplicate ids share a
            // single list, because put runs only when get returns null.
            final ArrayMap<String, ArrayList<LikesData>> _collectionReactionsData = new ArrayMap<String, ArrayList<LikesData>>();
            while (_cursor.moveToNext()) {
              final String _key = _cursor.getString(_cursorIndexOfId);
              if (_collectionReactionsData.get(_key) == null) {
                _collectionReactionsData.put(_key, new ArrayList<LikesData>());
              }
            }
            // Rewinds to before the first row after the key pass, so the cursor is back at its
            // start for the object-building pass below.
            _cursor.moveToPosition(-1);
            // Fills the lists in the map before the Post is built. For example, if POST returns id
            // "p1" and two reaction rows carry postId "p1", the list under "p1" ends up with those
            // two LikesData.
            __fetchRelationshipPOSTLIKESDATAAscomGarrivikMilestoneModelsLikesData(_collectionReactionsData);
            final PostReactionsJoin _result;
            // Only the first row becomes the result, and any later rows are ignored. With no rows,
            // moveToFirst fails and the method returns null.
            if(_cursor.moveToFirst()) {
              final Post _tmpPost;
              _tmpPost = new Post();
              final String _tmpId;
              // Nullable text columns are checked with isNull first, so a NULL value becomes a
              // Java null instead of whatever getString returns for it.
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
              // The user column is read as raw text, and the converter rebuilds the SpotUser from
              // it. A NULL column passes null to the converter.
              final String _tmp;
              if (_cursor.isNull(_cursorIndexOfUser)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getString(_cursorIndexOfUser);
              }
              final SpotUser _tmpUser;
              _tmpUser = __roomDBConverters.convertStringToSpotUser(_tmp);
              _tmpPost.setUser(_tmpUser);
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
              // richText and contentRichText (just below) both go through convertStringToRichText
              // on their own raw text.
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
              // Booleans are stored as integers and read with getInt, and any nonzero value counts
              // as true. So 0 maps to false, and 1 or 2 map to true.
              final boolean _tmpDeleted;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfDeleted);
              _tmpDeleted = _tmp_3 != 0;
              _tmpPost.setDeleted(_tmpDeleted);
              final boolean _tmpIsPinned;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsPinned);
              _tmpIsPinned = _tmp_4 != 0;
              _tmpPost.setPinned(_tmpIsPinned);
              final boolean _tmpIsSpotlight;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfIsSpotlight);
              _tmpIsSpotlight = _tmp_5 != 0;
              _tmpPost.setSpotlight(_tmpIsSpotlight);
              final boolean _tmpIsMarkedSpam;
              final int _tmp_6;
              _tmp_6 = _cursor.getInt(_cursorIndexOfIsMarkedSpam);
              _tmpIsMarkedSpam = _tmp_6 != 0;
              _tmpPost.setMarkedSpam(_tmpIsMarkedSpam);
              final boolean _tmpIsHasPostOptions;
              final int _tmp_7;
              _tmp_7 = _cursor.getInt(_cursorIndexOfIsHasPostOptions);
              _tmpIsHasPostOptions = _tmp_7 != 0;
              _tmpPost.setHasPostOptions(_tmpIsHasPostOptions);
              final boolean _tmpIsUserCommented;
              final int _tmp_8;
              _tmp_8 = _cursor.getInt(_cursorIndexOfIsUserCommented);
              _tmpIsUserCommented = _tmp_8 != 0;
              _tmpPost.setUserCommented(_tmpIsUserCommented);
              final boolean _tmpIsUserLiked;
              final int _tmp_9;
              _tmp_9 = _cursor.getInt(_cursorIndexOfIsUserLiked);
              _tmpIsUserLiked = _tmp_9 != 0;
              _tmpPost.setUserLiked(_tmpIsUserLiked);
              final boolean _tmpIsUserReacted;
              final int _tmp_10;
              _tmp_10 = _cursor.getInt(_cursorIndexOfIsUserReacted);
              _tmpIsUserReacted = _tmp_10 != 0;
              _tmpPost.setUserReacted(_tmpIsUserReacted);
              final boolean _tmpIsCustomTargeted;
              final int _tmp_11;
              _tmp_11 = _cursor.getInt(_cursorIndexOfIsCustomTargeted);
              _tmpIsCustomTargeted = _tmp_11 != 0;
              _tmpPost.setCustomTargeted(_tmpIsCustomTargeted);
              // sponsoredData, templateData, groupInfo and targetGroups each pass their raw text,
              // or null, to their own converter. Whatever the converter returns is stored on the
              // Post.
              final String _tmp_12;
              if (_cursor.isNull(_cursorIndexOfSponsoredData)) {
                _tmp_12 = null;
              } else {
                _tmp_12 = _cursor.getString(_cursorIndexOfSponsoredData);
              }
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
              // The count columns are read as plain ints with no null check, so each goes straight
              // into the Post as a primitive.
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
              // hashTags comes from one text column and is turned into a list by
              // convertStringToList.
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
              final boolean _tmpIsCanUnPin;
              final int _tmp_17;
              _tmp_17 = _cursor.getInt(_cursorIndexOfIsCanUnPin);
              _tmpIsCanUnPin = _tmp_17 != 0;
              _tmpPost.setCanUnPin(_tmpIsCanUnPin);
              // startIndex and endIndex are read as plain ints and stored as they are.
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
              // createdAt and modifiedAt are read as longs and turned back into Date by the same
              // converter that produced the longs on insert.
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
              // preferences is rebuilt by convertStringToSpotPreferences from its text form.
              _tmpPost.setPreferences(__roomDBConverters.convertStringToSpotPreferences(_tmp_20));
              final String _tmp_21;
              if (_cursor.isNull(_cursorIndexOfImageAttachments)) {
                _tmp_21 = null;
              } else {
                _tmp_21 = _cursor.getString(_cursorIndexOfImageAttachments);
              }
              // imageAttachments is the only column decoded by the chat converter instead of the
              // room converter.
              _tmpPost.setImageAttachments(__chatsTypeConverters.convertStringToAttachmentList(_tmp_21));
              final String _tmpGroupID;
              if (_cursor.isNull(_cursorIndexOf_groupID)) {
                _tmpGroupID = null;
              } else {
                _tmpGroupID = _cursor.getString(_cursorIndexOf_groupID);
              }
              // The _groupID column is copied into the Post as its raw text, or null.
              _tmpPost.set_groupID(_tmpGroupID);
              final boolean _tmpIsTranslated;
              final int _tmp_22;
              _tmp_22 = _cursor.getInt(_cursorIndexOfIsTranslated);
              _tmpIsTranslated = _tmp_22 != 0;
              _tmpPost.setTranslated(_tmpIsTranslated);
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
              _tmpPostViewType = _cursor.getInt(_cursorIndexOfPostViewType);
              _tmpPost.setPostViewType(_tmpPostViewType);
              final boolean _tmpIsEdit;
              final int _tmp_23;
              _tmp_23 = _cursor.getInt(_cursorIndexOfIsEdit);
              _tmpIsEdit = _tmp_23 != 0;
              _tmpPost.setEdit(_tmpIsEdit);
              final boolean _tmpIsBotPostCreatedToServer;
              final int _tmp_24;
              _tmp_24 = _cursor.getInt(_cursorIndexOfIsBotPostCreatedToServer);
              _tmpIsBotPostCreatedToServer = _tmp_24 != 0;
              _tmpPost.setBotPostCreatedToServer(_tmpIsBotPostCreatedToServer);
              final boolean _tmpIsInSync;
              final int _tmp_25;
              _tmp_25 = _cursor.getInt(_cursorIndexOfIsInSync);
              _tmpIsInSync = _tmp_25 != 0;
              _tmpPost.setInSync(_tmpIsInSync);
              final int _tmpUploadPercent;
              _tmpUploadPercent = _cursor.getInt(_cursorIndexOfUploadPercent);
              _tmpPost.setUploadPercent(_tmpUploadPercent);
              final boolean _tmpIsUploadPaused;
              final int _tmp_26;
              _tmp_26 = _cursor.getInt(_cursorIndexOfIsUploadPaused);
              _tmpIsUploadPaused = _tmp_26 != 0;
              _tmpPost.setUploadPaused(_tmpIsUploadPaused);
              final boolean _tmpIsUploading;
              final int _tmp_27;
              _tmp_27 = _cursor.getInt(_cursorIndexOfIsUploading);
              _tmpIsUploading = _tmp_27 != 0;
              _tmpPost.setUploading(_tmpIsUploading);
              final boolean _tmpIsUploadedToServer;
              final int _tmp_28;
              _tmp_28 = _cursor.getInt(_cursorIndexOfIsUploadedToServer);
              _tmpIsUploadedToServer = _tmp_28 != 0;
              _tmpPost.setUploadedToServer(_tmpIsUploadedToServer);
              final boolean _tmpIsUploadLimitExceeded;
              final int _tmp_29;
              _tmp_29 = _cursor.getInt(_cursorIndexOfIsUploadLimitExceeded);
              _tmpIsUploadLimitExceeded = _tmp_29 != 0;
              _tmpPost.setUploadLimitExceeded(_tmpIsUploadLimitExceeded);
              final boolean _tmpIsFileExtensionNotSupported;
              final int _tmp_30;
              _tmp_30 = _cursor.getInt(_cursorIndexOfIsFileExtensionNotSupported);
              _tmpIsFileExtensionNotSupported = _tmp_30 != 0;
              _tmpPost.setFileExtensionNotSupported(_tmpIsFileExtensionNotSupported);
              final boolean _tmpIsPostCreatedToServer;
              final int _tmp_31;
              _tmp_31 = _cursor.getInt(_cursorIndexOfIsPostCreatedToServer);
              _tmpIsPostCreatedToServer = _tmp_31 != 0;
              _tmpPost.setPostCreatedToServer(_tmpIsPostCreatedToServer);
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
              // genericFeedData is rebuilt by convertStringToBotPost. The conversion depends
              // entirely on that converter's handling of the stored text.
              _tmpPost.setGenericFeedData(__roomDBConverters.convertStringToBotPost(_tmp_32));
              final int _tmpUserReaction;
              _tmpUserReaction = _cursor.getInt(_cursorIndexOfUserReaction);
              _tmpPost.setUserReaction(_tmpUserReaction);
              final String _tmp_33;
              if (_cursor.isNull(_cursorIndexOfProcessedText)) {
                _tmp_33 = null;
              } else {
                _tmp_33 = _cursor.getString(_cursorIndexOfProcessedText);
              }
              // processedText and processedTextAdmin share the same converter but come from
              // separate columns.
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
              // The reactions are looked up by the same id column that keyed the map in the first
              // pass. The fallback to a new empty list means the join gets a non-null list in
              // every branch.
              final ArrayList<LikesData> _tmpReactionsDataCollection;
              final String _tmpKey = _cursor.getString(_cursorIndexOfId);
              _tmpReactionsDataCollection = _collectionReactionsData.get(_tmpKey);
              final ArrayList<LikesData> _tmpLivesData;
              if (_tmpReactionsDataCollection != null) {
                _tmpLivesData = _tmpReactionsDataCollection;
              } else {
                _tmpLivesData = new ArrayList<LikesData>();
              }
              // Pairs the Post with its reaction list. A post with no stored reactions still gets
              // a join with an empty list, not null.
              _result = new PostReactionsJoin(_tmpPost,_tmpLivesData);
            } else {
              _result = null;
            }
            // This transaction only reads, so committing just ends it cleanly. Skipping this line
            // would make endTransaction roll back, which would change nothing here.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // Closes the cursor and returns the pooled query before the outer finally ends the
            // transaction.
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Returns an empty list, so this DAO asks the database builder for no converters. Both converter
  // objects it uses are created directly in its own fields.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Adds to each list in _map every POST_LIKES_DATA row whose postId equals that list's key. It
  // relies on the caller's transaction and changes the lists in place.
  private void __fetchRelationshipPOSTLIKESDATAAscomGarrivikMilestoneModelsLikesData(
      final ArrayMap<String, ArrayList<LikesData>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // With no keys there is nothing to match, so no query is run and the lists stay as they are.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Split large key sets into batches that fit SQLite's bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Splits the keys into batches of at most MAX_BIND_PARAMETER_CNT and calls this method again
      // for each batch. With a limit of N and 2N+5 keys, the calls get N keys, then N keys, then
      // 5.
      ArrayMap<String, ArrayList<LikesData>> _tmpInnerMap = new ArrayMap<String, ArrayList<LikesData>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The inner map holds the same list objects as _map, so rows that the recursive call adds
        // show up in the caller's lists.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipPOSTLIKESDATAAscomGarrivikMilestoneModelsLikesData(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<LikesData>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the last partial batch. This check is false only when the key count is an exact
      // multiple of the limit.
      if(_tmpIndex > 0) {
        __fetchRelationshipPOSTLIKESDATAAscomGarrivikMilestoneModelsLikesData(_tmpInnerMap);
      }
      // Returning here keeps the single full-size query below from running on an oversized key
      // set.
      return;
    }
    // Builds an IN clause with one placeholder per key. For example, three keys give WHERE postId
    // IN (?,?,?).
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`postId`,`spotId`,`userId`,`spotUser`,`createdAt`,`modifiedAt`,`text` FROM `POST_LIKES_DATA` WHERE `postId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One bound argument per key, and the query has no other parameters.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in the key set's iteration order. Order has no effect on an IN match.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Runs with no cancellation signal, inside the transaction that the caller already opened.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // getColumnIndex returns -1 instead of throwing when the column is absent. In that case the
      // method returns and every list stays empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "postId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Fixed indexes follow the SELECT column order written above, so they can be used without
      // looking columns up by name.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfPostId = 1;
      final int _cursorIndexOfSpotId = 2;
      final int _cursorIndexOfUserId = 3;
      final int _cursorIndexOfSpotUser = 4;
      final int _cursorIndexOfCreatedAt = 5;
      final int _cursorIndexOfModifiedAt = 6;
      final int _cursorIndexOfText = 7;
      while (_cursor.moveToNext()) {
        // Each row is matched to its list by postId. A row whose postId has no list in this batch
        // is skipped.
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        final ArrayList<LikesData> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final LikesData _item_1;
          final String _tmpId;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getString(_cursorIndexOfId);
          }
          final String _tmpPostId;
          if (_cursor.isNull(_cursorIndexOfPostId)) {
            _tmpPostId = null;
          } else {
            _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
          }
          final String _tmpSpotId;
          if (_cursor.isNull(_cursorIndexOfSpotId)) {
            _tmpSpotId = null;
          } else {
            _tmpSpotId = _cursor.getString(_cursorIndexOfSpotId);
          }
          final String _tmpUserId;
          if (_cursor.isNull(_cursorIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
          }
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfSpotUser)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfSpotUser);
          }
          final SpotUser _tmpSpotUser;
          _tmpSpotUser = __roomDBConverters.convertStringToSpotUser(_tmp);
          final Date _tmpCreatedAt;
          final long _tmp_1;
          _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
          _tmpCreatedAt = __roomDBConverters.convertLongToDate(_tmp_1);
          final Date _tmpModifiedAt;
          final long _tmp_2;
          _tmp_2 = _cursor.getLong(_cursorIndexOfModifiedAt);
          _tmpModifiedAt = __roomDBConverters.convertLongToDate(_tmp_2);
          final String _tmpText;
          if (_cursor.isNull(_cursorIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _cursor.getString(_cursorIndexOfText);
          }
          // The constructor takes its arguments in the same order as the table's columns.
          _item_1 = new LikesData(_tmpId,_tmpPostId,_tmpSpotId,_tmpUserId,_tmpSpotUser,_tmpCreatedAt,_tmpModifiedAt,_tmpText);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // The cursor is closed even if building a LikesData throws partway through the rows.
      _cursor.close();
    }
  }
}
