/*
 * Fills three fixed rows of avatar, nickname and id from the launching intent's string extras
 * head1 to head3, name1 to name3 and id1 to id3; this screen does nothing else.
 */
package com.yj.zbsdk.module.zb

import android.view.View
import com.yj.zbsdk.core.image.loader.ImageLoader
import com.yj.zbsdk.R
import com.yj.zbsdk.core.base.BaseActivity
import kotlinx.android.synthetic.main.zb_activity_appeal_member_list.*

class ZB_AppealMemberListActivity : BaseActivity() {
    // -------------------- 传参字段 start --------------------
    val head1: String? by lazy { intent.getStringExtra("head1") }
    // Each extra is read lazily on first access, which is in initView, and a missing extra yields
    // null.
    val head2: String? by lazy { intent.getStringExtra("head2") }
    val head3: String? by lazy { intent.getStringExtra("head3") }
    val name1: String? by lazy { intent.getStringExtra("name1") }
    val name2: String? by lazy { intent.getStringExtra("name2") }
    val name3: String? by lazy { intent.getStringExtra("name3") }
    val id1: String? by lazy { intent.getStringExtra("id1") }
    val id2: String? by lazy { intent.getStringExtra("id2") }
    val id3: String? by lazy { intent.getStringExtra("id3") }
    // -------------------- 传参字段 end --------------------


    // -------------------- override fun start --------------------
    override fun onBindLayout(): Int = R.layout.zb_activity_appeal_member_list
    override fun initData() {}


    override fun initView() {
        // Row n takes headn, namen and idn, so the layout holds exactly three members.
        ImageLoader.getInstance().load(head1, iv1)
        ImageLoader.getInstance().load(head2, iv2)
        ImageLoader.getInstance().load(head3, iv3)
        // A null name or id leaves the matching text view empty.
        tv_nickname1.text = name1
        tv_nickname2.text = name2
        tv_nickname3.text = name3
        tv_id1.text = id1
        tv_id2.text = id2
        tv_id3.text = id3
    }


    // -------------------- 点击事件 start --------------------
    fun onClick(view: View) {
    }
}
