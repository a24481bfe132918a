package app.sync2

/** Class type described by its internal name. */
typealias ClassType = kotlin.reflect.jvm.internal.impl.load.kotlin.JvmType.Object
