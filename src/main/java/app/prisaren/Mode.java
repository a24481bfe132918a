/*
 * Two fixed instances of a ModeBase subclass, PRIMARY and SECONDARY.
 */
package app.prisaren;

public final class Mode extends ModeBase {
    public static final Mode PRIMARY = new Mode();
    public static final Mode SECONDARY = new Mode();
}
