package app.sync2

/** Wraps names longer than one character as object type descriptors ("L...;"). */
object DescriptorMapper : (String) -> String {
    override fun invoke(descriptor: String): String {
        // "I" stays "I"; "java/lang/String" becomes "Ljava/lang/String;".
        return if (descriptor.length > 1) "L$descriptor;" else descriptor
    }
}
