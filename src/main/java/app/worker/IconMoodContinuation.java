/*
 * Lets IconMoodWorker.doWork resume: l keeps the resumed value in result, sets the sign bit of
 * label, then calls doWork again passing this object.
 */
package app.worker;

import pro.evnelor.app.notify.IconMoodWorker;

// Suspended state of IconMoodWorker.doWork.
public final class IconMoodContinuation extends c9.c_2 {
   public Object result;
   public int label;
   public final IconMoodWorker worker;

   public IconMoodContinuation(IconMoodWorker owner, c9.c_2 completion) {
      super(completion);
      this.worker = owner;
   }

   @Override
   public final Object l(Object $result) {
      this.result = $result;
      this.label |= Integer.MIN_VALUE;
      return this.worker.doWork(this);
   }
}
