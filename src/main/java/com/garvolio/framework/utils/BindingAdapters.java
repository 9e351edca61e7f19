/*
 * Data-binding adapters that map layout attributes onto view setters and onto Glide loading
 * through GlideImageLoader.displayUrlWithOptions.
 */
package com.garvolio.framework.utils;

import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.garvolio.framework.image.glide.GlideImageLoader;

import java.math.BigDecimal;

/**
 * DataBinding 自定义属性绑定
 */
public class BindingAdapters {
	/**
	 * The int is a drawable resource id. A null view is ignored.
	 */
	@androidx.databinding.BindingAdapter("background")
	public static void setBackground(View view, int background) {
		if (view != null) {
			view.setBackgroundResource(background);
		}
	}

	@androidx.databinding.BindingAdapter("viewPagerAdapter")
	public static void setViewPagerAdapter(ViewPager viewPager, androidx.fragment.app.FragmentPagerAdapter adapter) {
		viewPager.setAdapter(adapter);
	}

	/**
	 * Rounding radius in pixels for cornersimage. It is static and non-final, so a change affects
	 * every later call.
	 */
	static int cornerRadius = 6;

	/**
	 * With requireAll false, a layout may set only some attributes. Missing ints arrive as 0.
	 */
	@androidx.databinding.BindingAdapter(requireAll = false, value = {"cornersimage", "placeholderRes", "errorRes"})
	public static void loadCornersImage(ImageView view, String url, int placeholderRes, int errorRes) {
		if (view != null) {
			GlideImageLoader.displayUrlWithOptions(null, url, view, placeholderRes, errorRes, false, new RoundedCorners(cornerRadius), null);
		}
	}

	@androidx.databinding.BindingAdapter("addTextChanged")
	public static void addTextChanged(EditText editText, TextWatcher watcher) {
		editText.addTextChangedListener(watcher);
	}

	/**
	 * circleCrop is false when the layout leaves it out.
	 */
	@androidx.databinding.BindingAdapter(requireAll = false, value = {"image", "placeholderRes", "errorRes", "circleCrop"})
	public static void loadImage(ImageView view, String url, int placeholderRes, int errorRes, boolean circleCrop) {
		if (view != null) {
			GlideImageLoader.displayUrlWithOptions(null, url, view, placeholderRes, errorRes, circleCrop, null, null);
		}
	}

	@androidx.databinding.BindingAdapter("onNavigationItemSelectedListener")
	public static void setOnNavigationItemSelectedListener(BottomNavigationView view, BottomNavigationView.OnNavigationItemSelectedListener listener) {
		view.setOnNavigationItemSelectedListener(listener);
	}

	/**
	 * Shares the image attribute with loadImage. Data binding picks this one when the bound value
	 * is an int resource id.
	 */
	@androidx.databinding.BindingAdapter("image")
	public static void setImageResource(ImageView view, int resId) {
		if (view != null) {
			view.setImageResource(resId);
		}
	}

	/**
	 * false uses GONE, so the view takes no layout space.
	 */
	@androidx.databinding.BindingAdapter("visibleGone")
	public static void setVisibleGone(View view, boolean visibleGone) {
		view.setVisibility(visibleGone ? View.VISIBLE : View.GONE);
	}

	/**
	 * toString can give exponent form, for example 1E+3. The value must be non-null.
	 */
	@androidx.databinding.BindingAdapter("BigDecimal")
	public static void setBigDecimalText(TextView textView, BigDecimal value) {
		textView.setText(value.toString());
	}
}
