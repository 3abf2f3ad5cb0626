/*
 * Read-only record of a user's id, name, email, mobile, reff and reff_by, which SharedPrefManager
 * saves and rebuilds.
 */
package com.pelvefen.sahgal.up32.Model;

public class UserDetail
{

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getReff() {
        return reff;
    }

    public String getReff_by() {
        return reff_by;
    }

    String id;
    String name;
    String email;
    String mobile;
    String  reff;
    String reff_by;

    /**
     * Argument order matches SharedPrefManager.getUser; any value may be null when the record is
     * built from empty preferences.
     */
    public UserDetail(String id, String name, String email, String mobile, String reff, String reff_by) {

        this.id = id;
        this.name = name;
        this.email = email;
        this.mobile = mobile;
        this.reff = reff;
        this.reff_by = reff_by;
    }
}
