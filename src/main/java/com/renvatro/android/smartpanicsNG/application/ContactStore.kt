/*
 * Keeps emergency contacts in the contacts table of contacts.db, which onCreate builds with one
 * flag column per alarm type. update rewrites every column of the row that matches the contact's
 * id, and delete removes a row by id.
 */
package com.renvatro.android.smartpanicsNG.application

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.renvatro.android.smartpanicsNG.domain.Contact

/** The emergency contacts, kept in the app's SQLite database. */
class ContactStore(context: Context) : SQLiteOpenHelper(context, "contacts.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        // The alarm flags default to 0, so a row inserted without them has every flag at 0.
        db.execSQL(
            "CREATE TABLE contacts (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, number TEXT NOT NULL, " +
                "sos_alarm INTEGER NOT NULL DEFAULT 0, fire_alarm INTEGER NOT NULL DEFAULT 0, " +
                "emergency_alarm INTEGER NOT NULL DEFAULT 0, on_my_way_alarm INTEGER NOT NULL DEFAULT 0)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun update(contact: Contact) {
        val values = ContentValues().apply {
            put("name", contact.name)
            put("number", contact.number)
            put("sos_alarm", contact.sosAlarm)
            put("fire_alarm", contact.fireAlarm)
            put("emergency_alarm", contact.emergencyAlarm)
            put("on_my_way_alarm", contact.onMyWayAlarm)
        }
        // An id with no matching row updates nothing and raises no error.
        writableDatabase.update("contacts", values, "id = ?", arrayOf(contact.id.toString()))
    }

    fun delete(id: Long) {
        // Deleting an unknown id leaves the table unchanged.
        writableDatabase.delete("contacts", "id = ?", arrayOf(id.toString()))
    }
}
