/*
 * Shows the details screen for either a group or a one-to-one chat: name, description and icon,
 * plus rows for members, language, attachment, mute, clear chat, block, exit and delete. After the
 * view is created it gets a view model, starts reading that view model's channel, sets row
 * visibility from fromWhere, and then loads an Info on the io context. That Info comes from the
 * locally stored joined groups or joined chats, and it is applied on the main context. Row clicks
 * lead to confirmation dialogs or view-model requests, and updateUI maps each GroupDetailDataModel
 * result to a handler that usually reloads Info and redraws rows. The loaders set groupId-related
 * state (mGroup, mIsAdmin, isGroup, isFromDB, mGroupOwnerId), and later clicks and handlers read
 * it, so the loaders must run first.
 */
package com.garrivik.milestone.fragments

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.core.chat.ChatRepository
import com.garrivik.milestone.core.chat.ChatService
import com.garrivik.milestone.core.feed.GroupFeedRepository
import com.garrivik.milestone.core.feed.group.FeedGroupService
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.core.webapps.WebAppRepository
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.ChatMute
import com.garrivik.milestone.events.ClearChatEvent
import com.garrivik.milestone.events.GroupDeleteEvent
import com.garrivik.milestone.events.GroupLeaveEvent
import com.garrivik.milestone.events.GroupLeaveEventToJoin
import com.garrivik.milestone.events.InsideNavBackEvent
import com.garrivik.milestone.events.PendingMemberCountSuccessEvent
import com.garrivik.milestone.events.UpdateGroupInfoEvent
import com.garrivik.milestone.extension.firstLetterOnly
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.chats.ChatFragment
import com.garrivik.milestone.home.feedslist.group.GroupPostListFragment
import com.garrivik.milestone.home.groups.datamodels.GroupDetailDataModel
import com.garrivik.milestone.home.groups.fragments.GroupCreateFragment
import com.garrivik.milestone.home.groups.fragments.GroupMemberListFragment
import com.garrivik.milestone.home.groups.fragments.JoinRequestsFragment
import com.garrivik.milestone.home.groups.models.GroupName
import com.garrivik.milestone.home.groups.viewmodelfactory.GroupDetailViewModelFactory
import com.garrivik.milestone.home.groups.viewmodels.GroupDetailViewModel
import com.garrivik.milestone.home.search.SearchInGroupChatListFragment
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.models.ChatGenericRequest
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.GroupChatListModel
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.models.response.MicroApp
import com.garrivik.milestone.service.UploadAttachmentService
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper.isEmpty
import com.garrivik.milestone.utils.ObjectHelper.isExactlySame
import com.garrivik.milestone.utils.ObjectHelper.isNotEmpty
import com.garrivik.milestone.utils.ObjectHelper.isNotSame
import com.garrivik.milestone.utils.ObjectHelper.isSame
import com.garrivik.milestone.views.custom.SCTextView
import com.squareup.otto.Subscribe
import com.belvelor.common.R
import com.belvelor.common.databinding.GroupMemberDetailBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

/**
 * This fragment is used to display group's details
 */
class GroupDetailFragment : BaseFragment(), View.OnClickListener, BackAndTitleOnly {
    /**
     * Read from the "groupName" argument and shown before any data loads. It is also used in the
     * exit or delete message and as the fallback name when no stored chat matches. onGroupUpdated
     * replaces it.
     */
    internal var groupName: String? = null
    /**
     * Either a group id or, in the chat flow, the other user's id. getChatData compares it with
     * both chats.group.id and chats.newUser.id.
     */
    internal var groupId: String? = null
    /**
     * Optional argument. Its row is shown only outside the chat flow, and only when this is
     * non-null.
     */
    private var attachment: MicroApp? = null
    lateinit var binding: GroupMemberDetailBinding
    /**
     * Optional argument. Used as the icon only in getChatData's fallback Info, when no stored chat
     * matches groupId.
     */
    private var mUserProfileImage: String? = null
    /**
     * Only compared with FROM_CHAT: that value selects the chat flow and any other non-empty value
     * selects the group flow. When it is empty, onViewCreated loads no data at all.
     */
    var fromWhere: String? = null
    /**
     * Its groupName is passed when building the attachment web-app URL. onGroupUpdated keeps that
     * name current.
     */
    private var mGroupNameObj: GroupName? = null
    /**
     * Set to true only by getChatData or getGroupData when the matched record's
     * sCPermissions.isAdmin is true, and never set back to false here. It gates the delete row,
     * the edit menu and deleteGroup.
     */
    private var mIsAdmin = false
    private var forDelete = false
    /**
     * Holds the exit or delete dialog so onClick can ignore a second tap while it is still
     * showing.
     */
    private var alertDialog: AlertDialog? = null
    /**
     * Set by the loaders only for admins, and by onGroupUpdated for anyone. Delete, edit and the
     * gated join-request checks all do nothing while it is null.
     */
    private var mGroup: Groups? = null
    /**
     * Owner id of the matched group, passed on to the member list screen.
     */
    private var mGroupOwnerId: String? = null
    /**
     * True when a group record matched and false for a one-to-one chat or no match. It is sent in
     * mute and clear-chat requests.
     */
    private var isGroup = false
    private var mViewModel: GroupDetailViewModel? = null
    /**
     * Late-initialised; the code that reads it (setGroupIcon, updateInitialUi, muteLayout) assumes
     * it is set. onGroupUpdated checks isInitialized before touching it.
     */
    lateinit var info: Info
    /**
     * When true, setMuteLayout and setBlockLayout read state from info. When false they show
     * default labels or flip the current ones.
     */
    var isFromDB = false

    /**
     * The bus registration made here lasts until onDestroy, so bus events can arrive while the
     * view is gone. The handlers check view and isAdded for that reason.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BusProvider.getInstance().register(this)
        if (arguments != null) {
            groupId = requireArguments().getString("groupId")
            groupName = requireArguments().getString("groupName")
            fromWhere = requireArguments().getString(EXTRA_FROM)
            // Optional keys are read only when present, so a missing key leaves its field null.
            if (requireArguments().containsKey("userProfileImage")) {
                mUserProfileImage = requireArguments().getString("userProfileImage")
            }
            if (requireArguments().containsKey("group_name")) {
                mGroupNameObj = requireArguments().getParcelable("group_name")
            }
            if (requireArguments().containsKey(NAVIGATION_ATTACHMENT)) {
                attachment = requireArguments().getParcelable(NAVIGATION_ATTACHMENT)
            }
        }
    }

    /**
     * Inflates the binding; every UI method in this class reads the views through it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = GroupMemberDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    //region init view model and subscribe to update data
    fun initViewModel() {
        if (mViewModel == null) {
            mViewModel = ViewModelProvider(this, GroupDetailViewModelFactory(FeedGroupService.getInstance(), ChatService.getInstance(), coroutineContextProvider)).get(GroupDetailViewModel::class.java)
        }
    }

    //endregion
    //region consume latest model object data
    private fun consumeData() {
        // Reads the channel on io and switches to main for each model so the UI is touched on the
        // main thread. consumeEach suspends until the channel closes or lifecycleScope is
        // cancelled. If there is no view model or channel, nothing is consumed.
        lifecycleScope.launch(coroutineContextProvider.io) {
            mViewModel?.subscribeChannel?.let { groupDetailDataModelReceiveChannel ->
                groupDetailDataModelReceiveChannel.consumeEach { groupDetailDataModel ->
                    withContext(coroutineContextProvider.main) {
                        UpdateUiData(this@GroupDetailFragment, groupDetailDataModel).run()
                    }
                }
            }
        }
    }

    //endregion
    //region update UI with received object data model
    fun updateUI(groupDetailDataModel: GroupDetailDataModel?) {
        if (groupDetailDataModel is GroupDetailDataModel.OnGroupDeleted) {
            onGroupDeleted(groupDetailDataModel.groupDeleteEvent)
        } else if (groupDetailDataModel is GroupDetailDataModel.OnGroupExit) {
            onGroupExit(groupDetailDataModel.groupLeaveEvent)
        } else if (groupDetailDataModel is GroupDetailDataModel.ClearChat) {
            clearChat(groupDetailDataModel.clearChatEvent)
        } else if (groupDetailDataModel is GroupDetailDataModel.ChatUnBlockUser) {
            chatUnBlockUser()
        } else if (groupDetailDataModel is GroupDetailDataModel.ChatsBlockUser) {
            chatBlockUser()
        } else if (groupDetailDataModel is GroupDetailDataModel.FeedGroupMute) {
            groupMute()
        } else if (groupDetailDataModel is GroupDetailDataModel.UserChatMute) {
            chatMute(groupDetailDataModel.chatMute)
        } else if (groupDetailDataModel is GroupDetailDataModel.PendingApprovalMembersReceived) {
            pendingApprovalMembersReceived(groupDetailDataModel.event)
        }
    }

    //endregion
    //region invoked after view get inflated
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
        consumeData()
        initUi()
        setupActionBar()
        if (isNotEmpty(fromWhere)) {
            lifecycleScope.launch(coroutineContextProvider.io) {
                // For example, FROM_CHAT looks the id up in stored chats, and a value such as
                // FROM_FEED_GROUP looks it up in stored joined groups.
                val info = if (!isSame(fromWhere, FROM_CHAT)) {
                    getGroupData(groupId)
                } else {
                    getChatData(groupId)
                }
                // The loaded Info may be null when nothing matches. It is handed to applyGroupInfo
                // on the main context either way.
                withContext(coroutineContextProvider.main){
                    applyGroupInfo(info)
                }
            }
        }
    }

    //endregion
    //region initialise ui by default values
    private fun initUi() {
        binding.tvGroupname.text = groupName
        binding.tvGroupDetail.movementMethod = ScrollingMovementMethod()
        binding.tvGroupDetail.isVerticalFadingEdgeEnabled = true
        binding.tvGroupDetail.isScrollbarFadingEnabled = true
        binding.individualName.visibility = View.GONE
        if ((SpotHomeUtilsMemoryCache.getInstance().isTranslationSpot()) && isSame(fromWhere, FROM_CHAT)) {
            binding.llLangugagelist.visibility = View.VISIBLE
            binding.dividerProfileLl.visibility = View.VISIBLE
        } else {
            binding.llLangugagelist.visibility = View.GONE
            binding.dividerProfileLl.visibility = View.GONE
        }
        if (!isSame(fromWhere, FROM_CHAT)) {
            binding.llMute.visibility = View.VISIBLE
            binding.llClearChat.visibility = View.GONE
            binding.dividerProfileMute.visibility = View.VISIBLE
            binding.dividerClearChat.visibility = View.GONE
            binding.llBlock.visibility = View.GONE
            binding.dividerBlock.visibility = View.GONE
            binding.llExit.visibility = View.VISIBLE
            binding.dividerExit.visibility = View.VISIBLE
            binding.llAttachmentlist.visibility = if (attachment != null) View.VISIBLE else View.GONE
        } else {
            binding.llAttachmentlist.visibility = View.GONE
            binding.llMute.visibility = View.VISIBLE
            binding.llClearChat.visibility = View.VISIBLE
            binding.dividerProfileMute.visibility = View.VISIBLE
            binding.dividerClearChat.visibility = View.VISIBLE
        }
    }

    /**
     * Reads info, so it may only run after info has been set. It re-enables the mute, exit and
     * clear rows and attaches the row click listeners, so rows do not respond before this runs.
     * setHasOptionsMenu(mIsAdmin) shows the edit menu only to admins. For an admin of a group
     * whose security is "GATED" (any case), the join-request row is added as well.
     */
    fun updateInitialUi() {
        binding.tvGroupname.text = info.name
        binding.tvGroupDetail.text = info.description
        setMuteLayout(info,false)
        setBlockLayout(info,false)
        binding.tvMute.alpha = 1.0f
        binding.tvMute.isEnabled = true
        binding.tvExit.alpha = 1.0f
        binding.tvExit.isEnabled = true
        binding.tvClearChat.alpha = 1.0f
        binding.tvClearChat.isEnabled = true
        setGroupIcon()
        setHasOptionsMenu(mIsAdmin)
        setUpClickListener()
        setUiTheme()
        if (mIsAdmin) {
            binding.llDelete.visibility = View.VISIBLE
            binding.tvDelete.visibility = View.VISIBLE
            binding.ivDelete.visibility = View.VISIBLE
            binding.dividerDelete.visibility = View.VISIBLE
            if (mGroup != null) {
                if (mGroup!!.security.equals("GATED", ignoreCase = true)) {
                    showJoinRequestsOption()
                }
            }
        } else {
            binding.llDelete.visibility = View.GONE
            binding.tvDelete.visibility = View.GONE
            binding.ivDelete.visibility = View.GONE
            binding.dividerDelete.visibility = View.GONE
        }
    }

    //endregion
    //region initialise action bar
    override fun setupActionBar() {
        super.setupActionBar()
        setTitle(getString(R.string.details))
    }

    //endregion
    //region update the group icon with default value
    private fun setGroupIcon() {
        if (!isEmpty(info.icon)) {
            Logger.d("icon: " + info.icon)
            binding.ivGroupicon.clearColorFilter()
            binding.ivGroupicon.background = null
            GlideUtils.loadImage(info.icon, if (isSame(fromWhere, FROM_CHAT)) R.drawable.ic_chatlist_placeholder else R.drawable.ic_group_placeholder_iv, binding.ivGroupicon)
        } else {
            setDefaultChatGroupTheme()
        }
        DisplayUtils.getInstance().addRoundedCorner(binding.ivGroupicon, R.dimen.dimen_56)
    }

    ///endregion
//region update UI for Mute detail
    fun setMuteLayout(info: Info?, fromResponse: Boolean) {
        if (info != null && isFromDB) {
            if (!info.isNotify) {
                binding.tvMute.setText(R.string.txt_unmute)
                binding.ivMute.setImageResource(R.drawable.ic_mute)
            } else {
                binding.tvMute.setText(R.string.txt_mute)
                binding.ivMute.setImageResource(R.drawable.ic_unmute)
            }
        } else if (info != null) {
            if (!fromResponse) {
                binding.tvMute.setText(R.string.txt_mute)
                binding.ivMute.setImageResource(R.drawable.ic_unmute)

            } else {
                // When the state is not from the database, a response flips the label from
                // whatever it shows now. The check is against the mute string resource, ignoring
                // case, so a mute label becomes the unmute text and icon, and anything else becomes
                // "Mute".
                if (binding.tvMute.text.toString().equals(getString(R.string.txt_mute), ignoreCase = true)) {
                    binding.tvMute.setText(R.string.txt_unmute)
                    binding.ivMute.setImageResource(R.drawable.ic_mute)
                } else {
                    binding.tvMute.setText(R.string.txt_mute)
                    binding.ivMute.setImageResource(R.drawable.ic_unmute)
                }
            }
        }
    }

    ///endregion
//region update UI For Block Detail
    fun setBlockLayout(info: Info?, fromresponse: Boolean) {
        if (info != null && isFromDB) {
            if (info.isBlocked) {
                        binding.tvBlock.setText(R.string.unblock)
                binding.ivBlock.setImageResource(R.drawable.block_icon)
                    } else {
                        binding.tvBlock.setText(R.string.block)
                binding.ivBlock.setImageResource(R.drawable.block_icon)
                    }
                } else if (info != null) {
            if (!fromresponse) {
                binding.tvBlock.setText(R.string.block)
                binding.ivBlock.setImageResource(R.drawable.block_icon)
            } else {
                // Same flip as the mute row: a label equal to the block string resource, ignoring
                // case, becomes "Unblock", and anything else becomes "Block". The icon is the same
                // in every branch.
                if (binding.tvBlock.text.toString().equals(getString(R.string.block), ignoreCase = true)) {
                    binding.tvBlock.setText(R.string.unblock)
                    binding.ivBlock.setImageResource(R.drawable.block_icon)
                } else {
                    binding.tvBlock.setText(R.string.block)
                    binding.ivBlock.setImageResource(R.drawable.block_icon)
                }
            }
        }
    }

    ///endregion
//region set default chat group theme
    private fun setDefaultChatGroupTheme() {
        if (isSame(fromWhere, FROM_CHAT) && !isGroup) {
            binding.individualName.visibility = View.VISIBLE
            binding.individualName.text = groupName.firstLetterOnly()
            ColoriseUtil.coloriseText(binding.individualName, AppTheme.getInstance(context).primaryDarkColor)
            binding.ivGroupicon.setBackgroundResource(R.drawable.circle_background)
            ColoriseUtil.coloriseBackgroundView(binding.ivGroupicon, AppTheme.getInstance(binding.ivGroupicon.context).secondaryColor)
            ColoriseUtil.coloriseShapeDrawable(binding.ivGroupicon, AppTheme.getInstance(binding.ivGroupicon.context).secondaryColor, AppTheme.getInstance(binding.ivGroupicon.context).secondaryColor, 0)
        } else {
            binding.ivGroupicon.setImageResource(if (isSame(fromWhere, FROM_CHAT)) R.drawable.ic_chatlist_placeholder else R.drawable.ic_group_placeholder_iv)
            binding.ivGroupicon.setColorFilter(AppTheme.getInstance(binding.ivGroupicon.context).primaryDarkColor)
                    binding.ivGroupicon.setBackgroundResource(R.drawable.circle_background)
            ColoriseUtil.coloriseBackgroundView(binding.ivGroupicon, AppTheme.getInstance(binding.flGroupicon.context).secondaryColor)
            ColoriseUtil.coloriseShapeDrawable(binding.ivGroupicon, AppTheme.getInstance(binding.flGroupicon.context).secondaryColor, AppTheme.getInstance(binding.flGroupicon.context).secondaryColor, 0)
        }
    }

    //endregion
    //region add click listener to each ll
    private fun setUpClickListener() {
        binding.llMemberlist.setOnClickListener(this)
        binding.llLangugagelist.setOnClickListener(this)
        binding.llMute.setOnClickListener(this)
        binding.llExit.setOnClickListener(this)
        binding.llClearChat.setOnClickListener(this)
        binding.llBlock.setOnClickListener(this)
        binding.llDelete.setOnClickListener(this)
        binding.llAttachmentlist.setOnClickListener(this)
    }

    /**
     * Unregister listeners in views
     */
    private fun unregisterClickListener() {
        // Called from onDestroyView, so the rows stop pointing at this fragment once the view is
        // torn down.
        binding.llMemberlist.setOnClickListener(null)
        binding.llLangugagelist.setOnClickListener(null)
        binding.llMute.setOnClickListener(null)
        binding.llExit.setOnClickListener(null)
        binding.llClearChat.setOnClickListener(null)
        binding.llBlock.setOnClickListener(null)
        binding.llDelete.setOnClickListener(null)
        binding.llAttachmentlist.setOnClickListener(null)
    }

    //endregion
    //region set Ui Theme
    private fun setUiTheme() {
        ColoriseUtil.coloriseBackgroundView(binding.rlRootLayout, ContextCompat.getColor(binding.tvExit.context, R.color.white))
        ColoriseUtil.coloriseText(binding.tvGroupname, AppTheme.getInstance(binding.tvGroupname.context).darkTextColor)
        ColoriseUtil.coloriseText(binding.tvGroupDetail, AppTheme.getInstance(binding.tvGroupDetail.context).greyTextColor)
        ColoriseUtil.coloriseText(binding.tvMember, AppTheme.getInstance(binding.tvMember.context).darkTextColor)
        ColoriseUtil.coloriseText(binding.tvAttachment, AppTheme.getInstance(binding.tvAttachment.context).darkTextColor)
        ColoriseUtil.coloriseText(binding.tvLanguage, AppTheme.getInstance(binding.tvLanguage.context).darkTextColor)
        ColoriseUtil.coloriseText(binding.tvMute, AppTheme.getInstance(binding.tvMute.context).darkTextColor)
        ColoriseUtil.coloriseText(binding.tvClearChat, AppTheme.getInstance(binding.tvClearChat.context).darkTextColor)
        ColoriseUtil.coloriseText(binding.tvBlock, AppTheme.getInstance(binding.tvBlock.context).darkTextColor)
        ColoriseUtil.coloriseText(binding.tvExit, ContextCompat.getColor(binding.tvExit.context, R.color.exit_detail))
        ColoriseUtil.coloriseImageView(binding.ivExit, ContextCompat.getColor(binding.ivExit.context, R.color.exit_detail))
        ColoriseUtil.coloriseText(binding.tvDelete, ContextCompat.getColor(binding.tvDelete.context, R.color.exit_detail))
        ColoriseUtil.coloriseImageView(binding.ivDelete, ContextCompat.getColor(binding.ivDelete.context, R.color.exit_detail))
    }

    //endregion
    //region update mute notification
    /**
     * Method to create mute unmute group layout and update UI
     */
    private fun muteLayout() {
        if (NetworkUtils.getInstance().isNetworkConnected) {
            binding.llMute.isEnabled = false
            binding.llMute.alpha = 0.4f
            val chatGenericRequest = ChatGenericRequest()
            chatGenericRequest.channel = spotId
            chatGenericRequest.userId = currentUserId
            chatGenericRequest.target = groupId
            chatGenericRequest.isGroup = isGroup
            chatGenericRequest.enable = !(info.isNotify)
            info.isNotify = !(info.isNotify)
            if (isSame(fromWhere, FROM_CHAT)) {
                mViewModel?.chatNotificationSetting(chatGenericRequest)
            } else {
                mViewModel?.groupNotificationSetting(chatGenericRequest)
            }
        } else {
            if (activity != null) {
                Toast.makeText(activity, R.string.no_internet_conn, Toast.LENGTH_SHORT).show()
            }
        }
    }

    //endregion
//region click listener of ll
    override fun onClick(v: View) {
        if (v.id == R.id.ll_block) {
            sendBlockUserRequest()
        } else if (v.id == R.id.ll_clear_chat) {
            onClearConfirmationDialog()
        } else if (v.id == R.id.ll_memberlist) {
            triggerEvent("grp_member_opened")
            if (!NetworkUtils.getInstance().isNetworkConnected) {
                Toast.makeText(activity, R.string.no_connection, Toast.LENGTH_SHORT).show()
                return
            }
            loadMemberListFragment()
        } else if (v.id == R.id.ll_langugagelist) {
            triggerEvent("language setting_opened")
            if (!NetworkUtils.getInstance().isNetworkConnected) {
                Toast.makeText(activity, R.string.no_connection, Toast.LENGTH_SHORT).show()
                return
            }
            loadLanguageSettingFragment()
        } else if (v.id == R.id.ll_mute) {
            muteLayout()
        } else if (v.id == R.id.ll_exit) {
            triggerEvent("grp_exit_opened")
            if (alertDialog != null && alertDialog!!.isShowing) return
            forDelete = false
            onExitOrDeleteGroupConfirmationDialog(forDelete)
        } else if (v.id == R.id.ll_delete) {
            triggerEvent("grp_delete_opened")
            if (alertDialog != null && alertDialog!!.isShowing) return
            forDelete = true
            onExitOrDeleteGroupConfirmationDialog(forDelete)
        } else if (v.id == R.id.ll_attachmentlist) {
            triggerEvent("grp_attachment_opened")
            // All three values are null when there is no attachment, so the isNotEmpty checks
            // below skip the row's action.
            val appUrl = attachment?.appUrl
            val appID = attachment?.appId
            val appName = attachment?.appName
            if (context != null && isNotEmpty(appUrl) && isNotEmpty(appID) && isNotEmpty(appName)) {
                val url: String = WebAppRepository.getInstance().buildWebAppUrl(requireContext(),
                        appUrl,
                        appID, groupId, mGroupNameObj!!.groupName)!!
                val bundle = Bundle()
                bundle.putString("app_id", appID)
                bundle.putString("app_name", appName)
                bundle.putString("app_url", url)
                FragmentUtils.getInstance().loadFragmentWithTagForAdd(requireActivity(), MicroAppsFragment::class.java,
                        bundle, true, false)
            }
        }
    }

    /**
     * Reloads the chat Info first so handleBlockUserRequest sees the current block state. Loading
     * also resets isGroup and isFromDB and runs the visibility helpers on main.
     */
    private fun sendBlockUserRequest() {
        lifecycleScope.launch(coroutineContextProvider.io) {
            val info = getChatData(groupId)
            withContext(coroutineContextProvider.main){
                handleBlockUserRequest(info)
            }
        }
    }

    //endregion
    private fun chatBlockedEvent() {
        if (activity != null && !TextUtils.isEmpty(groupId)) {
            /*Stop uploading service for all pending files in chat*/
            val fileIds: List<String?> = ChatRepository.instance.getFileIds(groupId)
            if (fileIds.isNotEmpty()) {
                for (s in fileIds) {
                    val serviceIntent = Intent(activity, UploadAttachmentService::class.java)
                    serviceIntent.action = "action_stop_upload"
                    serviceIntent.putExtra("com.evmemex.talk.extra_post_id", s)
                    requireActivity().startService(serviceIntent)
                }
            }
        }
    }

    /**
     * Runs on the UI thread. The button label and the request both follow info.isBlocked: a
     * blocked user gets "Unblock" and sendChatUnblockUser, and any other user gets "Block" and
     * sendChatUserBlock, followed by stopping pending uploads. Cancel re-enables the block label.
     * The dialog is not cancelable, so only its buttons close it.
     */
    fun showBlockUnblockPopUp(message: String?, chatRequest: ChatGenericRequest?, info: Info?) {
        runOnUIThread {
            val action = getString(if (info!!.isBlocked) R.string.unblock else R.string.block)
            val dialogView = LayoutInflater.from(activity).inflate(R.layout.layout_dialog,
                    null, false)
            val title = dialogView.findViewById<SCTextView>(R.id.tv_alert_title)
            val msg = dialogView.findViewById<SCTextView>(R.id.tv_alert_message)
            ColoriseUtil.coloriseText(title, AppTheme.getInstance(title.context).darkTextColor)
            title.setText(R.string.confirm)
            msg.text = message
            val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext())
            builder.setView(dialogView)
            builder.setPositiveButton(action) { dialog, which ->
                if (info.isBlocked) {
                    chatRequest?.let {
                        mViewModel?.sendChatUnblockUser(it)
                    }
                } else {
                    chatRequest?.let {
                        mViewModel?.sendChatUserBlock(it)
                    }
                    chatBlockedEvent()
                }
                dialog.dismiss()
            }
            builder.setNegativeButton(R.string.cancel) { dialog, which ->
                dialog.dismiss()
                binding.tvBlock.alpha = 1.0f
                binding.tvBlock.isEnabled = true
            }
            builder.setCancelable(false)
            val alert: AlertDialog = builder.create()
            alert.show()
            // Button colours are set after show(), because AlertDialog.getButton returns the
            // buttons only once the dialog has been shown.
            alert.getButton(DialogInterface.BUTTON_POSITIVE)
                    .setTextColor(AppTheme.getInstance(alert.context).primaryColor)
            alert.getButton(DialogInterface.BUTTON_NEGATIVE)
                    .setTextColor(AppTheme.getInstance(alert.context).greyTextColor)
        }
    }

    //region trigger delete chat request
    /**
     * Method to send Clear Chat Request
     */
    private fun sendClearChatRequest() {
        mViewModel?.sendClearChatRequest(if (groupId != null) groupId!! else "", isGroup)
    }

    //endregion
//region delete and exit group dialogs
    /**
     * Method to show exit confirmation view
     *
     * @param forDelete
     */
    private fun onExitOrDeleteGroupConfirmationDialog(forDelete: Boolean) {
        var title = ""
        var action = ""
        if (forDelete) {
            if (mIsAdmin) {
                title = getString(R.string.delete_group)
                action = getString(R.string.delete)
            }
        } else {
            title = getString(R.string.exit_group)
            action = getString(R.string.exit)
        }
        val dialogView = LayoutInflater.from(activity).inflate(R.layout.layout_dialog,
                null, false)
        val tvTitle = dialogView.findViewById<SCTextView>(R.id.tv_alert_title)
        val message = dialogView.findViewById<SCTextView>(R.id.tv_alert_message)
        ColoriseUtil.coloriseText(tvTitle, AppTheme.getInstance(tvTitle.context).darkTextColor)
        tvTitle.text = title
        if (groupName != null) {
            val txt: String = message.context.getString(R.string.message_exit_group)
            // For example, an action label "Exit" is formatted into the message as "exit".
            message.text = String.format(txt, action.lowercase(Locale.getDefault()), groupName)
        }
        val alertBuilder: AlertDialog.Builder = AlertDialog.Builder(requireContext())
        alertBuilder.setView(dialogView)
        alertBuilder.setPositiveButton(action) { dialog, which ->
            val spotId = spotId
            if (spotId.isNotEmpty() && mIsAdmin && forDelete) {
                deleteGroup()
                if (NetworkUtils.getInstance().isNetworkConnected) {
                    lifecycleScope.launch {
                        removeGroupFromDb(spotId)
                    }
                }
                dialog.dismiss()
                return@setPositiveButton
            }
            if (NetworkUtils.getInstance().isNetworkConnected)
                {
                    lifecycleScope.launch {
                        removeGroupFromDb(spotId)
                    }
                    mViewModel?.userGroupLeave(groupId?:"",spotId)
                } else {
                if (activity != null) {
                    Toast.makeText(activity, R.string.no_internet_conn, Toast.LENGTH_SHORT).show()
                }
            }
            dialog.dismiss()
        }
        alertBuilder.setNegativeButton(R.string.cancel) { dialog, which -> dialog.dismiss() }
        alertBuilder.setCancelable(false)
        // Stored in alertDialog so onClick can check isShowing before opening another one.
        alertDialog = alertBuilder.create()
        alertDialog!!.show()
        (alertDialog!!.getButton(DialogInterface.BUTTON_POSITIVE))
                .setTextColor(AppTheme.getInstance(alertDialog!!.context).primaryColor)
        alertDialog!!.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setTextColor(AppTheme.getInstance(alertDialog!!.context).greyTextColor)
    }

    //endregion
//region group exit callback
    private fun onGroupExit(groupLeaveEvent: GroupLeaveEvent) {
        runOnUIThread(Runnable {
            val group = groupLeaveEvent.group
            if (groupId == null || !isSame(group.id, groupId)) return@Runnable
            if (group.status != null && group.status == "joined") {
                group.status = null
                group.isMember = false
            }
            binding.tvExit.alpha = 0.4f
            binding.tvExit.isEnabled = false
            if (isSame(fromWhere, FROM_CHAT) && activity != null) {
                var isSearchChatExist = false
                for (fragment in requireActivity().supportFragmentManager.fragments) {
                    if (fragment is SearchInGroupChatListFragment) {
                        isSearchChatExist = true
                    }
                }
                if (isSearchChatExist) {
                    popBackStack(SearchInGroupChatListFragment::class.java.getPackage()?.getName(), SearchInGroupChatListFragment::class.java.simpleName)
                } else {
                    popBackStack(ChatFragment::class.java.getPackage()?.getName(), ChatFragment::class.java.simpleName)
                }
            } else {
                if (activity != null) {
                    var isSearchGroupChatResult = false
                    for (fragment in requireActivity().supportFragmentManager.fragments) {
                        if (fragment is SearchInGroupChatListFragment) {
                            isSearchGroupChatResult = true
                        }
                    }
                    if (isSearchGroupChatResult) {
                        popBackStack(SearchInGroupChatListFragment::class.java.getPackage()?.getName(), SearchInGroupChatListFragment::class.java.simpleName)
                    } else {
                        popBackStack(GroupPostListFragment::class.java.getPackage()?.getName(), GroupPostListFragment::class.java.simpleName)
                    }
                }
            }
            BusProvider.getInstance().post(GroupLeaveEventToJoin(groupLeaveEvent.group))
        })
    }

    /**
     * In embedded mode, the pop is posted as an InsideNavBackEvent carrying the package name,
     * class name and 1. Otherwise the back stack is popped immediately, up to and including the
     * entry named className.
     */
    private fun popBackStack(nameTag: String?, className: String) {
        if(BaseApplication.configDetails.isEmbeddedMode)
        {
            BusProvider.getInstance().post(InsideNavBackEvent(nameTag, className, 1))
        }else{
            requireActivity().supportFragmentManager.popBackStackImmediate(className, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    //endregion
//region clear chat callback
    /**
     * Method to show clear conversation confirmation view
     */
    private fun onClearConfirmationDialog() {
        val title = getString(R.string.text_clear_chat)
        val action = getString(R.string.clear)
        val dialogView = LayoutInflater.from(activity).inflate(R.layout.layout_dialog,
                null, false)
        val tvTitle = dialogView.findViewById<SCTextView>(R.id.tv_alert_title)
        val message = dialogView.findViewById<SCTextView>(R.id.tv_alert_message)
        ColoriseUtil.coloriseText(tvTitle, AppTheme.getInstance(tvTitle.context).darkTextColor)
        tvTitle.text = title
        message.setText(R.string.confirmation_clear_chat)
        val builder = AlertDialog.Builder(requireActivity())
        builder.setView(dialogView)
        builder.setPositiveButton(action) { dialog, which ->
            if (NetworkUtils.getInstance().isNetworkConnected) {
                binding.tvClearChat.alpha = 0.4f
                binding.tvClearChat.isEnabled = false
                sendClearChatRequest()
            } else {
                if (activity != null) {
                    Toast.makeText(activity, R.string.no_internet_conn, Toast.LENGTH_SHORT).show()
                }
            }
            dialog.dismiss()
        }
        builder.setNegativeButton(R.string.cancel) { dialog, which ->
            binding.tvClearChat.alpha = 1.0f
            binding.tvClearChat.isEnabled = true
            dialog.dismiss()
        }
        builder.setCancelable(false)
        val alert: AlertDialog? = builder.create()
        // Button colours are applied after show(), which is when getButton starts returning the
        // buttons.
        alert!!.show()
        alert.getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(AppTheme.getInstance(alert.context).primaryColor)
        alert.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setTextColor(AppTheme.getInstance(alert.context).greyTextColor)
    }

    /**
     * Needs both mGroup and admin rights, so it does nothing for non-admins or before a group
     * record is loaded. The delete row stays dimmed and disabled until onGroupDeleted re-enables
     * it on error.
     */
    private fun deleteGroup() {
        if (mGroup != null && mIsAdmin) {
            if (NetworkUtils.getInstance().isNetworkConnected) {
                binding.tvDelete.alpha = 0.4f
                binding.tvDelete.isEnabled = false
                mViewModel?.deleteGroup(mGroup!!.id, mGroup!!.owner ?: "")
            } else {
                if (activity != null) {
                    Toast.makeText(activity, R.string.no_internet_conn, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    //endregion
//region push to member list fragment
    private fun loadMemberListFragment() {
        val bundle = Bundle()
        bundle.putString("groupId", groupId)
        bundle.putString("groupOwnerId", mGroupOwnerId)
        if (mIsAdmin) {
            bundle.putBoolean("isAdmin", true)
        }
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity,
                GroupMemberListFragment::class.java, bundle, true, true)
    }

    /**
     * Restores the screen title each time the fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        setupActionBar()
    }

    /**
     * Always opens the language options with "fromChat" set to true.
     */
    private fun loadLanguageSettingFragment() {
        val bundle = Bundle()
        bundle.putBoolean("fromChat", true)
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity,
                LanguageOptionFragment::class.java, bundle, true, true)
    }

    //endregion
    suspend fun getChatData(groupId: String?): Info? {
        val list: List<Chats>? = getChatGroups().chats
        if (list != null) {
            for (chats in list) {
                if (chats.group != null) {
                    if (isExactlySame(groupId, chats.group?.id)) {
                        if(chats.group?.sCPermissions?.isAdmin == true) {
                            mGroup = chats.group
                            mIsAdmin = true
                        }
                        mGroupOwnerId = chats.group?.owner
                       withContext(coroutineContextProvider.main){
                            HideBlockShowExit(this@GroupDetailFragment).run()
                       }
                        isGroup = true
                        isFromDB = true
                        // A null group description becomes an empty description.
                        return Info(chats.group?.name, chats.group?.description?:"",
                                chats.group?.icon, chats.isNotify,false)
                    }
                }
                if (chats.newUser != null) {
                    if (isExactlySame(groupId, chats.newUser?.id)) {
                        withContext(coroutineContextProvider.main) {
                            ShowBlockHideExit(this@GroupDetailFragment).run()
                        }
                        isGroup = false
                        isFromDB = true
                        // A one-to-one chat has no description, so a single space is used.
                        return Info(chats.newUser?.name, " ", chats.newUser?.profileImage,
                                chats.isNotify,chats.isBlocked)
                    }
                }
            }
        }
        if (groupId != null) {
            withContext(coroutineContextProvider.main){
                DisableBlockAndMute(this@GroupDetailFragment).run()
            }
            isGroup = false
            isFromDB = false
            return Info(groupName, " ", if (!isEmpty(mUserProfileImage)) mUserProfileImage
            else "", true,false)
        }
        return null
    }

    /**
     * While the chat repository is inserting, this uses its in-memory model, or an empty model
     * when there is none, instead of reading the database. Otherwise it reads the joined chats for
     * spotId on io and waits for the result.
     */
    private suspend fun getChatGroups(): GroupChatListModel {
        return if(ChatRepository.isInserting()){
            ChatRepository.getGroupChatListModel() ?: GroupChatListModel()
        }else CoroutineScope(coroutineContextProvider.io).async {
            ChatRepository.instance.getJoinedChatListFromDb(spotId)
        }.await()
    }

    /**
     * Reads the joined groups for spotId on io and suspends until they are returned.
     */
    private suspend fun getJoinedGroups(): List<Groups> {
        return CoroutineScope(coroutineContextProvider.io).async {
            GroupFeedRepository.getInstance(coroutineContextProvider)
                    .getJoinGroupLisFromDB(spotId,true)
        }.await()
    }

    /**
     * Checks every stored group without stopping early, so when ids repeat, the last match sets
     * the fields and the returned Info. Returns null when the list is empty or nothing matches.
     * Unlike getChatData, it changes no row visibility and leaves isFromDB unchanged on a miss.
     */
    private suspend fun getGroupData(groupId: String?): Info? {
        val list: List<Groups> = getJoinedGroups()
        var info: Info? = null
        if (isNotEmpty(list)) {
                for (group in list) {
                if (isExactlySame(groupId, group.id)) {
                    if(group.sCPermissions?.isAdmin == true
                        ) {
                        mGroup = group
                        mIsAdmin = true
                    }
                    isGroup = true
                    isFromDB = true
                    mGroupOwnerId = group.owner
                    info = Info(group.name, group.description, group.icon, group.isNotify,false)
                }
            }
        }
        return info
    }

    /**
     * Runs ChatMuteCoroutine on io with the mute event and this fragment.
     */
    private fun chatMute(mute: ChatMute) {
        lifecycleScope.launch(coroutineContextProvider.io) {
            ChatMuteCoroutine(mute, this@GroupDetailFragment).run()
        }
        }

    /**
     * Refreshes the stored group list for groupId first, so the reloaded Info reflects the new
     * mute state before showMuteEnabled runs on main.
     */
    private fun groupMute() {
        lifecycleScope.launch(coroutineContextProvider.io) {
            GroupFeedRepository.getInstance(coroutineContextProvider).updateStoredList(groupId)
            val info = getGroupData(groupId)
            withContext(coroutineContextProvider.main){
                showMuteEnabled(info!!)
            }
        }
    }

    /**
     * Marks the chat as blocked in the stored list before reloading, so the Info passed to
     * BlockUserUiUpdate has isBlocked true and isFromDB true.
     */
    private fun chatBlockUser() {
        lifecycleScope.launch(coroutineContextProvider.io) {
            ChatRepository.instance.updateStoredList(groupId, true)
            val info = getChatData(groupId)
            withContext(coroutineContextProvider.main){
                BlockUserUiUpdate(this@GroupDetailFragment, info!!).run()
            }
        }
    }

    /**
     * Same as chatBlockUser but stores the chat as unblocked before reloading it for
     * UnBlockUserUiUpdate.
     */
    private fun chatUnBlockUser() {
        lifecycleScope.launch(coroutineContextProvider.io) {
            ChatRepository.instance.updateStoredList(groupId, false)
            val info = getChatData(groupId)
            withContext(coroutineContextProvider.main){
                UnBlockUserUiUpdate(this@GroupDetailFragment, info!!).run()
            }
        }

    }

    /**
     * Runs ClearChatCoroutine on the main context with the event and this fragment.
     */
    private fun clearChat(clearChatEvent: ClearChatEvent) {
        lifecycleScope.launch(coroutineContextProvider.main) {
            ClearChatCoroutine(clearChatEvent, this@GroupDetailFragment).run()
        }
    }

    //endregion
//region update count
    private fun pendingApprovalMembersReceived(event: PendingMemberCountSuccessEvent) {
        if (view == null || !isAdded || activity == null || isHidden) {
            return
        }
        /*Event to show pending approval members*/
        runOnUIThread(Runnable {
            showPendingMembersCount(event.count)
        })
    }

    //endregion
//region group deleted callback
    private fun onGroupDeleted(groupDeleteEvent: GroupDeleteEvent) {
        if (view == null || !isAdded || activity == null || requireActivity().isFinishing) {
            return
        }
        if (isNotSame(groupId, groupDeleteEvent.group?.id)) return
        if (!groupDeleteEvent.errorMsg.isNullOrEmpty()) {
            runOnUIThread(Runnable {
                // On an error the message is shown and the exit and delete rows are re-enabled.
                binding.tvExit.alpha = 1.0f
                binding.tvExit.isEnabled = true
                binding.tvDelete.alpha = 1.0f
                binding.tvDelete.isEnabled = true
                Toast.makeText(activity, groupDeleteEvent.errorMsg, Toast.LENGTH_LONG).show()
            })
        } else if (groupDeleteEvent.group != null) {
            runOnUIThread(Runnable {
                if (activity != null) {
                    Toast.makeText(activity, this.getString(R.string.group_deleted_successfully),
                            Toast.LENGTH_LONG).show()
                    val count = SpotHomeUtilsMemoryCache.getInstance().currentSpotInfo?.groups
                    if (count != null && count > 0) {
                        SpotHomeUtilsMemoryCache.getInstance().currentSpotInfo?.groups = count - 1
                    }
                    if (isSame(fromWhere, FROM_CHAT)) {
                        if (activity != null) {
                            var isSearchChatExist = false
                            for (fragment in requireActivity().supportFragmentManager.fragments) {
                                if (fragment is SearchInGroupChatListFragment) {
                                    isSearchChatExist = true
                                }
                            }
                            if (isSearchChatExist) {
                                popBackStack(SearchInGroupChatListFragment::class.java.getPackage()?.getName(), SearchInGroupChatListFragment::class.java.simpleName)
                            } else {
                                popBackStack(ChatFragment::class.java.getPackage()?.getName(), ChatFragment::class.java.simpleName)
                            }
                        }
                    } else {
                        if (activity != null) {
                            var isSearchGroupChatResult = false
                            for (fragment in requireActivity().supportFragmentManager.fragments) {
                                if (fragment is SearchInGroupChatListFragment) {
                                    isSearchGroupChatResult = true
                                }
                            }
                            if (isSearchGroupChatResult) {
                                popBackStack(SearchInGroupChatListFragment::class.java.getPackage()?.getName(), SearchInGroupChatListFragment::class.java.simpleName)
                            } else {
                                popBackStack(GroupPostListFragment::class.java.getPackage()?.getName(), GroupPostListFragment::class.java.simpleName)
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * This method is used for updating the group info in detail screen
     *
     * @param updateGroupInfoEvent model object of UpdateGroupInfoEvent type
     */
    @Subscribe
    fun onGroupUpdated(updateGroupInfoEvent: UpdateGroupInfoEvent) {
        if (view == null || !isAdded || activity == null) return
        // Updates for other groups are ignored.
        if (isNotSame(groupId, updateGroupInfoEvent.group.id)) return
        updateGroupInfoEvent.group.isMember = true
        mGroup = updateGroupInfoEvent.group
        groupName = updateGroupInfoEvent.group.name
        if (mGroupNameObj != null) {
            mGroupNameObj!!.groupName = updateGroupInfoEvent.group.name
        }
        if (mGroup != null && this::info.isInitialized) {
            info.name = mGroup!!.name

            info.description = mGroup!!.description
            info.icon = mGroup!!.icon
            mGroup!!.isNotify = info.isNotify
        }
        // Launched in lifecycleScope so the views are touched on the scope's main dispatcher. info
        // is checked again inside the launch.
        lifecycleScope.launch {
            if (this@GroupDetailFragment::info.isInitialized) {
                setGroupIcon()
                binding.tvGroupname.text = info.name
                binding.tvGroupDetail.text = info.description
            }
        }
        // The group flow stores the updated group directly. The chat flow reloads the joined chats
        // on io and hands them, with the event, to updateGroupOwnerChats on main.
        if (!isSame(fromWhere, FROM_CHAT)) {
            if (mGroup != null) {
                GroupFeedRepository.getInstance(coroutineContextProvider).storeSingleGroup(mGroup!!)
            }
        } else {
            lifecycleScope.launch(coroutineContextProvider.io) {
                val model = ChatRepository.instance.getJoinedChatListFromDb(spotId)
               withContext(coroutineContextProvider.main){updateGroupOwnerChats(model, updateGroupInfoEvent)}
            }
        }
    }

    //endregion
//region receive values
    val currentUserId: String
        get() = UserRepository.instance.currentUserId?:""
    /**
     * Empty when there is no current spot. The delete branch of the exit dialog checks for that.
     */
    val spotId: String
        get() = SpotHomeUtilsMemoryCache.getInstance().currentSpotId ?: ""

    /**
     * Pairs with the registration in onCreate. After this, no bus events reach the fragment.
     */
    override fun onDestroy() {
        BusProvider.getInstance().unregister(this)
        super.onDestroy()
    }

    /**
     * Clears the listeners that updateInitialUi set, as long as a view still exists.
     */
    override fun onDestroyView() {
        if (view != null) {
            unregisterClickListener()
        }
        super.onDestroyView()
    }

    /**
     * When the fragment is shown again, restores the title and, for a "GATED" group, asks again
     * for the pending-approval count. The count comes back through the
     * PendingApprovalMembersReceived case.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setupActionBar()
            if (mGroup != null) {
                if (mGroup!!.security.equals("GATED", ignoreCase = true)) { //Approval members
                    mViewModel?.fetchPendingGroupApprovalCount(if (groupId != null) groupId!! else "")
                }
            }
        }
    }

    //endregion
//region hold the group details and show the group edit option
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        menu.clear()
        inflater.inflate(R.menu.menu_group_edit, menu)
        val menuItem = menu.findItem(R.id.edit_group)
        menuItem.actionView?.setOnClickListener {
            menu.performIdentifierAction(R.id.edit_group, 0)
        }
    }

    /**
     * Opens the group editor only when mGroup is set, passing the group, a groupStyle of 11 in the
     * chat flow or 10 otherwise, and screenMode 1. Returns true for every item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.edit_group) {
            if (mGroup != null) {
                val bundle = Bundle()
                bundle.putParcelable("groupObject", mGroup)
                bundle.putInt("groupStyle",
                        if (isSame(fromWhere, FROM_CHAT)) 11 else 10)
                bundle.putInt("screenMode", 1)
                FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity,
                        GroupCreateFragment::class.java, bundle, true, true)
            }
        }
        return true
    }

    /////endregion
//region show join requests
    /**
     * Show join request option
     */
    private fun showJoinRequestsOption() {
        if (view != null) {
            binding.llJoinRequests.visibility = View.VISIBLE
            binding.dividerJoiningRequest.visibility = View.VISIBLE
            binding.llJoinRequests.setOnClickListener {
                loadJoinRequestsScreen()
            }
            ColoriseUtil.coloriseText(binding.tvJoinRequest, AppTheme.getInstance(binding.tvJoinRequest.context).darkTextColor)
            mViewModel?.fetchPendingGroupApprovalCount(if (groupId != null) groupId!! else "")
        }
    }

    /**
     * The approval container is always made visible. The number badge appears only for a count
     * above zero. For example, 5 shows "5" and 0 hides the badge.
     */
    private fun showPendingMembersCount(pendingMemberCount: Int) {
        if (view != null) {
            binding.llApprovalCount.visibility = View.VISIBLE
            if (pendingMemberCount > 0) {
                binding.tvApprovalCount.visibility = View.VISIBLE
                binding.tvApprovalCount.text = pendingMemberCount.toString()
                ColoriseUtil.coloriseText(binding.tvApprovalCount, AppTheme.getInstance(binding.tvApprovalCount.context).whiteTextColor)
            } else {
                binding.tvApprovalCount.visibility = View.GONE
            }
        }
    }

    /**
     * Load join request fragment
     */
    private fun loadJoinRequestsScreen() {
        // Opens the join requests screen for groupId. Needs both a groupId and an activity.
        if (groupId != null) {
            val bundle = Bundle()
            bundle.putString("groupId", groupId)
            if (activity != null) {
                FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity,
                        JoinRequestsFragment::class.java, bundle,
                        true, true)
            }
        }
    }

    /**
     * Mutable holder for what the screen shows. muteLayout flips isNotify in place, and
     * onGroupUpdated rewrites name, description and icon.
     */
    class Info(var name: String?, var description: String, var icon: String?, var isNotify: Boolean,
               var isBlocked: Boolean)

    /**
     * EXTRA_FROM is the argument key for fromWhere, and NAVIGATION_ATTACHMENT is the key for the
     * attachment. This class compares fromWhere only against FROM_CHAT.
     */
    companion object {
        const val EXTRA_FROM = "EXTRA_FROM"
        const val FROM_FEED_GROUP = "FROM_FEED_GROUP"
        const val FROM_CHAT = "FROM_CHAT"
        const val NAVIGATION_ATTACHMENT = "NAVIGATION_ATTACHMENT"
    }
}
