/*
 * Handles a dialog button click by finishing the activity passed to the constructor, whichever
 * button was pressed.
 */
package com.bratatro;

import android.content.DialogInterface;

class ZutgvpNativeActivity$9 implements DialogInterface.OnClickListener {
    final ZutgvpNativeActivity activity;

    ZutgvpNativeActivity$9(ZutgvpNativeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
