/*
 * Shows one row per spec of an item, each listing that spec's values, and keeps one chosen value
 * per row. The constructor pre-selects values from a saved spec string. SpecItemClickListener
 * updates the three selection maps on taps, and the selection is reported through
 * SpecSelectionListener and the activity's cart state. All three maps are keyed by row position
 * and are written together.
 */
package com.dalvoza.lifevideo.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.activity.SelectSpecActivity;
import com.dalvoza.lifevideo.bean.Itemlist;
import com.dalvoza.lifevideo.bean.Value;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecHeadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	List<Itemlist> items;	
	SpecSelectionListener selectionListener;

	// keyed by the row position of the spec
	Map<Integer, String> selectedSubspecs = new HashMap<Integer, String>();
	Map<Integer, String> selectedProperties = new HashMap<Integer, String>();
	Map<Integer, String> selectedNames = new HashMap<Integer, String>();
	
	SelectSpecActivity activity;

	public SpecHeadAdapter(SelectSpecActivity activity, List<Itemlist> items, String specs) {
		super();
		this.activity = activity;
		this.items = items;
		
		// specs holds "specid&|&subspecid" pairs joined by "#|#"
		if(!TextUtils.isEmpty(specs)){
			// For example, "s1&|&v2#|#s3&|&v4" gives the pairs [s1, v2] and [s3, v4]; the pipes
			// are escaped because split takes a regular expression.
			String[] mspecs = specs.split("#\\|#");
			if(mspecs!=null && mspecs.length>0){
				for(String spec: mspecs){
					
					String[] idArray = spec.split("&\\|&");
					
					for(int i=0;i<items.size();i++){
						Itemlist itemlist = items.get(i);
						
						// Only the first row with a matching spec id is used; if none of its
						// values has the saved subspec id, that row stays unselected.
						if(itemlist.getSpecid().equals(idArray[0])){
							List<Value> values = itemlist.getValue();
							for(int j=0;j<values.size();j++){
								Value value = values.get(j);
								
								if(idArray[1].equals(value.getSubspecid())) {
									// The stored key has the same "specid&|&subspecid" form that
									// onBindViewHolder passes to addElement for each value.
									selectedSubspecs.put(i, itemlist.getSpecid() + "&|&" + value.getSubspecid());
									selectedProperties.put(i, value.getProperty());
									
									selectedNames.put(i, itemlist.getName() + "&|&" + value.getProperty());
									
									break;
								}
							}
							
							break;
						}
					}
				}
			}
		}
		
	}
	
	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
		SpecHeadViewHolder holder = (SpecHeadViewHolder) viewHolder;
		
		Itemlist itemlist = items.get(position);		
		
		holder.specName.setText(itemlist.getName());
		// Clears any click listener a recycled holder may still carry on its name view.
		holder.specName.setOnClickListener(null);
		
		// The holder may come from another row, so the value views are removed and rebuilt on
		// every bind. i is the value's index in getValue(), the same index SpecItemClickListener
		// uses to look the value back up.
		holder.specLayout.removeAllViews();
			int i=0;
			for (Value value: itemlist.getValue()) {
				holder.specLayout.addElement(value.getProperty(), i, selectedSubspecs, itemlist.getSpecid() + "&|&" + value.getSubspecid(), position);
				i++;
			}
		
		holder.specLayout.setOnTextItemClickListener(new SpecItemClickListener(this, itemlist, position));
		
	}
	
	/**
	 * Reports the current selection at once, including values pre-selected from the spec string,
	 * so the listener passed in must not be null.
	 */
	public void setSelectionListener(SpecSelectionListener listener){
		this.selectionListener = listener;
		selectionListener.onSelectionChanged(selectedSubspecs, selectedProperties, selectedNames);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(activity).inflate(R.layout.item_spec_head,
				parent, false);
		return new SpecHeadViewHolder(view);
	}
	
}
