/*
 * Contract for switching a screen among loading, content and error layouts.
 */
package app.shortcut;

public interface StateLayoutView {

    /**
     * 显示加载动画
     */
    void showLoadingLayout();

    /**
     * 隐藏加载动画,显示内容
     */
    void showSuccessLayout();

    /**
     * 加载失败界面
     */
    void showErrorLayout();
}
