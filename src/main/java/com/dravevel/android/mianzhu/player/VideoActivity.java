package com.dravevel.android.mianzhu.player;

import android.app.Activity;
import android.os.Bundle;

/**
 * Sets no content view, so this activity opens an empty window.
 */
public class VideoActivity extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
