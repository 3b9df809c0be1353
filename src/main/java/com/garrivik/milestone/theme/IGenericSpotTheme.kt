/*
 * Defines the theming contract for spot screens. Apart from getAppTheme, which hands back an
 * AppTheme, every method receives the view or views to style and returns nothing, so each
 * implementation applies its styling directly to the widgets the caller passes in.
 */
package com.garrivik.milestone.theme

import android.view.View

interface IGenericSpotTheme {
    fun getAppTheme(): AppTheme

    fun userProfileTheme(textView: View)

    fun groupOptionsBottomSheet(bottomSheetMenu: View)

    fun chatOptionsBottomSheet(bottomSheetMenu: View)

    fun inviteOptionTheme(textView: View)

    fun inviteMessageTheme(textView: View)

    fun inviteContactTheme(textView: View)

    fun shareContactTheme(textView: View)

    fun inviteManualTheme(edittext: View)

    fun inviteManualAdapterAddTheme(imageView: View)

    fun inviteManualAdapterFormTheme(inflate: View)

    fun inviteContactAdapterTheme(tvNumber: View)

    fun registerFingerPrintTheme(fLoutCont: View)

    fun verificationCodeTheme(view: View)

    /**
     * Takes both the container and its image, so one call styles the pair together.
     */
    fun microAppsContainerTheme(container: View, image: View)

    fun manageUserOptionListItemNoBgTheme(tvName: View)

    fun manageUserOptionListItemWithBgTheme(tvName: View)

    fun manageUserOptionListTheme(recycleview: View)

    fun manageUserCountTheme(user_count_layout: View)

    fun manageUserTheme(main_layout: View)

    fun manageUserOptionTheme(view: View)

    fun invitationStatusTheme(main_layout: View)

    fun shareLog(shareLog: View)

    fun shareFromOtherAppTheme(mainLayout: View)

    fun shareFromOtherAppGroupsTheme(root: View)

    fun shareFromOtherAppChatTheme(root: View)

    fun shareFromOtherAppActivityTheme(root: View)

    fun shareFromOtherAppSpotList(textTV: View)

    fun addUserTheme(add_contact: View)

    fun inviteOptionAdapterCopyLinkTheme(mainLayout: View)

    fun inviteOptionAdapterTheme(ivImage: View)

    fun shareFromOtherAppSpotListItem(title: View)

    fun viewLikeTabs(layout: View)

    /**
     * Besides the view, receives an Int background value chosen by the caller.
     */
    fun headerMicroAppBg(textView: View, bg: Int)

    /**
     * The only method here whose view parameter is nullable, so implementations must handle a null
     * element.
     */
    fun languageOptionTheme(element: View?)

    fun searchGroupListItemTheme(tvGroupName: View)

    /**
     * Unlike searchGroupListItemTheme, also receives whether unread items are available, letting
     * the styling depend on that flag.
     */
    fun searchGroupListItemUnreadAvailable(tvGroupName: View, isUnreadAvailable: Boolean)

    fun searchChatGroupListItemTheme(tvLastMessage: View)
}
