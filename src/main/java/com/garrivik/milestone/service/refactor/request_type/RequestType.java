/*
 * Contract for request handlers that run their queued requests. It also holds two static
 * registries shared by every implementer: one maps a priority to a type name, the other maps a
 * type name to its handler instance.
 */
package com.garrivik.milestone.service.refactor.request_type;

import java.util.HashMap;
import java.util.Map;

public interface RequestType {

    int BOOTUP_REQUEST_PRIORITY = 0;
    int GET_REQUEST_PRIORITY = 1;
    int CREATE_REQUEST_PRIORITY = 2;
    int UPLOAD_REQUEST_PRIORITY = 3;

    /**
     * key priority
     * value type
     */
    Map<Integer, String> priorityTypeMap = new HashMap<>();

    /**
     * key type
     * value RequestType instance
     */
    Map<String, RequestType> typeServiceMap = new HashMap<>();


    void executePendingRequests();

}
