package text

/** Title casing of labels: first letter upper case, the rest lower case. */
object TitleUtils {
    @JvmStatic
    fun capitalize(text: String): String =
        if (text.isEmpty()) text else text.substring(0, 1).uppercase() + text.substring(1).lowercase()
}
