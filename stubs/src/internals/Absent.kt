// Marks a library member that a library copy reaches but this build's library versions lack (or an
// R8 lambda whose body is not in this checkout): throws when run. Unlike TODO() its type is not
// Nothing, so the copied code after it stays reachable for the compiler (smart casts keep working).
package internals

fun <T> absent(what: String): T = throw NotImplementedError("An operation is not implemented: $what")
