package com.obrevel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ff.common.model.Stage;
import com.obrevel.adapter.TimelineAdapter;

import java.util.List;

/**
 * One tab of a question task's progress: a list of reward stages. The "type" argument tells the
 * tabs apart, "1" for the stages still to do and "2" for those done.
 */
public class QuestionFragmentOne extends BaseFragment {

    public TimelineAdapter adapter = new TimelineAdapter();

    public static QuestionFragmentOne newInstance(String type) {
        return withType(new QuestionFragmentOne(), type);
    }

    public static <T extends QuestionFragmentOne> T withType(T fragment, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * May come before the list is shown; the adapter keeps the stages until then.
     */
    public void setStages(List<Stage> stages) {
        adapter.setData(-1, stages);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        listView.setAdapter(adapter);
        return listView;
    }

    @Override
    public void initFragment() {
        uninit = false;
    }

    @Override
    public void onClick(View v) {
    }
}
