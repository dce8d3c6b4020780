/*
 * Lets GenerationService.finishProject resume: l records the resumed value in result, sets the
 * sign bit of state and calls finishProject again with this object, passing null and false for the
 * other arguments.
 */
package app.worker;

import pro.evnelor.app.notify.GenerationService;

// Suspended state of GenerationService.finishProject.
public final class GenerationContinuation extends c9.c_2 {
   public String firstText;
   public String secondText;
   public boolean flag;
   public Object result;
   public int state;
   public final GenerationService service;

   public GenerationContinuation(GenerationService owner, c9.c_2 completion) {
      super(completion);
      this.service = owner;
   }

   @Override
   public final Object l(Object $result) {
      this.result = $result;
      this.state |= Integer.MIN_VALUE;
      GenerationService generationService = this.service;
      boolean running = GenerationService.running;
      return generationService.finishProject(null, null, false, null, this);
   }
}
