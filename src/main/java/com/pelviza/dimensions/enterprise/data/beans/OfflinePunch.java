/*
 * Holds one offline punch as plain mutable fields with getters and setters and no logic of its
 * own, so every rule about when a punch is verified, uploaded or dropped lives in the code that
 * fills it. Unset fields stay at Java's defaults of 0, false and null. The two times and the
 * reboot flag are stored side by side, and the bean does nothing to keep them consistent.
 */
package com.pelviza.dimensions.enterprise.data.beans;

/**
 * A punch recorded while offline, waiting to be uploaded. Its body is the JSON the server's
 * punch import takes.
 */
public class OfflinePunch {

    /**
     * Starts at 0 while unset, unlike Person and Server, whose ids start at -1.
     */
    private int id;
    private boolean verified;
    private long punchTimeMS;
    private long punchUptimeMS;
    private String location;
    private String transfer;
    private boolean mealOverride;
    private boolean rebootSincePunch;
    /**
     * Kept as raw text: nothing here parses or checks it, so malformed JSON passes through
     * unchanged.
     */
    private String punchBody;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean getVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public long getPunchTimeMS() {
        return punchTimeMS;
    }

    public void setPunchTimeMS(long punchTimeMS) {
        this.punchTimeMS = punchTimeMS;
    }

    public long getPunchUptimeMS() {
        return punchUptimeMS;
    }

    public void setPunchUptimeMS(long punchUptimeMS) {
        this.punchUptimeMS = punchUptimeMS;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getTransfer() {
        return transfer;
    }

    public void setTransfer(String transfer) {
        this.transfer = transfer;
    }

    public boolean getMealOverride() {
        return mealOverride;
    }

    public void setMealOverride(boolean mealOverride) {
        this.mealOverride = mealOverride;
    }

    public boolean getRebootSincePunch() {
        return rebootSincePunch;
    }

    public void setRebootSincePunch(boolean rebootSincePunch) {
        this.rebootSincePunch = rebootSincePunch;
    }

    public String getPunchBody() {
        return punchBody;
    }

    public void setPunchBody(String punchBody) {
        this.punchBody = punchBody;
    }
}
