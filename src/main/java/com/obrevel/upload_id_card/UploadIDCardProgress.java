/*
 * Custom FrameLayout that inflates a three-step progress header and shows it at step one. The
 * first step is selected, and the highlight bar is stretched to the middle of the first arrow once
 * layout has run.
 */
package com.obrevel.upload_id_card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrevel.R;

public class UploadIDCardProgress extends FrameLayout {
    public View progressBar;
    public View step1Layout;
    public View step2Layout;
    public View step3Layout;
    public View arrow1View;
    public View arrow2View;
    public View arrow3View;

    public UploadIDCardProgress(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UploadIDCardProgress(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Both constructors call this, so the child views exist before updateProgress reads them.
     */
    public void init(Context context){
        View.inflate(context, R.layout.upload_id_card_progress, this);
        step1Layout = findViewById(R.id.layout1);
        step2Layout = findViewById(R.id.layout2);
        step3Layout = findViewById(R.id.layout3);
        arrow1View = findViewById(R.id.arrow1);
        arrow2View = findViewById(R.id.arrow2);
        arrow3View = findViewById(R.id.arrow3);
        progressBar = findViewById(R.id.progress_yellow);
        updateProgress();
    }

    /**
     * Clears all three steps and then reselects only the first. The width is set in a posted
     * Runnable because arrow positions read zero until layout has run. Example: an arrow with left
     * 200 px and width 40 px gives a 220 px bar.
     */
    public void updateProgress(){
        step1Layout.setSelected(false);
        step2Layout.setSelected(false);
        step3Layout.setSelected(false);

        final ViewGroup.LayoutParams params = progressBar.getLayoutParams();
        step1Layout.setSelected(true);
        // Extend the bar to the middle of the first arrow once it has been laid out
        arrow1View.post(new Runnable() {
            @Override
            public void run() {
                params.width = arrow1View.getLeft()+arrow1View.getWidth()/2;
                progressBar.setLayoutParams(params);
            }
        });
    }
}
