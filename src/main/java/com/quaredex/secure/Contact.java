/*
 * Holds one cart line, and DatabaseHandler.addContacts copies each package-private field straight
 * into the matching cart column; the quantity and total are kept as strings.
 */
package com.quaredex.secure;

public class Contact {

    int id;
    String fname, sname, phone_number, qty_number, total;

    public Contact(int id, String fname, String sname, String phone_number, String qty_number, String total) {
        this.id = id;
        this.fname = fname;
        this.sname = sname;
        this.phone_number = phone_number;
        this.qty_number = qty_number;
        this.total = total;
    }
}
