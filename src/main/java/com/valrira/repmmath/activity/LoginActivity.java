/*
 * Plain Activity with no added behaviour; started on back from a guideAds web page.
 */
package com.valrira.repmmath.activity;

import android.app.Activity;

public class LoginActivity extends Activity {
}
