/*
 * Feeds a list of DayItem hours into an Android list or grid, one row per item. Each row shows the
 * hour with a two-digit pad and the R.string.dian suffix, plus the stem and branch names looked up
 * by index in the tianGan and diZhi arrays. The row whose hour equals the LunarCalendar
 * singleton's hour is highlighted. setList swaps the list and asks the view to redraw.
 */
package com.lanveria.bazi.huanli.moudle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanveria.bazi.huanli.R;
import com.lanveria.bazi.huanli.moudle.bean.DayItem;
import com.lanveria.bazi.huanli.moudle.bean.LunarCalendar;

import java.util.List;

public class TimeAdapter extends BaseAdapter {
    private List<DayItem> hours;

    /**
     * Stores the new list rather than copying it, and calls notifyDataSetChanged so visible rows
     * are rebuilt from it.
     */
    public void setList(List<DayItem> hours) {
        this.hours = hours;
        notifyDataSetChanged();
    }
    private LayoutInflater inflater;
    private Context mContext;

    public TimeAdapter(Context context, List<DayItem> hours) {
        this.mContext = context;
        this.hours = hours;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return hours.size();
    }

    @Override
    public Object getItem(int position) {
        return hours.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its TextViews are cached in a ViewHolder set as the tag;
        // recycled rows reuse that holder.
        if (convertView == null) {
            viewHolder = new ViewHolder(this);
            convertView = inflater.inflate(R.layout.item_grid_huanli_time2, null);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_huanli_time);
            viewHolder.stemView = (TextView) convertView.findViewById(R.id.tv_huanli_tiangan);
            viewHolder.branchView = (TextView) convertView.findViewById(R.id.tv_huanli_dizhi);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Hours below 10 get a leading zero, so 7 shows as 07 followed by the dian string.
        if (hours.get(pos).getHour() < 10) {
            viewHolder.timeView.setText("0" + hours.get(pos).getHour() + mContext.getResources().getString(R.string.dian));
        } else {
            viewHolder.timeView.setText(hours.get(pos).getHour() + mContext.getResources().getString(R.string.dian));
        }
        // getStem and getBranch are used as array indexes, so they must lie within the lengths of
        // tianGan and diZhi.
        viewHolder.stemView.setText("" + mContext.getResources().getStringArray(R.array.tianGan)[hours.get(pos).getStem()]);
        viewHolder.branchView.setText("" + mContext.getResources().getStringArray(R.array.diZhi)[hours.get(pos).getBranch()]);

        // Highlight the entry for the current hour
        if (hours.get(pos).getHour() ==LunarCalendar.getInstance().getHour())  {
            viewHolder.timeView.setBackgroundResource(R.drawable.dangtian_on);
            viewHolder.timeView.setTextColor(mContext.getResources().getColor(R.color.text_white));
        } else {
            // The else branch resets background and colour because a recycled view keeps the
            // highlight from whatever row it showed before.
            viewHolder.timeView.setBackgroundResource(R.color.transparent);
            viewHolder.timeView.setTextColor(mContext.getResources().getColor(R.color.text_black));
        }
        return convertView;
    }
}
