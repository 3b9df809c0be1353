// Stand-in for the YouTube player API's base activity: a plain Activity (the stand-in player needs no service).
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
