package com.bb.prize.business.drink.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.mireto.app.R;
import com.dranero.util.ToastUtils;

/**
 * 发送弹幕的输入框：content 不为空时预先填入，点击发送把输入的文字交给 CommentSubmitListener
 */
public class CommentDialog extends Dialog implements View.OnClickListener {
    private final EditText commentEdit;
    private final CommentSubmitListener submitListener;

    public CommentDialog(String content, Context context, CommentSubmitListener submitListener) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_drink_comment);
        this.submitListener = submitListener;
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        commentEdit = findViewById(R.id.et_comment);
        if (!TextUtils.isEmpty(content)) {
            commentEdit.setText(content);
            commentEdit.setSelection(content.length());
        }
        findViewById(R.id.tv_comment_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_comment_send) {
            String comment = commentEdit.getText().toString().trim();
            // An empty comment is not sent; the dialog stays open for typing.
            if (TextUtils.isEmpty(comment)) {
                ToastUtils.show(getContext(), "请输入弹幕内容");
                return;
            }
            dismiss();
            if (submitListener != null) {
                submitListener.onSubmit(comment);
            }
        }
    }

    public interface CommentSubmitListener {
        void onSubmit(String content);
    }
}
