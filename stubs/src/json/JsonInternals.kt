// Stands in for kotlinx.serialization internals that the lambda groups reach (DispatchingThunk
// kind 1, the JSON names map; its default kind, EnumSerializer's descriptor; SwitchLambda kind 2, the
// tree encoder's element sink): the naming strategy, JsonException, EnumSerializer's private values,
// EnumDescriptor.addElement and AbstractJsonTreeEncoder.putElement.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package json

import internals.PrivateFields
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.EnumDescriptor
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.internal.JsonException
import kotlinx.serialization.json.internal.namingStrategy as strategy

object JsonInternals {
    /** SerialDescriptor.namingStrategy(json) (internal). */
    @JvmStatic fun namingStrategy(descriptor: SerialDescriptor, json: Json) = descriptor.strategy(json)

    /** JsonException(message) (internal). */
    @JvmStatic fun exception(message: String): RuntimeException = JsonException(message)

    /** An EnumSerializer's (internal) private values. */
    @JvmStatic fun enumValues(serializer: Any): Array<out Enum<*>> = PrivateFields.get(serializer, "values")

    /** EnumDescriptor(serialName, size) (internal). */
    @JvmStatic fun enumDescriptor(serialName: String, size: Int): SerialDescriptor = EnumDescriptor(serialName, size)

    /** PluginGeneratedSerialDescriptor.addElement(name, isOptional). */
    @JvmStatic fun addElement(descriptor: SerialDescriptor, name: String, isOptional: Boolean) =
        (descriptor as PluginGeneratedSerialDescriptor).addElement(name, isOptional)

    /** AbstractJsonTreeEncoder.putElement(key, element) (internal). */
    @JvmStatic fun putElement(encoder: Any, key: String, element: kotlinx.serialization.json.JsonElement) =
        (encoder as kotlinx.serialization.json.internal.AbstractJsonTreeEncoder).putElement(key, element)

    /** The tag stack of a TaggedEncoder (internal). */
    @JvmStatic fun tagStack(encoder: Any): List<Any?> = PrivateFields.get(encoder, "tagStack")
}
