/*
 * A bottom-anchored dialog that shows the titles of labelList on a WheelView, preselects the entry
 * whose title equals currentTitle, and reports the chosen label's id and title through
 * LabelSelectListener. The view is built in onCreate, so labelList must be set by the constructor
 * before the dialog is shown, while the listener only has to be set before OK is tapped. On OK,
 * choosing the current title just dismisses. Choosing another title calls the listener directly
 * when currentTitle is empty, and otherwise only after a confirm dialog is accepted.
 */
package com.dalvoza.lifevideo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.bean.PersonallabelListLabellist;
import com.dalvoza.lifevideo.util.DialogFactory;

import java.util.ArrayList;
import java.util.List;

public class FamilyPickerDialog extends Dialog {
	
	private TextView okButton;
	private TextView cancelButton;
	LabelSelectListener labelListener;
	Context	context;
	
	private List<String> labelTitles = new ArrayList<String>();
	
	List<PersonallabelListLabellist> labelList;
	String	currentTitle;
	
	/**
	 * labelList is kept by reference and must be non-null, and every element needs a non-null
	 * title. currentTitle may be null or empty, which means no label has been set yet.
	 */
	public FamilyPickerDialog(Context context, int theme,List<PersonallabelListLabellist> labelList,String currentTitle) {
		super(context, theme);
		this.context = context;
		this.labelList = labelList;
		this.currentTitle = currentTitle;
	}
	
	private void initView(){
		View root = LayoutInflater.from(context).inflate(R.layout.activity_changeage, null);
		setContentView(root);
		
		// Position stays 0 when no title matches, so the wheel starts on the first entry. With
		// duplicate titles, the last match wins.
		int position = 0;
		
		for (int i = 0; i < labelList.size(); i++) {
			if (labelList.get(i).getLabeltitle().equals(currentTitle)) {
				position = i;
			}	
			labelTitles.add(labelList.get(i).getLabeltitle());		
		}
		
		okButton = (TextView) root.findViewById(R.id.dialog_ok);
		cancelButton = (TextView) root.findViewById(R.id.dialog_dissmiss);
		final WheelView	wheelView = (WheelView) root.findViewById(R.id.et_userage);
		
		cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		okButton.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The wheel's selected index is read again at tap time and indexes labelList
				// directly, so labelTitles and labelList must stay in the same order.
				if (!labelList.get(wheelView.getSeletedIndex()).getLabeltitle().equals(currentTitle)) {
					// Replacing an already set label has to be confirmed first
					if (!TextUtils.isEmpty(currentTitle)) {
						DialogFactory.showConfirmDialog(context, "与您之前的信息不符，每人只能修改有限次数，确定修改？", true, "确定", "取消", new DialogActionListener() {
							
							@Override
							public void onDialogAction(Dialog dialog) {
								if (labelListener != null) {
									labelListener.onLabelSelected(labelList.get(wheelView.getSeletedIndex()).getLabelid(), labelList.get(wheelView.getSeletedIndex()).getLabeltitle());
								}
								
								dialog.dismiss();
							}
						});
						// Returning here means the listener fires only from the confirm callback,
						// and never twice for one tap.
						return;
					} 
					
					
					if (labelListener != null) {
						labelListener.onLabelSelected(labelList.get(wheelView.getSeletedIndex()).getLabelid(), labelList.get(wheelView.getSeletedIndex()).getLabeltitle());
					}
					
					
				} else {
					dismiss();
				}
			}
		});
		
		wheelView.setOffset(1);
		wheelView.setItems(labelTitles);
		// Preselects the index found in the loop above, after the items are set.
		wheelView.setSeletion(position);
		wheelView.setOnWheelViewListener(new ItemSelectListener() {
			
			@Override
			public void onSelected(int selectedIndex, String item) {
				
			}
		});
		
		// Runs after setContentView. It pins the dialog to the bottom edge and sets its width to
		// the full screen width in pixels.
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams params = window.getAttributes();
		DisplayMetrics displaysMetrics = context.getResources().getDisplayMetrics();
		params.width = displaysMetrics.widthPixels;
		window.setAttributes(params);
	}
	
	public void setOnLabelSelectedListener(LabelSelectListener labelSelectListener){
		this.labelListener = labelSelectListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	
	
	
}
