/*
 * Data for the wanted-task screen: a state code, an amount text, all tasks, the user's own tasks
 * and category groups held as a list of lists.
 */
package com.obrevel.wanted;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class WantedActivityListModelBean {

    public int wanted_task_state;
    public String wanted_task_need_check_amount;
    public List<WantedTaskBean> task_list;
    public List<WantedTaskBean> my_task_list;
    public List<List<WantedTaskCategoryBean>> categoryList;
}
