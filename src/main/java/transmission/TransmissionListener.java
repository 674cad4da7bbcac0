package transmission;

import java.util.List;

/** The outcome of a queued packet, on the main thread. */
public interface TransmissionListener {
    /** The server could not be reached; these messages should go by SMS to this number. */
    void onSmsFallback(List<String> smsMessages, String smsNumber);

    void onSuccess(String packetId, Long timestamp, String response);

    void onError(String packetId, Long timestamp);
}
