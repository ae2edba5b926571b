/*
 * Draggable floating window content that shows either a fill-in task (a hint plus a thumbnail) or
 * a multiple-choice question with up to three answers, plus a button that expands or collapses the
 * detail area. The owner adds it to the WindowManager and passes the window's LayoutParams through
 * setParams. Until those params and the shared WindowManager both exist, onTouchEvent ignores
 * touches. Once the finger travels more than 10 px the window follows it. A touch that never
 * passes that threshold is reported on release to the listener given to setOnClickListener.
 */
package com.obrevel.float_view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrevel.R;
import com.ff.common.model.FillingQuestionBean;
import com.ff.common.model.QuestionBean;
import com.ff.imgloader.ImageLoader;

import java.lang.reflect.Field;

import app.AppEnvironmentHolder;

/**
 * 小悬浮窗View的实现。
 */
public class SmallFloatView extends LinearLayout {

    public TextView triggerText;

    public View triggerSymbol;

    public View answerListLayout;

    public View thumbView;

    public TextView questionText;

    public TextView answer1Text;

    public TextView answer2Text;

    public TextView answer3Text;

    public View detailLayout;

    /**
     * Status bar height in pixels, cached across instances; 0 means not yet resolved, so a failed
     * lookup is tried again on the next call.
     */
    public static int cachedStatusBarHeight;

    /**
     * Shared by every instance and fetched by the first constructor that finds it null.
     */
    public static WindowManager windowManager;

    /**
     * Static, so one flag covers all instances; it is set once a move passes the threshold and
     * cleared on the following release.
     */
    public static boolean isDragging;

    public float rawX;

    public float rawY;

    /**
     * Touch point inside this view at ACTION_DOWN; it is subtracted from the raw position so the
     * same point of the window stays under the finger.
     */
    public float touchOffsetX;

    public float touchOffsetY;

    public WindowManager.LayoutParams layoutParams;

    public OnClickListener clickListener;

    public Context context;

    public SmallFloatView(QuestionBean questionBean, FillingQuestionBean fillingBean) {
        super(AppEnvironmentHolder.getEnvironment().getContext());
        context = AppEnvironmentHolder.getEnvironment().getContext();
        if(windowManager == null)
        	windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.window_small, this);
        View view = findViewById(R.id.small_window);
        triggerText = (TextView) findViewById(R.id.tv_trigger);
        triggerSymbol = findViewById(R.id.symbol_trigger);
        answerListLayout = findViewById(R.id.layout_answer_list);
        thumbView = findViewById(R.id.iv_thumb);
        questionText = (TextView) findViewById(R.id.tv_question);
        answer1Text = (TextView) findViewById(R.id.tv_answer1);
        answer2Text = (TextView) findViewById(R.id.tv_answer2);
        answer3Text = (TextView) findViewById(R.id.tv_answer3);
        detailLayout = findViewById(R.id.layout_detail);
        detailLayout.setVisibility(View.GONE);

        // A fill-in task takes precedence over a question; with both null, neither the answer list
        // nor the thumbnail visibility is changed here.
        if (fillingBean != null) {
            answerListLayout.setVisibility(View.GONE);
            thumbView.setVisibility(View.VISIBLE);
            questionText.setText("问题:" + fillingBean.fillingTaskHint);
            ImageLoader.getInstance()
                    .loadIcon(ImageLoader.getPrefixedUrl(fillingBean.img), this.thumbView,
                            ImageLoader.PREVIEWPICSIZE, ImageLoader.PREVIEWPICSIZE, false);

        } else if (questionBean != null) {
            questionText.setText("问题:" + questionBean.question);
            answerListLayout.setVisibility(View.VISIBLE);
            thumbView.setVisibility(View.GONE);
            // Answers fill in order A, B, C; with only two answers get(2) throws, the catch ends
            // the filling and C keeps its inflated text.
            try {
                answer1Text.setText("A:" + questionBean.answers.get(0).answer);
                answer2Text.setText("B:" + questionBean.answers.get(1).answer);
                answer3Text.setText("C:" + questionBean.answers.get(2).answer);

            } catch (Exception e) {

            }

        }

        View triggerButton = view.findViewById(R.id.btn_trigger);
        triggerButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The arrow's selected state doubles as the expanded flag: selected means the
                // detail area is shown.
                triggerSymbol.setSelected(!triggerSymbol.isSelected());
                if (triggerSymbol.isSelected()) {
                    triggerText.setText("任务收起");
                    triggerSymbol.setBackgroundResource(R.mipmap.public_arrow_close_brown_white);
                    detailLayout.setVisibility(View.VISIBLE);
                } else {
                    triggerText.setText("任务展开");
                    triggerSymbol.setBackgroundResource(R.mipmap.public_arrow_open_brown_white);
                    detailLayout.setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Without params or a window manager the event is still consumed, so nothing moves and no
        // click fires.
        if (layoutParams == null || windowManager == null)
            return true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 手指按下时记录必要数据,纵坐标的值都需要减去状态栏高度
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                rawX = event.getRawX();
                rawY = event.getRawY() - getStatusBarHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                rawX = event.getRawX();
                rawY = event.getRawY() - getStatusBarHeight();
                // 手指移动的时候更新悬浮窗的位置
                float xPrecision = Math.abs(event.getX() - touchOffsetX);
                float yPrecision = Math.abs(event.getY() - touchOffsetY);

                // Example: DOWN at view x 40 and MOVE at x 55 gives 15 > 10, so the gesture
                // becomes a drag; moves within 10 px on both axes leave the window still.
                if (xPrecision > 10 || yPrecision > 10) {
                    isDragging = true;
                    updateLayoutPosition();
                }

                break;
            case MotionEvent.ACTION_UP:
                layoutParams.x = (int) (rawX - touchOffsetX);
                // On release the window is placed at x = 0, keeping the y reached during the drag.
                layoutParams.x = 0;
                try{
                	windowManager.updateViewLayout(this, layoutParams);
                }catch(Exception e){}
                if (!isDragging) {
                    if (clickListener != null) {
                        clickListener.onClick(this);
                    }
                } else {
                    isDragging = false;
                }
                break;
        }
        // Returning true consumes every event, so normal View click handling never runs and clicks
        // come only from the release branch.
        return true;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }

    public void setParams(WindowManager.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    /**
     * 用于获取状态栏的高度。
     *
     * @return 返回状态栏高度的像素值。
     */
    private int getStatusBarHeight() {
        // Reads the internal dimen id status_bar_height by reflection and converts it with this
        // view's resources; on any exception the cache stays 0 and callers subtract nothing.
        if (cachedStatusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int id = (Integer) field.get(o);
                cachedStatusBarHeight = getResources().getDimensionPixelSize(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cachedStatusBarHeight;
    }

    /**
     * 更新悬浮窗控件布局。
     */
    public final void updateLayoutPosition() {
        try{
        if (layoutParams != null && windowManager != null) {
            // Example: a raw finger position of (300, 500) with a 60 px status bar gives rawY 440;
            // with a touch offset of (40, 20) the window moves to x 260, y 420.
            layoutParams.x = (int) (rawX - touchOffsetX);
            layoutParams.y = (int) (rawY - touchOffsetY);
            windowManager.updateViewLayout(this, layoutParams);
        }
        }catch(Exception e){
        	
        }
    }
}
