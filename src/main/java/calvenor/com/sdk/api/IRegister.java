/*
 * Starts a registration for the given user information, reporting through the callback.
 */
package calvenor.com.sdk.api;

public interface IRegister<T, K> {
    void register(T userInfo, ICallCompleteListener<K> callback);
}
