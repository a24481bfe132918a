/*
 * Prepared statement: bind values, step through rows, read the columns, then reset it for reuse.
 */
package app.sqlite;

public interface Statement extends AutoCloseable {

    /**
     * The value comes first and the index second, unlike bindText.
     */
    void bindLong(long value, int index);

    void bindText(int index, String text);

    int getColumnCount();

    String getColumnName(int col);

    long getLong(int col);

    String getText(int col);

    boolean isNull(int col);

    boolean step();

    void reset();
}
