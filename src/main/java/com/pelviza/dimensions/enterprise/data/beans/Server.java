/*
 * Holds one server row as mutable fields with getters and setters and no logic of its own. DBMgr
 * reads these objects through ServerHelper. It uses a server's id to open that server's own
 * DataHelper database, and its url for lookups and for the Session it builds. Every per-server
 * user, token and offline punch is therefore reached through this id. Unset fields stay null,
 * false or 0, except id, which starts at -1.
 */
package com.pelviza.dimensions.enterprise.data.beans;

/**
 * A server the app has signed in to, as stored in the SERVERS table.
 */
public class Server {

    /**
     * DBMgr turns this id into the name of the server's database with Integer.toString, so id 7
     * opens database "7" and an unset id would open "-1". It also compares the id with
     * ServerHelper.SERVER_NOT_FOUND to detect a realm lookup that found no server.
     */
    private int id = -1;
    /**
     * The key DBMgr.getServerByUrl looks servers up by, and the value it copies into Session.
     */
    private String url;
    private String displayName;
    private long lastLoginTime;
    private long serverTimeMS;
    private long deviceUptimeMS;
    private String offlineBundlePath;
    private boolean rebootSinceLastLoginFlag;
    private boolean sessionFlag;
    private String fullSessionURL;
    private boolean secureAppHeaderAllowed;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public long getServerTimeMS() {
        return serverTimeMS;
    }

    public void setServerTimeMS(long serverTimeMS) {
        this.serverTimeMS = serverTimeMS;
    }

    public long getDeviceUptimeMS() {
        return deviceUptimeMS;
    }

    public void setDeviceUptimeMS(long deviceUptimeMS) {
        this.deviceUptimeMS = deviceUptimeMS;
    }

    public String getOfflineBundlePath() {
        return offlineBundlePath;
    }

    public void setOfflineBundlePath(String offlineBundlePath) {
        this.offlineBundlePath = offlineBundlePath;
    }

    public boolean getRebootSinceLastLoginFlag() {
        return rebootSinceLastLoginFlag;
    }

    public void setRebootSinceLastLoginFlag(boolean rebootSinceLastLoginFlag) {
        this.rebootSinceLastLoginFlag = rebootSinceLastLoginFlag;
    }

    public boolean getSessionFlag() {
        return sessionFlag;
    }

    public void setSessionFlag(boolean sessionFlag) {
        this.sessionFlag = sessionFlag;
    }

    public String getFullSessionURL() {
        return fullSessionURL;
    }

    public void setFullSessionURL(String fullSessionURL) {
        this.fullSessionURL = fullSessionURL;
    }

    public boolean getSecureAppHeaderAllowed() {
        return secureAppHeaderAllowed;
    }

    public void setSecureAppHeaderAllowed(boolean secureAppHeaderAllowed) {
        this.secureAppHeaderAllowed = secureAppHeaderAllowed;
    }
}
