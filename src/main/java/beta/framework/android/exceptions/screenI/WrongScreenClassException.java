package beta.framework.android.exceptions.screenI;

/**
 * Thrown when a screen does not resolve to an Activity or Fragment.
 */
public class WrongScreenClassException extends RuntimeException {

    public WrongScreenClassException() {
    }
}
