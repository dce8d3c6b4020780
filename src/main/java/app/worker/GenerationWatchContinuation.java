/*
 * Lets GenerationWatchWorker.doWork resume: l stores the resumed value in result, sets the sign
 * bit of label and calls doWork again with this same object.
 */
package app.worker;

import pro.evnelor.app.notify.GenerationWatchWorker;

// Suspended state of GenerationWatchWorker.doWork.
public final class GenerationWatchContinuation extends c9.c_2 {
   public Object result;
   public int label;
   public final GenerationWatchWorker worker;

   public GenerationWatchContinuation(GenerationWatchWorker owner, c9.c_2 completion) {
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
