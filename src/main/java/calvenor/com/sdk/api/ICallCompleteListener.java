/*
 * Callback that receives the outcome of a request wrapped in a ServerResponse.
 */
package calvenor.com.sdk.api;

public interface ICallCompleteListener<T> {
    void onCallComplete(ServerResponse<T> response);
}
