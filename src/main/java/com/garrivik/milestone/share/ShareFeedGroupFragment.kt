/*
 * Shows a searchable, selectable list of feed groups to share into, backed by a presenter that
 * fetches the groups and answers through the View contract. The presenter is attached in
 * onCreateView. The adapter, the debounced search and the group fetch start in onViewCreated, so
 * the adapter exists before results arrive. A selection is kept in selectedGroup and reported as a
 * boolean to an optional listener that the host sets.
 */
package com.garrivik.milestone.share

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.core.spot.SpotApiService
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.listener.DebounceTextChangeListener
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.share.adapter.LiteFeedChatAdapter
import com.garrivik.milestone.share.model.ShareFeedChatModel
import com.garrivik.milestone.share.presenter.ShareFeedPresenter
import com.garrivik.milestone.share.presenter.ShareFeedPresenterContract
import com.garrivik.milestone.theme.GenericSpotThemeImpl
import com.belvelor.common.databinding.FragmentShareSpotFeedChatBinding

class ShareFeedGroupFragment : BaseFragment(), ShareFeedPresenterContract.View {
    private lateinit var binding: FragmentShareSpotFeedChatBinding
    private var liteFeedChatAdapter: LiteFeedChatAdapter? = null
    /**
     * Created in initializePresenter and kept when the view is recreated; onDestroyView only
     * detaches the view from it.
     */
    override var presenter: ShareFeedPresenter? = null
    var selectedGroup: ShareFeedChatModel? = null
        private set
    private var feedSelectionListener: ShareFragment.OnFeedChatSelection? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        shouldTintStatusBar = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentShareSpotFeedChatBinding.inflate(inflater, container, false)
        initializePresenter()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAdapter()
        initSearch()
        presenter?.getLiteFeedGroups()
        GenericSpotThemeImpl.getInstance(activity as Context?).shareFromOtherAppSpotList(binding.root)
    }

    override fun onDestroyView() {
        // Detaching stops presenter callbacks from reaching a destroyed binding. Clearing the
        // listener and adapter drops their references back to this fragment.
        presenter?.detachView()
        liteFeedChatAdapter?.onSelectListener = null
        liteFeedChatAdapter = null
        super.onDestroyView()
    }

    private fun initSearch() {
        binding.etSearch.addTextChangedListener(object : DebounceTextChangeListener() {
            override fun search(query: String) {
                // Filtering touches the adapter, so the query is posted to the UI thread.
                runOnUIThread {
                    Logger.d("query: $query")
                    // Filters through the adapter's Filter against the list given to
                    // setOriginalList. Before initAdapter runs, or after onDestroyView, the
                    // adapter is null and the query is ignored.
                    liteFeedChatAdapter?.filter?.filter(query)
                }
            }
        })
    }

    private fun initializePresenter() {
        // An existing presenter is reused, so create runs once per fragment instance, while
        // attachView runs on every view creation.
        if (presenter == null) {
            presenter = ShareFeedPresenter(
                    SpotApiService.getInstance(), SCLogsManager.getSCLogger())
            presenter?.create()
        }
        presenter?.attachView(this)
    }

    private fun initAdapter() {
        liteFeedChatAdapter = LiteFeedChatAdapter().apply {
            onSelectListener = object : LiteFeedChatAdapter.OnSelectListener {
                override fun onSelect(model: ShareFeedChatModel) {
                    // Keeps the chosen model for the host to read and reports true. onDeselect
                    // clears it and reports false.
                    selectedGroup = model
                    feedSelectionListener?.onSelected(true)
                }

                override fun onDeselect() {
                    selectedGroup = null
                    feedSelectionListener?.onSelected(false)
                }
            }
        }
        binding.rvSpotList.let {
            val linearLayoutManager = LinearLayoutManager(it.context)
            it.layoutManager = linearLayoutManager
            // The divider uses the layout manager's orientation, vertical by default.
            it.addItemDecoration(DividerItemDecoration(it.context, linearLayoutManager.orientation))
            it.adapter = liteFeedChatAdapter
        }
    }

    override val userId: String?
        get() = UserRepository.instance.currentUserId

    /**
     * Read from the fragment arguments under the key spotId; null when there are no arguments or
     * no such key.
     */
    override val selectedSpotId: String?
        get() = arguments?.getString("spotId")

    override fun onLiteFeedGroupSuccess(liteGroupList: MutableList<ShareFeedChatModel>) {
        runOnUIThread {
            // Replaces the adapter's unfiltered source list. If the view was destroyed, the
            // adapter is null and the results are dropped.
            liteFeedChatAdapter?.setOriginalList(liteGroupList)
        }
    }

    override fun onLiteFeedGroupFailure(message: String?) {
        showErrorMessage(message)
    }

    override fun showProgress() {
        runOnUIThread {
            binding.pbLoading.visibility = View.VISIBLE
        }
    }

    override fun hideProgress() {
        runOnUIThread {
            binding.pbLoading.visibility = View.GONE
        }
    }

    /**
     * The host registers here; passing null stops selection callbacks.
     */
    fun setSelectionListener(listener: ShareFragment.OnFeedChatSelection?) {
        feedSelectionListener = listener
    }
}
