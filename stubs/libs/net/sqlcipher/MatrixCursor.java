// Stand-in for SQLCipher's MatrixCursor: Android's in-memory MatrixCursor under SQLCipher's Cursor type.
package net.sqlcipher;

public class MatrixCursor extends android.database.MatrixCursor implements Cursor {

    public MatrixCursor(String[] columnNames) {
        super(columnNames);
    }
}
