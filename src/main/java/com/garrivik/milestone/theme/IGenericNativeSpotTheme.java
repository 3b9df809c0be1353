/*
 * Contract of three void methods, each handed a View to style.
 */
package com.garrivik.milestone.theme;

import android.view.View;

public interface IGenericNativeSpotTheme {

    void adminSettingTheme(View parent);

    void languageOptionTheme(View view);

    void giphyTheme(View view);
}
