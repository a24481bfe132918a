/*
 * Opens a Connection for the given path string.
 */
package app.sqlite;

public interface Driver {
    Connection open(String path);
}
