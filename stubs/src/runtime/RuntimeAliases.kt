// Shared bridge, no library counterpart: the first commit's two-part names for the composer and a
// state in casts (`p1 as runtime.Composer`), the same types as androidx.compose.runtime's.
package runtime

typealias Composer = androidx.compose.runtime.Composer

/** The first commit's two-part name for a state in casts (`p1 as runtime.MutableState`). */
typealias MutableState = androidx.compose.runtime.MutableState<Any?>
