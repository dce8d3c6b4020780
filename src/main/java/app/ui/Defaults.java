/*
 * Holds one shared b0_2, built once when the class loads, around an x1_2 made with 9.
 */
package app.ui;

import app.dispatch.x1_2;

import z0.b0_2;

public abstract class Defaults {
   public static final b0_2 defaultSpec = new b0_2(new x1_2(9));
}
