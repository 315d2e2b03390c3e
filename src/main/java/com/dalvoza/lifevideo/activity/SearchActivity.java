/*
 * Search entry screen. It hides the shared title bar, focuses the query field, raises the
 * keyboard, and lists past queries as tappable chips. A chip tap and the Enter key both start
 * SearchDetailActivity with the query in the "editext" extra and then finish this screen, so it
 * does not stay on the back stack. Past queries come from the "history" string in the private
 * "history_strs" preferences, a comma-separated list. The clear-record button removes that key
 * after confirmation. Typed queries, but not chips, must match validPattern before leaving.
 */
package com.dalvoza.lifevideo.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.util.DialogFactory;
import com.dalvoza.lifevideo.view.DialogActionListener;
import com.dalvoza.lifevideo.view.LineWrapLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 * <p/>
 * 搜索页面
 * <p/>
 */
public class SearchActivity extends BaseActivity {
    EditText searchInput;
    ImageView clearButton;
    LinearLayout noRecordLayout, recordLayout;
    private TextView cancelView;
    private TextView cleanRecordView, noRecordView;
    private LinearLayout cleanFootLayout;
    private LineWrapLayout productLayout;
    int pageIndex = 1;
    private String[] history;
    private RelativeLayout titleLayout;

    /**
     * Whole-string match of one or more ASCII letters, digits, CJK ideographs in U+4E00–U+9FA5,
     * Unicode punctuation, curly quotes or whitespace. Characters outside these classes, such as
     * emoji, make the whole query fail.
     */
    private final String validPattern = "[A-Za-z\\d\\u4E00-\\u9FA5\\p{P}‘’“”\\s]+$";
    private Pattern pattern = Pattern.compile(validPattern);

    /**
     * Because of the + quantifier an empty string does not match, so the Enter handler tests for
     * emptiness first to give its own message.
     */
    public boolean isValidInput(String str) {
        return pattern.matcher(str).matches();
    }

    /**
     * Called by the text watcher with each non-empty text. Its body is empty, so typing by itself
     * only changes the clear button.
     */
    public void onInputChanged(String text) {

    }

    public SearchActivity() {
    }

    @Override
    public void initViews() {
        setContentLayout(R.layout.activity_search);
        titleLayout = (RelativeLayout) findViewById(R.id.title);
        titleLayout.setVisibility(View.GONE);
        searchInput = (EditText) findViewById(R.id.et_home_search);
        clearButton = (ImageView) findViewById(R.id.home_image_search_delete);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        noRecordView = (TextView) findViewById(R.id.tv_norecord);
        noRecordLayout = (LinearLayout) findViewById(R.id.ll_norecord);
        recordLayout = (LinearLayout) findViewById(R.id.ll_record);
        productLayout = (LineWrapLayout) findViewById(R.id.product_nlv);
        cleanFootLayout = (LinearLayout) View.inflate(SearchActivity.this, R.layout.include_clean_foot, null);
        productLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.ll_product_clean).setVisibility(View.VISIBLE);
        cleanRecordView = (TextView) findViewById(R.id.tv_clean_record1);
        searchInput.setHint("请输入视频名称");
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(0, 0);
            }
        });

        searchInput.requestFocus();
        // The keyboard request runs 500 ms later on the Timer's own thread, not right after
        // requestFocus.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) searchInput.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(searchInput, 0);
            }
        }, 500);
    }

    @Override
    public void initListeners() {
        String history_strs = getSharedPreferences("history_strs", MODE_PRIVATE).getString("history", "");
        // Stored entries are oldest first. The loop rebuilds them newest first, moves a repeated
        // entry to the front and keeps at most 10. For "a,b,a" the third entry removes the earlier
        // "a" and goes in front, giving [a, b].
        history = history_strs.split(",");
        List<String> textList = new ArrayList<String>();
        for (final String entry : history) {
            if (textList.indexOf(entry) != -1 || textList.size() >= 10) {
                // Drops the last, oldest slot only when the entry is new and the list already
                // holds 10. Otherwise it removes the earlier copy of the entry.
                textList.remove(textList.indexOf(entry) == -1 && textList.size() >= 10 ? textList.size() - 1 : textList.indexOf(entry));
            }
            textList.add(0, entry);
        }
        productLayout.removeAllViews();

        for (final String bt : textList) {
            // Each chip is a single-line white label, ellipsized in the middle and capped at the
            // screen width minus 60.
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            final TextView v = new TextView(SearchActivity.this);
            v.setText(bt);
            v.setSingleLine();
            v.setEllipsize(TextUtils.TruncateAt.valueOf("MIDDLE"));
            v.setMaxWidth(getScreenWidth() - 60);
            v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            v.setPadding(20, 15, 20, 15);
            v.setTextColor(Color.rgb(255, 255, 255));
            v.setBackgroundResource(R.drawable.bg_product_history);
            v.setLayoutParams(lp);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A chip sends its stored text directly, without the validPattern check
                    // applied to typed queries.
                    Intent intent = new Intent(SearchActivity.this, SearchDetailActivity.class);
                    intent.putExtra("editext", bt);
                    startActivity(intent);
                    finish();
                }
            });
            productLayout.addView(v);
        }


        // An empty preference still splits into one empty string, so textList has size 1. The raw
        // string is tested too, so that case shows the no-record view.
        if (!TextUtils.isEmpty(history_strs) && textList.size() > 0) {
            recordLayout.setVisibility(View.VISIBLE);
            noRecordLayout.setVisibility(View.GONE);
        } else {

            noRecordLayout.setVisibility(View.VISIBLE);
            recordLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            private String lastText = "";

            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // onKey fires for both press and release of Enter, and acting only on ACTION_UP
                // runs the search once. Returning false in every branch leaves the key event to
                // the field's default handling.
                if ((i == KeyEvent.KEYCODE_ENTER)
                        && (keyEvent.getAction() == KeyEvent.ACTION_UP)) { // 修改回车键功能
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // 隐藏软键盘
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    pageIndex = 1;

                    String searchText = searchInput.getText().toString();
                    if (TextUtils.isEmpty(searchText)) {
                        Toast.makeText(SearchActivity.this, "请输入要搜索的内容", Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    if (!isValidInput(searchText)) {
                        Toast.makeText(SearchActivity.this, "不支持该字符", Toast.LENGTH_SHORT).show();
                        // lastText is never reassigned in this listener, so rejected text is
                        // replaced by an empty field.
                        searchInput.setText(lastText);
                        return false;
                    }


                    Intent intent = new Intent(SearchActivity.this, SearchDetailActivity.class);
                    intent.putExtra("editext", searchInput.getText().toString());
                    startActivity(intent);
                    finish();
                }
                return false;
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (!TextUtils.isEmpty(charSequence.toString())) {
                    onInputChanged(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, including the setText("") from the clear button, so the
                // button hides itself once the field is empty.
                if (!TextUtils.isEmpty(searchInput.getText().toString())) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchInput.setText("");
            }
        });

        cleanRecordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFactory.showConfirmDialog(SearchActivity.this, "确定清除所有搜索记录？", true, "确定", "取消", new DialogActionListener() {

                    @Override
                    public void onDialogAction(Dialog dialog) {
                        // commit writes the removal synchronously. The chips stay in
                        // productLayout, and only their container is hidden.
                        dialog.dismiss();
                        SharedPreferences sp = getSharedPreferences("history_strs", MODE_PRIVATE);
                        sp.edit().remove("history").commit();
                        noRecordLayout.setVisibility(View.VISIBLE);
                        recordLayout.setVisibility(View.GONE);
                    }
                });

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Passing 0, 0 after the back navigation suppresses the exit animation, as the cancel
        // button does.
        overridePendingTransition(0, 0);
    }

}
