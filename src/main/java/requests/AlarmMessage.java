/*
 * Carries one alarm or event with its position, device and battery details, and serialises it two
 * ways. getPacket builds the JSON object posted to the alarm handler, and getSmsMessages builds
 * the single text line that RequestDispatcher hands to the SMS fallback when the post fails.
 * Coordinates, accuracy and speed are kept as the strings given, so the packet sends them as JSON
 * strings, not numbers.
 */
package requests;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

import transmission.TransmissionListener;
import transmission.TransmissionRequest;

/** An alarm or event packet (SOS, TERMS DECLINED, MAX_SPEED_EXCEEDED, …) for the alarm handler. */
public class AlarmMessage extends TransmissionRequest {
    private final String event;
    private final int counter;
    private final int priority;
    private final String eventCode;
    private final String deviceId;
    private final String latitude;
    private final String longitude;
    private final String accuracy;
    private final String provider;
    private final int battery;
    private final int bearing;
    private final String detail;
    private final String extra1;
    private final String extra2;
    private final String speed;
    private final String extra3;
    private final String geofence;

    public AlarmMessage(TransmissionListener listener, Long time, String event, int counter, int priority,
                        String eventCode, String deviceId, String latitude, String longitude, String accuracy,
                        String provider, int battery, int bearing, String detail, String extra1, String extra2,
                        String speed, String extra3, String geofence) {
        // The listener gets the dispatcher's success, SMS fallback or error report. The time comes
        // back as the timestamp in those reports and goes out as the packet's time field.
        super(listener, time);
        this.event = event;
        this.counter = counter;
        this.priority = priority;
        this.eventCode = eventCode;
        this.deviceId = deviceId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.provider = provider;
        this.battery = battery;
        this.bearing = bearing;
        this.detail = detail;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.speed = speed;
        this.extra3 = extra3;
        this.geofence = geofence;
    }

    @Override
    public String getDescription() {
        return "AlarmMessage " + event + " (" + eventCode + ") #" + counter;
    }

    @Override
    public String getPacket() {
        try {
            // JSONObject.put with a null value removes the key, so a null detail, extra or
            // geofence leaves that key out of the packet.
            return new JSONObject()
                    .put("type", "alarm").put("time", getTimestamp()).put("event", event).put("counter", counter)
                    .put("priority", priority).put("code", eventCode).put("device", deviceId)
                    .put("lat", latitude).put("lon", longitude).put("accuracy", accuracy).put("provider", provider)
                    .put("battery", battery).put("bearing", bearing).put("detail", detail).put("extra1", extra1)
                    .put("extra2", extra2).put("speed", speed).put("extra3", extra3).put("geofence", geofence)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public List<String> getSmsMessages() {
        // One message only, shaped like "SOS CODE DEVICE LAT,LON #7"; a null field appears as the
        // word null.
        return Collections.singletonList(event + " " + eventCode + " " + deviceId + " " + latitude + "," + longitude
                + " #" + counter);
    }
}
