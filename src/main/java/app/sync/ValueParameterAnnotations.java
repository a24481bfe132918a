/*
 * Defers loading one value parameter's annotations: the constructor captures the deserializer,
 * container, callable proto, callable kind, parameter index and parameter proto, and invoke
 * fetches the loader from the deserializer's private context c and returns its answer as a list.
 */
package app.sync;

import internals.PrivateFields;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.ValueParameter;
import kotlin.reflect.jvm.internal.impl.protobuf.MessageLite;
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.AnnotatedCallableKind;
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.DeserializationContext;
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.MemberDeserializer;
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ProtoContainer;

public final class ValueParameterAnnotations implements Function0 {
    public final MemberDeserializer deserializer;
    public final ProtoContainer container;
    public final MessageLite callable;
    public final AnnotatedCallableKind kind;
    /**
     * index goes to the loader unchanged alongside the parameter proto; nothing here checks it
     * against the callable's parameters.
     */
    public final int index;
    public final ValueParameter parameter;

    public ValueParameterAnnotations(MemberDeserializer deserializer, ProtoContainer container, MessageLite callable, AnnotatedCallableKind kind, int index, ValueParameter parameter) {
        this.deserializer = deserializer;
        this.container = container;
        this.callable = callable;
        this.kind = kind;
        this.index = index;
        this.parameter = parameter;
    }

    /**
     * No result is cached, so each invoke repeats the private lookup and the loader call.
     */
    @Override
    public final Object invoke() {
        // Forwards the five captured values to loadValueParameterAnnotations in constructor order;
        // the result passes through toList.
        return CollectionsKt.toList(((DeserializationContext) PrivateFields.get(deserializer, "c")).getComponents().getAnnotationAndConstantLoader().loadValueParameterAnnotations(container, callable, kind, index, parameter));
    }
}
