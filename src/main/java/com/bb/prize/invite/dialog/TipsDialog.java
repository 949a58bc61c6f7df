package com.bb.prize.invite.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mireto.app.R;

/**
 * Explains one figure of the invite page: 0 today's income, 1 what my apprentices (friends I
 * invited) bring, 2 what their invitees bring.
 */
public class TipsDialog extends Dialog {

    public TipsDialog(int type, Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_invite_tips);
        String[] titles = context.getResources().getStringArray(R.array.invite_tips_titles);
        String[] contents = context.getResources().getStringArray(R.array.invite_tips_contents);
        ((TextView) findViewById(R.id.tv_invite_tips_title)).setText(titles[type]);
        ((TextView) findViewById(R.id.tv_invite_tips_content)).setText(contents[type]);
        findViewById(R.id.tv_invite_tips_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
