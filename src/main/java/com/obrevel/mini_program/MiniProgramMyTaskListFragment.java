/*
 * Shows the user's own mini-program list inside a layout with three panels (loading, error,
 * success) and a ListView backed by a MiniProgramAdapter. Each show method makes exactly one panel
 * visible, and showMiniProgram feeds bean.my_list into the adapter. While the fragment is between
 * onResume and onStop it is registered with the MiniProgramLoader singleton under its tag. Both
 * resume and the retry button go through initFragment, which here only clears the uninit flag.
 */
package com.obrevel.mini_program;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obrevel.R;
import com.obrevel.fragment.BaseFragment;

import app.miniprogram.MiniProgramAdapter;
import app.miniprogram.MiniProgramLoader;

import app.callback.MiniProgramView;

/**
 * 小程序界面，我的小程序列表
 */
public class MiniProgramMyTaskListFragment extends BaseFragment implements MiniProgramView {
    /**
     * The identity hash makes the key differ per instance, e.g.
     * "MiniProgramMyTaskListFragment@12345", so two live instances never share a listener slot.
     */
    public String tag = getClass().getSimpleName() + "@" + System.identityHashCode(this);
    public View loadingView;
    public LinearLayout successLayout;
    public RelativeLayout errorLayout;
    public Button retryButton;
    public ListView listView;
    /**
     * Created with the fragment rather than the view, so the same adapter and its items are
     * reattached by initView whenever the view is inflated again.
     */
    public MiniProgramAdapter adapter = new MiniProgramAdapter();


    /**
     * 构造实例
     */
    public static MiniProgramMyTaskListFragment newInstance() {
        return new MiniProgramMyTaskListFragment();
    }

    @Override
    public void showMiniProgram(MiniProgramModelBean bean) {
        // Replaces the adapter's items with my_list; bean must not be null, and an empty list lets
        // the ListView fall back to its empty view.
        adapter.setItems(bean.my_list);
    }

    @Override
    public void initFragment() {
        // Only resets the flag; it starts no load and changes no panel, so the retry button's
        // effect stops here.
        uninit = false;
    }


    /**
     * 初始化界面
     */
    public void initView(View rootView) {
        loadingView = rootView.findViewById(R.id.loading_progressBar);
        errorLayout = rootView.findViewById(R.id.net_err_lay);
        successLayout = rootView.findViewById(R.id.success_lay);
        retryButton = rootView.findViewById(R.id.fail_btn);
        retryButton.setOnClickListener(this);
        rootView.findViewById(R.id.btn_to_section1).setOnClickListener(this);

        listView = rootView.findViewById(R.id.lv);
        // The ListView shows this view by itself whenever the adapter reports no items.
        listView.setEmptyView(rootView.findViewById(R.id.empty_view));
        listView.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_to_section1:
                //点击空布局，切换到第一个标签页
                try {
                    // The cast throws when the host is another activity type; the catch below
                    // swallows that, so the click then does nothing.
                    MiniProgramActivity activity = (MiniProgramActivity) getActivity();
                    if (activity != null) {
                        activity.selectFirstTab();
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.fail_btn://点击重试按钮
                initFragment();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.mini_program_my_task_fragment, container, false);
        initView(v);
        return v;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The listener is added here and removed in onStop under the same key, tag, which is this
        // instance's own, so both tabs' fragments hear the one load.
        MiniProgramLoader.getInstance().addListener(tag, this);
        // Runs after registration so the listener is in place before the flag is reset.
        initFragment();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removal happens in onStop rather than onPause, so a paused but still visible fragment
        // keeps receiving callbacks.
        MiniProgramLoader.getInstance().removeListener(tag);
    }


    /**
     * 显示失败的界面
     */
    @Override
    public void showErrorLayout() {
        loadingView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
    }

    /**
     * 加载中
     */
    @Override
    public void showLoadingLayout() {
        loadingView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
    }

    /**
     * 显示成功的界面
     */
    @Override
    public void showSuccessLayout() {
        loadingView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
    }


}
