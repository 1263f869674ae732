/*
 * Two-button message dialog: onCreate inflates its layout, shows the message when one was given,
 * and points both buttons at one shared ButtonClickListener, which dismisses the dialog and then
 * calls the stored per-button callback.
 */
package com.lanveria.bazi.huanli.moudle.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanveria.bazi.huanli.R;

public class CommonDialog extends Dialog {
    
    public TextView descText;
    
    public Button button1, button2;
    
    public Context context;
    
    public String text;
    
    View.OnClickListener button1Listener;
    
    View.OnClickListener button2Listener;

    /**
     * Created with this during construction; it reads the package-private listener fields only
     * when a button is clicked, so callbacks set after onCreate still take effect.
     */
    View.OnClickListener clickListener = new ButtonClickListener(this);

    public CommonDialog(Context context, int theme, String text) {
        super(context, theme);
        this.context = context;
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popupwindow_common);
        
        descText = (TextView)findViewById(R.id.desc);
        button1 = (Button)findViewById(R.id.btn1);
        button2 = (Button)findViewById(R.id.btn2);
        
        button1.setOnClickListener(clickListener);
        button2.setOnClickListener(clickListener);
        
        // A null or empty message leaves the layout's own text in place.
        if (text != null && !"".equals(text)) {
            descText.setText(text);
        }
    }
    
    public void setButton2Listener(View.OnClickListener listener) {
        this.button2Listener = listener;
    }
}
