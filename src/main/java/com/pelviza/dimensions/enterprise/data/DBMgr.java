package com.pelviza.dimensions.enterprise.data;

import com.evmemex.mobile.common.data.IDatabaseMgr;
import com.pelviza.dimensions.enterprise.data.beans.OAuthCredentialBean;
import com.pelviza.dimensions.enterprise.data.beans.OAuthTokenBean;
import com.pelviza.dimensions.enterprise.data.beans.Person;
import com.pelviza.dimensions.enterprise.data.beans.Server;
import com.pelviza.dimensions.enterprise.data.beans.Session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The module's one entry to its data: servers, realms and properties live in {@link ServerHelper},
 * and each server's users, tokens and offline punches in that server's own {@link DataHelper}.
 * Missing properties read as "".
 */
public class DBMgr implements IDatabaseMgr {

    /** {@link #getAllUsers} filter: every user. */
    public static final String ALL_USERNAMES = "ALL_USERNAMES";
    /** {@link #getAllUsers} filter: users with offline punches waiting. */
    public static final String OFFLINE_PUNCH = "OFFLINE_PUNCH";

    private static final String SENDER_ID_KEY = "PUSH_SENDER_ID";
    private static final String NOTIFICATION_PERMISSION_KEY = "NOTIFICATION_PERMISSION_BEFORE_ON_PAUSE";
    private static final int FIRST_OPT_IN_PROMPT = 1;

    private static final DBMgr instance = new DBMgr();

    public static DBMgr getInstance() {
        return instance;
    }

    protected DBMgr() {
    }

    protected ServerHelper getServerHelper() {
        return ServerHelper.getInstance();
    }

    /**
     * The helper of the server's own database, which is named after the server's id.
     */
    public DataHelper getDBHelper(Server server) {
        return DataHelper.getInstance(Integer.toString(server.getId()));
    }

    @Override
    public String getDeviceProperty(String key) {
        String value = getServerHelper().getDeviceProperty(key);
        return value == null ? "" : value;
    }

    @Override
    public void setDeviceProperty(String key, String value) {
        getServerHelper().addOrUpdateDeviceProperty(key, value);
    }

    @Override
    public void deleteDeviceProperty(String key) {
        getServerHelper().deleteDeviceProperty(key);
    }

    @Override
    public String getGlobalProperty(String key) {
        String value = getServerHelper().getGlobalProperty(key);
        return value == null ? "" : value;
    }

    @Override
    public void setGlobalProperty(String key, String value) {
        getServerHelper().addOrUpdateGlobalProperty(key, value);
    }

    @Override
    public void deleteGlobalProperty(String key) {
        getServerHelper().deleteGlobalProperty(key);
    }

    /**
     * The session server and the user signed in on it; without a session the fields are null.
     */
    public Session getSession() {
        Server server = getServerHelper().getSession();
        Person user = server == null ? null : getDBHelper(server).getSession();
        return new Session(server == null ? null : server.getUrl(),
                user == null ? null : user.getUserName(),
                user == null ? null : user.getPersonNum());
    }

    public List<Server> getAllServers() {
        return getServerHelper().getAllServers();
    }

    public Server getServerByUrl(String url) {
        return getServerHelper().getServerByUrl(url);
    }

    /**
     * The users of the server at serverUrl, or of every server when it is null, that pass the
     * filter ({@link #ALL_USERNAMES} or {@link #OFFLINE_PUNCH}).
     */
    public List<Person> getAllUsers(String serverUrl, String filter) {
        List<Server> servers;
        if (serverUrl == null) {
            servers = getAllServers();
        } else {
            Server server = getServerByUrl(serverUrl);
            servers = server == null ? Collections.emptyList() : Collections.singletonList(server);
        }
        List<Person> users = new ArrayList<>();
        for (Server server : servers) {
            DataHelper helper = getDBHelper(server);
            users.addAll(OFFLINE_PUNCH.equals(filter) ? helper.getUsersWithOfflinePunches() : helper.getAllUsers());
        }
        return users;
    }

    public String getLastUpdatedRealmForServer(String serverUrl) {
        return getServerHelper().getLastUpdatedRealmForServer(serverUrl);
    }

    public Person getLastLoggedInUserForServer(String serverUrl) {
        Server server = serverUrl == null ? null : getServerByUrl(serverUrl);
        return server == null ? null : getDBHelper(server).getLastLoggedInUser();
    }

    public OAuthCredentialBean getOAuthCredsByRealm(String realm) {
        return getServerHelper().getOAuthCredsByRealm(realm);
    }

    /**
     * Stores the OAuth client of a realm under the session server.
     */
    public void setRealmAndOAuthCreds(String realm, OAuthCredentialBean creds) {
        Server server = getServerHelper().getSession();
        if (server != null) {
            getServerHelper().addOrUpdateRealmAndOAuthCreds(server.getId(), realm, creds, System.currentTimeMillis());
        }
    }

    /**
     * The tokens of a user of the realm's server; empty tokens when the realm is unknown.
     */
    public OAuthTokenBean getUserOAuthTokens(String realm, String personNum) {
        Server server = getServerOfRealm(realm);
        return server == null ? new OAuthTokenBean() : getDBHelper(server).getOAuthTokens(personNum);
    }

    /**
     * A null realm or person means those of the session: its server's last realm and its user.
     */
    public void setUserOAuthTokens(OAuthTokenBean tokens, String realm, String personNum) {
        Session session = getSession();
        Server server = getServerOfRealm(realm != null ? realm : getLastUpdatedRealmForServer(session.getUrl()));
        String person = personNum != null ? personNum : session.getPersonNum();
        if (server != null && person != null) {
            getDBHelper(server).addOrUpdateOAuthTokens(person, tokens);
        }
    }

    public void deleteUserOAuthTokens(String realm, String personNum) {
        Session session = getSession();
        Server server = getServerOfRealm(realm != null ? realm : getLastUpdatedRealmForServer(session.getUrl()));
        String person = personNum != null ? personNum : session.getPersonNum();
        if (server != null && person != null) {
            getDBHelper(server).deleteOAuthTokens(person);
        }
    }

    private Server getServerOfRealm(String realm) {
        if (realm == null || realm.isEmpty()) {
            return null;
        }
        Server server = getServerHelper().getServerByRealm(realm);
        return server.getId() == ServerHelper.SERVER_NOT_FOUND ? null : server;
    }

    public String getSenderId() {
        return getDeviceProperty(SENDER_ID_KEY);
    }

    public void setSenderId(String senderId) {
        setDeviceProperty(SENDER_ID_KEY, senderId);
    }

    public boolean getNotificationPermissionBeforeOnPause() {
        return Boolean.parseBoolean(getDeviceProperty(NOTIFICATION_PERMISSION_KEY));
    }

    public void setNotificationPermissionBeforeOnPause(boolean allowed) {
        setDeviceProperty(NOTIFICATION_PERMISSION_KEY, Boolean.toString(allowed));
    }

    /**
     * How often the session user was asked to allow notifications; the count starts at 1.
     */
    public int getOptInPromptCount() {
        Server server = getServerHelper().getSession();
        Person user = server == null ? null : getDBHelper(server).getSession();
        if (user == null) {
            return FIRST_OPT_IN_PROMPT;
        }
        int count = getDBHelper(server).getPushPrimerCount(user.getPersonNum());
        return count < 0 ? FIRST_OPT_IN_PROMPT : count;
    }

    public void setOptInPromptCount(int count) {
        Server server = getServerHelper().getSession();
        Person user = server == null ? null : getDBHelper(server).getSession();
        if (user != null) {
            getDBHelper(server).addOrUpdatePushPrimerCount(user.getPersonNum(), count);
        }
    }
}
