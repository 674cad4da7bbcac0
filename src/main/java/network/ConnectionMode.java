package network;

/** How a request reaches the server; HYBRID: the data connection, whichever is up. */
public enum ConnectionMode {
    HYBRID
}
