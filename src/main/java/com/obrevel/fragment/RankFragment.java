/*
 * Ranking page that shows the top three entries in their own slots, the current user's entry in
 * its own row, and the remaining entries in a list. newInstance stores the ranking and the user's
 * entry in the arguments. onCreate splits off the first three ranks and hands the rest to the
 * adapter, and onCreateView then fills the slots. When the ranking has three or fewer entries,
 * nothing is split off and the slots and the list stay unfilled.
 */
package com.obrevel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.RankAdapter;

import com.obrevel.R;
import com.obrevel.model.RankBean;
import com.ff.imgloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RankFragment extends BaseFragment{

    public ListView lv;
    public RankAdapter adapter = new RankAdapter();
    public List<RankBean> data;
    /**
     * Set together in onCreate only when the ranking has more than three entries; otherwise all
     * four stay null.
     */
    public RankBean first,second,third,mine;

    public ImageView iv_1, iv_2, iv_3, iv_mine;

    public TextView tv_id1, tv_id2, tv_id3, tv_id_mine;

    public TextView tv_reward1, tv_reward2, tv_reward3, tv_reward_mine;

    public TextView tv_serial_number_mine;

    public static RankFragment newInstance(ArrayList<RankBean> data,RankBean mine){
        RankFragment fragment = new RankFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data",data);
        bundle.putParcelable("mine",mine);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initFragment() {

    }

    public void initView(View view) {
        iv_1 = (ImageView) view.findViewById(R.id.iv_1);
        iv_2 = (ImageView) view.findViewById(R.id.iv_2);
        iv_3 = (ImageView) view.findViewById(R.id.iv_3);
        iv_mine = (ImageView) view.findViewById(R.id.iv_mine);

        tv_id1 = (TextView) view.findViewById(R.id.tv_id1);
        tv_id2 = (TextView) view.findViewById(R.id.tv_id2);
        tv_id3 = (TextView) view.findViewById(R.id.tv_id3);
        tv_id_mine = (TextView) view.findViewById(R.id.tv_id_mine);

        tv_reward1 = (TextView) view.findViewById(R.id.tv_reward1);
        tv_reward2 = (TextView) view.findViewById(R.id.tv_reward2);
        tv_reward3 = (TextView) view.findViewById(R.id.tv_reward3);
        tv_reward_mine = (TextView) view.findViewById(R.id.tv_reward_mine);

        tv_serial_number_mine = (TextView) view.findViewById(R.id.tv_serial_number_mine);
        // Leaves the slots, the user's row and the list unbound when onCreate found too few
        // entries or no own entry; lv also stays unassigned then.
        if(mine==null||first==null){
            return;
        }

        ImageLoader.getInstance().loadIcon(first.icon, iv_1,
                ImageLoader.PREVIEWPICSIZE, ImageLoader.PREVIEWPICSIZE, false);
        ImageLoader.getInstance().loadIcon(second.icon, iv_2,
                ImageLoader.PREVIEWPICSIZE, ImageLoader.PREVIEWPICSIZE, false);
        ImageLoader.getInstance().loadIcon(third.icon, iv_3,
                ImageLoader.PREVIEWPICSIZE, ImageLoader.PREVIEWPICSIZE, false);
        ImageLoader.getInstance().loadIcon(mine.icon, iv_mine,
                ImageLoader.PREVIEWPICSIZE, ImageLoader.PREVIEWPICSIZE, false);

        tv_id1.setText(first.user_id);
        tv_id2.setText(second.user_id);
        tv_id3.setText(third.user_id);
        tv_id_mine.setText(mine.user_id);

        tv_reward1.setText(first.reward);
        tv_reward2.setText(second.reward);
        tv_reward3.setText(third.reward);
        tv_reward_mine.setText(mine.reward);

        tv_serial_number_mine.setText(mine.serial_number);

        // The list gets its adapter only on the full path, after every slot is filled.
        lv = (ListView) view.findViewById(R.id.lv);
        lv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fail_btn) {
            initFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle =getArguments();
        if(bundle!=null){
            ArrayList<RankBean> args = bundle.getParcelableArrayList("data");
            // Copied so that the removals below leave the argument list intact if the fragment is
            // created again.
            data = args == null ? null : new ArrayList<RankBean>(args);
            // Example: six entries put ranks 1 to 3 in first, second and third and the other three
            // in the adapter; with exactly three entries nothing is taken.
            if(data !=null&&data.size()>3){
                first = data.remove(0);
                second = data.remove(0);
                third = data.remove(0);
                mine = bundle.getParcelable("mine");
                adapter.setItems(data);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.rank_fragment,container,false);
        initView(rootView);
        return rootView;
    }
}
