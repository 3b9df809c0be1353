/*
 * A LinearLayout that displays one quick action's app name and icon and, when its select row is
 * tapped, hands a list of apps back through a callback. The layout is inflated without a parent,
 * so it is not attached to this view; callers get it through getRootView and place it themselves.
 * setData fills in webAppInfo, position and url, which onClick later reads, so it must run before
 * any tap. The callback must be set before a tap because onClick calls it directly.
 */
package com.garrivik.milestone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.garrivik.milestone.callbacks.MultipleAppPreviewCallback;
import com.garrivik.milestone.core.webapps.model.WebAppInfo;
import com.garrivik.milestone.quick_action.model.QuickActions;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

import java.util.ArrayList;
import java.util.List;

public class MultipleAppPreview extends LinearLayout implements View.OnClickListener {
    SCTextView microAppName;

    ImageView microAppIcon;

    LinearLayout selectApp;

    View rootView;
    WebAppInfo webAppInfo;
    List<WebAppInfo> webAppInfoList = new ArrayList<>();
    /**
     * Stays -1 until setData stores the caller's position; it is passed back unchanged in onClick.
     */
    int position = -1;
    MultipleAppPreviewCallback multipleAppPreviewCallback;
    /**
     * Stays null until setData. In onClick it decides whether the callback receives the whole app
     * list or only the single app.
     */
    String url = null;

    public void setCallback(MultipleAppPreviewCallback callback) {
        multipleAppPreviewCallback = callback;
    }

    /**
     * Returns the inflated layout, not the top of the view hierarchy as View.getRootView normally
     * does.
     */
    @Override
    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public MultipleAppPreview(Context context) {
        super(context);
        init(context);
    }

    public MultipleAppPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.multiple_app, null);
        microAppName = rootView.findViewById(R.id.microapp_name);
        microAppIcon = rootView.findViewById(R.id.microapp_icon);
        selectApp = rootView.findViewById(R.id.select_microapp);
        selectApp.setOnClickListener(this);
    }

    /**
     * The list is cleared and refilled, so later changes to the caller's list do not alter what a
     * tap sends. The displayed name is the quick action's own name, or the app's name when that is
     * empty.
     */
    public void setData(List<WebAppInfo> webAppInfos, int pos, QuickActions quickActions) {
        url = quickActions.getUrl();
        position = pos;
        webAppInfoList.clear();
        webAppInfoList.addAll(webAppInfos);
        webAppInfo = quickActions.getApp();
        String name = "";
        if (ObjectHelper.isEmpty(quickActions.getName()))
            name = webAppInfo.getName();
        else
            name = quickActions.getName();
        microAppName.setText(name);
        ColoriseUtil.coloriseText(microAppName, ContextCompat.getColor(microAppName.getContext(),R.color.th_primary));
        microAppName.setTextColor(ContextCompat.getColor(microAppName.getContext(),R.color.th_primary));
        GlideUtils.loadImage(webAppInfo.getIcon(), microAppIcon);
    }

    @Override
    public void onClick(View view) {
        // A new list is built on each tap, so the callback never receives the stored list itself.
        // Example: with a non-empty url and three stored apps, it gets all three; with an empty
        // url, it gets only the quick action's app.
        List<WebAppInfo> webAppInfoList1 = new ArrayList<>();
        if (!ObjectHelper.isEmpty(url))
            webAppInfoList1.addAll(webAppInfoList);
        else
            webAppInfoList1.add(webAppInfo);
        multipleAppPreviewCallback.searchAppResult(webAppInfoList1, position, url);
    }
}
