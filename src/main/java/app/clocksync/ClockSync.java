/*
 * Pushes a new time into the frame clock held by a clock state, one update at a time under a lock
 * owned by each instance.
 */
package app.clocksync;

import app.clock.ClockState;
import app.events.TimeListener;
import app.timing.FrameClock;

public final class ClockSync {

    public final ClockState state;
    public final TimeListener listener;
    public final Object lock;

    public ClockSync(ClockState state, TimeListener listener) {
        this.state = state;
        this.listener = listener;
        this.lock = new Object();
    }

    public final void updateTime(long time) {
        synchronized (this.lock) {
            // Fails with ClassCastException unless state.clock is a FrameClock; the time field is
            // stored before dispatchTime runs, so code reading it during dispatch sees the new
            // value.
            FrameClock frameClock = (FrameClock) this.state.clock;
            frameClock.time = time;
            frameClock.dispatchTime(time);
        }
    }
}
