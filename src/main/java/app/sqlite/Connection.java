/*
 * Prepares SQL text into Statements; closing comes from AutoCloseable.
 */
package app.sqlite;

public interface Connection extends AutoCloseable {
    Statement prepare(String sql);
}
