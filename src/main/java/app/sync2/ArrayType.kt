package app.sync2

/** Array type described by its element type. */
class ArrayType(val elementType: MetadataType) : MetadataType()
