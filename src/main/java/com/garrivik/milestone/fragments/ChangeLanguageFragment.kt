/*
 * Lets the user pick a language from a searchable list and apply it, in one of two modes set by a
 * fragment argument. In inline mode the list is fetched in a coroutine and arrives through an
 * event bus subscription, and applying saves the code for inline translation and updates the user.
 * Otherwise the list is built from string-array resources, and applying sets a new app locale and
 * restarts into the home screen on a fresh task stack. The adapter reports each selection so the
 * apply bar shows only while the choice differs from the original one. Search queries go to the
 * adapter's filter, and bus registration follows the view's lifecycle.
 */
package com.garrivik.milestone.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.widget.SearchView
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garrivik.locale.LocaleManager
import com.garrivik.milestone.AppHolder
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.activities.HomeActivity
import com.garrivik.milestone.adapters.LanguageSelectionAdapter
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.translate.TranslateRepository
import com.garrivik.milestone.translate.events.LanguageSuccessEvent
import com.garrivik.milestone.translate.models.Languages
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.RecycleEmptyErrorView
import com.garrivik.milestone.views.custom.LoadingButton
import com.squareup.otto.Subscribe
import com.belvelor.common.R
import com.belvelor.common.databinding.FragmentChangeLanguageBinding

import kotlinx.coroutines.launch

class ChangeLanguageFragment : BaseFragment(), BackAndTitleOnly {
    private lateinit var fragmentChangeLanguageBinding: FragmentChangeLanguageBinding
    private lateinit var mApplyLayout: LinearLayout
    private lateinit var mApplyBtn: LoadingButton
    private lateinit var mLanguageRecyclerView: RecycleEmptyErrorView
    /**
     * Only filled on the resource path; the inline path hands the event's languages straight to
     * the adapter without storing them here.
     */
    private var mLanguageSelectionModels: ArrayList<Languages> = ArrayList()
    private var languageSelectionAdapter: LanguageSelectionAdapter? = null
    /**
     * Only createLanguageSelectionModel sets this, so in inline mode it stays null and any
     * selection shows the apply bar.
     */
    private var mOriginalSelectedLanguageCode: String? = null
    private var isInline: Boolean = false
    private var isDefaultTheme: Boolean = false
    private var searchView: SearchView? = null
    private var filterListener: Filter.FilterListener? = null
    /**
     * The last query typed or submitted; kept on the fragment so a recreated options menu can put
     * it back into the search view.
     */
    private var searchText: String? = null
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Without this, onCreateOptionsMenu is not called and no search view is created.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        fragmentChangeLanguageBinding = FragmentChangeLanguageBinding.inflate(layoutInflater, viewGroup, false)
        return fragmentChangeLanguageBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered with each view, as onDestroyView unregisters, so a view recreated from the
        // back stack still receives the language list.
        registerEventBus()
        // Both flags stay false when the fragment is created without arguments.
        if (arguments != null) {
            isInline = requireArguments().getBoolean(INLINE_LANGUAGE_MODE, false)
            isDefaultTheme = requireArguments().getBoolean(IS_DEFAULT_THEME, false)
        }
        mApplyLayout = view.findViewById(R.id.apply_layout)
        mApplyBtn = view.findViewById(R.id.btn_action_apply)
        mLanguageRecyclerView = view.findViewById(R.id.language_list)
        mApplyBtn.setButtonText(getString(R.string.apply_filter))
        mApplyBtn.setButtonOnClickListener(View.OnClickListener { onApplyBtnClicked(isInline) })
        if (isDefaultTheme) mApplyBtn.setButtonColor(ContextCompat.getColor(mApplyBtn.context, R.color.th_primary)) else mApplyBtn.setButtonColor(AppTheme.getInstance(mApplyBtn.context).primaryColor)
        mApplyBtn.setTextColor(ContextCompat.getColor(mApplyBtn.context, R.color.white))
        ColoriseUtil.coloriseProgressDrawable(fragmentChangeLanguageBinding.pbLoading, AppTheme.getInstance(fragmentChangeLanguageBinding.pbLoading.context).primaryColor)
        // Hidden until the adapter reports a selection that differs from
        // mOriginalSelectedLanguageCode.
        showHideApplyLayout(false)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        val mLayoutManager = LinearLayoutManager(mLanguageRecyclerView.context)
        mLayoutManager.setOrientation(RecyclerView.VERTICAL)
        languageSelectionAdapter = LanguageSelectionAdapter(isDefaultTheme, requireContext()).apply {
                mLanguageChangeListener = (object : LanguageSelectionAdapter.OnLanguageChangeListener {
                    override fun onLanguageChanged(selectedLanguageCode: String) {
                        // For example, if the original is "en", picking "fr" shows the bar and
                        // picking "en" again hides it.
                        if (selectedLanguageCode != mOriginalSelectedLanguageCode) {
                            showHideApplyLayout(true)
                        } else {
                            showHideApplyLayout(false)
                        }
                    }
                })
            }
        mLanguageRecyclerView.layoutManager = mLayoutManager
        mLanguageRecyclerView.adapter = languageSelectionAdapter
        // The resource path hides the progress again at once, while the inline path hides it only
        // in onLanguageSuccess.
        showProgress()
        if (isInline) {
            // The fetched list is delivered through LanguageSuccessEvent
            lifecycleScope.launch {
                TranslateRepository.getInstance().fetchSupportedLanguage("en")
            }
        } else {
            // Built synchronously, which also records mOriginalSelectedLanguageCode before any
            // selection can be reported.
            mLanguageSelectionModels = createLanguageSelectionModel()
            languageSelectionAdapter?.setData(mLanguageSelectionModels)
            mLanguageRecyclerView.setEmptyView(fragmentChangeLanguageBinding.tvNoResult)
            hideProgress()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the toolbar colour and title are re-applied whenever the
        // fragment returns to the foreground.
        setupActionBar()
    }

    override fun onDestroyView() {
        unRegisterEventBus()
        // Nulling the adapter turns any later search callback into a no-op through the ?. calls.
        languageSelectionAdapter = null
        filterListener = null
        DisplayUtils.getInstance().hideKeyboard(searchView)
        searchView?.setOnQueryTextListener(null)
        searchView?.setOnSearchClickListener(null)
        searchView?.setOnCloseListener(null)
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater)
        menuInflater.inflate(R.menu.menu_search, menu)
        val menuItem = menu.findItem(R.id.item_search)
        // The cast throws if the search item's action view is not an appcompat SearchView.
        searchView = menuItem.actionView as SearchView
        searchView?.queryHint = getString(R.string.search_language)
        searchView?.setOnSearchClickListener {
            // The title is blanked while the search field is expanded and restored by the close
            // listener.
            setTitle(" ")
        }
        searchView?.setOnCloseListener {
            setTitle(getString(R.string.title_select_language))
            // Returning false lets SearchView carry out its default close behaviour.
            false
        }
        searchView?.maxWidth = Integer.MAX_VALUE
        // The saved query is restored before the listener is attached, so this setQuery does not
        // re-run the filter.
        if (!ObjectHelper.isEmpty(searchText)) {
            searchView?.setQuery(searchText, false)
            searchView?.isIconified = false
        }

        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false lets SearchView take its default submit action after filtering and
            // hiding the keyboard.
            override fun onQueryTextSubmit(query: String?): Boolean {
                searchText = query
                // The local copy means the null check and the filter call use the same reference.
                val languageSelectionAdapter = languageSelectionAdapter
                languageSelectionAdapter?.filter?.filter(query, filterListener)
                DisplayUtils.getInstance().hideKeyboard(searchView)
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                val languageSelectionAdapter = languageSelectionAdapter
                searchText = newText
                languageSelectionAdapter?.filter?.filter(newText, filterListener)
                return false
            }
        })
    }

    override fun setupActionBar() {
        super.setupActionBar()
        if (isDefaultTheme) {
            setToolbarBgColor(ContextCompat.getColor(requireContext(), R.color.th_primary_dark))
        } else {
            setToolbarBgColor(AppTheme.getInstance(requireContext()).primaryDarkColor)
        }
        setTitle(getString(R.string.title_select_language))
    }

    private fun onApplyBtnClicked(isInline: Boolean) {
        // Precondition: the adapter exists and has a selected language with a non-null code;
        // otherwise !! throws a NullPointerException.
        val language = languageSelectionAdapter?.getSelectedLanguage()?.language!!
        if (isInline) {
            PreferenceManager.saveInlineLangCode(language)
            TranslateRepository.getInstance().updateSupportedLanguage(language)
            UserService.getInstance().updateUserLanguage(language)
            Toast.makeText(activity, getString(R.string.inline_language_saved), Toast.LENGTH_SHORT).show()
        } else {
            // On this path the locale is set, the code is also saved under APP_LOCALE, and the app
            // is restarted so the screens are rebuilt in the new language.
            LocaleManager.getInstance().setNewLocale(context, language)
            val intent = Intent()
            intent.setAction("")
            intent.putExtra("IS_FROM_CONTENT_SHARING", false)
            intent.putExtra("normal_start", true)
            intent.putExtra("loadSignIn", false)
            intent.putExtra("BUNDLE_RESTART_OFFLINE", true)
            AppHolder.getContext().getApplicationContext().setTheme(R.style.SplashTheme)
            PreferenceManager.saveString("APP_LOCALE", language)
            // If the fragment is detached, context is null and nothing is started, although the
            // locale and preference have already been saved.
            context?.let { context ->
                intent.setClass(context, HomeActivity::class.java)
                // TaskStackBuilder marks the first intent to start a new, cleared task, so the
                // intent-handler activity sits below HomeActivity and the old screens are gone.
                TaskStackBuilder.create(context).addNextIntent(Intent(activity, BaseApplication.configDetails.intentHandler)).addNextIntent(intent).startActivities()
            }
        }
    }

    private fun showHideApplyLayout(show: Boolean) {
        if (show) {
            mApplyLayout.visibility = View.VISIBLE
        } else {
            mApplyLayout.visibility = View.GONE
        }
    }

    /**
     * The three resource arrays are read in parallel by index, so the code and script arrays must
     * be at least as long as the names array or indexing throws.
     */
    private fun createLanguageSelectionModel(): ArrayList<Languages> {
        val mLanguageSelectionModels = ArrayList<Languages>()
        val currentSpotInfo: Spot? = SpotHomeUtilsMemoryCache.getInstance().currentSpotInfo
        val languages: Array<String>
        val languageCodes: Array<String>
        val scriptLanguages: Array<String>
        // A null spot or any product other than "PRO" falls through to the dim arrays.
        if ("PRO" == currentSpotInfo?.parentProduct) {
            languages = mApplyLayout.context.resources.getStringArray(R.array.available_languages_pro)
            languageCodes = mApplyLayout.context.resources.getStringArray(R.array.available_language_codes_pro)
            scriptLanguages = mApplyLayout.context.resources.getStringArray(R.array.available_script_languages_pro)
        } else {
            languages = mApplyLayout.context.resources.getStringArray(R.array.available_languages_dim)
            languageCodes = mApplyLayout.context.resources.getStringArray(R.array.available_language_codes_dim)
            scriptLanguages = mApplyLayout.context.resources.getStringArray(R.array.available_script_languages_dim)
        }
        for (i in languages.indices) {
            var isSelected = false
            // For example, with the current language "de" and codes ["en","de"], index 1 is marked
            // selected and the original code becomes "de"; if a code repeated, every match would
            // be marked and the last one kept.
            if ((LocaleManager.getInstance().getLanguage() == languageCodes[i])) {
                isSelected = true
                mOriginalSelectedLanguageCode = languageCodes[i]
            }
            mLanguageSelectionModels.add(Languages(languageCodes[i], languages[i], scriptLanguages[i], isSelected))
        }
        return mLanguageSelectionModels
    }

    fun registerEventBus() {
        Logger.d("registering event bus")
        // Any exception from the bus is logged rather than thrown, so a failed registration leaves
        // the inline list without its data but does not crash.
        try {
            BusProvider.getInstance().register(this)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
        }
    }

    fun unRegisterEventBus() {
        Logger.d("unregistering event bus")
        // Called from both onDestroyView and onDestroy, so the second call can hit an object the
        // bus no longer holds; that exception is caught and logged here.
        try {
            BusProvider.getInstance().unregister(this)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
        }
    }
    @Subscribe
    fun onLanguageSuccess(languageSuccessEvent: LanguageSuccessEvent) {
        SCLogsManager.getSCLogger().logDebug("languageSuccessEvent")
        runOnUIThread {
            languageSelectionAdapter?.setData(languageSuccessEvent.mlanguages)
            mLanguageRecyclerView.setEmptyView(fragmentChangeLanguageBinding.tvNoResult)
            hideProgress()
        }
    }
    /**
     * Wrapped in runOnUIThread so it can be called from either path, whatever thread it is on.
     */
    override fun hideProgress() {
        runOnUIThread {
            fragmentChangeLanguageBinding.pbLoading.visibility = View.GONE
        }
    }

    override fun showProgress() {
        // Called only from setupRecyclerView on the main thread, so it sets the visibility
        // directly.
        fragmentChangeLanguageBinding.pbLoading.visibility = View.VISIBLE
    }
    override fun onDestroy() {
        unRegisterEventBus()
        super.onDestroy()
    }

    /**
     * Argument keys for the inline mode and default-theme flags read in onViewCreated; a missing
     * key means false.
     */
    companion object {
        const val INLINE_LANGUAGE_MODE = "inline_language_mode"
        const val IS_DEFAULT_THEME = "default_theme"
    }
}
