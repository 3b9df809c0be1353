/*
 * Shows a web page for a bot action in a WebView, taking the address from the "url" argument and
 * remembering its host. The WebView client shows the current fragment's progress dialog when a
 * page starts and dismisses it when a page finishes. After the first page has finished, a later
 * page whose host differs from the first page's host, ignoring case, closes this fragment. This
 * happens only if the progress dialog is no longer showing.
 */
package com.garrivik.milestone.spotbots;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.SCDeviceUtil;
import com.belvelor.common.R;

public class BotActionWebFragment extends BaseFragment {
    WebView webView;
    /**
     * False until the first onPageFinished; it separates the initial load from later navigations.
     */
    boolean loaded = false;
    ImageView home;
    private Drawable mActionBarBackgroundDrawable;
    final String TAG = "botActionWeb";
    /**
     * Host of the starting URL, compared against the host of each later page.
     */
    String loadUrlDomain = null;

    public BotActionWebFragment() {
        //Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SCLogsManager.getSCLogger().logInfo("Loading web based bot action: ");
        View rootView = inflater.inflate(R.layout.fragment_web_botaction, container, false);
        // getArguments() must be non-null here, or this line throws.
        String selectedURL = getArguments().getString("url");

        webView = (WebView) rootView.findViewById(R.id.webView1);

        // The user agent is set before loadUrl, so the first request already carries it.
        webView.getSettings().setUserAgentString(SCDeviceUtil.getUserAgentString());
        webView.loadUrl(selectedURL);
        loadUrlDomain = getDomain(selectedURL);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.d("User agent: " + view.getSettings().getUserAgentString());
                // Callbacks can arrive after the fragment is detached, when getActivity() is null
                // and no fragment lookup is possible.
                if (getActivity() == null) {
                    return;
                }
                // The dialog goes to whichever fragment FragmentUtils reports as current, which
                // need not be this one.
                BaseFragment f = FragmentUtils.getInstance().getCurrentFragment(getActivity());
                if (f != null) {
                    f.showProgressDialog(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    // Every finished page dismisses the progress dialog; later pages may
                    // also close the fragment.
                    if (loaded == false) {
                        loaded = true;
                        if (getActivity() == null) {
                            return;
                        }
                        BaseFragment f = FragmentUtils.getInstance().getCurrentFragment(getActivity());
                        if (f != null) {
                            f.dismissProgressDialog();
                        }
                        SCLogsManager.getSCLogger().logDebug(TAG, "onPageFinished dismissProgressDialog" + loaded);
                    } else {
                        // Already loaded first time. Close when a further navigation leaves the domain
                        if (getActivity() == null) {
                            return;
                        }
                        BaseFragment f = FragmentUtils.getInstance().getCurrentFragment(getActivity());
                        if (f != null) {
                            f.dismissProgressDialog();
                        }
                        // The host check runs only when a current fragment exists and reports no
                        // dialog still showing after the dismiss call.
                        if (f != null && f.isProgressDialogDisplaying() == false) {
                            try {
                                String domain = getDomain(url);
                                // Hosts include any port, so "example.com:8080" and "example.com"
                                // differ and such a page closes the fragment.
                                if (loadUrlDomain.equalsIgnoreCase(domain) == false) {
                                    finishCurrentFragment();
                                }
                                SCLogsManager.getSCLogger().logDebug(TAG, "onPageFinished finishCurrentFragment" + loaded);
                            } catch (Exception e) {
                                SCLogsManager.getSCLogger().logError(e);
                            }
                        } else {
                            SCLogsManager.getSCLogger().logDebug(TAG, "onPageFinished dont finishCurrentFragment" + loaded);
                        }
                    }
                }
                catch (Exception e) {
                    SCLogsManager.getSCLogger().logWarn(e);
                }
            }
        });
        return rootView;
    }

    private String getDomain(String selectedURL) {
        try {
            int loc = selectedURL.indexOf("//");
            int nextPath = selectedURL.indexOf('/', loc + 2);
            String domain = selectedURL.substring(loc + 2, nextPath);
            return domain;
        } catch (Exception e) {
            return null;
        }
    }
}
