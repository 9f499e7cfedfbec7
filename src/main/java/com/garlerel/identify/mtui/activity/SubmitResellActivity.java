package com.garlerel.identify.mtui.activity;

import android.app.Activity;

/**
 * Only opened with its extras; nothing says what it shows yet.
 */
public class SubmitResellActivity extends Activity {
}
