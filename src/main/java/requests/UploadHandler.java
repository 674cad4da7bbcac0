package requests;

/** The upload endpoint; files are sent with the session token. */
public class UploadHandler extends RequestHandler {
    public UploadHandler(String path, String token) {
        super(path, token);
    }
}
