/*
 * Hosts the calendar screen. On creation it loads the layout and hands the three RelativeLayout
 * containers to a LayoutController, which fills them with the top, calendar and bottom panels. It
 * also intercepts the back key so that the app exits only on a second press within two seconds.
 */
package com.lanveria.bazi.huanli.moudle;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanveria.bazi.huanli.R;
import com.lanveria.bazi.huanli.moudle.bean.LunarCalendar;

public class Huanli extends Activity {

    public LayoutController layoutController;

    public RelativeLayout topLayout;
    private RelativeLayout bottomLayout;
    public RelativeLayout showLayout;
    private long lastBackPress = 0L;

    @Override
    protected void onCreate(
            Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        setContentView(R.layout.huanli);
        layoutController = new LayoutController(this);
        findViews();
        prepareContentView();
    }

    private void findViews() {
        topLayout = (RelativeLayout) findViewById(R.id.rili_top);
        bottomLayout = (RelativeLayout) findViewById(R.id.rili_bottom);
        showLayout = (RelativeLayout) findViewById(R.id.rili_show);
    }

    private void prepareContentView() {
        // The shared LunarCalendar is set to now before any panel is created.
        LunarCalendar.getInstance().loadCurrentTime();
        layoutController.addTopPanel(topLayout);
        layoutController.addShowPanel(showLayout);
        layoutController.addBottomPanel(bottomLayout);// 底部

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.onKeyDown(keyCode, event);
        }
        // lastBackPress starts at 0, so the first press always shows the hint. A press 1500 ms
        // after that hint exits, while one 2500 ms after it shows the hint again.
        if (System.currentTimeMillis() - lastBackPress > 2000L)
        {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPress = System.currentTimeMillis();
        } else
        {
            finish();
            System.exit(0);
        }
        return true;
    }

}
