/*
 * Holds one emergency contact: an id, a name and a number fixed at construction, plus four mutable
 * per-alarm flags. A screen can toggle which alarms reach the contact without building a new
 * object.
 */
package com.renvatro.android.smartpanicsNG.domain;

/** An emergency contact, with a 0/1 flag for each alarm type that notifies it. */
public class Contact {
    private final long id;
    private final String name;
    private final String number;
    /**
     * The setters store any int unchecked, so the 0/1 meaning is kept only by the callers.
     */
    private int sosAlarm;
    private int fireAlarm;
    private int emergencyAlarm;
    private int onMyWayAlarm;

    /**
     * The flag arguments come in field order: sos, fire, emergency, on-my-way.
     */
    public Contact(long id, String name, String number, int sosAlarm, int fireAlarm, int emergencyAlarm, int onMyWayAlarm) {
        this.id = id;
        this.name = name;
        this.number = number;
        this.sosAlarm = sosAlarm;
        this.fireAlarm = fireAlarm;
        this.emergencyAlarm = emergencyAlarm;
        this.onMyWayAlarm = onMyWayAlarm;
    }

    public long getId() { return id; }
    public String getName() { return name; }
    public String getNumber() { return number; }
    public int getSosAlarm() { return sosAlarm; }
    public void setSosAlarm(int value) { sosAlarm = value; }
    public int getFireAlarm() { return fireAlarm; }
    public void setFireAlarm(int value) { fireAlarm = value; }
    public int getEmergencyAlarm() { return emergencyAlarm; }
    public void setEmergencyAlarm(int value) { emergencyAlarm = value; }
    public int getOnMyWayAlarm() { return onMyWayAlarm; }
    public void setOnMyWayAlarm(int value) { onMyWayAlarm = value; }
}
