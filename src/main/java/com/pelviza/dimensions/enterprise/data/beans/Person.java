/*
 * Holds one user row as mutable fields. Only getMobileExtrasJSON does any work: it parses the
 * stored extras text into a new JSON object on each call. DBMgr hands out these objects from
 * getSession, getAllUsers and getLastLoggedInUserForServer. It copies userName and personNum into
 * the Session it builds, and uses personNum to key the notification prompt counts.
 */
package com.pelviza.dimensions.enterprise.data.beans;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user who has signed in on a server, as stored in that server's USERS table.
 */
public class Person {

    /**
     * -1 rather than Java's default 0 until setId is called.
     */
    private int id = -1;
    private String userName;
    private String personNum;
    private String badgeNumber;
    private String personName;
    private String mobileExtras;
    private long lastLoginTime;
    private boolean offlineUser;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPersonNum() {
        return personNum;
    }

    public void setPersonNum(String personNum) {
        this.personNum = personNum;
    }

    public String getBadgeNumber() {
        return badgeNumber;
    }

    public void setBadgeNumber(String badgeNumber) {
        this.badgeNumber = badgeNumber;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getMobileExtras() {
        return mobileExtras;
    }

    public void setMobileExtras(String mobileExtras) {
        this.mobileExtras = mobileExtras;
    }

    /**
     * The mobile extras as JSON; missing or malformed extras give an empty object.
     */
    public JSONObject getMobileExtrasJSON() {
        // Each call parses afresh, so edits to the returned object are never written back; only
        // setMobileExtras changes the stored text.
        try {
            // Example: {"a":1} gives an object holding key a, while the text not json throws
            // JSONException and ends in the catch below.
            return mobileExtras == null ? new JSONObject() : new JSONObject(mobileExtras);
        } catch (JSONException e) {
            // Callers get the same empty object for absent and for malformed extras, so they can't
            // tell the two apart.
            return new JSONObject();
        }
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public boolean isOfflineUser() {
        return offlineUser;
    }

    public void setOfflineUser(boolean offlineUser) {
        this.offlineUser = offlineUser;
    }
}
