// Stand-in for SQLCipher's SQLiteDatabaseHook: SQLiteOpenHelper calls preKey and postKey on each connection it opens.
package net.sqlcipher.database;

public interface SQLiteDatabaseHook {

    void preKey(SQLiteDatabase database);

    void postKey(SQLiteDatabase database);
}
