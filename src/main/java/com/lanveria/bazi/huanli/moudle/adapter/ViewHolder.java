/*
 * Caches the three TextViews of one TimeAdapter row so getView can skip findViewById on recycled
 * rows.
 */
package com.lanveria.bazi.huanli.moudle.adapter;

import android.widget.TextView;

public final class ViewHolder {
    final TimeAdapter adapter;
    public TextView timeView;
    public TextView stemView;
    public TextView branchView;
    public ViewHolder(TimeAdapter adapter) {
        this.adapter = adapter;
    }
}
