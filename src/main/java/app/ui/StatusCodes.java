/*
 * Declares integer status constants from 1001 to 1013, each equal to the number in its name; there
 * is no 1005.
 */
package app.ui;

/**
 * App Status Code
 *
 */
public interface StatusCodes {
    /**
     * Interface fields are implicitly public static final, so callers can use them as compile-time
     * constants.
     */
    int STATUS_1001 = 1001;
    int STATUS_1002 = 1002;
    int STATUS_1003 = 1003;
    int STATUS_1004 = 1004;
    int STATUS_1006 = 1006;
    int STATUS_1007 = 1007;
    int STATUS_1008 = 1008;
    int STATUS_1009 = 1009;
    int STATUS_1010 = 1010;
    int STATUS_1011 = 1011;
    int STATUS_1012 = 1012;
    int STATUS_1013 = 1013;
}
