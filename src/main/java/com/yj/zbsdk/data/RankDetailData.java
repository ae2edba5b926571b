package com.yj.zbsdk.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A rank board: what it ranks, the user and their place, and the ranked rows (status 0: no board yet; pre_exist 0: no board of last week).
 */
public class RankDetailData {

    public String project = "";
    public String userid = "";
    public int myRank;
    public int status;
    public int pre_exist;
    public List<RankData> ranks = new ArrayList<>();
}
