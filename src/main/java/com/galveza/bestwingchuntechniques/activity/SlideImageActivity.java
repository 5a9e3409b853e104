/*
 * Builds a ViewPager in code with an inline PagerAdapter whose pages are plain ImageViews, created
 * on demand and removed when the pager drops them. Images load asynchronously through Picasso,
 * with a placeholder shown until each one arrives.
 */
package com.galveza.bestwingchuntechniques.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galveza.bestwingchuntechniques.MyApp;
import com.galveza.bestwingchuntechniques.R;
import com.galveza.bestwingchuntechniques.model.Wallpaper;
import com.galveza.bestwingchuntechniques.utils.Constant;
import com.squareup.picasso.Picasso;

import java.util.List;

/** A swipeable slideshow over MyApp.wallpaperList, starting at the given position. */
public class SlideImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The getter returns the shared list itself, so the page count reflects whatever the list
        // holds when the pager asks.
        final List<Wallpaper> wallpapers = MyApp.wallpaperList.getWallpaperItems();
        ViewPager viewPager = new ViewPager(this);
        // A view id lets the pager save and restore its state and lets tests find it by
        // R.id.viewpager.
        viewPager.setId(R.id.viewpager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return wallpapers.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page object is its own ImageView, so an identity check is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(SlideImageActivity.this);
                Picasso.with(SlideImageActivity.this).load(wallpapers.get(position).getWallpaperImage()).placeholder(R.drawable.placeholder).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // The pager calls this for pages it no longer keeps, so only nearby pages stay
                // attached.
                container.removeView((View) object);
            }
        });
        // Set after the adapter so the index is in range. A missing extra opens the first image,
        // while an extra of 1 opens the second wallpaper.
        viewPager.setCurrentItem(getIntent().getIntExtra(Constant.STR_IMAGE_POSITION_ID, 0));
        setContentView(viewPager);
    }
}
