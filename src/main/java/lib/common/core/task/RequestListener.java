/*
 * Two-method callback that pairs each result with its request code, so one listener can tell
 * several tasks apart.
 */
package lib.common.core.task;

/**
 * Receives the end of a RequestBuilder task on the main thread.
 */
public interface RequestListener {
    void onSuccess(int requestCode, Object data, String message);

    void onFailure(int requestCode, String message);
}
