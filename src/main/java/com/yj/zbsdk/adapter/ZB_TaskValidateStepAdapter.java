/*
 * Binds the steps a user fills in to hand in a task, with two row layouts chosen by the step's id:
 * 2 gives a text row and any other id a screenshot row. Text rows write what is typed straight
 * into the step's upContent. Screenshot rows show the sample from content and the chosen picture
 * from user_content, and pass taps to the PickListener. mode and status are static, so every
 * instance shares them, and they only decide whether the text input accepts typing.
 */
package com.yj.zbsdk.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yj.zbsdk.R;
import com.yj.zbsdk.core.image.loader.ImageLoader;
import com.yj.zbsdk.data.zb_taskdetails.TaskStepsDTO;

import java.util.List;

/**
 * What the user hands in for a task, one row per step: a screenshot step (the sample, and the
 * picture picked, which a tap asks the listener for with the row's position as request code), or a
 * text step (typed into upContent). The rows can be filled while the task is taken (status "1") or
 * in resubmit mode ("1").
 */
public class ZB_TaskValidateStepAdapter extends BaseListAdapter<TaskStepsDTO> {

    private static final int SCREENSHOT_STEP = 1;
    private static final int TEXT_STEP = 2;

    /**
     * Both start in a state that does not allow editing: mode "0" and an empty status.
     */
    private static String mode = "0";
    private static String status = "";

    /** Asked for a picture for item; requestCode is the row's position. */
    public interface PickListener {
        <T> void onPick(T item, int requestCode);
    }

    public interface OnPickListener extends PickListener {
    }

    private PickListener listener;

    public ZB_TaskValidateStepAdapter(Context context, List<TaskStepsDTO> datas) {
        super(context, datas);
    }

    /** "1": resubmitting a rejected task. */
    public static void setMode(String value) {
        mode = value;
    }

    /** The task's apply_task_status. */
    public static void updateStatus(String value) {
        status = value;
    }

    public static int screenshotStepId() {
        return SCREENSHOT_STEP;
    }

    public static int textStepId() {
        return TEXT_STEP;
    }

    /**
     * Returns 2, the same value as textStepId.
     */
    public static int textInputId() {
        return TEXT_STEP;
    }

    public void setListenr(PickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Any id other than 2 is bound as a screenshot row.
        return mDatas.get(position).id == TEXT_STEP ? TEXT_STEP : SCREENSHOT_STEP;
    }

    @Override
    protected int layoutOf(int viewType) {
        return viewType == TEXT_STEP ? R.layout.zb_item_validate_text : R.layout.zb_item_validate_screenshot;
    }

    @Override
    protected void bind(Holder holder, final TaskStepsDTO item, final int position) {
        // A null status or mode is not equal to "1", so the row cannot be edited.
        boolean editable = "1".equals(status) || "1".equals(mode);
        if (item.id == TEXT_STEP) {
            ((TextView) holder.itemView.findViewById(R.id.item_validate_text_step)).setText("步骤" + item.step + "：" + item.text);
            EditText input = (EditText) holder.itemView.findViewById(R.id.item_validate_input);
            // The previous watcher is kept in the view's tag and removed before setText. Without
            // this, setting this step's text would fire it and write into the upContent of the
            // step the view showed before.
            TextWatcher old = (TextWatcher) input.getTag();
            if (old != null) input.removeTextChangedListener(old);
            input.setHint(item.content);
            input.setText(item.upContent);
            input.setEnabled(editable);
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    item.upContent = s.toString();
                }
            };
            input.addTextChangedListener(watcher);
            input.setTag(watcher);
            // Text rows stop here; the rest binds screenshot rows.
            return;
        }
        ((TextView) holder.itemView.findViewById(R.id.item_validate_step)).setText("步骤" + item.step + "：" + item.text);
        ImageLoader.getInstance().load(item.content, (ImageView) holder.itemView.findViewById(R.id.item_validate_example));
        ImageView picked = (ImageView) holder.itemView.findViewById(R.id.item_validate_pick);
        if (!TextUtils.isEmpty(item.user_content)) {
            ImageLoader.getInstance().load(item.user_content, picked);
        } else {
            // Clears the picture, or a reused row would keep the picture of the step it showed
            // before.
            picked.setImageURI(null);
        }
        picked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap does nothing.
                if (listener != null) listener.onPick(item, position);
            }
        });
    }
}
