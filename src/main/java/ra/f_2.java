/*
 * Runs one call on the current thread and hands the outcome to the callback f: the response from h
 * goes to e, and an IOException raised before that goes to d. The thread carries an "OkHttp
 * "-prefixed name meanwhile, and once the inner try is entered, s receives this runnable however
 * it ends.
 */
package ra;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import na.e0_2;

import app.ui.common.n_2;

public final class f_2 implements Runnable {
  public final i h;
  public final na.j_2 f;
  public volatile AtomicInteger g;

  public f_2(i call, na.j_2 responseCallback) {
    this.h = call;
    this.f = responseCallback;
    AtomicInteger counter = new AtomicInteger(0);
    this.g = counter;
  }

  @Override
  public final void run() {
    String currentHostName = "OkHttp ".concat(this.h.g.a.g());
    i RealCall = this.h;
    Thread thread = Thread.currentThread();
    String oldName = thread.getName();
    thread.setName(currentHostName);

    try {
      RealCall.i.h();
      boolean signalledCallback = false;

      try {
        e0_2 response = RealCall.h();
        // Set before e runs, so an exception thrown by e never also reaches d.
        signalledCallback = true;
        this.f.e(RealCall, response);
      } catch (Throwable failure) {
        if (failure instanceof IOException) {
          IOException ioException = (IOException) failure;
          if (signalledCallback) {
            int level = 4;
            StringBuilder errString = new StringBuilder();
            errString.append("Callback failure for ");
            errString.append(i.a(RealCall));
            String msg = errString.toString();
            n_2.i(msg, level, ioException);
          } else {
            this.f.d(RealCall, ioException);
          }
        } else {
          // For other throwables, RealCall.d runs first. The callback's d gets a wrapping
          // IOException only when e was not reached, and the original is rethrown after both
          // finally blocks run.
          RealCall.d();
          if (!signalledCallback) {
            IOException canceledException = new IOException("canceled due to " + failure);
            w8.a_2.a(canceledException, failure);
            this.f.d(RealCall, canceledException);
          }
          throw failure;
        }
      } finally {
        // Tell the dispatcher this call is finished, whatever the outcome.
        RealCall.f.f.s(this);
      }
    } finally {
      thread.setName(oldName);
    }

  }
}
