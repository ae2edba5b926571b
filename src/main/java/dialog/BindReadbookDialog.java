/*
 * Confirm rejects an empty trimmed link, then bind runs presenter.model.bindReadbook on the app
 * executor and posts the answer to the main thread. A null answer shows a network toast, and a
 * "400:" answer shows the server's message; in both cases the dialog stays open. Any other answer
 * is the bound id: it is stored on the task, shown by the view and passed to the listener with the
 * confirm button, then the dialog closes.
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.obrevel.R;
import com.obrevel.application.MyApp;

import app.presenter.ScreenshotReadbookPresenter;
import app.util2.StringUtils;
import app.util2.ToastUtils;

/**
 * Asks for the user's readbook account link and binds it to the task's account. The dialog stays
 * open while the server refuses the link; on success it closes and tells the listener.
 */
public class BindReadbookDialog extends AlertDialog {

    /**
     * Inflated here, but installed only in show().
     */
    public View contentView;
    public EditText linkEdit;
    public ScreenshotReadbookPresenter presenter;
    public View.OnClickListener onBindSuccessListener;

    public BindReadbookDialog(Context context, ScreenshotReadbookPresenter presenter) {
        super(context);
        this.presenter = presenter;
        contentView = View.inflate(context, R.layout.dialog_bind_readbook, null);
        linkEdit = (EditText) contentView.findViewById(R.id.et);
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String link = linkEdit.getText().toString().trim();
                if (StringUtils.isEmpty(link)) {
                    ToastUtils.showLong("请输入小红书账号链接");
                    return;
                }
                bind(link, v);
            }
        });
    }

    public BindReadbookDialog setOnBindSuccessListener(View.OnClickListener listener) {
        this.onBindSuccessListener = listener;
        return this;
    }

    /**
     * The bound id goes to the task and the screen the same way the presenter's saveReadbookId
     * puts it there.
     */
    public void bind(final String link, final View button) {
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; the toasts and view updates below are posted back to
                // mainHandler.
                final String result = presenter.model.bindReadbook(link);
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            ToastUtils.showLong("网络异常！");
                        } else if (result.startsWith("400:")) {
                            // E.g. "400:bad link" shows "bad link", the text after the
                            // four-character prefix.
                            ToastUtils.showLong(result.substring(4));
                        } else {
                            presenter.model.readbookTask.readbook_id = result;
                            presenter.view.setReadbookID(result);
                            if (onBindSuccessListener != null) {
                                onBindSuccessListener.onClick(button);
                            }
                            dismiss();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Set after super.show(), once the dialog has created its own content, so this layout
        // replaces it.
        setContentView(contentView);
        // Lets the link field raise the soft keyboard.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }
}
