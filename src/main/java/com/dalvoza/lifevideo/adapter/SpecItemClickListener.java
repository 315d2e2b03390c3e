/*
 * Records a tapped value as the selection of its spec row, replacing any earlier choice in that
 * row. Once every row has a selection, it enables the cart and reports all three maps to the
 * selection listener; otherwise it disables the cart. It then rebinds every row from the updated
 * maps.
 */
package com.dalvoza.lifevideo.adapter;

import android.view.View;

import com.dalvoza.lifevideo.bean.Itemlist;
import com.dalvoza.lifevideo.bean.Value;
import com.dalvoza.lifevideo.view.ViewIndexListener;

class SpecItemClickListener implements ViewIndexListener {
	
	final SpecHeadAdapter adapter;
	final Itemlist item;
	final int pos;

	SpecItemClickListener(SpecHeadAdapter adapter, Itemlist item, int pos) {
		super();
		this.adapter = adapter;
		this.item = item;
		this.pos = pos;
	}

	@Override
	public void onViewIndexClicked(View v, int index) {
		
		Value value= item.getValue().get(index);
		
		String myselectedSpec = item.getSpecid() + "&|&" + value.getSubspecid();
		// Keys are row positions, so choosing again in the same row never grows the map. With 3
		// rows, choices in rows 0 and 2 give a size of 2, and the cart stays disabled.
		adapter.selectedSubspecs.put(pos, myselectedSpec);
		
		String mySelectedProperty = value.getProperty();
		adapter.selectedProperties.put(pos, mySelectedProperty);
		
		String myselectedName = item.getName() + "&|&" + value.getProperty();
		adapter.selectedNames.put(pos, myselectedName);
			
		// every spec row has a selection
		if(adapter.selectedSubspecs.size() == adapter.items.size()){
			
			adapter.activity.setCartState(true);
			
			if(adapter.selectionListener != null)
				adapter.selectionListener.onSelectionChanged(adapter.selectedSubspecs, adapter.selectedProperties, adapter.selectedNames);
		}
		else adapter.activity.setCartState(false);
		
		adapter.notifyDataSetChanged();
	}

}
