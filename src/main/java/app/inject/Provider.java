/*
 * Adds no members to javax.inject.Provider; ScopedProvider wraps implementations.
 */
package app.inject;

public interface Provider extends javax.inject.Provider {}
