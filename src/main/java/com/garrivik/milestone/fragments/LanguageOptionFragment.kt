/*
 * Shows the language settings screen: the current app display language, the inline translation
 * language, and a switch for auto-translating chat. onViewCreated reads the arguments, binds the
 * views, attaches listeners, applies the theme and toolbar, then fills both language labels
 * through setLanguageView. Tapping either row adds ChangeLanguageFragment on top. When this
 * fragment is shown again, onHiddenChanged refreshes the toolbar and labels. initializeBundle must
 * run before initViews and setTheme because both read isDefaultTheme.
 */
package com.garrivik.milestone.fragments

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.garrivik.locale.LocaleManager
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.theme.GenericNativeSpotTheme
import com.garrivik.milestone.theme.GenericSpotThemeImpl
import com.garrivik.milestone.translate.TranslateRepository
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView
import com.belvelor.common.R

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The fragment is its own click listener for both rows, so onClick tells them apart by view id.
 */
class LanguageOptionFragment : BaseFragment(), BackAndTitleOnly, View.OnClickListener {
    companion object {
        /**
         * Argument key read in setTheme. When it is true, the spot theme is applied even if
         * default_theme is also set.
         */
        const val FROM_CHAT = "fromChat"
    }

    // Change Language
    private lateinit var tvDisplayLanguage: SCTextView
    /**
     * Bound in initViews, so reading it before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tvSelectedLanguage: SCTextView
    private lateinit var tvDisplayLanguageDescription: SCTextView

    // Change Translation
    private lateinit var tvInlineTranslation: SCTextView
    lateinit var tvSelectedInlineTranslation: SCTextView
    private lateinit var tvInlineTranslationDescription: SCTextView

    // Container
    private lateinit var layoutDisplayLanguage: ConstraintLayout
    private lateinit var layoutInlineTranslation: ConstraintLayout

    /**
     * Set from the "default_theme" argument and false when there are no arguments. It picks the
     * toolbar color, hides the inline row, chooses the theme and is forwarded when the
     * display-language row is tapped.
     */
    private var isDefaultTheme = false
    /**
     * Holds the last state the user set on the auto-translate switch in this view.
     */
    private var autoTranslate = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_language_option, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SCLogsManager.getSCLogger().logInfo("Loading LanguageOptionFragment: ")
        val aView = this.view ?: return
        // Arguments are read first so that the view setup and theming steps below see the final
        // isDefaultTheme.
        initializeBundle()
        initViews(aView)
        setupListener()
        setTheme()
        setupActionBar()
        setLanguageView()
    }

    fun initializeBundle() {
        arguments?.let {
            // Bundle.getBoolean returns false when the key is absent.
            isDefaultTheme = it.getBoolean("default_theme")
        }
    }

    override fun setupActionBar() {
        super.setupActionBar()
        // The default theme uses a fixed color resource; otherwise the color comes from the
        // AppTheme instance.
        if (isDefaultTheme) {
            setToolbarBgColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.th_primary_dark
                )
            )
        } else {
            setToolbarBgColor(
                AppTheme.getInstance(
                    requireContext()
                )
                    .primaryDarkColor
            )
        }
        setTitle(getString(R.string.language_setting))
    }

    override fun onResume() {
        super.onResume()
        // Toolbar color and title are applied again on every resume, not only when the view is
        // created.
        setupActionBar()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Refreshes the labels when the fragment becomes visible again, so a language chosen in
        // ChangeLanguageFragment shows up. The view check skips this after the view is destroyed.
        if (!hidden) {
            view ?: return
            setupActionBar()
            setLanguageView()
        }
    }

    override fun onDestroy() {
        SCLogsManager.getSCLogger().logInfo("LanguageOptionFragment closed")
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Runs before the super call, while requireView still returns the view.
        removeListeners()
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layout_display_language -> {
                SCLogsManager.getSCLogger().logInfo("Clicked Change Language Menu Option")
                // Guards the cast and the fragment transaction against a detached fragment.
                if (isAdded && activity != null) {
                    val bundle = Bundle()
                    bundle.putBoolean("default_theme", isDefaultTheme)
                    FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                        activity as Activity, ChangeLanguageFragment::class.java,
                        bundle, true, false
                    )
                }
            }
            R.id.layout_inline_translation -> {
                SCLogsManager.getSCLogger().logInfo("Clicked Change Language Menu Option")
                if (isAdded && activity != null) {
                    val bundle = Bundle()
                    // This bundle carries only the inline mode flag; default_theme is not put
                    // here.
                    bundle.putBoolean("inline_language_mode", true)
                    FragmentUtils.getInstance()
                        .loadFragmentWithTagForAdd(
                            activity as Activity, ChangeLanguageFragment::class.java,
                            bundle, true, false
                        )
                }
            }
        }
        // Runs after every click, matched or not, so the toast appears alongside the navigation
        // whenever there is no connection.
        if (!NetworkUtils.getInstance().isNetworkConnected) {
            Toast.makeText(activity, R.string.no_connection, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * This function is used to initialize the views of the fragment.
     *
     * @param mView - The view object of the fragment.
     */
    private fun initViews(mView: View) {
        layoutDisplayLanguage = mView.findViewById(R.id.layout_display_language)
        tvDisplayLanguage = mView.findViewById(R.id.tv_display_language)
        tvSelectedLanguage = mView.findViewById(R.id.tv_selected_language)
        tvDisplayLanguageDescription = mView.findViewById(R.id.tv_display_language_description)

        layoutInlineTranslation = mView.findViewById(R.id.layout_inline_translation)
        tvInlineTranslation = mView.findViewById(R.id.tv_inline_translation)
        tvSelectedInlineTranslation = mView.findViewById(R.id.tv_selected_inline_translation)
        tvInlineTranslationDescription = mView.findViewById(R.id.tv_inline_translation_description)

        // The inline row is visible only for a translation spot without the default theme. For
        // example, translation spot true and isDefaultTheme false gives VISIBLE; any other
        // combination gives GONE.
        val isTranslationSpot = SpotHomeUtilsMemoryCache.getInstance().isTranslationSpot()
        if (isTranslationSpot) {
            if (isDefaultTheme) {
                layoutInlineTranslation.visibility = View.GONE
            } else {
                layoutInlineTranslation.visibility = View.VISIBLE
            }
        } else {
            layoutInlineTranslation.visibility = View.GONE
        }
    }

    /**
     * This function is used to set the theme to the UI views.
     */
    private fun setTheme() {
        view?.let {
            // && binds tighter than ||. The spot theme applies when the arguments say FROM_CHAT is
            // true, or when isDefaultTheme is false. The native theme applies only when
            // isDefaultTheme is true and FROM_CHAT is not.
            if (arguments != null && requireArguments().getBoolean(FROM_CHAT, false) ||
                !isDefaultTheme
            ) {
                GenericSpotThemeImpl.getInstance(context).languageOptionTheme(it)
            } // apply spot theme
            else {
                GenericNativeSpotTheme.getInstance(context).languageOptionTheme(it)
            } // apply default theme
        }
    }

    private fun setupListener() {
        with(requireView()) {
            findViewById<ConstraintLayout>(R.id.layout_display_language).setOnClickListener(this@LanguageOptionFragment)
            findViewById<ConstraintLayout>(R.id.layout_inline_translation).setOnClickListener(this@LanguageOptionFragment)
            // Each change saves the preference and sends the new value through UserService.
            findViewById<SwitchCompat>(R.id.switch_auto_translate_chat).setOnCheckedChangeListener { buttonView, isChecked ->
                PreferenceManager.saveAutoTranslateEnabled(isChecked)
                UserService.getInstance().updateUserLangAutoTranslate(isChecked)
                autoTranslate = isChecked
            }
            // The listener is attached above, so this assignment triggers it whenever the stored
            // value differs from the switch's current state. That writes the preference and calls
            // UserService again with the stored value.
            findViewById<SwitchCompat>(R.id.switch_auto_translate_chat).isChecked =
                PreferenceManager.isAutoTranslateEnabled()
        }
    }

    /**
     * Clears only the two row click listeners; the switch listener is left in place.
     */
    private fun removeListeners() {
        requireView().findViewById<ConstraintLayout>(R.id.layout_display_language)
            .setOnClickListener(null)
        requireView().findViewById<ConstraintLayout>(R.id.layout_inline_translation)
            .setOnClickListener(null)
    }

    private fun setLanguageView() {
        // The inline language name is fetched on the io context, then the labels are set on the
        // main context.
        lifecycleScope.launch(coroutineContextProvider.io) {
            val inlineTranslationLanguage =
                TranslateRepository.getInstance().getCurrentInlineLanguageName()
            withContext(coroutineContextProvider.main) {
                val availableLanguages: Array<String>?
                val availableScript: Array<String>?
                val currentSpotInfo = SpotHomeUtilsMemoryCache.getInstance().currentSpotInfo
                // Only the exact value "PRO" selects the _pro arrays. Any other value, or missing
                // spot info, uses the _dim arrays.
                if (currentSpotInfo?.parentProduct == "PRO") {
                    availableLanguages =
                        context?.resources?.getStringArray(R.array.available_language_codes_pro)
                    availableScript =
                        context?.resources?.getStringArray(R.array.available_script_languages_pro)
                } else {
                    availableLanguages =
                        context?.resources?.getStringArray(R.array.available_language_codes_dim)
                    availableScript =
                        context?.resources?.getStringArray(R.array.available_script_languages_dim)
                }

                // The code and script arrays are matched by index. For example, if the current
                // language equals codes[2], the label becomes script[2]. With no match the label
                // stays empty, and a later match overwrites an earlier one.
                if (!ObjectHelper.isEmpty(availableLanguages)) {
                    val currentLanguage = LocaleManager.getInstance().language
                    var localAppLanguage = ""
                    for (i in availableLanguages!!.indices) {
                        if (availableLanguages[i] == currentLanguage) {
                            localAppLanguage = availableScript!![i]
                        }
                    }
                    tvSelectedLanguage.text = localAppLanguage
                } else {
                    // Fallback when the array is empty, or null because the context is gone.
                    tvSelectedLanguage.text = getString(R.string.language)
                }
                // The inline label is set whichever branch ran above.
                tvSelectedInlineTranslation.text = inlineTranslationLanguage
            }
        }
    }
}
