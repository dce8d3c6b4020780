/*
 * Holds state across repeated calls to UpdateWorker.doWork. Method l stores the value it receives
 * and flags resumeFlags. It then passes this same object back into doWork and returns whatever
 * doWork returns.
 */
package app.update;

import pro.evnelor.app.data.LatestAndroid;
import app.prefs.AppPreferences;
import app.wiring.AppContainer;

import app.restricted.c_2;

import pro.evnelor.app.core.update.UpdateWorker;

/**
 * Resumption step for {@link UpdateWorker#doWork}.
 */
public final class UpdateStep extends c_2 {
    public final /* synthetic */ UpdateWorker worker;

    public UpdateChecker runner;
    public LatestAndroid info;
    public AppPreferences status;
    public AppContainer session;
    public Object result;
    public int resumeFlags;

    public UpdateStep(UpdateWorker worker, c_2 continuation) {
        super(continuation);
        this.worker = worker;
    }

    @Override
    public final Object l(Object result) {
        this.result = result;
        // OR with Integer.MIN_VALUE sets only the top bit and keeps the rest; for example, flags 1
        // become 0x80000001.
        this.resumeFlags |= Integer.MIN_VALUE;
        return this.worker.doWork(this);
    }
}
