package com.bb.prize.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.mireto.app.R;

/**
 * Tells the user that the invitation rewards were raised; the button closes it.
 */
public class InvitationRewardUpdateHintDialog extends Dialog {

    public InvitationRewardUpdateHintDialog(Activity activity) {
        super(activity, R.style.DialogTheme);
        setContentView(R.layout.dialog_invitation_reward_update_hint);
        findViewById(R.id.tv_invitation_reward_update_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
