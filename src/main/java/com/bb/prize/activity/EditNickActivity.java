/*
 * Lets the user change their nickname. The screen pre-fills the current name passed in the
 * starting Intent and keeps the trimmed input in newNick as the user types. The OK button checks
 * the input before sending it through PrizeApiCalls.updateUserInfo. On success it returns
 * RESULT_OK with the new name under "newNick". The back and success paths hide the soft keyboard
 * before leaving through backToHome.
 */
package com.bb.prize.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.mireto.app.R;
import com.bb.prize.api.ResultListener;
import com.bb.prize.util.PrizeApiCalls;
import com.dranero.util.exception.McnException;

public class EditNickActivity extends BaseBusinessActivity {

    private String oldNick;
    private String newNick;
    private EditText nickInput;
    private ImageView clearButton;

    /**
     * onCreate reads the name back under the same "oldNick" key, and a null or empty value leaves
     * the input blank.
     */
    public static Intent createIntent(Context ctx, String oldNick) {
        Intent intent = new Intent(ctx, EditNickActivity.class);
        intent.putExtra("oldNick", oldNick);
        return intent;
    }

    /**
     * Must run after bindViews, because it dereferences nickInput and clearButton.
     */
    protected void setupListeners() {
        findViewById(R.id.ok_button).setOnClickListener(this);
        clearButton.setOnClickListener(this);

        nickInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    clearButton.setVisibility(View.INVISIBLE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
                newNick = s.toString().trim();
            }
        });
        nickInput.setCursorVisible(true);

    }

    protected void bindViews() {
        nickInput = findViewById(R.id.nick_input);
        clearButton = findViewById(R.id.clear_button);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_edit_nick);
        showTitle("修改昵称");

        bindViews();
        setupListeners();

        oldNick = getIntent().getStringExtra("oldNick");
        if (!TextUtils.isEmpty(oldNick)) {
            // setText fires the watcher attached in setupListeners, so newNick starts out as the
            // trimmed old name. For example, old name "Tom" gives newNick "Tom", and pressing OK
            // without editing hits the same-name check.
            nickInput.setText(oldNick);
        }

    }

    @Override
    protected void onBackClick() {
        hideKeyboard();
        backToHome();
    }

    protected void submitNick() {
        PrizeApiCalls.updateUserInfo("", newNick, 0, 0L, new ResultListener() {
            @Override
            public void onResult(Object data) {
                // An McnException with msgCode 1001 shows its own message. Any other failure
                // shows a generic message, and the screen stays open.
                if (data instanceof Throwable) {
                    String msg = "昵称修改失败, 请稍后重试";
                    if (data instanceof McnException) {
                        McnException e = (McnException) data;
                        if (e.msgCode == 1001) {
                            msg = e.msg;
                        }
                    }
                    showToast(msg);
                } else {
                    Toast.makeText(getApplicationContext(), "昵称修改成功", Toast.LENGTH_SHORT).show();
                    finishWithNick();
                }
            }
        });

    }

    /**
     * The result is set before leaving, so the caller receives RESULT_OK with the trimmed name
     * under "newNick".
     */
    private void finishWithNick() {
        Intent data = new Intent();
        data.putExtra("newNick", newNick);
        setResult(Activity.RESULT_OK, data);
        hideKeyboard();

        backToHome();
    }

    private void hideKeyboard() {
        // The null guard lets this run from onDestroy or the back handlers even when bindViews has
        // not assigned nickInput.
        if (nickInput != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(nickInput.getWindowToken(), 0);
            nickInput.clearFocus();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ok_button) {
            // Empty covers both a cleared field and input of only spaces, because newNick is
            // trimmed. The equality check is case-sensitive, so "tom" against old name "Tom" is
            // submitted.
            if (TextUtils.isEmpty(newNick)) {
                Toast.makeText(getApplicationContext(), "昵称不可为空", Toast.LENGTH_SHORT).show();
                return;
            } else if (newNick.equals(oldNick)) {
                Toast.makeText(getApplicationContext(), "输入昵称和当前昵称相同, 请重新输入", Toast.LENGTH_SHORT).show();
                return;
            }
            submitNick();
        } else if (v.getId() == R.id.clear_button) {
            nickInput.setText("");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideKeyboard();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here by returning true, so super never handles it, and the screen
        // leaves through backToHome like the title-bar back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideKeyboard();
            backToHome();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
