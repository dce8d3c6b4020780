/*
 * Serializable route represented by the single INSTANCE. A lazy built from IconSupplier(26)
 * supplies the value that serializer() returns after a cast to KSerializer. createSerializer()
 * skips that cache and constructs a new ObjectSerializer.
 */
package pro.evnelor.app.ui.nav;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

import kotlinx.serialization.internal.ObjectSerializer;

import java.lang.annotation.Annotation;

import app.icons.IconSupplier;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

@Serializable
public final class ImportRoute {
    private final static Lazy cachedSerializerDelegate;
    public final static ImportRoute INSTANCE = new ImportRoute();
    public final static int $stable = 0;

    static {
        // This is assigned after INSTANCE because static initialization follows source order.
        // PUBLICATION mode publishes the first completed supplier result.
        cachedSerializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new IconSupplier(26));
    }

    private ImportRoute() {
    }

    private static final KSerializer cachedSerializerDelegate$lambda$0() {
        // An empty annotation array is passed, so the serializer's descriptor carries no class
        // annotations.
        return new ObjectSerializer("pro.evnelor.app.ui.nav.ImportRoute", INSTANCE, new Annotation[0]);
    }

    // Creates a fresh object serializer for this route.
    public static KSerializer createSerializer() {
        return cachedSerializerDelegate$lambda$0();
    }

    private final KSerializer getCachedSerializer() {
        return (KSerializer) cachedSerializerDelegate.getValue();
    }

    public final KSerializer<ImportRoute> serializer() {
        return (KSerializer<ImportRoute>) getCachedSerializer();
    }
}
