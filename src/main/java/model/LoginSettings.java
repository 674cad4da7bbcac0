package model;

import java.util.List;

/** The settings part of a login answer: the licence agreement and the server's names of the main functions. */
public class LoginSettings {
    private String agreement = "";
    private List<MenuFunction> menuFunctions;

    public String getAgreement() {
        return agreement == null ? "" : agreement;
    }

    public List<MenuFunction> getMenuFunctions() {
        return menuFunctions;
    }
}
