/*
 * Shared click handler for both buttons of a CommonDialog: it closes the dialog, then forwards the
 * click to the callback stored for the button that was pressed.
 */
package com.lanveria.bazi.huanli.moudle.popupwindow;

import android.view.View;

import com.lanveria.bazi.huanli.R;

class ButtonClickListener implements View.OnClickListener {
    
    final CommonDialog dialog;
    
    ButtonClickListener(CommonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Dismissal comes first and happens for any view id; a button whose callback is null only
        // closes the dialog.
        dialog.dismiss();
        final int viewId = view.getId();
        switch (viewId) {
        case R.id.btn1:
            if (dialog.button1Listener != null) {
            	dialog.button1Listener.onClick(view);
            }
            break;
        case R.id.btn2:
            if (dialog.button2Listener != null) {
            	dialog.button2Listener.onClick(view);
            }
            break;
        default:
            break; 
        }
    }

}
