/*
 * An empty Android activity that keeps all of Activity's default behaviour.
 */
package com.valrira.repmmath.activity;

import android.app.Activity;

public class UseCouponActivity extends Activity {
}
