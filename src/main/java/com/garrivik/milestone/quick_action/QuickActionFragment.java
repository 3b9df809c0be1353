/*
 * Shows a bottom sheet listing quick actions for the current spot, with a search box that filters
 * them by name. On resume it joins the bus and requests the list. The answer arrives in
 * onQuickActionEvent, which stores the full list and fills the adapter. Typing filters that stored
 * list into a second list handed to the adapter, so the full list stays intact between searches.
 * Tapping an item closes the sheet and opens SearchActionFragment for that action.
 */
package com.garrivik.milestone.quick_action;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.garrivik.milestone.action_search.SearchActionFragment;
import com.garrivik.milestone.core.webapps.model.WebAppInfo;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.quick_action.adapters.QuickActionAdapter;
import com.garrivik.milestone.quick_action.event.QuickActionEvent;
import com.garrivik.milestone.quick_action.model.QuickActions;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.views.custom.SCEditText;
import com.squareup.otto.Subscribe;
import com.belvelor.common.R;

import java.util.ArrayList;
import java.util.List;

public class QuickActionFragment extends BottomSheetDialogFragment implements View.OnClickListener, View.OnTouchListener, QuickActionAdapter.OnItemClickListener{

    View rootView;
    SCEditText searchEditText;
    RecyclerView recyclerViewActions;
    ImageView hideDialog;
    RelativeLayout mainLayout;
    ProgressBar progressBar;
    /**
     * Full list from the last non-empty event, and the source for every filter pass.
     */
    List<QuickActions> quickActionsList = new ArrayList<>();
    QuickActionAdapter quickActionAdapter;
    /**
     * Reused buffer for filter results, cleared and refilled on each text change.
     */
    List<QuickActions> quickActionsListFiltered = new ArrayList<>();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    private void setupRecyclerView(final RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        // A copy is handed over because setQuickActions clears the adapter's list in place.
        // Sharing quickActionsList would empty it on the next filter.
        quickActionAdapter = new QuickActionAdapter(new ArrayList<>(quickActionsList), this);
        recyclerView.setAdapter(quickActionAdapter);
    }

    private void setLayoutHeight() {
        final int screenRatio = 5;
        final int height = DisplayUtils.getInstance().getDisplayHeight();
        // Integer division comes first. For example, a 2003-pixel display gives 2003 / 5 = 400,
        // then 400 * 4 = 1600 as the peek height.
        final int fourFifthOfScreen = (height / screenRatio) * (screenRatio - 1);
        // The sheet behaviour sits on the layout params of rootView's parent, so this only works
        // once the view is attached, as it is by onStart.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) ((View) rootView.getParent()).getLayoutParams()).getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setPeekHeight(fourFifthOfScreen);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A fresh adapter is built from whatever quickActionsList holds now, so a list received
        // earlier is shown again.
        setupRecyclerView(recyclerViewActions);
        setLayoutHeight();
        setUIThemeColor();
        searchEditText.setOnTouchListener(this);
        searchEditText.addTextChangedListener(generalTextWatcher);
        hideDialog.setOnClickListener(this);
    }


    @Override
    public void onClick(final View view) {
        dismiss();
    }


    private TextWatcher generalTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            final String text = searchEditText.getText().toString();
            // Text made only of spaces, such as the single space set by onTouch, is cleared. That
            // change fires this watcher again with empty text, which filters back to the full
            // list.
            if ((!text.isEmpty()) && text.trim().isEmpty()) {
                searchEditText.setText("");
            } else if (text == null) {

            } else if (text.isEmpty()) {
            }
            filter(s.toString());
        }

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        }

        @Override
        public void afterTextChanged(final Editable edit) {
        }
    };

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // A press within the width of the right compound drawable from the right edge, or of the
        // left one from the left edge, clears the search. For example, on a 600-pixel field with a
        // 48-pixel right icon, any x from 552 counts.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //handle drawable right click
            if (event.getX() >= (searchEditText.getWidth() - searchEditText.getCompoundDrawables()[2].getBounds().width())) {
                //emptying text
                searchEditText.setText(" ");
                // Returning true consumes the touch, so the field does not also treat it as an
                // ordinary press.
                return true;
            } else if (event.getX() <= (searchEditText.getCompoundDrawables()[0].getBounds().width())) {
                //emptying text
                searchEditText.setText(" ");
                return true;
            }
        }
        return false;
    }

    @Subscribe
    public void onQuickActionEvent(final QuickActionEvent quickActionEvent) {
        // Skipped when the fragment has no activity, and such events are dropped. View changes are
        // moved to the UI thread.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                // A null or empty list changes nothing, so the progress bar stays visible until a
                // non-empty list arrives.
                if (quickActionEvent != null &&
                        quickActionEvent.getQuickActionsList() != null && quickActionEvent.getQuickActionsList().size() > 0) {
                    progressBar.setVisibility(View.GONE);
                    recyclerViewActions.setVisibility(View.VISIBLE);
                    // The event's list becomes the full list for later filtering. The adapter
                    // copies its items into its own list.
                    quickActionsList = quickActionEvent.getQuickActionsList();
                    quickActionAdapter.setQuickActions(quickActionEvent.getQuickActionsList());
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with register in onResume, so events are received only between resume and pause.
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);
        // Asked for once the bus is joined, so the answer always reaches onQuickActionEvent.
        fetchActionList();
    }

    public void fetchActionList() {
        // Uses the spot id cached in memory. The result comes back through the bus, not as a
        // return value.
        ActionService.getInstance().fetchActionList(SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId());
    }

    /**
     * Case-insensitive substring match on names: "ema" keeps "Send Email". Null or empty text
     * restores the full list. Any exception, such as from a null name, is logged, and the adapter
     * keeps its previous items.
     */
    public void filter(final String text) {
        try {
            quickActionsListFiltered.clear();
            if (TextUtils.isEmpty(text)) {
                quickActionsListFiltered.addAll(quickActionsList);
            } else {
                for (QuickActions quickActions : quickActionsList) {
                    if (quickActions.getName().toLowerCase().contains(text.toLowerCase())) {
                        quickActionsListFiltered.add(quickActions);
                    }
                }
            }
            quickActionAdapter.setQuickActions(quickActionsListFiltered);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    @Override
    public void onItemClick(final View itemView, final int position, final QuickActions quickActions) {
        loadSearchResultFragment(quickActions);
    }

    private void loadSearchResultFragment(final QuickActions quickActions) {
        // Closes the sheet first. The bundle then carries the action's app, its name as the
        // keyword, and its URL to SearchActionFragment.
        dismiss();
        final WebAppInfo webAppInfo = quickActions.getApp();
        final Bundle bundle = new Bundle();
        bundle.putParcelable("webAppInfo", webAppInfo);
        bundle.putString("keyword", quickActions.getName());
        bundle.putString("actionURL", quickActions.getUrl());
        FragmentUtils.getInstance().loadFragment(getActivity(), SearchActionFragment.class, bundle, true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflated without a parent. setLayoutHeight later reaches the sheet container through
        // rootView.getParent().
        rootView = View.inflate(getContext(), R.layout.quick_action, null);
        searchEditText = rootView.findViewById(R.id.et_search_action);
        recyclerViewActions = rootView.findViewById(R.id.rv_quick_actions);
        hideDialog = rootView.findViewById(R.id.iv_down);
        mainLayout = rootView.findViewById(R.id.rl_mainLayout);
        progressBar = rootView.findViewById(R.id.circle_progressBar);
        // The spinner shows until onQuickActionEvent receives a non-empty list.
        progressBar.setVisibility(View.VISIBLE);
        return rootView;
    }

    public void setUIThemeColor() {
        // Applies the theme's dark text colour to the title and the search text. It needs
        // rootView, so it must run after onCreateView.
        ColoriseUtil.coloriseText((TextView) rootView.findViewById(R.id.tv_quickAction), AppTheme.getInstance(getContext()).getDarkTextColor());
        searchEditText.setTextColor(AppTheme.getInstance(getContext()).getDarkTextColor());
    }
}
