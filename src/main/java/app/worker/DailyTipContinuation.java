/*
 * Lets DailyTipWorker.doWork resume: l stores the resumed value in input, sets the sign bit of
 * state and calls doWork again with this object.
 */
package app.worker;

import android.content.Context;

import pro.evnelor.app.notify.DailyTipWorker;

// Suspended state of DailyTipWorker.doWork.
public final class DailyTipContinuation extends c9.c_2 {
   public TipItem tip;
   public Context context;
   public Object input;
   public int state;
   public final DailyTipWorker worker;

   public DailyTipContinuation(DailyTipWorker owner, c9.c_2 completion) {
      super(completion);
      this.worker = owner;
   }

   @Override
   public final Object l(Object $result) {
      this.input = $result;
      // The lower bits of state are kept unchanged.
      this.state |= Integer.MIN_VALUE;
      return this.worker.doWork(this);
   }
}
