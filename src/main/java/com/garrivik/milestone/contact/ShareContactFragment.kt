/*
 * Reads the device's phone and email contact entries on a background thread, lists them in a
 * vertical list with a search field in the options menu, and lets the user pick several, mirrored
 * in a horizontal strip of chosen contacts. Selection lives in two places, the mSelectedUsers set
 * and the isSelected flag on each ContactModel; onUserSelected and the strip's click handler keep
 * both adapters in step, and showHideUsersSelectedLayout refreshes the count label and send bar
 * after each change. Sending reads a vCard for each chosen contact by lookup key, posts a
 * SendContactEvent on the bus and closes the screen. Back with a non-empty selection asks for
 * confirmation first.
 */
package com.garrivik.milestone.contact

import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import android.content.res.ColorStateList
import android.content.res.AssetFileDescriptor
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.base.marker.HandleBackPress
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.SendContactEvent
import com.garrivik.milestone.extension.OnItemClickListener
import com.garrivik.milestone.extension.addOnItemClickListener
import com.garrivik.milestone.extension.removePhoneFormatting
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.theme.GenericSpotThemeImpl
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread
import com.garrivik.milestone.views.EndlessRecyclerViewScrollListener
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.milestone.views.custom.postCardViews.ProgressCardView
import com.belvelor.common.R

/**
 * Fragment shows screen to search, select single/multiple contacts and share them
 */
class ShareContactFragment : BaseFragment(), View.OnClickListener,
    ShareContactAdapter.OnUsersActionsListener, BackAndTitleOnly, HandleBackPress {


    // views related to main user list
    private lateinit var mUsersView: RecyclerView
    /**
     * Holds the selected-count label; it is visible only while at least one contact is selected.
     */
    private lateinit var mUserSelectedLayout: RelativeLayout
    private lateinit var mUserSelectedCount: SCTextView


    // views related to selected users
    private lateinit var mBottomView: RelativeLayout
    /**
     * Lives inside mBottomView; enableDisplaySendBtn always shows or hides the two together.
     */
    private lateinit var mSendButton: MaterialButton
    /**
     * Horizontal strip of chosen contacts, driven by mUsersSelectedAdapter.
     */
    private lateinit var mUsersSelectedView: RecyclerView

    // generic views
    private lateinit var mLine: View
    /**
     * Shown by sendContact while the screen closes; showProgress and hideProgress both hide it.
     */
    private lateinit var mProgressBar: ProgressBar
    /**
     * Loading indicator for the contact query, toggled by showProgress and hideProgress.
     */
    private lateinit var mLoadingBar: ProgressCardView
    /**
     * Shown when the loaded list is empty or a search filter leaves no rows.
     */
    private lateinit var mErrorTxtView: SCTextView

    /**
     * Set to null in onDestroyView; every use goes through ?., so a late background or filter
     * callback then does nothing.
     */
    private var shareContactAdapter: ShareContactAdapter? = null
    private var mUsersSelectedAdapter: SelectedContactAdapter? = null
    private var scrollListener: EndlessRecyclerViewScrollListener? = null
    /**
     * Null until the first selection. LinkedHashSet keeps insertion order, so the last added
     * contact is the last strip item, and a contact already present is not added twice (by
     * ContactModel equality).
     */
    private var mSelectedUsers: LinkedHashSet<ContactModel>? = null

    /**
     * Last query typed or submitted. onCreateOptionsMenu restores it when the menu is rebuilt, and
     * onNoNewUsersToAdd uses it to decide whether the menu stays visible.
     */
    private var searchText = ""
    /**
     * Taken from the TARGET_ID argument; stays empty when the argument is absent.
     */
    private var mTargetId = ""

    // search field in menu
    private var searchView: SearchView? = null

    /**
     * Built in setupListener and passed to every filter call so the error text is updated once
     * filtering finishes.
     */
    private var filterListener: Filter.FilterListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            if (bundle.containsKey(TARGET_ID)) {
                // The default applies when the stored value is null, so mTargetId never becomes
                // null.
                mTargetId = bundle.getString(TARGET_ID, "")
            }

        }
        // Needed for onCreateOptionsMenu to be called and the search item to appear.
        setHasOptionsMenu(true)
    }

    companion object {
        const val IS_FOR_SHARE = "IS_NEW_USER"

        /**
         * Argument key read in onCreate.
         */
        const val TARGET_ID = "groupId"

        /**
         * creates new instance for fragment
         *
         * @return fragment
         */
        fun newInstance(): ShareContactFragment {
            // No arguments are set here, so mTargetId stays empty unless the caller adds them.
            return ShareContactFragment()
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_share_contact, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initialise all views
        mUsersView = view.findViewById(R.id.users_view)
        mUserSelectedLayout = view.findViewById(R.id.user_selected_layout)
        mUserSelectedCount = view.findViewById(R.id.selected_count_text)

        mBottomView = view.findViewById(R.id.view_bottom)
        mSendButton = view.findViewById(R.id.btn_send_contact)

        mUsersSelectedView = view.findViewById(R.id.selected_users_list)


        mLine = view.findViewById(R.id.line)
        mProgressBar = view.findViewById(R.id.progress_bar)
        mLoadingBar = view.findViewById(R.id.loading_bar)
        mErrorTxtView = view.findViewById(R.id.error_text)

        mSendButton.setOnClickListener(this)

        // Nothing is selected yet when the view is first built.
        mUserSelectedLayout.visibility = View.GONE

        // The adapters must exist before loadContacts, because the loaded rows are handed to
        // shareContactAdapter; setTheme needs the views found above.
        initUsersSelectedView()
        setTheme()
        loadContacts()
        scrollListener?.resetState()
        setupListener()
    }

    private fun loadContacts() {
        showProgress()
        // The query runs off the main thread; displayContactList moves the results back to the UI
        // thread.
        GarriVikBackgroundThread.runHeavyWeightTask {
            var cursor: Cursor? = null
            try {

                // Contactables yields one row per phone number or email address, so a contact with
                // two numbers produces two rows and can become two list entries.
                val queryUri: Uri = ContactsContract.CommonDataKinds.Contactables.CONTENT_URI

                val selectionClause: String? = null
                val selectionArgs: Array<String>? = null

                // A null projection returns all columns, sorted case-insensitively by display
                // name. If the fragment is detached, context is null, the cursor stays null and an
                // empty list is shown.
                cursor = context?.contentResolver?.query(queryUri, null, selectionClause, selectionArgs, "upper(display_name) ASC")


                val contactList = ArrayList<ContactModel>()

                if (cursor != null) {

                    // Column indexes are looked up once; getColumnIndex returns -1 for a missing
                    // column.
                    val mimeTypeIdx = cursor.getColumnIndex(ContactsContract.Data.MIMETYPE)
                    val nameIdx = cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME)
                    val valueIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Contactables.DATA)
                    val imageIdx = cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_URI)

                    while (cursor.moveToNext()) {
                        val number = cursor.getString(valueIdx)
                        val type = cursor.getString(mimeTypeIdx)
                        val name = cursor.getString(nameIdx)
                        val imageUri = cursor.getString(imageIdx)
                        // LOOKUP_KEY is optional. Without it lookupKey stays null, and sendContact
                        // then gives the contact an empty vcf.
                        val lookupIdx = cursor.getColumnIndex(ContactsContract.Data.LOOKUP_KEY)
                        var lookupKey: String? = null
                        if (lookupIdx >= 0) {
                            lookupKey = cursor.getString(lookupIdx)
                        }

                        val model = ContactModel()
                        model.imageUri = imageUri
                        model.lookupKey = lookupKey
                        // Only phone and email rows are kept; every other mimetype is skipped
                        // before the name check.
                        when (type) {
                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE -> {
                                // process contact by mobile number
                                model.mobile = number.removePhoneFormatting()
                            }

                            ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE -> {
                                // process contact by email
                                model.email = number
                            }

                            else -> {
                                // skip contact, invalid mimetype
                                SCLogsManager.getSCLogger().logDebug("Skipping contact: $type | ")
                                continue
                            }
                        }
                        // Rows without a display name are dropped, so every listed model has a
                        // name.
                        if (ObjectHelper.isEmpty(name)) {
                            // skip contact
                            Logger.d("Skipping, no name available for this contact")
                            continue
                        }

                        model.name = name
                        // Example: "Ana Maria Lopez" splits into three parts, so firstName is
                        // "Ana" and lastName is the rest after "Ana" trimmed, "Maria Lopez". A
                        // one-word name only sets firstName and leaves lastName as it was.
                        val splits = name.split(" ")
                        if (splits.size > 1) {
                            model.firstName = splits[0].trim()
                            val lastName = name.substring(splits[0].length)
                            model.lastName = lastName.trim()
                        } else {
                            model.firstName = name.trim()
                        }

                        // Uses ContactModel equality with a linear scan; a row equal to one
                        // already collected is dropped.
                        if (contactList.indexOf(model) == -1) {
                            contactList.add(model)
                        }
                    }
                }

                // Closed here on success; the catch block closes it on failure.
                cursor?.close()

                // once all contacts are loaded then sort them
                contactList.sort()

                displayContactList(contactList)

            } catch (e: Exception) {

                cursor?.close()
                // Any failure shows an empty list, which leads to the no-contacts message.
                displayContactList(ArrayList())

                SCLogsManager.getSCLogger().logWarn(e)
            }

        }
    }

    /**
     * Opens the contact's vCard through the Contacts vCard URI for the lookup key, reads all its
     * bytes and decodes them as UTF-8. Returns an empty string if opening or reading throws. The
     * descriptor is closed in finally on both paths.
     */
    private fun getVCFStringByLookUpKey(lookUpKey: String): String {
        val uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, lookUpKey)
        var condAssetFileDescriptor: AssetFileDescriptor? = null
        val buf = try {
            condAssetFileDescriptor = context?.contentResolver?.openAssetFileDescriptor(uri, "r")
            val fis = condAssetFileDescriptor?.createInputStream()
            fis?.readBytes()
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
            return ""
        } finally {
            condAssetFileDescriptor?.close()
        }
        return String(buf!!)
    }

    /**
     * Runs on the UI thread and hides both loaders. An empty list goes to onNoNewUsersToAdd.
     * Otherwise the error text is hidden, the list is shown, any row whose mobile matches a
     * selected contact is marked selected again, and the rows are handed to the adapter.
     */
    private fun displayContactList(contactList: ArrayList<ContactModel>) {
        runOnUIThread {
            hideProgress()
            mProgressBar.visibility = View.GONE
            if (ObjectHelper.isEmpty(contactList)) {
                onNoNewUsersToAdd()
            } else {
                mErrorTxtView.visibility = View.GONE
                if (mErrorTxtView.visibility == View.VISIBLE) {
                    mErrorTxtView.visibility = View.GONE
                }

                if (mUsersView.visibility != View.VISIBLE)
                    mUsersView.visibility = View.VISIBLE

                // The match is by mobile number only, so a selected contact is found again after a
                // reload only through its mobile value.
                if (mSelectedUsers != null && mSelectedUsers?.size!! > 0) {
                    mSelectedUsers?.forEach { user ->
                        contactList.forEach {
                            if (ObjectHelper.isSame(user.mobile, it.mobile)) {
                                it.isSelected = true
                            }
                        }
                    }
                }
                shareContactAdapter?.initUserList(contactList)
            }
        }
    }

    override fun onDestroyView() {
        // Drops the adapter and filter listener and detaches the search and send listeners so they
        // stop calling into this fragment once its view is gone.
        shareContactAdapter = null
        filterListener = null

        DisplayUtils.getInstance().hideKeyboard(searchView)

        searchView?.setOnQueryTextListener(null)
        searchView?.setOnSearchClickListener(null)
        searchView?.setOnCloseListener(null)
        mSendButton.setOnClickListener(null)
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_add_group_member, menu)
        val item = menu.findItem(R.id.item_search)
        // The search field is the action view of the menu's search item.
        searchView = item.actionView as SearchView

        searchView?.queryHint = ""

        // When the field expands, the title is blanked with a single space and the selected-users
        // bar is refreshed.
        searchView?.setOnSearchClickListener {
            setTitle(" ")
            showHideUsersSelectedLayout()
        }

        // Returning false lets SearchView do its default collapse after the title is restored.
        searchView?.setOnCloseListener {
            showHideUsersSelectedLayout()
            setTitle(getString(R.string.share_contacts))
            false
        }

        // Lets the expanded field use the full toolbar width.
        searchView?.maxWidth = Integer.MAX_VALUE
        // Restores a previous query when the menu is rebuilt; isIconified = false opens the field.
        if (!ObjectHelper.isEmpty(searchText)) {
            searchView?.setQuery(searchText, false)
            searchView?.isIconified = false
        }
        // Both callbacks store the text and filter the adapter; submit also hides the keyboard.
        // Returning false leaves SearchView's default handling in place.
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                if (query != null) {
                    searchText = query
                    shareContactAdapter?.filter?.filter(query, filterListener)
                    DisplayUtils.getInstance().hideKeyboard(searchView)
                }
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                if (newText != null) {
                    searchText = newText
                    shareContactAdapter?.filter?.filter(newText, filterListener)
                }
                return false
            }
        })
    }


    /**
     * sets theme to views
     */
    fun setTheme() {
        // The send button is tinted twice, once for its background and once for its text; the
        // TextView lookup works because MaterialButton is a TextView.
        ColoriseUtil.coloriseViewBackground(view?.findViewById<MaterialButton>(R.id.btn_send_contact), AppTheme.getInstance(context).primaryColor)
        ColoriseUtil.coloriseText(view?.findViewById<TextView>(R.id.btn_send_contact), AppTheme.getInstance(context).whiteTextColor)

        ColoriseUtil.coloriseText(mUserSelectedCount, AppTheme.getInstance(mUserSelectedCount.context).lightGreyTertiaryTextColor)
        ColoriseUtil.coloriseBackgroundView(mLine, AppTheme.getInstance(mLine.context).tertiaryLightColor)

        mProgressBar.indeterminateTintList = ColorStateList.valueOf(AppTheme.getInstance(mProgressBar.context).primaryColor)


    }

    /**
     * The send button is the only view routed here.
     */
    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.btn_send_contact -> {
                sendContact()
            }
        }
    }

    override fun handleBack() {
        checkForChangesAndDismiss()
    }

    /**
     * Does nothing with an empty or null selection. Each contact's vcf must be filled before the
     * event is posted, since receivers of the event read it. Closing is posted to the UI thread,
     * and the progress bar shows until then.
     */
    private fun sendContact() {
        if (mSelectedUsers != null && mSelectedUsers?.size!! > 0) {
            mSelectedUsers?.forEach { user -> user.vcf = if (user.lookupKey != null) getVCFStringByLookUpKey(user.lookupKey!!) else ""}
            BusProvider.getInstance().post(SendContactEvent(mSelectedUsers!!))
            runOnUIThread {
                if (view != null)
                    DisplayUtils.getInstance().hideKeyboard(view)
                if (activity != null)
                    finishCurrentFragment()
            }
            mProgressBar.visibility = View.VISIBLE
        }
    }

    /**
     * Resolves the string resource and delegates to the String overload, which shows a long toast
     * on the UI thread.
     */
    override fun showErrorMessage(stringId: Int) {
        showErrorMessage(getString(stringId))
    }

    override fun showErrorMessage(message: String?) {
        runOnUIThread {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
        }
    }


    /**
     * check for changes and confirmation dialog
     */
    private fun checkForChangesAndDismiss() {
        if (mSelectedUsers != null && mSelectedUsers?.size!! > 0) {
            showConfirmationDialog()
        } else {
            runOnUIThread {
                if (view != null)
                    DisplayUtils.getInstance().hideKeyboard(view)
                if (activity != null)
                    finishCurrentFragment()
            }
        }

    }

    /**
     * Builds a non-cancelable Yes/No dialog from a custom layout, so only the buttons close it.
     * Yes closes the screen and No only dismisses the dialog. The buttons are recolored after
     * show(), because AlertDialog creates them only when it is shown.
     */
    private fun showConfirmationDialog() {
        val inflater = LayoutInflater.from(activity)
        // This local view shadows the fragment's view, which is why the Yes handler calls
        // getView() explicitly.
        val view = inflater.inflate(R.layout.layout_dialog, null, false)



        val alertTitle = view.findViewById<TextView>(R.id.tv_alert_title)
        val alertMessage = view.findViewById<TextView>(R.id.tv_alert_message)

        ColoriseUtil.coloriseText(alertTitle, AppTheme.getInstance(alertTitle.context).darkTextColor)

        alertTitle.text = getString(R.string.confirm)
        alertMessage.text = getString(R.string.text_group_member_discard)

        val builder = AlertDialog.Builder(requireActivity())
        builder.setView(view)
        builder.setPositiveButton(R.string.yes) { dialogInterface, _ ->
            dialogInterface.dismiss()
            runOnUIThread {
                if (getView() != null)
                    DisplayUtils.getInstance().hideKeyboard(getView())
                if (activity != null)
                    finishCurrentFragment()
            }
        }
        builder.setNegativeButton(R.string.no) { dialogInterface, _ -> dialogInterface.dismiss() }
        builder.setCancelable(false)
        val alertDialog = builder.create()
        alertDialog.show()

        val positive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        positive.setTextColor(AppTheme.getInstance(view.context).primaryColor)

        val negative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        negative.setTextColor(AppTheme.getInstance(view.context).greyTextColor)
    }


    override fun onResume() {
        super.onResume()
        setupActionBar()
    }

    /**
     * When the fragment becomes visible again, the title and selected-users bar are refreshed.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setupActionBar()
            showHideUsersSelectedLayout()
        }
    }

    override fun setupActionBar() {
        super.setupActionBar()
        // setup action bar with screen title
        setTitle(getString(R.string.share_contacts))

    }

    /**
     * With no search text the menu is hidden, since there is nothing to search among. During a
     * search it stays visible so the query can be changed. Both paths show the same message.
     */
    private fun onNoNewUsersToAdd() {
        mErrorTxtView.visibility = View.VISIBLE
        if (ObjectHelper.isEmpty(searchText)) {
            setMenuVisibility(false)
            mErrorTxtView.text = getString(R.string.no_contact_found)
        } else {
            setMenuVisibility(true)
            mErrorTxtView.text = getString(R.string.no_contact_found)
        }
    }

    /**
     * Called by the adapter's listener and by a row click. Creates the set on first use, adds or
     * removes the contact, and mirrors the change in the strip.
     */
    override fun onUserSelected(isSelected: Boolean, selectedUser: ContactModel) {
        // prepare selected users list if its not already
        mSelectedUsers = mSelectedUsers ?: LinkedHashSet()

        selectedUser.isSelected = isSelected
        if (isSelected) {

            mSelectedUsers?.add(selectedUser)
            mUsersSelectedAdapter?.onUserSelected(selectedUser)
            // Scrolls the strip to its last item, where the newly added contact appears.
            mUsersSelectedView.scrollToPosition(mSelectedUsers?.size!! - 1)
        } else {
            mSelectedUsers?.remove(selectedUser)
            mUsersSelectedAdapter?.onUserRemoved(selectedUser)
        }
        showHideUsersSelectedLayout()
    }

    private fun initUsersSelectedView() {
        // Nested scrolling is disabled on both lists.
        mUsersSelectedView.isNestedScrollingEnabled = false
        mUsersView.isNestedScrollingEnabled = false

        val linearLayouManager = LinearLayoutManager(mUsersSelectedView.context).apply {
            orientation = RecyclerView.HORIZONTAL
        }

      
        mUsersSelectedAdapter = SelectedContactAdapter(AppTheme.getInstance(context), DisplayUtils.getInstance())
        mUsersSelectedView.layoutManager = linearLayouManager
        mUsersSelectedView.adapter = mUsersSelectedAdapter

        // Tapping a contact in the strip deselects it: the flag is cleared, it is removed from the
        // set, the main list redraws its row, and the strip drops it.
        mUsersSelectedView.addOnItemClickListener(object : OnItemClickListener {
            override fun onItemClicked(position: Int, view: View) {
                val model = mUsersSelectedAdapter?.selectedUser(position)
                if (model != null) {
                    model.isSelected = false
                    mSelectedUsers?.remove(model)
                    shareContactAdapter?.onUserSelectionChange(model)
                    mUsersSelectedAdapter?.onUserRemoved(model)
                    showHideUsersSelectedLayout()
                }
            }
        })


        mUsersView.layoutManager = LinearLayoutManager(mUsersView.context).apply {
            orientation = RecyclerView.VERTICAL
        }
        shareContactAdapter = ShareContactAdapter(AppTheme.getInstance(context), GenericSpotThemeImpl.getInstance(context), DisplayUtils.getInstance()).apply {
            usersActionsListener = this@ShareContactFragment
        }
        mUsersView.adapter = shareContactAdapter
        // A row tap toggles the flag and redraws the row with the "CHECK_CHANGED" payload for a
        // partial rebind, then records the change through onUserSelected.
        mUsersView.addOnItemClickListener(object : OnItemClickListener {
            override fun onItemClicked(position: Int, view: View) {
                val model = shareContactAdapter?.selectedUser(position)
                if (model != null) {
                    model.isSelected = !model.isSelected
                    shareContactAdapter?.notifyItemChanged(position, "CHECK_CHANGED")
                    onUserSelected(model.isSelected, model)
                    showHideUsersSelectedLayout()

                }
            }
        })

    }

    /**
     * Handles three states: null (nothing ever selected), non-empty, and empty after every contact
     * was deselected. The last two differ only in the count label.
     */
    private fun showHideUsersSelectedLayout() {

        if (mSelectedUsers == null) {
            mUserSelectedLayout.visibility = View.GONE
            enableDisplaySendBtn(false)
        } else {
            if (mSelectedUsers?.size!! > 0) {
                enableDisplaySendBtn(true)
                mUserSelectedLayout.visibility = View.VISIBLE
                val size = mSelectedUsers?.size!!
                // Plural string sized by the count, for example one form for 1 selected and
                // another for 3.
                val contactsSelected = activity?.resources?.getQuantityString(R.plurals.users_selected, size, size)
                mUserSelectedCount.text = contactsSelected
                // Attaches the click listener again each time the send bar is shown.
                mSendButton.setOnClickListener(this)
            } else {
                enableDisplaySendBtn(false)
                mUserSelectedLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Posted to the UI thread so it can be called from the background loader.
     */
    override fun showProgress() {
        runOnUIThread {
            mLoadingBar.visibility = View.VISIBLE
            mProgressBar.visibility = View.GONE
        }
    }

    /**
     * Hides both indicators, including the one sendContact shows.
     */
    override fun hideProgress() {
        runOnUIThread {
            mLoadingBar.visibility = View.GONE
            mProgressBar.visibility = View.GONE
        }
    }

    /**
     * true shows the bottom bar and send button; false hides both.
     */
    private fun enableDisplaySendBtn(checkIconified: Boolean) {
        if (checkIconified) {
            mBottomView.visibility = View.VISIBLE
            mSendButton.visibility = View.VISIBLE
        } else {
            mBottomView.visibility = View.GONE
            mSendButton.visibility = View.GONE
        }
    }

    /**
     * Filter.FilterListener runs after the adapter publishes the filtered results. It reads the
     * adapter's new item count and shows the no-contacts text only when that count is 0.
     */
    private fun setupListener() {
        filterListener = Filter.FilterListener {
            val count = shareContactAdapter?.itemCount ?: 0
            if (count == 0) {
                mErrorTxtView.visibility = View.VISIBLE
                mErrorTxtView.setText(R.string.no_contact_found)
            } else {
                mErrorTxtView.visibility = View.GONE
            }
        }
    }
}
