package app.shortcut;

/**
 * 显示&消失加载中的对话框的接口
 */
public interface WaitingDialogView {
    /**
     * 显示对话框
     */
    void showWaitingDialog();

    /**
     * 消失对话框
     */
    void dismissWaitingDialog();
}
