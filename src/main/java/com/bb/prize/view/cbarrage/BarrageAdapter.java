package com.bb.prize.view.cbarrage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mireto.app.McnApplication;
import com.mireto.app.R;
import com.mireto.app.Vo.UserVo;

/**
 * Builds one view per barrage message: avatar, comment and like count on a rounded background in
 * the barrage colours. A click or a long click reports the message to BarrageClickListener.
 */
public class BarrageAdapter {
    private final Context context;
    private String fontColor;
    private String bgColor;
    private BarrageClickListener clickListener;

    public BarrageAdapter(Context context, String fontColor, String bgColor) {
        this.context = context;
        this.fontColor = fontColor;
        this.bgColor = bgColor;
    }

    /**
     * New colours apply to the messages created after this call.
     */
    public void setColors(String fontColor, String bgColor) {
        this.fontColor = fontColor;
        this.bgColor = bgColor;
    }

    public void setOnBarrageClickListener(BarrageClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * A message from the signed-in user, to be filled with a comment.
     */
    public BarrageMessage createMessage() {
        BarrageMessage message = new BarrageMessage();
        UserVo user = McnApplication.getInstance().getUserVo();
        if (user != null) {
            message.setUserid(String.valueOf(user.userId));
            message.setNickName(user.nickName);
            message.setHeadUrl(user.headurl);
        }
        message.setTextColor(fontColor);
        return message;
    }

    public View getView(final BarrageMessage message, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_barrage, parent, false);
        ImageView headView = view.findViewById(R.id.iv_barrage_head);
        TextView commentView = view.findViewById(R.id.tv_barrage_comment);
        TextView praiseView = view.findViewById(R.id.tv_barrage_praise);

        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(100);
        background.setColor(parseColor(bgColor, Color.parseColor("#4D000000")));
        view.setBackground(background);

        int textColor = parseColor(message.getTextColor(), parseColor(fontColor, Color.WHITE));
        commentView.setTextColor(textColor);
        commentView.setText(message.getComment());
        praiseView.setTextColor(textColor);
        if (message.getPraiseNum() > 0) {
            praiseView.setVisibility(View.VISIBLE);
            praiseView.setText(String.valueOf(message.getPraiseNum()));
        } else {
            praiseView.setVisibility(View.GONE);
        }
        Glide.with(context)
                .load(message.getHeadUrl())
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.head_img_def).error(R.drawable.head_img_def))
                .into(headView);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(message);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (clickListener != null) {
                    clickListener.onLongClick(message);
                }
                return true;
            }
        });
        return view;
    }

    private static int parseColor(String color, int fallback) {
        if (TextUtils.isEmpty(color)) {
            return fallback;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    public interface BarrageClickListener {
        void onClick(BarrageMessage message);

        void onLongClick(BarrageMessage message);
    }
}
