package com.garrivik.milestone.models.response;

/**
 * this model class will consist of all those config params
 */
public class AppConfig {
    String logoutUrl;
    String loginUrl;

    /**
     * Both URLs start as empty strings, not null, until something assigns them.
     */
    public AppConfig() {
        logoutUrl = "";
        loginUrl = "";
    }

    @Override
    public String toString() {
        return "AppConfig{" +
               ", logoutUrl='" + logoutUrl + '\'' +
               ", loginUrl='" + loginUrl + '\'' +
               '}';
    }
}
