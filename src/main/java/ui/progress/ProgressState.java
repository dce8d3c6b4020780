/*
 * Holds one AnimationState exposed as config, plus a static BoundedCache created once during class
 * initialisation and shared by every instance.
 */
package ui.progress;

import text.TextStyleHolder;

import support.BoundedCache;

import animation.AnimationState;

import app.nav.NavBuilders;

public final class ProgressState {
    public static final BoundedCache vectorCache;
    public final AnimationState config;

    static {
        vectorCache = new BoundedCache(new TextStyleHolder(25), new NavBuilders(11));
    }

    public ProgressState(AnimationState animationState) {
        super();
        this.config = animationState;
    }
}
