// Stands in for library private state that the app's lambda groups read (NavigatorState's
// back stack lock and flow, BackgroundNode's shape, ...): no public or internal accessor exists, so
// the field is read or written (or the private method called) by name on the real object.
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

    /** Calls [owner]'s private method [name] (a mangled name may follow it after '-') with [args]. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> call(owner: Any, name: String, vararg args: Any?): T = method(owner.javaClass, name, args.size).invoke(owner, *args) as T

    /** Reads the private static field [name] of the class [className]. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> getStatic(className: String, name: String): T = Class.forName(className).getDeclaredField(name).apply { isAccessible = true }.get(null) as T

    /** Calls the private static method [name] of the class [className] with [args]. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> callStatic(className: String, name: String, vararg args: Any?): T = method(Class.forName(className), name, args.size).invoke(null, *args) as T

    /** Builds the private class [className] through its constructor of [args]' arity. */
    @JvmStatic
    fun construct(className: String, vararg args: Any?): Any =
        Class.forName(className).declaredConstructors.first { it.parameterCount == args.size }.apply { isAccessible = true }.newInstance(*args)

    private fun method(start: Class<*>, name: String, arity: Int): java.lang.reflect.Method {
        var c: Class<*>? = start
        while (c != null) {
            c.declaredMethods.firstOrNull { (it.name == name || it.name.startsWith("$name-")) && it.parameterCount == arity }
                ?.let { return it.apply { isAccessible = true } }
            c = c.superclass
        }
        throw NoSuchMethodException(name)
    }
}
