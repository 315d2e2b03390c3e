/*
 * Screen that lets a user either set a first password or change an existing one, chosen by the
 * "ishaspwd" intent extra. initViews finds the views, limits each password box to the characters
 * of a string resource, wires the clear icons and text watchers, then picks the title and whether
 * the old-password row shows. onClick checks the trimmed inputs in a fixed order and sends them
 * through ApiClient. A successful first-time set posts a FirstEvent over EventBus, which this
 * screen also listens for to hide its bind-phone row. The scroll callbacks shift the ScrollView to
 * keep the register button visible, and onPageChosen undoes that shift.
 */
package com.dalvoza.lifevideo.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.FirstEvent;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.ResponseUtils;
import com.dalvoza.lifevideo.util.TimeUtils;
import com.dalvoza.lifevideo.view.OnWheelScrollListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class SetPwdActivity extends BaseActivity implements View.OnClickListener,
        OnWheelScrollListener {
    private String oldPwd;
    private String newPwd;
    private String phone;
    private String confirmPwd;
    EditText oldPwdInput;
    EditText newPwdInput;
    EditText confirmPwdInput;
    private TextView submitButton;
    TextView registerButton;
    private ImageView clearNewIcon;
    private ImageView clearOldIcon;
    private ImageView clearConfirmIcon;
    /**
     * True when the user already has a password (the extra is 1 or absent); this turns on the
     * old-password row, its check in the watcher and onClick, and request type 1.
     */
    boolean hasPwd;
    private LinearLayout bindPhoneLayout;
    private boolean pending = false;
    private ScrollView scroller;
    /**
     * Display height in pixels, read once in initViews; it is the bottom limit
     * onScrollStateChanged measures the register button against.
     */
    int screenHeight;
    /**
     * Last distance scrolled down by onScrollStateChanged, kept so onPageChosen can scroll the
     * same amount back up.
     */
    int scrollOffset;

    // Scrolls the form up just enough to keep the register button above the given height
    @Override
    public void onScrollStateChanged(int i) {
        int[] coord = new int[2];
        registerButton.getLocationOnScreen(coord);
        int buttonBottom = coord[1] + registerButton.getHeight();
        // Free space between the button's bottom and the screen bottom. For example, with
        // screenHeight 1920 and the button ending at 1500, more is 420: a request of 300 scrolls
        // 0, and a request of 600 scrolls 180.
        int more = screenHeight - buttonBottom;
        if (more > i) {
            i = 0;
        } else {
            i -= more;
        }
        scrollOffset = i;
        scroller.scrollBy(0, i);
    }

    @Override
    public void onScrolled(int left, int top, int oldLeft, int oldTop) {

    }

    /**
     * Each watched box re-runs the same enable rule over all three fields, so the button state is
     * right whichever field changed last.
     */
    public void addPwdWatcher(EditText et) {
        et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enabled only when new and confirm are non-empty and, if hasPwd, old is non-empty
                // too. Untrimmed text counts here, so a blank-only entry enables the button but is
                // still rejected in onClick.
                registerButton.setEnabled(!(hasPwd && TextUtils.isEmpty(oldPwdInput.getText().toString()))
                        && !TextUtils.isEmpty(newPwdInput.getText().toString())
                        && !TextUtils.isEmpty(confirmPwdInput.getText().toString()));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onPageChosen(int index) {
        // Reverses the shift stored by onScrollStateChanged; if no scroll has happened yet,
        // scrollOffset is 0 and nothing moves.
        scroller.scrollBy(0, -scrollOffset);
    }

    public String getString2(int id) {
        return getResources().getString(id);
    }

    @Override
    public void initViews() {
        setContentLayout(R.layout.activity_setpwd);
        phone = getIntent().getStringExtra("phone");
        // The default of 1 means a missing extra is treated as change-password mode.
        hasPwd = getIntent().getIntExtra("ishaspwd", 1) == 1;
        bindPhoneLayout = (LinearLayout) findViewById(R.id.ll_bandphone);
        TextView bindButton = (TextView) findViewById(R.id.tv_bandphone);
        // With no phone passed in, the bind-phone row is shown and opens BoundPhoneActivity;
        // onEventMainThread hides it again after a "login" event.
        if (TextUtils.isEmpty(phone)) {
            bindPhoneLayout.setVisibility(View.VISIBLE);
            bindButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SetPwdActivity.this, BoundPhoneActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            bindPhoneLayout.setVisibility(View.GONE);
        }
        newPwdInput = (EditText) findViewById(R.id.et_pwd);
        oldPwdInput = (EditText) findViewById(R.id.et_oldpwd);
        clearNewIcon = (ImageView) findViewById(R.id.iv_delpaw);
        clearOldIcon = (ImageView) findViewById(R.id.iv_deloldpaw);
        clearConfirmIcon = (ImageView) findViewById(R.id.iv_delpwdreset);
        // The accepted characters come from a string resource, so editing that resource changes
        // what all three boxes allow. Overriding getInputType keeps a text keyboard with password
        // masking instead of the digits listener's numeric input type.
        newPwdInput.setKeyListener(new DigitsKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                char[] numberChars = getString2(R.string.login_only_can_input).toCharArray();
                return numberChars;
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }
        });
        oldPwdInput.setKeyListener(new DigitsKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                char[] numberChars = getString2(R.string.login_only_can_input).toCharArray();
                return numberChars;
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }
        });
        confirmPwdInput = (EditText) findViewById(R.id.et_confirmpwd);
        confirmPwdInput.setKeyListener(new DigitsKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                char[] numberChars = getString2(R.string.login_only_can_input).toCharArray();
                return numberChars;
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }
        });
        submitButton = (TextView) findViewById(R.id.tv_login);
        registerButton = (TextView) findViewById(R.id.btn_register);
        scroller = (ScrollView) findViewById(R.id.login_scroller);
        // getHeight on the default display is the deprecated pixel height; it feeds the visibility
        // check in onScrollStateChanged.
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        clearNewIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newPwdInput.setText("");
            }
        });
        clearOldIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oldPwdInput.setText("");
            }
        });
        clearConfirmIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmPwdInput.setText("");
            }
        });
        // Connects each clear icon to its field through TimeUtils, next to the click listeners
        // above that empty the field.
        TimeUtils.bindIconToText(newPwdInput, clearNewIcon);
        TimeUtils.bindIconToText(oldPwdInput, clearOldIcon);
        TimeUtils.bindIconToText(confirmPwdInput, clearConfirmIcon);
        submitButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        // Must stay after the findViewById calls, because initData uses registerButton and all
        // three inputs and would hit null fields if run earlier.
        initData();
        LinearLayout old_pwd_layout = (LinearLayout) findViewById(R.id.ll_oldpwd);
        if (hasPwd) {
            titleText.setText("修改密码");
            old_pwd_layout.setVisibility(View.VISIBLE);
            submitButton.setText("确认修改");
        } else {
            titleText.setText("设置密码");
            old_pwd_layout.setVisibility(View.GONE);
            submitButton.setText("保存");
        }

        // Paired with the unregister in onDestroy; without registering, onEventMainThread would
        // never receive FirstEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initListeners() {
        // Takes an untrimmed snapshot of the fields; onClick reads them again with trim before any
        // check, so these values are not what gets sent.
        newPwd = newPwdInput.getText().toString();
        oldPwd = oldPwdInput.getText().toString();
        confirmPwd = confirmPwdInput.getText().toString();
    }

    @Override
    public void initData() {
        // Starts disabled; only the text watchers added below can enable it.
        registerButton.setEnabled(false);
        registerButton.setOnClickListener(this);
        addPwdWatcher(newPwdInput);
        addPwdWatcher(oldPwdInput);
        addPwdWatcher(confirmPwdInput);
    }

    /**
     * Only the register button's id has a case; a click from any other view just refreshes the
     * three fields.
     */
    @Override
    public void onClick(View v) {
        newPwd = newPwdInput.getText().toString().trim();
        oldPwd = oldPwdInput.getText().toString().trim();
        confirmPwd = confirmPwdInput.getText().toString().trim();
        int time = 0;
        String mess = "";
        switch (v.getId()) {
            case R.id.btn_register:
                // Checks run in order and the first failure wins: old (only if hasPwd), new,
                // length, confirm, then match. For example, "12345" fails the length check before
                // confirm is looked at.
                if (hasPwd && (oldPwd == null || oldPwd.trim().equals(""))) {
                    mess = "亲,请输入旧密码!";
                } else if (newPwd == null || newPwd.trim().equals("")) {
                    mess = "亲,请输入密码!";
                } else if (newPwd.trim().length() < 6 || newPwd.trim().length() > 16) {
                    mess = "密码长度为6-16位!";
                    time = 200;
                } else if (confirmPwd == null || confirmPwd.trim().equals("")) {
                    mess = "亲,请输入确认密码!";
                } else if (!confirmPwd.equals(newPwd)) {
                    mess = "亲,两次输入的密码不一致!";
                } else {
                    JSONObject modifypwdObj = new JSONObject();
                    try {
                        // In set mode the old-password row is hidden, and whatever text oldPwd
                        // holds is still sent under "password".
                        modifypwdObj.put("password", oldPwd);
                        modifypwdObj.put("newpassword", newPwd);
                        // The dialog is shown only after both puts succeed; each callback below
                        // dismisses it, so it is not left open.
                        loadingDialog.show();
                        // Final so the callback can read it: 1 means change an existing password
                        // and 0 means set a first one.
                        final int type = hasPwd ? 1 : 0;
                        ApiClient.getInstance().setOrModifyPassword(type, modifypwdObj.toString(), new RequestCallBack<String>() {
                            @Override
                            public void onTokenRemove() {
                                loadingDialog.dismiss();
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                // The maintenance toast appears only for codes of 404 and above;
                                // lower codes just close the dialog.
                                if (error.getExceptionCode() >= 404) {
                                    ColorToast.showLong("程序猿小哥儿正在维护服务器呢，一会再来吧");
                                }
                                loadingDialog.dismiss();
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                loadingDialog.dismiss();
                                try {
                                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                                    String msg = jsonObject.optString("msg");
                                    // The server's "msg" is shown whether or not the response
                                    // counts as success; only success closes the screen.
                                    if (ResponseUtils.isSuccess(responseInfo.result)) {
                                        ColorToast.showLong(msg);
                                        if (type == 0) {
                                            // Only a first-time set posts "login". This screen is
                                            // still registered at that point, so it hides its own
                                            // bind-phone row too, before finish.
                                            EventBus.getDefault().post(new FirstEvent("login"));
                                        }
                                        finish();
                                    } else {
                                        ColorToast.showLong(msg);
                                    }
                                } catch (JSONException e) {
                                    // A body that is not valid JSON is only logged; the dialog is
                                    // already dismissed and the screen stays open.
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Returns so that the validation toast below runs only when a check failed.
                    return;
                }
                Toast.makeText(this, mess, time).show();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * By EventBus's method-name convention, this handler runs on the main thread, so touching the
     * view here is allowed.
     */
    public void onEventMainThread(FirstEvent event) {
        if (event.getMsg().equals("login")) {
            bindPhoneLayout.setVisibility(View.GONE);
        }
    }
}
