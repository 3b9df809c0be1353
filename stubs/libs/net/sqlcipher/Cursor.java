// Stand-in for SQLCipher's Cursor: the same interface as Android's own Cursor, which its results come from.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
