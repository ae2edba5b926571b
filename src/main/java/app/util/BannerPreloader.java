package app.util;

import com.ff.common.model.TaskManageTaskItem;
import com.ff.imgloader.ImageLoader;
import com.obrevel.model.ScreenshotTaskBean;
import com.obrevel.model.ShopBannerBean;

import java.util.ArrayList;
import java.util.List;

import app.AppEnvironmentHolder;

/**
 * Downloads the pictures of freshly loaded banners and task lists into the image disk cache in the
 * background, so the screens that show them find them there.
 */
public class BannerPreloader {

    /**
     * Banners (ShopBannerBean) give their image, screenshot tasks (ScreenshotTaskBean) their logo.
     */
    public static void preload(List<?> items) {
        if (items == null) {
            return;
        }
        List<String> urls = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof ShopBannerBean) {
                urls.add(((ShopBannerBean) item).image_url);
            } else if (item instanceof ScreenshotTaskBean) {
                urls.add(((ScreenshotTaskBean) item).app_logo);
            }
        }
        fetch(urls);
    }

    public static void preloadImages(List<TaskManageTaskItem> items) {
        if (items == null) {
            return;
        }
        List<String> urls = new ArrayList<>();
        for (TaskManageTaskItem item : items) {
            urls.add(item.image_thumb);
        }
        fetch(urls);
    }

    private static void fetch(final List<String> urls) {
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                for (String url : urls) {
                    ImageLoader.fetchImageToDisk(ImageLoader.getPrefixedUrl(url));
                }
            }
        });
    }
}
