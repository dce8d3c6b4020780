/*
 * Field-free @Serializable route held as one INSTANCE. serializer() returns, as a KSerializer,
 * whatever the lazy built from IconSupplier(29) produced on first use. createSerializer()
 * constructs a new ObjectSerializer each time instead of reusing that value.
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
public final class OnboardingRoute {
    private final static Lazy cachedSerializerDelegate;
    public final static OnboardingRoute INSTANCE = new OnboardingRoute();
    public final static int $stable = 0;

    static {
        // This is set after INSTANCE, following source order. Under PUBLICATION mode, a race on
        // first access can run the supplier more than once, keeping the first result.
        cachedSerializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new IconSupplier(29));
    }

    private OnboardingRoute() {
    }

    private static final KSerializer cachedSerializerDelegate$lambda$0() {
        return new ObjectSerializer("pro.evnelor.app.ui.nav.OnboardingRoute", INSTANCE, new Annotation[0]);
    }

    // Creates a fresh object serializer for this route.
    public static KSerializer createSerializer() {
        return cachedSerializerDelegate$lambda$0();
    }

    private final KSerializer getCachedSerializer() {
        // Only the first getValue triggers the supplier.
        return (KSerializer) cachedSerializerDelegate.getValue();
    }

    public final KSerializer<OnboardingRoute> serializer() {
        return (KSerializer<OnboardingRoute>) getCachedSerializer();
    }
}
