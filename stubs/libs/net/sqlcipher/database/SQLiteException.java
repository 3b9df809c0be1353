// Stand-in for SQLCipher's SQLiteException: what SQLiteOpenHelper throws when Android's SQLite can't open a database.
package net.sqlcipher.database;

public class SQLiteException extends android.database.sqlite.SQLiteException {

    public SQLiteException(String error, Throwable cause) {
        super(error, cause);
    }
}
