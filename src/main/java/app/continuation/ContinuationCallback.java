/*
 * Declares a callback that takes a task result to resume waiting work.
 */
package app.continuation;

import app.results.TaskResult;

public interface ContinuationCallback {
    void resume(TaskResult result);
}
