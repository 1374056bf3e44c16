/*
 * A plain holder of an id and a user name, of which only id can be read back, through getId.
 */
package com.mobile.androidapprecharge;

// One entry of the report's user filter.
public class DeviceItem {

    private String id;
    private String userName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
