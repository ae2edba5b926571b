/*
 * Picks the cursor image for a red-packet stage from its size and from whether the stage index has
 * been reached.
 */
package com.obrevel.model;

import com.obrevel.R;

public class RedPackageStage {
    public String top;
    public String bottom;
    public int red_package_size; // 1 小 2 中 3 大

    public int getCursorBackgroundId(int curr_idx, int max_idx){
        // Sizes 1, 2 and 3 map to small, middle and big images: red when curr_idx <= max_idx, gray
        // otherwise. For example, size 2 with curr_idx 3 and max_idx 2 gives middle gray. Any
        // other size gets the transparent drawable.
        if(red_package_size==1){
            return curr_idx<=max_idx? R.mipmap.pop_answer_redbox_unmet_small_packets_red:R.mipmap.pop_answer_redbox_unmet_small_packets_gray;
        }
        if(red_package_size==2){
            return curr_idx<=max_idx? R.mipmap.pop_answer_redbox_unmet_middle_packets_red:R.mipmap.pop_answer_redbox_unmet_middle_packets_gray;
        }
        if(red_package_size==3){
            return curr_idx<=max_idx? R.mipmap.pop_answer_redbox_unmet_big_packets_red:R.mipmap.pop_answer_redbox_unmet_big_packets_gray;
        }
        return R.drawable.transparency_drawable;
    }
}
