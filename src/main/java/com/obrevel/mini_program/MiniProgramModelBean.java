package com.obrevel.mini_program;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The mini program answer: the user's own mini program tasks.
 */
@Keep
public class MiniProgramModelBean {
    public List<MiniProgramItemBean> my_list;
}
