package app.ui;

/**
 * App Event Code.
 *
 */
public interface EventCodes {
    /**
     * Event codes use the 2000 range, apart from the 1000-range status codes.
     */
    int EVENT_2001 = 2001;
    int EVENT_2002 = 2002;
}
