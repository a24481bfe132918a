package serialization;

import app.kotlin.ClassChecks;

import descriptors.ElementDescriptor;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;

/**
 * Reads the elements of one structure in turn. The int argument is the element's index in the
 * given descriptor.
 */
public interface CompositeDecoder {

    boolean decodeBooleanElement(SerialDescriptor serialDescriptor, int i);

    byte decodeByteElement(ElementDescriptor descriptor, int i);

    char decodeCharElement(ElementDescriptor descriptor, int i);

    int o(SerialDescriptor serialDescriptor);

    double decodeDoubleElement(SerialDescriptor serialDescriptor, int i);

    int x(SerialDescriptor serialDescriptor, int i);

    float decodeFloatElement(ElementDescriptor descriptor, int i);

    /**
     * Returns a Decoder for element i rather than a decoded value.
     */
    Decoder decodeInlineElement(ElementDescriptor descriptor, int i);

    long decodeLongElement(SerialDescriptor serialDescriptor, int i);

    Object r(SerialDescriptor serialDescriptor, int i, KSerializer kSerializer, Object obj);

    Object v(SerialDescriptor serialDescriptor, int i, KSerializer kSerializer, Object obj);

    short decodeShortElement(ElementDescriptor descriptor, int i);

    String decodeStringElement(SerialDescriptor serialDescriptor, int i);

    /**
     * Call it once, after the last element has been read.
     */
    void endStructure(SerialDescriptor serialDescriptor);

    ClassChecks getSerializersModule();
}
