package com.renvatro.android.smartpanicsNG.domain;

/** The app's language by its ISO code; an empty code keeps the device's. */
public class Language {
    private final String code;

    public Language(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
