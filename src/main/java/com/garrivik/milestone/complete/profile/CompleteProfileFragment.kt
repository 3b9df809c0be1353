/*
 * Shows a form where the user completes or edits a profile: a name, a profile photo and the custom
 * attribute fields of the current spot. onViewCreated builds the view model, reads the spot and
 * the entry mode from the arguments, then fills the views and subscribes to the view model's
 * channel. Each CompleteProfileDataModel the view model emits is passed through updateUi to a
 * handler that shows field errors, toggles the save button's progress, shows a cropped picture,
 * starts the upload service or leaves the screen. For a photo, the bottom sheet callback leads to
 * scaling, then the circular crop editor, and the cropped result is saved as a local asset in
 * selectedImagePath. Save reads that asset, the name and the custom fields and hands them to
 * saveCustomData; fromWhere decides the title, the skip menu and where back navigation goes.
 */
package com.garrivik.milestone.complete.profile

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.appcompat.widget.ActionMenuView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.imageview.ShapeableImageView
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.base.marker.HandleBackPress
import com.garrivik.milestone.callbacks.BottomSheetCustomCallbacks
import com.garrivik.milestone.core.spot.models.CustomFieldDetails
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.events.ChoosedEditedProfilePicEvent
import com.garrivik.milestone.extension.firstLetterOnly
import com.garrivik.milestone.fragments.BottomSheetFragment
import com.garrivik.milestone.fragments.EditSelectedProfilePicFragment
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.listener.ClearErrorTextWatcher
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.GalleryAsset
import com.nguyenhoanglam.imagepicker.model.Asset
import com.garrivik.milestone.models.request.IAttachmentState
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.service.UploadAttachmentService
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.BuildUtils
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.GarriVikCacheUtils
import com.garrivik.milestone.utils.file.saveImageAsset
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost
import com.garrivik.milestone.views.custom.SCTextInputLayout
import com.garrivik.milestone.views.custom.cropImage.cropImgAdditional.CropDemoPreset
import com.belvelor.common.R
import com.belvelor.common.databinding.FragmentCompleteProfileBinding

import java.io.File

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.consumeEach

/**
 * Form state lives in the fields below between lifecycle callbacks; the view-touching methods
 * assume onCreateView has already assigned the binding.
 */
class CompleteProfileFragment : BaseFragment(),BackAndTitleOnly, HandleBackPress {
    /**
     * Assigned in onCreateView, so every method that reads views must run after it and before the
     * view is destroyed.
     */
    lateinit var fragmentCompleteProfileBinding : FragmentCompleteProfileBinding
    /**
     * Kept as a field so that removeListener can detach the same watcher instance that setupUi
     * attached.
     */
    private var nameWatcher: ClearErrorTextWatcher? = null
    /**
     * Read from the "current_channel" argument. Its customFieldDetails decide which attribute
     * fields are bound and read back; when it is null, no custom data is sent and back navigation
     * in the registration flow does nothing.
     */
    private var spot: Spot? = null
    /**
     * Any value other than FROM_EDIT_PROFILE, including the default, gets registration behaviour:
     * the title only, a visible skip item and a profile request.
     */
    private var fromWhere = FROM_REGISTRATION_FLOW
    /**
     * Starts as an empty asset, not null. It is replaced by a picked or cropped asset, or has its
     * url set to IMAGE_REMOVED. Save attaches an image only when the url is non-empty.
     */
    private var selectedImagePath: GalleryAsset? = GalleryAsset()
    /**
     * Set by the first OnUserProfile. setTitle, and so getUserProfile, runs again on each resume
     * and each time the fragment is shown, so without this flag the custom fields would be bound
     * once per reply.
     */
    private var userProfileInit = false
    /**
     * Created at the start of onViewCreated, before setTitle and consumeData, which both use it.
     */
    private lateinit var profileViewModel: CompleteProfileViewModel


    /**
     * The options menu is enabled but hidden here. setTitle makes it visible only in the
     * registration flow, so the skip item never shows when editing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        setMenuVisibility(false)
        activity?.invalidateOptionsMenu()
        // Resize mode lets the form shrink above the soft keyboard instead of being covered by it.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        fragmentCompleteProfileBinding = FragmentCompleteProfileBinding.inflate(inflater, container, false)

        return  fragmentCompleteProfileBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model has to exist before setTitle, which may call getUserProfile, and before
        // consumeData.
        initViewModel()
        // The arguments are read before the action bar and title are set up, because both branch
        // on fromWhere.
        spot = arguments?.getParcelable("current_channel")
        arguments?.let {
            fromWhere = it.getString(EXTRA_FROM, FROM_REGISTRATION_FLOW)
        }
        if (this.view != null) {
            setupActionBar()
            initData()
            setupListener()
            setupUi()
            setTitle()
            // Subscribing comes last, after setTitle has already asked for the profile in the
            // registration flow.
            consumeData()
        }
    }


    /**
     * The action bar and title are applied again whenever the fragment comes back into view,
     * whether it is resumed or unhidden.
     */
    override fun onResume() {
        super.onResume()
        setupActionBar()
    }
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setupActionBar()
        }
    }

    /**
     * Listeners and attribute bindings are released before super, while the binding still refers
     * to live views.
     */
    override fun onDestroyView() {
        removeListener()
        fragmentCompleteProfileBinding.llAttributeContainer.unbindData()
        DisplayUtils.getInstance().hideKeyboard(fragmentCompleteProfileBinding.tietName)
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {

        inflater.inflate(R.menu.menu_complete_profile, menu)
        super.onCreateOptionsMenu(menu, inflater)

    }

    /**
     * Runs on every menu preparation, so the skip item gets its white text each time the menu is
     * rebuilt.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        styleMenuButton(R.id.item_skip)
    }

    /**
     * Unlike onFragmentBackPressed, this only closes the fragment and does not open the spot home.
     */
    override fun handleBack() {
        DisplayUtils.getInstance().hideKeyboard(fragmentCompleteProfileBinding.tietName)
        finishCurrentFragment()
    }

    /**
     * Skip only asks for confirmation here; leaving the screen happens when the user taps Yes. The
     * super result is returned for every item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.item_skip -> showConfirmationDialog()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * In edit mode this returns to the previous screen. Otherwise it opens the spot home for the
     * spot passed in, or does nothing when there is no spot. It reports the press as handled in
     * every case.
     */
    protected override fun onFragmentBackPressed(): Boolean {
        //hide keyBoard if open
        DisplayUtils.getInstance().hideKeyboard(fragmentCompleteProfileBinding.tietName)

        if (ObjectHelper.isExactlySame(
                fromWhere, FROM_EDIT_PROFILE)) {
            doBack(activity)
        } else {
            spot?.let {
                val bundle = Bundle()
                bundle.putParcelable("current_channel", it)
                FragmentUtils.getInstance().loadSpotHome(activity as Activity, bundle, false)
            }
        }

        return true
    }

    /**
     * shows confirmation dialog(yes/no)
     */
    private fun showConfirmationDialog() {
        // A null parent is passed because the dialog hosts this view itself.
        val view = LayoutInflater.from(activity).inflate(R.layout.layout_dialog, null, false)
        val tvTitleToolbar = view.findViewById<TextView>(R.id.tv_alert_title)
        val tvMessageToolbar = view.findViewById<TextView>(R.id.tv_alert_message)
        // Only the title line is shown; the message view is hidden.
        tvMessageToolbar.visibility = View.GONE
        ColoriseUtil.coloriseText(tvTitleToolbar, AppTheme.getInstance(tvTitleToolbar.context).darkTextColor)
        tvTitleToolbar.text = view.resources.getString(R.string.text_group_discard)
        val builder = androidx.appcompat.app.AlertDialog.Builder(requireActivity())
        builder.setView(view)
        // Yes takes the same exit as the back button.
        builder.setPositiveButton(R.string.yes) { dialog: DialogInterface, _: Int ->
            onFragmentBackPressed()
            dialog.dismiss()
        }
        builder.setNegativeButton(R.string.no) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
        // The dialog cannot be cancelled, so only Yes or No closes it.
        builder.setCancelable(false)

        val dialog = builder.create()
        dialog.show()
        // The buttons are coloured after show, because the AlertDialog buttons exist only once the
        // dialog is shown.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            .setTextColor(AppTheme.getInstance(view.context).primaryColor)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            .setTextColor(AppTheme.getInstance(view.context).greyTextColor)

    }

    /**
     * Items are received on the io context, and each one is handed to the main context because
     * updateUi touches views. The loop ends when the channel closes or lifecycleScope is
     * cancelled, and consumeEach then cancels the channel. The safe cast turns any other type into
     * null, which updateUi ignores.
     */
    private fun consumeData() {
        lifecycleScope.launch(coroutineContextProvider.io) {
            profileViewModel.subscribeChannel.consumeEach {
                withContext(coroutineContextProvider.main) {
                    updateUi(it as? CompleteProfileDataModel)
                }
            }
        }
    }

    /**
     * colours the text of the toolbar menu item with the given id.
     */
    private fun styleMenuButton(menuButtonId: Int) {
        // The toolbar comes from the base fragment; without one there is nothing to style.
        val toolbar = toolbar
        if (toolbar == null) return
        val childCount = toolbar.childCount
        // The toolbar's direct children are scanned for the ActionMenuView that holds the menu
        // item views.
        for (i in 0..childCount) {
            val childAt = toolbar.getChildAt(i)
            if (childAt is ActionMenuView) {
                val actionMenuView = childAt
                // The inner search is posted, so it runs on a later main-thread pass once the item
                // views are in place.
                childAt.post {
                    val innerChildCount = actionMenuView.childCount
                    for (j in 0..innerChildCount) {
                        val innerChildAt = actionMenuView.getChildAt(j)
                        if (innerChildAt is ActionMenuItemView) {
                            val itemView = innerChildAt
                            // The item view is matched when its view id equals the menu item id,
                            // here R.id.item_skip.
                            if (menuButtonId == itemView.id) {
                                innerChildAt.setTextColor(
                                    AppTheme.getInstance(
                                        toolbar.context
                                    ).whiteTextColor
                                )
                            }
                        }
                    }
                }
            }
        }
    }



    /**
     * Each model is sent to a single handler. A null model, or any model not listed, falls through
     * to the empty else branch and changes nothing.
     */
    fun updateUi(uiModel: CompleteProfileDataModel?) {

        when (uiModel) {
            is CompleteProfileDataModel.OnUserProfile -> onUserProfile()
            CompleteProfileDataModel.EmptyName -> emptyName()
            is CompleteProfileDataModel.EmptyField -> emptyField(uiModel.customFieldDetails)
            is CompleteProfileDataModel.InvalidEmail -> invalidEmail(uiModel.customFieldDetails)
            is CompleteProfileDataModel.InvalidMobile -> invalidMobile(uiModel.customFieldDetails)
            is CompleteProfileDataModel.MissingPlusMobile -> missingPlusMobile(uiModel.customFieldDetails)
            is CompleteProfileDataModel.ShowButtonProgress -> showButtonProgress(uiModel.inProgress)
            is CompleteProfileDataModel.OnServerError -> onServerError(uiModel.fieldId, uiModel.message)
            CompleteProfileDataModel.SaveUserDataAndClose -> saveUserDataAndClose()
            is CompleteProfileDataModel.OnPictureCropped -> onPictureCropped(uiModel.event)
            is CompleteProfileDataModel.UploadFileByService -> callService(uiModel.fileUploaderModel)
            is CompleteProfileDataModel.OnProfilePictureScanFailed -> onProfilePictureScanFailed(uiModel.showRetryUploadPost)
            else -> {
            }
        }
    }


    /**
     * After the message, initData shows the initial badge again and reloads the stored profile
     * image, so the rejected picture is replaced in the view.
     */
    private fun onProfilePictureScanFailed(showRetryUploadPost: ShowRetryUploadPost) {
        Toast.makeText(context, showRetryUploadPost.msg, Toast.LENGTH_LONG).show()
       initData()
    }
    /**
     * The service receives the upload model under the extra key shown. If the fragment has no
     * activity, no service is started.
     */
    private fun callService(fileUploaderModel: FileUploaderModel) {
        val serviceIntent = Intent(activity,
            UploadAttachmentService::class.java)
        serviceIntent.action = "action_start_upload"
        serviceIntent.putExtra("com.evmemex.talk.extra_post_create_request", fileUploaderModel)
        activity?.startService(serviceIntent)
    }

    /**
     * Edit mode shows a back arrow and registration mode shows only the title. setTitle runs again
     * each time, so the registration flow requests the profile again on every call.
     */
    override fun setupActionBar() {
        super.setupActionBar()
        if (ObjectHelper.isExactlySame(fromWhere, FROM_EDIT_PROFILE)) {
            enabledBack(true)
        } else {
            showTitleOnly()
        }
        setTitle()
    }

    /**
     * Binds the spot's custom fields on the first profile reply only, and only when the spot has a
     * non-empty field list.
     */
    private fun onUserProfile() {
        if (!userProfileInit) {
            userProfileInit = true
            spot?.customFieldDetails?.let {
                if (!ObjectHelper.isEmpty(it)) {
                    initCustomAttributeFields(it)
                }
            }
        }

    }

    /**
     * Returns an empty list when there is no spot, no field list or an empty one. Otherwise the
     * container reads the current values for those field definitions.
     */
    private val customData: List<CustomFieldDetails>
        /**
         * gets the custom data from UI.
         */
        get() {
            var customFieldDetailsList: List<CustomFieldDetails> = emptyList()
            spot?.customFieldDetails?.let {
                customFieldDetailsList = if (ObjectHelper.isEmpty(it)) emptyList() else fragmentCompleteProfileBinding.llAttributeContainer.getCustomAttributeFields(it)
            }
            return customFieldDetailsList
        }


    /**
     * Read at save time, so it reflects whatever is in the name field when Save is tapped.
     */
    private val name: String
        get() = ObjectHelper.getText(fragmentCompleteProfileBinding.tietName)


    /**
     * Only the error state is switched on; no message text is set for the name here.
     */
    private fun emptyName() {
        fragmentCompleteProfileBinding.tilName.isErrorEnabled = true
    }

    /**
     * The five listed input types all get the default mandatory-field message. A field of any
     * other input type gets no error shown.
     */
    private fun emptyField(customFieldDetails: CustomFieldDetails) {
        if (ObjectHelper.isSame(customFieldDetails.inputType, "TEXT")) {
            showErrorText(customFieldDetails.id)
        }else if (ObjectHelper.isSame(customFieldDetails.inputType, "DATE")) {
            showErrorText(customFieldDetails.id)
        }else if (ObjectHelper.isSame(customFieldDetails.inputType, "NUMBER")) {
            showErrorText(customFieldDetails.id)
        }else if (ObjectHelper.isSame(customFieldDetails.inputType, "MOBILE")) {
            showErrorText(customFieldDetails.id)
        }else if (ObjectHelper.isSame(customFieldDetails.inputType, "EMAIL")) {
            showErrorText(customFieldDetails.id)
        }
    }

    /**
     * The fixed message is shown on the field whose id the view model reported.
     */
    private fun invalidEmail(customFieldDetails: CustomFieldDetails) {
        showErrorText(customFieldDetails.id, getString(R.string.enter_valid_mail_id))
    }

    /**
     * The invalid mobile message goes on the reported field, found through showErrorText by its
     * id.
     */
    private fun invalidMobile(customFieldDetails: CustomFieldDetails) {
        showErrorText(customFieldDetails.id,getString(R.string.invalid_mobile_number))
    }

    /**
     * The country-code message goes on the reported field, found through showErrorText by its id.
     */
    private fun missingPlusMobile(customFieldDetails: CustomFieldDetails) {
        showErrorText(customFieldDetails.id,getString(R.string.err_msg_country_code))
    }

    /**
     * A uri takes priority over a bitmap. The uri is decoded through MediaStore, and a decode
     * failure is logged and gives null. When neither a uri nor a bitmap is present, the selection
     * is reset to an empty asset, so Save sends no attachment.
     */
    private fun onPictureCropped(choosedEditedProfilePicEvent: ChoosedEditedProfilePicEvent) {
        if (choosedEditedProfilePicEvent.uri != null) {
            val uri: Uri? = choosedEditedProfilePicEvent.uri
            val bitmap: Bitmap? = uri?.let {
                try {
                    MediaStore.Images.Media.getBitmap(requireActivity().contentResolver, it)
                } catch (e: Exception) {
                    SCLogsManager.getSCLogger().logError(e)
                    null
                }
            }

            if (bitmap != null) {
                // The PNG is written on the default context, then stored and displayed on main. If
                // the fragment has lost its context, the asset is null and the previous selection
                // stays.
                lifecycleScope.launch(coroutineContextProvider.default) {
                    val asset = context?.saveImageAsset(bitmap, Bitmap.CompressFormat.PNG, coroutineContextProvider)
                    withContext(coroutineContextProvider.main) {
                        asset?.let {
                            selectedImagePath = it
                            loadLocalImageToImageView(fragmentCompleteProfileBinding.ivProfilePic, it)
                        }
                    }
                }
            } else {
                // When the decode fails, selectedImagePath and the shown image are left unchanged.
                SCLogsManager.getSCLogger().logWarn("Bitmap is null. Uri: $uri")
            }
        } else if (choosedEditedProfilePicEvent.bitmap != null) {
            // The same save-and-show steps as the uri branch, using the bitmap carried by the
            // event.
            lifecycleScope.launch(coroutineContextProvider.default) {
                val asset = context?.saveImageAsset(choosedEditedProfilePicEvent.bitmap!!, Bitmap.CompressFormat.PNG, coroutineContextProvider)
                withContext(coroutineContextProvider.main) {
                    asset?.let {
                        selectedImagePath = it
                        loadLocalImageToImageView(fragmentCompleteProfileBinding.ivProfilePic, it)
                    }
                }
            }
        } else {
            selectedImagePath = GalleryAsset()
            SCLogsManager.getSCLogger().logWarn("choosedEditedProfilePicEvent $choosedEditedProfilePicEvent")
        }
    }

    /**
     * Builds the image attachment that Save sends when the selected asset has a url.
     */
    private fun createAttachmentObject(galleryAsset: GalleryAsset): Attachment {
        var uri: Uri? = null
        val options = BitmapFactory.Options()
        // With inJustDecodeBounds set, only the image size is read into outWidth and outHeight,
        // and no pixels are loaded.
        options.inJustDecodeBounds = true
        val imageUrl = galleryAsset.url
        // On API 29 and above, a uri is built from the file path, falling back to the asset's own
        // uri. On older versions uri stays null and getImageOptions works with the path alone.
        if (BuildUtils.getInstance().is29AndAbove() && imageUrl != null && ObjectHelper.isNotEmpty(imageUrl)) {
            val contentUri_: File = File(imageUrl)
            uri = FileUtils.instance.getFileUri(contentUri_, null)
            if (uri == null) {
                uri = galleryAsset.uri
            }
        }
        if (imageUrl != null && ObjectHelper.isNotEmpty(imageUrl)) {
            FileUtils.instance.getImageOptions(options, uri, imageUrl)
        }
        return Attachment().apply {
            // The sizes are stored as strings, so a 1080 by 1920 image gives width "1080" and
            // height "1920".
            val width = options.outWidth
            setHeight(options.outHeight.toString())
            setWidth(width.toString())
            // The attachment path is resolved from the asset's uri, not taken from its url field.
            attachmentUrl = FileUtils.instance.getRealPathFromURI(galleryAsset.uri)
            attachmentType = "image"
            assetId = galleryAsset.assetId
            fileState = IAttachmentState.IS_NOT_HAVING_SIGNED_URL
        }
    }

    private fun getProfileImagePath() : GalleryAsset?{
        return selectedImagePath
    }

    /**
     * A successful save leaves through the same path as the back button.
     */
    private fun saveUserDataAndClose() {
        onFragmentBackPressed()
    }

    /**
     * An error without a field id has no field to show on, so it is only logged.
     */
    private fun onServerError(fieldId: String, message: String) {
        if (ObjectHelper.isEmpty(fieldId)) {
            SCLogsManager.getSCLogger().logDebug("$fieldId is empty")
        } else {
            showErrorText(fieldId, message)
        }
    }

    private fun showButtonProgress(inProgress: Boolean) {
        if (inProgress) {
            fragmentCompleteProfileBinding.btnSave.onStartLoading()
        } else {
            fragmentCompleteProfileBinding.btnSave.onStopLoading()
        }
    }

    private fun initViewModel() {
        // ViewModelProvider(this) scopes the view model to this fragment, so later calls return
        // the same instance, built by the factory from the shared user, repository, logger and
        // file singletons.
        profileViewModel = ViewModelProvider(this,CompleteProfileViewModelFactory(UserService.getInstance(), UserRepository.instance, SCLogsManager.getSCLogger(),FileUtils.instance)).get(CompleteProfileViewModel::class.java)
    }


    private fun initCustomAttributeFields(customFieldDetailsList: List<CustomFieldDetails>) {
        fragmentCompleteProfileBinding.llAttributeContainer.bindData(customFieldDetailsList)
    }

    /**
     * The field is found by the tag fieldId.hashCode(), so the container must tag its children the
     * same way. If no child or no til_input matches, nothing is shown. An empty message falls back
     * to the mandatory-field text.
     */
    private fun showErrorText(fieldId: String, errorMessage: String = "") {
        val customTextLayout = fragmentCompleteProfileBinding.llAttributeContainer.getChildByTag(fieldId.hashCode())
        val inputType = customTextLayout?.findViewById<SCTextInputLayout>(R.id.til_input)
        inputType?.isErrorEnabled = true
        if (ObjectHelper.isEmpty(errorMessage)) {
            inputType?.error = getString(R.string.err_msg_mandatory_field)
        } else {
            inputType?.error = errorMessage
        }
    }

    /**
     * The initial badge is shown first. loadProfileImage then replaces it asynchronously if a
     * stored image URL is found.
     */
    private fun initData() {
        initialiseBadge(UserRepository.instance.getCurrentUserFirstName())
        loadProfileImage()
    }

    private fun setupListener() {
        // While the initial badge is visible, no picture is shown. In that case the sheet is
        // titled for uploading and has no remove option; otherwise it is titled for changing and
        // offers removal. Only one image can be selected.
        fragmentCompleteProfileBinding.btnUpdatePhoto.setOnClickListener {
            val bundle = Bundle()
            bundle.apply {
                putBoolean("only_images", true)
                putInt("SELECT_IMG_LIMIT", 1)
                val flag = fragmentCompleteProfileBinding.tvInitialName.visibility == View.VISIBLE
                if (flag) {
                    putString("extra_title",
                        getString(R.string.upload_profile_photo)
                    )
                } else {
                    putString("extra_title",
                        getString(R.string.change_profile_photo)
                    )
                }
                putBoolean("extra_show_remove", !flag)
            }
            val profileBottomSheet = BottomSheetFragment().apply{
                arguments = bundle
                setCallback(bottomSheetCustomCallbacks)
            }
            activity?.let {
                profileBottomSheet.show(
                    it.supportFragmentManager,
                    profileBottomSheet.tag
                )
            }
        }

        // An attachment is built only when the current selection has a non-empty url. The
        // selection itself is also passed along, so the view model sees an empty or IMAGE_REMOVED
        // selection too.
        fragmentCompleteProfileBinding.btnSave.setButtonOnClickListener {
            DisplayUtils.getInstance().hideKeyboard(fragmentCompleteProfileBinding.tietName)
            var attachment: Attachment? = null
            val feedImageUri = getProfileImagePath()
            if (feedImageUri != null && !feedImageUri.url.isNullOrEmpty()) {
                attachment = createAttachmentObject(feedImageUri)
            }
            profileViewModel.saveCustomData(customData,name,isNameEditable,getProfileImagePath(),attachment)
        }
    }


    private fun setupUi() {
        // The name layout is disabled, so the prefilled name is shown without being editable here.
        fragmentCompleteProfileBinding.tilName.isEnabled = false
        fragmentCompleteProfileBinding.btnUpdatePhoto.visibility = View.VISIBLE
        ColoriseUtil.coloriseText(fragmentCompleteProfileBinding.btnUpdatePhoto, AppTheme.getInstance(fragmentCompleteProfileBinding.btnUpdatePhoto.context).primaryColor)
        fragmentCompleteProfileBinding.tilName.hint = getString(R.string.name) + " *"
        fragmentCompleteProfileBinding.tietName.setText(UserRepository.instance.getCurrentUserName())
        ColoriseUtil.coloriseText(fragmentCompleteProfileBinding.tietName, AppTheme.getInstance(fragmentCompleteProfileBinding.tietName.context).darkTextColor)
        ColoriseUtil.setTextInputLayoutColor(fragmentCompleteProfileBinding.tilName, AppTheme.getInstance(fragmentCompleteProfileBinding.tilName.context).primaryColor)
        fragmentCompleteProfileBinding.btnSave.setButtonColor(AppTheme.getInstance(fragmentCompleteProfileBinding.btnSave.context).primaryColor)
        fragmentCompleteProfileBinding.btnSave.setTextColor(AppTheme.getInstance(fragmentCompleteProfileBinding.btnSave.context).whiteTextColor)
        // The watcher clears the name error as the text changes, and removeListener detaches it in
        // onDestroyView.
        nameWatcher = ClearErrorTextWatcher(fragmentCompleteProfileBinding.tilName)
        fragmentCompleteProfileBinding.tietName.addTextChangedListener(nameWatcher)
    }

    /**
     * Edit mode binds the custom fields straight from the spot. Registration mode shows the skip
     * item, caches the spot and requests the user profile, and the reply's OnUserProfile binds the
     * fields once.
     */
    private fun setTitle() {
        if (ObjectHelper.isExactlySame(fromWhere, FROM_EDIT_PROFILE)) {
            setTitle(getString(R.string.edit_profile))
            spot?.customFieldDetails?.let {
                if (!ObjectHelper.isEmpty(it)) {
                    initCustomAttributeFields(it)
                }
            }
        } else {
            setMenuVisibility(true)
            setTitle(getString(R.string.complete_profile))
            SpotHomeUtilsMemoryCache.getInstance().saveCurrentSpotInfo(spot)

            profileViewModel.getUserProfile()
        }
    }

    private fun removeListener() {
        // Clears the plain click listener and detaches the name watcher.
        fragmentCompleteProfileBinding.btnSave.setOnClickListener(null)
        fragmentCompleteProfileBinding.tietName.removeTextChangedListener(nameWatcher)
    }

    /**
     * Shows the first letter of the name over a tinted round placeholder, or an empty badge when
     * no name is known. Any exception is logged as a warning, so badge setup never stops the
     * screen from loading.
     */
    private fun initialiseBadge(userName: String?) {

        try {
            val character = if (!userName.isNullOrEmpty()) userName.firstLetterOnly() else ""
            fragmentCompleteProfileBinding.tvInitialName.setVisibility(View.VISIBLE)
            fragmentCompleteProfileBinding.tvInitialName.setText(character)
            ColoriseUtil.coloriseText(fragmentCompleteProfileBinding.tvInitialName, AppTheme.getInstance(fragmentCompleteProfileBinding.tvInitialName.context).primaryDarkColor)
            fragmentCompleteProfileBinding.ivProfilePic.setVisibility(View.VISIBLE)
            fragmentCompleteProfileBinding.ivProfilePic.setColorFilter(AppTheme.getInstance(fragmentCompleteProfileBinding.ivProfilePic.context).secondaryColor)
            DisplayUtils.getInstance().addRoundedCorner(fragmentCompleteProfileBinding.ivProfilePic, R.dimen.dimen_64dp)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
        }
    }

    private fun loadProfileImage() {

        // The fold returns the first path's url from the last entry that has one. For entries with
        // "a", then nothing, then "c", the result is "c". An entry whose first path has a null url
        // resets the result to an empty string.
        lifecycleScope.launch(coroutineContextProvider.io) {
            val profilePicList = GarriVikCacheUtils.getProfilePicWithImageObject()
            val url = profilePicList.fold("") { acc, profilePicImageInfo ->
                if (!ObjectHelper.isEmpty(profilePicImageInfo.imageFilePathsList) && profilePicImageInfo.imageFilePathsList[0] != null) {
                    profilePicImageInfo.imageFilePathsList[0].url.orEmpty()
                } else {
                    acc
                }
            }
            // With no cached URL, the server URL from preferences is used. If that is empty too,
            // nothing is loaded and the badge stays.
            val imageUrl = if (ObjectHelper.isEmpty(url)) PreferenceManager.getProfilePicServerUrl() else url

            withContext(coroutineContextProvider.main) {
                if (!ObjectHelper.isEmpty(imageUrl)) {
                    loadImageToImageView(fragmentCompleteProfileBinding.ivProfilePic, imageUrl)
                }
            }
        }
    }
    /**
     * handles the gallery result and shows edit pic fragment for a picked image.
     *
     * @param data
     */
    private fun onRequestGalleryCode( data : Intent?) {

        // Null data is ignored. A missing "ImagePickerAssets" extra, or any other failure here,
        // throws, and the callback's catch logs it. Video picks are not handled; for images only
        // the first asset is edited.
        if(data!=null) {

            val assets = data.getParcelableArrayListExtra<Asset>(
                "ImagePickerAssets")!!
            SCLogsManager.getSCLogger().logInfo("REQUEST_GALLERY_CODE")
            val
                    isVideo = FileUtils.instance.isVideoAsset(assets)
            val assetList: List<GalleryAsset?> =
                profileViewModel.getGalleryAssetFromAssets(assets,isVideo)
            if (!isVideo) {
                selectedImagePath = GalleryAsset()
                selectedImagePath = assetList[0]
                resizeAndEditImage(selectedImagePath)
            }
        }

    }

    /**
     * shows initial name badge.
     */
    private fun onRequestRemovePhotoCode() {
        // The url is marked with IMAGE_REMOVED instead of being cleared, so Save still passes a
        // non-empty url. The callback has already replaced selectedImagePath with a fresh asset
        // before this runs.
        this.selectedImagePath?.url = IMAGE_REMOVED
        initialiseBadge(UserRepository.instance.getCurrentUserFirstName())
    }


    /**
     * Resize image and starts cropping image
     *
     * @param selectedImage galleryAsset to edit
     */
    private fun resizeAndEditImage(selectedImage: GalleryAsset?) {
        // The scaled image comes back through the same one-item list, and the editor opens only
        // when ObjectHelper reports the result non-empty.
        if (selectedImage != null) {
            val galleryAssets = ArrayList<GalleryAsset>()
            galleryAssets.add(selectedImage)
            FileUtils.instance.createScaledImages(galleryAssets)
            selectedImagePath = galleryAssets[0]
          if(!ObjectHelper.isEmpty(selectedImagePath))
            loadEditPicActivity(selectedImagePath)
        }
    }

    private fun loadEditPicActivity(selectedImagePath: GalleryAsset?) {
        val bundle = Bundle().apply {
            // The editor receives the image uri and the circular crop preset. It is added on top
            // of this fragment rather than replacing it.
            putParcelable("IMAGE_URI", selectedImagePath?.uri)
            putString("DEMO_PRESET", CropDemoPreset.CIRCULAR.name)
        }
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(context as Activity,EditSelectedProfilePicFragment::class.java,bundle,true,true)
    }

    /**
     * On RESULT_OK the selection is reset before the request is handled: 201 is the gallery pick,
     * as logged, and 401 is photo removal. The button text is updated to match. Any other result
     * code leaves the selection unchanged, and every exception is logged.
     */
    private val bottomSheetCustomCallbacks: BottomSheetCustomCallbacks = object : BottomSheetCustomCallbacks {
        override fun onActivityResultFromBottomSheet(requestCode: Int, resultCode : Int, data: Intent?, imageFilePath: String?) {
            SCLogsManager.getSCLogger().logInfo("onActivityResult() called with: requestCode = ["+requestCode+"], resultCode = ["+resultCode+"], data = ["+data+"]")
            try {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        selectedImagePath = GalleryAsset()
                        when (requestCode) {
                            201 -> {
                                SCLogsManager.getSCLogger().logInfo("REQUEST_GALLERY_CODE")
                                onRequestGalleryCode(data)
                                fragmentCompleteProfileBinding.btnUpdatePhoto.setText(R.string.change_profile_photo)
                            }
                            401 -> {
                                SCLogsManager.getSCLogger().logInfo("REQUEST_REMOVE_PHOTO")
                                onRequestRemovePhotoCode()
                                fragmentCompleteProfileBinding.btnUpdatePhoto.setText(R.string.upload_profile_photo)
                            }
                            else -> {
                                SCLogsManager.getSCLogger().logError(" Request code is not of camera/gallery type: $requestCode")
                            }
                        }
                    }
                    else -> {
                        SCLogsManager.getSCLogger().logError(" Request for system_resource(camera/gallery) failed: $resultCode")
                    }
                }
            } catch (e: Exception) {
                SCLogsManager.getSCLogger().logError(e)
            }
        }
    }

    /**
     * Clears the placeholder tint, restores the themed round background, loads the remote URL and
     * hides the initial badge.
     */
    fun loadImageToImageView(
        circleImageView : ShapeableImageView,
        imageUrl: String?
    ) { // Remove color from image view
        circleImageView.clearColorFilter()
        // Reset to circle_bg
        circleImageView.background = ContextCompat.getDrawable(activity as AppCompatActivity, R.drawable.circle_bg)
        // Theme circle_bg
        ColoriseUtil.coloriseShapeDrawable(
            circleImageView, AppTheme.getInstance(circleImageView.context).lightColor, AppTheme.getInstance(circleImageView.context)
                .primaryDarkColor, 0
        )
        GlideUtils.loadImage(
            imageUrl,
            circleImageView
        )
        fragmentCompleteProfileBinding.tvInitialName.setVisibility(View.GONE)
    }

    /**
     * The same steps as loadImageToImageView, but Glide loads a local asset; this is used after a
     * crop.
     */
    fun loadLocalImageToImageView(
        circleImageView : ShapeableImageView,
        selectedImageUri: GalleryAsset
    ) { // Remove color from image view
        circleImageView.clearColorFilter()
        // Reset to circle_bg
        circleImageView.background = ContextCompat.getDrawable(activity as AppCompatActivity, R.drawable.circle_bg)
        // Theme circle_bg
        ColoriseUtil.coloriseShapeDrawable(
            circleImageView, AppTheme.getInstance(circleImageView.context).lightColor, AppTheme.getInstance(circleImageView.context)
                .primaryDarkColor, 0
        )
        GlideUtils.loadImageGalleryAsset(
            selectedImageUri,
            circleImageView
        )
        fragmentCompleteProfileBinding.tvInitialName.setVisibility(View.GONE)
    }

    /**
     * EXTRA_FROM is the argument key. FROM_EDIT_PROFILE and FROM_REGISTRATION_FLOW are matched
     * exactly against fromWhere, and IMAGE_REMOVED marks a removed photo in the asset's url.
     */
    companion object {
        /**
         * used to check activity open from, edit profile press or registration extra.
         */
        const val EXTRA_FROM = "extra_from"

        /**
         * used to check activity opened from edit profile
         */
        const val FROM_EDIT_PROFILE = "from_edit_profile"

        /**
         * used to check activity opened from registration flow
         */
        const val FROM_REGISTRATION_FLOW = "from_registration_flow"

        /**
         * used to check if image removed from profile
         */
        const val IMAGE_REMOVED = "image_removed"
    }

    /**
     * Always true; it is passed to saveCustomData with every save.
     */
    private val isNameEditable: Boolean
        get() = true
}
