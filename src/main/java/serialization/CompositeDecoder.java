/*
 * Declares element-wise reading of a structure described by a SerialDescriptor. Each typed method
 * takes that descriptor and an int element index and returns one value. decodeInlineElement
 * instead returns a Decoder for the element, and the two serializable methods pass the element to
 * a KSerializer.
 */
package serialization;



import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.modules.SerializersModule;

public interface CompositeDecoder {

    boolean decodeBooleanElement(SerialDescriptor serialDescriptor, int i);

    byte decodeByteElement(SerialDescriptor descriptor, int i);

    char decodeCharElement(SerialDescriptor descriptor, int i);

    /**
     * Unlike every other decode method here, this one takes no element index, and it returns an
     * int.
     */
    int decodeElementIndex(SerialDescriptor serialDescriptor);

    double decodeDoubleElement(SerialDescriptor serialDescriptor, int i);

    int decodeIntElement(SerialDescriptor serialDescriptor, int i);

    float decodeFloatElement(SerialDescriptor descriptor, int i);

    Decoder decodeInlineElement(SerialDescriptor descriptor, int i);

    long decodeLongElement(SerialDescriptor serialDescriptor, int i);

    /**
     * The trailing Object is passed alongside the KSerializer, and its use is left to
     * implementers.
     */
    Object decodeSerializableElement(SerialDescriptor serialDescriptor, int i, KSerializer kSerializer, Object obj);

    Object decodeNullableSerializableElement(SerialDescriptor serialDescriptor, int i, KSerializer kSerializer, Object obj);

    short decodeShortElement(SerialDescriptor descriptor, int i);

    String decodeStringElement(SerialDescriptor serialDescriptor, int i);

    void endStructure(SerialDescriptor serialDescriptor);

    SerializersModule getSerializersModule();
}
