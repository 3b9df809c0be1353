/*
 * Lazily created singleton whose event and screen-view methods only write the passed text to the
 * debug log through Logger.d. clearInstance drops the shared instance, so the next getInstance or
 * createInstance call builds a new one.
 */
package com.garrivik.milestone.utils;

import android.app.Activity;

import com.garrivik.milestone.logger.Logger;

/**
 * FireBaseUtil is the class for firebase event handler.
 */

@ExcludeGenerated
public class FireBaseUtil {

    /**
     * Shared instance, null until first created and again after clearInstance.
     */
    static FireBaseUtil mInstance;

    public static FireBaseUtil createInstance()
    {
        if(null == mInstance)
            mInstance = new FireBaseUtil();

        return mInstance;

    }

    public static void clearInstance()
    {
        mInstance = null;
    }

    public static FireBaseUtil getInstance()
    {
        // createInstance repeats the null check, so this path returns the same single instance
        // either way.
        if(null == mInstance)
            mInstance = createInstance();

        return mInstance;

    }

    public void triggerEvent(final String eventText)
    {
        Logger.d(eventText);

    }

    /**
     * The activity argument is not read; only the screen name is logged.
     */
    public void triggerScreenView(final Activity mRootView, final String screenName)
    {
        Logger.d(screenName);

    }

}
