package model;

import java.util.List;
import java.util.Map;

/**
 * The settings part of a login answer: the licence agreement, its version, the server's names of the main functions,
 * and the account's configuration (colours, button and menu states, icon URLs, tracking), keyed by the settings
 * store's key names.
 */
public class LoginSettings {
    private String agreement = "";
    private String licenseVersion;
    private List<MenuFunction> menuFunctions;
    private Map<String, Object> config;

    public String getAgreement() {
        return agreement == null ? "" : agreement;
    }

    public String getLicenseVersion() {
        return licenseVersion;
    }

    public List<MenuFunction> getMenuFunctions() {
        return menuFunctions;
    }

    public Map<String, Object> getConfig() {
        return config;
    }
}
