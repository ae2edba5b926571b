package com.yj.zbsdk.data.cpl_taskdetails;

import java.util.ArrayList;
import java.util.List;

/**
 * A CPL (play a game) task: the game, the reward, the user's game account, the step groups and the
 * task's state (0 not started, 1 under way, 2 expired, 3 done). amount is a reward just gained, "0"
 * when none.
 */
public class CplTaskDetailsData {

    public String title = "";
    public String icon = "";
    public String dayBalance = "";
    public String device_no = "";
    public String price = "";
    public int is_coin;
    public String has_get = "";
    public int status;
    public String amount = "";
    public String game_info = "";
    public String pack_name = "";
    public String download_link = "";
    public List<TaskUserInfo> user_info = new ArrayList<>();
    public List<StepsDTO> steps = new ArrayList<>();

    /** A group of steps shown under one tab; type 3 is a rank group. */
    public static class StepsDTO {

        public String name = "";
        public int type;
        public String desc = "";
        public List<TaskStep> steps = new ArrayList<>();
    }
}
