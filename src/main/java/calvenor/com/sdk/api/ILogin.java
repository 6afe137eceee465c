/*
 * Starts a login for the given user information, reporting through the callback.
 */
package calvenor.com.sdk.api;

public interface ILogin<T, K> {
    void login(T userInfo, ICallCompleteListener<K> callback);
}
