/*
 * Shows a screen whose whole content comes from one fixed layout resource set in onCreate, with no
 * other logic.
 */
package com.drarivel.plugin.ui.bwxpzn13;

import android.app.Activity;
import android.os.Bundle;

import com.oh.app.R;

public class Arfajc2Activity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.o_boost_com_drarivel_plugin_ui_bwxpzn13_activity_arfajc2);
    }
}
