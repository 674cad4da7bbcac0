package requests;

/** A server endpoint that packets are posted to: its path (with its query) and the token sent with them. */
public abstract class RequestHandler {
    private final String path;
    private final String token;

    protected RequestHandler(String path, String token) {
        this.path = path;
        this.token = token;
    }

    public String getPath() {
        return path;
    }

    public String getToken() {
        return token;
    }
}
