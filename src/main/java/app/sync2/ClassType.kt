package app.sync2

/** Class type described by its internal name. */
class ClassType(val internalName: String) : MetadataType()
