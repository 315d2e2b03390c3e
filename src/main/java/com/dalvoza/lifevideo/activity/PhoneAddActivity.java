/*
 * Matches the phone's address book against the server and lists the result. Contacts to invite are
 * sorted under letter sections, and contacts who can be added directly share a blank section.
 * Loading needs the READ_CONTACTS permission: once granted, loadContacts reads every phone entry
 * through initTitleBar, sends them to addFriendsFromAddressBook and builds a ContactAdapter from
 * the response. Without it, the screen either asks for the permission or, after an earlier
 * refusal, shows the no-permission panel with a link to system settings. onResume retries once the
 * permission appears, and contactsLoaded stops a second load.
 */
package com.dalvoza.lifevideo.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.Friend;
import com.dalvoza.lifevideo.bean.PhoneFriendList;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.view.shortlistview.ContactAdapter;
import com.dalvoza.lifevideo.view.shortlistview.FriendItem;
import com.dalvoza.lifevideo.view.shortlistview.OnLetterChangedListener;
import com.dalvoza.lifevideo.view.shortlistview.PinyinComparator;
import com.dalvoza.lifevideo.view.shortlistview.PinyinHelper;
import com.dalvoza.lifevideo.view.shortlistview.SideBar;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通讯录添加
 */
public class PhoneAddActivity extends BaseActivity {
	
	// 读取通讯录权限的请求码
	private static final int CONTACTREQUESTCODE = 16;
	private SideBar sideBar;
	private TextView dialogText;
	private PinyinHelper pinyinHelper;
	ListView listView;
	ContactAdapter adapter;
	List<FriendItem>  items;
	PinyinComparator pinyinComparator;
	private RelativeLayout noPermissionLayout;  //没有读取通讯录权限
	private TextView settingText;
	/**
	 * Both lists are public static and replaced on every successful response, so they hold the
	 * last server result beyond this screen instance.
	 */
	public static List<Friend> addList;      //可添加
	public static List<Friend> inviteList;   //邀请
	/**
	 * Invite entries come first and get a letter from the pinyin form of getName(). The add
	 * entries that follow all share the single-space section " ".
	 */
	private List<FriendItem> buildItems(List<Friend> inviteList,List<Friend> addList) {
		List<FriendItem> items = new ArrayList<FriendItem>();
		for (int i = 0; i < inviteList.size(); ++i) {
			FriendItem item = new FriendItem();
			item.setFriend(inviteList.get(i));
			
			String letter = pinyinHelper.toPinyin(inviteList.get(i).getName())
					.substring(0, 1).toUpperCase();
			// 有的首 字母是#，开头,比如中文
			if (letter.matches("[A-Z]")) {
				item.setSectionLetter(letter.toUpperCase());
			} else {
				item.setSectionLetter("#");
			}
			items.add(item);
		}
		for (int i = 0; i < addList.size(); ++i) {
			FriendItem item = new FriendItem();
			item.setFriend(addList.get(i));
			item.setSectionLetter(" ");
			items.add(item);
		}
		return items;
	}

	@Override
	public void initViews() {
		setContentLayout(R.layout.activity_phone_friend);
		pinyinHelper = PinyinHelper.getInstance();
		pinyinComparator = new PinyinComparator();
		sideBar = (SideBar) findViewById(R.id.sidebar);
		dialogText = (TextView) findViewById(R.id.tv_dilog);
		noPermissionLayout = (RelativeLayout) findViewById(R.id.no_pression);
		settingText = (TextView) findViewById(R.id.tv_setting);
		settingText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(android.provider.Settings.ACTION_SETTINGS);
				startActivity(intent);
			}
		});
		sideBar.setTextView(dialogText);
		titleText.setText("添加好友");
		moreImage.setVisibility(View.VISIBLE);
		moreImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(PhoneAddActivity.this,
						SearchPhoneFriendActivity.class);
				startActivity(intent);
			}
		});

		sideBar.setOnTouchingLetterChangedListener(new OnLetterChangedListener() {

			@Override
			public void onLetterChanged(String letter) {
				// The adapter exists only after a successful response, so touches before then, or
				// after a failure, do nothing.
				if (adapter == null) {
					return;
				}
				int position = adapter.getPositionForSection(letter.charAt(0));
				if (position != -1) {
					// This list has no header view, so the adapter position is used as the row
					// unchanged.
					listView.setSelection(position);
				}
			}
		});
		listView = (ListView) findViewById(R.id.lv_friend);
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED){
			// True after an earlier refusal, so the panel and settings link are shown instead of
			// another prompt.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)){
				//用户之前拒绝过此权限申请
				noPermissionLayout.setVisibility(View.VISIBLE);
				moreImage.setVisibility(View.GONE);
			} else {
				// The answer arrives in onRequestPermissionsResult with this request code.
				ActivityCompat.requestPermissions(this , new String[]{Manifest.permission.READ_CONTACTS}, CONTACTREQUESTCODE);
			}
		} else {
			loadContacts();
			// Only this path registers for PhoneFriendList events.
			EventBus.getDefault().register(this);
		}
		
	}
	boolean contactsLoaded;// 是否已经读取过通讯录
	private void loadContacts(){
		// Set before the request starts, so onResume does not start a second load while this one
		// is still running.
		contactsLoaded = true;
		noPermissionLayout.setVisibility(View.GONE);
		moreImage.setVisibility(View.VISIBLE);
		loadingDialog.show();
		//请求
        ApiClient.getInstance().addFriendsFromAddressBook(initTitleBar(), new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
            	loadingDialog.dismiss();
            	ColorToast.showLong("服务器开小差，请稍后再试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            	loadingDialog.dismiss();
                String result = responseInfo.result;
                try {
                    JSONObject object = new JSONObject(result);
                    String succ = object.optString("succ");
                    String msg = object.optString("msg");
                    JSONObject resultObject = object.optJSONObject("result");
                    if ("0".equals(succ)) {//成功
                    	// A response is used only when succ is "0" and result.code is "1".
                    	// Otherwise the server's msg is shown and any earlier adapter stays in
                    	// place.
                    	if ("1".equals(resultObject.optString("code"))){
                        	Gson gson = new Gson();
                        	PhoneFriendList phoneFriendnList = gson.fromJson(resultObject.toString(), PhoneFriendList.class);
							addList = phoneFriendnList.getAddlist();
							inviteList = phoneFriendnList.getInvitelist();
							items = buildItems(phoneFriendnList.getInvitelist(),phoneFriendnList.getAddlist());
							// Sorted before the adapter is created, so the indexes
							// getPositionForSection returns match the displayed rows.
							Collections.sort(items, pinyinComparator);
							adapter = new ContactAdapter(PhoneAddActivity.this, items);
							listView.setAdapter(adapter);
						}else {
                    		ColorToast.showLong(msg);
						}
					} else {
                        ColorToast.showLong(msg);
					}
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenRemove() {
                loadingDialog.dismiss();
            }
        });
	}

	@Override
	public void initListeners() {
		
	}

	@Override
	public void initData() {
		
	}
	
	/**
	 * Returns one Friend per phone-number row, so a contact with two numbers yields two entries
	 * with the same name. Only the name and number are filled in.
	 */
	public List<Friend> initTitleBar(){
        List<Friend> data=new ArrayList<>();
        Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        while (phones.moveToNext()){
            String name=phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String phoneNumber=phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            Friend bean=new Friend();
            bean.setName(name);
            bean.setPhone(phoneNumber);
            data.add(bean);
        }
        phones.close();
		if (data.size() == 0){
			noPermissionLayout.setVisibility(View.VISIBLE);
			moreImage.setVisibility(View.GONE);
		}
		return data;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Redraws the current rows when a PhoneFriendList event is posted. The payload itself is not
	 * read.
	 */
	public void onEventMainThread(PhoneFriendList code) {
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case CONTACTREQUESTCODE:
				// An empty result array, which the platform gives when the request is interrupted,
				// is treated the same as a refusal.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					//权限请求成功
					loadContacts();
				}else {
					noPermissionLayout.setVisibility(View.VISIBLE);
					moreImage.setVisibility(View.GONE);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Once a load has started, returning to this screen never reloads. The permission check
		// below only matters when the user has granted access in system settings before coming
		// back.
		if (contactsLoaded){
			return;
		}
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
			return;
		} else {
			loadContacts();
		}
	}
}
