package com.weltevan.scary.state;

/**
 * some flags describing how the user failed a level.
 *
 */
public final class GameFlags {

    /**
     * These are static fields read and reset across activities; the fail screen clears showScore
     * and showSlow once it has shown them.
     */
    public static boolean isEarly = false;
    public static boolean showScore = false;
    public static boolean showLimit = false;
    public static boolean showSlow  = false;
    public static String version    = "1";

}
