/*
 * The closed set of UI events SplashViewModel emits through sendUIEvent; they carry a token, a
 * flag, a string resource id, a spot or a text, and three carry no data.
 */
package com.garrivik.milestone.splash

import com.garrivik.milestone.core.spot.models.Spot

@Suppress("unused")
sealed class SplashUiDataModel {
    class LoginSuccess(val token: String) : SplashUiDataModel()
    class SecurityToken(val success: Boolean) : SplashUiDataModel()
    class SocketStatus(val message: Int) : SplashUiDataModel()
    class LoadSpot(val spot: Spot) : SplashUiDataModel()
    object NoNetwork : SplashUiDataModel()
    object NetworkConnected : SplashUiDataModel()
    object AskToAuthenticate : SplashUiDataModel()
    class ShowMessage(val message: String) : SplashUiDataModel()
}
