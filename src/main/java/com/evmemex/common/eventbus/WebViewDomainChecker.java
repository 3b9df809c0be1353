/*
 * Decides whether each wrapped web view's current URL may stay connected, recording the verdict in
 * the wrapper's canceled flag. The list method runs the single-view check in order. The
 * single-view check accepts any file URL, https to localhost, or https to a host equal to or below
 * a subscribed origin, and logs a warning for any other URL it rejects.
 */
package com.evmemex.common.eventbus;

import com.evmemex.mobile.common.logging.ILogger;
import com.evmemex.mobile.common.logging.LogInfo;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Set;

public class WebViewDomainChecker {

    public void inspectWebViewDomains(List<WebViewWrapper> webViewWrapperList,
                                      Set<String> subscribedModuleOriginsSet, ILogger logger) throws URISyntaxException  {
        for (WebViewWrapper webViewWrapper : webViewWrapperList) {
            // A URISyntaxException from one wrapper ends the loop, so later wrappers keep their
            // previous canceled value.
            this.inspectWebViewDomain(webViewWrapper, subscribedModuleOriginsSet, logger);
        }
    }

    public void inspectWebViewDomain(WebViewWrapper webViewWrapper,
    		Set<String> subscribedModuleOriginsSet, ILogger logger) throws URISyntaxException {
        boolean allowConnection = false;

        final String webViewURL = webViewWrapper.webView.getUrl();
        // A null URL is canceled without a log entry.
        if(webViewURL == null) {
            webViewWrapper.canceled = true;
        } else {
            final URI webViewURI = new URI(webViewURL);
            final String webViewScheme = webViewURI.getScheme().toLowerCase();

            // Only local files, localhost and https hosts matching (or below) a subscribed origin are allowed
            switch (webViewScheme) {
                case "file":
                    allowConnection = true;
                    break;
                case "https":
                    final String rawHost = webViewURI.getHost();
                    // An https URI whose host cannot be parsed leaves allowConnection false.
                    if (rawHost == null) {
                        break;
                    }
                    String webViewURLHost = rawHost.toLowerCase();
                    if (webViewURLHost.equals("localhost")){
                        allowConnection = true;
                        break;
                    }
                    for(String subscribedModuleOrigin : subscribedModuleOriginsSet) {
                    	// For origin "Example.com", both "example.com" and "app.example.com"
                    	// match. "badexample.com" does not, because the suffix must start with a
                    	// dot.
                    	if(webViewURLHost.equalsIgnoreCase(subscribedModuleOrigin) ||
                    			webViewURLHost.endsWith("." + subscribedModuleOrigin.toLowerCase())) {
                    		allowConnection = true;
                            break;
                    	}
                    }
                    break;
                default:
                    allowConnection = false;
                    break;
            }

            if (!allowConnection) {
                LogInfo logInfo = logger.getDefaultLogInfo();
                logInfo.tag = "UKgEventBus";
                logger.w("Canceling web view due to invalid domain: " + webViewURL, logInfo);
            }

            // Assigned on every parsed URL, so a view canceled earlier is re-enabled once its URL
            // passes.
            webViewWrapper.canceled = !allowConnection;
        }
    }
}
