/*
 * Reads a chat screen's arguments from a Bundle into fields and records the active chat in
 * PreferenceManager as a side effect. The chat is a group chat whenever a groupId key holds a
 * non-null value, even an empty one. A notification id is derived from the group or target user
 * id. With a null Bundle, groupId and targetUsers are null, every other field keeps its default,
 * and preferences are left untouched.
 */
package com.garrivik.milestone.home.chats;

import android.os.Bundle;

import com.garrivik.milestone.base.marker.RetainClass;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.ObjectHelper;

public class GroupChatBundledData implements RetainClass {

    private final String groupId;
    private final String targetUsers;
    private String toolBarTitle;
    private String[] targetUserArray = null;
    private boolean fromNotification = false;
    private boolean isGroupChat;
    String chatId;
    boolean isBlocked = false;
    int notificationId = 0;
    boolean isTaskGroup = false;
    SpotUser spotUserObject;
    boolean fromDirectory;
    String userProfileImage;
    String iconUrl;

    public GroupChatBundledData(Bundle bundle) {
        if (bundle != null) {
            groupId = bundle.getString("groupId");
            chatId = bundle.getString("_chat");
            toolBarTitle = bundle.getString("groupName");
            targetUsers = bundle.getString("targetUsersId");
            fromNotification = bundle.getBoolean("from_notification", false);
            isBlocked = bundle.getBoolean("isBlocked", false);
            boolean isTask = bundle.getBoolean("isTask", false);
            isTaskGroup = bundle.getBoolean("isTaskGroup", false);
            spotUserObject = bundle.getParcelable("spotUserObject");
            fromDirectory = bundle.getBoolean("fromDirectory", false);

            // The profile image is preferred as the icon; groupIcon is used only when it is
            // missing or empty.
            if(bundle.containsKey("userProfileImage")){
                userProfileImage = bundle.getString("userProfileImage");
                iconUrl = bundle.getString("userProfileImage");
            }

            if(ObjectHelper.isEmpty(iconUrl) && bundle.containsKey("groupIcon")){
                iconUrl = bundle.getString("groupIcon");
            }

            // Falls back from the group id to the target user id, and stays 0 when both are empty.
            // Because it uses String.hashCode, the same chat always gets the same id.
            if (ObjectHelper.isNotEmpty(groupId)) {
                notificationId = groupId.hashCode();
            } else if (ObjectHelper.isNotEmpty(targetUsers)) {
                notificationId = targetUsers.hashCode();
            }

            if (groupId != null) {
                isGroupChat = true;
                PreferenceManager.saveGroupId(groupId);
                PreferenceManager.saveTargetUserId("");
            } else {
                isGroupChat = false;
                PreferenceManager.saveGroupId("");
            }
            // This runs after the group branch. When both ids are present, preferences end with
            // the target user saved and the group id cleared, while isGroupChat stays true.
            if (targetUsers != null) {
                targetUserArray = new String[]{targetUsers};
                PreferenceManager.saveTargetUserId(targetUsers);
                PreferenceManager.saveGroupId("");
            }

            // A task flag only upgrades a group chat to a task group; for a one-to-one chat,
            // isTask is ignored.
            if (!isTaskGroup && isGroupChat && isTask) isTaskGroup = true;

        } else {
            groupId = null;
            targetUsers = null;
        }
    }

    public String getGroupId() {
        return groupId;
    }

    public String getTargetUsers() {
        return targetUsers;
    }

    public String getToolBarTitle() {
        return toolBarTitle;
    }

    public void setToolBarTitle(String toolBarTitle) {
        this.toolBarTitle = toolBarTitle;
    }

    public String[] getTargetUserArray() {
        return targetUserArray;
    }

    public boolean isFromNotification() {
        return fromNotification;
    }

    public boolean isGroupChat() {
        return isGroupChat;
    }
}
