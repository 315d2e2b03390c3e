/*
 * Lists cities grouped under their sort letter. While it is being constructed, it also builds the
 * AddressActivity's index data. letterPositions maps each sort key to the position where it
 * starts, and letters holds that key at those positions and null elsewhere. The list must already
 * be ordered by sort key, because a key is recorded only where it differs from the one before it.
 * getView repeats the same neighbour comparison to decide whether a row shows its letter header.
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

class CityAdapter extends BaseAdapter {
    final AddressActivity activity;
    private LayoutInflater inflater;
    private List<CityModel> cities;

    public CityAdapter(final AddressActivity activity, final Context context, final List cities) {
        super();
        this.activity = activity;
        inflater = LayoutInflater.from(context);
        this.cities = cities;

        activity.letterPositions = new HashMap<String, Integer>();
        activity.letters = new String[cities.size()];
        for (int i = 0; i < cities.size(); i++) {
            final String currentStr = this.cities.get(i)
                    .getNameSort();
            // The first row is compared with a single space, so it always starts a group unless
            // its own key is a space.
            final String previewStr = (i - 1) >= 0 ? this.cities.get(i - 1)
                    .getNameSort()
                    : " ";
            // For the keys A, A, B this puts A at 0 and B at 2, and letters becomes A, null, B. A
            // key that turns up again later overwrites its earlier position.
            if (!previewStr.equals(currentStr)) {
                final String name = this.cities.get(i)
                        .getNameSort();
                activity.letterPositions.put(name, i);
                activity.letters[i] = name;
            }
        }

    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(final int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        CityViewHolder holder = null;
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.list_item, null);
            holder = new CityViewHolder(this);
            holder.letterText = (TextView) view.findViewById(R.id.alpha);
            holder.nameText = (TextView) view.findViewById(R.id.name);
            view.setTag(holder);
        } else {
            holder = (CityViewHolder) view.getTag();
        }
        holder.nameText.setText(cities.get(position)
                .getCityName());
        final String currentStr = cities.get(position)
                .getNameSort();
        final String previewStr = (position - 1) >= 0 ? cities.get(position - 1)
                .getNameSort()
                : " ";
        // Only the first row of each group shows the header. Hiding it on all other rows also
        // removes a header left over on a recycled view.
        if (!previewStr.equals(currentStr)) {
            holder.letterText.setVisibility(View.VISIBLE);
            holder.letterText.setText(currentStr);

        } else {
            holder.letterText.setVisibility(View.GONE);
        }
        return view;
    }
}
