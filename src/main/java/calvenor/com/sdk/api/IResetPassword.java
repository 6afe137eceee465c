/*
 * Starts a password reset for the given user information, reporting through the callback.
 */
package calvenor.com.sdk.api;

public interface IResetPassword<T, K> {
    void resetPassword(T userInfo, ICallCompleteListener<K> callback);
}
