/*
 * Shows the login screen and picks the login button's label, and whether it appears, from the app
 * flavor and the stored launchedBy preference. Tapping the button posts an OpenParentAppEvent on
 * the shared bus instead of logging in here. When the fragment arguments mark the user as blocked,
 * stored data is cleared on a background dispatcher and a dialog explains the block. binding is
 * created in onCreateView, and every later step relies on it existing.
 */
package com.garrivik.milestone.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.OpenParentAppEvent
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.utils.ClearInfoUtil
import com.garrivik.milestone.utils.DialogUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.belvelor.common.R
import com.belvelor.common.databinding.FragmentTalkLoginBinding
import kotlinx.coroutines.launch

class TalkLoginFragment : BaseFragment() {
    /**
     * Accessing this before onCreateView runs throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentTalkLoginBinding

    companion object {
        const val EXTRA_USER_BLOCKED = "extra_user_blocked"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root view to the
        // container itself.
        binding = FragmentTalkLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupActionBar()
        updateVisibility()
        initialiseView()
        // If there are no arguments, the result is null and the let block is skipped. If the key
        // is missing, getBoolean returns false.
        val isUserBlocked = arguments?.getBoolean(EXTRA_USER_BLOCKED)
        isUserBlocked?.let {
            if (it) {
                // The clearing coroutine belongs to the fragment's lifecycleScope, so it is
                // cancelled if the fragment is destroyed first. The dialog below is shown at once
                // and does not wait for the clear to finish.
                lifecycleScope.launch(coroutineContextProvider.io) {
                    ClearInfoUtil.clearData()
                }
                // The OK action is an empty lambda, so the button only closes the dialog.
                DialogUtils.getInstance().showDialog(
                    getString(R.string.block),
                    getString(R.string.blocked_users_description_self),
                    Pair(R.string.ok) {},
                    context = requireContext()
                )
            }
        }

    }

    private fun updateVisibility() {
        val launchedBy = PreferenceManager.getLaunchedBy()
        // This compares the configured flavor name, ignoring case, against the talk string
        // resource.
        val isBitmeTalk =
            BaseApplication.configDetails.flavorApp.equals(getString(R.string.talk), ignoreCase = true)
        if (isBitmeTalk) {
            // With no launcher recorded, the talk flavor hides the button and instead shows a
            // title naming ukg along with the message text.
            if (ObjectHelper.isEmpty(launchedBy)) {
                binding.btnLoginWithDimension.visibility = View.GONE
                binding.tvLoginTitle.text = getString(R.string.launch_by, getString(R.string.ukg))
                binding.tvLoginTitle.visibility = View.VISIBLE
                binding.tvLoginMsg.visibility = View.VISIBLE
            } else {
                binding.btnLoginWithDimension.visibility = View.VISIBLE
                binding.tvLoginTitle.text = getString(R.string.talk)
                binding.tvLoginTitle.visibility = View.VISIBLE
                binding.tvLoginMsg.visibility = View.GONE
            }
        } else {
            // Mywork
            if (ObjectHelper.isEmpty(launchedBy)) {
                binding.btnLoginWithDimension.visibility = View.VISIBLE
                val diplayLaunchedByName = getString(R.string.launch_by, getString(R.string.mywork))
                // Storing "MYWORK" here means the next visit takes the isSame branch below, which
                // shows the same label.
                PreferenceManager.setLaunchedBy("MYWORK")
                binding.btnLoginWithDimension.text = (diplayLaunchedByName)
            } else if (ObjectHelper.isSame(
                    launchedBy,
                    "MYWORK"
                )
            ) {
                binding.btnLoginWithDimension.visibility = View.VISIBLE
                binding.btnLoginWithDimension.text =
                    getString(R.string.launch_by, getString(R.string.mywork))
            } else {
                // Any other non-empty launcher value gets the ukg label. In the non-talk flavor,
                // the button is visible in every branch.
                binding.btnLoginWithDimension.visibility = View.VISIBLE
                binding.btnLoginWithDimension.text =
                    getString(R.string.launch_by, getString(R.string.ukg))
            }
        }
    }

    private fun initialiseView() {
        binding.btnLoginWithDimension.setOnClickListener {
            // The parent app is actually opened by whichever bus subscriber handles this event.
            BusProvider.getInstance().post(OpenParentAppEvent())
        }
    }

}
