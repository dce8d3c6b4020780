/*
 * Holds long key values, one per named key, and nothing else. Each value is computed once, when
 * the class is initialized, by passing an integer key code to common.Keys.fromKeyCode. Callers
 * read the static fields directly.
 */
package app.text.selection;

/**
 * Abstract only so it is not instantiated directly; it declares no methods to override.
 */
public abstract class KeyCodes {
    /**
     * All initializers run at class initialization, so an exception from fromKeyCode would surface
     * as an ExceptionInInitializerError on first use of any field here.
     */
    public static final long keyA = common.Keys.fromKeyCode(29);
    public static final long keyC = common.Keys.fromKeyCode(31);
    public static final long keyH = common.Keys.fromKeyCode(36);
    public static final long keyV = common.Keys.fromKeyCode(50);
    public static final long keyY = common.Keys.fromKeyCode(53);
    /**
     * Declared after keyY although its code is lower; the initializers do not depend on each
     * other, so the order has no effect.
     */
    public static final long keyX = common.Keys.fromKeyCode(52);
    public static final long keyZ = common.Keys.fromKeyCode(54);
    public static final long backslash = common.Keys.fromKeyCode(73);
    public static final long dpadLeft = common.Keys.fromKeyCode(21);
    public static final long dpadRight = common.Keys.fromKeyCode(22);
    public static final long dpadUp = common.Keys.fromKeyCode(19);
    public static final long dpadDown = common.Keys.fromKeyCode(20);
    public static final long dpadCenter = common.Keys.fromKeyCode(23);
    public static final long pageUp = common.Keys.fromKeyCode(92);
    public static final long pageDown = common.Keys.fromKeyCode(93);
    public static final long moveHome = common.Keys.fromKeyCode(122);
    public static final long moveEnd = common.Keys.fromKeyCode(123);
    public static final long insert = common.Keys.fromKeyCode(124);
    public static final long enter = common.Keys.fromKeyCode(66);
    public static final long numpadEnter = common.Keys.fromKeyCode(160);
    public static final long delete = common.Keys.fromKeyCode(67);
    public static final long forwardDelete = common.Keys.fromKeyCode(112);
    public static final long paste = common.Keys.fromKeyCode(279);
    public static final long cut = common.Keys.fromKeyCode(277);
    public static final long copy = common.Keys.fromKeyCode(278);
    public static final long tab = common.Keys.fromKeyCode(61);
}
