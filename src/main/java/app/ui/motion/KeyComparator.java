/*
 * Maps each c0.q_2 entry's k through keySelector.sortKey and returns v7.a_2.n of the two results.
 * Kinds 0 and 1 run identical code, as do kind 2 and the default branch. The second pair differs
 * from the first only by passing the second entry's key first.
 */
package app.ui.motion;

import java.util.Comparator;

/** Orders entries by the key selector's value for their keys; kinds 2 and above sort descending. */
public final class KeyComparator implements Comparator {
   public final int kind;
   public final PaperDraft keySelector;

   public KeyComparator(PaperDraft keySelector, int kind) {
      this.kind = kind;
      this.keySelector = keySelector;
   }

   @Override
   public final int compare(Object first, Object second) {
      switch(this.kind) {
         case 0: {
            Object key = ((c0.q_2) first).k;
            PaperDraft selector = this.keySelector;
            // sortKey runs twice per comparison, so it needs to return the same value for a key on
            // every call for the order to stay consistent.
            return v7.a_2.n(selector.sortKey(key), selector.sortKey(((c0.q_2) second).k));
         }
         case 1: {
            Object key = ((c0.q_2) first).k;
            PaperDraft selector = this.keySelector;
            return v7.a_2.n(selector.sortKey(key), selector.sortKey(((c0.q_2) second).k));
         }
         case 2: {
            Object key = ((c0.q_2) second).k;
            PaperDraft selector = this.keySelector;
            return v7.a_2.n(selector.sortKey(key), selector.sortKey(((c0.q_2) first).k));
         }
         default: {
            Object key = ((c0.q_2) second).k;
            PaperDraft selector = this.keySelector;
            return v7.a_2.n(selector.sortKey(key), selector.sortKey(((c0.q_2) first).k));
         }
      }
   }
}
