/*
 * Shows an invitation earnings dashboard and rebuilds it from the server each time the screen
 * resumes. onResume sends a GET request, and FriendsPageCallback writes the returned InviteSummary
 * into the views: amounts, the master card, the poster fields and the friend avatar strip. Text
 * sizes captured in onCreate let long amounts shrink and short ones go back to the layout size.
 * getResources pins the font scale to the default so those sizes ignore the system font setting.
 * The click handlers open rule pages, record, wallet and benefit screens, tip dialogs and the
 * poster share, and a scroll listener fades in the title bar.
 */
package com.bb.prize.invite

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.dranero.util.BaseConstants
import com.dranero.util.ScreenUtils
import com.dranero.util.StatusBarUtils
import com.dranero.util.ToastUtils
import com.dranero.util.Utils
import com.dranero.util.glide.GlideApp
import com.dranero.util.glide.GlideLoadUtils
import com.dranero.util.net.RetrofitRequest
import com.dranero.util.net.Subscriber
import com.dranero.view.CustomTitleView
import com.dranero.view.SimpleScrollView
import com.dranero.view.StrokeTextView
import com.mireto.app.McnApplication
import com.mireto.app.R
import com.bb.prize.activity.BaseActivity
import com.bb.prize.activity.BaseBusinessActivity
import com.bb.prize.invite.data.InviteSummary
import com.bb.prize.invite.data.ShareInfo
import com.bb.prize.invite.dialog.ConfirmDialog
import com.bb.prize.invite.dialog.TipsDialog
import com.bb.prize.invite.web.FullWebViewActivity
import com.bb.prize.util.ImageLoader
import com.bb.prize.wechat.WeChatStandIn

class InviteActivity : BaseBusinessActivity() {

    /**
     * Created on the first non-empty avatar list and reused afterwards, so the layout manager and
     * the negative-spacing decoration are attached only once; adding the decoration again would
     * stack the overlap.
     */
    private var smallAdapter: HeadAdapter? = null
    /**
     * Holds showInvitePage from the latest summary. The invite button does nothing while this is
     * null, which covers both the time before the first response and a response without poster
     * data.
     */
    private var invitePage: ShareInfo? = null
    /**
     * Layout-defined size in pixels, read before any reload shrinks the view, so a later short
     * amount can restore it. It is reapplied with COMPLEX_UNIT_PX because TextView.textSize
     * reports pixels.
     */
    private var inviteMoneyTextSize: Float? = null
    /**
     * Pixel size of tv_zsy from the layout, used to restore all three income fields together.
     */
    private var incomeTextSize: Float? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.act_invite, BaseActivity.LayoutType.LAYOUT_TYPE_PROGRESS)
        // These sizes must be read here, right after the layout is set and before the first
        // onResume load can change them.
        inviteMoneyTextSize = findViewById<TextView>(R.id.invite_money)?.textSize
        incomeTextSize = findViewById<TextView>(R.id.tv_zsy)?.textSize
        StatusBarUtils.transparencyBar(this)
        bindClickListeners()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the figures after returning from the wallet, record
        // or web screens.
        loadFriendsPage()
    }

    /**
     * 加载好友主页
     */
    protected fun loadFriendsPage() {
        // The endpoint is called with an empty parameter map.
        val params = HashMap<String, Any?>()
        val url = "/loveStep/invite/friendsPage"
        RetrofitRequest.sendGetRequest(url, params, FriendsPageCallback(this))
    }

    /**
     * The activity is passed in explicitly, and every view is looked up again with findViewById on
     * each result.
     */
    private class FriendsPageCallback(private val activity: InviteActivity) : Subscriber<InviteSummary?>() {
        override fun onResult(result: InviteSummary?) {
            result?.apply {
                // Elvis binds tighter than >, so a null amount counts as length 0. For example,
                // "1234567" (7 chars) gets 17sp, "12345" (5) gets 20sp, and "12.5" (4) or null
                // gets the original size back.
                if (inviteRmb?.length ?: 0 > 6) {//金额太大，重新缩小字体
                    activity.findViewById<TextView>(R.id.invite_money)?.setTextSize(TypedValue.COMPLEX_UNIT_SP,17f)
                } else if (inviteRmb?.length ?: 0 > 4) {//金额太大，重新缩小字体
                    activity.findViewById<TextView>(R.id.invite_money)?.setTextSize(TypedValue.COMPLEX_UNIT_SP,20f)
                } else {
                    activity.inviteMoneyTextSize?.let { activity.findViewById<TextView>(R.id.invite_money)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, it) }
                }
                activity.findViewById<TextView>(R.id.invite_money)?.text = inviteRmb + "元"

                activity.findViewById<TextView>(R.id.tv_dqzsr)?.text = inviteRmbTotal
                activity.findViewById<TextView>(R.id.tv_ljnsy)?.text = expectedAnnualIncome

                // If any one of the three values is longer than 4 characters, all three drop to
                // 24sp so they stay the same size. For example, a todayIncome of "12.345" (6
                // chars) shrinks all three even when the other two are short.
                if (todayIncome?.length ?: 0 > 4 || apprenticeContribution?.length ?: 0 > 4 || grandsonContribution?.length ?: 0 > 4) {
                    activity.findViewById<TextView>(R.id.tv_zsy)?.setTextSize(TypedValue.COMPLEX_UNIT_SP,24f)
                    activity.findViewById<TextView>(R.id.tv_tdgx)?.setTextSize(TypedValue.COMPLEX_UNIT_SP,24f)
                    activity.findViewById<TextView>(R.id.tv_tsgx)?.setTextSize(TypedValue.COMPLEX_UNIT_SP,24f)
                } else {
                    // The sizes are left untouched only if tv_zsy was missing from the layout when
                    // onCreate ran.
                    activity.incomeTextSize?.let {
                        activity.findViewById<TextView>(R.id.tv_zsy)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
                        activity.findViewById<TextView>(R.id.tv_tdgx)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
                        activity.findViewById<TextView>(R.id.tv_tsgx)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
                    }
                }

                activity.findViewById<TextView>(R.id.tv_zsy)?.text = todayIncome
                activity.findViewById<TextView>(R.id.tv_tdgx)?.text = apprenticeContribution
                activity.findViewById<TextView>(R.id.tv_tsgx)?.text = grandsonContribution
                activity.findViewById<TextView>(R.id.tv_zyhy)?.text = String.format("直邀好友:%s", friendsCount)
                // The listener is replaced on every load, so its closure always checks the latest
                // summary's master id and flag. The dialog's callback reloads the page, which lets
                // the card switch to the master view once binding succeeds.
                activity.findViewById<RelativeLayout>(R.id.rl_shifu_card)?.setOnClickListener {
                    //  没有师傅, 并且支持兑换
                    if (masterWorkerUserId <= 0 && ifShowInviteCode == 1) {
                        ConfirmDialog(activity) {
                            activity.loadFriendsPage()
                        }.show()
                    }
                }
                // The card has three states. With a master it shows all fields. With no master and
                // ifShowInviteCode == 1, the card stays visible but the id and earnings lines are
                // hidden. In every other case the card is hidden.
                if (masterWorkerUserId > 0) {
                    activity.findViewById<TextView>(R.id.tv_shifu)?.text = "我的师傅"
                    activity.findViewById<TextView>(R.id.tv_shifu_name)?.text = masterWorkerName
                    activity.findViewById<TextView>(R.id.tv_shifu_id)?.text = String.format("邀请码:%s", masterWorkerInvitationCode)
                    activity.findViewById<TextView>(R.id.tv_yizhuan)?.text = Html.fromHtml("<font color=#343434>已赚</font>" + "<font color=#8D80FD><b>" + masterWorkerRmb + "</b></font>" + "<font color=#343434>元</font>")
                    GlideLoadUtils.getInstance().glideLoadImgCircle(activity, masterWorkerHeadImg, activity.findViewById(R.id.iv_shifu_head), RequestOptions().error(R.drawable.invite_head_default_img))
                    activity.findViewById<RelativeLayout>(R.id.rl_shifu_card)?.visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.tv_shifu_id)?.visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.tv_yizhuan)?.visibility = View.VISIBLE
                } else if (ifShowInviteCode == 1) {
                    activity.findViewById<RelativeLayout>(R.id.rl_shifu_card)?.visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.tv_shifu_id)?.visibility = View.GONE
                    activity.findViewById<TextView>(R.id.tv_yizhuan)?.visibility = View.GONE
                } else {
                    activity.findViewById<RelativeLayout>(R.id.rl_shifu_card)?.visibility = View.GONE
                }
                // Inside this block nickName, invitationCode, headImg and arCode are read from the
                // ShareInfo receiver, not from the summary.
                showInvitePage?.apply {
                    activity.invitePage = showInvitePage
                    activity.findViewById<TextView>(R.id.tv_act_invitePoster_name)?.text = nickName
                    activity.findViewById<TextView>(R.id.tv_act_invitePoster_code)?.text = invitationCode
                    GlideLoadUtils.getInstance().glideLoadImgCircle(activity, headImg, activity.findViewById<ImageView>(R.id.iv_act_invitePoster_icon), RequestOptions().error(R.drawable.invite_head_default_img))
                    ImageLoader.showQrCode(activity.findViewById<ImageView>(R.id.iv_act_invitePoster_qr), arCode)
                }
                // An empty or null list leaves the previously shown avatars in place.
                headImgList?.apply { if (isNotEmpty()) activity.updateFriendHeads(this) }
            }
        }
    }

    /**
     * 更新小的头像列表
     */
    private fun updateFriendHeads(images: List<String>) {
        // On later loads only the data is swapped, so the RecyclerView setup below runs once.
        if (smallAdapter != null) {
            smallAdapter?.setHeadList(images)
        } else {
            smallAdapter = HeadAdapter(this, images)
            val padding = ScreenUtils.dip2px(this, 7f)
            // A negative offset of 7dp makes the avatars overlap. For example, at density 2 each
            // item after the first is shifted 14px to the left.
            val itemSpacing = 0 - padding
            findViewById<RecyclerView>(R.id.friend_recycler_view).layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            findViewById<RecyclerView>(R.id.friend_recycler_view).addItemDecoration(SpacingDecoration(itemSpacing))
            findViewById<RecyclerView>(R.id.friend_recycler_view).adapter = smallAdapter
        }
    }

    /**
     * Runs on every resources access. When the system font scale is not 1, it writes a default
     * configuration into the existing Resources object so sp sizes render as they would at scale
     * 1. The check at the top keeps later calls from redoing this work.
     */
    override fun getResources(): Resources {
        val resources = super.getResources()
        if (resources.configuration.fontScale != 1f) {
            val newConfig = Configuration()
            newConfig.setToDefaults()//设置默认
            resources.updateConfiguration(newConfig, resources.displayMetrics)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                createConfigurationContext(newConfig)
            } else {
                resources.updateConfiguration(newConfig, resources.displayMetrics);
            }
        }
        return resources
    }

    @Override
    override fun onConfigurationChanged(newConfig: Configuration) {
        // Reading resources triggers the override above, which reapplies the default scale before
        // the superclass handles the change.
        if (newConfig.fontScale != 1f) {
            resources
        }
        super.onConfigurationChanged(newConfig)
    }

    /**
     * 绑定点击事件
     */
    protected fun bindClickListeners() {
        // Needs the content layout to be in place already; onCreate calls this right after
        // setContentLayout.
        findViewById<TextView>(R.id.tv_wfgz).setOnClickListener {
            FullWebViewActivity.start(this, BaseConstants.PLAY_RULER)
        }
        findViewById<CustomTitleView>(R.id.customTitleView).rightText.setOnClickListener {
            FullWebViewActivity.start(this, BaseConstants.INVITE_RULER)
        }
        findViewById<RelativeLayout>(R.id.rl_friend_card).setOnClickListener {
            startActivity(Intent(this, InviteRecordActivity::class.java))
        }
        findViewById<RelativeLayout>(R.id.rl_tips_zsy).setOnClickListener {
            // Each of the three income tiles passes its own index (0, 1 or 2) to the same dialog.
            TipsDialog(0, this).show()
        }
        findViewById<RelativeLayout>(R.id.rl_tips_tudi).setOnClickListener {
            TipsDialog(1, this).show()
        }
        findViewById<RelativeLayout>(R.id.rl_tips_tusun).setOnClickListener {
            TipsDialog(2, this).show()
        }
        findViewById<ImageView>(R.id.invite_tx_btn).setOnClickListener {
            startActivity(Intent(this, InviteWalletActivity::class.java))
        }
        findViewById<TextView>(R.id.tv_symx).setOnClickListener {
            startActivity(Intent(this, InviteBenefitActivity::class.java))
        }
        findViewById<StrokeTextView>(R.id.tv_invite_btn).setOnClickListener {
            // Sharing needs a loaded showInvitePage; until a summary with poster data has arrived,
            // taps are ignored.
            invitePage?.apply {

                if (Utils.isWxInstall(applicationContext)) {
                    showLoading("正在分享", false)
                    // The placeholder is set synchronously because the capture below runs straight
                    // away, and the Glide result only replaces it later. The null check in the
                    // callback handles the case where the view is no longer present.
                    findViewById<RelativeLayout>(R.id.rl_act_invitePoster_share).setBackgroundResource(R.drawable.default_placeholder_invite_img)
                    GlideApp.with(this@InviteActivity).load(R.drawable.default_placeholder_invite_img).into(object : SimpleTarget<Drawable>() {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            if (null != findViewById<RelativeLayout>(R.id.rl_act_invitePoster_share)) {
                                findViewById<RelativeLayout>(R.id.rl_act_invitePoster_share).background = resource
                            }
                        }
                    })
                    // Renders the poster container, with the text, avatar and QR code bound in
                    // onResult. A null result is reported as a failed share.
                    val poster = ImageLoader.shareView(findViewById<RelativeLayout>(R.id.rl_act_invitePoster_share))
                    if (poster == null) {
                        ToastUtils.show(McnApplication.getInstance(), "分享失败")
                        dismissLoading()
                    } else {
                        WeChatStandIn.shareImage(applicationContext, poster)
                        dismissLoading()
                    }
                } else {
                    dismissLoading()
                    ToastUtils.show(McnApplication.getInstance(), "请先安装微信")
                }
            }
        }

        // Title alpha rises linearly from 0 to 1 over the first topBoundary pixels of scroll. For
        // example, with topBoundary 100 and scrollY 40, alpha is 0.4. If topBoundary is 0, any
        // positive scroll falls to the last branch, so there is never a division by zero.
        val topBoundary = findViewById<CustomTitleView>(R.id.customTitleView).fitStateBarHeight()
        findViewById<SimpleScrollView>(R.id.scrollView).addOnScrollChangedListener(object : SimpleScrollView.onScrollChangedListener {
            override fun onScrollChanged(scrollY: Int) {
                if (scrollY <= 0) {
                    findViewById<CustomTitleView>(R.id.customTitleView).setBackgroundAlpha(0f)
                } else if (scrollY < topBoundary) {
                    findViewById<CustomTitleView>(R.id.customTitleView).setBackgroundAlpha(scrollY.toFloat() / topBoundary.toFloat())
                } else {
                    findViewById<CustomTitleView>(R.id.customTitleView).setBackgroundAlpha(1f)
                }
            }
        })
    }

    /**
     * 小头像列表适配器
     */
    class HeadAdapter(private val context: Context, private var headList: List<String>) : RecyclerView.Adapter<HeadViewHolder>() {
        /**
         * Item views are plain ImageViews built in code, with no layout file; their size is set
         * when they are bound.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeadViewHolder {
            return HeadViewHolder(ImageView(context))
        }

        override fun onBindViewHolder(holder: HeadViewHolder, position: Int) {
            // A fixed 30dp square is set on every bind, so reused holders keep a consistent size.
            val itemSize = ScreenUtils.dip2px(context, 30f)
            holder.itemView.layoutParams = ViewGroup.LayoutParams(itemSize, itemSize)
            GlideLoadUtils.getInstance().glideLoadImgCircle(context, headList[position], holder.itemView as ImageView, RequestOptions().error(R.drawable.invite_head_default_img))
        }

        /**
         * Replaces the whole list and rebinds every item, with no per-item diff.
         */
        fun setHeadList(headList: List<String>) {
            this.headList = headList
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return headList.size
        }
    }

    class HeadViewHolder(view: ImageView) : RecyclerView.ViewHolder(view)

    /**
     * Only the left offset is set, so the spacing applies along the horizontal axis of the avatar
     * strip.
     */
    class SpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // During item removal this can return NO_POSITION (-1), which also receives the
            // offset.
            val position = parent.getChildAdapterPosition(view)
            // add offset to non-first items
            if (position != 0) outRect.left = spacing
        }
    }
}
