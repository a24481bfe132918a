package serialization;

import descriptors.ElementDescriptor;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Encoder;

/**
 * Writes the elements of one structure. The int argument after the descriptor is the element's
 * index.
 */
public interface CompositeEncoder {

    boolean A(SerialDescriptor serialDescriptor);

    void encodeBooleanElement(SerialDescriptor serialDescriptor, int i, boolean value);

    void encodeByteElement(ElementDescriptor descriptor, int i, byte value);

    void encodeCharElement(ElementDescriptor descriptor, int i, char value);

    void encodeDoubleElement(SerialDescriptor serialDescriptor, int i, double value);

    void encodeFloatElement(ElementDescriptor descriptor, int i, float value);

    Encoder encodeInlineElement(ElementDescriptor descriptor, int i);

    /**
     * Unlike the other methods, the descriptor comes last here. Check argument order at every call
     * site.
     */
    void encodeIntElement(int i, int index, SerialDescriptor descriptor);

    void encodeLongElement(SerialDescriptor serialDescriptor, int i, long value);

    void E(SerialDescriptor serialDescriptor, int i, KSerializer kSerializer, Object obj);

    void j(SerialDescriptor serialDescriptor, int i, KSerializer kSerializer, Object obj);

    void encodeShortElement(ElementDescriptor descriptor, int i, short value);

    void encodeStringElement(SerialDescriptor serialDescriptor, int i, String str);

    /**
     * Call it once, after the last element has been written.
     */
    void endStructure(SerialDescriptor serialDescriptor);
}
