/*
 * Stores cart lines in a local SQLite file, cart.db. onCreate builds the cart table the first time
 * the database is opened, and addContacts turns one Contact into a row. The id column has no key
 * or unique constraint, so adding the same Contact twice stores two rows.
 */
package com.quaredex.secure;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHandler extends SQLiteOpenHelper {

    public static final String TABLE_CART = "cart";

    public DatabaseHandler(Context context) {
        // Version 1 with no cursor factory, so onCreate runs only when cart.db does not exist yet.
        super(context, "cart.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_CART + " (id INTEGER, fname TEXT, sname TEXT, phone_number TEXT, qty_number TEXT, total TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addContacts(Contact contact) {
        ContentValues values = new ContentValues();
        values.put("id", contact.id);
        values.put("fname", contact.fname);
        values.put("sname", contact.sname);
        values.put("phone_number", contact.phone_number);
        values.put("qty_number", contact.qty_number);
        values.put("total", contact.total);
        // getWritableDatabase opens or creates the file on first call, running onCreate then;
        // insert returns the new row id, or -1 on error instead of throwing.
        getWritableDatabase().insert(TABLE_CART, null, values);
    }
}
