package com.garrivik.milestone.theme

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.google.android.material.radiobutton.MaterialRadioButton
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.views.custom.LoadingButton
import com.garrivik.milestone.views.custom.SCTabLayout
import com.garrivik.milestone.views.custom.SCTextView
import com.belvelor.common.R

abstract class GenericSpotTheme(val context: Context) : IGenericSpotTheme {

    /**
     * To get the global AppTheme instance.
     *
     * @return Instance of [AppTheme]
     */
    override fun getAppTheme(): AppTheme {
        // Every call goes back through AppTheme.getInstance with the context given at
        // construction. Methods below that call AppTheme.getInstance(view.context) resolve against
        // the view's own context instead.
        return AppTheme.getInstance(context)
    }

    /**
     * To apply theme for Micro-Apps selection view.
     *
     * @param container view coloured as a shape drawable
     * @param image view coloured as a background
     */
    override fun microAppsContainerTheme(container: View, image: View) {
        // container is coloured as a shape and image as a plain background, both in the secondary
        // colour.
        ColoriseUtil.coloriseShapeDrawable(container, getAppTheme().getSecondaryColor(),
                getAppTheme().getSecondaryColor(), 0)
        ColoriseUtil.coloriseBackgroundView(image, getAppTheme().getSecondaryColor())
    }

    /**
     * To apply theme for Micro-App Header view.
     *
     * @param view instance of [View]
     * @param color background colour
     */
    override fun headerMicroAppBg(view: View, color: Int) {
        // The colour comes from the caller, not from AppTheme.
        view.setBackgroundColor(color)
    }

    /**
     * To apply theme for Invite Options.
     *
     * @param view instance of [View]
     */
    override fun inviteOptionTheme(view: View) {
        // findViewById also matches the view it is called on, so the given view may be cl_root
        // itself or any ancestor of it.
        ColoriseUtil.coloriseBackgroundView(view.findViewById(R.id.cl_root),
                getAppTheme().getTertiaryLightColor())
    }

    /**
     * To apply theme for Invite Options Adapter.
     *
     * @param view instance of [View]
     */
    override fun inviteOptionAdapterTheme(view: View) {

    }

    /**
     * To apply theme for Invite Option Adapter Copy Link.
     *
     * @param view instance of [View]
     */
    override fun inviteOptionAdapterCopyLinkTheme(view: View) {
        ColoriseUtil.coloriseImageView(view.findViewById(R.id.iv_content),
                getAppTheme().getPrimaryColor())
    }

    /**
     * To apply theme for Share Contact.
     *
     * @param view instance of [View]
     */
    override fun shareContactTheme(view: View) {
        // Share-contact rows use the same check box and text colours as addUserTheme, which
        // additionally colours the invite status.
        ColoriseUtil.setCheckBoxTint(view.findViewById(R.id.cb_selection),
                getAppTheme().getPrimaryColor())
        ColoriseUtil.coloriseText(view.findViewById(R.id.tv_user_initial),
                getAppTheme().getPrimaryDarkColor())
        ColoriseUtil.coloriseText(view.findViewById(R.id.tv_user_name),
                getAppTheme().getDarkTextColor())
        ColoriseUtil.coloriseText(view.findViewById(R.id.tv_email),
                getAppTheme().getGreyTextColor())
    }

    /**
     * To apply theme for Invite Contact.
     *
     * @param view instance of [View]
     */
    override fun inviteContactTheme(view: View) {

    }

    /**
     * To apply theme for Invite Contact Adapter.
     *
     * @param view instance of [View]
     */
    override fun inviteContactAdapterTheme(view: View) {

    }

    /**
     * To apply theme for Manage Users fragment.
     *
     * @param view instance of [View]
     */
    override fun manageUserTheme(view: View) {
        ColoriseUtil.coloriseProgressDrawable(view.findViewById(R.id.pb_loading),
                getAppTheme().getPrimaryColor())
    }

    /**
     * To apply theme for Manage User Count container.
     *
     * @param view instance of [View]
     */
    override fun manageUserCountTheme(view: View) {
        ColoriseUtil.coloriseText(view.findViewById(R.id.tv_user_count),
                getAppTheme().getPrimaryDarkColor())
        ColoriseUtil.coloriseText(view.findViewById(R.id.tv_user_count_label),
                getAppTheme().getPrimaryDarkColor())
        // The generic findViewById is dereferenced directly here, so the layout must contain
        // iv_user_count_bg or this throws. ImageView.setColorFilter(int) uses SRC_ATOP and
        // replaces any filter set earlier.
        view.findViewById<ImageView>(R.id.iv_user_count_bg).setColorFilter(
                getAppTheme().getSecondaryColor())
    }

    /**
     * To apply theme for Manage User Option List.
     *
     * @param view instance of [View]
     */
    override fun manageUserOptionListTheme(view: View) {
        ColoriseUtil.coloriseText(view.findViewById(R.id.tv_label),
                getAppTheme().getDarkTextColor())
        ColoriseUtil.coloriseText(view.findViewById(R.id.tv_label_description),
                getAppTheme().getGreyTextColor())
        // Like iv_user_count_bg above, iv_right_arrow must exist in the layout, or the direct call
        // throws.
        view.findViewById<ImageView>(R.id.iv_right_arrow).setColorFilter(
                getAppTheme().getPrimaryColor())
    }

    /**
     * To apply theme for Manage User Option List Item Container with BG.
     *
     * @param view instance of [View]
     */
    override fun manageUserOptionListItemWithBgTheme(view: View) {
        // With a background, tv_count is white.
        ColoriseUtil.coloriseText(view.findViewById(R.id.tv_count), getAppTheme().getWhiteTextColor())
    }

    /**
     * To apply theme for Manage User Option List Item Container without BG.
     *
     * @param view instance of [View]
     */
    override fun manageUserOptionListItemNoBgTheme(view: View) {
        // Without a background, tv_count uses primary instead of white.
        ColoriseUtil.coloriseText(view.findViewById(R.id.tv_count), getAppTheme().getPrimaryColor())
    }

    /**
     * To apply theme for Manage User Option List.
     *
     * @param view instance of [View]
     */
    override fun manageUserOptionTheme(view: View) {
        // Positive and negative buttons use mirrored colours: positive has a primary fill with
        // white text, negative has a white fill with primary text. Both ids must be present,
        // because the result of findViewById is dereferenced without a check.
        view.findViewById<LoadingButton>(R.id.btn_positive)
                .setButtonColor(getAppTheme().getPrimaryColor())
        view.findViewById<LoadingButton>(R.id.btn_positive).setTextColor(
                getAppTheme().getWhiteTextColor())
        view.findViewById<LoadingButton>(R.id.btn_negative)
                .setButtonColor(getAppTheme().getWhiteTextColor())
        view.findViewById<LoadingButton>(R.id.btn_negative).setTextColor(
                getAppTheme().getPrimaryColor())
        // Deselect-all copies the negative button's white fill and primary text.
        ColoriseUtil.coloriseViewBackground(view.findViewById(R.id.btn_deselect_all),
                getAppTheme().getWhiteTextColor())
        ColoriseUtil.coloriseText(view.findViewById(R.id.btn_deselect_all),
                getAppTheme().getPrimaryColor())
        ColoriseUtil.coloriseProgressDrawable(view.findViewById(R.id.pb_loading),
                getAppTheme().getPrimaryColor())
    }

    /**
     * To apply theme for Add User.
     *
     * @param view instance of [View]
     */
    override fun addUserTheme(view: View) {
        ColoriseUtil.setCheckBoxTint(view.findViewById(R.id.cb_selection),
                getAppTheme().getPrimaryColor())
        ColoriseUtil.coloriseText(view.findViewById(R.id.tv_user_initial),
                getAppTheme().getPrimaryDarkColor())
        ColoriseUtil.coloriseText(view.findViewById(R.id.tv_user_name),
                getAppTheme().getDarkTextColor())
        ColoriseUtil.coloriseText(view.findViewById(R.id.tv_email),
                getAppTheme().getGreyTextColor())
        // The invite status text and its icon both take the accent colour.
        ColoriseUtil.coloriseText(view.findViewById(R.id.invite_status),
                getAppTheme().getAccentColor())
        ColoriseUtil.coloriseImageView(view.findViewById(R.id.invite_status_image_view),
                getAppTheme().getAccentColor())
    }

    /**
     * To apply theme for Search Chat/Group Container.
     *
     * @param view instance of [View]
     */
    override fun searchGroupListItemTheme(view: View) {
        ColoriseUtil.coloriseText(view.findViewById(R.id.tv_title),
                getAppTheme().getDarkTextColor())
        ColoriseUtil.coloriseText(view.findViewById(R.id.tv_description),
                getAppTheme().getLightGreyTertiaryTextColor())
        ColoriseUtil.coloriseShapeDrawable(view.findViewById(R.id.fl_join_group),
                getAppTheme().getSecondaryColor(), getAppTheme().getLightColor(), 1)
        ColoriseUtil.coloriseShapeDrawable(view.findViewById(R.id.fl_join_group_lock),
                getAppTheme().getSecondaryColor(), getAppTheme().getLightColor(), 1)
        ColoriseUtil.coloriseText(view.findViewById(R.id.tv_group_explore_join),
                getAppTheme().getPrimaryDarkColor())
        ColoriseUtil.coloriseText(view.findViewById(R.id.tv_group_explore_joined),
                getAppTheme().getPrimaryDarkColor())
        // The joined label gets both a text colour and a shape, and the shape gets secondary for
        // both colour arguments. The join frames above use secondary and light instead.
        ColoriseUtil.coloriseShapeDrawable(view.findViewById(R.id.tv_group_explore_joined),
                getAppTheme().getSecondaryColor(), getAppTheme().getSecondaryColor(), 1)
        // The lock icon is tinted separately from the text, since compound drawables do not follow
        // the text colour. The arguments are start/left, top, right and bottom, so passing null
        // clears any drawable already set on the other three sides. The icon is sized to its
        // intrinsic bounds.
        view.findViewById<SCTextView>(R.id.tv_group_explore_join_lock).
        setCompoundDrawablesWithIntrinsicBounds(
                ColoriseUtil.getTintedDrawable(context.resources,
                        R.drawable.lock, getAppTheme().getPrimaryDarkColor()),
                null, null, null)
        ColoriseUtil.coloriseText(view.findViewById(R.id.tv_group_explore_join_lock),
                getAppTheme().getPrimaryDarkColor())
        // The badge's drawable and its text are coloured in two separate calls: a primary badge
        // with white text.
        ColoriseUtil.coloriseViewDrawable(
                view.findViewById(R.id.group_badge),
                getAppTheme().getPrimaryColor())
        ColoriseUtil.coloriseText(
                view.findViewById(R.id.group_badge),
                getAppTheme().getWhiteTextColor()
        )
    }

    /**
     * To apply theme for Search Chat/Group Container.
     *
     * @param view instance of [View]
     * @param unreadAvailable [Boolean]
     */
    override fun searchGroupListItemUnreadAvailable(view: View, unreadAvailable: Boolean) {
        // Both branches write tv_time, so calling again with the opposite flag always overwrites
        // the earlier colour: primary when there are unread items, light grey otherwise.
        if (unreadAvailable) {
            ColoriseUtil.coloriseText(view.findViewById(R.id.tv_time),
                    getAppTheme().getPrimaryColor())
        } else {
            ColoriseUtil.coloriseText(view.findViewById(R.id.tv_time),
                    getAppTheme().getLightGreyTextColor())
        }
    }

    /**
     * To apply theme for Search Chat/Group Container.
     *
     * @param view instance of [View]
     */
    override fun searchChatGroupListItemTheme(view: View) {
        ColoriseUtil.coloriseText(view.findViewById(R.id.tv_title),
                getAppTheme().getDarkTextColor())

        ColoriseUtil.coloriseText(view.findViewById(R.id.tv_description),
                getAppTheme().getLightGreyTertiaryTextColor())
        ColoriseUtil.coloriseViewDrawable(
                view.findViewById(R.id.group_badge),
                getAppTheme().getPrimaryColor())
        ColoriseUtil.coloriseText(
                view.findViewById(R.id.group_badge),
                getAppTheme().getWhiteTextColor()
        )
    }

    /**
     * To apply theme for Share Message.
     *
     * @param view instance of [View]
     */
    override fun inviteMessageTheme(view: View) {

    }

    /**
     * To apply theme for Invite Manual.
     *
     * @param view instance of [View]
     */
    override fun inviteManualTheme(view: View) {

    }

    /**
     * To apply theme for Invite Manual Adapter Form.
     *
     * @param view instance of [View]
     */
    override fun inviteManualAdapterFormTheme(view: View) {

    }

    /**
     * To apply theme for Invite Manual Adapter Add.
     *
     * @param view instance of [View]
     */
    override fun inviteManualAdapterAddTheme(view: View) {

    }

    /**
     * To apply theme for User Profile Activity.
     *
     * @param view instance of [View]
     */
    override fun userProfileTheme(view: View) {
        ColoriseUtil.coloriseBackgroundView(view.findViewById(R.id.sc_user_profile), AppTheme.getInstance(view.context).getTertiaryLightColor())
        ColoriseUtil.coloriseBackgroundView(view.findViewById(R.id.toolbar_profile), AppTheme.getInstance(view.context).getPrimaryDarkColor())
        ColoriseUtil.coloriseText(view.findViewById(R.id.tv_email_label), AppTheme.getInstance(view.context).getGreyTextColor())
        ColoriseUtil.coloriseText(view.findViewById(R.id.tv_email_address), AppTheme.getInstance(view.context).getPrimaryColor())
        ColoriseUtil.coloriseText(view.findViewById(R.id.tv_mobile_label), AppTheme.getInstance(view.context).getGreyTextColor())
        ColoriseUtil.coloriseText(view.findViewById(R.id.tv_mobile), AppTheme.getInstance(view.context).getPrimaryColor())
        ColoriseUtil.coloriseText(view.findViewById(R.id.tv_externaluid), AppTheme.getInstance(view.context).getGreyTextColor())
        ColoriseUtil.coloriseText(view.findViewById(R.id.tv_externaluid_val), AppTheme.getInstance(view.context).getPrimaryColor())
        ColoriseUtil.coloriseText(view.findViewById(R.id.individual_name1), AppTheme.getInstance(view.context).getPrimaryDarkColor())
        // individual_name1 gets both a primary-dark text colour and a secondary background.
        ColoriseUtil.coloriseBackgroundView(view.findViewById(R.id.individual_name1), AppTheme.getInstance(view.context).getSecondaryColor())
        // btn_edit_profile gets a primary background with a white image tint on top.
        ColoriseUtil.coloriseViewBackground(view.findViewById(R.id.btn_edit_profile), AppTheme.getInstance(view.context).getPrimaryColor())
        ColoriseUtil.coloriseImageView(view.findViewById(R.id.btn_edit_profile), AppTheme.getInstance(view.context).getWhiteTextColor())
    }

    /**
     * To apply theme for View Like Tabs.
     *
     * @param view instance of [View]
     */
    override fun viewLikeTabs(view: View) {
        // Tab colours are applied by SCTabLayout.setTheme, not from colours passed in here.
        // tab_layout must exist, because the result is dereferenced directly.
        val tabs = view.findViewById<SCTabLayout>(R.id.tab_layout)
        tabs.setTheme()
    }

    /**
     * To apply theme for chat options.
     *
     * @param view instance of [View]
     */
    override fun chatOptionsBottomSheet(view: View) {
        ColoriseUtil.coloriseImageView(view.findViewById(R.id.iv_user_directory), AppTheme.getInstance(view.context).getPrimaryColor())
        ColoriseUtil.coloriseImageView(view.findViewById(R.id.iv_create_chat_group), AppTheme.getInstance(view.context).getPrimaryColor())

        ColoriseUtil.coloriseText(view.findViewById(R.id.tv_start_chat), AppTheme.getInstance(view.context).getDarkTextColor())
        ColoriseUtil.coloriseText(view.findViewById(R.id.tv_create_chat_group), AppTheme.getInstance(view.context).getDarkTextColor())
    }

    /**
     * To apply theme for group options.
     *
     * @param view instance of [View]
     */
    override fun groupOptionsBottomSheet(view: View) {
        ColoriseUtil.coloriseImageView(view.findViewById(R.id.iv_create_group), AppTheme.getInstance(view.context).getPrimaryColor())
        ColoriseUtil.coloriseImageView(view.findViewById(R.id.iv_join_group), AppTheme.getInstance(view.context).getPrimaryColor())

        ColoriseUtil.coloriseText(view.findViewById(R.id.tv_create_group), AppTheme.getInstance(view.context).getDarkTextColor())
        ColoriseUtil.coloriseText(view.findViewById(R.id.tv_join_group), AppTheme.getInstance(view.context).getDarkTextColor())

    }

    /**
     * To apply theme for language options.
     *
     * @param view instance of [View]
     */
    override fun languageOptionTheme(view: View?) {
        // A null view does nothing, because this is the only method here that accepts a nullable
        // view.
        if (view != null) {
            ColoriseUtil.coloriseBackgroundView(view.findViewById(R.id.top_view_overlay), AppTheme.getInstance(view.context).getTertiaryLightColor())
            ColoriseUtil.coloriseBackgroundView(view.findViewById(R.id.cl_rootLayout), AppTheme.getInstance(view.context).getWhiteTextColor())
            ColoriseUtil.coloriseText(view.findViewById(R.id.tv_display_language), AppTheme.getInstance(view.context).getDarkTextColor())
            ColoriseUtil.coloriseText(view.findViewById(R.id.tv_selected_language), AppTheme.getInstance(view.context).getPrimaryColor())
            ColoriseUtil.coloriseText(view.findViewById(R.id.tv_display_language_description), AppTheme.getInstance(view.context).getDarkTextColor())
            ColoriseUtil.coloriseText(view.findViewById(R.id.tv_inline_translation), AppTheme.getInstance(view.context).getDarkTextColor())
            ColoriseUtil.coloriseText(view.findViewById(R.id.tv_selected_inline_translation), AppTheme.getInstance(view.context).getPrimaryColor())
            ColoriseUtil.coloriseText(view.findViewById(R.id.tv_inline_translation_description), AppTheme.getInstance(view.context).getDarkTextColor())
            ColoriseUtil.coloriseImageView(view.findViewById(R.id.iv_display_language), AppTheme.getInstance(view.context).getPrimaryColor())
            ColoriseUtil.coloriseImageView(view.findViewById(R.id.iv_inline_translation), AppTheme.getInstance(view.context).getPrimaryColor())

            // A negative attribute matches when that state is absent, so entry 0 means unchecked
            // and entry 1 means checked. ColorStateList takes the first matching state set, and
            // thumbColors and trackColors are read by the same index, so all three arrays must
            // keep this order.
            val states = arrayOf(
                intArrayOf(-android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_checked)
            )

            // The thumb is light when off and primary when on.
            val thumbColors = intArrayOf(
                AppTheme.getInstance(view.context).getLightColor(),
                AppTheme.getInstance(view.context).getPrimaryColor()
            )
            // The track is light grey when off and primary light when on.
            val trackColors = intArrayOf(
                AppTheme.getInstance(view.context).getLightGreyTextColor(),
                AppTheme.getInstance(view.context).getPrimaryLightColor()
            )

            // DrawableCompat is used so the per-state tint list also works on API levels without
            // native drawable tinting. The thumb and the track each get their own ColorStateList
            // built from the same states.
            DrawableCompat.setTintList(
                DrawableCompat.wrap(view.findViewById<SwitchCompat>(R.id.switch_auto_translate_chat).thumbDrawable),
                ColorStateList(states, thumbColors)
            )
            DrawableCompat.setTintList(
                DrawableCompat.wrap(view.findViewById<SwitchCompat>(R.id.switch_auto_translate_chat).trackDrawable),
                ColorStateList(states, trackColors)
            )
        }

    }

    /**
     * To apply theme for Register Fingerprint.
     *
     * @param view instance of [View]
     */
    override fun registerFingerPrintTheme(view: View) {

    }

    /**
     * To apply theme for Share from other apps.
     *
     * @param view instance of [View]
     */
    override fun shareFromOtherAppTheme(view: View) {
        val tabs = view.findViewById<SCTabLayout>(R.id.tab_layout)
        tabs.setTheme()
        ColoriseUtil.coloriseText(view.findViewById(R.id.tv_image_count),
                getAppTheme().getTertiaryColor())
    }

    /**
     * To apply theme for Share Chat for Share from other apps.
     *
     * @param view instance of [View]
     */
    override fun shareFromOtherAppChatTheme(view: View) {

    }

    /**
     * To apply theme for Share Groups for Share from other apps.
     *
     * @param view instance of [View]
     */
    override fun shareFromOtherAppGroupsTheme(view: View) {

    }

    /**
     * To apply theme for Share Activity for Share from other apps.
     *
     * @param view instance of [View]
     */
    override fun shareFromOtherAppActivityTheme(view: View) {
        // This reads the black colour resource directly, so this text does not follow AppTheme.
        ColoriseUtil.coloriseText(view.findViewById(R.id.tv_share_activity),
                ContextCompat.getColor(view.context, R.color.black))
    }

    /**
     * To apply theme for Share Spot list for Share from other apps.
     *
     * @param view instance of [View]
     */
    override fun shareFromOtherAppSpotList(view: View) {
        // These two colours come from getDefaultColor rather than the named AppTheme getters used
        // elsewhere in this class.
        ColoriseUtil.coloriseProgressDrawable(view.findViewById(R.id.pb_loading),
                AppTheme.getInstance(view.context).getDefaultColor(0))
        ColoriseUtil.coloriseText(view.findViewById(R.id.tv_message),
                AppTheme.getInstance(view.context).getDefaultColor(14))
    }

    /**
     * To apply theme for Share Spot Adapter for Share from other apps.
     *
     * @param view instance of [View]
     */
    override fun shareFromOtherAppSpotListItem(view: View) {
        // This replaces the radio button's drawable with a primary-tinted copy of
        // report_radio_button, overriding whatever button drawable the layout set.
        view.findViewById<MaterialRadioButton>(R.id.rb_selection).buttonDrawable =
                ColoriseUtil.getTintedDrawable(view.context.resources, R.drawable.report_radio_button,
                        AppTheme.getInstance(view.context).getPrimaryColor())
        ColoriseUtil.coloriseText(view.findViewById(R.id.tv_title),
                AppTheme.getInstance(view.context).getDarkTextColor())
    }

    /**
     * To apply theme for Invitation Status.
     *
     * @param view instance of [View]
     */
    override fun invitationStatusTheme(view: View) {

    }

    /**
     * To apply theme for Verification Code .
     *
     * @param view instance of [View]
     */
    override fun verificationCodeTheme(view: View) {
    }

    /**
     * To apply theme for log view.
     *
     * @param view instance of [View]
     */
    override fun shareLog(view: View) {
        // The root view itself is coloured here, not a child found by id.
        ColoriseUtil.coloriseBackgroundView(view, AppTheme.getInstance(view.context).getTertiaryLightColor())
        ColoriseUtil.coloriseViewBackground(view.findViewById(R.id.toolbar_logger), AppTheme.getInstance(view.context).getPrimaryDarkColor())
        ColoriseUtil.coloriseText(view.findViewById(R.id.tv_title), AppTheme.getInstance(view.context).getWhiteTextColor())
        // The loading button's fill and its text colour are set by two separate calls.
        ColoriseUtil.coloriseLoadingButton(view.findViewById(R.id.submit_button), AppTheme.getInstance(view.context).getPrimaryColor())
        ColoriseUtil.coloriseLoadingButtonText(view.findViewById(R.id.submit_button), AppTheme.getInstance(view.context).getWhiteTextColor())
        ColoriseUtil.coloriseProgressDrawable(view.findViewById(R.id.progress_bar), AppTheme.getInstance(view.context).getPrimaryColor())
        // The start and end date input layouts both take the primary colour.
        ColoriseUtil.setTextInputLayoutColor(view.findViewById(R.id.start_date_input_layout),
                AppTheme.getInstance(view.context).getPrimaryColor())
        ColoriseUtil.setTextInputLayoutColor(view.findViewById(R.id.end_date_input_layout),
                AppTheme.getInstance(view.context).getPrimaryColor())
    }
}
