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

public final class r_2 implements Function0 {
    public final MemberDeserializer f;
    public final ProtoContainer g;
    public final MessageLite h;
    public final AnnotatedCallableKind i;
    public final int j;
    public final ValueParameter k;

    public r_2(MemberDeserializer f, ProtoContainer g, MessageLite h, AnnotatedCallableKind i, int j, ValueParameter k) {
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        this.k = k;
    }

    @Override
    public final Object invoke() {
        // Forwards the five captured values to loadValueParameterAnnotations in constructor order;
        // the result passes through toList.
        return CollectionsKt.toList(((DeserializationContext) PrivateFields.get(f, "c")).getComponents().getAnnotationAndConstantLoader().loadValueParameterAnnotations(g, h, i, j, k));
    }
}
