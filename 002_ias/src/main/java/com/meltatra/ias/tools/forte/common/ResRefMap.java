package com.meltatra.ias.tools.forte.common;

/**
 * A row of the resource reference map: a reference of the standard descriptor and the JNDI name,
 * user and password the server binds it to.
 */
public class ResRefMap {

    private final String j2ee;
    private String jndi;
    private String username;
    private String password;

    public ResRefMap(String j2ee) {
        this.j2ee = j2ee;
    }

    /** @return the name of the reference in the standard descriptor */
    public String getJ2EE() {
        return j2ee;
    }

    public String getJNDI() {
        return jndi;
    }

    public void setJNDI(String jndi) {
        this.jndi = jndi;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
