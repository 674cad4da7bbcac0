/*
 * Immutable holder of the user and password that LoginRequest puts into the login JSON body.
 */
package request;

/** The user and password a login sends. */
public class ServerCredentials {
    private final String user;
    private final String password;

    public ServerCredentials(String user, String password) {
        this.user = user;
        this.password = password;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }
}
