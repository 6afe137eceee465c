// Stand-in backend: thrown by a handler to answer with an error status and message.
package backend;

public class HttpError extends RuntimeException {
    final int status;
    final int code;

    public HttpError(int status, String message) {
        this(status, status, message);
    }

    public HttpError(int status, int code, String message) {
        super(message);
        this.status = status;
        this.code = code;
    }

    public static HttpError notFound() {
        return new HttpError(404, "未找到");
    }

    public static HttpError bad(String message) {
        return new HttpError(400, message);
    }

    Reply reply() {
        return Reply.error(status, code, getMessage());
    }
}
