package com.pelviza.dimensions.enterprise.data.beans;

/**
 * The signed-in session: the session server's URL and the user signed in on it. Fields are null
 * when there is no session.
 */
public class Session {

    private final String url;
    private final String userName;
    private final String personNum;

    public Session(String url, String userName, String personNum) {
        this.url = url;
        this.userName = userName;
        this.personNum = personNum;
    }

    public String getUrl() {
        return url;
    }

    public String getUserName() {
        return userName;
    }

    public String getPersonNum() {
        return personNum;
    }
}
