/*
 * Wrapper that hands a callback the underlying response object.
 */
package calvenor.com.sdk.api;

/**
 * 请求返回的内容
 */
public interface ServerResponse<T> {
    T getRealResponse();
}
