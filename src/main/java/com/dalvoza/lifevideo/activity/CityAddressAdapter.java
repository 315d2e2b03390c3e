/*
 * Backs a city list with letter-group headers. The constructor expects the cities to be ordered by
 * their sort key and scans them once. For each run of equal sort keys it records the first index
 * in the activity's letterPositions map and stores the key at that index in the activity's letters
 * array. getView applies the same test, comparing a row's sort key with the previous row's, to
 * decide whether that row shows the header and its two divider lines. So the headers and the index
 * built for the activity always agree. Rows are recycled through a view holder kept in each row's
 * tag.
 */
package com.dalvoza.lifevideo.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.bean.CityModel;

import java.util.HashMap;
import java.util.List;

class CityAddressAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    private List<CityModel> cities;
    final CityAddressActivity activity;

    public CityAddressAdapter(CityAddressActivity activity, Context context, List cities)
    {
        this.activity = activity;

        this.inflater = LayoutInflater.from(context);
        this.cities = cities;

        this.activity.letterPositions = new HashMap();
        // letters has one slot per city, and only the slots at the start of a group are filled;
        // all other slots stay null.
        this.activity.letters = new String[cities.size()];
        // remember the first position of every letter group
        for (int i = 0; i < cities.size(); i++)
        {
            String str1 = this.cities.get(i).getNameSort();
            int j = i - 1;
            String str2;
            // Position 0 is compared with a single space, so the first city always starts a group
            // unless its own key is a space. Example: keys A, A, B give letterPositions {A=0, B=2}
            // and letters [A, null, B].
            if (j >= 0)
                str2 = this.cities.get(j).getNameSort();
            else
                str2 = " ";
            if (str2.equals(str1))
                continue;
            str1 = this.cities.get(i).getNameSort();
            // If the same key shows up again in a later, separate run, put overwrites the entry,
            // so the map keeps the start of the last run.
            this.activity.letterPositions.put(str1, Integer.valueOf(i));
            this.activity.letters[i] = str1;
        }
    }
    public int getCount()
    {
        return this.cities.size();
    }

    public Object getItem(int position)
    {
        return this.cities.get(position);
    }

    public long getItemId(int position)
    {
        // The row id is just the position, so ids are not stable if the list content changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        CityAddressViewHolder holder;
        String str;
        String prevSort;
        int i;
        if (convertView == null)
        {
            // Inflated without a parent, so the row's layout params come from the ListView when it
            // is attached.
            convertView = this.inflater.inflate(R.layout.list_item, null);
            holder = new CityAddressViewHolder(this);
            holder.alphaView = ((TextView)convertView.findViewById(R.id.alpha));
            holder.nameView = ((TextView)convertView.findViewById(R.id.name));
            holder.lineView = convertView.findViewById(R.id.view_line);
            holder.lineBottomView = convertView.findViewById(R.id.view_line_bottom);
            convertView.setTag(holder);
        }
        else
        {
            holder = (CityAddressViewHolder)convertView.getTag();
        }
        holder.nameView.setText(this.cities.get(position).getCityName());


        str = this.cities.get(position).getNameSort();
        i = position - 1;
        if (i >= 0)
            prevSort = this.cities.get(i).getNameSort();
        else
            prevSort = " ";
        // the letter header is shown only on the first city of each group
        if (!prevSort.equals(str))
        {
            holder.alphaView.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.VISIBLE);
            holder.lineBottomView.setVisibility(View.VISIBLE);
            holder.alphaView.setText(str);
            return convertView;
        }
        // All three views are hidden explicitly, because a recycled row may still be showing a
        // header from the position it held before.
        holder.alphaView.setVisibility(View.GONE);
        holder.lineView.setVisibility(View.GONE);
        holder.lineBottomView.setVisibility(View.GONE);
        return convertView;
    }
}
