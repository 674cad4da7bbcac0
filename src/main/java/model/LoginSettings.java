package model;

import java.util.List;

/** The settings part of a login answer: the licence agreement, its version and the server's names of the main functions. */
public class LoginSettings {
    private String agreement = "";
    private String licenseVersion;
    private List<MenuFunction> menuFunctions;

    public String getAgreement() {
        return agreement == null ? "" : agreement;
    }

    public String getLicenseVersion() {
        return licenseVersion;
    }

    public List<MenuFunction> getMenuFunctions() {
        return menuFunctions;
    }
}
