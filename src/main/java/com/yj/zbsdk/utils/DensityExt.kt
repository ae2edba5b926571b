package com.yj.zbsdk.utils

/** This many dp in pixels on this screen. */
fun Float.dpToPx(): Int = DensityUtils.dp2px(this)
