// Stands in for library private state that R8 inlined into the app's lambda groups (NavigatorState's
// back stack lock and flow, BackgroundNode's shape, ...): no public or internal accessor exists, so
// the field is read or written by name on the real object.
package internals

object PrivateFields {
    private fun field(owner: Any, name: String): java.lang.reflect.Field {
        var c: Class<*>? = owner.javaClass
        while (c != null) {
            c.declaredFields.firstOrNull { it.name == name }?.let { return it.apply { isAccessible = true } }
            c = c.superclass
        }
        throw NoSuchFieldException(name)
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> get(owner: Any, name: String): T = field(owner, name).get(owner) as T

    @JvmStatic
    fun set(owner: Any, name: String, value: Any?) = field(owner, name).set(owner, value)
}
