/*
 * Zero-argument action that hands a stored File and name to a two-argument callback. Both branches
 * make the same call, so caseIndex does not change the outcome. Returns kotlin.Unit.
 */
package app.draft;

import java.io.File;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FileAction implements Function0 {
    public final Function2 callback;
    public final File file;
    public final String name;
    public final int caseIndex;

    /**
     * File and name are passed through exactly as given, nulls included, so the callback decides
     * how to treat them.
     */
    public FileAction(Function2 callback, File file, String name, int caseIndex) {
        this.caseIndex = caseIndex;
        this.callback = callback;
        this.file = file;
        this.name = name;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                File onSuccess = this.file;
                String name = this.name;
                callback.invoke(onSuccess, name);
                break;
            default:
                File savedPath = this.file;
                String fileName = this.name;
                callback.invoke(savedPath, fileName);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
