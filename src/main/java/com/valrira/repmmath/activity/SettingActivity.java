/*
 * Shows a single switch as the whole screen and keeps its state in the CARD_NET_SWITCH preference.
 * The web screen reads that preference to decide whether a video may play over mobile data.
 */
package com.valrira.repmmath.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import prefs.PrefsHelper;

public class SettingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Switch netSwitch = new Switch(this);
        netSwitch.setText("允许使用流量播放");
        // An unset preference reads as false, so the switch starts off.
        netSwitch.setChecked(PrefsHelper.getBoolean(this, "CARD_NET_SWITCH"));
        netSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsHelper.putBoolean(SettingActivity.this, "CARD_NET_SWITCH", isChecked);
            }
        });
        setContentView(netSwitch);
    }
}
