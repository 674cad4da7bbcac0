/*
 * Builds the JSON packet for one device position. Coordinates, accuracy, speed, bearing and
 * provider come from the Location; sequence, GMT time, device id, source, description and battery
 * come from the caller. The superclass gets no listener and the date's milliseconds as its
 * timestamp.
 */
package network;

import android.location.Location;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import transmission.TransmissionRequest;

/** A position packet for /Rest/p_posicionesSP/. */
public class PositionRequest extends TransmissionRequest {
    private final Location location;
    private final Date date;
    private final int sequence;
    /**
     * Boxed so a missing reading can be null; the packet then sends 0.
     */
    private final Float battery;
    private final String description;
    private final String deviceId;
    private final String source;

    public PositionRequest(Location location, Date date, int sequence, Float battery, String description,
                           String deviceId, String source) {
        super(null, date.getTime());
        this.location = location;
        this.date = date;
        this.sequence = sequence;
        this.battery = battery;
        this.description = description;
        this.deviceId = deviceId;
        this.source = source;
    }

    @Override
    public String getDescription() {
        return "PositionRequest #" + sequence + " " + description + " " + location.getLatitude() + ","
                + location.getLongitude();
    }

    @Override
    public String getPacket() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        // The date is formatted in GMT, not the device's zone: a fix at 14:30:00 local time in a
        // UTC+2 zone is sent with 123000 as its time part.
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            // Location speed is in metres per second and is multiplied by 3.6 to give km/h, so 10
            // m/s is sent as 36.0. Math.round on the battery Float gives an int, so 57.6 is sent
            // as 58.
            return new JSONObject()
                    .put("type", "position").put("sequence", sequence).put("date", format.format(date))
                    .put("device", deviceId).put("source", source).put("description", description)
                    .put("lat", location.getLatitude()).put("lon", location.getLongitude())
                    .put("accuracy", location.getAccuracy()).put("speed", location.getSpeed() * 3.6)
                    .put("bearing", location.getBearing()).put("provider", location.getProvider())
                    .put("battery", battery == null ? 0 : Math.round(battery))
                    .toString();
        } catch (JSONException e) {
            // JSONObject.put throws for a NaN or infinite double, so such a coordinate or speed
            // ends here as an unchecked error.
            throw new IllegalStateException(e);
        }
    }
}
