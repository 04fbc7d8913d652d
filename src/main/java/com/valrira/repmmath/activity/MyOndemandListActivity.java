/*
 * Plain Activity subclass that adds no fields or behaviour.
 */
package com.valrira.repmmath.activity;

import android.app.Activity;

public class MyOndemandListActivity extends Activity {
}
