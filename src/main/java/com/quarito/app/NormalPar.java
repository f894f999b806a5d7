package com.quarito.app;

/**
 * Settings shared by the screens while the app runs.
 */
public class NormalPar {

    /** The stored language choice ("language_choice"): 0 system, 1 simplified Chinese, 2 Taiwan, 3 US English. */
    public static int M_LOCAL_LAN = 0;
    /** 1 after the language was changed: the next screen that checks it recreates itself and sets it back to 0. */
    public static int M_RECREATE = 0;
    /** Interval in seconds shown on the account safety screen for the password time. */
    public static int M_PASSTIME = 60;
    /** Interval in seconds shown on the account safety screen for the update time. */
    public static int M_UPDATETIME = 5;
}
