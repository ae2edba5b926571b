/*
 * Shows the VIP purchase page: it loads the VIP info through VipManager, then fills the header,
 * the rights rows and a two-column grid of VIP options from the result. Choosing an option updates
 * the price button, the tips text, vip_name and the presenter's vipId and amount, which
 * createOrder later uses. The pay button opens PayDialog, and its WeChat option creates an order
 * and passes it to the SDK-level listener. A "ZB_PAY_REFRESH_KEY" event reloads everything and
 * shows a success dialog using vip_name and expire_time.
 */
package com.yj.zbsdk.module.zb

import com.yj.zbsdk.core.image.loader.ImageLoader
import app.jsbridge.CreateOrderListener
import app.jsbridge.task.VipManager

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager

import com.yj.zbsdk.R
import com.yj.zbsdk.SDKManager
import com.yj.zbsdk.adapter.ZB_VipStyleAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.manager.ConfigManager
import com.yj.zbsdk.core.utils.EventBus
import com.yj.zbsdk.data.zb_vip.Zb_SendVipData
import com.yj.zbsdk.data.zb_vip.Zb_SendVipRuleData
import com.yj.zbsdk.decoration.GridItemDecoration
import com.yj.zbsdk.dialog.PayDialog
import com.yj.zbsdk.dialog.PaySuccessDialog
import com.yj.zbsdk.utils.DensityUtils

import kotlinx.android.synthetic.main.zb_activity_vip_send.*

class ZB_VipSendActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun to(context: Context) {
            // The Intent carries no extras, because the page gets all its content from
            // loadSendVipInfo in initData.
            context.startActivity(Intent(context, ZB_VipSendActivity::class.java))
        }
    }


    // Built lazily on first use with this activity. Its vipId and amount fields are what
    // createOrder sends, so they must be set by the initial selection or a grid click first.
    val mPresenter: VipManager by lazy { VipManager(this) }

    //会员类型适配器
    val mAdapter = ZB_VipStyleAdapter(this, ArrayList()).apply {
        // The cast to Zb_SendVipRuleData throws ClassCastException for any other item type.
        // vip_name set here is the name the success dialog shows after payment.
        setListenr(object : ZB_VipStyleAdapter.ItemClickListener {
            override fun <T> onItemClick(data: T, position: Int) {
                val obj = data as Zb_SendVipRuleData
                btnCPirce.setText(obj.real_price)
                tv_tips.setText(obj.explain)
                mPresenter.vipId = obj.id
                mPresenter.amount = obj.real_price
                vip_name = obj.name
            }
        })
    }


    // The two arrays are indexed together: 0 for non-members, 1 for members. Both colours have
    // alpha 00 in #AARRGGBB, and the scroll listener then sets the drawable's alpha.
    val vipTopColors = arrayOf(Color.parseColor("#005F6C7C"), Color.parseColor("#00E63521"))

    val vipTopImgs = arrayOf(R.mipmap.zb_icon_vip_top_def, R.mipmap.zb_icon_vip_top_select)

    // Empty until a WeChat order is created, where it is copied from the order response for the
    // success dialog.
    var expire_time: String = ""


    // Name of the selected VIP option. It is set to the first option in initData and replaced on
    // each grid click.
    var vip_name: String = ""


    override fun onBindLayout(): Int {
        return R.layout.zb_activity_vip_send
    }

    override fun initView() {
        mVipRecyclerView.run {
            adapter = mAdapter
            layoutManager = GridLayoutManager(this@ZB_VipSendActivity, 2)
            // Ten dp of spacing, converted to pixels, between the two columns.
            addItemDecoration(GridItemDecoration(2, DensityUtils.dp2px(10f)))
        }
    }

    override fun initData() {
        // The callback rewrites every section, so it can run again after the pay-refresh event.
        mPresenter.loadSendVipInfo(object : VipManager.SendVipListener {
            override fun onSendVipLoaded(vo: Zb_SendVipData) {

                ImageLoader.getInstance().load(vo.head_img, img_head)

                tv_title.text = vo.name
                tv_title_vip.text = vo.name
                boxBtnVipNomal.isVisible = vo.can_buy

                // Any is_vip value other than "0", including an empty one, takes the member
                // branch.
                if (vo.is_vip == "0") {
                    //非会员
                    ll_info_nomal.isVisible = true
                    ll_info_vip.isVisible = false
                    cat_image_view.setBackgroundResource(vipTopImgs[0])
                    boxTools.setBackgroundColor(vipTopColors[0])
                    tv_id.text = "ID:${vo.id}"
                } else {
                    //会员
                    ll_info_nomal.isVisible = false
                    ll_info_vip.isVisible = true
                    cat_image_view.setBackgroundResource(vipTopImgs[1])
                    boxTools.setBackgroundColor(vipTopColors[1])
                    tv_id_vip.text = "ID:${vo.id}"
                    tv_time_vip.text = "${vo.has_vip_info.expire_time}到期"
                    //是否是季卡
                    if (vo.has_vip_info.name == "季卡会员") {
                        img_mouth_vip.isVisible = true
                        img_year_vip.isVisible = false
                    } else {
                        img_mouth_vip.isVisible = false
                        img_year_vip.isVisible = true
                    }
                }


                // Cleared first because initData runs again on the refresh event; without this the
                // rights rows would be added twice.
                boxExclusiveRight.removeAllViews()
                // The last row uses type3 for an even index or type4 for an odd one, and the other
                // rows alternate between type1 (even) and type2 (odd). For example, with 5 items,
                // indices 0 and 2 get type1, 1 and 3 get type2, and 4 gets type3. With 4 items,
                // index 3 gets type4.
                for (i in vo.power.indices) {
                    val data = vo.power[i]
                    if (i == vo.power.size - 1) {
                        if (i % 2 != 0) {
                            val view = layoutInflater
                                .inflate(R.layout.zb_layout_vip_quanyi_type4, boxExclusiveRight, false).apply {
                                    findViewById<TextView>(R.id.tvTitle_key4).text = data.name
                                    findViewById<TextView>(R.id.tvNoVip4).text = data.no_vip
                                    findViewById<TextView>(R.id.tvVip4).text = data.vip
                                }
                            boxExclusiveRight.addView(view)
                        } else {
                            val view = layoutInflater
                                .inflate(R.layout.zb_layout_vip_quanyi_type3, boxExclusiveRight, false).apply {
                                    findViewById<TextView>(R.id.tvTitle_key3).text = data.name
                                    findViewById<TextView>(R.id.tvNoVip3).text = data.no_vip
                                    findViewById<TextView>(R.id.tvVip3).text = data.vip
                                }
                            boxExclusiveRight.addView(view)
                        }
                    } else {
                        if (i % 2 != 0) {
                            val view = layoutInflater
                                .inflate(R.layout.zb_layout_vip_quanyi_type2, boxExclusiveRight, false).apply {
                                    findViewById<TextView>(R.id.tvTitle_key2).text = data.name
                                    findViewById<TextView>(R.id.tvNoVip2).text = data.no_vip
                                    findViewById<TextView>(R.id.tvVip2).text = data.vip
                                }
                            boxExclusiveRight.addView(view)
                        } else {
                            val view = layoutInflater
                                .inflate(R.layout.zb_layout_vip_quanyi_type1, boxExclusiveRight, false).apply {
                                    findViewById<TextView>(R.id.tvTitle_key).text = data.name
                                    findViewById<TextView>(R.id.tvNoVip).text = data.no_vip
                                    findViewById<TextView>(R.id.tvVip).text = data.vip
                                }
                            boxExclusiveRight.addView(view)
                        }
                    }
                }


                // Preselects the first option, mirroring the click handler, so price and presenter
                // fields are set before any tap. An empty vips list makes vips[0] throw
                // IndexOutOfBoundsException.
                vo.vips[0].select = true
                vip_name = vo.vips[0].name
                tv_tips.setText(vo.vips[0].explain)
                mPresenter.vipId = vo.vips[0].id
                mPresenter.amount = vo.vips[0].real_price
                btnCPirce.setText(vo.vips[0].real_price)
                mAdapter.setList(vo.vips)
            }
        })


    }

    override fun initListener() {
        //    滚动监听
        mNestedScrollView.setOnScrollChangeListener { view: NestedScrollView, x: Int, y: Int, oldX: Int, oldY: Int ->
            val height = DensityUtils.dp2px(216f)
            if (y <= 0) {
                val background = boxTools.background
                background.mutate().alpha = 0  //透明
            } else if (1 <= y && y < height) {
                val background = boxTools.background
                // Alpha grows linearly with scroll. For example, height 600 px and y 150 give
                // 0.25, then 63.75, truncated to 63.
                val alpha = 1f * y / (1f * height)
                background.mutate().alpha = (alpha * 255).toInt()

            } else {
                // At or past the fade height, the toolbar background is fully opaque.
                boxTools.background.mutate().alpha = (255)
            }
        }
        btn_back.setOnClickListener {
            finish()
        }
        btnVipPay.setOnClickListener {
            PayDialog.builder(this@ZB_VipSendActivity)
                .addAlipayListener { }
                .addWeChatpayListener(object : PayDialog.PayOptionListener {
                    override fun onPay() {
                        // Uses the vipId and amount set by the current selection. Before
                        // forwarding, the callback stamps payType 1 and the current token on the
                        // data. If onCreatOrderListener is null, nothing is forwarded, though
                        // expire_time is still kept.
                        mPresenter.createOrder("4", CreateOrderListener { data ->
                            data.payType = 1
                            data.token = ConfigManager.getInstance().getToken()
                            expire_time = data.expire_time
                            SDKManager.get().onCreatOrderListener?.onOrderCreated(data)
                        })
                    }
                }).show()
        }

        // Subscribes once here, since initListener is the setup step; the handler re-runs initData
        // rather than re-registering.
        register()
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    override fun isStatusBarIsDark(): Boolean {
        return false
    }


    fun register() {
        EventBus.get()
            .register<String>("ZB_PAY_REFRESH_KEY", String()) {
                if (isFinishing) return@register
                initData()
                PaySuccessDialog.builder(this@ZB_VipSendActivity).addTips(1, vip_name, expire_time, "").show()
            }.bind(this)
    }

}
