/*
 * Holds one user/device row and moves it two ways: parseJson fills the fields from a server
 * JSONObject, and the Parcelable methods pass the same fields between Android components.
 * jsonLinkImageWithUser builds an outgoing body from usuiId and usucImagen. The parcel constructor
 * and writeToParcel must keep one field order, since a Parcel is read back by position.
 */
package com.renvatro.android.smartpanicsNG.domain

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject

/** A user/device row of an account ("smartpaniccuenta"): identity, group state and its last position. */
class UserData() : Parcelable {
    var id: String? = null
    var usuiId: String? = null
    var usuiIdCuenta: String? = null
    var usuIdKey: String? = null
    var usuiCodigo: String? = null
    var cuentaId: String? = null
    var imei: String? = null
    var pushToken: String? = null
    var nombre: String? = null
    var telefono: String? = null
    var usucImagen: String? = null
    var groupEnabled: Int = 0
    /** The last position's time as the server writes it (Date.toString() layout, e.g. "Tue Mar 05 10:00:00 GMT-0300 2024"). */
    var fecha: String? = null
    var vel: String? = null
    var bateria: String? = null
    var lat: Double? = null
    var lon: Double? = null

    /** The body that links the uploaded picture [usucImagen] to this user. */
    val jsonLinkImageWithUser: String
        get() = JSONObject().put("usuiId", usuiId).put("usucImagen", usucImagen).toString()

    /** Fills this from a server row; false when the row is not a user row. */
    fun parseJson(json: JSONObject): Boolean = try {
        // getString throws when usuiId is missing, so such a row returns false. A later failure,
        // such as lat holding non-numeric text, also returns false but leaves the fields assigned
        // before it set.
        usuiId = json.getString("usuiId")
        id = str(json, "id")
        usuiIdCuenta = str(json, "usuiIdCuenta")
        usuIdKey = str(json, "usuIdKey")
        usuiCodigo = str(json, "usuiCodigo")
        cuentaId = str(json, "cuentaId")
        imei = str(json, "imei")
        pushToken = str(json, "pushToken")
        nombre = str(json, "nombre")
        telefono = str(json, "telefono")
        usucImagen = str(json, "usucImagen")
        // optInt gives 0 when the key is absent or not numeric, so groupEnabled never fails the
        // parse.
        groupEnabled = json.optInt("groupEnabled")
        fecha = str(json, "fecha")
        vel = str(json, "vel")
        bateria = str(json, "bateria")
        // isNull is true both for a missing key and for a JSON null, so either leaves lat null.
        // For example, {"lat": -34.6} gives -34.6.
        lat = if (json.isNull("lat")) null else json.getDouble("lat")
        lon = if (json.isNull("lon")) null else json.getDouble("lon")
        true
    } catch (e: JSONException) {
        false
    }

    private fun str(json: JSONObject, key: String): String? = if (json.isNull(key)) null else json.getString(key)

    private constructor(parcel: Parcel) : this() {
        val s = Array(16) { parcel.readString() }
        id = s[0]; usuiId = s[1]; usuiIdCuenta = s[2]; usuIdKey = s[3]; usuiCodigo = s[4]; cuentaId = s[5]
        imei = s[6]; pushToken = s[7]; nombre = s[8]; telefono = s[9]; usucImagen = s[10]; vel = s[11]; bateria = s[12]
        fecha = s[13]; lat = s[14]?.toDouble(); lon = s[15]?.toDouble()
        groupEnabled = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        listOf(id, usuiId, usuiIdCuenta, usuIdKey, usuiCodigo, cuentaId, imei, pushToken, nombre, telefono,
            usucImagen, vel, bateria, fecha, lat?.toString(), lon?.toString()).forEach { parcel.writeString(it) }
        // Written last, after the strings, matching the read in the parcel constructor.
        parcel.writeInt(groupEnabled)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<UserData> {
        override fun createFromParcel(parcel: Parcel): UserData = UserData(parcel)
        override fun newArray(size: Int): Array<UserData?> = arrayOfNulls(size)
    }
}
