/*
 * Shows a searchable list of lite chats the user can pick one from when sharing. The presenter is
 * created once, attached in onCreateView, and asked for chats in onViewCreated; its callbacks post
 * list and progress updates through runOnUIThread. The adapter's select callbacks keep
 * selectedGroup current and notify the listener given to setSelectionListener, while selectedChat
 * exposes the pick. onDestroyView detaches the presenter and drops the adapter and listener.
 */
package com.garrivik.milestone.share

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.BaseView
import com.garrivik.milestone.core.spot.SpotApiService
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.listener.DebounceTextChangeListener
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.share.adapter.LiteFeedChatAdapter
import com.garrivik.milestone.share.model.ShareFeedChatModel
import com.garrivik.milestone.share.presenter.ShareChatPresenter
import com.garrivik.milestone.share.presenter.ShareChatPresenterContract
import com.garrivik.milestone.theme.GenericSpotThemeImpl
import com.belvelor.common.databinding.FragmentShareSpotFeedChatBinding

class ShareChatFragment : BaseFragment(), ShareChatPresenterContract.View {

    private lateinit var binding: FragmentShareSpotFeedChatBinding
    /**
     * Kept across view recreation: onDestroyView only detaches it, so initializePresenter reuses
     * it.
     */
    override var presenter: ShareChatPresenter? = null
    private var liteFeedChatAdapter: LiteFeedChatAdapter? = null
    private var selectedGroup: ShareFeedChatModel? = null
    /**
     * Cleared in onDestroyView, so a caller must set it again after the view is recreated.
     */
    private var chatSelectionListener: ShareFragment.OnFeedChatSelection? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        shouldTintStatusBar = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentShareSpotFeedChatBinding.inflate(inflater, container, false)
        initializePresenter()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must exist before search and before the chat request, or filtering and
        // results would go to a null adapter.
        initAdapter()
        initSearch()
        presenter?.getLiteChats()
        GenericSpotThemeImpl.getInstance(activity).shareFromOtherAppSpotList(binding.root)
    }

    override fun onDestroyView() {
        presenter?.detachView()
        // Clearing the adapter's callback and the listener drops references back to this fragment
        // once its view is gone.
        liteFeedChatAdapter?.onSelectListener = null
        liteFeedChatAdapter = null
        chatSelectionListener = null
        super.onDestroyView()
    }

    private fun initializePresenter() {
        // create() runs only for a new presenter; a recreated view just reattaches the existing
        // one.
        if (null == presenter) {
            presenter = ShareChatPresenter(
                    SpotApiService.getInstance(),
                    SCLogsManager.getSCLogger())
            presenter?.create()
        }
        presenter?.attachView(this as BaseView)
    }


    private fun initAdapter() {

        liteFeedChatAdapter = LiteFeedChatAdapter()
        liteFeedChatAdapter?.onSelectListener = object : LiteFeedChatAdapter.OnSelectListener {
            override fun onSelect(model: ShareFeedChatModel) {
                // Example: selecting a chat stores it and reports true; deselecting clears
                // selectedGroup and reports false.
                selectedGroup = model
                chatSelectionListener?.onSelected(true)
            }

            override fun onDeselect() {
                selectedGroup = null
                chatSelectionListener?.onSelected(false)
            }
        }
        val layoutManager = LinearLayoutManager(binding.rvSpotList.context)
        binding.rvSpotList.layoutManager = layoutManager
        // Dividers follow the layout manager's orientation, vertical by default.
        val dividerItemDecoration = DividerItemDecoration(binding.rvSpotList.context, layoutManager.orientation)
        binding.rvSpotList.addItemDecoration(dividerItemDecoration)
        binding.rvSpotList.adapter = liteFeedChatAdapter
    }

    private fun initSearch() {
        binding.etSearch.addTextChangedListener(object : DebounceTextChangeListener() {
            override fun search(query: String) {
                // The search result is applied through runOnUIThread, so the adapter is filtered
                // on the UI thread.
                runOnUIThread {
                    Logger.d("query: $query")
                    // Null-safe, so a late search after onDestroyView does nothing.
                    liteFeedChatAdapter?.filter?.filter(query)
                }
            }
        })
    }

    override val userId: String?
        get() = UserRepository.instance.currentUserId

    /**
     * Null when the fragment has no arguments or no "spotId" entry.
     */
    override val selectedSpotId: String?
        get() = arguments?.getString("spotId")

    override fun onLiteChatSuccess(liteGroupList: MutableList<ShareFeedChatModel>) {
        runOnUIThread(
                Runnable {
                    // Hands the full result to the adapter through its setOriginalList.
                    liteFeedChatAdapter?.setOriginalList(liteGroupList)
                })
    }

    override fun onLiteChatFailure(message: String?) {
        // The message may be null; it is passed on as is.
        showErrorMessage(message)
    }

    override fun showProgress() {
        runOnUIThread(
                Runnable {
                    binding.pbLoading.visibility = View.VISIBLE
                })
    }

    override fun hideProgress() {
        runOnUIThread(
                Runnable {
                    binding.pbLoading.visibility = View.GONE
                })
    }

    val selectedChat: ShareFeedChatModel?
        get() = selectedGroup

    fun setSelectionListener(listener: ShareFragment.OnFeedChatSelection?) {
        chatSelectionListener = listener
    }

}
