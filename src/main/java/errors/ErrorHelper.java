/*
 * Both methods always throw and never return normally: fail with an argument error, failIndex with
 * an index error.
 */
package errors;

/**
 * Throws the exceptions that the checks in SdkUtils report, with the message as given.
 */
public final class ErrorHelper {
    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void failIndex(String message) {
        throw new IndexOutOfBoundsException(message);
    }
}
