/*
 * Bottom dialog on the gold-tree screen, showing a three-day sign-in row and a list of extra tasks
 * supplied through setData. Signing in calls TaskApi.signIn only when today's entry is unfinished.
 * It then marks that entry, redraws the row and asks the owning presenter to refresh the home
 * data. Task rows start tasks through GoldBoxClickListener plus a click interceptor that may start
 * the shared browse countdown, starts normal-state tasks, reports an event and dismisses the
 * dialog. On the first show ever, half a second later, a guide overlay highlights the sign-in area
 * and forwards a tap to the sign button.
 */
package com.obrevel.gold_tree;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.R;
import com.obrevel.customerview.CountDownTextView;
import com.obrevel.customerview.PartTransparentLayout;
import com.obrevel.gold_box.GoldBoxClickListener;
import com.obrevel.gold_box.GoldBoxMoreTaskBean;
import com.obrevel.gold_box.ScReporter;
import com.ff.imgloader.ImageLoader;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import analytics.EmptyActionCallback;
import app.AppEnvironmentHolder;
import view.action.ClickInterceptor;
import view.action.ViewActionHelper;
import app.util2.DisplayUtils;

public class GoldTreeTaskListDialog extends AlertDialog implements View.OnClickListener {
    public View closeButton;
    public GoldTreePresenter owner;
    public RecyclerView recyclerView;
    public View contentView;
    public TextView signButton;
    /**
     * Null until setData; the adapter reports zero rows while it is null.
     */
    public @Nullable
    List<GoldBoxMoreTaskBean> taskBeans;
    /**
     * Null until setData. hasUnsignedToday and markTodaySigned iterate it directly, so setData
     * must run before the sign button is tapped.
     */
    public @Nullable
    List<GoldTreeSignBean> signBeans;
    public TextView day1Text;
    public TextView reward1Text;
    public TextView day2Text;
    public TextView reward2Text;
    public TextView day3Text;
    public TextView reward3Text;
    public View highlightView;
    public PartTransparentLayout partTransparentLayout;
    /**
     * Decided in showGuide, which runs 500 ms after show; when true, a successful sign-in also
     * dismisses the dialog.
     */
    public boolean guideNeeded;

    /**
     * Builds every view up front from the presenter's activity; the inflated contentView is
     * attached to the window only in show.
     */
    public GoldTreeTaskListDialog(@NonNull GoldTreePresenter presenter) {
        super(presenter.activity);
        this.owner = presenter;
        // Inflated without a parent; its width and height come from the LayoutParams passed in
        // show.
        this.contentView = View.inflate(presenter.activity, R.layout.gold_tree_task_list_dialog, null);

        this.closeButton = this.contentView.findViewById(R.id.btn_close_dialog);
        this.signButton = this.contentView.findViewById(R.id.btn_sign);
        this.day1Text = this.contentView.findViewById(R.id.tv_day1);
        this.day2Text = this.contentView.findViewById(R.id.tv_day2);
        this.day3Text = this.contentView.findViewById(R.id.tv_day3);
        this.reward1Text = this.contentView.findViewById(R.id.tv_reward_day1);
        this.reward2Text = this.contentView.findViewById(R.id.tv_reward_day2);
        this.reward3Text = this.contentView.findViewById(R.id.tv_reward_day3);

        this.highlightView = this.contentView.findViewById(R.id.layout_high_light);
        this.partTransparentLayout = this.contentView.findViewById(R.id.layout_part_transparent);

        this.recyclerView = this.contentView.findViewById(R.id.rv);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.owner.activity, LinearLayoutManager.VERTICAL, false));
        this.recyclerView.setAdapter(new RecyclerView.Adapter<ViewHolder>() {

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                // Reached only for positions under getItemCount, so taskBeans is non-null here.
                holder.bind(GoldTreeTaskListDialog.this.taskBeans.get(position));
            }

            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.gold_tree_task_list_item, parent, false);
                return new ViewHolder(root);
            }

            @Override
            public int getItemCount() {
                return GoldTreeTaskListDialog.this.taskBeans == null ? 0 : GoldTreeTaskListDialog.this.taskBeans.size();
            }
        });

        this.closeButton.setOnClickListener(this);
        this.signButton.setOnClickListener(this);

        // The guard skips setting the window animation style when the dialog has no window.
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.share_list_dialog_style);
        }
    }

    /**
     * True when some entry is today's and unfinished. For example, [done, today-unfinished, later]
     * gives true, while a list with no today entry or with all entries finished gives false.
     */
    public final boolean hasUnsignedToday() {
        for (GoldTreeSignBean signBean : this.signBeans) {
            if (signBean.isToday && !signBean.finish) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fills up to three day slots from the first three entries and ignores any beyond them; a null
     * or empty list leaves every slot unchanged. A finished day shows 已完成 in grey, and if it is
     * today the sign button turns grey with 已完成 too. Nothing here restores the colour or the
     * button, so across calls a slot only moves toward the finished look.
     */
    public final void bindSignDays(List<GoldTreeSignBean> signBeans) {
        if (signBeans == null || signBeans.size() < 1) {
            return;
        }

        GoldTreeSignBean day1 = signBeans.get(0);
        this.reward1Text.setText(day1.reward);
        if (day1.finish) {
            this.day1Text.setText("已完成");
            this.day1Text.setTextColor(Color.parseColor("#949494"));

            if (day1.isToday) {
                this.signButton.setText("已完成");
                this.signButton.setTextColor(Color.parseColor("#949494"));
                this.signButton.setBackgroundResource(R.drawable.circle_e1e1e1);
            }
        } else {
            this.day1Text.setText(day1.day);
        }

        // With a single entry, slots two and three keep whatever text the layout or an earlier
        // call gave them.
        if (signBeans.size() < 2) {
            return;
        }

        GoldTreeSignBean day2 = signBeans.get(1);
        this.reward2Text.setText(day2.reward);
        if (day2.finish) {
            this.day2Text.setText("已完成");
            this.day2Text.setTextColor(Color.parseColor("#949494"));
            if (day2.isToday) {
                this.signButton.setText("已完成");
                this.signButton.setTextColor(Color.parseColor("#949494"));
                this.signButton.setBackgroundResource(R.drawable.circle_e1e1e1);
            }
        } else {
            this.day2Text.setText(day2.day);
        }

        if (signBeans.size() < 3) {
            return;
        }

        GoldTreeSignBean day3 = signBeans.get(2);
        this.reward3Text.setText(day3.reward);
        if (day3.finish) {
            this.day3Text.setText("已完成");
            this.day3Text.setTextColor(Color.parseColor("#949494"));
            if (day3.isToday) {
                this.signButton.setText("已完成");
                this.signButton.setTextColor(Color.parseColor("#949494"));
                this.signButton.setBackgroundResource(R.drawable.circle_e1e1e1);
            }
        } else {
            this.day3Text.setText(day3.day);
        }
    }

    /**
     * Stores both list references, binds the sign row at once and refreshes every task row.
     */
    public void setData(List<GoldTreeSignBean> signBeans, List<GoldBoxMoreTaskBean> taskBeans) {
        this.signBeans = signBeans;
        this.taskBeans = taskBeans;

        bindSignDays(this.signBeans);
        if (this.recyclerView.getAdapter() != null) {
            this.recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Sets finish on the first isToday entry only, changing the list passed to setData in place so
     * that bindSignDays can redraw from it without a reload.
     */
    public final void markTodaySigned() {
        for (GoldTreeSignBean bean : this.signBeans) {
            if (bean.isToday) {
                bean.finish = true;
                break;
            }
        }
    }

    /**
     * Shows the guide only while the guide_gold_tree flag in default SharedPreferences is unset.
     * The flag is written true before anything is drawn, so the guide will not return even if the
     * dialog closes early.
     */
    public void showGuide() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppEnvironmentHolder.getEnvironment().getContext());
        this.guideNeeded = !sp.getBoolean("guide_gold_tree", false);
        if (!this.guideNeeded) {
            return;
        }

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AppEnvironmentHolder.getEnvironment().getContext()).edit();
        editor.putBoolean("guide_gold_tree", true).apply();

        this.partTransparentLayout.reset();
        // Rectangle of the highlighted sign-in area as added to the overlay; the guide image and
        // the tap region are both placed from it.
        RectF signRect = this.partTransparentLayout.addViewRect(this.highlightView, false);
        PartTransparentLayout.HighlightItem guide = new PartTransparentLayout.HighlightItem(
                BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.guide_tree_05),
                DisplayUtils.getInstance().dpToPx(250), DisplayUtils.getInstance().dpToPx(142)
        );
        this.partTransparentLayout.addHighlightItem(guide);
        // Only top and bottom come from the sign area; horizontal placement is set through x.
        guide.setRect(new RectF(0, signRect.top, 0, signRect.bottom));
        guide.positionType = 3;
        // The next line centres the 250 dp wide image: at 1080 px real width and density 3, x =
        // (1080 - 750) / 2 = 165 px.
        guide.y = DisplayUtils.getInstance().dpToPx(10);
        // 引导图水平居中
        guide.x = (DisplayUtils.getInstance().getRealWidth() - DisplayUtils.getInstance().dpToPx(250)) / 2;
        // A tap inside the highlighted rectangle hides the overlay and replays the tap on the real
        // sign button, so the guide leads straight into the normal sign-in path.
        PartTransparentLayout.ClickRegion clickItem = new PartTransparentLayout.ClickRegion(signRect.left, signRect.top, signRect.right, signRect.bottom, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoldTreeTaskListDialog.this.partTransparentLayout.setVisibility(View.GONE);
                GoldTreeTaskListDialog.this.signButton.performClick();
            }
        });
        this.partTransparentLayout.addClickRegion(clickItem);

        partTransparentLayout.setVisibility(View.VISIBLE);
        partTransparentLayout.invalidate();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_close_dialog) {
            dismiss();
        } else if (v.getId() == R.id.btn_sign) {

            // When today is already signed or has no entry, the tap sends no request.
            if (hasUnsignedToday()) {
                TaskApi.signIn(new EmptyActionCallback() {
                    @Override
                    public void onSuccess(JSONObject details) {
                        // Marks today and redraws before refreshing home, so the grey 已完成 state
                        // shows without waiting for new data; during the first-time guide the
                        // dialog then closes.
                        GoldTreeTaskListDialog.this.markTodaySigned();
                        GoldTreeTaskListDialog.this.bindSignDays(GoldTreeTaskListDialog.this.signBeans);
                        GoldTreeTaskListDialog.this.owner.refreshHome(false);
                        if (guideNeeded) {
                            dismiss();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void show() {
        super.show();

        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
        // Content is set after super.show, sized to the full real screen width with wrapped
        // height, and docked at the bottom.
        this.setContentView(this.contentView, new ViewGroup.LayoutParams(DisplayUtils.getInstance().getRealWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));

        // The 500 ms delay on the app handler lets the content just set lay out before showGuide
        // reads the highlight view's rectangle.
        AppEnvironmentHolder.getEnvironment().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showGuide();
            }
        }, 500);
    }

    /**
     * Row for one GoldBoxMoreTaskBean; bind resets every changeable view first because rows are
     * recycled.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;
        public TextView subtitleText;
        public TextView titleText;
        public TextView finishText;
        public TextView actionButton;
        public GoldBoxMoreTaskBean bean;
        public View rootLayout;
        public CountDownTextView countdownText;
        public View buttonBackground;
        public View unfinishedLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.iconView = itemView.findViewById(R.id.iv);
            this.subtitleText = itemView.findViewById(R.id.tv_subtitle);
            this.titleText = itemView.findViewById(R.id.tv_title);
            this.finishText = itemView.findViewById(R.id.tv_finish);
            this.countdownText = itemView.findViewById(R.id.tv_countdown);
            this.unfinishedLayout = itemView.findViewById(R.id.layout_unfinished);
            this.rootLayout = itemView.findViewById(R.id.layout_root);
            this.actionButton = itemView.findViewById(R.id.btn);
            this.buttonBackground = itemView.findViewById(R.id.btn_bg);
        }

        public void bind(final GoldBoxMoreTaskBean bean) {
            this.bean = bean;
            this.titleText.setText(bean.title);
            this.subtitleText.setText(bean.subtitle);
            ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(bean.icon), this.iconView, ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH, false);

            // Resets to the unfinished look and clears the old click listener, so a recycled row
            // never keeps a previous task's state or action.
            this.buttonBackground.setAlpha(1.0f);
            this.finishText.setVisibility(View.GONE);
            this.unfinishedLayout.setVisibility(View.VISIBLE);
            this.countdownText.setVisibility(View.GONE);
            this.rootLayout.setOnClickListener(null);

            // Completed tasks show only the finish label and get no click handling. Ongoing tasks
            // dim the button to 60% and put the reward in the countdown view. All others show the
            // reward on the button.
            if (bean.isCompleteState()) {
                this.finishText.setVisibility(View.VISIBLE);
                this.unfinishedLayout.setVisibility(View.GONE);
            } else {
                if (bean.isOngoingState()) { // 进行中
                    this.actionButton.setText("进行中");
                    this.buttonBackground.setAlpha(0.6f);
                    this.countdownText.setVisibility(View.VISIBLE);
                    this.countdownText.setText(bean.reward);
                } else {
                    this.actionButton.setText(bean.reward);
                }

                // When the task flow reports success with details, the returned task_id is
                // finished through TaskApi and home data is refreshed; null details skip both.
                GoldBoxClickListener clickListener = new GoldBoxClickListener(GoldTreeTaskListDialog.this.owner.activity, bean,
                        new EmptyActionCallback() {
                            @Override
                            public void onSuccess(JSONObject details) {
                                if (details != null) {
                                    TaskApi.finishTask(details.optString("task_id"), new EmptyActionCallback() {
                                        @Override
                                        public void onSuccess(JSONObject details) {
                                            GoldTreeTaskListDialog.this.owner.refreshHome(false);
                                        }
                                    });
                                }
                            }
                        });
                this.rootLayout.setOnClickListener(clickListener);
                ViewActionHelper.setClickInterceptor(this.rootLayout, new ClickInterceptor() {
                    @Override
                    public boolean call() {
                        // An unfinished browse-screenshot task starts the shared CountdownManager
                        // timer with its id, and that timer reports the task finished when it runs
                        // out.
                        if (!(bean.isCompleteState()) && bean.typeBrowseScreenShotTask()) {
                            CountdownManager.startCountdown(bean.taskInfo.task_id);
                        }

                        if (bean.isNormalState()) {
                            TaskApi.startTask(bean.taskInfo.task_id);
                        }

                        HashMap<String, String> params = new HashMap<>();
                        params.put("type", "start_task");
                        ScReporter.report("develop", params);
                        // Every intercepted row click closes the dialog after reporting the
                        // start_task event.
                        GoldTreeTaskListDialog.this.dismiss();
                        return false;
                    }
                });
            }
        }
    }
}
