package model

/** A country offered in the country spinner. */
class CountryItem(val pais: Pais) {
    /** The country itself, as the server names it. */
    class Pais(val nombre: String)
}
