package server

/** A server's host and port as the settings keep them; two addresses are the same when their toString() is. */
class ServerAddress(private val host: String, private val port: String) {
    fun getHost(): String = host

    fun getPort(): String = port

    override fun toString(): String = "$host:$port"
}
