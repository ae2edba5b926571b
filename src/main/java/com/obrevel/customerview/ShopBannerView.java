/*
 * Shows a horizontally paged strip of banner images with a row of indicator dots and timed
 * auto-advance. setBanners stores the list, builds one image view and one dot per banner in
 * setupViews, and starts the timer. The pager adapter loads each image only when the pager creates
 * its page. Auto-scroll runs as a loop: ScrollTask sends message 0, onMessage moves to the next
 * page, and when that scroll settles onPageScrollStateChanged posts ScrollTask again.
 */
package com.obrevel.customerview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obrevel.R;
import com.obrevel.application.MyApp;
import com.obrevel.model.ShopBannerBean;
import com.ff.common.gif.GifView2;
import com.ff.imgloader.ImageLoader;
import app.ui.banner.BannerClickListener;
import app.util.WeakHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ShopBannerView extends LinearLayout implements
        ViewPager.OnPageChangeListener, WeakHandler.MessageCallback {

	/**
	 * Every banner image uses this one object as its click listener; setClickCallback sets its
	 * callback field.
	 */
	public BannerClickListener clickHolder = new BannerClickListener();

	public Context context;

	public MyViewPager viewPager;

	public List<ImageView> imageViews; // 滑动的图片集合

	public ImageView[] dots; // 图片标题正文的那些点

	public List<ShopBannerBean> bannerList;

	/**
	 * Milliseconds between the pager coming to rest and the next automatic page change.
	 */
	public int autoScrollDelay = 8000;

	public ViewGroup dotContainer;

	public BannerClickListener.BannerCallback showCallback;

	/**
	 * Built as a field initializer because scrollTask, the next field, needs it at construction.
	 */
	public WeakHandler handler = new WeakHandler(this);

	public ScrollTask scrollTask = new ScrollTask(handler);

	public ShopBannerView(Context context) {
		super(context);
	}

	@SuppressLint("WrongCall")
	public ShopBannerView(Context context, List<ShopBannerBean> bannerList,
			int height) {
		super(context);
		this.context = context;

		View view = View.inflate(context, R.layout.shop_banner, this);
		viewPager = (MyViewPager) view.findViewById(R.id.imgnavigationviewpager);
		// A positive height is given to the pager as baseHeight and measured at once; zero or less
		// keeps the layout's own height.
		if(height > 0){
			viewPager.baseHeight = height;
			viewPager.onMeasure(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
		}

		dotContainer = (ViewGroup)view.findViewById(R.id.viewGroup);

		// dotContainer has to be found before this call, because setBanners changes its
		// visibility.
		setBanners(bannerList);
	}

	@Override
	public void onMessage(Message msg) {
		switch (msg.what) {
		// Example with three banners: at page 2 the index becomes 3, which is not below 3, so the
		// pager wraps to page 0. With one banner the pager is already on page 0, no scroll
		// happens, the idle state that re-posts the timer never comes, and auto-scroll stops.
		case 0:
			int index = viewPager.getCurrentItem() + 1;
			if (index < imageViews.size())
				viewPager.setCurrentItem(index);
			else
				viewPager.setCurrentItem(0);
			break;
		}
	}

	public class MyPagerAdapter extends PagerAdapter {

		public List<ImageView> images;

		public MyPagerAdapter(List<ImageView> images) {
			this.images = images;
		}

		@Override
		public void destroyItem(View view, int position, Object object) {
			((ViewGroup) view).removeView((View) object);
		}

		@Override
		public int getCount() {
			// Zero pages while no image list has been built.
			return images == null ? 0 : images.size();
		}

		@Override
		public Object instantiateItem(View view, int position) {
			// Position indexes images and bannerList in parallel; setupViews builds one image per
			// banner, so both lists have the same length.
			ImageView imageView = images.get(position);
			ShopBannerBean banner = bannerList.get(position);
			ImageLoader.getInstance().loadIcon(
					ImageLoader.getPrefixedUrl(banner.image_url),
					imageView, ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH,
					false);
			// The banner travels with its view under tag1.
			imageView.setTag(R.id.tag1, banner);
			((ViewPager) view).addView(imageView);
			// Fires when the pager creates a page, not when it is shown; with an offscreen limit
			// of 4, neighbouring pages are created early, and a page destroyed and rebuilt fires
			// again.
			if(showCallback != null){
				showCallback.invoke(banner);
			}
			return imageView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Parcelable saveState() {
			return null;
		}
	}

	/**
	 * Rebuilds every image view, the adapter and the dots from bannerList, which must be non-null
	 * here.
	 */
	public final void setupViews() {
		// 先添加图片集合
		imageViews = new ArrayList<ImageView>();

		for (int i = 0; i < bannerList.size(); i++) {
			ImageView imageView = new GifView2(this.context);
			imageView.setId(R.id.iv);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setOnClickListener(clickHolder);
			imageViews.add(imageView);
		}

		viewPager.setOffscreenPageLimit(4);
		viewPager.setAdapter(new MyPagerAdapter(imageViews));
		// Removing first keeps this listener registered only once when setBanners runs again.
		viewPager.removeOnPageChangeListener(this);
		viewPager.addOnPageChangeListener(this);
		// Old dots are cleared, then one dot is added per image with the first highlighted to
		// match page 0.
		dotContainer.removeAllViews();

		// 显示底端的几个小圆点
		dots = new ImageView[imageViews.size()];

		for (int i = 0; i < imageViews.size(); i++) {

			ImageView ivp = new ImageView(this.context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					MyApp.getInstance().scaleToDensity(5), MyApp.getInstance()
							.scaleToDensity(1));
			params.setMargins(MyApp.getInstance().scaleToDensity(2), 0,
					MyApp.getInstance().scaleToDensity(2), 0);
			ivp.setLayoutParams(params);
			dots[i] = ivp;

			if (i == 0)
				dots[i].setBackgroundResource(R.drawable.public_spot_pressed);
			else
				dots[i].setBackgroundResource(R.drawable.public_spot_normal);
			
			dotContainer.addView(dots[i]);
		}
	}

	public void setBanners(List<ShopBannerBean> bannerList) {
		this.bannerList = bannerList;

		if (bannerList == null) {
			return;
		}

		// A single banner hides the dot row; an empty list leaves the row visible but with no
		// dots.
		if (bannerList.size() == 1) {
			dotContainer.setVisibility(View.GONE);
		} else {
			dotContainer.setVisibility(View.VISIBLE);
		}

		setupViews();
		// Clearing any pending task first keeps a single auto-scroll timer running.
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, autoScrollDelay);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Every dot is reset and then only the selected index is highlighted, so exactly one dot
		// stays marked.
		for (int i = 0; i < dots.length; i++) {
			dots[i].setBackgroundResource(R.drawable.public_spot_normal);
			if (arg0 == i) {
				dots[arg0].setBackgroundResource(R.drawable.public_spot_pressed);
			}
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// State 0 is ViewPager.SCROLL_STATE_IDLE: whenever paging stops, by hand or by
		// auto-scroll, the timer restarts with the full delay, so a user swipe postpones the next
		// automatic move.
		if (state == 0) {
			handler.removeCallbacks(scrollTask);
			handler.postDelayed(scrollTask, autoScrollDelay);
		}
	}

	public static class ScrollTask implements Runnable {

		public WeakReference<Handler> handlerRef;

		public ScrollTask(Handler handler) {
			this.handlerRef = new WeakReference<Handler>(handler);
		}

		@Override
		public void run() {
			// Once the handler has been collected, the task does nothing.
			if (handlerRef.get() != null) {
				handlerRef.get().sendEmptyMessage(0);
			}
		}

	}

	@Override
	public boolean performClick() {
		// Forwards a click on the whole banner to the image of the current page; any failure, such
		// as no images yet, is ignored and the click counts as handled.
		try {
			ImageView iv = imageViews.get(viewPager.getCurrentItem());
			return iv.performClick();
		} catch (Exception e) {

		}
		return true;
	}

	public void setClickCallback(BannerClickListener.BannerCallback callback) {
		clickHolder.callback = callback;
	}

	public void setOnShowCallback(BannerClickListener.BannerCallback callback) {
		this.showCallback = callback;
	}

}
