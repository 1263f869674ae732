/*
 * Dialog tied to an activity of type T, shown with the device default theme without an action bar.
 */
package com.lanveria.bazi.huanli.moudle.popupwindow;

import android.app.Activity;
import android.app.Dialog;

public class ActivityDialog<T extends Activity> extends Dialog {
    
    public ActivityDialog(T activity) {
        super(activity, android.R.style.Theme_DeviceDefault_NoActionBar);
    }
}
