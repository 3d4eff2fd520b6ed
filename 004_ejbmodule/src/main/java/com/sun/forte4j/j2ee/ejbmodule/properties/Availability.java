package com.sun.forte4j.j2ee.ejbmodule.properties;

/**
 * Who may call a method of a bean: all users (unchecked), no user (excluded), or the users in the
 * roles that are set for it.
 */
public class Availability {
    private final String name;

    private Availability(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }

    public static final Availability UNCHECKED = new Availability("UNCHECKED");
    public static final Availability EXCLUDED = new Availability("EXCLUDED");
    public static final Availability SET_ROLE = new Availability("SET_ROLE");
}
