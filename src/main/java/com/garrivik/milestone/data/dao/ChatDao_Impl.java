/*
 * Stores and loads Chats records in the SQLite table Chats through Room, implementing the
 * suspend-style ChatDao interface. Writes use one INSERT OR REPLACE adapter and seventeen reusable
 * UPDATE or DELETE statements, all built in the constructor. Every write runs through
 * CoroutinesRoom.execute with its transaction flag set, and also opens, commits and ends its own
 * transaction. Reads bind a pooled query on the caller's thread, run it off that thread with a
 * cancellation signal, and rebuild each Chats field by column name. Dates, flags and nested
 * objects cross the table boundary through the two converter fields, so each write conversion must
 * be undone by its read counterpart.
 */
package com.garrivik.milestone.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garrivik.milestone.data.converters.ChatsTypeConverters;
import com.garrivik.milestone.data.converters.RoomDBConverters;
import com.garrivik.milestone.models.Chats;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Every DAO method returns Object because each implements a Kotlin suspend function. Java sees the
 * trailing Continuation parameter, and the returned Object is either the result itself or the
 * coroutine-suspended marker handed back by CoroutinesRoom.execute. All fields are final and set
 * once at construction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatDao_Impl implements ChatDao {
    // Database that every statement, query and transaction below is bound to. The same instance
    // passed to the constructor is also given to the insertion adapter and to each shared
    // statement, so they all work on one connection pool.
    private final RoomDatabase __db;

    // Holds the compiled INSERT OR REPLACE for the Chats table and the bind logic that writes all
    // 47 columns. Both insert and insertAll go through it, so a column added to the table must be
    // added to its SQL text and to its bind method at the same position.
    private final EntityInsertionAdapter<Chats> __insertionAdapterOfChats;

    // Converter for dates, the newUser object, string lists and sponsored data. It is created here
    // rather than supplied by the database, which is why getRequiredConverters reports none. Its
    // to-long and to-string methods run in bind and in updateChatTextAndModifiedAt; its reverse
    // methods run in each of the four read methods.
    private final RoomDBConverters __roomDBConverters = new RoomDBConverters();

    // Converter for attachments, the blocked-by list, groups, the parent chat and task data. Each
    // to-string method used on writes has a from-string counterpart used on reads, and each pair
    // must stay inverse, or a round trip through the table changes the value.
    private final ChatsTypeConverters __chatsTypeConverters = new ChatsTypeConverters();

    // Each SharedSQLiteStatement field wraps one fixed SQL string. A call acquires it, binds
    // arguments by position, runs it and releases it in a finally block, so the next call can
    // reuse the compiled statement. This one rewrites the text and the deleted flag of one chat
    // found by chatID.
    private final SharedSQLiteStatement __preparedStmtOfUpdateChatTextAndIsDelete;

    // Like the previous statement, but it also writes chatIsSelected in the same UPDATE, so the
    // chatID placeholder moves from position 3 to position 4.
    private final SharedSQLiteStatement __preparedStmtOfUpdateChatIsDeleted;

    // Sets only chatReadStatus, a free-form string column, for one chatID.
    private final SharedSQLiteStatement __preparedStmtOfUpdateChatReadStatus;

    // Sets the chatIsFileExtensionNotSupported flag, stored as 1 or 0, for one chatID.
    private final SharedSQLiteStatement __preparedStmtOfUpdateChatFileExtensionNotSupported;

    // Sets chatUploadPercent for one chatID; the integer is stored exactly as the caller passes
    // it.
    private final SharedSQLiteStatement __preparedStmtOfUpdateChatUploadPercent;

    // Sets the chatIsExceededUploadLimit flag for one chatID.
    private final SharedSQLiteStatement __preparedStmtOfUpdateChatExceededLimit;

    // Sets the chatIsUploadedToBucket flag for one chatID.
    private final SharedSQLiteStatement __preparedStmtOfUpdateChatUploadedToBucket;

    // Sets the chatIsUploadPaused flag for one chatID.
    private final SharedSQLiteStatement __preparedStmtOfUpdateChatUploadPaused;

    // Rewrites chatText together with modifiedAt, which changes where the row falls in the two
    // list queries that sort by modifiedAt.
    private final SharedSQLiteStatement __preparedStmtOfUpdateChatTextAndModifiedAt;

    // Sets the chatUnreadLabel string for one chatID; a null label clears the column.
    private final SharedSQLiteStatement __preparedStmtOfUpdateChatUnreadLabel;

    // Sets the chatIsNotify flag for one chatID.
    private final SharedSQLiteStatement __preparedStmtOfUpdateChatIsNotify;

    // Sets chatIsBlocked only; the chatIsBlockedBy list keeps the value the last insert wrote.
    private final SharedSQLiteStatement __preparedStmtOfUpdateChatIsBlocked;

    // Deletes the rows of one spotId and sendersID pair whose isSynced value equals the bound
    // flag.
    private final SharedSQLiteStatement __preparedStmtOfDeleteSynchedChatfromdb;

    // Deletes every row of one spotId and sendersID pair, whatever their flags hold.
    private final SharedSQLiteStatement __preparedStmtOfDeleteChatfromdb;

    // Deletes rows of one spotId whose sendersID is NULL or empty; the same condition selects the
    // rows read by getChatListMessagesFromDB.
    private final SharedSQLiteStatement __preparedStmtOfDeleteLastChatMessagesfromdb;

    // Deletes a single chatID, and only when that row also carries the given spotId and sendersID.
    private final SharedSQLiteStatement __preparedStmtOfDeleteCanceledChatfromdb;

    // Deletes rows of one spotId and sendersID pair whose chatIsForReview value equals the bound
    // flag.
    private final SharedSQLiteStatement __preparedStmtOfDeleteIsForReviewChatsfromdb;

    // Wires every statement to the given database without executing anything. Each anonymous
    // subclass only supplies its SQL through createQuery, and the statement is compiled when it is
    // first acquired, so an error in a query string surfaces on the first call of that method
    // rather than here.
    public ChatDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // The insertion adapter pairs the INSERT text with a bind method; the adapter compiles the
        // INSERT once and calls bind for each Chats it writes, in the order they are given.
        this.__insertionAdapterOfChats = new EntityInsertionAdapter<Chats>(__db) {
            @Override
            public String createQuery() {
                // Forty-seven columns and forty-seven placeholders; placeholder n receives the
                // value bound at index n in bind below, so the column order here is the contract
                // with bind. OR REPLACE means a new row that clashes with an existing one on a
                // unique or primary key replaces it instead of failing, overwriting every column.
                // Every name is quoted with backticks, which matters for the column called group,
                // an SQL keyword.
                return "INSERT OR REPLACE INTO `Chats` (`chatID`,`modifiedAt`,`newUserId`,`createdAt`,`user`,`chatText`,`v`,`spotId`,`typingText`,`newUser`,`attachments`,`type`,`content`,`targetUsers`,`ownContent`,`chatUnreadLabel`,`chatIsNotify`,`isSynced`,`sendersID`,`postType`,`chatUploadPercent`,`isUploading`,`transcodeStatus`,`transcodeId`,`isRetryTranscode`,`chatIsBlocked`,`chatIsBlockedBy`,`chatIsUploadedToBucket`,`chatIsUploadPaused`,`chatIsSelected`,`chatIsDeleted`,`chatReadStatus`,`isTranslated`,`group`,`translationStatus`,`lang`,`translatedText`,`chatIsExceededUploadLimit`,`parent`,`startIndex`,`endIndex`,`isHighlight`,`chatIsFileExtensionNotSupported`,`chatIsForReview`,`chatVersion`,`taskData`,`sponsoredData`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Chats value) {
                // Nullable strings bind as SQL NULL rather than as any text, and the read side
                // restores them through an isNull check. The same two-way branch recurs for every
                // String field below.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                final long _tmp;
                // modifiedAt goes through the date converter into a primitive long, so this method
                // never writes NULL into the column; whatever the converter returns for a missing
                // date is what gets stored, and ORDER BY modifiedAt compares those stored longs.
                _tmp = __roomDBConverters.convertDateToLong(value.getModifiedAt());
                stmt.bindLong(2, _tmp);
                if (value.getNewUserId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getNewUserId());
                }
                final long _tmp_1;
                // createdAt is stored the same way at position 4; no query in this class filters
                // or sorts on it, so it only travels back into the model on reads.
                _tmp_1 = __roomDBConverters.convertDateToLong(value.getCreatedAt());
                stmt.bindLong(4, _tmp_1);
                // The user string at position 5 is stored as given; no statement in this class
                // updates it alone, so changing it requires re-inserting the whole chat.
                if (value.getUser() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getUser());
                }
                // The message text at position 6 can later be rewritten alone by
                // updateChatTextAndIsDelete, updateChatIsDeleted or updateChatTextAndModifiedAt,
                // each of which targets the chatText column.
                if (value.getText() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getText());
                }
                // Position 7 takes getV directly; the int widens to the long that bindLong
                // expects, and it is read back with getInt.
                stmt.bindLong(7, value.getV());
                // The channel property is what lands in the spotId column, the first filter key of
                // every list query and of every delete in this class.
                if (value.getChannel() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getChannel());
                }
                // typingText is stored like any other nullable string; nothing in this class reads
                // it selectively or updates it alone.
                if (value.getTypingText() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getTypingText());
                }
                final String _tmp_2;
                // newUser is an object flattened to a string by the converter; if the converter
                // yields null the column becomes NULL, and reads pass that null back into
                // convertStringToSpotUser.
                _tmp_2 = __roomDBConverters.convertSpotUserToString(value.getNewUser());
                if (_tmp_2 == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, _tmp_2);
                }
                final String _tmp_3;
                // The attachment list is serialized into one string column, so changing a single
                // attachment means re-inserting the whole Chats row; no statement here updates
                // attachments alone.
                _tmp_3 = __chatsTypeConverters.convertAttachmentListToString(value.getAttachments());
                if (_tmp_3 == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, _tmp_3);
                }
                // type and content at positions 12 and 13 are plain nullable strings and are
                // returned unchanged by every read.
                if (value.getType() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getType());
                }
                if (value.getContent() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getContent());
                }
                final String _tmp_4;
                // targetUsers is serialized with RoomDBConverters, while the other lists use
                // ChatsTypeConverters; reads use convertStringToList from the same
                // RoomDBConverters instance, keeping the pair matched.
                _tmp_4 = __roomDBConverters.convertListToString(value.getTargetUsers());
                if (_tmp_4 == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, _tmp_4);
                }
                // ownContent and the unread label at positions 15 and 16 are nullable strings;
                // only the unread label has its own update statement, updateChatUnreadLabel.
                if (value.getOwnContent() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getOwnContent());
                }
                if (value.getUnreadLabel() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getUnreadLabel());
                }
                // Booleans are stored as integers 1 or 0: a notify value of true writes 1 at
                // position 17. Reads turn any non-zero value back into true, so 1 round-trips to
                // true and 0 to false.
                final int _tmp_5;
                _tmp_5 = value.isNotify() ? 1 : 0;
                stmt.bindLong(17, _tmp_5);
                // isSynced at position 18 is the column matched by deleteSynchedChatfromdb and
                // getUnsynchedChatLisFromDB, so this flag decides which of those calls will see
                // the row.
                final int _tmp_6;
                _tmp_6 = value.isSynched() ? 1 : 0;
                stmt.bindLong(18, _tmp_6);
                // sendersID at position 19 is the second filter key for most deletes and list
                // reads. Leaving it null or empty instead places the row in the set handled by
                // getChatListMessagesFromDB and deleteLastChatMessagesfromdb.
                if (value.getSendersId() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getSendersId());
                }
                // postType and the upload percentage are primitive ints and bind without null
                // checks; no range is enforced, so whatever int the model holds is stored.
                stmt.bindLong(20, value.getPostType());
                stmt.bindLong(21, value.getUploadPercent());
                // The uploading flag at position 22 has no dedicated update statement; it changes
                // only when the chat is inserted again.
                final int _tmp_7;
                _tmp_7 = value.isUploading() ? 1 : 0;
                stmt.bindLong(22, _tmp_7);
                // Transcode status and id are nullable strings at 23 and 24, and the retry flag
                // follows at 25; none of the three has its own update statement here.
                if (value.getTranscodeStatus() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getTranscodeStatus());
                }
                if (value.getTranscodeId() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getTranscodeId());
                }
                final int _tmp_8;
                _tmp_8 = value.isRetryTranscode() ? 1 : 0;
                stmt.bindLong(25, _tmp_8);
                // The blocked flag at position 26 and the blocked-by list at position 27 are
                // independent columns, and updateChatIsBlocked later changes only the flag.
                final int _tmp_9;
                _tmp_9 = value.isBlocked() ? 1 : 0;
                stmt.bindLong(26, _tmp_9);
                final String _tmp_10;
                _tmp_10 = __chatsTypeConverters.convertBlockedByListToString(value.getBlockedBy());
                if (_tmp_10 == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, _tmp_10);
                }
                // chatIsUploadedToBucket and chatIsUploadPaused at 28 and 29 are also changed one
                // at a time by updateChatUploadedToBucket and updateChatUploadPaused.
                final int _tmp_11;
                _tmp_11 = value.isUploadedToBucket() ? 1 : 0;
                stmt.bindLong(28, _tmp_11);
                final int _tmp_12;
                _tmp_12 = value.isUploadPaused() ? 1 : 0;
                stmt.bindLong(29, _tmp_12);
                // chatIsSelected at 30 is also written by updateChatIsDeleted, and chatIsDeleted
                // at 31 is written by both updateChatTextAndIsDelete and updateChatIsDeleted.
                final int _tmp_13;
                _tmp_13 = value.isSelected() ? 1 : 0;
                stmt.bindLong(30, _tmp_13);
                final int _tmp_14;
                _tmp_14 = value.isDeleted() ? 1 : 0;
                stmt.bindLong(31, _tmp_14);
                // The read status at 32 is a free string, later replaced alone by
                // updateChatReadStatus.
                if (value.getReadStatus() == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindString(32, value.getReadStatus());
                }
                // The translated flag at 33 is stored as 1 or 0; the translation status, language
                // and translated text that follow at 35 to 37 are plain nullable strings.
                final int _tmp_15;
                _tmp_15 = value.isTranslated() ? 1 : 0;
                stmt.bindLong(33, _tmp_15);
                // group goes through ChatsTypeConverters into the column named group; because the
                // read queries use SELECT *, that keyword never needs quoting outside the INSERT.
                final String _tmp_16;
                _tmp_16 = __chatsTypeConverters.convertGroupsToString(value.getGroup());
                if (_tmp_16 == null) {
                    stmt.bindNull(34);
                } else {
                    stmt.bindString(34, _tmp_16);
                }
                if (value.getTranslationStatus() == null) {
                    stmt.bindNull(35);
                } else {
                    stmt.bindString(35, value.getTranslationStatus());
                }
                if (value.getLang() == null) {
                    stmt.bindNull(36);
                } else {
                    stmt.bindString(36, value.getLang());
                }
                if (value.getTranslatedText() == null) {
                    stmt.bindNull(37);
                } else {
                    stmt.bindString(37, value.getTranslatedText());
                }
                // chatIsExceededUploadLimit at 38 is also set alone by updateChatExceededLimit.
                final int _tmp_17;
                _tmp_17 = value.isExceededUploadLimit() ? 1 : 0;
                stmt.bindLong(38, _tmp_17);
                // The parent is a whole Chats object serialized into this row's parent column. The
                // update statements in this class change only the parent's own row by chatID, so
                // they leave this stored copy as it was written.
                final String _tmp_18;
                _tmp_18 = __chatsTypeConverters.convertChatsToString(value.getParent());
                if (_tmp_18 == null) {
                    stmt.bindNull(39);
                } else {
                    stmt.bindString(39, _tmp_18);
                }
                // startIndex and endIndex at 40 and 41 are stored as plain ints with no check
                // between them.
                stmt.bindLong(40, value.getStartIndex());
                stmt.bindLong(41, value.getEndIndex());
                // The highlight flag at 42 and the unsupported-extension flag at 43 use the same 1
                // or 0 encoding; only the second has its own update statement.
                final int _tmp_19;
                _tmp_19 = value.isHighlight() ? 1 : 0;
                stmt.bindLong(42, _tmp_19);
                final int _tmp_20;
                _tmp_20 = value.isFileExtensionNotSupported() ? 1 : 0;
                stmt.bindLong(43, _tmp_20);
                // chatIsForReview at 44 is the flag deleteIsForReviewChatsfromdb compares against.
                final int _tmp_21;
                _tmp_21 = value.isForReview() ? 1 : 0;
                stmt.bindLong(44, _tmp_21);
                // chatVersion is stored as a plain int and read back unchanged; no statement in
                // this class changes it on its own.
                stmt.bindLong(45, value.getChatVersion());
                // taskData and sponsoredData are single objects turned into text by converters
                // from different classes; reads use convertStringToTaskData and
                // convertStringToSponsoredData from those same classes.
                final String _tmp_22;
                _tmp_22 = __chatsTypeConverters.convertTaskDataToString(value.getTaskData());
                if (_tmp_22 == null) {
                    stmt.bindNull(46);
                } else {
                    stmt.bindString(46, _tmp_22);
                }
                final String _tmp_23;
                _tmp_23 = __roomDBConverters.convertSponsoredDataToString(value.getSponsoredData());
                if (_tmp_23 == null) {
                    stmt.bindNull(47);
                } else {
                    stmt.bindString(47, _tmp_23);
                }
            }
        };
        // Each remaining statement is built the same way: an anonymous SharedSQLiteStatement whose
        // createQuery returns a fixed SQL string with positional placeholders, bound later by the
        // matching method.
        this.__preparedStmtOfUpdateChatTextAndIsDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE Chats SET chatText = ?, chatIsDeleted = ? WHERE chatID = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateChatIsDeleted = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Four placeholders in order: text, deleted flag, selected flag, chatID;
                // updateChatIsDeleted binds them at indexes 1 to 4.
                final String _query = "UPDATE Chats SET chatText = ?, chatIsDeleted = ?, chatIsSelected = ? WHERE chatID = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateChatReadStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE Chats SET chatReadStatus = ? WHERE chatID = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateChatFileExtensionNotSupported = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE Chats SET chatIsFileExtensionNotSupported = ? WHERE chatID = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateChatUploadPercent = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE Chats SET chatUploadPercent = ? WHERE chatID = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateChatExceededLimit = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE Chats SET chatIsExceededUploadLimit = ? WHERE chatID = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateChatUploadedToBucket = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE Chats SET chatIsUploadedToBucket = ? WHERE chatID = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateChatUploadPaused = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE Chats SET chatIsUploadPaused = ? WHERE chatID = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateChatTextAndModifiedAt = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // modifiedAt here receives the same converted long that bind writes at position 2,
                // keeping the stored values comparable for sorting.
                final String _query = "UPDATE Chats SET chatText = ?, modifiedAt = ? WHERE chatID = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateChatUnreadLabel = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE Chats SET chatUnreadLabel = ? WHERE chatID = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateChatIsNotify = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE Chats SET chatIsNotify = ? WHERE chatID = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateChatIsBlocked = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE Chats SET chatIsBlocked = ? WHERE chatID = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteSynchedChatfromdb = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Three placeholders; the third is compared against the stored 1 or 0, so binding
                // 1 deletes synced rows and binding 0 deletes unsynced ones.
                final String _query = "DELETE FROM Chats WHERE spotId = ? AND sendersID = ? AND isSynced = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteChatfromdb = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Only two keys, so this removes synced, unsynced, deleted and for-review rows of
                // the pair alike.
                final String _query = "DELETE FROM Chats WHERE spotId = ? AND sendersID = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteLastChatMessagesfromdb = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // NULLIF(sendersID, '') yields NULL when sendersID is the empty string, so IS NULL
                // matches both a NULL and an empty sender. For example '' becomes NULL and the row
                // is deleted, while 'u1' stays 'u1' and the row is kept.
                final String _query = "DELETE FROM Chats WHERE spotId = ? AND NULLIF(sendersID, '') IS NULL";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteCanceledChatfromdb = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // All three keys must match, so a chatID that exists under a different spot or
                // sender is left in place.
                final String _query = "DELETE FROM Chats WHERE spotId = ? AND sendersID = ? AND chatID = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteIsForReviewChatsfromdb = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // As with the sync delete, the flag placeholder is compared with the stored 1 or
                // 0.
                final String _query = "DELETE FROM Chats WHERE spotId = ? AND sendersID = ? AND chatIsForReview = ?";
                return _query;
            }
        };
    }

    // Writes one chat and hands back its SQLite row id through the continuation. The true flag
    // makes CoroutinesRoom.execute run the callable on Room's transaction executor; the explicit
    // begin, setTransactionSuccessful and end inside form the real transaction, so if
    // insertAndReturnId throws, the success mark is skipped and endTransaction rolls the insert
    // back.
    @Override
    public Object insert(final Chats chat, final Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                __db.beginTransaction();
                try {
                    // With OR REPLACE, inserting a chat whose key already exists removes the old
                    // row first, and the id returned belongs to the newly inserted row.
                    final Long _result = __insertionAdapterOfChats.insertAndReturnId(chat);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    // endTransaction sits in finally so the transaction is closed on every path,
                    // committing only when setTransactionSuccessful ran before it.
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    // Writes the whole list in one transaction: either every chat is stored or, if any insert
    // throws, none are. The returned ids follow the order of chatList, one per element; an empty
    // list gives an empty id list and commits nothing.
    @Override
    public Object insertAll(final List<Chats> chatList, final Continuation<? super List<Long>> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
            @Override
            public List<Long> call() throws Exception {
                __db.beginTransaction();
                try {
                    // Each element goes through the same bind as insert, so a replace of an
                    // earlier element by a later one with the same key within this list leaves
                    // only the later one.
                    final List<Long> _result = __insertionAdapterOfChats.insertAndReturnIdsList(chatList);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    // Sets a chat's text and deleted flag in one statement. The shared statement is acquired and
    // bound before the transaction begins, executed inside it, and released in the same finally
    // that ends the transaction, so a failure still returns the statement for reuse. The
    // affected-row count from executeUpdateDelete is dropped, so the caller cannot tell whether
    // chatId matched.
    @Override
    public Object updateChatTextAndIsDelete(final String text, final boolean isDeleted,
            final String chatId, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateChatTextAndIsDelete.acquire();
                int _argIndex = 1;
                // A null text stores SQL NULL in chatText, which the read methods turn back into
                // null.
                if (text == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, text);
                }
                _argIndex = 2;
                final int _tmp;
                // true binds 1 and false binds 0, the same encoding bind uses for chatIsDeleted.
                _tmp = isDeleted ? 1 : 0;
                _stmt.bindLong(_argIndex, _tmp);
                _argIndex = 3;
                // Binding a null chatId gives WHERE chatID = NULL, which SQL never treats as true,
                // so the update then touches no row.
                if (chatId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, chatId);
                }
                // The write happens only between beginTransaction and endTransaction;
                // setTransactionSuccessful is reached only when executeUpdateDelete returns
                // normally.
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    // Release comes after endTransaction, so the statement is not handed to
                    // another caller while this transaction still uses it.
                    __preparedStmtOfUpdateChatTextAndIsDelete.release(_stmt);
                }
            }
        }, continuation);
    }

    // Same flow as updateChatTextAndIsDelete but also writes chatIsSelected. For example text "x",
    // isDeleted true, isSelected false and chatId "c1" bind as "x", 1, 0, "c1" and set those three
    // columns on the row whose chatID is c1.
    @Override
    public Object updateChatIsDeleted(final String text, final boolean isDeleted,
            final boolean isSelected, final String chatId, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateChatIsDeleted.acquire();
                int _argIndex = 1;
                if (text == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, text);
                }
                _argIndex = 2;
                final int _tmp;
                _tmp = isDeleted ? 1 : 0;
                _stmt.bindLong(_argIndex, _tmp);
                _argIndex = 3;
                final int _tmp_1;
                // isSelected is the third placeholder, so chatId must come fourth; swapping them
                // would compare chatID with 0 or 1.
                _tmp_1 = isSelected ? 1 : 0;
                _stmt.bindLong(_argIndex, _tmp_1);
                _argIndex = 4;
                if (chatId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, chatId);
                }
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfUpdateChatIsDeleted.release(_stmt);
                }
            }
        }, continuation);
    }

    // Stores a read-status string for one chat; a null readStatus clears the column to NULL. The
    // value is not checked against any set of allowed statuses.
    @Override
    public Object updateChatReadStatus(final String readStatus, final String chatId,
            final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateChatReadStatus.acquire();
                int _argIndex = 1;
                if (readStatus == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, readStatus);
                }
                _argIndex = 2;
                // The row is found only by chatID; no spot or sender check is made, so a chatID
                // shared across spots would update each such row.
                if (chatId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, chatId);
                }
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfUpdateChatReadStatus.release(_stmt);
                }
            }
        }, continuation);
    }

    // Sets or clears the unsupported-extension flag of one chat, writing 1 or 0 to
    // chatIsFileExtensionNotSupported.
    @Override
    public Object updateChatFileExtensionNotSupported(final boolean isFileExtensionNotSupported,
            final String chatId, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateChatFileExtensionNotSupported.acquire();
                int _argIndex = 1;
                final int _tmp;
                _tmp = isFileExtensionNotSupported ? 1 : 0;
                _stmt.bindLong(_argIndex, _tmp);
                _argIndex = 2;
                if (chatId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, chatId);
                }
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfUpdateChatFileExtensionNotSupported.release(_stmt);
                }
            }
        }, continuation);
    }

    // Stores the upload percentage for one chat. The int binds as given with no clamping, so 100
    // stays 100 and a value such as 150 or -1 is stored unchanged; any range rule must be kept by
    // callers.
    @Override
    public Object updateChatUploadPercent(final int uploadPercent, final String chatId,
            final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateChatUploadPercent.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, uploadPercent);
                _argIndex = 2;
                if (chatId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, chatId);
                }
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfUpdateChatUploadPercent.release(_stmt);
                }
            }
        }, continuation);
    }

    // Sets or clears the exceeded-upload-limit flag of one chat as 1 or 0.
    @Override
    public Object updateChatExceededLimit(final boolean isExceededUploadLimit, final String chatId,
            final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateChatExceededLimit.acquire();
                int _argIndex = 1;
                final int _tmp;
                _tmp = isExceededUploadLimit ? 1 : 0;
                _stmt.bindLong(_argIndex, _tmp);
                _argIndex = 2;
                if (chatId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, chatId);
                }
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfUpdateChatExceededLimit.release(_stmt);
                }
            }
        }, continuation);
    }

    // Sets or clears chatIsUploadedToBucket for one chat; like the other single-flag updates it
    // commits even when no row matches.
    @Override
    public Object updateChatUploadedToBucket(final boolean isUploadedToBucket, final String chatId,
            final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateChatUploadedToBucket.acquire();
                int _argIndex = 1;
                final int _tmp;
                _tmp = isUploadedToBucket ? 1 : 0;
                _stmt.bindLong(_argIndex, _tmp);
                _argIndex = 2;
                if (chatId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, chatId);
                }
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfUpdateChatUploadedToBucket.release(_stmt);
                }
            }
        }, continuation);
    }

    // Stores the paused flag in chatIsUploadPaused; the parameter is named isUploadedPaused, but
    // only its boolean value reaches the column.
    @Override
    public Object updateChatUploadPaused(final boolean isUploadedPaused, final String chatId,
            final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateChatUploadPaused.acquire();
                int _argIndex = 1;
                final int _tmp;
                _tmp = isUploadedPaused ? 1 : 0;
                _stmt.bindLong(_argIndex, _tmp);
                _argIndex = 2;
                if (chatId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, chatId);
                }
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfUpdateChatUploadPaused.release(_stmt);
                }
            }
        }, continuation);
    }

    // Replaces the text and the modification time together. modifiedAt goes through the same date
    // converter as in bind, so the new value stays comparable with stored ones and the row moves
    // to its new place in the modifiedAt-sorted lists.
    @Override
    public Object updateChatTextAndModifiedAt(final String text, final Date modifiedAt,
            final String chatId, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateChatTextAndModifiedAt.acquire();
                int _argIndex = 1;
                if (text == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, text);
                }
                _argIndex = 2;
                final long _tmp;
                // The converted long binds unconditionally, as in bind, so this method never
                // writes NULL into modifiedAt.
                _tmp = __roomDBConverters.convertDateToLong(modifiedAt);
                _stmt.bindLong(_argIndex, _tmp);
                _argIndex = 3;
                if (chatId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, chatId);
                }
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfUpdateChatTextAndModifiedAt.release(_stmt);
                }
            }
        }, continuation);
    }

    // Stores an unread label for one chat; passing null clears the column to NULL.
    @Override
    public Object updateChatUnreadLabel(final String unreadLabel, final String chatId,
            final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateChatUnreadLabel.acquire();
                int _argIndex = 1;
                if (unreadLabel == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, unreadLabel);
                }
                _argIndex = 2;
                if (chatId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, chatId);
                }
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfUpdateChatUnreadLabel.release(_stmt);
                }
            }
        }, continuation);
    }

    // Sets or clears chatIsNotify for one chat as 1 or 0.
    @Override
    public Object updateChatIsNotify(final boolean isNotify, final String chatId,
            final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateChatIsNotify.acquire();
                int _argIndex = 1;
                final int _tmp;
                _tmp = isNotify ? 1 : 0;
                _stmt.bindLong(_argIndex, _tmp);
                _argIndex = 2;
                if (chatId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, chatId);
                }
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfUpdateChatIsNotify.release(_stmt);
                }
            }
        }, continuation);
    }

    // Changes only chatIsBlocked; the chatIsBlockedBy list written by bind is not touched and
    // keeps whatever the last insert stored.
    @Override
    public Object updateChatIsBlocked(final boolean isBlocked, final String chatId,
            final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateChatIsBlocked.acquire();
                int _argIndex = 1;
                final int _tmp;
                _tmp = isBlocked ? 1 : 0;
                _stmt.bindLong(_argIndex, _tmp);
                _argIndex = 2;
                if (chatId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, chatId);
                }
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfUpdateChatIsBlocked.release(_stmt);
                }
            }
        }, continuation);
    }

    // Deletes one spot and sender's chats that match a sync flag; targetId is bound to the
    // sendersID column. For example spotId s1, targetId u2 and isSynched true remove every s1 row
    // from u2 with isSynced equal to 1, leaving its unsynced rows.
    @Override
    public Object deleteSynchedChatfromdb(final String spotId, final String targetId,
            final boolean isSynched, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSynchedChatfromdb.acquire();
                int _argIndex = 1;
                if (spotId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, spotId);
                }
                _argIndex = 2;
                if (targetId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, targetId);
                }
                _argIndex = 3;
                final int _tmp;
                // The flag is encoded as 1 or 0, matching what bind stores in isSynced.
                _tmp = isSynched ? 1 : 0;
                _stmt.bindLong(_argIndex, _tmp);
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteSynchedChatfromdb.release(_stmt);
                }
            }
        }, continuation);
    }

    // Deletes every chat between one spot and one sender, regardless of sync, delete or review
    // flags. A null spotId or targetId binds NULL and matches no row.
    @Override
    public Object deleteChatfromdb(final String spotId, final String targetId,
            final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChatfromdb.acquire();
                int _argIndex = 1;
                if (spotId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, spotId);
                }
                _argIndex = 2;
                if (targetId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, targetId);
                }
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteChatfromdb.release(_stmt);
                }
            }
        }, continuation);
    }

    // Deletes rows of one spot that have no sender id, where NULL and the empty string both count
    // as none; rows in that spot with a non-empty sendersID are kept. A null spotId matches
    // nothing.
    @Override
    public Object deleteLastChatMessagesfromdb(final String spotId,
            final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLastChatMessagesfromdb.acquire();
                int _argIndex = 1;
                if (spotId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, spotId);
                }
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteLastChatMessagesfromdb.release(_stmt);
                }
            }
        }, continuation);
    }

    // Removes one chat by id, scoped by spot and sender; if any of the three values differs from
    // the stored row, nothing is deleted and no error is raised.
    @Override
    public Object deleteCanceledChatfromdb(final String spotId, final String targetId,
            final String chatId, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCanceledChatfromdb.acquire();
                int _argIndex = 1;
                if (spotId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, spotId);
                }
                _argIndex = 2;
                if (targetId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, targetId);
                }
                _argIndex = 3;
                if (chatId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, chatId);
                }
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteCanceledChatfromdb.release(_stmt);
                }
            }
        }, continuation);
    }

    // Deletes one spot and sender's chats whose chatIsForReview matches the flag: true removes
    // for-review rows, false removes the others.
    @Override
    public Object deleteIsForReviewChatsfromdb(final String spotId, final String targetId,
            final boolean isForReview, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteIsForReviewChatsfromdb.acquire();
                int _argIndex = 1;
                if (spotId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, spotId);
                }
                _argIndex = 2;
                if (targetId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, targetId);
                }
                _argIndex = 3;
                final int _tmp;
                // true binds 1 and false binds 0, matching the encoding bind writes at position
                // 44.
                _tmp = isForReview ? 1 : 0;
                _stmt.bindLong(_argIndex, _tmp);
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteIsForReviewChatsfromdb.release(_stmt);
                }
            }
        }, continuation);
    }

    // Loads a single chat by id, or null when none exists. The query is acquired from Room's pool
    // and bound here, before suspension, and run later inside the callable. The false flag keeps
    // the read outside a transaction, and the cancellation signal lets cancelling the coroutine
    // abort the running query.
    @Override
    public Object getChatById(final String chatId, final Continuation<? super Chats> continuation) {
        final String _sql = "SELECT * FROM Chats WHERE chatID = ?";
        // The second argument is the placeholder count; RoomSQLiteQuery.acquire reuses a pooled
        // query object for it, which must go back through release once the read is done.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (chatId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, chatId);
        }
        // Passed to execute so that coroutine cancellation can signal the query while it runs.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Chats>() {
            @Override
            public Chats call() throws Exception {
                // maybeCopy is false, so the cursor returned by the database is read directly; it
                // is closed in the finally block below.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up by name once, before any row is read. Because
                    // the query uses SELECT *, this keeps the mapping right whatever order the
                    // table's columns have, and a column missing from the table throws here
                    // instead of silently reading the wrong field.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatID");
                    final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedAt");
                    final int _cursorIndexOfNewUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "newUserId");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
                    final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
                    final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "chatText");
                    final int _cursorIndexOfV = CursorUtil.getColumnIndexOrThrow(_cursor, "v");
                    final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "spotId");
                    final int _cursorIndexOfTypingText = CursorUtil.getColumnIndexOrThrow(_cursor, "typingText");
                    final int _cursorIndexOfNewUser = CursorUtil.getColumnIndexOrThrow(_cursor, "newUser");
                    final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
                    final int _cursorIndexOfTargetUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "targetUsers");
                    final int _cursorIndexOfOwnContent = CursorUtil.getColumnIndexOrThrow(_cursor, "ownContent");
                    final int _cursorIndexOfUnreadLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "chatUnreadLabel");
                    final int _cursorIndexOfNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "chatIsNotify");
                    final int _cursorIndexOfSynched = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
                    final int _cursorIndexOfSendersId = CursorUtil.getColumnIndexOrThrow(_cursor, "sendersID");
                    final int _cursorIndexOfPostType = CursorUtil.getColumnIndexOrThrow(_cursor, "postType");
                    final int _cursorIndexOfUploadPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "chatUploadPercent");
                    final int _cursorIndexOfUploading = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploading");
                    final int _cursorIndexOfTranscodeStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "transcodeStatus");
                    final int _cursorIndexOfTranscodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "transcodeId");
                    final int _cursorIndexOfRetryTranscode = CursorUtil.getColumnIndexOrThrow(_cursor, "isRetryTranscode");
                    final int _cursorIndexOfBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "chatIsBlocked");
                    final int _cursorIndexOfBlockedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "chatIsBlockedBy");
                    final int _cursorIndexOfUploadedToBucket = CursorUtil.getColumnIndexOrThrow(_cursor, "chatIsUploadedToBucket");
                    final int _cursorIndexOfUploadPaused = CursorUtil.getColumnIndexOrThrow(_cursor, "chatIsUploadPaused");
                    final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "chatIsSelected");
                    final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "chatIsDeleted");
                    final int _cursorIndexOfReadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "chatReadStatus");
                    final int _cursorIndexOfTranslated = CursorUtil.getColumnIndexOrThrow(_cursor, "isTranslated");
                    final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
                    final int _cursorIndexOfTranslationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "translationStatus");
                    final int _cursorIndexOfLang = CursorUtil.getColumnIndexOrThrow(_cursor, "lang");
                    final int _cursorIndexOfTranslatedText = CursorUtil.getColumnIndexOrThrow(_cursor, "translatedText");
                    final int _cursorIndexOfExceededUploadLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "chatIsExceededUploadLimit");
                    final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
                    final int _cursorIndexOfStartIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "startIndex");
                    final int _cursorIndexOfEndIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "endIndex");
                    final int _cursorIndexOfHighlight = CursorUtil.getColumnIndexOrThrow(_cursor, "isHighlight");
                    final int _cursorIndexOfFileExtensionNotSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "chatIsFileExtensionNotSupported");
                    final int _cursorIndexOfIsForReview = CursorUtil.getColumnIndexOrThrow(_cursor, "chatIsForReview");
                    final int _cursorIndexOfChatVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "chatVersion");
                    final int _cursorIndexOfTaskData = CursorUtil.getColumnIndexOrThrow(_cursor, "taskData");
                    final int _cursorIndexOfSponsoredData = CursorUtil.getColumnIndexOrThrow(_cursor, "sponsoredData");
                    // _result is final and assigned in exactly one of the two branches below,
                    // either a filled Chats or null.
                    final Chats _result;
                    // moveToFirst reads only the first matching row; if several rows shared this
                    // chatID, the others would be ignored.
                    if (_cursor.moveToFirst()) {
                        _result = new Chats();
                        final String _tmpId;
                        // A NULL chatID is kept as null instead of being read with getString.
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        _result.setId(_tmpId);
                        final Date _tmpModifiedAt;
                        final long _tmp;
                        // Dates are read with getLong and no NULL check, mirroring bind, which
                        // always writes a long; the converter then rebuilds the Date.
                        _tmp = _cursor.getLong(_cursorIndexOfModifiedAt);
                        _tmpModifiedAt = __roomDBConverters.convertLongToDate(_tmp);
                        _result.setModifiedAt(_tmpModifiedAt);
                        final String _tmpNewUserId;
                        if (_cursor.isNull(_cursorIndexOfNewUserId)) {
                            _tmpNewUserId = null;
                        } else {
                            _tmpNewUserId = _cursor.getString(_cursorIndexOfNewUserId);
                        }
                        _result.setNewUserId(_tmpNewUserId);
                        final Date _tmpCreatedAt;
                        final long _tmp_1;
                        _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
                        _tmpCreatedAt = __roomDBConverters.convertLongToDate(_tmp_1);
                        _result.setCreatedAt(_tmpCreatedAt);
                        final String _tmpUser;
                        if (_cursor.isNull(_cursorIndexOfUser)) {
                            _tmpUser = null;
                        } else {
                            _tmpUser = _cursor.getString(_cursorIndexOfUser);
                        }
                        _result.setUser(_tmpUser);
                        final String _tmpText;
                        if (_cursor.isNull(_cursorIndexOfText)) {
                            _tmpText = null;
                        } else {
                            _tmpText = _cursor.getString(_cursorIndexOfText);
                        }
                        _result.setText(_tmpText);
                        final int _tmpV;
                        // v is read back as an int, the same width it was bound from.
                        _tmpV = _cursor.getInt(_cursorIndexOfV);
                        _result.setV(_tmpV);
                        final String _tmpChannel;
                        // The spotId column fills the channel property, the reverse of the mapping
                        // in bind.
                        if (_cursor.isNull(_cursorIndexOfChannel)) {
                            _tmpChannel = null;
                        } else {
                            _tmpChannel = _cursor.getString(_cursorIndexOfChannel);
                        }
                        _result.setChannel(_tmpChannel);
                        final String _tmpTypingText;
                        if (_cursor.isNull(_cursorIndexOfTypingText)) {
                            _tmpTypingText = null;
                        } else {
                            _tmpTypingText = _cursor.getString(_cursorIndexOfTypingText);
                        }
                        _result.setTypingText(_tmpTypingText);
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfNewUser)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfNewUser);
                        }
                        // The newUser text, possibly null, goes straight into
                        // convertStringToSpotUser, so whatever that converter returns for null is
                        // what the model receives.
                        _result.setNewUser(__roomDBConverters.convertStringToSpotUser(_tmp_2));
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfAttachments)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfAttachments);
                        }
                        // Attachments come back through the ChatsTypeConverters counterpart of the
                        // method bind used, so both halves must agree on the string format.
                        _result.setAttachments(__chatsTypeConverters.convertStringToAttachmentList(_tmp_3));
                        final String _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }
                        _result.setType(_tmpType);
                        final String _tmpContent;
                        if (_cursor.isNull(_cursorIndexOfContent)) {
                            _tmpContent = null;
                        } else {
                            _tmpContent = _cursor.getString(_cursorIndexOfContent);
                        }
                        _result.setContent(_tmpContent);
                        final List<String> _tmpTargetUsers;
                        final String _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfTargetUsers)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(_cursorIndexOfTargetUsers);
                        }
                        // targetUsers is rebuilt by RoomDBConverters, the same class that wrote
                        // it.
                        _tmpTargetUsers = __roomDBConverters.convertStringToList(_tmp_4);
                        _result.setTargetUsers(_tmpTargetUsers);
                        final String _tmpOwnContent;
                        if (_cursor.isNull(_cursorIndexOfOwnContent)) {
                            _tmpOwnContent = null;
                        } else {
                            _tmpOwnContent = _cursor.getString(_cursorIndexOfOwnContent);
                        }
                        _result.setOwnContent(_tmpOwnContent);
                        final String _tmpUnreadLabel;
                        if (_cursor.isNull(_cursorIndexOfUnreadLabel)) {
                            _tmpUnreadLabel = null;
                        } else {
                            _tmpUnreadLabel = _cursor.getString(_cursorIndexOfUnreadLabel);
                        }
                        _result.setUnreadLabel(_tmpUnreadLabel);
                        final boolean _tmpNotify;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfNotify);
                        // Flags are rebuilt with a not-zero test: 1 gives true, 0 gives false, and
                        // any other stored integer also gives true.
                        _tmpNotify = _tmp_5 != 0;
                        _result.setNotify(_tmpNotify);
                        final boolean _tmpSynched;
                        final int _tmp_6;
                        _tmp_6 = _cursor.getInt(_cursorIndexOfSynched);
                        _tmpSynched = _tmp_6 != 0;
                        _result.setSynched(_tmpSynched);
                        final String _tmpSendersId;
                        if (_cursor.isNull(_cursorIndexOfSendersId)) {
                            _tmpSendersId = null;
                        } else {
                            _tmpSendersId = _cursor.getString(_cursorIndexOfSendersId);
                        }
                        _result.setSendersId(_tmpSendersId);
                        final int _tmpPostType;
                        // postType and the upload percentage are read as plain ints with no NULL
                        // check, matching how bind stored them.
                        _tmpPostType = _cursor.getInt(_cursorIndexOfPostType);
                        _result.setPostType(_tmpPostType);
                        final int _tmpUploadPercent;
                        _tmpUploadPercent = _cursor.getInt(_cursorIndexOfUploadPercent);
                        _result.setUploadPercent(_tmpUploadPercent);
                        final boolean _tmpUploading;
                        final int _tmp_7;
                        _tmp_7 = _cursor.getInt(_cursorIndexOfUploading);
                        _tmpUploading = _tmp_7 != 0;
                        _result.setUploading(_tmpUploading);
                        final String _tmpTranscodeStatus;
                        if (_cursor.isNull(_cursorIndexOfTranscodeStatus)) {
                            _tmpTranscodeStatus = null;
                        } else {
                            _tmpTranscodeStatus = _cursor.getString(_cursorIndexOfTranscodeStatus);
                        }
                        _result.setTranscodeStatus(_tmpTranscodeStatus);
                        final String _tmpTranscodeId;
                        if (_cursor.isNull(_cursorIndexOfTranscodeId)) {
                            _tmpTranscodeId = null;
                        } else {
                            _tmpTranscodeId = _cursor.getString(_cursorIndexOfTranscodeId);
                        }
                        _result.setTranscodeId(_tmpTranscodeId);
                        final boolean _tmpRetryTranscode;
                        final int _tmp_8;
                        _tmp_8 = _cursor.getInt(_cursorIndexOfRetryTranscode);
                        _tmpRetryTranscode = _tmp_8 != 0;
                        _result.setRetryTranscode(_tmpRetryTranscode);
                        final boolean _tmpBlocked;
                        final int _tmp_9;
                        _tmp_9 = _cursor.getInt(_cursorIndexOfBlocked);
                        _tmpBlocked = _tmp_9 != 0;
                        _result.setBlocked(_tmpBlocked);
                        final String _tmp_10;
                        if (_cursor.isNull(_cursorIndexOfBlockedBy)) {
                            _tmp_10 = null;
                        } else {
                            _tmp_10 = _cursor.getString(_cursorIndexOfBlockedBy);
                        }
                        // The blocked-by list is stored in the column named chatIsBlockedBy, while
                        // the blocked flag read just before it comes from chatIsBlocked.
                        _result.setBlockedBy(__chatsTypeConverters.convertStringToBlockedByList(_tmp_10));
                        final boolean _tmpUploadedToBucket;
                        final int _tmp_11;
                        _tmp_11 = _cursor.getInt(_cursorIndexOfUploadedToBucket);
                        _tmpUploadedToBucket = _tmp_11 != 0;
                        _result.setUploadedToBucket(_tmpUploadedToBucket);
                        final boolean _tmpUploadPaused;
                        final int _tmp_12;
                        _tmp_12 = _cursor.getInt(_cursorIndexOfUploadPaused);
                        _tmpUploadPaused = _tmp_12 != 0;
                        _result.setUploadPaused(_tmpUploadPaused);
                        final boolean _tmpSelected;
                        final int _tmp_13;
                        _tmp_13 = _cursor.getInt(_cursorIndexOfSelected);
                        _tmpSelected = _tmp_13 != 0;
                        _result.setSelected(_tmpSelected);
                        final boolean _tmpDeleted;
                        final int _tmp_14;
                        _tmp_14 = _cursor.getInt(_cursorIndexOfDeleted);
                        _tmpDeleted = _tmp_14 != 0;
                        _result.setDeleted(_tmpDeleted);
                        final String _tmpReadStatus;
                        if (_cursor.isNull(_cursorIndexOfReadStatus)) {
                            _tmpReadStatus = null;
                        } else {
                            _tmpReadStatus = _cursor.getString(_cursorIndexOfReadStatus);
                        }
                        _result.setReadStatus(_tmpReadStatus);
                        final boolean _tmpTranslated;
                        final int _tmp_15;
                        _tmp_15 = _cursor.getInt(_cursorIndexOfTranslated);
                        _tmpTranslated = _tmp_15 != 0;
                        _result.setTranslated(_tmpTranslated);
                        final String _tmp_16;
                        if (_cursor.isNull(_cursorIndexOfGroup)) {
                            _tmp_16 = null;
                        } else {
                            _tmp_16 = _cursor.getString(_cursorIndexOfGroup);
                        }
                        // The group text from the quoted group column is rebuilt by
                        // ChatsTypeConverters, the class that wrote it.
                        _result.setGroup(__chatsTypeConverters.convertStringToGroups(_tmp_16));
                        final String _tmpTranslationStatus;
                        if (_cursor.isNull(_cursorIndexOfTranslationStatus)) {
                            _tmpTranslationStatus = null;
                        } else {
                            _tmpTranslationStatus = _cursor.getString(_cursorIndexOfTranslationStatus);
                        }
                        _result.setTranslationStatus(_tmpTranslationStatus);
                        final String _tmpLang;
                        if (_cursor.isNull(_cursorIndexOfLang)) {
                            _tmpLang = null;
                        } else {
                            _tmpLang = _cursor.getString(_cursorIndexOfLang);
                        }
                        _result.setLang(_tmpLang);
                        final String _tmpTranslatedText;
                        if (_cursor.isNull(_cursorIndexOfTranslatedText)) {
                            _tmpTranslatedText = null;
                        } else {
                            _tmpTranslatedText = _cursor.getString(_cursorIndexOfTranslatedText);
                        }
                        _result.setTranslatedText(_tmpTranslatedText);
                        final boolean _tmpExceededUploadLimit;
                        final int _tmp_17;
                        _tmp_17 = _cursor.getInt(_cursorIndexOfExceededUploadLimit);
                        _tmpExceededUploadLimit = _tmp_17 != 0;
                        _result.setExceededUploadLimit(_tmpExceededUploadLimit);
                        final Chats _tmpParent;
                        final String _tmp_18;
                        if (_cursor.isNull(_cursorIndexOfParent)) {
                            _tmp_18 = null;
                        } else {
                            _tmp_18 = _cursor.getString(_cursorIndexOfParent);
                        }
                        // The parent chat is rebuilt from the serialized copy held in this row,
                        // not by a second query on the parent's own chatID.
                        _tmpParent = __chatsTypeConverters.convertStringToChats(_tmp_18);
                        _result.setParent(_tmpParent);
                        final int _tmpStartIndex;
                        _tmpStartIndex = _cursor.getInt(_cursorIndexOfStartIndex);
                        _result.setStartIndex(_tmpStartIndex);
                        final int _tmpEndIndex;
                        _tmpEndIndex = _cursor.getInt(_cursorIndexOfEndIndex);
                        _result.setEndIndex(_tmpEndIndex);
                        final boolean _tmpHighlight;
                        final int _tmp_19;
                        _tmp_19 = _cursor.getInt(_cursorIndexOfHighlight);
                        _tmpHighlight = _tmp_19 != 0;
                        _result.setHighlight(_tmpHighlight);
                        final boolean _tmpFileExtensionNotSupported;
                        final int _tmp_20;
                        _tmp_20 = _cursor.getInt(_cursorIndexOfFileExtensionNotSupported);
                        _tmpFileExtensionNotSupported = _tmp_20 != 0;
                        _result.setFileExtensionNotSupported(_tmpFileExtensionNotSupported);
                        final boolean _tmpIsForReview;
                        final int _tmp_21;
                        _tmp_21 = _cursor.getInt(_cursorIndexOfIsForReview);
                        _tmpIsForReview = _tmp_21 != 0;
                        _result.setForReview(_tmpIsForReview);
                        final int _tmpChatVersion;
                        _tmpChatVersion = _cursor.getInt(_cursorIndexOfChatVersion);
                        _result.setChatVersion(_tmpChatVersion);
                        final String _tmp_22;
                        if (_cursor.isNull(_cursorIndexOfTaskData)) {
                            _tmp_22 = null;
                        } else {
                            _tmp_22 = _cursor.getString(_cursorIndexOfTaskData);
                        }
                        // Task data and sponsored data are rebuilt by the same converter classes
                        // that serialized them in bind.
                        _result.setTaskData(__chatsTypeConverters.convertStringToTaskData(_tmp_22));
                        final String _tmp_23;
                        if (_cursor.isNull(_cursorIndexOfSponsoredData)) {
                            _tmp_23 = null;
                        } else {
                            _tmp_23 = _cursor.getString(_cursorIndexOfSponsoredData);
                        }
                        _result.setSponsoredData(__roomDBConverters.convertStringToSponsoredData(_tmp_23));
                    } else {
                        // No matching row yields null rather than an empty Chats, so callers must
                        // check for it.
                        _result = null;
                    }
                    return _result;
                } finally {
                    // The cursor is closed and the pooled query released in finally, whether or
                    // not mapping threw; releasing returns _statement to the pool, so it must not
                    // be used after this point.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    // Lists one spot and sender's chats whose isSynced equals isSynched; passing true returns
    // synced rows and false returns unsynced ones. No ORDER BY is given, so row order is whatever
    // SQLite returns and should not be relied on.
    @Override
    public Object getUnsynchedChatLisFromDB(final String spotId, final String targetId,
            final boolean isSynched, final Continuation<? super List<Chats>> continuation) {
        final String _sql = "SELECT * FROM Chats WHERE spotId = ? AND sendersID = ? AND isSynced = ?";
        // Three placeholders: spotId, the sender id and the sync flag, bound in that order just
        // below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (spotId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, spotId);
        }
        _argIndex = 2;
        // targetId is matched against the sendersID column, the same way the deletes use it.
        if (targetId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, targetId);
        }
        _argIndex = 3;
        final int _tmp;
        _tmp = isSynched ? 1 : 0;
        // The flag binds as 1 or 0 to match what bind stores; a row holding any other integer
        // would match neither value.
        _statement.bindLong(_argIndex, _tmp);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Chats>>() {
            @Override
            public List<Chats> call() throws Exception {
                // As in getChatById, the cursor is read directly and closed in finally.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Each column index is computed once outside the row loop and reused for every
                    // row, so the per-row work is only reads and setter calls.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatID");
                    final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedAt");
                    final int _cursorIndexOfNewUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "newUserId");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
                    final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
                    final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "chatText");
                    final int _cursorIndexOfV = CursorUtil.getColumnIndexOrThrow(_cursor, "v");
                    final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "spotId");
                    final int _cursorIndexOfTypingText = CursorUtil.getColumnIndexOrThrow(_cursor, "typingText");
                    final int _cursorIndexOfNewUser = CursorUtil.getColumnIndexOrThrow(_cursor, "newUser");
                    final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
                    final int _cursorIndexOfTargetUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "targetUsers");
                    final int _cursorIndexOfOwnContent = CursorUtil.getColumnIndexOrThrow(_cursor, "ownContent");
                    final int _cursorIndexOfUnreadLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "chatUnreadLabel");
                    final int _cursorIndexOfNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "chatIsNotify");
                    final int _cursorIndexOfSynched = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
                    final int _cursorIndexOfSendersId = CursorUtil.getColumnIndexOrThrow(_cursor, "sendersID");
                    final int _cursorIndexOfPostType = CursorUtil.getColumnIndexOrThrow(_cursor, "postType");
                    final int _cursorIndexOfUploadPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "chatUploadPercent");
                    final int _cursorIndexOfUploading = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploading");
                    final int _cursorIndexOfTranscodeStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "transcodeStatus");
                    final int _cursorIndexOfTranscodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "transcodeId");
                    final int _cursorIndexOfRetryTranscode = CursorUtil.getColumnIndexOrThrow(_cursor, "isRetryTranscode");
                    final int _cursorIndexOfBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "chatIsBlocked");
                    final int _cursorIndexOfBlockedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "chatIsBlockedBy");
                    final int _cursorIndexOfUploadedToBucket = CursorUtil.getColumnIndexOrThrow(_cursor, "chatIsUploadedToBucket");
                    final int _cursorIndexOfUploadPaused = CursorUtil.getColumnIndexOrThrow(_cursor, "chatIsUploadPaused");
                    final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "chatIsSelected");
                    final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "chatIsDeleted");
                    final int _cursorIndexOfReadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "chatReadStatus");
                    final int _cursorIndexOfTranslated = CursorUtil.getColumnIndexOrThrow(_cursor, "isTranslated");
                    final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
                    final int _cursorIndexOfTranslationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "translationStatus");
                    final int _cursorIndexOfLang = CursorUtil.getColumnIndexOrThrow(_cursor, "lang");
                    final int _cursorIndexOfTranslatedText = CursorUtil.getColumnIndexOrThrow(_cursor, "translatedText");
                    final int _cursorIndexOfExceededUploadLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "chatIsExceededUploadLimit");
                    final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
                    final int _cursorIndexOfStartIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "startIndex");
                    final int _cursorIndexOfEndIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "endIndex");
                    final int _cursorIndexOfHighlight = CursorUtil.getColumnIndexOrThrow(_cursor, "isHighlight");
                    final int _cursorIndexOfFileExtensionNotSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "chatIsFileExtensionNotSupported");
                    final int _cursorIndexOfIsForReview = CursorUtil.getColumnIndexOrThrow(_cursor, "chatIsForReview");
                    final int _cursorIndexOfChatVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "chatVersion");
                    final int _cursorIndexOfTaskData = CursorUtil.getColumnIndexOrThrow(_cursor, "taskData");
                    final int _cursorIndexOfSponsoredData = CursorUtil.getColumnIndexOrThrow(_cursor, "sponsoredData");
                    // The list is sized from the cursor's row count up front; with no matching
                    // rows the loop never runs and an empty list, not null, is returned.
                    final List<Chats> _result = new ArrayList<Chats>(_cursor.getCount());
                    // moveToNext starts before the first row, so the loop visits every row once,
                    // from the first.
                    while(_cursor.moveToNext()) {
                        final Chats _item;
                        // A fresh Chats is created for each row, so returned items share no state
                        // through this method.
                        _item = new Chats();
                        final String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        _item.setId(_tmpId);
                        final Date _tmpModifiedAt;
                        final long _tmp;
                        _tmp = _cursor.getLong(_cursorIndexOfModifiedAt);
                        _tmpModifiedAt = __roomDBConverters.convertLongToDate(_tmp);
                        _item.setModifiedAt(_tmpModifiedAt);
                        final String _tmpNewUserId;
                        if (_cursor.isNull(_cursorIndexOfNewUserId)) {
                            _tmpNewUserId = null;
                        } else {
                            _tmpNewUserId = _cursor.getString(_cursorIndexOfNewUserId);
                        }
                        _item.setNewUserId(_tmpNewUserId);
                        final Date _tmpCreatedAt;
                        final long _tmp_1;
                        _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
                        _tmpCreatedAt = __roomDBConverters.convertLongToDate(_tmp_1);
                        _item.setCreatedAt(_tmpCreatedAt);
                        final String _tmpUser;
                        if (_cursor.isNull(_cursorIndexOfUser)) {
                            _tmpUser = null;
                        } else {
                            _tmpUser = _cursor.getString(_cursorIndexOfUser);
                        }
                        _item.setUser(_tmpUser);
                        final String _tmpText;
                        if (_cursor.isNull(_cursorIndexOfText)) {
                            _tmpText = null;
                        } else {
                            _tmpText = _cursor.getString(_cursorIndexOfText);
                        }
                        _item.setText(_tmpText);
                        final int _tmpV;
                        _tmpV = _cursor.getInt(_cursorIndexOfV);
                        _item.setV(_tmpV);
                        // Given the filter, channel here equals the spotId argument for every
                        // item.
                        final String _tmpChannel;
                        if (_cursor.isNull(_cursorIndexOfChannel)) {
                            _tmpChannel = null;
                        } else {
                            _tmpChannel = _cursor.getString(_cursorIndexOfChannel);
                        }
                        _item.setChannel(_tmpChannel);
                        final String _tmpTypingText;
                        if (_cursor.isNull(_cursorIndexOfTypingText)) {
                            _tmpTypingText = null;
                        } else {
                            _tmpTypingText = _cursor.getString(_cursorIndexOfTypingText);
                        }
                        _item.setTypingText(_tmpTypingText);
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfNewUser)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfNewUser);
                        }
                        _item.setNewUser(__roomDBConverters.convertStringToSpotUser(_tmp_2));
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfAttachments)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfAttachments);
                        }
                        _item.setAttachments(__chatsTypeConverters.convertStringToAttachmentList(_tmp_3));
                        final String _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }
                        _item.setType(_tmpType);
                        final String _tmpContent;
                        if (_cursor.isNull(_cursorIndexOfContent)) {
                            _tmpContent = null;
                        } else {
                            _tmpContent = _cursor.getString(_cursorIndexOfContent);
                        }
                        _item.setContent(_tmpContent);
                        final List<String> _tmpTargetUsers;
                        final String _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfTargetUsers)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(_cursorIndexOfTargetUsers);
                        }
                        _tmpTargetUsers = __roomDBConverters.convertStringToList(_tmp_4);
                        _item.setTargetUsers(_tmpTargetUsers);
                        final String _tmpOwnContent;
                        if (_cursor.isNull(_cursorIndexOfOwnContent)) {
                            _tmpOwnContent = null;
                        } else {
                            _tmpOwnContent = _cursor.getString(_cursorIndexOfOwnContent);
                        }
                        _item.setOwnContent(_tmpOwnContent);
                        final String _tmpUnreadLabel;
                        if (_cursor.isNull(_cursorIndexOfUnreadLabel)) {
                            _tmpUnreadLabel = null;
                        } else {
                            _tmpUnreadLabel = _cursor.getString(_cursorIndexOfUnreadLabel);
                        }
                        _item.setUnreadLabel(_tmpUnreadLabel);
                        final boolean _tmpNotify;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfNotify);
                        _tmpNotify = _tmp_5 != 0;
                        _item.setNotify(_tmpNotify);
                        // For rows written through this class, where the flag is 0 or 1, every
                        // item's synched value equals the isSynched argument.
                        final boolean _tmpSynched;
                        final int _tmp_6;
                        _tmp_6 = _cursor.getInt(_cursorIndexOfSynched);
                        _tmpSynched = _tmp_6 != 0;
                        _item.setSynched(_tmpSynched);
                        // sendersID equals targetId for every returned row; a null targetId would
                        // have matched no row at all.
                        final String _tmpSendersId;
                        if (_cursor.isNull(_cursorIndexOfSendersId)) {
                            _tmpSendersId = null;
                        } else {
                            _tmpSendersId = _cursor.getString(_cursorIndexOfSendersId);
                        }
                        _item.setSendersId(_tmpSendersId);
                        final int _tmpPostType;
                        _tmpPostType = _cursor.getInt(_cursorIndexOfPostType);
                        _item.setPostType(_tmpPostType);
                        final int _tmpUploadPercent;
                        _tmpUploadPercent = _cursor.getInt(_cursorIndexOfUploadPercent);
                        _item.setUploadPercent(_tmpUploadPercent);
                        final boolean _tmpUploading;
                        final int _tmp_7;
                        _tmp_7 = _cursor.getInt(_cursorIndexOfUploading);
                        _tmpUploading = _tmp_7 != 0;
                        _item.setUploading(_tmpUploading);
                        final String _tmpTranscodeStatus;
                        if (_cursor.isNull(_cursorIndexOfTranscodeStatus)) {
                            _tmpTranscodeStatus = null;
                        } else {
                            _tmpTranscodeStatus = _cursor.getString(_cursorIndexOfTranscodeStatus);
                        }
                        _item.setTranscodeStatus(_tmpTranscodeStatus);
                        final String _tmpTranscodeId;
                        if (_cursor.isNull(_cursorIndexOfTranscodeId)) {
                            _tmpTranscodeId = null;
                        } else {
                            _tmpTranscodeId = _cursor.getString(_cursorIndexOfTranscodeId);
                        }
                        _item.setTranscodeId(_tmpTranscodeId);
                        final boolean _tmpRetryTranscode;
                        final int _tmp_8;
                        _tmp_8 = _cursor.getInt(_cursorIndexOfRetryTranscode);
                        _tmpRetryTranscode = _tmp_8 != 0;
                        _item.setRetryTranscode(_tmpRetryTranscode);
                        final boolean _tmpBlocked;
                        final int _tmp_9;
                        _tmp_9 = _cursor.getInt(_cursorIndexOfBlocked);
                        _tmpBlocked = _tmp_9 != 0;
                        _item.setBlocked(_tmpBlocked);
                        final String _tmp_10;
                        if (_cursor.isNull(_cursorIndexOfBlockedBy)) {
                            _tmp_10 = null;
                        } else {
                            _tmp_10 = _cursor.getString(_cursorIndexOfBlockedBy);
                        }
                        _item.setBlockedBy(__chatsTypeConverters.convertStringToBlockedByList(_tmp_10));
                        final boolean _tmpUploadedToBucket;
                        final int _tmp_11;
                        _tmp_11 = _cursor.getInt(_cursorIndexOfUploadedToBucket);
                        _tmpUploadedToBucket = _tmp_11 != 0;
                        _item.setUploadedToBucket(_tmpUploadedToBucket);
                        final boolean _tmpUploadPaused;
                        final int _tmp_12;
                        _tmp_12 = _cursor.getInt(_cursorIndexOfUploadPaused);
                        _tmpUploadPaused = _tmp_12 != 0;
                        _item.setUploadPaused(_tmpUploadPaused);
                        final boolean _tmpSelected;
                        final int _tmp_13;
                        _tmp_13 = _cursor.getInt(_cursorIndexOfSelected);
                        _tmpSelected = _tmp_13 != 0;
                        _item.setSelected(_tmpSelected);
                        final boolean _tmpDeleted;
                        final int _tmp_14;
                        _tmp_14 = _cursor.getInt(_cursorIndexOfDeleted);
                        _tmpDeleted = _tmp_14 != 0;
                        _item.setDeleted(_tmpDeleted);
                        final String _tmpReadStatus;
                        if (_cursor.isNull(_cursorIndexOfReadStatus)) {
                            _tmpReadStatus = null;
                        } else {
                            _tmpReadStatus = _cursor.getString(_cursorIndexOfReadStatus);
                        }
                        _item.setReadStatus(_tmpReadStatus);
                        final boolean _tmpTranslated;
                        final int _tmp_15;
                        _tmp_15 = _cursor.getInt(_cursorIndexOfTranslated);
                        _tmpTranslated = _tmp_15 != 0;
                        _item.setTranslated(_tmpTranslated);
                        final String _tmp_16;
                        if (_cursor.isNull(_cursorIndexOfGroup)) {
                            _tmp_16 = null;
                        } else {
                            _tmp_16 = _cursor.getString(_cursorIndexOfGroup);
                        }
                        _item.setGroup(__chatsTypeConverters.convertStringToGroups(_tmp_16));
                        final String _tmpTranslationStatus;
                        if (_cursor.isNull(_cursorIndexOfTranslationStatus)) {
                            _tmpTranslationStatus = null;
                        } else {
                            _tmpTranslationStatus = _cursor.getString(_cursorIndexOfTranslationStatus);
                        }
                        _item.setTranslationStatus(_tmpTranslationStatus);
                        final String _tmpLang;
                        if (_cursor.isNull(_cursorIndexOfLang)) {
                            _tmpLang = null;
                        } else {
                            _tmpLang = _cursor.getString(_cursorIndexOfLang);
                        }
                        _item.setLang(_tmpLang);
                        final String _tmpTranslatedText;
                        if (_cursor.isNull(_cursorIndexOfTranslatedText)) {
                            _tmpTranslatedText = null;
                        } else {
                            _tmpTranslatedText = _cursor.getString(_cursorIndexOfTranslatedText);
                        }
                        _item.setTranslatedText(_tmpTranslatedText);
                        final boolean _tmpExceededUploadLimit;
                        final int _tmp_17;
                        _tmp_17 = _cursor.getInt(_cursorIndexOfExceededUploadLimit);
                        _tmpExceededUploadLimit = _tmp_17 != 0;
                        _item.setExceededUploadLimit(_tmpExceededUploadLimit);
                        // Each item gets its own parent object, rebuilt from that row's text, even
                        // when several rows hold the same parent.
                        final Chats _tmpParent;
                        final String _tmp_18;
                        if (_cursor.isNull(_cursorIndexOfParent)) {
                            _tmp_18 = null;
                        } else {
                            _tmp_18 = _cursor.getString(_cursorIndexOfParent);
                        }
                        _tmpParent = __chatsTypeConverters.convertStringToChats(_tmp_18);
                        _item.setParent(_tmpParent);
                        final int _tmpStartIndex;
                        _tmpStartIndex = _cursor.getInt(_cursorIndexOfStartIndex);
                        _item.setStartIndex(_tmpStartIndex);
                        final int _tmpEndIndex;
                        _tmpEndIndex = _cursor.getInt(_cursorIndexOfEndIndex);
                        _item.setEndIndex(_tmpEndIndex);
                        final boolean _tmpHighlight;
                        final int _tmp_19;
                        _tmp_19 = _cursor.getInt(_cursorIndexOfHighlight);
                        _tmpHighlight = _tmp_19 != 0;
                        _item.setHighlight(_tmpHighlight);
                        final boolean _tmpFileExtensionNotSupported;
                        final int _tmp_20;
                        _tmp_20 = _cursor.getInt(_cursorIndexOfFileExtensionNotSupported);
                        _tmpFileExtensionNotSupported = _tmp_20 != 0;
                        _item.setFileExtensionNotSupported(_tmpFileExtensionNotSupported);
                        final boolean _tmpIsForReview;
                        final int _tmp_21;
                        _tmp_21 = _cursor.getInt(_cursorIndexOfIsForReview);
                        _tmpIsForReview = _tmp_21 != 0;
                        _item.setForReview(_tmpIsForReview);
                        final int _tmpChatVersion;
                        _tmpChatVersion = _cursor.getInt(_cursorIndexOfChatVersion);
                        _item.setChatVersion(_tmpChatVersion);
                        final String _tmp_22;
                        if (_cursor.isNull(_cursorIndexOfTaskData)) {
                            _tmp_22 = null;
                        } else {
                            _tmp_22 = _cursor.getString(_cursorIndexOfTaskData);
                        }
                        _item.setTaskData(__chatsTypeConverters.convertStringToTaskData(_tmp_22));
                        final String _tmp_23;
                        if (_cursor.isNull(_cursorIndexOfSponsoredData)) {
                            _tmp_23 = null;
                        } else {
                            _tmp_23 = _cursor.getString(_cursorIndexOfSponsoredData);
                        }
                        _item.setSponsoredData(__roomDBConverters.convertStringToSponsoredData(_tmp_23));
                        // Items are appended in cursor order, which this query leaves unspecified.
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Cleanup matches getChatById: close the cursor, then hand the pooled query
                    // back.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    // Lists all chats between one spot and one sender, oldest first by the stored modifiedAt long;
    // rows with equal values have no defined order. There is no flag filter, so synced, unsynced,
    // deleted and for-review rows all appear.
    @Override
    public Object getChatListFromDB(final String spotId, final String targetId,
            final Continuation<? super List<Chats>> continuation) {
        // ASC sorts by the converted long that bind and updateChatTextAndModifiedAt store, so a
        // text edit through that update moves the row toward the end.
        final String _sql = "SELECT * FROM Chats WHERE spotId = ? AND sendersID = ? ORDER BY modifiedAt ASC";
        // Two placeholders: spotId first, the sender id second.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (spotId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, spotId);
        }
        _argIndex = 2;
        if (targetId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, targetId);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Chats>>() {
            @Override
            public List<Chats> call() throws Exception {
                // The query runs only when the callable executes, after the caller has suspended.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatID");
                    final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedAt");
                    final int _cursorIndexOfNewUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "newUserId");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
                    final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
                    final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "chatText");
                    final int _cursorIndexOfV = CursorUtil.getColumnIndexOrThrow(_cursor, "v");
                    final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "spotId");
                    final int _cursorIndexOfTypingText = CursorUtil.getColumnIndexOrThrow(_cursor, "typingText");
                    final int _cursorIndexOfNewUser = CursorUtil.getColumnIndexOrThrow(_cursor, "newUser");
                    final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
                    final int _cursorIndexOfTargetUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "targetUsers");
                    final int _cursorIndexOfOwnContent = CursorUtil.getColumnIndexOrThrow(_cursor, "ownContent");
                    final int _cursorIndexOfUnreadLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "chatUnreadLabel");
                    final int _cursorIndexOfNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "chatIsNotify");
                    final int _cursorIndexOfSynched = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
                    final int _cursorIndexOfSendersId = CursorUtil.getColumnIndexOrThrow(_cursor, "sendersID");
                    final int _cursorIndexOfPostType = CursorUtil.getColumnIndexOrThrow(_cursor, "postType");
                    final int _cursorIndexOfUploadPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "chatUploadPercent");
                    final int _cursorIndexOfUploading = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploading");
                    final int _cursorIndexOfTranscodeStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "transcodeStatus");
                    final int _cursorIndexOfTranscodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "transcodeId");
                    final int _cursorIndexOfRetryTranscode = CursorUtil.getColumnIndexOrThrow(_cursor, "isRetryTranscode");
                    final int _cursorIndexOfBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "chatIsBlocked");
                    final int _cursorIndexOfBlockedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "chatIsBlockedBy");
                    final int _cursorIndexOfUploadedToBucket = CursorUtil.getColumnIndexOrThrow(_cursor, "chatIsUploadedToBucket");
                    final int _cursorIndexOfUploadPaused = CursorUtil.getColumnIndexOrThrow(_cursor, "chatIsUploadPaused");
                    final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "chatIsSelected");
                    final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "chatIsDeleted");
                    final int _cursorIndexOfReadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "chatReadStatus");
                    final int _cursorIndexOfTranslated = CursorUtil.getColumnIndexOrThrow(_cursor, "isTranslated");
                    final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
                    final int _cursorIndexOfTranslationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "translationStatus");
                    final int _cursorIndexOfLang = CursorUtil.getColumnIndexOrThrow(_cursor, "lang");
                    final int _cursorIndexOfTranslatedText = CursorUtil.getColumnIndexOrThrow(_cursor, "translatedText");
                    final int _cursorIndexOfExceededUploadLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "chatIsExceededUploadLimit");
                    final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
                    final int _cursorIndexOfStartIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "startIndex");
                    final int _cursorIndexOfEndIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "endIndex");
                    final int _cursorIndexOfHighlight = CursorUtil.getColumnIndexOrThrow(_cursor, "isHighlight");
                    final int _cursorIndexOfFileExtensionNotSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "chatIsFileExtensionNotSupported");
                    final int _cursorIndexOfIsForReview = CursorUtil.getColumnIndexOrThrow(_cursor, "chatIsForReview");
                    final int _cursorIndexOfChatVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "chatVersion");
                    final int _cursorIndexOfTaskData = CursorUtil.getColumnIndexOrThrow(_cursor, "taskData");
                    final int _cursorIndexOfSponsoredData = CursorUtil.getColumnIndexOrThrow(_cursor, "sponsoredData");
                    // Presized to the row count; an unknown pair gives an empty list.
                    final List<Chats> _result = new ArrayList<Chats>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Chats _item;
                        _item = new Chats();
                        final String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        _item.setId(_tmpId);
                        // This modifiedAt long is the sort key, so each later item's value is
                        // equal to or greater than this one's.
                        final Date _tmpModifiedAt;
                        final long _tmp;
                        _tmp = _cursor.getLong(_cursorIndexOfModifiedAt);
                        _tmpModifiedAt = __roomDBConverters.convertLongToDate(_tmp);
                        _item.setModifiedAt(_tmpModifiedAt);
                        final String _tmpNewUserId;
                        if (_cursor.isNull(_cursorIndexOfNewUserId)) {
                            _tmpNewUserId = null;
                        } else {
                            _tmpNewUserId = _cursor.getString(_cursorIndexOfNewUserId);
                        }
                        _item.setNewUserId(_tmpNewUserId);
                        final Date _tmpCreatedAt;
                        final long _tmp_1;
                        _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
                        _tmpCreatedAt = __roomDBConverters.convertLongToDate(_tmp_1);
                        _item.setCreatedAt(_tmpCreatedAt);
                        final String _tmpUser;
                        if (_cursor.isNull(_cursorIndexOfUser)) {
                            _tmpUser = null;
                        } else {
                            _tmpUser = _cursor.getString(_cursorIndexOfUser);
                        }
                        _item.setUser(_tmpUser);
                        final String _tmpText;
                        if (_cursor.isNull(_cursorIndexOfText)) {
                            _tmpText = null;
                        } else {
                            _tmpText = _cursor.getString(_cursorIndexOfText);
                        }
                        _item.setText(_tmpText);
                        final int _tmpV;
                        _tmpV = _cursor.getInt(_cursorIndexOfV);
                        _item.setV(_tmpV);
                        // channel equals the spotId argument for every returned row.
                        final String _tmpChannel;
                        if (_cursor.isNull(_cursorIndexOfChannel)) {
                            _tmpChannel = null;
                        } else {
                            _tmpChannel = _cursor.getString(_cursorIndexOfChannel);
                        }
                        _item.setChannel(_tmpChannel);
                        final String _tmpTypingText;
                        if (_cursor.isNull(_cursorIndexOfTypingText)) {
                            _tmpTypingText = null;
                        } else {
                            _tmpTypingText = _cursor.getString(_cursorIndexOfTypingText);
                        }
                        _item.setTypingText(_tmpTypingText);
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfNewUser)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfNewUser);
                        }
                        _item.setNewUser(__roomDBConverters.convertStringToSpotUser(_tmp_2));
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfAttachments)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfAttachments);
                        }
                        _item.setAttachments(__chatsTypeConverters.convertStringToAttachmentList(_tmp_3));
                        final String _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }
                        _item.setType(_tmpType);
                        final String _tmpContent;
                        if (_cursor.isNull(_cursorIndexOfContent)) {
                            _tmpContent = null;
                        } else {
                            _tmpContent = _cursor.getString(_cursorIndexOfContent);
                        }
                        _item.setContent(_tmpContent);
                        final List<String> _tmpTargetUsers;
                        final String _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfTargetUsers)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(_cursorIndexOfTargetUsers);
                        }
                        _tmpTargetUsers = __roomDBConverters.convertStringToList(_tmp_4);
                        _item.setTargetUsers(_tmpTargetUsers);
                        final String _tmpOwnContent;
                        if (_cursor.isNull(_cursorIndexOfOwnContent)) {
                            _tmpOwnContent = null;
                        } else {
                            _tmpOwnContent = _cursor.getString(_cursorIndexOfOwnContent);
                        }
                        _item.setOwnContent(_tmpOwnContent);
                        final String _tmpUnreadLabel;
                        if (_cursor.isNull(_cursorIndexOfUnreadLabel)) {
                            _tmpUnreadLabel = null;
                        } else {
                            _tmpUnreadLabel = _cursor.getString(_cursorIndexOfUnreadLabel);
                        }
                        _item.setUnreadLabel(_tmpUnreadLabel);
                        final boolean _tmpNotify;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfNotify);
                        _tmpNotify = _tmp_5 != 0;
                        _item.setNotify(_tmpNotify);
                        final boolean _tmpSynched;
                        final int _tmp_6;
                        _tmp_6 = _cursor.getInt(_cursorIndexOfSynched);
                        _tmpSynched = _tmp_6 != 0;
                        _item.setSynched(_tmpSynched);
                        // sendersID equals the targetId argument for every returned row.
                        final String _tmpSendersId;
                        if (_cursor.isNull(_cursorIndexOfSendersId)) {
                            _tmpSendersId = null;
                        } else {
                            _tmpSendersId = _cursor.getString(_cursorIndexOfSendersId);
                        }
                        _item.setSendersId(_tmpSendersId);
                        final int _tmpPostType;
                        _tmpPostType = _cursor.getInt(_cursorIndexOfPostType);
                        _item.setPostType(_tmpPostType);
                        final int _tmpUploadPercent;
                        _tmpUploadPercent = _cursor.getInt(_cursorIndexOfUploadPercent);
                        _item.setUploadPercent(_tmpUploadPercent);
                        final boolean _tmpUploading;
                        final int _tmp_7;
                        _tmp_7 = _cursor.getInt(_cursorIndexOfUploading);
                        _tmpUploading = _tmp_7 != 0;
                        _item.setUploading(_tmpUploading);
                        final String _tmpTranscodeStatus;
                        if (_cursor.isNull(_cursorIndexOfTranscodeStatus)) {
                            _tmpTranscodeStatus = null;
                        } else {
                            _tmpTranscodeStatus = _cursor.getString(_cursorIndexOfTranscodeStatus);
                        }
                        _item.setTranscodeStatus(_tmpTranscodeStatus);
                        final String _tmpTranscodeId;
                        if (_cursor.isNull(_cursorIndexOfTranscodeId)) {
                            _tmpTranscodeId = null;
                        } else {
                            _tmpTranscodeId = _cursor.getString(_cursorIndexOfTranscodeId);
                        }
                        _item.setTranscodeId(_tmpTranscodeId);
                        final boolean _tmpRetryTranscode;
                        final int _tmp_8;
                        _tmp_8 = _cursor.getInt(_cursorIndexOfRetryTranscode);
                        _tmpRetryTranscode = _tmp_8 != 0;
                        _item.setRetryTranscode(_tmpRetryTranscode);
                        final boolean _tmpBlocked;
                        final int _tmp_9;
                        _tmp_9 = _cursor.getInt(_cursorIndexOfBlocked);
                        _tmpBlocked = _tmp_9 != 0;
                        _item.setBlocked(_tmpBlocked);
                        final String _tmp_10;
                        if (_cursor.isNull(_cursorIndexOfBlockedBy)) {
                            _tmp_10 = null;
                        } else {
                            _tmp_10 = _cursor.getString(_cursorIndexOfBlockedBy);
                        }
                        _item.setBlockedBy(__chatsTypeConverters.convertStringToBlockedByList(_tmp_10));
                        final boolean _tmpUploadedToBucket;
                        final int _tmp_11;
                        _tmp_11 = _cursor.getInt(_cursorIndexOfUploadedToBucket);
                        _tmpUploadedToBucket = _tmp_11 != 0;
                        _item.setUploadedToBucket(_tmpUploadedToBucket);
                        final boolean _tmpUploadPaused;
                        final int _tmp_12;
                        _tmp_12 = _cursor.getInt(_cursorIndexOfUploadPaused);
                        _tmpUploadPaused = _tmp_12 != 0;
                        _item.setUploadPaused(_tmpUploadPaused);
                        final boolean _tmpSelected;
                        final int _tmp_13;
                        _tmp_13 = _cursor.getInt(_cursorIndexOfSelected);
                        _tmpSelected = _tmp_13 != 0;
                        _item.setSelected(_tmpSelected);
                        // Rows flagged as deleted are still returned here with deleted set to
                        // true; any hiding happens outside this method.
                        final boolean _tmpDeleted;
                        final int _tmp_14;
                        _tmp_14 = _cursor.getInt(_cursorIndexOfDeleted);
                        _tmpDeleted = _tmp_14 != 0;
                        _item.setDeleted(_tmpDeleted);
                        final String _tmpReadStatus;
                        if (_cursor.isNull(_cursorIndexOfReadStatus)) {
                            _tmpReadStatus = null;
                        } else {
                            _tmpReadStatus = _cursor.getString(_cursorIndexOfReadStatus);
                        }
                        _item.setReadStatus(_tmpReadStatus);
                        final boolean _tmpTranslated;
                        final int _tmp_15;
                        _tmp_15 = _cursor.getInt(_cursorIndexOfTranslated);
                        _tmpTranslated = _tmp_15 != 0;
                        _item.setTranslated(_tmpTranslated);
                        final String _tmp_16;
                        if (_cursor.isNull(_cursorIndexOfGroup)) {
                            _tmp_16 = null;
                        } else {
                            _tmp_16 = _cursor.getString(_cursorIndexOfGroup);
                        }
                        _item.setGroup(__chatsTypeConverters.convertStringToGroups(_tmp_16));
                        final String _tmpTranslationStatus;
                        if (_cursor.isNull(_cursorIndexOfTranslationStatus)) {
                            _tmpTranslationStatus = null;
                        } else {
                            _tmpTranslationStatus = _cursor.getString(_cursorIndexOfTranslationStatus);
                        }
                        _item.setTranslationStatus(_tmpTranslationStatus);
                        final String _tmpLang;
                        if (_cursor.isNull(_cursorIndexOfLang)) {
                            _tmpLang = null;
                        } else {
                            _tmpLang = _cursor.getString(_cursorIndexOfLang);
                        }
                        _item.setLang(_tmpLang);
                        final String _tmpTranslatedText;
                        if (_cursor.isNull(_cursorIndexOfTranslatedText)) {
                            _tmpTranslatedText = null;
                        } else {
                            _tmpTranslatedText = _cursor.getString(_cursorIndexOfTranslatedText);
                        }
                        _item.setTranslatedText(_tmpTranslatedText);
                        final boolean _tmpExceededUploadLimit;
                        final int _tmp_17;
                        _tmp_17 = _cursor.getInt(_cursorIndexOfExceededUploadLimit);
                        _tmpExceededUploadLimit = _tmp_17 != 0;
                        _item.setExceededUploadLimit(_tmpExceededUploadLimit);
                        // As in the other reads, the parent comes from this row's stored copy.
                        final Chats _tmpParent;
                        final String _tmp_18;
                        if (_cursor.isNull(_cursorIndexOfParent)) {
                            _tmp_18 = null;
                        } else {
                            _tmp_18 = _cursor.getString(_cursorIndexOfParent);
                        }
                        _tmpParent = __chatsTypeConverters.convertStringToChats(_tmp_18);
                        _item.setParent(_tmpParent);
                        final int _tmpStartIndex;
                        _tmpStartIndex = _cursor.getInt(_cursorIndexOfStartIndex);
                        _item.setStartIndex(_tmpStartIndex);
                        final int _tmpEndIndex;
                        _tmpEndIndex = _cursor.getInt(_cursorIndexOfEndIndex);
                        _item.setEndIndex(_tmpEndIndex);
                        final boolean _tmpHighlight;
                        final int _tmp_19;
                        _tmp_19 = _cursor.getInt(_cursorIndexOfHighlight);
                        _tmpHighlight = _tmp_19 != 0;
                        _item.setHighlight(_tmpHighlight);
                        final boolean _tmpFileExtensionNotSupported;
                        final int _tmp_20;
                        _tmp_20 = _cursor.getInt(_cursorIndexOfFileExtensionNotSupported);
                        _tmpFileExtensionNotSupported = _tmp_20 != 0;
                        _item.setFileExtensionNotSupported(_tmpFileExtensionNotSupported);
                        final boolean _tmpIsForReview;
                        final int _tmp_21;
                        _tmp_21 = _cursor.getInt(_cursorIndexOfIsForReview);
                        _tmpIsForReview = _tmp_21 != 0;
                        _item.setForReview(_tmpIsForReview);
                        final int _tmpChatVersion;
                        _tmpChatVersion = _cursor.getInt(_cursorIndexOfChatVersion);
                        _item.setChatVersion(_tmpChatVersion);
                        final String _tmp_22;
                        if (_cursor.isNull(_cursorIndexOfTaskData)) {
                            _tmp_22 = null;
                        } else {
                            _tmp_22 = _cursor.getString(_cursorIndexOfTaskData);
                        }
                        _item.setTaskData(__chatsTypeConverters.convertStringToTaskData(_tmp_22));
                        final String _tmp_23;
                        if (_cursor.isNull(_cursorIndexOfSponsoredData)) {
                            _tmp_23 = null;
                        } else {
                            _tmp_23 = _cursor.getString(_cursorIndexOfSponsoredData);
                        }
                        _item.setSponsoredData(__roomDBConverters.convertStringToSponsoredData(_tmp_23));
                        // Appended in ascending modifiedAt order, so the last item is the most
                        // recently modified.
                        _result.add(_item);
                    }
                    // Returns a new list on every call, never null.
                    return _result;
                } finally {
                    // Cursor and pooled query are both released even if a converter throws while
                    // mapping.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    // Lists one spot's chats that have no sender id, NULL or empty, newest first. This is the same
    // row set that deleteLastChatMessagesfromdb removes, so calling that delete first leaves this
    // list empty for the spot.
    @Override
    public Object getChatListMessagesFromDB(final String spotId,
            final Continuation<? super List<Chats>> continuation) {
        // Placeholder count 1: only spotId is bound, and the sender condition is fixed in the SQL
        // text; DESC puts the largest modifiedAt first.
        final String _sql = "SELECT * FROM Chats WHERE spotId = ? AND (NULLIF(sendersID, '') IS NULL) ORDER BY modifiedAt DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null spotId binds NULL, which matches no row and yields an empty list.
        if (spotId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, spotId);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Chats>>() {
            @Override
            public List<Chats> call() throws Exception {
                // Read through the same direct cursor as the other list methods.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatID");
                    final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedAt");
                    final int _cursorIndexOfNewUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "newUserId");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
                    final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
                    final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "chatText");
                    final int _cursorIndexOfV = CursorUtil.getColumnIndexOrThrow(_cursor, "v");
                    final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "spotId");
                    final int _cursorIndexOfTypingText = CursorUtil.getColumnIndexOrThrow(_cursor, "typingText");
                    final int _cursorIndexOfNewUser = CursorUtil.getColumnIndexOrThrow(_cursor, "newUser");
                    final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
                    final int _cursorIndexOfTargetUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "targetUsers");
                    final int _cursorIndexOfOwnContent = CursorUtil.getColumnIndexOrThrow(_cursor, "ownContent");
                    final int _cursorIndexOfUnreadLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "chatUnreadLabel");
                    final int _cursorIndexOfNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "chatIsNotify");
                    final int _cursorIndexOfSynched = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
                    final int _cursorIndexOfSendersId = CursorUtil.getColumnIndexOrThrow(_cursor, "sendersID");
                    final int _cursorIndexOfPostType = CursorUtil.getColumnIndexOrThrow(_cursor, "postType");
                    final int _cursorIndexOfUploadPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "chatUploadPercent");
                    final int _cursorIndexOfUploading = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploading");
                    final int _cursorIndexOfTranscodeStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "transcodeStatus");
                    final int _cursorIndexOfTranscodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "transcodeId");
                    final int _cursorIndexOfRetryTranscode = CursorUtil.getColumnIndexOrThrow(_cursor, "isRetryTranscode");
                    final int _cursorIndexOfBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "chatIsBlocked");
                    final int _cursorIndexOfBlockedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "chatIsBlockedBy");
                    final int _cursorIndexOfUploadedToBucket = CursorUtil.getColumnIndexOrThrow(_cursor, "chatIsUploadedToBucket");
                    final int _cursorIndexOfUploadPaused = CursorUtil.getColumnIndexOrThrow(_cursor, "chatIsUploadPaused");
                    final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "chatIsSelected");
                    final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "chatIsDeleted");
                    final int _cursorIndexOfReadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "chatReadStatus");
                    final int _cursorIndexOfTranslated = CursorUtil.getColumnIndexOrThrow(_cursor, "isTranslated");
                    final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
                    final int _cursorIndexOfTranslationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "translationStatus");
                    final int _cursorIndexOfLang = CursorUtil.getColumnIndexOrThrow(_cursor, "lang");
                    final int _cursorIndexOfTranslatedText = CursorUtil.getColumnIndexOrThrow(_cursor, "translatedText");
                    final int _cursorIndexOfExceededUploadLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "chatIsExceededUploadLimit");
                    final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
                    final int _cursorIndexOfStartIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "startIndex");
                    final int _cursorIndexOfEndIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "endIndex");
                    final int _cursorIndexOfHighlight = CursorUtil.getColumnIndexOrThrow(_cursor, "isHighlight");
                    final int _cursorIndexOfFileExtensionNotSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "chatIsFileExtensionNotSupported");
                    final int _cursorIndexOfIsForReview = CursorUtil.getColumnIndexOrThrow(_cursor, "chatIsForReview");
                    final int _cursorIndexOfChatVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "chatVersion");
                    final int _cursorIndexOfTaskData = CursorUtil.getColumnIndexOrThrow(_cursor, "taskData");
                    final int _cursorIndexOfSponsoredData = CursorUtil.getColumnIndexOrThrow(_cursor, "sponsoredData");
                    // Sized to the row count; a spot with no sender-less rows gives an empty list.
                    final List<Chats> _result = new ArrayList<Chats>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Chats _item;
                        _item = new Chats();
                        final String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        _item.setId(_tmpId);
                        // Rows arrive with the largest modifiedAt first; equal values keep no
                        // defined order.
                        final Date _tmpModifiedAt;
                        final long _tmp;
                        _tmp = _cursor.getLong(_cursorIndexOfModifiedAt);
                        _tmpModifiedAt = __roomDBConverters.convertLongToDate(_tmp);
                        _item.setModifiedAt(_tmpModifiedAt);
                        final String _tmpNewUserId;
                        if (_cursor.isNull(_cursorIndexOfNewUserId)) {
                            _tmpNewUserId = null;
                        } else {
                            _tmpNewUserId = _cursor.getString(_cursorIndexOfNewUserId);
                        }
                        _item.setNewUserId(_tmpNewUserId);
                        final Date _tmpCreatedAt;
                        final long _tmp_1;
                        _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
                        _tmpCreatedAt = __roomDBConverters.convertLongToDate(_tmp_1);
                        _item.setCreatedAt(_tmpCreatedAt);
                        final String _tmpUser;
                        if (_cursor.isNull(_cursorIndexOfUser)) {
                            _tmpUser = null;
                        } else {
                            _tmpUser = _cursor.getString(_cursorIndexOfUser);
                        }
                        _item.setUser(_tmpUser);
                        final String _tmpText;
                        if (_cursor.isNull(_cursorIndexOfText)) {
                            _tmpText = null;
                        } else {
                            _tmpText = _cursor.getString(_cursorIndexOfText);
                        }
                        _item.setText(_tmpText);
                        final int _tmpV;
                        _tmpV = _cursor.getInt(_cursorIndexOfV);
                        _item.setV(_tmpV);
                        final String _tmpChannel;
                        if (_cursor.isNull(_cursorIndexOfChannel)) {
                            _tmpChannel = null;
                        } else {
                            _tmpChannel = _cursor.getString(_cursorIndexOfChannel);
                        }
                        _item.setChannel(_tmpChannel);
                        final String _tmpTypingText;
                        if (_cursor.isNull(_cursorIndexOfTypingText)) {
                            _tmpTypingText = null;
                        } else {
                            _tmpTypingText = _cursor.getString(_cursorIndexOfTypingText);
                        }
                        _item.setTypingText(_tmpTypingText);
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfNewUser)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfNewUser);
                        }
                        _item.setNewUser(__roomDBConverters.convertStringToSpotUser(_tmp_2));
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfAttachments)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfAttachments);
                        }
                        _item.setAttachments(__chatsTypeConverters.convertStringToAttachmentList(_tmp_3));
                        final String _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }
                        _item.setType(_tmpType);
                        final String _tmpContent;
                        if (_cursor.isNull(_cursorIndexOfContent)) {
                            _tmpContent = null;
                        } else {
                            _tmpContent = _cursor.getString(_cursorIndexOfContent);
                        }
                        _item.setContent(_tmpContent);
                        final List<String> _tmpTargetUsers;
                        final String _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfTargetUsers)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(_cursorIndexOfTargetUsers);
                        }
                        _tmpTargetUsers = __roomDBConverters.convertStringToList(_tmp_4);
                        _item.setTargetUsers(_tmpTargetUsers);
                        final String _tmpOwnContent;
                        if (_cursor.isNull(_cursorIndexOfOwnContent)) {
                            _tmpOwnContent = null;
                        } else {
                            _tmpOwnContent = _cursor.getString(_cursorIndexOfOwnContent);
                        }
                        _item.setOwnContent(_tmpOwnContent);
                        final String _tmpUnreadLabel;
                        if (_cursor.isNull(_cursorIndexOfUnreadLabel)) {
                            _tmpUnreadLabel = null;
                        } else {
                            _tmpUnreadLabel = _cursor.getString(_cursorIndexOfUnreadLabel);
                        }
                        _item.setUnreadLabel(_tmpUnreadLabel);
                        final boolean _tmpNotify;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfNotify);
                        _tmpNotify = _tmp_5 != 0;
                        _item.setNotify(_tmpNotify);
                        final boolean _tmpSynched;
                        final int _tmp_6;
                        _tmp_6 = _cursor.getInt(_cursorIndexOfSynched);
                        _tmpSynched = _tmp_6 != 0;
                        _item.setSynched(_tmpSynched);
                        // Given the filter, sendersID here is either null, for a NULL column, or
                        // an empty string; the two cases stay distinct in the built item.
                        final String _tmpSendersId;
                        if (_cursor.isNull(_cursorIndexOfSendersId)) {
                            _tmpSendersId = null;
                        } else {
                            _tmpSendersId = _cursor.getString(_cursorIndexOfSendersId);
                        }
                        _item.setSendersId(_tmpSendersId);
                        final int _tmpPostType;
                        _tmpPostType = _cursor.getInt(_cursorIndexOfPostType);
                        _item.setPostType(_tmpPostType);
                        final int _tmpUploadPercent;
                        _tmpUploadPercent = _cursor.getInt(_cursorIndexOfUploadPercent);
                        _item.setUploadPercent(_tmpUploadPercent);
                        final boolean _tmpUploading;
                        final int _tmp_7;
                        _tmp_7 = _cursor.getInt(_cursorIndexOfUploading);
                        _tmpUploading = _tmp_7 != 0;
                        _item.setUploading(_tmpUploading);
                        final String _tmpTranscodeStatus;
                        if (_cursor.isNull(_cursorIndexOfTranscodeStatus)) {
                            _tmpTranscodeStatus = null;
                        } else {
                            _tmpTranscodeStatus = _cursor.getString(_cursorIndexOfTranscodeStatus);
                        }
                        _item.setTranscodeStatus(_tmpTranscodeStatus);
                        final String _tmpTranscodeId;
                        if (_cursor.isNull(_cursorIndexOfTranscodeId)) {
                            _tmpTranscodeId = null;
                        } else {
                            _tmpTranscodeId = _cursor.getString(_cursorIndexOfTranscodeId);
                        }
                        _item.setTranscodeId(_tmpTranscodeId);
                        final boolean _tmpRetryTranscode;
                        final int _tmp_8;
                        _tmp_8 = _cursor.getInt(_cursorIndexOfRetryTranscode);
                        _tmpRetryTranscode = _tmp_8 != 0;
                        _item.setRetryTranscode(_tmpRetryTranscode);
                        final boolean _tmpBlocked;
                        final int _tmp_9;
                        _tmp_9 = _cursor.getInt(_cursorIndexOfBlocked);
                        _tmpBlocked = _tmp_9 != 0;
                        _item.setBlocked(_tmpBlocked);
                        final String _tmp_10;
                        if (_cursor.isNull(_cursorIndexOfBlockedBy)) {
                            _tmp_10 = null;
                        } else {
                            _tmp_10 = _cursor.getString(_cursorIndexOfBlockedBy);
                        }
                        _item.setBlockedBy(__chatsTypeConverters.convertStringToBlockedByList(_tmp_10));
                        final boolean _tmpUploadedToBucket;
                        final int _tmp_11;
                        _tmp_11 = _cursor.getInt(_cursorIndexOfUploadedToBucket);
                        _tmpUploadedToBucket = _tmp_11 != 0;
                        _item.setUploadedToBucket(_tmpUploadedToBucket);
                        final boolean _tmpUploadPaused;
                        final int _tmp_12;
                        _tmp_12 = _cursor.getInt(_cursorIndexOfUploadPaused);
                        _tmpUploadPaused = _tmp_12 != 0;
                        _item.setUploadPaused(_tmpUploadPaused);
                        final boolean _tmpSelected;
                        final int _tmp_13;
                        _tmp_13 = _cursor.getInt(_cursorIndexOfSelected);
                        _tmpSelected = _tmp_13 != 0;
                        _item.setSelected(_tmpSelected);
                        // Deleted-flagged rows are not excluded by this query and come back with
                        // deleted set to true.
                        final boolean _tmpDeleted;
                        final int _tmp_14;
                        _tmp_14 = _cursor.getInt(_cursorIndexOfDeleted);
                        _tmpDeleted = _tmp_14 != 0;
                        _item.setDeleted(_tmpDeleted);
                        final String _tmpReadStatus;
                        if (_cursor.isNull(_cursorIndexOfReadStatus)) {
                            _tmpReadStatus = null;
                        } else {
                            _tmpReadStatus = _cursor.getString(_cursorIndexOfReadStatus);
                        }
                        _item.setReadStatus(_tmpReadStatus);
                        final boolean _tmpTranslated;
                        final int _tmp_15;
                        _tmp_15 = _cursor.getInt(_cursorIndexOfTranslated);
                        _tmpTranslated = _tmp_15 != 0;
                        _item.setTranslated(_tmpTranslated);
                        final String _tmp_16;
                        if (_cursor.isNull(_cursorIndexOfGroup)) {
                            _tmp_16 = null;
                        } else {
                            _tmp_16 = _cursor.getString(_cursorIndexOfGroup);
                        }
                        _item.setGroup(__chatsTypeConverters.convertStringToGroups(_tmp_16));
                        final String _tmpTranslationStatus;
                        if (_cursor.isNull(_cursorIndexOfTranslationStatus)) {
                            _tmpTranslationStatus = null;
                        } else {
                            _tmpTranslationStatus = _cursor.getString(_cursorIndexOfTranslationStatus);
                        }
                        _item.setTranslationStatus(_tmpTranslationStatus);
                        final String _tmpLang;
                        if (_cursor.isNull(_cursorIndexOfLang)) {
                            _tmpLang = null;
                        } else {
                            _tmpLang = _cursor.getString(_cursorIndexOfLang);
                        }
                        _item.setLang(_tmpLang);
                        final String _tmpTranslatedText;
                        if (_cursor.isNull(_cursorIndexOfTranslatedText)) {
                            _tmpTranslatedText = null;
                        } else {
                            _tmpTranslatedText = _cursor.getString(_cursorIndexOfTranslatedText);
                        }
                        _item.setTranslatedText(_tmpTranslatedText);
                        final boolean _tmpExceededUploadLimit;
                        final int _tmp_17;
                        _tmp_17 = _cursor.getInt(_cursorIndexOfExceededUploadLimit);
                        _tmpExceededUploadLimit = _tmp_17 != 0;
                        _item.setExceededUploadLimit(_tmpExceededUploadLimit);
                        final Chats _tmpParent;
                        final String _tmp_18;
                        if (_cursor.isNull(_cursorIndexOfParent)) {
                            _tmp_18 = null;
                        } else {
                            _tmp_18 = _cursor.getString(_cursorIndexOfParent);
                        }
                        _tmpParent = __chatsTypeConverters.convertStringToChats(_tmp_18);
                        _item.setParent(_tmpParent);
                        final int _tmpStartIndex;
                        _tmpStartIndex = _cursor.getInt(_cursorIndexOfStartIndex);
                        _item.setStartIndex(_tmpStartIndex);
                        final int _tmpEndIndex;
                        _tmpEndIndex = _cursor.getInt(_cursorIndexOfEndIndex);
                        _item.setEndIndex(_tmpEndIndex);
                        final boolean _tmpHighlight;
                        final int _tmp_19;
                        _tmp_19 = _cursor.getInt(_cursorIndexOfHighlight);
                        _tmpHighlight = _tmp_19 != 0;
                        _item.setHighlight(_tmpHighlight);
                        final boolean _tmpFileExtensionNotSupported;
                        final int _tmp_20;
                        _tmp_20 = _cursor.getInt(_cursorIndexOfFileExtensionNotSupported);
                        _tmpFileExtensionNotSupported = _tmp_20 != 0;
                        _item.setFileExtensionNotSupported(_tmpFileExtensionNotSupported);
                        final boolean _tmpIsForReview;
                        final int _tmp_21;
                        _tmp_21 = _cursor.getInt(_cursorIndexOfIsForReview);
                        _tmpIsForReview = _tmp_21 != 0;
                        _item.setForReview(_tmpIsForReview);
                        final int _tmpChatVersion;
                        _tmpChatVersion = _cursor.getInt(_cursorIndexOfChatVersion);
                        _item.setChatVersion(_tmpChatVersion);
                        final String _tmp_22;
                        if (_cursor.isNull(_cursorIndexOfTaskData)) {
                            _tmp_22 = null;
                        } else {
                            _tmp_22 = _cursor.getString(_cursorIndexOfTaskData);
                        }
                        _item.setTaskData(__chatsTypeConverters.convertStringToTaskData(_tmp_22));
                        final String _tmp_23;
                        if (_cursor.isNull(_cursorIndexOfSponsoredData)) {
                            _tmp_23 = null;
                        } else {
                            _tmp_23 = _cursor.getString(_cursorIndexOfSponsoredData);
                        }
                        _item.setSponsoredData(__roomDBConverters.convertStringToSponsoredData(_tmp_23));
                        // Appended in descending modifiedAt order, so the first item is the most
                        // recently modified.
                        _result.add(_item);
                    }
                    // Returns a new, possibly empty list, never null.
                    return _result;
                } finally {
                    // Same cleanup order as the other reads: close the cursor, then release the
                    // pooled query.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    // Reports no converters that the database must supply from outside, since both converter
    // fields are created inside this class.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
