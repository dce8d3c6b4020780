/*
 * Function1 that looks up a Number index in items and returns null. get throws
 * IndexOutOfBoundsException outside 0..size-1, and intValue truncates 2.7 to 2.
 */
package app.draft;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class ItemAccessor implements Function1 {
    public final int caseIndex;
    public final ArrayList items;

    public ItemAccessor(int caseIndex, ArrayList arrayList) {
        this.caseIndex = caseIndex;
        this.items = arrayList;
    }

    @Override
    public final Object invoke(Object obj) {
        int intValue = ((Number) obj).intValue();
        this.items.get(intValue);
        return null;
    }
}
