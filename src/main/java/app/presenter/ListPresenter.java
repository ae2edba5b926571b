/*
 * Loads a paged list of posts plus banners through HomeDataLoader.loadNotice and feeds them to an
 * ActivityBoardView. loadPage handles the first load and pull-down refresh, and loadMore handles
 * pull-up paging. Each method runs a task on MyApp's executor, and that task posts a UI task to
 * MyApp.mainHandler carrying only the status code. The UI tasks read posts and banners from the
 * model fields.
 */
package app.presenter;

import com.obrevel.application.MyApp;

import app.callback.ActivityBoardView;
import app.pager.HomeDataLoader;

public class ListPresenter {

    public HomeDataLoader model;
    public ActivityBoardView view;

    public ListPresenter(ActivityBoardView view) {
        this.view = view;
        model = new HomeDataLoader();
    }

    //加载更多
    public void loadMore(int page){
        // The caller supplies the page number; this method neither checks nor advances it.
        MyApp.getInstance().executor.execute(new LoadMoreTask(this,page));
    }

    class LoadMoreTask implements Runnable{

        private int page;
        private ListPresenter presenter;

        public LoadMoreTask(ListPresenter presenter,int page) {
            this.presenter = presenter;
            this.page = page;
        }

        @Override
        public void run() {
            final String code = presenter.model.loadNotice(page);
            MyApp.mainHandler.post(new LoadMoreUiTask(this,code));
        }

        class LoadMoreUiTask implements Runnable{

            private LoadMoreTask task;
            private String code;

            public LoadMoreUiTask(LoadMoreTask task,String code) {
                this.task = task;
                this.code = code;
            }

            @Override
            public void run() {
                if ("200".equals(code)) {
                    // The page index moves to the loaded page only when the view accepts the new
                    // posts. For example, after page 2 loads, the next request is for page 3.
                    if(task.presenter.view.addList(task.presenter.model.posts)){
                        task.presenter.view.setPageIndex(task.page);
                    }
                    // A non-empty page keeps pull-up loading enabled and an empty page disables
                    // it. For example, a page with no posts ends further paging.
                    boolean enabled = !task.presenter.model.posts.isEmpty();
                    task.presenter.view.onPullUpRefreshComplete(enabled);
                }else{
                    // A failed load leaves pull-up enabled, so the user can request the same page
                    // again.
                    task.presenter.view.onPullUpRefreshComplete(true);
                }
            }
        }
    }

    //加载某一页
    public void loadPage(boolean isPullDown,int page){
        // During a pull-down the refresh indicator stands in for the loading layout, so the
        // current content stays visible.
        if (!isPullDown) {
            this.view.showLoadingLayout();
        }
        MyApp.getInstance().executor.execute(new RefreshTask(this,page,isPullDown));
    }

    class RefreshTask implements Runnable{

        private ListPresenter presenter;
        private int page;
        private boolean refresh;

        public RefreshTask(ListPresenter presenter,int page,boolean refresh) {
            this.presenter = presenter;
            this.page = page;
            this.refresh = refresh;
        }

        @Override
        public void run() {
            final String code = presenter.model.loadNotice(page);
            MyApp.mainHandler.post(new RefreshUiTask(this,code));
        }

        class RefreshUiTask implements Runnable{

            private RefreshTask task;
            private String code;

            public RefreshUiTask(RefreshTask task,String code) {
                this.task = task;
                this.code = code;
            }
                    
            @Override
            public void run() {
                if ("200".equals(code)) {
                    
                    // A successful pull-down replaces the banners and the list and resets the page
                    // index to 0. A first load instead swaps the loading layout for the success
                    // layout and leaves the index as it is.
                    if(task.refresh){
                        task.presenter.view.onPullDownRefreshComplete();
                        task.presenter.view.initBanner(task.presenter.model.banners);
                        task.presenter.view.initList(task.presenter.model.posts);
                        task.presenter.view.setPageIndex(0);
                    }else{
                        task.presenter.view.initBanner(task.presenter.model.banners);
                        task.presenter.view.initList(task.presenter.model.posts);
                        task.presenter.view.showSuccessLayout();
                    }
                }else{
                    // On failure a first load shows the error layout, while a pull-down only ends
                    // the refresh indicator, so the existing list stays.
                    if(!task.refresh){
                        task.presenter.view.showErrorLayout();
                    }else{
                        task.presenter.view.onPullDownRefreshComplete();
                    }
                }
            }
        }
    }
}
