/*
 * Declares element-wise writing of a structure described by a SerialDescriptor, with one element
 * method per type, matching CompositeDecoder. Each encode method takes the descriptor, an int
 * element index and, except encodeInlineElement, the value. encodeInlineElement instead returns an
 * Encoder for that element, and endStructure takes only the descriptor.
 */
package serialization;


import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.modules.SerializersModule;

public interface CompositeEncoder {

    /**
     * This is the only method that returns a boolean, and it takes the descriptor but no element
     * index.
     */
    boolean shouldEncodeElementDefault(SerialDescriptor serialDescriptor);

    void encodeBooleanElement(SerialDescriptor serialDescriptor, int i, boolean value);

    void encodeByteElement(SerialDescriptor descriptor, int i, byte value);

    void encodeCharElement(SerialDescriptor descriptor, int i, char value);

    void encodeDoubleElement(SerialDescriptor serialDescriptor, int i, double value);

    void encodeFloatElement(SerialDescriptor descriptor, int i, float value);

    Encoder encodeInlineElement(SerialDescriptor descriptor, int i);

    /**
     * Like the other methods, the descriptor comes first, then the index and the
     * value.
     */
    void encodeIntElement(SerialDescriptor descriptor, int index, int value);

    void encodeLongElement(SerialDescriptor serialDescriptor, int i, long value);

    /**
     * The KSerializer comes before the value, so the value stays last, as in the other element
     * methods.
     */
    void encodeSerializableElement(SerialDescriptor serialDescriptor, int i, KSerializer kSerializer, Object obj);

    void encodeNullableSerializableElement(SerialDescriptor serialDescriptor, int i, KSerializer kSerializer, Object obj);

    void encodeShortElement(SerialDescriptor descriptor, int i, short value);

    void encodeStringElement(SerialDescriptor serialDescriptor, int i, String str);

    void endStructure(SerialDescriptor serialDescriptor);
}
