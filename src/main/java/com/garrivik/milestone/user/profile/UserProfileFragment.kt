/*
 * Shows one member's profile screen: it reads a SpotUser from the fragment arguments, draws its
 * name, image and status at once, then asks the view model for the full profile. The view model's
 * channel is read on the IO dispatcher and each item is passed to the main thread, where updateUi
 * refreshes contacts, custom fields and status. The fields user, previousProfileImage, userName
 * and showChatMenu are shared between the first draw, the response handlers and the options menu.
 * showChatMenu is only read in onPrepareOptionsMenu, so every change to it is followed by
 * invalidateOptionsMenu. The view model must be created before the channel is consumed or a
 * profile is requested.
 */
package com.garrivik.milestone.user.profile

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.attributedtextview.Link
import com.garrivik.milestone.attributedtextview.LinkableTextView
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.complete.profile.CompleteProfileFragment
import com.garrivik.milestone.core.spot.models.CustomFieldDetails
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.UserSelectedEvent
import com.garrivik.milestone.glide.GlideListener
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.CustomUserDetails
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.models.response.UserProfileModel
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.theme.GenericSpotThemeImpl
import com.garrivik.milestone.user.viewmodel.UserProfileDataModel
import com.garrivik.milestone.user.viewmodel.UserProfileViewModel
import com.garrivik.milestone.user.viewmodel.UserProfileViewModelFactory
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView
import com.belvelor.common.R

import java.lang.ref.WeakReference

import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UserProfileFragment : BaseFragment(), View.OnClickListener, BackAndTitleOnly {
    /**
     * Set in onCreateOptionsMenu and null until the menu is inflated, so every use goes through
     * setMenuItemVisibility with a nullable item.
     */
    private var ivChat: MenuItem? = null
    private var ivVideo: MenuItem? = null
    /**
     * One shared typeface, applied to both email and phone links so they look the same.
     */
    private val tfSansSerifMedium = Typeface.create("sans-serif-medium", Typeface.NORMAL)
    /**
     * Name last shown in the title, sent with the chat event; holds an empty string when the name
     * is null.
     */
    private var userName = ""
    /**
     * Starts false, so the chat item stays hidden until a profile response shows a non-blocked
     * status for someone other than the current user.
     */
    private var showChatMenu = false
    /**
     * URL last passed to setUserImage; lets onUserProfile skip reloading an unchanged image, and
     * is sent with the chat event.
     */
    private var previousProfileImage: String? = null
    /**
     * Read from the arguments in onViewCreated; its id keys every profile request and filters
     * every response.
     */
    private var user: SpotUser? = null
    lateinit var binding: com.belvelor.common.databinding.FragmentUserBinding
    /**
     * Looked up in the activity layout, not the binding, so it is null when that layout has no
     * such view.
     */
    private var ivUserStatus: ImageView? = null
    private lateinit var userProfileViewModel: UserProfileViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the options menu callbacks below are not called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        binding = com.belvelor.common.databinding.FragmentUserBinding.inflate(inflater, container, false)
        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: consumeData and getUserProfile both use the view model, which
        // initViewModel creates.
        initViewModel()
        initViews()
        setupActionBar()
        // Subscription starts before the request below is sent.
        consumeData()
        user = arguments?.getParcelable(EXTRA_USER_INFO)
        // Draws placeholder data from the arguments while the shimmer runs; onUserProfile later
        // overwrites it with the server copy.
        if (user != null && !ObjectHelper.isEmpty(user)) {
            toggleShimmer(true)
            userProfileViewModel.getUserProfile(user!!.id)

            val name = user!!.name
            previousProfileImage = user!!.profileImage
            setUserImage(previousProfileImage, name)
            setUserNameAndUserDesignation(user!!.name, user!!.jobTitle)
            setUserStatus(user!!.status, user!!.web)
            showEditForCurrentUser()
        } else {
            SCLogsManager.getSCLogger().logWarn("user data not available")
        }
        GenericSpotThemeImpl.getInstance(activity).userProfileTheme(view)
        applyThemeStatusBarColor(AppTheme.getInstance(activity).primaryDarkColor)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_user_profile, menu)
        super.onCreateOptionsMenu(menu, inflater)
        // Looked up after inflation so both references point at the items just added to the menu.
        ivChat = menu.findItem(R.id.item_chat)
        ivVideo = menu.findItem(R.id.item_video)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.item_chat ->{
                // The chat event is handled here, but the call still reaches super and its result
                // is returned.
                triggerEvent("member_chat_opened")
                openChatProfile()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Only place showChatMenu is read; the video item is always hidden.
        setMenuItemVisibility(ivChat, showChatMenu)
        setMenuItemVisibility(ivVideo, false)
    }

    /**
     * Picks the status icon: web "ONLINE" gives the desktop icon whatever status is; status
     * "ONLINE" with any other web value gives the mobile icon; anything else hides the icon.
     * Example: status "ONLINE", web "OFFLINE" shows the mobile icon.
     */
    private fun setUserStatus(status: String?, web: String?) {
        if (ObjectHelper.isExactlySame(web, "ONLINE") ||
            ObjectHelper.isExactlySame(status, "ONLINE") && ObjectHelper.isExactlySame(web, "ONLINE")
        ) {
            ivUserStatus?.visibility = VISIBLE
            ivUserStatus?.setImageResource(R.drawable.ic_desktop)
        } else if (ObjectHelper.isExactlySame(status, "ONLINE")) {
            ivUserStatus?.visibility = VISIBLE
            ivUserStatus?.setImageResource(R.drawable.ic_mobile)
        } else {
            ivUserStatus?.visibility = GONE
        }


    }

    private fun initViewModel(){
        // The provider is owned by this fragment, so the same view model instance is returned
        // across configuration changes; the factory supplies the service and repository it needs.
        userProfileViewModel = ViewModelProvider(this, UserProfileViewModelFactory(
            UserService.getInstance(),
            UserRepository.instance
        )).get(UserProfileViewModel::class.java)
    }

    private fun consumeData(){
        // Items are taken on the IO dispatcher and every UI update switches to the main
        // dispatcher; lifecycleScope cancels the loop when the fragment is destroyed.
        lifecycleScope.launch(coroutineContextProvider.io) {
            // Consume all the emitted items from the channel
            userProfileViewModel.subscribeChannel.consumeEach {
                withContext(coroutineContextProvider.main) {
                    updateUi(it as UserProfileDataModel)
                }
            }
        }
    }

    /**
     * Method to handle the UI based on the data received
     */
    private fun updateUi(uiModel: UserProfileDataModel) {
        // OnUserProfile draws the response; ShowToastMessage is treated as a failed load.
        when (uiModel) {
            is UserProfileDataModel.OnUserProfile -> onUserProfile(uiModel.userProfileModel)
            is UserProfileDataModel.ShowToastMessage -> onUserProfileFailed(uiModel.message)
        }
    }

    private fun initViews() {
        ivUserStatus = activity?.findViewById(R.id.iv_user_status)
        binding.btnEditProfile.setOnClickListener(this)
        // A marquee only scrolls when the view is single-line and selected, so all three settings
        // go together.
        binding.tvEmailAddress.ellipsize = TextUtils.TruncateAt.MARQUEE
        binding.tvEmailAddress.setSingleLine()
        binding.tvEmailAddress.isSelected = true
    }

    /**
     * Chat is offered only when the spot has chat enabled and the viewed user is not the signed-in
     * user; invalidating the menu makes onPrepareOptionsMenu apply the new value.
     */
    private fun hideChatForCurrentUser() {
        val currentUserId = UserRepository.instance.currentUserId
        showChatMenu =
            SpotHomeUtilsMemoryCache.getInstance().isChatEnabled() && !ObjectHelper.isExactlySame(user?.id, currentUserId)
        activity?.invalidateOptionsMenu()
    }

    /**
     * Embedded mode always hides the edit button; otherwise it shows only on the signed-in user's
     * own profile.
     */
    private fun showEditForCurrentUser() {
        if (BaseApplication.configDetails.isEmbeddedMode) {
            binding.btnEditProfile.hide()
        } else if (ObjectHelper.isExactlySame(
                user?.id,
                UserRepository.instance.currentUserId
            )) {
            binding.btnEditProfile.show()
        } else {
            binding.btnEditProfile.hide()
        }
    }

    private fun onUserProfile(userProfileModel: UserProfileModel) {
        // Responses for any other id are dropped before anything changes, so the shimmer keeps
        // running until a matching response arrives.
        if (ObjectHelper.isNotSame(user?.id, userProfileModel.id)) {
            SCLogsManager.getSCLogger().logInfo("Returning because response is not for requested user profile")
            return
        }
        val activity: Activity? = WeakReference(activity).get()
        toggleShimmer(false)

        // The chat flag is touched only when a status is present: "BLOCKED" hides chat and the
        // status icon and shows a toast, any other value recomputes it. An empty status leaves the
        // previous flag in place.
        if (ObjectHelper.isNotEmpty(userProfileModel.status)) {
            if (ObjectHelper.isSame("BLOCKED", userProfileModel.status)){
                showChatMenu = false
                ivUserStatus!!.visibility = GONE
                Toast.makeText(activity, "User has been blocked by the admin", Toast.LENGTH_LONG).show()
                activity?.invalidateOptionsMenu()
            }else{
                hideChatForCurrentUser()
            }
        }
        // Only the name comes from the response; the job title still comes from the arguments.
        user?.username = userProfileModel.name ?: ""
        setUserNameAndUserDesignation(userProfileModel.name, user?.jobTitle)
        // Reloads only when no image was shown yet or the URL changed. Example: arguments gave
        // "a.png" and the response also has "a.png", so nothing reloads; a response with "b.png"
        // reloads, with the initial taken from the response's name.
        if (TextUtils.isEmpty(previousProfileImage) || ObjectHelper.isNotSame(previousProfileImage, userProfileModel.profileImage)) {
            previousProfileImage = userProfileModel.profileImage
            setUserImage(userProfileModel.profileImage, userProfileModel.getUserName())
        }
        // Label and value are shown or hidden together; an empty email hides both even when
        // display is allowed.
        if (shouldDisplayEmail() && ObjectHelper.isNotEmpty(userProfileModel.email)) {
            binding.tvEmailAddress.visibility = VISIBLE
            binding.tvEmailLabel.visibility = VISIBLE
            binding.tvEmailAddress.text = userProfileModel.email
            linkifyInfo("EMAIL", binding.tvEmailAddress)
        } else {
            binding.tvEmailAddress.visibility = GONE
            binding.tvEmailLabel.visibility = GONE
        }
        // Same pairing rule as email: the label and number share one visibility.
        if (shouldDisplayMobileNumber() && ObjectHelper.isNotEmpty(userProfileModel.mobileNumber)) {
            binding.tvMobileLabel.visibility = VISIBLE
            binding.tvMobile.visibility = VISIBLE
            binding.tvMobile.text = userProfileModel.mobileNumber
            linkifyInfo("MOBILE", binding.tvMobile)
        } else {
            binding.tvMobileLabel.visibility = GONE
            binding.tvMobile.visibility = GONE
        }

        // The external id has no privacy check and is shown whenever it is non-empty.
        if (ObjectHelper.isNotEmpty(userProfileModel.externalUID)) {
            binding.tvExternaluid.visibility = VISIBLE
            binding.tvExternaluidVal.visibility = VISIBLE
            binding.tvExternaluidVal.text = userProfileModel.externalUID
        } else {
            binding.tvExternaluid.visibility = GONE
            binding.tvExternaluidVal.visibility = GONE
        }

        // A null list leaves the custom attribute container as it was.
        userProfileModel.customFieldData?.let { displayCustomAttributes(it) }

        // The icon is refreshed only when both status and web are present; otherwise the icon
        // drawn from the arguments stays.
        if (ObjectHelper.isNotEmpty(userProfileModel.online?.status) &&
            ObjectHelper.isNotEmpty(userProfileModel.online?.web)
        ) {
            setUserStatus(userProfileModel.online?.status, userProfileModel.online?.web)
        }
    }

    private fun shouldDisplayMobileNumber(): Boolean {
        // Users always see their own number; for others the spot-wide setting from the memory
        // cache decides.
        return if (ObjectHelper.isExactlySame(user?.id, UserRepository.instance.currentUserId)) {
            true
        } else {
            SpotHomeUtilsMemoryCache.getInstance().shouldDisplayMobileNumber()
        }
    }

    private fun shouldDisplayEmail(): Boolean {
        // Same rule as shouldDisplayMobileNumber, using the spot's email setting.
        return if (ObjectHelper.isExactlySame(user?.id, UserRepository.instance.currentUserId)) {
            true
        } else {
            SpotHomeUtilsMemoryCache.getInstance().shouldDisplayEmail()
        }
    }

    private fun inflateCustomAttribute(fieldDataList: List<CustomUserDetails>) {
        // Clearing first makes each response rebuild the list instead of appending duplicates; the
        // container is cleared even when the early return below fires.
        binding.llCustomAttributeContainer.removeAllViews()
        val inflater = LayoutInflater.from(activity ?: return)
        for (i in fieldDataList.indices) {
            // With a null parent, the row's root layout params come from addView below, not from
            // the container.
            val customAttributeView = inflater.inflate(R.layout.user_custom_attribute, null, false)
            ColoriseUtil.coloriseBackgroundView(customAttributeView, AppTheme.getInstance(customAttributeView.context).tertiaryLightColor)
            val tvFieldName: SCTextView = customAttributeView.findViewById(R.id.tv_fieldName)
            val tvFieldValue: SCTextView = customAttributeView.findViewById(R.id.tv_fieldValue)
            tvFieldName.text = fieldDataList[i].fieldName
            // An empty value shows "--"; a DATE value is reformatted with the "MMM dd, yyyy"
            // pattern; other types are shown as received.
            if (ObjectHelper.isEmpty(fieldDataList[i].fieldValue)) {
                tvFieldValue.text = "--"
            } else if (ObjectHelper.isExactlySame(fieldDataList[i].fieldType, "DATE")) {
                val value = DateTimeUtils.getInstance().parseDate(fieldDataList[i].fieldValue!!, "MMM dd, yyyy")
                tvFieldValue.text = value
            } else {
                tvFieldValue.text = fieldDataList[i].fieldValue
            }

            val fieldType = fieldDataList[i].fieldType
            // Custom fields of type EMAIL or MOBILE become links just like the main contact
            // fields; other types stay plain text.
            linkifyInfo(fieldType!!, tvFieldValue)

            ColoriseUtil.coloriseText(tvFieldName, AppTheme.getInstance(context).greyTextColor)
            ColoriseUtil.coloriseText(tvFieldValue, AppTheme.getInstance(context).darkTextColor)
            binding.llCustomAttributeContainer.addView(customAttributeView)
        }
    }


    private fun linkifyInfo(fieldType: String, textView: SCTextView) {
        // EMAIL is linked only when the view is a LinkableTextView: the whole text becomes one
        // primary-coloured link with no underline that opens the email client. MOBILE uses Linkify
        // for phone numbers, then removes underlines. Any other type changes nothing.
        if (ObjectHelper.isExactlySame(fieldType, "EMAIL")) {
            if (textView is LinkableTextView) {
                val tvField: LinkableTextView = textView
                val textToDisplay = tvField.text?.toString() ?: ""
                val mailToLink = Link(textToDisplay)
                mailToLink.isUnderlined = false
                mailToLink.textColor = AppTheme.getInstance(tvField.context).primaryColor
                mailToLink.setClickListener { clickedEmail: String? ->
                    clickedEmail?.let { openEmailClient(it, requireActivity()) }
                }
                tvField.typeface = tfSansSerifMedium
                tvField.setText(textToDisplay).addLink(mailToLink).build()
                //hide chat button
                setMenuItemVisibility(ivChat, false)
            }
        } else if (ObjectHelper.isExactlySame(fieldType, "MOBILE")) {
            Linkify.addLinks(textView, Linkify.PHONE_NUMBERS)
            textView.typeface = tfSansSerifMedium
            textView.setLinkTextColor(AppTheme.getInstance(textView.context).primaryColor)
            textView.stripUnderlines()
        }
    }


    private fun openEmailClient(email: String, context: Context) {
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that can send email.
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = Uri.parse("mailto:$email")
        try {
            context.startActivity(Intent.createChooser(
                intent,
                context.resources.getString(R.string.message_mail_open_with)
            ))
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(context.applicationContext,
                context.resources.getString(R.string.feed_back_alert_msg),
                Toast.LENGTH_LONG)
                .show()
            SCLogsManager.getSCLogger().logWarn(ex)
        }
    }


    /**
     * Displays custom attributes in the user profile
     *
     * @param userCustomFieldData userCustomFieldData
     */
    private fun displayCustomAttributes(userCustomFieldData: List<CustomUserDetails>) {
        // If the spot info is known but defines no custom fields, nothing is drawn and any earlier
        // rows stay.
        val currentSpotInfo = SpotHomeUtilsMemoryCache.getInstance().currentSpotInfo
        if (currentSpotInfo != null && ObjectHelper.isEmpty(currentSpotInfo.customFieldDetails)) {
            return
        }
        var customFieldDataList: MutableList<CustomUserDetails> = ArrayList()
        var spotCustomFields: MutableList<CustomUserDetails> = ArrayList()
        // Spot fields are turned into templates with id, name and type; with no spot info this
        // list stays empty.
        if (currentSpotInfo != null && !ObjectHelper.isEmpty(currentSpotInfo.customFieldDetails)) {
            spotCustomFields = getSpotCustomFields(currentSpotInfo.customFieldDetails!!)
        }
        // On the user's own profile with no saved values, every spot field is listed so each one
        // shows "--".
        if (user != null && ObjectHelper.isExactlySame(user!!.id, UserRepository.instance.currentUserId) && ObjectHelper.isEmpty(
                userCustomFieldData)) {
            inflateCustomAttribute(spotCustomFields)
        } else {
            // Keeps only user values that match a spot field by CustomUserDetails equality, copies
            // the spot's type onto them and removes the matched template. Example: spot fields A,
            // B, C and the user has a value for B: others see [B].
            for (userDetail in userCustomFieldData) {
                val index = spotCustomFields.indexOf(userDetail)
                if (index == -1) continue
                val customUserDetails = spotCustomFields[index]
                userDetail.fieldType = customUserDetails.fieldType
                customFieldDataList.add(userDetail)
                spotCustomFields.remove(userDetail)
            }
            // The user's own profile appends the unfilled templates after the filled ones; in the
            // example above the owner sees [B, A, C].
            if (user != null && ObjectHelper.isExactlySame(user!!.id, UserRepository.instance.currentUserId)) {
                if (!ObjectHelper.isEmpty(spotCustomFields)) {
                    customFieldDataList.addAll(spotCustomFields)
                }
            }
            inflateCustomAttribute(customFieldDataList)
        }
    }

    /**
     * Copies id, name and input type into a CustomUserDetails; the value is never set, so these
     * rows show "--".
     */
    private fun getSpotCustomFields(customFieldDetails: List<CustomFieldDetails>): MutableList<CustomUserDetails> {
        val customUserDetailsList: MutableList<CustomUserDetails> = ArrayList()
        for (customFieldDetail in customFieldDetails) {
            val customUserDetails = CustomUserDetails()
            customUserDetails.fieldId = customFieldDetail.id
            customUserDetails.fieldName = customFieldDetail.fieldName
            customUserDetails.fieldType = customFieldDetail.inputType
            customUserDetailsList.add(customUserDetails)
        }
        return customUserDetailsList
    }

    /**
     * Ends loading, hides chat and the status icon, and shows the server message in a toast.
     */
    private fun onUserProfileFailed(message: String?) {
        val activity: Activity? = WeakReference(activity).get()
        toggleShimmer(false)
        showChatMenu = false
        ivUserStatus!!.visibility = GONE
        Toast.makeText(activity, "" + message, Toast.LENGTH_LONG).show()

        activity?.invalidateOptionsMenu()
    }

    /**
     * Set the profile image of the user in the profile page
     *
     * @param imageUrl : user profile image
     * @param name : username
     */
    private fun setUserImage(imageUrl: String?, name: String?) {
        SCLogsManager.getSCLogger().logInfo("user image url: "+DateTimeUtils.getInstance().getTimeFromFile(imageUrl))
        // The initial appears first as a placeholder; a name starting with "K" shows "K".
        if (ObjectHelper.isNotEmpty(name)) {
            binding.individualName1.text = name!![0].toString()
            binding.individualName1.visibility = VISIBLE
        }
        // With a URL, the initial is hidden at once; a failed load brings it back and a successful
        // load crops the bitmap and keeps it hidden.
        if (!ObjectHelper.isEmpty(imageUrl)) {
            binding.ivProfileImage.clearColorFilter()
            binding.individualName1.visibility = GONE
            val listener: GlideListener<Bitmap> = object : GlideListener<Bitmap>() {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean
                ): Boolean {
                    if (ObjectHelper.isNotEmpty(name)) {
                        binding.individualName1.text = name!![0].toString()
                        binding.individualName1.visibility = VISIBLE
                    }
                    // Returning false lets Glide carry on with its normal failure handling for the
                    // target.
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any,
                    target: Target<Bitmap>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // View changes are skipped when the fragment is no longer attached to an
                    // activity.
                    if (activity != null) {
                        binding.ivProfileImage.clearColorFilter()
                        binding.ivProfileImage.scaleType = ImageView.ScaleType.CENTER_CROP
                        binding.individualName1.visibility = GONE
                    }
                    return super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                }
            }
            GlideUtils.loadImage(imageUrl, listener, binding.ivProfileImage)
        }
    }

    /**
     * Set the name and job title for the user
     */
    private fun setUserNameAndUserDesignation(name: String?, jobTitle: String?) {
        userName = name ?: ""
        // The title is set only while visible, so a hidden profile does not overwrite the toolbar
        // of the screen in front of it.
        if (!isHidden) {
            setTitle(name)
        }
        if (ObjectHelper.isEmpty(jobTitle)) {
            //Align the status icon with the title if no job title available.
            val set = ConstraintSet()
            set.clone(binding.toolbarProfile.clProfileToolbar)
            set.connect(R.id.iv_user_status, ConstraintSet.TOP, R.id.toolbar_title, ConstraintSet.TOP)
            set.connect(R.id.iv_user_status, ConstraintSet.BOTTOM, R.id.toolbar_title, ConstraintSet.BOTTOM)
            set.setVerticalBias(R.id.iv_user_status, 0.5f)
            set.applyTo(binding.toolbarProfile.clProfileToolbar)
        } else {
            setSubtitle(jobTitle)
        }
    }

    override fun onDestroyView() {
        // The status icon and subtitle sit in the activity toolbar, so they are cleared here to
        // avoid carrying over to the next screen.
        ivUserStatus?.visibility = GONE
        setSubtitle("")
        super.onDestroyView()
    }

    /**
     * Notify chat fragment to user selected
     */
    private fun openChatProfile() {
        // The event carries the user id with the name and image URL last shown on this screen;
        // subscribers on the bus decide what to open.
        val userSelectedEvent = UserSelectedEvent(
            user?.id, userName, previousProfileImage)
        BusProvider.getInstance().post(userSelectedEvent)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                if (activity != null) {
                    // Closes this screen only while it is still attached to an activity.
                    finishCurrentFragment()
                }
            }
            R.id.btn_edit_profile -> {
                // The edit screen is added on top, with the current spot info and a marker saying
                // it was opened from edit profile.
                val bundle = Bundle()
                bundle.putParcelable("current_channel", SpotHomeUtilsMemoryCache.getInstance().currentSpotInfo)
                bundle.putString("extra_from", "from_edit_profile")
                FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity,
                    CompleteProfileFragment::class.java,
                    bundle, true, true)
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When shown again, the toolbar is restored and the profile is fetched again, so edits
        // made meanwhile arrive through onUserProfile; when hidden, the activity's status icon is
        // removed.
        if (!hidden) {
            setupActionBar()
            userProfileViewModel.getUserProfile(user?.id)
        } else {
            ivUserStatus?.visibility = GONE
        }
    }

    override fun setupActionBar() {
        super.setupActionBar()
        // Title and subtitle come from the argument user, not the response, so the toolbar shows
        // the argument name again after each call.
        user?.let { setUserNameAndUserDesignation(it.name, it.jobTitle) }
        activity?.invalidateOptionsMenu()
    }

    override fun onResume() {
        super.onResume()
        // Rebuilds the menu when the screen comes back so the chat item matches showChatMenu.
        activity?.invalidateOptionsMenu()
        setupActionBar()
    }

    private fun toggleShimmer(shimmer: Boolean) {
        // true starts the loading shimmer and shows it; false stops it and removes it from the
        // layout.
        if (shimmer) {
            binding.shimmerViewContainer.visibility = VISIBLE
            binding.shimmerViewContainer.startShimmer()
        } else {
            binding.shimmerViewContainer.stopShimmer()
            binding.shimmerViewContainer.visibility = GONE
        }
    }

    companion object {
        /**
         * Key under which callers store the SpotUser parcelable in the fragment arguments.
         */
        const val EXTRA_USER_INFO = "extra_user_info"
    }
}

/**
 * Keeps the links of the text but draws them without an underline.
 */
private fun TextView.stripUnderlines() {
    // A new SpannableString copy is edited, so the result must be assigned back to text at the
    // end.
    val spannable = SpannableString(text)
    for (span in spannable.getSpans(0, spannable.length, URLSpan::class.java)) {
        val start = spannable.getSpanStart(span)
        val end = spannable.getSpanEnd(span)
        spannable.removeSpan(span)
        // Each URL span is swapped for one with the same URL and range whose paint drops the
        // underline, so links stay clickable and keep their colour.
        spannable.setSpan(object : URLSpan(span.url) {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }, start, end, 0)
    }
    text = spannable
}
