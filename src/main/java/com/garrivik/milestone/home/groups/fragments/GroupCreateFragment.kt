/*
 * Shows a form that creates a new feed or chat group, or edits an existing one, and sends the
 * result through GroupCreateViewModel. onCreate reads the group, screen mode and style from the
 * arguments. onViewCreated binds the views, fills them from the group in edit mode and starts
 * draining the view model's channel into updateUI, which sends each result to a handler. Every
 * edit calls enableDisableBtnUI, which invalidates the options menu so that onPrepareOptionsMenu
 * can re-run shouldEnableCreateBtn. That same check decides whether leaving the screen asks for
 * confirmation. A picked image goes through the bottom sheet and the crop fragment, comes back as
 * OnGroupPicSelected, and is kept in mSelectedImagePath, while mOldIcon holds the removed server
 * icon so a discard can restore it.
 */
package com.garrivik.milestone.home.groups.fragments

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
import android.text.Editable
import android.text.InputType
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.imageview.ShapeableImageView
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.activities.HomeActivity
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.base.marker.HandleBackPress
import com.garrivik.milestone.callbacks.BottomSheetCustomCallbacks
import com.garrivik.milestone.core.feed.group.FeedGroupService
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.ChoosedEditedProfilePicEvent
import com.garrivik.milestone.events.NavigateToGroupEvent
import com.garrivik.milestone.events.UpdateGroupInfoEvent
import com.garrivik.milestone.fragments.BottomSheetFragment
import com.garrivik.milestone.fragments.EditSelectedProfilePicFragment
import com.garrivik.milestone.glide.GlideApp
import com.garrivik.milestone.home.groups.adapters.AccessSelectionAdapter
import com.garrivik.milestone.home.groups.datamodels.GroupCreateDataModel
import com.garrivik.milestone.home.groups.models.AccessOption
import com.garrivik.milestone.home.groups.requests.GroupCreateRequest
import com.garrivik.milestone.home.groups.viewmodelfactory.GroupCreateViewModelFactory
import com.garrivik.milestone.home.groups.viewmodels.GroupCreateViewModel
import com.garrivik.milestone.listener.SCTextWatcher
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.GalleryAsset
import com.nguyenhoanglam.imagepicker.model.Asset
import com.garrivik.milestone.models.request.IAttachmentState
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.service.UploadAttachmentService
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.BuildUtils
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.file.saveImageAsset
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost
import com.garrivik.milestone.views.custom.LoadingButton
import com.garrivik.milestone.views.custom.SCTextInputEditText
import com.garrivik.milestone.views.custom.SCTextInputLayout
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.milestone.views.custom.cropImage.cropImgAdditional.CropDemoPreset
import com.belvelor.common.R
import java.io.File
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.consumeEach

/**
 * The fragment is its own click listener, the bottom sheet's result callback and both listeners of
 * the access list adapter, so selection, default toggles and image picks all come back into its
 * methods.
 */
class GroupCreateFragment : BaseFragment(), View.OnClickListener, BottomSheetCustomCallbacks,
        AccessSelectionAdapter.OnAccessOptionChangeListener, BackAndTitleOnly, HandleBackPress,
        AccessSelectionAdapter.OnItemClickListener {


    /**
     * Holds the argument keys, the mode and style values, and the tag values that mark the upload
     * icon's current role.
     */
    companion object {

        //Screen mode constants
        const val CREATE_MODE = 0
        /**
         * getToolbarTitle and getActionBtnText treat any mode other than CREATE_MODE as editing,
         * while the prefill, submit and icon logic only check for EDIT_MODE.
         */
        const val EDIT_MODE = 1

        //screen mode key
        const val SCREEN_MODE = "screenMode"

        /**
         * Stored as mUploadIcon's tag. onClick reads it to decide whether a tap removes the
         * current image or opens the picker.
         */
        const val UPLOAD = "upload"
        const val DELETE = "delete"

        /**
         * The GROUP_STYLE argument holds FEED_GROUP or CHAT_GROUP. The field default of 10 equals
         * FEED_GROUP, so a fragment with no style argument behaves as a feed group.
         */
        const val GROUP_STYLE = "groupStyle"
        const val FEED_GROUP = 10
        const val CHAT_GROUP = 11
        /**
         * Group argument key
         * */
        const val GROUP_OBJECT = "groupObject"

        /**
         * Create new instance
         * @return GroupCreateFragment
         * */
        fun newInstance(): GroupCreateFragment {
            // The instance has no arguments, so it opens in create mode as a feed group with no
            // group to edit.
            return GroupCreateFragment()
        }
    }

    /**
     * Defaults to 0, which is CREATE_MODE, and is overwritten only by the SCREEN_MODE argument.
     */
    private var mScreenMode: Int = 0
    /**
     * The group being edited. Edit-mode paths dereference it with !!, so EDIT_MODE arguments need
     * a GROUP_OBJECT. Its icon is cleared and restored in place while an image is replaced,
     * deleted or discarded.
     */
    private var mGroup: Groups? = null

    /**
     * Created in initViewModel and set to null in onDestroy. Calls made through ?. do nothing
     * while it is null.
     */
    private var mViewModel: GroupCreateViewModel? = null

    /**
     * Layout objects definitions
     * */
    private lateinit var mScrollView: NestedScrollView
    private lateinit var mNameTextInputLayout: SCTextInputLayout
    private lateinit var mDescriptionTextInputLayout: SCTextInputLayout
    private lateinit var mGroupNameEdittext: SCTextInputEditText
    private lateinit var mGroupDescriptionEdittext: SCTextInputEditText
    private lateinit var mAccessTxtView: SCTextView
    private lateinit var mDisplayTxtView: SCTextView
    private lateinit var mAccessList: RecyclerView
    private lateinit var mImageUploadLayout: RelativeLayout
    /**
     * Internal rather than private, so it can be reached from the rest of the module as well as
     * from loadLocalImageToImageView.
     */
    internal lateinit var mUploadImgView: ShapeableImageView
    private lateinit var mUploadIcon: ImageView
    private lateinit var mUploadTxtView: SCTextView
    private lateinit var mSocialSettingTxtView: SCTextView
    /**
     * Despite the RB prefix these are CheckBoxes. mRBPost maps to ugcEnabled, and mRBLikComment
     * alone drives both the sponsored comment flag and the sponsored like flag of the request.
     */
    private lateinit var mRBPost: CheckBox
    private lateinit var mRBLikComment: CheckBox
    private lateinit var mCBShowGroupPost: CheckBox
    /**
     * Not part of the layout. It is taken from the menu item's action view in onCreateOptionsMenu,
     * so it exists only after the menu has been inflated.
     */
    private lateinit var mCreateBtn: LoadingButton
    private lateinit var mPostView: ConstraintLayout
    private lateinit var mLikeView: ConstraintLayout
    private lateinit var mShowGroupPostView: ConstraintLayout

    /*List of Images for Gallery/camera*/
    private val mImagesList = arrayListOf<GalleryAsset>()

    /**
     * The saved, cropped image waiting to be uploaded. When it is non-null the submit path
     * attaches it, and deleteSelectedImage sets it back to null.
     */
    private var mSelectedImagePath: GalleryAsset? = null
    /**
     * The server icon url taken out of mGroup when the image is replaced or deleted in edit mode.
     * A non-null value counts as an image change, and a confirmed discard writes it back into
     * mGroup.
     */
    private var mOldIcon: String? = null

    /**
     * Group style : feed/chat
     * */
    private var mGroupStyle = 10

    /**
     * Access type list
     * */
    private var mAccessOptions: MutableList<AccessOption>? = null


    /**
     * Each argument is optional and keeps its field default when the key is absent. The options
     * menu has to be enabled here, or the create button would never be inflated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            if (args.containsKey(GROUP_OBJECT)) {
                // The parcelable is cast straight to Groups, so the GROUP_OBJECT value has to be a
                // Groups instance.
                mGroup = args.getParcelable<Parcelable>(GROUP_OBJECT) as Groups
            }

            if (args.containsKey(SCREEN_MODE)) {
                mScreenMode = args.getInt(SCREEN_MODE)
            }
            if (args.containsKey(GROUP_STYLE)) {
                mGroupStyle = args.getInt(GROUP_STYLE)
            }
        }
        setHasOptionsMenu(true)
    }

    /**
     * Inflate the layout for this fragment
     * @param inflater LayoutInflater
     * @param container ViewGroup?
     * @param savedInstanceState Bundle?
     * @return View
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_group_create, container, false)
    }


    /**
     * Called immediately after onCreateView() has returned, but before any saved state has been restored in to the view
     * @param view View
     * @param savedInstanceState Bundle?
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initializeViews calls initViewModel before consumeData reads mViewModel. If that order
        // were swapped, the channel would be null and no result would ever reach updateUI.
        super.onViewCreated(view, savedInstanceState)
        setupActionBar()
        initializeViews(view)
        consumeData()
        // This runs after the views are bound because it writes the visibility of four of them.
        setGroupOptionVisibility()
    }

    /**
     * Consume data from view model
     * */
    private fun consumeData() {

        // The channel is drained on the io context and each item is handed to the main context for
        // UI work. The loop ends when the channel closes or lifecycleScope is cancelled as the
        // fragment is destroyed.
        lifecycleScope.launch(coroutineContextProvider.io) {
            val channel = mViewModel?.subscribeChannel
            channel?.consumeEach {
                withContext(coroutineContextProvider.main) {
                    // Every item is cast, so the channel must carry only GroupCreateDataModel
                    // values.
                    updateUI(it as GroupCreateDataModel)
                }
            }
        }
    }

    /**
     * The single entry point for view model results. An OnGroupCreated event whose group is null
     * is ignored, and any other model type falls into the empty else branch.
     */
    internal fun updateUI(groupCreateDataModel: GroupCreateDataModel) {
        when (groupCreateDataModel) {
            is GroupCreateDataModel.OnGroupCreated -> groupCreateDataModel.group?.let { onGroupCreated(it) }
            is GroupCreateDataModel.OnGroupCreationFailed -> onGroupCreationFailed(groupCreateDataModel.errorMessage)
            is GroupCreateDataModel.OnGroupPicSelected -> onGroupPicSelected(groupCreateDataModel.choosedEditedProfilePicEvent)
            is GroupCreateDataModel.OnGroupUpdated -> onGroupUpdated(groupCreateDataModel.group)
            is GroupCreateDataModel.OnGroupUpdationFailed -> onGroupUpdationFailed(groupCreateDataModel.errorMessage)
            is GroupCreateDataModel.SendGroupCreateService -> callService(groupCreateDataModel.fileUploaderModel)
            is GroupCreateDataModel.OnGroupIconScanFailed -> onGroupIconScanScanFailed(groupCreateDataModel.showRetryUploadPost)
            else -> {
            }
        }
    }

    /**
     * The error handler stops the loading button and shows the message. The chosen image is then
     * dropped, so the next submit does not send it again.
     */
    private fun onGroupIconScanScanFailed(showRetryUploadPost: ShowRetryUploadPost) {
        handleErrorCallback(showRetryUploadPost.msg)
        deleteSelectedImage()
    }

    /**
     * The create button lives inside the menu item's action view. Its colors are swapped, with a
     * white background and primary-colored text, so it shows against the toolbar.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_create_group, menu)
        val menuItem = menu.findItem(R.id.item_create_group)
        val actionView = menuItem.actionView
        mCreateBtn = actionView?.findViewById<LoadingButton>(R.id.lb_create) as LoadingButton
        mCreateBtn.setButtonColor(AppTheme.getInstance(mCreateBtn.context).whiteTextColor)
        mCreateBtn.setTextColor(AppTheme.getInstance(mCreateBtn.context).primaryColor)
        mCreateBtn.setButtonText(getActionBtnText())
        // The click listener is set on the button itself. The isEnabled guard makes a dimmed
        // button ignore taps before they reach onClick.
        mCreateBtn.setOnClickListener {
            if (mCreateBtn.isEnabled) {
                onClick(mCreateBtn)
            }
        }
    }

    /**
     * Runs after each invalidateOptionsMenu call from enableDisableBtnUI. The button is enabled at
     * full opacity or disabled at 0.3 alpha depending on shouldEnableCreateBtn.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        if (shouldEnableCreateBtn()) {
            mCreateBtn.isEnabled = true
            mCreateBtn.alpha = 1.0f
        } else {
            mCreateBtn.isEnabled = false
            mCreateBtn.alpha = 0.3f
        }
    }

    //Handle back button for close fragment
    override fun handleBack() {
        // The back key goes through the same unsaved-change check as the toolbar's home button.
        checkForChangesAndDismiss()
    }

    //Setup Toolbar
    override fun setupActionBar() {
        super.setupActionBar()
        // In embedded mode the title is also pushed through activityHelper, and setTitle still
        // runs in every case.
        if (BaseApplication.configDetails.isEmbeddedMode) {
            //For embedded mode
            activityHelper.setToolbarPageTitle(getToolbarTitle())
        }
        setTitle(getToolbarTitle())
        //hiding navigation icon and adding cross icon
        activity?.let {
            val activity = activity as? HomeActivity
            activity?.let {
                activity.supportActionBar?.let {
                    // The close icon replaces the up arrow only when the host is a HomeActivity
                    // that has a support action bar.
                    activity.supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_vd_white_24)

                }
            }
        }
    }

    /**
     * The toolbar is set again on every resume, and onHiddenChanged does the same when the
     * fragment is shown again, so the title and close icon come back when the fragment returns to
     * view.
     */
    override fun onResume() {
        super.onResume()
        setupActionBar()
    }


    /**
     * Initialize all layout views inside this fragment
     * @param view View
     */
    private fun initializeViews(view: View) {

        // This has to come first, because consumeData, called right after initializeViews, needs
        // the view model.
        initViewModel()

        mScrollView = view.findViewById(R.id.group_create_scroll_view)
        mNameTextInputLayout = view.findViewById(R.id.text_input_group_name)
        mDescriptionTextInputLayout = view.findViewById(R.id.text_input_group_description)
        mGroupNameEdittext = view.findViewById(R.id.et_group_name)
        mGroupDescriptionEdittext = view.findViewById(R.id.et_group_description)
        mAccessTxtView = view.findViewById(R.id.access_text)
        mDisplayTxtView = view.findViewById(R.id.display_picture_text)
        mAccessList = view.findViewById(R.id.access_selection_list)
        mImageUploadLayout = view.findViewById(R.id.upload_image_layout)
        mUploadTxtView = view.findViewById(R.id.upload_image_text)
        mUploadImgView = view.findViewById(R.id.upload_image)
        mUploadIcon = view.findViewById(R.id.upload_icon)
        mRBPost = view.findViewById(R.id.rb_post)
        mRBLikComment = view.findViewById(R.id.rb_like)
        mCBShowGroupPost = view.findViewById(R.id.cb_show_group)
        mSocialSettingTxtView = view.findViewById(R.id.social_settings_text)
        mPostView = view.findViewById(R.id.post_view)
        mLikeView = view.findViewById(R.id.like_view)
        mShowGroupPostView = view.findViewById(R.id.show_group_view)

        // The placeholder follows the group style. Any style value other than the two constants
        // keeps whatever image the layout defines.
        when (mGroupStyle) {
            CHAT_GROUP -> mUploadImgView.setImageResource(R.drawable.ic_chatlist_placeholder)

            FEED_GROUP -> mUploadImgView.setImageResource(R.drawable.ic_group_placeholder_iv)
        }
        // The tag starts as UPLOAD. loadImageToImageView and loadLocalImageToImageView switch it
        // to DELETE, and deleteSelectedImage switches it back.
        mUploadIcon.tag = UPLOAD
        DisplayUtils.getInstance().addRoundedCorner(mUploadImgView, R.dimen.dimen_22dp)


        // Any scroll hides the keyboard while either text field has focus.
        mScrollView.setOnScrollChangeListener(View.OnScrollChangeListener { _: View, _: Int, _: Int, _: Int, _: Int ->
            if (mGroupNameEdittext.isFocused || mGroupDescriptionEdittext.isFocused) {
                DisplayUtils.getInstance().hideKeyboard(mScrollView)
            }
        })

        mUploadIcon.setOnClickListener(this)
        mImageUploadLayout.setOnClickListener(this)
        // Each text change re-runs the enable check through GenericTextWatcher.
        mGroupNameEdittext.addTextChangedListener(GenericTextWatcher())
        mGroupDescriptionEdittext.addTextChangedListener(GenericTextWatcher())

        // With no group, or a group without preferences, every checkbox starts checked.
        // mRBLikComment is true only when both sponsored flags are true or missing. For example,
        // comment true and like false gives false, and comment missing with like missing gives
        // true.
        mRBPost.isChecked = mGroup?.preferences?.ugcEnabled ?: true
        mRBLikComment.isChecked = when {
            mGroup?.preferences?.sponsoredCommentEnabled ?: true ->
                mGroup?.preferences?.sponsoredLikeEnabled ?: true
            else -> false
        }

        mCBShowGroupPost.isChecked = mGroup?.preferences?.listInActivityFeed ?: true

        mRBPost.setOnCheckedChangeListener { _, _ ->
            enableDisableBtnUI()
        }

        mRBLikComment.setOnCheckedChangeListener { _, _ ->
            enableDisableBtnUI()
        }

        mCBShowGroupPost.setOnCheckedChangeListener { _, _ ->
            enableDisableBtnUI()
        }

        ColoriseUtil.coloriseViewDrawable(mImageUploadLayout, AppTheme.getInstance(requireContext()).tertiaryLightColor)
        ColoriseUtil.coloriseViewDrawable(mAccessList, AppTheme.getInstance(requireContext()).tertiaryLightColor)
        ColoriseUtil.coloriseViewDrawable(mPostView, AppTheme.getInstance(requireContext()).tertiaryLightColor)
        ColoriseUtil.coloriseViewDrawable(mLikeView, AppTheme.getInstance(requireContext()).tertiaryLightColor)
        ColoriseUtil.coloriseViewDrawable(mShowGroupPostView, AppTheme.getInstance(requireContext()).tertiaryLightColor)

        ColoriseUtil.coloriseText(mUploadTxtView, AppTheme.getInstance(mUploadTxtView.context).primaryColor)
        ColoriseUtil.coloriseImageView(mUploadImgView, AppTheme.getInstance(mUploadImgView.context).primaryDarkColor)
        mUploadImgView.setBackgroundColor(AppTheme.getInstance(mUploadImgView.context).secondaryColor)
        ColoriseUtil.coloriseImageView(mUploadIcon, AppTheme.getInstance(mUploadIcon.context).primaryColor)
        ColoriseUtil.setCheckBoxTint(mRBPost, AppTheme.getInstance(mRBPost.context).primaryColor)
        ColoriseUtil.setCheckBoxTint(mRBLikComment, AppTheme.getInstance(mRBLikComment.context).primaryColor)
        ColoriseUtil.setCheckBoxTint(mCBShowGroupPost, AppTheme.getInstance(mCBShowGroupPost.context).primaryColor)

        ColoriseUtil.coloriseEditText(mGroupNameEdittext, AppTheme.getInstance(mGroupNameEdittext.context).greyTextColor)
        ColoriseUtil.coloriseEditText(mGroupDescriptionEdittext, AppTheme.getInstance(mGroupDescriptionEdittext.context).greyTextColor)
        // The description field shows a Done action on the keyboard, and setRawInputType applies
        // sentence capitalisation to it.
        mGroupDescriptionEdittext.imeOptions = EditorInfo.IME_ACTION_DONE
        mGroupDescriptionEdittext.setRawInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)


        ColoriseUtil.setTextInputLayoutColor(mNameTextInputLayout, AppTheme.getInstance(mNameTextInputLayout.context).primaryColor)
        ColoriseUtil.setTextInputLayoutColor(mDescriptionTextInputLayout, AppTheme.getInstance(mDescriptionTextInputLayout.context).primaryColor)
        DrawableCompat.setTintList(mGroupNameEdittext.background,
                ColorStateList.valueOf(AppTheme.getInstance(mGroupNameEdittext.context).greyTextColor))
        DrawableCompat.setTintList(mGroupDescriptionEdittext.background,
                ColorStateList.valueOf(AppTheme.getInstance(mGroupDescriptionEdittext.context).greyTextColor))

        // setText fires the text watchers, so the button state is recalculated. The existing icon
        // is loaded with its own url, so loadImageToImageView finds no difference and leaves
        // mOldIcon null.
        if (mScreenMode == EDIT_MODE) {
            mGroup?.let {

                mGroupNameEdittext.setText(it.name)
                mGroupDescriptionEdittext.setText(it.description)
                if (it.icon.isNotEmpty()) {
                    loadImageToImageView(mUploadImgView, it.icon)
                }
                // The option whose mapped security equals the group's value is selected. For
                // example, an entry "Private" matches security "PRIVATE". Every option gets the
                // group's isDefaultGroup flag as its default flag. Because onActivityCreated only
                // builds a list when none exists, this edit-mode list is the one that gets used.
                if (mAccessOptions == null) {
                    val accessTypes = mAccessList.context.resources.getStringArray(R.array.access_options)
                    val accessDesc = mAccessList.context.resources.getStringArray(R.array.access_option_descriptions)
                    val type = it.security
                    val defaultType = it.isDefaultGroup
                    val newOptions = mutableListOf<AccessOption>()
                    for (i in accessTypes.indices) {
                        val selected = type == getGroupSecurityType(accessTypes[i])
                        val defaultSelect = defaultType
                        newOptions.add(AccessOption(accessTypes[i], accessDesc[i], selected, defaultSelect))
                    }
                    this.mAccessOptions = newOptions
                }
                // Here the saved preferences override the defaults set earlier, and a missing flag
                // reads as unchecked rather than checked.
                it.preferences?.let { prefs ->
                    mRBPost.isChecked = prefs.ugcEnabled ?: false
                    mRBLikComment.isChecked = when {
                        prefs.sponsoredCommentEnabled ?: false ->
                            prefs.sponsoredLikeEnabled ?: false

                        else -> false
                    }
                    mCBShowGroupPost.isChecked = prefs.listInActivityFeed
                }
            }
        }
    }

    /**
     * This runs after onViewCreated. In create mode no list exists yet, so one is built with only
     * the first option selected and no option marked default.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val accessTypes = mAccessList.context.resources.getStringArray(R.array.access_options)
        val accessDesc = mAccessList.context.resources.getStringArray(R.array.access_option_descriptions)
        if (mAccessOptions == null) {
            val newOptions = mutableListOf<AccessOption>()
            for (i in accessTypes.indices) {
                val selected = (i == 0)
                val defaultSelect = false
                newOptions.add(AccessOption(accessTypes[i], accessDesc[i], selected, defaultSelect))
            }
            this.mAccessOptions = newOptions
        }
        val linearLayoutManager = LinearLayoutManager(mAccessList.context)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        // mAccessOptions was filled either here or in the edit-mode prefill. The adapter is told
        // whether this is a feed group and calls this fragment back for selection and default
        // clicks.
        val adapter = AccessSelectionAdapter(mAccessOptions!!, mGroupStyle == FEED_GROUP,
                DisplayUtils.getInstance(), AppTheme.getInstance(context), this)
        mAccessList.layoutManager = linearLayoutManager
        mAccessList.adapter = adapter
        // Nested scrolling is turned off so the list moves with the outer NestedScrollView instead
        // of scrolling on its own.
        mAccessList.isNestedScrollingEnabled = false
        // This sets the button's first enabled state once the access options exist, because
        // shouldEnableCreateBtn reads them.
        enableDisableBtnUI()
    }

    override fun onStart() {
        super.onStart()
        // Registration is delegated to the view model, which listens for bus events such as the
        // cropped picture and republishes them on its channel.
        registerEventBus()

    }

    override fun onDestroy() {
        super.onDestroy()
        // The bus is unregistered before the view model reference is cleared, because
        // unRegisterEventBus goes through mViewModel.
        unRegisterEventBus()
        mViewModel = null
    }

    //region View Model
    /**
     * Initialize view model
     */
    fun initViewModel() {
        // The ViewModelProvider is scoped to this fragment, so the same GroupCreateViewModel
        // instance is returned for as long as the fragment's ViewModelStore lives. The null check
        // skips the lookup once the field is set.
        if (mViewModel == null) {
            mViewModel = ViewModelProvider(
                    this,
                    GroupCreateViewModelFactory(FeedGroupService.getInstance(), coroutineContextProvider)
            ).get(

                    GroupCreateViewModel::class.java)
        }
    }
    //endregion


    fun registerEventBus() {
        mViewModel?.registerEventBus()
    }

    fun unRegisterEventBus() {
        mViewModel?.unRegisterEventBus()
    }


    /**
     * Clicks on views
     * @param view View?
     */
    override fun onClick(view: View?) {

        // Dispatches on the view id. The upload layout, the toolbar home button, the create button
        // and the upload icon each have a branch.
        when (view?.id) {
            R.id.upload_image_layout -> {
                handleUploadImgTxtClick()
            }

            android.R.id.home -> {
                checkForChangesAndDismiss()
            }
            //Create/Edit group
            R.id.lb_create -> {
                //Check for network
                if (!NetworkUtils.getInstance().isNetworkConnected) {
                    mCreateBtn.onStopLoading()

                    Toast.makeText(context, context?.getString(R.string.no_internet_conn), Toast.LENGTH_LONG).show()
                    return
                }

                // A request that is still running blocks a second submit.
                if (mViewModel!!.isLoading()) {
                    return
                }

                // Name and description are trimmed, matching the trimmed values that
                // shouldEnableCreateBtn checked.
                val groupCreateRequest = GroupCreateRequest()
                val security = getSecurityType()
                val default = getIfDefaultType()
                groupCreateRequest.groupName = mGroupNameEdittext.text.toString().trim()
                groupCreateRequest.groupDescription = mGroupDescriptionEdittext.text.toString().trim()
                groupCreateRequest.ugcEnabled = mRBPost.isChecked
                groupCreateRequest.sponsored_comment_enabled = mRBLikComment.isChecked
                groupCreateRequest.sponsored_like_enabled = mRBLikComment.isChecked
                groupCreateRequest.listInActivityFeed = mCBShowGroupPost.isChecked
                // Only feed groups send the default flag. Chat groups leave defaultGroup at
                // whatever GroupCreateRequest sets by default.
                if (mGroupStyle == FEED_GROUP) {
                    groupCreateRequest.groupStyle = "FEED"
                    groupCreateRequest.feedStyle = true
                    groupCreateRequest.chatEnabled = false
                    groupCreateRequest.defaultGroup = default
                } else {
                    groupCreateRequest.groupStyle = "CHAT"
                    groupCreateRequest.feedStyle = false
                    groupCreateRequest.chatEnabled = true
                }
                groupCreateRequest.type = "VISIBLE"
                groupCreateRequest.security = security

                // The loading state is stopped again through handleErrorCallback on failure. On
                // success the fragment is closed instead.
                mCreateBtn.onStartLoading()
                if (mScreenMode == EDIT_MODE) {
                    // groupIcon takes mGroup's current icon, which is "" after a replacement or
                    // deletion has moved the url into mOldIcon.
                    mGroup?.id?.let { id -> groupCreateRequest._id = id }
                    mGroup?.owner?.let { owner -> groupCreateRequest._owner = owner }
                    mGroup?.let {
                        groupCreateRequest.groupIcon = it.icon
                        mSelectedImagePath?.let { asset ->
                            if (asset.url!!.isNotEmpty() && asset.url != it.icon) {
                                val attachment = createAttachmentObject(asset)
                                mViewModel?.updateGroupWithImage(groupCreateRequest, attachment)
                                return
                            }

                        }
                    }
                    mViewModel?.updateGroup(groupCreateRequest)
                } else {
                    // In create mode a non-empty image url sends the request together with the
                    // attachment. Otherwise the group is created without an image.
                    mSelectedImagePath?.let {
                        if (it.url!!.isNotEmpty()) {
                            val attachment = createAttachmentObject(it)
                            mViewModel?.createGroupWithImage(groupCreateRequest, attachment)
                            return
                        }
                    }
                    mViewModel?.createGroup(groupCreateRequest)
                }

            }
            // The tag set by the image loaders and by deleteSelectedImage decides the action, so
            // the same icon serves as both the upload button and the delete button.
            R.id.upload_icon -> {
                if (mUploadIcon.tag == DELETE) {
                    deleteSelectedImage()
                } else if (mUploadIcon.tag == UPLOAD) {
                    openGalleryCameraBottomSheet()
                }
            }
        }

    }

    /**
     * Builds the upload attachment from the saved asset. With inJustDecodeBounds set, only the
     * image size is read into the options, and it is then written to the attachment as strings.
     */
    private fun createAttachmentObject(asset: GalleryAsset): Attachment {
        val attachment = Attachment()
        val mediaOptions = BitmapFactory.Options().apply {
            // set inJustDecodeBounds as true, It will not decode the assets into memory directly,
            // It will just fetch height and width of bitmap
            inJustDecodeBounds = true
        }
        var uri: Uri? = null
        val url = asset.url
        // On API 29 and above a file uri is made from the url, and the asset's own uri is used if
        // that fails. Below API 29 the uri stays null and getImageOptions works from the url
        // alone.
        if (BuildUtils.getInstance().is29AndAbove() && url != null && ObjectHelper.isNotEmpty(url)) {
            uri = FileUtils.instance.getFileUri(File(url), null)
            if (uri == null) {
                uri = asset.uri
            }
        }
        if (url != null && ObjectHelper.isNotEmpty(url)) {
            FileUtils.instance.getImageOptions(mediaOptions, uri, url)
        }


        //Set the image height and width in attachment object
        attachment.setHeight(mediaOptions.outHeight.toString())
        attachment.setWidth(mediaOptions.outWidth.toString())

        // The attachment path comes from the asset's uri, not its url. The fileState value marks
        // that the attachment does not have a signed URL yet.
        attachment.attachmentUrl = FileUtils.instance.getRealPathFromURI(asset.uri)
        attachment.attachmentType = "image"
        attachment.assetId = asset.assetId
        attachment.fileState = IAttachmentState.IS_NOT_HAVING_SIGNED_URL
        return attachment
    }

    /**
     * Get the security type of the selected access option
     * @return type of security
     */
    private fun getSecurityType(): String {
        // The first selected option decides the result. If no option is selected, or the list is
        // still null, the result is PUBLIC.
        mAccessOptions?.let {
            for (option in it) {
                if (option.selected) {
                    return getGroupSecurityType(option.text)
                }
            }

        }

        return "PUBLIC"
    }

    /**
     * Get the type of group security i.e. PUBLIC or PRIVATE or GATED
     * @param option String?
     * @return String
     */
    private fun getGroupSecurityType(option: String?): String {
        // Matching is exact and case-sensitive against the shown labels. Open maps to PUBLIC,
        // Private to PRIVATE and Closed to GATED, and any other text, including null, gives
        // PUBLIC.
        return when {
            "Open" == option -> {
                "PUBLIC"
            }

            "Private" == option -> {
                "PRIVATE"
            }

            "Closed" == option -> {

                "GATED"
            }

            else -> "PUBLIC"
        }
    }

    /**
     * Whether the selected access option is marked as default
     * @return default flag of the selected option
     */
    private fun getIfDefaultType(): Boolean {
        // Returns the default flag of the first selected option. It is false when no option is
        // selected or the list is null.
        mAccessOptions?.let {
            for (option in it) {
                if (option.selected)
                    return getDefaultType(option)
            }
        }
        return false
    }

    private fun getDefaultType(option: AccessOption): Boolean {
        return option.defaultSelected
    }

    /**
     * Also serves as the has-changes test for checkForChangesAndDismiss. The base rule needs a
     * trimmed name of at least two characters and a non-empty description. For example, "A" with
     * any description stays disabled.
     */
    private fun shouldEnableCreateBtn(): Boolean {
        val name = mGroupNameEdittext.text.toString().trim()
        val desc = mGroupDescriptionEdittext.text.toString().trim()
        var enable = name.isNotEmpty() && desc.isNotEmpty() && name.length >= 2
        val prefs = mGroup?.preferences
        // In edit mode, when name, description, security, default flag and image all match the
        // group, a chat group is disabled. A feed group with preferences is then enabled only if a
        // checkbox differs from its saved flag. A feed group without preferences keeps the base
        // rule.
        if (mScreenMode == EDIT_MODE && (prefs != null || mGroupStyle == CHAT_GROUP)) {
            mGroup?.let {
                if (it.name == name && it.description == desc && it.security == getSecurityType() && it.isDefaultGroup == getIfDefaultType() && !isImageChanged()) {
                    enable = when {
                        mGroupStyle == CHAT_GROUP -> false

                        prefs != null -> enable && (mRBPost.isChecked != prefs.ugcEnabled || mRBLikComment.isChecked != prefs.sponsoredLikeEnabled || mRBLikComment.isChecked != prefs.sponsoredCommentEnabled || mCBShowGroupPost.isChecked != prefs.listInActivityFeed)

                        else -> enable
                    }
                }

            }
        }
        return enable
    }

    fun enableDisableBtnUI() {
        // Invalidating the menu makes the framework call onPrepareOptionsMenu again, and that is
        // where the button state is actually applied.
        activity?.invalidateOptionsMenu()
    }

    private fun isImageChanged(): Boolean {
        // Either a new image is waiting, or the server icon was moved aside by a replacement or
        // deletion.
        return mSelectedImagePath != null || mOldIcon != null
    }

    /**
     * Show error message just by passing the error string resource id
     * @param stringId Int
     */
    override fun showErrorMessage(stringId: Int) {
        // The toast is shown only while the fragment is attached, and it is posted to the UI
        // thread so callers on any thread can use it.
        if (activity != null && isAdded) {
            activity?.runOnUiThread { Toast.makeText(activity, getString(stringId), Toast.LENGTH_LONG).show() }
        }
    }

    /**
     * Error message received from server
     * @param message String
     */
    override fun showErrorMessage(message: String?) {
        //No implementation needed
    }

    override fun showInfoMessage(message: String?) {
        //No implementation needed
    }

    override fun showProgress() {
        //No implementation needed
    }

    override fun hideProgress() {
        //No implementation needed
    }

    /**
     * Open the group on success
     * */
    private fun onGroupCreated(group: Groups) {
        // This fragment closes before navigation to the new group is posted, so the close pops
        // the form and not the new group's screen. The pop is run at once: the new screen then
        // hides the screen under the form, and leaving it does not show the removed form again.
        DisplayUtils.getInstance().hideKeyboard(mGroupNameEdittext)
        // The manager is read while the fragment is still attached, before finishCurrentFragment
        // removes it.
        val fragmentManager = activity?.supportFragmentManager
        finishCurrentFragment()
        fragmentManager?.executePendingTransactions()
        BusProvider.getInstance().post(NavigateToGroupEvent(group, mGroupStyle))
    }

    /**
     * Handle failure message
     * @param errorMessage String
     */
    private fun onGroupCreationFailed(errorMessage: String?) {
        handleErrorCallback(errorMessage)
    }

    /**
     * Update the group model
     * */
    private fun onGroupUpdated(group: Groups?) {
        // A returned group replaces mGroup. The update event is posted on the bus before the
        // keyboard is hidden and the form is closed.
        if (group != null) {
            mGroup = group
        }
        BusProvider.getInstance().post(if (group != null) UpdateGroupInfoEvent(group) else null)
        DisplayUtils.getInstance().hideKeyboard(mGroupNameEdittext)
        finishCurrentFragment()
    }

    /**
     * Handle failure message
     * @param errorMessage String
     */
    private fun onGroupUpdationFailed(errorMessage: String?) {
        handleErrorCallback(errorMessage)
    }

    /**
     * Notify UploadAttachmentService that the attachment is ready to be uploaded
     * @param fileUploaderModel
     */
    private fun callService(fileUploaderModel: FileUploaderModel) {
        // Starts UploadAttachmentService with an action string and the uploader model as a
        // Parcelable extra. The action and extra key must match what the service reads, and the
        // model must implement Parcelable or the cast throws.
        val postService = Intent(activity, UploadAttachmentService::class.java)
        postService.action = "action_start_upload"
        postService.putExtra("com.evmemex.talk.extra_post_create_request", fileUploaderModel as Parcelable)
        activity?.startService(postService)
    }

    /**
     * An access change can change both the security value and the default flag, and both take part
     * in the enable check.
     */
    override fun onAccessChanged() {
        enableDisableBtnUI()
    }

    private fun openGalleryCameraBottomSheet() {
        // The sheet is limited to images and a single selection, and it reports back through
        // onActivityResultFromBottomSheet because this fragment is its callback.
        val bundle = Bundle()
        bundle.putBoolean("only_images", true)
        bundle.putInt("SELECT_IMG_LIMIT", 1)
        val bottomSheetFragment = BottomSheetFragment()
        bottomSheetFragment.arguments = bundle
        bottomSheetFragment.setCallback(this)
        activity?.let {
            bottomSheetFragment.show(it.supportFragmentManager, bottomSheetFragment.tag)
        }
    }


    /**
     * The toolbar is set again when the fragment becomes visible, because hiding and showing does
     * not go through onResume.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setupActionBar()
        }
    }


    /**
     * The image list is cleared only on RESULT_OK. Only request code 201 is passed on, other codes
     * and failed results are just logged, and any exception is caught and logged so a bad result
     * cannot crash the screen.
     */
    override fun onActivityResultFromBottomSheet(requestCode: Int, resultCode: Int, data: Intent?, filePath: String?) {
        SCLogsManager.getSCLogger().logInfo("onActivityResult() called with: requestCode = [$requestCode], resultCode = [$resultCode], data = [$data]")
        try {
            if (resultCode == Activity.RESULT_OK) {
                mImagesList.clear()
                when (requestCode) {

                    201 -> {
                        SCLogsManager.getSCLogger().logInfo("REQUEST_GALLERY_CODE")

                        onRequestGalleryCode(mImagesList, data)
                    }
                    else -> {
                        SCLogsManager.getSCLogger()
                                .logError(" Request code is not of camera/gallery type: $requestCode")

                    }

                }
            } else {
                SCLogsManager.getSCLogger().logError(" Request for system_resource(camera/gallery) failed: $resultCode")

            }
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)

        }
    }

    private fun onRequestGalleryCode(imagesList: ArrayList<GalleryAsset>, data: Intent?) {
        if (data != null) {
            // The !! throws when the extra is missing, and that throw ends up in the caller's
            // catch block and is logged.
            val imagePickerAssets = data.getParcelableArrayListExtra<Asset>("ImagePickerAssets")!!
            SCLogsManager.getSCLogger().logInfo("REQUEST_GALLERY_CODE")

            val galleryAssets: ArrayList<GalleryAsset> = FileUtils.instance.getGalleryAssetsFromAssets(imagePickerAssets)
            // A selection that includes video is ignored. The cropper opens only when exactly one
            // image remains after scaled copies have been made.
            if (!FileUtils.instance.isVideoAsset(imagePickerAssets)) {
                imagesList.clear()
                imagesList.addAll(galleryAssets)
                FileUtils.instance.createScaledImages(imagesList)
                if (imagesList.size == 1) {
                    loadEditProfilePicActivity()
                }
            }
        }
    }


    private fun loadEditProfilePicActivity() {
        val bundle = Bundle()
        var uri: Uri? = null
        // On API 29 and above the asset's content uri is used. Below that a file uri is built from
        // the url, and a null url gives a null uri.
        uri = if (BuildUtils.getInstance().is29AndAbove()) {
            mImagesList[0].uri
        } else {
            mImagesList[0].url?.let {
                FileUtils.instance.getFileUri(File(it), null)
            }
        }
        bundle.putParcelable("IMAGE_URI", uri)
        bundle.putString("DEMO_PRESET", CropDemoPreset.CIRCULAR.name)
        // The crop screen is loaded with a circular preset, and its result comes back as
        // ChoosedEditedProfilePicEvent through the view model.
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(context as Activity, EditSelectedProfilePicFragment::class.java, bundle, true, true)
    }

    /**
     * Group pic selected from the edited profile pic fragment
     * */
    private fun onGroupPicSelected(choosenEditedProfilePicEvent: ChoosedEditedProfilePicEvent) {
        // A uri takes precedence over a bitmap in the event. The uri is decoded through
        // MediaStore, and a decode error is logged and treated as a null bitmap.
        if (choosenEditedProfilePicEvent.uri != null) {
            val bitmap: Bitmap? = try {
                MediaStore.Images.Media.getBitmap(requireActivity().contentResolver, choosenEditedProfilePicEvent.uri)
            } catch (e: Exception) {
                SCLogsManager.getSCLogger().logError(e)
                null
            }
            if (bitmap != null) {

                // The bitmap is saved as a PNG asset on the default dispatcher, and only the
                // display step switches to main. A null result, for example with no context,
                // leaves the previous selection unchanged.
                lifecycleScope.launch(coroutineContextProvider.default) {
                    val galleryAsset = context?.saveImageAsset(
                            bitmap,
                            Bitmap.CompressFormat.PNG,
                            coroutineContextProvider)

                    galleryAsset?.let { mSelectedImagePath = it }
                    withContext(coroutineContextProvider.main) {
                        galleryAsset?.let { loadLocalImageToImageView(mUploadImgView, it) }
                    }
                }


            } else {
                SCLogsManager.getSCLogger().logWarn("Bitmap is null. Uri: " + choosenEditedProfilePicEvent.uri)
            }
        } else if (choosenEditedProfilePicEvent.bitmap != null) {

            // With no uri, the event's bitmap is saved and shown the same way.
            lifecycleScope.launch(coroutineContextProvider.default) {
                val galleryAsset: GalleryAsset? = context?.saveImageAsset(
                        choosenEditedProfilePicEvent.bitmap!!,
                        Bitmap.CompressFormat.PNG,
                        coroutineContextProvider)
                galleryAsset?.let { mSelectedImagePath = it }
                withContext(coroutineContextProvider.main) {
                    galleryAsset?.let { loadLocalImageToImageView(mUploadImgView, it) }
                }

            }

        } else {
            SCLogsManager.getSCLogger().logWarn("choosedEditedProfilePicEvent $choosenEditedProfilePicEvent")

        }
    }

    /**
     * Load image to the view from the given url by using Glide implementation library
     * @param circleImageView ShapeableImageView
     * @param imageUrl String
     *
     */
    private fun loadImageToImageView(circleImageView: ShapeableImageView, imageUrl: String) {
        // In edit mode, a url different from the existing icon moves that icon into mOldIcon and
        // clears it in mGroup. The prefill call passes the icon itself, so nothing is moved then.
        if (mScreenMode == EDIT_MODE && mGroup!!.icon.isNotEmpty() && mGroup!!.icon != imageUrl) {
            mOldIcon = mGroup!!.icon
            mGroup!!.icon = ""
        }
        circleImageView.clearColorFilter()
        circleImageView.background = ResourcesCompat.getDrawable(circleImageView.resources, R.drawable.circle_bg, null)
        ColoriseUtil.coloriseShapeDrawable(
                circleImageView,
                AppTheme.getInstance(circleImageView.context).lightColor,
                AppTheme.getInstance(circleImageView.context).primaryDarkColor,
                0
        )
        // The memory cache is skipped so a changed image under the same url is decoded again,
        // while the decoded resource can still be served from disk.
        GlideApp.with(requireActivity()).load(imageUrl).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(circleImageView)
        DisplayUtils.getInstance().addRoundedCorner(circleImageView, R.dimen.dimen_22dp)
        // Switching the label to the change-image text and the icon to DELETE is what
        // handleUploadImgTxtClick and onClick rely on to choose their actions.
        mUploadTxtView.text = mUploadTxtView.resources.getString(R.string.text_change_image)
        mUploadIcon.setImageResource(R.drawable.trash_bot)
        mUploadIcon.tag = DELETE
        ColoriseUtil.coloriseImageView(mUploadIcon, AppTheme.getInstance(mUploadIcon.context).primaryColor)
        enableDisableBtnUI()
    }

    /**
     * Load image to the view from the given gallery asset by using Glide implementation library
     * @param circleImageView ShapeableImageView
     * @param galleryAsset GalleryAsset
     *
     */
    internal fun loadLocalImageToImageView(circleImageView: ShapeableImageView, galleryAsset: GalleryAsset) {
        // This uses the same edit-mode rule as loadImageToImageView, compared against the asset's
        // url. Because a new local file differs from the server icon, the icon is moved aside and
        // isImageChanged becomes true.
        if (mScreenMode == EDIT_MODE && mGroup!!.icon.isNotEmpty() && mGroup!!.icon != galleryAsset.url) {
            mOldIcon = mGroup!!.icon
            mGroup!!.icon = ""
        }
        circleImageView.clearColorFilter()
        circleImageView.background = ResourcesCompat.getDrawable(circleImageView.resources, R.drawable.circle_bg, null)
        ColoriseUtil.coloriseShapeDrawable(
                circleImageView,
                AppTheme.getInstance(circleImageView.context).lightColor,
                AppTheme.getInstance(circleImageView.context).primaryDarkColor,
                0
        )
        // On API 29 and above the image loads from the content uri, and below that from the file
        // path.
        if (BuildUtils.getInstance().is29AndAbove()) {
            GlideApp.with(requireActivity()).load(galleryAsset.uri).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(circleImageView)
        } else {
            GlideApp.with(requireActivity()).load(galleryAsset.url).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(circleImageView)
        }
        mUploadTxtView.text = mUploadTxtView.resources.getString(R.string.text_change_image)
        mUploadIcon.setImageResource(R.drawable.trash_bot)
        mUploadIcon.tag = DELETE
        ColoriseUtil.coloriseImageView(mUploadIcon, AppTheme.getInstance(mUploadIcon.context).primaryColor)
        enableDisableBtnUI()
        DisplayUtils.getInstance().addRoundedCorner(circleImageView, R.dimen.dimen_22dp)
    }

    private fun handleUploadImgTxtClick() {
        // Both the upload text and the change text open the picker. Any other label does nothing,
        // so the action depends on the string resources currently shown.
        if (mUploadTxtView.text != null && mUploadTxtView.text.toString() == mUploadTxtView.resources.getString(R.string.text_upload_image)) {
            openGalleryCameraBottomSheet()
        } else if (mUploadTxtView.text != null && mUploadTxtView.text.toString() == mUploadTxtView.resources.getString(R.string.text_change_image)) {
            openGalleryCameraBottomSheet()
        }
    }

    /**
     * Delete the image from the Group and keep the old icon url so it can be restored on discard
     * */
    private fun deleteSelectedImage() {
        // The icon is moved into mOldIcon only while it is non-empty. A second delete therefore
        // finds "" and keeps the url saved the first time.
        if (mScreenMode == EDIT_MODE && mGroup!!.icon.isNotEmpty()) {
            mOldIcon = mGroup!!.icon
            mGroup!!.icon = ""
        }
        mUploadIcon.setImageResource(R.drawable.ic_upload)
        mUploadIcon.tag = UPLOAD
        ColoriseUtil.coloriseImageView(mUploadIcon, AppTheme.getInstance(mUploadIcon.context).primaryColor)
        // Clearing the selection means a later submit sends no attachment.
        mSelectedImagePath = null
        mUploadTxtView.text = mUploadTxtView.resources.getString(R.string.text_upload_image)
        when (mGroupStyle) {
            CHAT_GROUP -> mUploadImgView.setImageResource(R.drawable.ic_chatlist_placeholder)

            FEED_GROUP -> mUploadImgView.setImageResource(R.drawable.ic_group_placeholder_iv)
        }
        ColoriseUtil.coloriseImageView(mUploadImgView, AppTheme.getInstance(mUploadImgView.context).primaryDarkColor)
        enableDisableBtnUI()
    }

    /**
     * Any style other than FEED_GROUP or CHAT_GROUP gives an empty title. Within each style, any
     * mode other than CREATE_MODE gives the edit title.
     */
    private fun getToolbarTitle(): String {
        return when (mGroupStyle) {
            FEED_GROUP -> {
                return when (mScreenMode) {
                    CREATE_MODE -> {
                        getString(R.string.text_new_feed_group)
                    }

                    else -> {
                        getString(R.string.text_edit_feed_group)
                    }
                }
            }

            CHAT_GROUP -> {
                return when (mScreenMode) {
                    CREATE_MODE -> {
                        getString(R.string.text_new_chat_group)
                    }

                    else -> {
                        getString(R.string.text_edit_chat_group)
                    }
                }
            }

            else -> {
                ""
            }
        }

    }

    /**
     * Chat groups hide the social settings heading and all three checkbox rows. Every other style
     * shows them.
     */
    private fun setGroupOptionVisibility() {
        val visibility = when (mGroupStyle) {
            CHAT_GROUP ->
                View.GONE

            else ->
                View.VISIBLE

        }
        mSocialSettingTxtView.visibility = visibility
        mLikeView.visibility = visibility
        mPostView.visibility = visibility
        mShowGroupPostView.visibility = visibility
    }


    /**
     * The button reads create only in CREATE_MODE, and save in every other mode.
     */
    private fun getActionBtnText(): String {
        return if (mScreenMode == CREATE_MODE) {
            getString(R.string.text_create)
        } else {
            getString(R.string.text_save)
        }
    }

    /**
     * @param errorMessage String?
     */
    private fun handleErrorCallback(errorMessage: String?) {
        // The loading state is stopped first, so the user can submit again after the toast.
        resetCreateBtn()
        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
        DisplayUtils.getInstance().hideKeyboard(mGroupNameEdittext)
    }

    private fun resetCreateBtn() {
        // The guard covers errors that arrive before onCreateOptionsMenu has assigned the button.
        if (::mCreateBtn.isInitialized)
            mCreateBtn.onStopLoading()
    }

    /**
     * Any state that would enable the button counts as unsaved work and asks for confirmation
     * first. In create mode that means any valid name and description. An untouched edit form
     * closes immediately.
     */
    private fun checkForChangesAndDismiss() {
        if (shouldEnableCreateBtn()) {
            showConfirmationDialog()
        } else {
            runOnUIThread {
                DisplayUtils.getInstance().hideKeyboard(mGroupNameEdittext)
                finishCurrentFragment()
            }
        }
    }

    /**
     * The dialog is built on a custom title and message layout. It cannot be cancelled, so the
     * user has to pick yes or no.
     */
    private fun showConfirmationDialog() {
        val customView = LayoutInflater.from(activity).inflate(R.layout.layout_dialog, null, false)
        val alertTitle = customView.findViewById<TextView>(R.id.tv_alert_title)
        val alertMessage = customView.findViewById<TextView>(R.id.tv_alert_message)

        ColoriseUtil.coloriseText(alertTitle, AppTheme.getInstance(alertTitle.context).darkTextColor)
        alertTitle.text = getString(R.string.confirm)
        alertMessage.text = getString(R.string.text_group_discard)
        val builder = AlertDialog.Builder(requireActivity())
        builder.setView(customView)
        builder.setPositiveButton(R.string.yes) { dialogInterface: DialogInterface, _: Int ->
            if (mOldIcon != null) {
                mGroup!!.icon = mOldIcon!!
            }
            dialogInterface.dismiss()
            runOnUIThread {
                DisplayUtils.getInstance().hideKeyboard(mGroupNameEdittext)
                finishCurrentFragment()
            }
        }
        builder.setNegativeButton(R.string.no) { dialogInterface: DialogInterface, _: Int ->
            dialogInterface.dismiss()
        }
        builder.setCancelable(false)
        val dialog = builder.create()
        dialog.show()
        // The dialog buttons can be read only after show(), so their colors are applied at this
        // point.
        val posButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        posButton.setTextColor(AppTheme.getInstance(customView.context).primaryColor)
        val negButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
        negButton.setTextColor(AppTheme.getInstance(customView.context).greyTextColor)
    }

    /**
     * Re-runs the button check after every text change in either field.
     */
    private inner class GenericTextWatcher : SCTextWatcher() {

        override fun afterTextChanged(s: Editable?) {
            super.afterTextChanged(s)

            enableDisableBtnUI()
        }
    }

    /**
     * On selected toggle button clicked
     * @param position Int
     */
    override fun onSelectedClick(position: Int, holder: AccessSelectionAdapter.AccessSelectionVH) {
        mAccessOptions?.let {
            // Tapping the option that is already selected does nothing. Otherwise the tapped
            // option becomes the only selected one, and every option, including the tapped one,
            // loses its default flag.
            if (!it[position].selected) {
                it[position].selected = true
                // The default control on the tapped row is enabled only for the Open option.
                holder.defaultParentLayout.isEnabled = it[position].text == "Open"
                it[position].defaultSelected = false
                for (index in it.indices) {
                    if (index != position) {
                        it[index].selected = false
                        it[index].defaultSelected = false
                    }
                }
                // The whole list is refreshed because the other rows changed as well.
                mAccessList.adapter?.notifyDataSetChanged()
                onAccessChanged()
            }
        }

    }

    /**
     * On default toggle button clicked
     * - if the option is selected and not yet default, mark it default and clear the others
     * - else if the option is selected and already default, clear its default flag
     * @param position Int
     */
    override fun onDefaultClick(position: Int, holder: AccessSelectionAdapter.AccessSelectionVH) {

        mAccessOptions?.let {
            // Taps on a row that is not selected are ignored, so only the selected option can
            // carry the default flag, and at most one option ever has it.
            if (it[position].selected) {
                if (!it[position].defaultSelected) {
                    it[position].defaultSelected = true
                    for (index in it.indices) {
                        if (index != position) {
                            it[index].defaultSelected = false
                        }
                    }
                } else {
                    it[position].defaultSelected = false
                }
                // Every row is rebound, and the button is re-checked, because the default flag is
                // part of the edit-mode change test.
                mAccessList.adapter?.notifyDataSetChanged()
                onAccessChanged()
            }
        }

    }
}
