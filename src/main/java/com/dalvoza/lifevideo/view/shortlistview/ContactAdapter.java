/*
 * Binds a list of FriendItem contacts to rows with an optional section header and one action per
 * row. A section letter of a single space marks contacts shown with an add button or a
 * request-sent status; every other letter gets an SMS invite button or an added status, depending
 * on the friend's flag. A header appears only on the first row whose letter matches the row's
 * section, found by a linear scan in getPositionForSection. The add button calls
 * ApiClient.addFriend, and on success it sets the flag to 1 and rebinds the list.
 */
package com.dalvoza.lifevideo.view.shortlistview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.activity.BaseActivity;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.util.ColorToast;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class ContactAdapter extends BaseAdapter implements SectionIndexer {
	
	Context context;
	List<FriendItem> contacts = null;
	
	public ContactAdapter(Context context, List<FriendItem> list) {
		this.context = context;
		this.contacts = list;
	}

	public int getCount() {
		return this.contacts.size();
	}

	public Object getItem(int position) {
		return this.contacts.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * The section is a char code. For example, 66 ('B') returns the first index whose letter,
	 * upper-cased, starts with B. The method returns -1 when no row matches.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = contacts.get(i).getSectionLetter();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the raw, non-upper-cased first char of the letter as an int, so an empty letter
	 * throws.
	 */
	public int getSectionForPosition(int position) {
		FriendItem item = contacts.get(position);
		return item.getSectionLetter().charAt(0);
	}

	public Object[] getSections() {
		return null;
	}

	public View getView(final int position, final View convertView, ViewGroup parent) {
		
		final FriendItem mContent = contacts.get(position);
		final ContactViewHolder holder;
		View view = convertView;
		if (view == null) {
			holder = new ContactViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_phone_add, null);
			holder.nameText = (TextView) view.findViewById(R.id.name);
			holder.alphaText = (TextView) view.findViewById(R.id.alpha);
			holder.numberText = (TextView) view.findViewById(R.id.number);
			holder.addButton = (TextView) view.findViewById(R.id.tv_add);
			holder.inviteButton = (TextView) view.findViewById(R.id.tv_invint);
			holder.sendButton = (TextView) view.findViewById(R.id.tv_send);
			holder.bottomLine = view.findViewById(R.id.view_line_bottom);
			view.setTag(holder);
		}else{
			holder = (ContactViewHolder)view.getTag();
		}
        int section = getSectionForPosition(position);
        // Recycled rows keep their old visibility, so all three action views are hidden before one
        // is chosen below.
        holder.addButton.setVisibility(View.GONE);
        holder.inviteButton.setVisibility(View.GONE);
        holder.sendButton.setVisibility(View.GONE);
        if (" ".equals(mContent.getSectionLetter())) {
        	if(mContent.getFriend().getFlag() != 1){
        		holder.addButton.setVisibility(View.VISIBLE);
        	}else{
        		holder.sendButton.setVisibility(View.VISIBLE);
        		holder.sendButton.setText("已发送请求");
        	}
		}else{
			if (mContent.getFriend().getFlag() != 2) {
				holder.inviteButton.setVisibility(View.VISIBLE);
			}else{
				holder.sendButton.setVisibility(View.VISIBLE);
				holder.sendButton.setText("已添加");
			}
		}
        // Only the first row of a section shows the header and bottom line. The space section gets
        // a fixed heading text instead of its letter.
        if (position == getPositionForSection(section)) {
        	holder.alphaText.setVisibility(View.VISIBLE);
        	holder.bottomLine.setVisibility(View.VISIBLE);
			if (" ".equals(mContent.getSectionLetter())) {
				holder.alphaText.setText("未添加");
			}else{
				holder.alphaText.setText(mContent.getSectionLetter());
			}
			
        }else {
        	holder.bottomLine.setVisibility(View.GONE);
			holder.alphaText.setVisibility(View.GONE);
		}
        
		
        holder.nameText.setText(contacts.get(position).getFriend().getName());
        holder.numberText.setText(contacts.get(position).getFriend().getPhone());
        // The listener is attached again on every bind, so it captures this row's position and
        // contact. The context must be a BaseActivity, whose loadingDialog is shown here and
        // dismissed in all three callbacks.
        holder.addButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((BaseActivity)context).loadingDialog.show();
				ApiClient.getInstance().addFriend(contacts.get(position).getFriend().getUserid(), new RequestCallBack<String>() {
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						((BaseActivity)context).loadingDialog.dismiss();
						String result = responseInfo.result;
						try {
							JSONObject jsonObject = new JSONObject(result);
							String succ = jsonObject.optString("succ");
							String msg = jsonObject.optString("msg");
							// The server message is toasted right away, and once more in the else
							// branch when the checks fail.
							ColorToast.showLong(msg);
							JSONObject data = jsonObject.optJSONObject("result");
							// Success needs succ equal to "0" and result.code equal to "1". Only
							// then does the contact switch to the sent-request state.
							if ("0".equals(succ) && "1".equals(data.optString("code"))) {
								// The flag is stored on the contact, and the rebind shows it as sent
								// in whichever row now holds it.
								mContent.getFriend().setFlag(1);
								notifyDataSetChanged();
								ColorToast.showLong("发送成功");
							} else {
								ColorToast.showLong(msg);
							}
							
						} catch (JSONException e) {
							// A malformed response is only logged, and the row stays unchanged.
							e.printStackTrace();
							return;
						}
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						((BaseActivity)context).loadingDialog.dismiss();
					}

					@Override
					public void onTokenRemove() {
						((BaseActivity)context).loadingDialog.dismiss();
					}
				});
			}
		});
        holder.inviteButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens an SMS composer addressed with an smsto: URI built from the contact's
				// phone, with the body prefilled through the sms_body extra.
				Intent intent = new Intent(Intent.ACTION_SENDTO);     
				intent.setData(Uri.parse("smsto:"+contacts.get(position).getFriend().getPhone()));     
				intent.putExtra("sms_body", "我用“花分”看视频，可以答题领奖噢，奖金可以提现，你也来试试吧http://a.app.qq.com/o/simple.jsp?pkgname=com.dalvoza.lifevideo");        
				
				context.startActivity(intent);
			}
		});
		return view;
	}
	
	

}
