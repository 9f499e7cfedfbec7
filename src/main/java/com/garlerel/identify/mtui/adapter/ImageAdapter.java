/*
 * Shows order images in a RecyclerView, one SimpleDraweeView per item, and opens
 * PhotoGalleryActivity at the tapped image. Rows come from mImageList, set by the constructor or
 * setImageList; setUserImageList keeps the user-detail list and also copies it into mImageList.
 * None of the setters call notify, so the caller must refresh the RecyclerView after changing the
 * list. Taps need a context, which only the two-argument constructor supplies.
 */
package com.garlerel.identify.mtui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garlerel.identify.R;
import com.garlerel.identify.domain.OrderListResponse;
import com.garlerel.identify.domain.UserOrderDetailResponse;
import com.garlerel.identify.mtui.activity.OrderDetailActivity;
import com.garlerel.identify.mtui.activity.PhotoGalleryActivity;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<OrderListResponse.DataBean.ImagesBean> mImageList;
    private List<UserOrderDetailResponse.DataBean.ImagesBean> mUserImageList;

    public ImageAdapter(Context context, List<OrderListResponse.DataBean.ImagesBean> imageList) {
        this.mContext = context;
        this.mImageList = imageList;
    }

    /**
     * This constructor leaves mContext null, so rows still show images but taps do nothing because
     * of the check in the click handler.
     */
    public ImageAdapter() {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is used here, so inflation works even when mContext is null.
        return new ImageHolder(View.inflate(parent.getContext(), R.layout.item_image_list, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (mImageList != null && mImageList.size() != 0) {
            if (holder instanceof ImageHolder) {
                SimpleDraweeView simpleDraweeView = ((ImageHolder) holder).sdv_image;
                simpleDraweeView.setImageURI(mImageList.get(position).getImage_url());
                simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mContext != null) {
                            List<String> imgUrlList = new ArrayList<>();
                            // The URL list is rebuilt from mImageList at tap time; for example,
                            // with three images and a tap on the second, three URLs are sent with
                            // index 1.
                            for (int i = 0; i < mImageList.size(); i++) {
                                imgUrlList.add(mImageList.get(i).getImage_url());
                            }
                            // The context is cast to OrderDetailActivity to start the gallery, so
                            // a non-null context must be that activity.
                            Intent intent = new Intent(mContext, PhotoGalleryActivity.class);
                            intent.putExtra("home_banner_img_urls", (ArrayList<String>) imgUrlList);
                            intent.putExtra("home_banner_img_index", position);
                            ((OrderDetailActivity) mContext).jump(intent);
                        }
                    }
                });

            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mImageList == null ? 0 : mImageList.size();
    }

    private class ImageHolder extends RecyclerView.ViewHolder {
        private View container;
        private SimpleDraweeView sdv_image;
        private View viewSplit;

        public ImageHolder(View itemView) {
            super(itemView);
            container = itemView;
            sdv_image = itemView.findViewById(R.id.sdv_image);
        }
    }

    public void setImageList(List<OrderListResponse.DataBean.ImagesBean> imagesBeanList) {
        // Replaces the list reference without notifying, so the caller must refresh the
        // RecyclerView afterwards.
        this.mImageList = imagesBeanList;
    }

    public void setUserImageList(List<UserOrderDetailResponse.DataBean.ImagesBean> userImgList) {
        this.mUserImageList = userImgList;
        this.mImageList = new ArrayList<>(userImgList);
    }


}
