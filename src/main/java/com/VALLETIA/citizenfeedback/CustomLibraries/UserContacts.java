/*
 * Holds one contact entry: an id, a name and a phone number. The constructor sets them once, and
 * with no setters they are only read afterwards.
 */
package com.VALLETIA.citizenfeedback.CustomLibraries;

/**
 * One phone number of the device's contacts.
 */
public class UserContacts {

    private int id;
    private String name;
    private String phoneNumber;

    public UserContacts(int id, String name, String phoneNumber) {
        this.id = id;
        this.name = name;
        this.phoneNumber = phoneNumber;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
