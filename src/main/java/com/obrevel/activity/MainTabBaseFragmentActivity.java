/*
 * Base activity for a screen that pairs a ViewPager with up to four radio-button tabs and keeps
 * the two in step. initNeckView labels and wires the buttons from a title array. A button click
 * goes through onClick to setNeckSelect, which checks the button and moves mPager. A page change
 * reaching onPageSelected checks the matching button and initialises that page's fragment while it
 * is flagged uninit. Both paths map positions 0 to 3 to button ids through getId, and both need
 * mPager set first, either by the subclass or by selectTab copying viewPager.
 */
package com.obrevel.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obrevel.R;
import com.obrevel.fragment.BaseFragment;

import java.util.ArrayList;

/**
 * viewpager的fragmentActivity的父类，提供了选择显示指定fragment的功能
 * 继承了页面改变监听接口，提供了checkCanSliding方法
 */
public abstract class MainTabBaseFragmentActivity extends
		BaseFragmentActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener {

	/**
	 * These stay null until initNeckView runs; buttons past the title count are still assigned,
	 * only hidden.
	 */
	public RadioGroup radioGroup;
	public RadioButton tab_activity_radiogbutton1;
	public RadioButton tab_activity_radiogbutton2;
	public RadioButton tab_activity_radiogbutton3;
	public RadioButton tab_activity_radiogbutton4;

	public ViewPager mPager;
	public ArrayList<BaseFragment> pagerItemList = new ArrayList<BaseFragment>();

	/**
	 * The pager and page list under the names some screens use: fragments is pagerItemList itself,
	 * and selectTab puts viewPager in mPager before selecting.
	 */
	public ViewPager viewPager;
	/**
	 * The alias is fixed when the object is built: assigning a new list to pagerItemList later
	 * leaves fragments on the old one.
	 */
	public ArrayList<BaseFragment> fragments = pagerItemList;

	public void initTabs(String[] titles) {
		initNeckView(titles);
	}

	public void initRadioButtons(String[] titles) {
		initNeckView(titles);
	}

	/**
	 * mPager is overwritten with viewPager here, so viewPager must be set before calling this, or
	 * setNeckSelect reaches a null pager for positions 0 to 3.
	 */
	public void selectTab(int index) {
		mPager = viewPager;
		setNeckSelect(index);
	}

	/** Hooks a screen may override; they do nothing here. */
	public void refresh() {
	}

	public void onPageReady() {
	}

	/**
	 * Builds the tag FragmentPagerAdapter gives the fragments it adds; for a pager with view id 7
	 * and item id 2 it returns android:switcher:7:2.
	 */
	public static String makeFragmentName(int viewId, long id) {
		return "android:switcher:" + viewId + ":" + id;
	}

	/**
	 * 颈项位(选择显示fragment)组件初始化方法
	 */
	public void initNeckView(String[] titles) {
		radioGroup = (RadioGroup) findViewById(R.id.tab_activity_radiogroup);
		// A null or empty array hides the whole tab row and leaves every button field unassigned;
		// otherwise at least one title exists, so the first button is always labelled.
		if (titles == null || titles.length == 0) {
			radioGroup.setVisibility(View.GONE);
		} else {
			// radiobutton隐藏占位
			tab_activity_radiogbutton1 = (RadioButton) findViewById(R.id.tab_activity_radiogbutton1);
			// Button i gets a listener and titles[i] only when the array is longer than i, and
			// titles past the fourth are ignored; with two titles, buttons 3 and 4 are hidden.
			if (titles.length >= 1) {
				tab_activity_radiogbutton1.setOnClickListener(this);
				tab_activity_radiogbutton1.setText(titles[0]);
			} else {
				tab_activity_radiogbutton1.setVisibility(View.GONE);
			}

			tab_activity_radiogbutton2 = (RadioButton) findViewById(R.id.tab_activity_radiogbutton2);
			if (titles.length >= 2) {
				tab_activity_radiogbutton2.setOnClickListener(this);
				tab_activity_radiogbutton2.setText(titles[1]);
			} else {
				tab_activity_radiogbutton2.setVisibility(View.GONE);
			}

			tab_activity_radiogbutton3 = (RadioButton) findViewById(R.id.tab_activity_radiogbutton3);
			if (titles.length >= 3) {
				tab_activity_radiogbutton3.setOnClickListener(this);
				tab_activity_radiogbutton3.setText(titles[2]);
			} else {
				tab_activity_radiogbutton3.setVisibility(View.GONE);
			}

			tab_activity_radiogbutton4 = (RadioButton) findViewById(R.id.tab_activity_radiogbutton4);
			if (titles.length >= 4) {
				tab_activity_radiogbutton4.setOnClickListener(this);
				tab_activity_radiogbutton4.setText(titles[3]);
			} else {
				tab_activity_radiogbutton4.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The four tab buttons map to positions 0 to 3; any other view sent to this listener is
		// ignored.
		switch (v.getId()) {
		case R.id.tab_activity_radiogbutton1:
			setNeckSelect(0);

			break;
		case R.id.tab_activity_radiogbutton2:
			setNeckSelect(1);

			break;
		case R.id.tab_activity_radiogbutton3:
			setNeckSelect(2);

			break;
		case R.id.tab_activity_radiogbutton4:
			setNeckSelect(3);

			break;
		default:
			break;
		}
	}

	/**
	 * 根据位置回显颈项选择Radiobutton
	 */
	public void radioGroupCheck(int index) {
		// 数量为4的类别
		if(index >= 0 && index < 4){
			// getId yields 0 outside 0 to 3, so the range guard keeps such positions away from
			// check.
			radioGroup.check(getId(index));
		}
	}

	public void setNeckSelect(int index) {
		// Only positions 0 to 3 act; any other index leaves both radio group and pager unchanged.
		// If this activity listens to the pager, onPageSelected then checks the same button again.
		switch (index) {
		case 0:
			radioGroup.check(getId(index));
			mPager.setCurrentItem(index);
			break;
		case 1:
			radioGroup.check(getId(index));
			mPager.setCurrentItem(index);
			break;
		case 2:
			radioGroup.check(getId(index));
			mPager.setCurrentItem(index);
			break;
		case 3:
			radioGroup.check(getId(index));
			mPager.setCurrentItem(index);
			break;
		default:
			break;
		}
	}

	/**
	 * Relabels the second tab only, and needs initNeckView to have assigned that button first.
	 */
	public void setTab_activity_radiogbutton2Text(String str){
		tab_activity_radiogbutton2.setText(str);
	}
	
	/**
	 * 根据位置获取颈部radiobutton值
	 */
	public int getId(int index) {
		// Stays 0 for any position outside 0 to 3.
		int rId = 0;
		switch (index) {
		case 0:
			rId = R.id.tab_activity_radiogbutton1;

			break;
		case 1:
			rId = R.id.tab_activity_radiogbutton2;

			break;
		case 2:
			rId = R.id.tab_activity_radiogbutton3;

			break;
		case 3:
			rId = R.id.tab_activity_radiogbutton4;

			break;
		default:
			break;
		}

		return rId;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int index) {
		checkCanSliding();
		// The lookup only finds fragments added under the makeFragmentName scheme; when none is
		// found, only the radio button is updated.
		final String tag = makeFragmentName(mPager.getId(), index);
		final Fragment f = getSupportFragmentManager().findFragmentByTag(tag);
		if (f != null) {
			// A fragment under that tag must be a BaseFragment or the cast throws; initFragment
			// runs on every selection for as long as uninit stays true.
			if (((BaseFragment) f).uninit) {
				((BaseFragment) f).initFragment();
			}
		}
		radioGroupCheck(index);
	}

	/**
	 * 检查是否可以滑动，由子类实现
	 */
	public void checkCanSliding() {
	}

	/**
	 * 供子类实现用于判断是否在第一页
	 */
	public boolean isFirst() {
		// Default answer for subclasses that do not override it.
		return false;
	}

}
