package model;

import com.google.gson.Gson;

/** The server's answer to a login: the session token, the account (null: no account) and the settings. */
public class LoginResponse {
    private String token;
    private AccountInfo accountInfo;
    private LoginSettings settings;

    public static LoginResponse fromJson(String json) {
        LoginResponse response = new Gson().fromJson(json, LoginResponse.class);
        if (response == null) throw new IllegalArgumentException("empty login answer");
        return response;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    public String getToken() {
        return token;
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public LoginSettings getSettings() {
        if (settings == null) settings = new LoginSettings();
        return settings;
    }
}
