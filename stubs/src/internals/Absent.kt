// Marks a library member that a library copy reaches but this build's library versions lack (or a
// lambda whose body is unknown): throws when run. Unlike TODO() its type is not
// Nothing, so the copied code after it stays reachable for the compiler (smart casts keep working).
// [args] are the values the copy hands to the missing member.
package internals

fun <T> absent(what: String, vararg args: Any?): T = throw NotImplementedError("An operation is not implemented: $what (${args.size} arguments)")
