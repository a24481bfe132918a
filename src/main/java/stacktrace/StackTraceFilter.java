/*
 * A contract with one method that maps a stack trace array to another.
 */
package stacktrace;

public interface StackTraceFilter {

    StackTraceElement[] filter(StackTraceElement[] stack);
}
