/*
 * Pages through a list of image URLs passed in the intent, opening at a given index. The list and
 * index are read in getIntentData and handed to a ViewPager adapter in initContent.
 */
package com.garlerel.identify.mtui.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.garlerel.identify.R;
import com.garlerel.identify.mtui.adapter.PhotoGalleryPagerAdapter;

import java.util.List;

public class PhotoGalleryActivity extends BaseActivity {

    private ViewPager mViewPager;
    private PhotoGalleryPagerAdapter mAdapter;
    private int mPhotoIndex;
    private List<String> mOrderImages;



    @Override
    protected int setLayoutViewId() {
        return R.layout.activity_photo_gallery;
    }


    @Override
    protected void getIntentData() {

        Intent intent = getIntent();
        // Unchecked cast: the extra must be a serializable List of strings. If it is absent, null
        // goes to the adapter. A missing index defaults to the first page.
        mOrderImages = (List<String>) intent.getSerializableExtra("home_banner_img_urls");
        mPhotoIndex = intent.getIntExtra("home_banner_img_index", 0);
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initContent() {

        mViewPager = findViewById(R.id.vp_photos);
        mAdapter = new PhotoGalleryPagerAdapter(mOrderImages, this);

        // The adapter is set before setCurrentItem, because ViewPager ignores a page request while
        // it has no adapter. An index past the end is clamped to the last page: with 5 images,
        // index 7 opens page 4.
        mViewPager.setAdapter(mAdapter);
        // 设置当前的图片序号
        mViewPager.setCurrentItem(mPhotoIndex);
    }

    @Override
    protected void initFooter() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void attachData() {


    }

    @Override
    protected void refreshData() {

    }

}
