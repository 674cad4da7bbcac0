package myalarms;

/** One alarm type of the "My alarms" list. */
public class AlarmModel {
    private final String name;
    private final String alertCode;
    private final int color;
    private final int iconResource;
    private final String icon;
    private final String phone;
    private final String url;

    public AlarmModel(String name, String alertCode, int color, int iconResource, String icon, String phone,
                      String url) {
        this.name = name;
        this.alertCode = alertCode;
        this.color = color;
        this.iconResource = iconResource;
        this.icon = icon;
        this.phone = phone;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    /** The alarm type: SOS, FIRE, ASSISTANCE or ON MY WAY. */
    public String getAlertCode() {
        return alertCode;
    }

    public int getColor() {
        return color;
    }

    public int getIconResource() {
        return iconResource;
    }

    /** The alarm's icon URL from the account's settings; "" when it keeps its own icon. */
    public String getIcon() {
        return icon;
    }

    public String getPhone() {
        return phone;
    }

    public String getUrl() {
        return url;
    }
}
