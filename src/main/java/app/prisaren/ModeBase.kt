/*
 * An empty abstract base type that declares no members or state.
 */
package app.prisaren

abstract class ModeBase
