package com.bb.prize.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mireto.app.R;
import com.bb.prize.business.fly.FlyAdModelView;

public class MineActivity_ViewBinding implements Unbinder {
    private MineActivity activity;


    public MineActivity_ViewBinding(MineActivity activity, View source) {
        this.activity = activity;
        activity.fll_act_cmgame_ad_contain = Utils.findRequiredViewAsType(source, R.id.fll_act_cmgame_ad_contain, "field 'fll_act_cmgame_ad_contain'", FlyAdModelView.class);
    }

    @Override
    public void unbind() {
        MineActivity target = this.activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        target.fll_act_cmgame_ad_contain = null;

    }
}
