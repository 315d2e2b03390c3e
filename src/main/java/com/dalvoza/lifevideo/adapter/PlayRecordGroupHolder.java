/*
 * Caches the date header, the nested record list and the bottom divider of one date row.
 */
package com.dalvoza.lifevideo.adapter;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

class PlayRecordGroupHolder {

	TextView dateView;
	ListView recordList;
	
	public View bottomDivider;
	
}
