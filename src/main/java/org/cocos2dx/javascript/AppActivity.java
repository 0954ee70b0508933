package org.cocos2dx.javascript;

import android.app.Activity;

// Stands in for the game's engine activity (Cocos2d-x), which is not part of this project and is not rebuilt.
public class AppActivity extends Activity {
}
