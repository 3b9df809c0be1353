// Stand-in for SQLCipher's SQLiteDatabase: each call hands on to Android's own android.database.sqlite.SQLiteDatabase
// (Robolectric runs it). SQLCipher's native library can't load off-device, and plain SQLite has no encryption.
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import net.sqlcipher.Cursor;

import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;

public class SQLiteDatabase {

    public static final int CONFLICT_REPLACE = android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE;
    public static final int CONFLICT_IGNORE = android.database.sqlite.SQLiteDatabase.CONFLICT_IGNORE;

    /** Same contract as Android's factory, which receives it as is. */
    public interface CursorFactory extends android.database.sqlite.SQLiteDatabase.CursorFactory {
    }

    private final android.database.sqlite.SQLiteDatabase db;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    android.database.sqlite.SQLiteDatabase unwrap() {
        return db;
    }

    /** Android's SQLite is part of the platform: there is no native library to load. */
    public static void loadLibs(Context context) {
    }

    /** The passphrase as UTF-8 bytes. */
    public static byte[] getBytes(char[] data) {
        java.nio.ByteBuffer bytes = StandardCharsets.UTF_8.encode(CharBuffer.wrap(data));
        byte[] result = new byte[bytes.remaining()];
        bytes.get(result);
        return result;
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    /** Runs a statement that may return rows (such as a PRAGMA), which execSQL refuses. */
    public void rawExecSQL(String sql) {
        android.database.Cursor cursor = db.rawQuery(sql, null);
        try {
            cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return new ResultCursor(db.rawQuery(sql, selectionArgs));
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        return new ResultCursor(db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy));
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {
        return new ResultCursor(db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit));
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues values, int conflictAlgorithm) {
        return db.insertWithOnConflict(table, nullColumnHack, values, conflictAlgorithm);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return db.update(table, values, whereClause, whereArgs);
    }

    /** The arguments are bound with their own types (callers pass strings or numbers). */
    public int delete(String table, String whereClause, Object[] whereArgs) {
        SQLiteStatement statement = db.compileStatement("DELETE FROM " + table
                + (TextUtils.isEmpty(whereClause) ? "" : " WHERE " + whereClause));
        try {
            for (int i = 0; whereArgs != null && i < whereArgs.length; i++) {
                DatabaseUtils.bindObjectToProgram(statement, i + 1, whereArgs[i]);
            }
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public boolean inTransaction() {
        return db.inTransaction();
    }

    public boolean isOpen() {
        return db.isOpen();
    }

    public String getPath() {
        return db.getPath();
    }

    public void close() {
        db.close();
    }

    /** Android's cursor under SQLCipher's Cursor type. */
    private static final class ResultCursor extends android.database.CursorWrapper implements Cursor {
        ResultCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
