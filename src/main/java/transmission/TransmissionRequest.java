package transmission;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/** A packet that requests.RequestDispatcher posts to its handler's path. */
public abstract class TransmissionRequest {
    private final TransmissionListener listener;
    private final long timestamp;
    private final String packetId = UUID.randomUUID().toString();

    protected TransmissionRequest(TransmissionListener listener, long timestamp) {
        this.listener = listener;
        this.timestamp = timestamp;
    }

    /** Reads what the packet needs before it is queued (e.g. a file). */
    public void prepare() throws Exception {
    }

    public abstract String getDescription();

    /** The packet as text (what is logged and, for plain packets, posted). */
    public abstract String getPacket();

    public String getContentType() {
        return "application/json";
    }

    public byte[] getBody() {
        return getPacket().getBytes(StandardCharsets.UTF_8);
    }

    /** The messages sent by SMS when the server cannot be reached; none by default. */
    public List<String> getSmsMessages() {
        return Collections.emptyList();
    }

    public TransmissionListener getListener() {
        return listener;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getPacketId() {
        return packetId;
    }
}
