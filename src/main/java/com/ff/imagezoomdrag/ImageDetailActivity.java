/*
 * Shows a list of image paths as swipeable full-screen pages, with a row of dots marking the
 * current page. onCreate reads the start position, path type and path list from the intent that
 * createIntent builds, creates one dot per path, and hands the list to MyPagerAdapter, which
 * inflates every page view up front. When a page is instantiated, the adapter shows any bitmap
 * already in the image loader's memory cache, then queues a LoadImageTask that fills the page and
 * records the bitmap in bitmapCache by position. Selecting a page moves the highlighted dot and
 * resets that page's zoom, and onDestroy recycles every cached bitmap.
 */
package com.ff.imagezoomdrag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ff.imgloader.ImageLoader;
import com.ff.imgloader.ImageTaskManager;

import gesture.GoldRaceRecordStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageDetailActivity extends Activity implements View.OnClickListener, View.OnLongClickListener,
        ViewPager.OnPageChangeListener {

    public static int    PATH_TYPE_NET       = 0;
    public static int    PATH_TYPE_THUMBNAIL = 1;
    public        int    pathType;

    public ImageView[] dots;
    public ZoomDragImageViewPager viewPager;

    /**
     * The extra keys "pos", "pathType" and "screenshot_samples" must match the ones onCreate
     * reads. FLAG_ACTIVITY_NEW_TASK lets a caller that is not an Activity start it.
     */
    public static Intent createIntent(Context context, ArrayList<String> samples, int pos, int pathType) {
        Intent intent = new Intent(context, ImageDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("pos", pos);

        intent.putExtra("pathType", pathType);

        intent.putStringArrayListExtra("screenshot_samples", samples);
        return intent;
    }

    /**
     * Creates size dots in the viewGroup layout and highlights the first one. With size 0, dots is
     * an empty array, so the loop in onPageSelected does nothing.
     */
    public final void createDots(int size) {
        LinearLayout viewGroup = (LinearLayout) findViewById(R.id.viewGroup);
        dots = new ImageView[size];

        LinearLayout.LayoutParams params;

        for (int index = 0; index < size; index++) {
            ImageView imageView = new ImageView(this);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The margins are raw pixels, giving 5 px on each side of a dot.
            params.setMargins(5, 0, 5, 0);
            imageView.setLayoutParams(params);
            dots[index] = imageView;
            if (index == 0) {
                dots[index].setBackgroundResource(R.mipmap.guid_activity_dot_selected);
            } else {
                dots[index].setBackgroundResource(R.mipmap.guid_activity_dot_normal);
            }

            viewGroup.addView(dots[index]);
        }
    }

    /**
     * Stores the holder as the view's tag, which instantiateItem and getCurrentViewHolder read
     * back. Each image view gets its own GoldRaceRecordStore, which the pager's onTouchEvent and
     * resetMatrix use.
     */
    public void bindViewHolder(PageHolder pageHolder, View view) {
        pageHolder.imageView = (ZoomDragImageIV) view.findViewById(R.id.content_iv);
        pageHolder.imageView.touchHelper = new GoldRaceRecordStore(pageHolder.imageView);
        pageHolder.progressBar = (ProgressBar) view.findViewById(R.id.pb);

        view.setTag(pageHolder);
    }

    @Override
    public void onClick(View target) {
        int id = target.getId();

        // Only a click on the content_iv view finishes the activity; other ids are ignored.
        if (id == R.id.content_iv) {
            finish();
            return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_activity);

        // If the extras are absent, the viewer starts at position 0 and treats the paths as
        // network paths.
        int startPosition = getIntent().getIntExtra("pos", 0);

        pathType = getIntent().getIntExtra("pathType", PATH_TYPE_NET);

        ArrayList<String> samples = getIntent().getStringArrayListExtra("screenshot_samples");

        // A missing list gives zero dots and, through getCount, zero pages.
        createDots(samples != null ? samples.size() : 0);

        viewPager = (ZoomDragImageViewPager) findViewById(R.id.vp);
        // Keeps up to five pages on each side of the current one instantiated rather than
        // destroyed.
        viewPager.setOffscreenPageLimit(5);
        // The pager's overridden setAdapter keeps this adapter for getCurrentViewHolder, which its
        // onTouchEvent and resetCurrentZoom depend on.
        viewPager.setAdapter(new MyPagerAdapter(samples));
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(startPosition);
    }

    @Override public void onDestroy() {
        // Recycles each bitmap that SetBitmapTask stored. Entries are only ever added, so a page's
        // bitmap lives until this point.
        for (int pos : bitmapCache.keySet()) {
            if (bitmapCache.get(pos) != null) {
                bitmapCache.get(pos).recycle();
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onLongClick(View target) {
        int id = target.getId();

        return false;
    }

    @Override public void onPageScrollStateChanged(int position) {}

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    /**
     * Clears every dot, then marks the one at position. For example, selecting page 2 of 4 leaves
     * dots 0, 1 and 3 normal and dot 2 selected. The newly current page's matrix then goes back to
     * its fitted base.
     */
    @Override public void onPageSelected(int position) {
        for (int i = 0; i < dots.length; i++) {
            dots[i].setBackgroundResource(R.mipmap.guid_activity_dot_normal);
            if (position == i) {
                dots[position].setBackgroundResource(R.mipmap.guid_activity_dot_selected);
            }
        }

        viewPager.resetCurrentZoom();
    }

    /**
     * Inflates one page view per path in the constructor and reuses those views. Pages are only
     * added to and removed from the container, never inflated again.
     */
    public class MyPagerAdapter extends PagerAdapter {

        /**
         * Lets LoadImageTask and the Set tasks reach bitmapCache through the adapter.
         */
        public final ImageDetailActivity activity = ImageDetailActivity.this;
        public List<View> views = new ArrayList<>();
        public ArrayList<String> paths;

        public MyPagerAdapter(ArrayList<String> sampleScreenshots) {
            this.paths = sampleScreenshots;

            if (sampleScreenshots == null) { return; }

            for (String path : sampleScreenshots) {

                View view = View.inflate(ImageDetailActivity.this, R.layout.image_detail_lay, null);

                PageHolder holder = new PageHolder();
                bindViewHolder(holder, view);

                views.add(view);
            }
        }

        /**
         * Returns null past the end, which getCurrentViewHolder passes on when the list is empty.
         */
        public View getViewAt(int position) {
            if (position < views.size()) {
                return views.get(position);
            }
            return null;
        }

        /**
         * Only detaches the view; it stays in views, with its image, for when the page returns.
         */
        @Override public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public int getCount() {
            return (paths == null) ? 0 : paths.size();
        }

        /**
         * Each time a page is instantiated, it shows any memory-cached bitmap at once and queues a
         * load. LoadImageTask checks bitmapCache first, so a page seen before reuses its stored
         * bitmap.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            View view = views.get(position);

            PageHolder holder = (PageHolder) view.getTag();
            holder.setPosition(position);
            showCachedBitmap(holder, pathType);

            loadImageAsync(holder, pathType);

            ((ViewPager) container).addView(view);
            return view;
        }

        public final void loadImageAsync(PageHolder holder, int pathType) {
            ImageTaskManager.getInstance().execute(new LoadImageTask(this, holder, pathType));
        }

        /**
         * Relative network names get the loader's URL prefix, so the lookup key matches the one
         * LoadImageTask loads. Thumbnail paths show nothing until the task finishes.
         */
        public final void showCachedBitmap(PageHolder holder, int pathType) {
            if (pathType == PATH_TYPE_NET) {
                String fileNameWithPref = paths.get(holder.position);

                if (!fileNameWithPref.startsWith("http")) {
                    fileNameWithPref = ImageLoader.getPrefixedUrl(fileNameWithPref);
                }
                Bitmap bitmap = ImageLoader.getInstance().getBitmapFromMemCache(fileNameWithPref, ImageLoader.FULL_HEIGHT, ImageLoader.FULL_HEIGHT, false);
                if (bitmap != null) {
                    holder.imageView.setImageBitmap(bitmap);
                }
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * No pager state is saved or restored.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {}

        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    /**
     * Holds bitmaps by page position. The synchronized wrapper guards each get and put that the
     * load and set tasks make.
     */
    public Map<Integer, Bitmap> bitmapCache = Collections.synchronizedMap(new HashMap<Integer, Bitmap>());

    /**
     * Holds the views of one page and is stored as that view's tag. position is set in
     * instantiateItem before any task reads it.
     */
    public class PageHolder {
        public  ZoomDragImageIV imageView;
        public  int             position;
        public  ProgressBar     progressBar;

        public PageHolder() {}

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
