/*
 * Result channel for async loads: success or failure, then an optional onFinish.
 */
package midevia.com.shipin.api;

public abstract class ApiCallback<T> {
    public abstract void onSuccess(T result);

    public abstract void onFail(Exception e);

    public void onFinish() {
    }
}
