/*
 * Pager adapter that builds one Fresco image view per page from a list of URLs and removes it when
 * the pager discards the page. The view itself is the page key that instantiateItem returns and
 * isViewFromObject compares.
 */
package com.garlerel.identify.mtui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * One full-size image per page, loaded from the given URLs. A null list shows no pages.
 */
public class PhotoGalleryPagerAdapter extends PagerAdapter {
    private List<String> mUrls;
    private Context mContext;

    public PhotoGalleryPagerAdapter(List<String> urls, Context context) {
        this.mUrls = urls;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list gives 0 pages, so instantiateItem is never asked to read it.
        return mUrls == null ? 0 : mUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view for each page; views are not reused between pages.
        SimpleDraweeView photoView = new SimpleDraweeView(mContext);
        // 整张图片完整显示
        photoView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        photoView.setImageURI(mUrls.get(position));
        // Each page fills the whole pager.
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view instantiateItem added, so pages the pager discards do not stay in
        // the container.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because the page object and its view are the same instance.
        return view == object;
    }
}
