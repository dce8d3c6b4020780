package app.draft;

import app.draft3.GenerateStep;

public abstract class ExportSwitchMaps {
    // Maps enum ordinals to switch case labels.
    public static final int[] switchMap;

    static {
        int[] iArr = new int[GenerateStep.values().length];
        try {
            // Only ordinal 0 gets label 1. Every other ordinal reads 0.
            iArr[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        switchMap = iArr;
    }
}
