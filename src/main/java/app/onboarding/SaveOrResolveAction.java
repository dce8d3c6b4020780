/*
 * Does one of two unrelated jobs, chosen by constructor. Mode 0 launches a coroutine that runs a
 * ScrollToPageBlock for the pager, with size as the page index. Mode 1 builds an array of size
 * object descriptors whose names join a prefix to enum element names. target and source hold
 * different types in each mode, and invoke casts them by mode.
 */
package app.onboarding;

import core.Unit;
import coroutines.CoroutineDelay;
import coroutines.CoroutineScope;
import descriptors.SerialDescriptor;
import descriptors.StructureKinds;
import functions.Action;
import generated.ClassSerialDescriptorBuilder;
import generated.EnumDescriptor;
import pager.PagerController;
import pager.ScrollToPageBlock;
import shared.DescriptorBuilders;

public final class SaveOrResolveAction implements Action {
    public final int mode;
    public final int size;
    public final Object target;
    public final Object source;

    public SaveOrResolveAction(int size, String str, EnumDescriptor builder) {
        this.mode = 1;
        this.size = size;
        this.target = str;
        this.source = builder;
    }

    /**
     * Here scope is stored in target and nav in source, whereas mode 1 keeps the string in target
     * and the builder in source. invoke must cast to match.
     */
    public SaveOrResolveAction(int size, PagerController nav, CoroutineScope scope) {
        this.mode = 0;
        this.target = scope;
        this.source = nav;
        this.size = size;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0: {
                CoroutineScope scope = (CoroutineScope) target;
                PagerController nav = (PagerController) source;
                // In this mode, size is passed to ScrollToPageBlock as the page index.
                CoroutineDelay.launch(scope, null, null, new ScrollToPageBlock(nav, size, null, 1), 3);
                return Unit.INSTANCE;
            }
            default: {
                String str = (String) target;
                ClassSerialDescriptorBuilder builder = (EnumDescriptor) source;
                int size = this.size;
                // Builds one descriptor per index. size must not exceed elementNames.length, or
                // indexing throws ArrayIndexOutOfBoundsException; a size of 0 returns an empty
                // array.
                SerialDescriptor[] descriptors = new SerialDescriptor[size];
                for (int i = 0; i < size; i++) {
                    // Example: the prefix "Color" and the element "RED" give the child name
                    // "Color.RED".
                    String childName = str + "." + builder.elementNames[i];
                    // Each child is built with kind OBJECT and an empty array of element
                    // descriptors.
                    descriptors[i] = DescriptorBuilders.build(childName, StructureKinds.OBJECT, new SerialDescriptor[0]);
                }
                return descriptors;
            }
        }
    }
}
