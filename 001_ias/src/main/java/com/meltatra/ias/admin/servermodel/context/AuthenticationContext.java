/*
 * Immutable pair of a user name and a password, compared by value.
 */
package com.meltatra.ias.admin.servermodel.context;

import java.io.Serializable;

/**
 * The user and password that the admin server is asked with.
 */
public class AuthenticationContext implements Serializable {

    private final String user;
    private final String password;

    public AuthenticationContext(String user, String password) {
        this.user = user;
        this.password = password;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof AuthenticationContext)) {
            return false;
        }
        AuthenticationContext other = (AuthenticationContext) obj;
        // String.valueOf lets a null user or password be compared without a NullPointerException;
        // both fields must match.
        return String.valueOf(user).equals(String.valueOf(other.user))
            && String.valueOf(password).equals(String.valueOf(other.password));
    }

    public int hashCode() {
        // Hashes the user alone, which stays consistent with equals because equal contexts always
        // have equal user text.
        return String.valueOf(user).hashCode();
    }
}
