package com.gardatra.core.utils.Constans;

/**
 * Settings shared between V screens while the app runs.
 */
public class Constant {

    /** Whether the app lock is the gesture (else the fingerprint); a login turns it off for the session. */
    public static boolean ISSHOUSHI = true;

    /** The progress of the dividend plan shown last, as number and as text. */
    public static float PROGRESS_BAR_JINDU;
    public static String PROGRESS_BAR_JINDU_TWO;
}
