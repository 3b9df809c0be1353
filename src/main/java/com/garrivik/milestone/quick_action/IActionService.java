/*
 * Contract for the quick-action service: two requests keyed by spot id, per-path service
 * registration, and the two callbacks through which parsed lists come back.
 */
package com.garrivik.milestone.quick_action;

import com.garrivik.milestone.core.parser.ApiService;
import com.garrivik.milestone.quick_action.model.QuickActions;

import java.util.List;

public interface IActionService extends ApiService {

    void addApiService(final String apiPath, final IActionService apiService);

    void fetchActionList(String sid);

    void fetchSearchList(String sid, String keyword);

    void handleQuickActionListResponse(final List<QuickActions> quickActions);

    void handleSearchListResponse(final List<QuickActions> list);

}
