package app.sync2

/** Array type described by its element type. */
typealias ArrayType = kotlin.reflect.jvm.internal.impl.load.kotlin.JvmType.Array
