/*
 * Shows a screen where the user loads, edits and saves notification settings. onViewCreated sets
 * the screen up in a fixed order: action bar, list and adapter, theme colours, click listeners,
 * view model, then the first fetch. Fetching and saving each start a coroutine in lifecycleScope
 * on the io context, consume UI models from a view-model channel, and switch to the main context
 * to change views. Fetch results toggle the loading, list and error views or add rows to the
 * adapter, while a save sends the adapter's current state to the view model and reports the
 * outcome with a toast.
 */
package com.garrivik.milestone.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.adapters.NotificationSettingsAdapter
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.core.spot.SpotApiService
import com.garrivik.milestone.extension.isVisible
import com.garrivik.milestone.extension.setGone
import com.garrivik.milestone.extension.setInVisible
import com.garrivik.milestone.extension.setVisible
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.belvelor.common.R
import com.belvelor.common.databinding.FragmentNotificationSettingsBinding
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.consumeEach

class NotificationSettingsFragment:BaseFragment(), BackAndTitleOnly {

    /**
     * Assigned in onCreateView, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBinding: FragmentNotificationSettingsBinding

    lateinit var notificationSettingsAdapter: NotificationSettingsAdapter

    /**
     * Assigned in initializeViewModel by calling the factory's create directly with the shared
     * SpotApiService instance and this fragment's coroutineContextProvider.
     */
    lateinit var mViewModel: NotificationSettingsViewModel


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = FragmentNotificationSettingsBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: initializeViews must run before fetchData because fetched rows go into
        // the adapter, and initializeViewModel must run before fetchData because fetching calls
        // mViewModel. Listeners can be registered earlier because their lambdas read mViewModel
        // only when clicked.
        setupActionBar()
        initializeViews()
        setTheme()
        registerClickListeners()
        initializeViewModel()
        fetchData()
    }

    override fun onResume() {
        super.onResume()
        // Re-applies the title and subtitle each time the fragment resumes, so returning from
        // another screen restores them.
        setupActionBar()
    }

    override fun setupActionBar() {
        super.setupActionBar()
        setTitle(getString(R.string.notification_settings))
        setSubtitle(null)
    }

    private fun initializeViewModel() {
        mViewModel = NotificationSettingsViewModelFactory(
            spotApiService = SpotApiService.getInstance(),
            coroutineContextProvider = coroutineContextProvider
        ).create(NotificationSettingsViewModel::class.java)
    }

    private fun initializeViews() {
        // The adapter starts with an empty list, and rows arrive later one at a time through
        // addItem in fetchData.
        notificationSettingsAdapter =
            NotificationSettingsAdapter(
                requireContext(),
                ArrayList<NotificationUIModel>(),
                AppTheme.getInstance(requireContext())
            )
        mBinding.notificationSettingsRecyclerView.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        mBinding.notificationSettingsRecyclerView.addItemDecoration(
            NotificationSettingsItemDecoration(
                requireContext(),
                R.drawable.divider_drawable
            )
        )
        mBinding.notificationSettingsRecyclerView.adapter =
            notificationSettingsAdapter
    }

    private fun setTheme() {
        // Every colour is read from AppTheme.getInstance, so these calls need an attached context
        // and an inflated binding.
        mBinding.saveButton.setButtonColor(AppTheme.getInstance(requireContext()).primaryColor)
        mBinding.saveButton.setTextColor(AppTheme.getInstance(requireContext()).whiteTextColor)
        mBinding.viewBackground.setBackgroundColor(AppTheme.getInstance(requireContext()).lightColor)
        ColoriseUtil.coloriseViewBackground(
            mBinding.retryButton,
            AppTheme.getInstance(requireContext()).primaryColor
        )
        ColoriseUtil.coloriseText(
            mBinding.retryButton,
            AppTheme.getInstance(requireContext()).whiteTextColor
        )
        ColoriseUtil.coloriseText(
            mBinding.settingsFetchFailedTextView, AppTheme.getInstance(requireContext())
                .darkTextColor
        )
        ColoriseUtil.coloriseProgressDrawable(
            mBinding.progressBar,
            AppTheme.getInstance(requireContext()).primaryColor
        )
    }


    private fun registerClickListeners() {
        mBinding.saveButton.setButtonOnClickListener {
            // Each click sends the adapter's current settings state to the view model and then
            // starts a coroutine that consumes notificationSettingUpdateChannel until that channel
            // is closed.
            mViewModel.saveNotificationSettings(notificationSettingsAdapter.getNotificationSettingsState())
            lifecycleScope.launch(coroutineContextProvider.io) {
                mViewModel.notificationSettingUpdateChannel.consumeEach {
                    // Consumption happens on the io context, but views and Toast are touched only
                    // inside this switch to the main context.
                    withContext(coroutineContextProvider.main) {
                        // A Progress model starts or stops the save button's loading state, and an
                        // Update model shows a success or failure toast depending on its success
                        // flag.
                        if (it is NotificationUIModel.Progress) {
                            if (it.show) mBinding.saveButton.onStartLoading()
                            else mBinding.saveButton.onStopLoading()
                        } else if (it is NotificationUIModel.Update){
                            if (it.success) {
                                Toast.makeText(requireContext(), getString(R.string.settings_updated), Toast.LENGTH_SHORT).show()
                            } else {
                                Toast.makeText(requireContext(), getString(R.string.settings_updated_failed), Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
            }
        }

        mBinding.retryButton.setOnClickListener {
            // Retrying repeats the whole fetch, including a new getNotificationSettings request
            // and a new consumer of the fetch channel.
            fetchData()
        }
    }

    private fun deRegisterClickListeners() {
        // Passing null detaches both listeners, so clicks no longer start a save or a fetch.
        mBinding.saveButton.setButtonOnClickListener(null)
        mBinding.retryButton.setOnClickListener(null)
    }


    private fun fetchData() {
        lifecycleScope.launch(coroutineContextProvider.io) {
            // The request is started before consumption begins, and consumeEach then keeps reading
            // fetch results until the channel is closed.
            mViewModel.getNotificationSettings()
            mViewModel.notificationSettingFetchChannel.consumeEach {
                withContext(coroutineContextProvider.main) {
                    if (it is NotificationUIModel.Progress) {
                        // show = true hides the list, save button and background and shows the
                        // progress bar. show = false reverses this. Both cases hide the
                        // fetch-failed group.
                        if (it.show) {
                            mBinding.notificationSettingsRecyclerView.isVisible(false)
                            mBinding.saveButton.isVisible(false)
                            mBinding.viewBackground.isVisible(false)
                            mBinding.progressBar.isVisible(true)
                            mBinding.settingFetchFailedGroup.setGone()
                        } else {
                            mBinding.notificationSettingsRecyclerView.isVisible(true)
                            mBinding.saveButton.isVisible(true)
                            mBinding.viewBackground.isVisible(true)
                            mBinding.progressBar.isVisible(false)
                            mBinding.settingFetchFailedGroup.setGone()
                        }
                    } else if (it is NotificationUIModel.Error){
                        // On an error, the save button's loading state is stopped, the content
                        // views are set invisible, the fetch-failed group with its retry button is
                        // shown, and a toast is displayed.
                        mBinding.saveButton.onStopLoading()
                        mBinding.notificationSettingsRecyclerView.setInVisible()
                        mBinding.saveButton.setInVisible()
                        mBinding.viewBackground.setInVisible()
                        mBinding.settingFetchFailedGroup.setVisible()
                        Toast.makeText(requireContext(), getString(R.string.unable_to_fetch_settings), Toast.LENGTH_SHORT).show()
                    } else {
                        // Any model that is neither Progress nor Error is treated as a settings
                        // row and appended to the adapter.
                        notificationSettingsAdapter.addItem(it)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // Sets the subtitle to an empty string and detaches the click listeners before the base
        // class finishes destruction.
        setSubtitle("")
        deRegisterClickListeners()
        super.onDestroy()
    }

}
