package requests;

/** The endpoint of alarm, event and position packets. */
public class AlarmHandler extends RequestHandler {
    public AlarmHandler(String path) {
        super(path, null);
    }
}
