/*
 * RecyclerView adapter that lists an order's comments, showing each CommentsBean's avatar,
 * URL-decoded user name, formatted time and text. The constructor stores the caller's list
 * reference, so changes the caller makes to that list show after a notify. getItemCount reports
 * zero when the list is null or empty, or when the first entry has no content, so a placeholder
 * first entry hides the whole list.
 */
package com.garlerel.identify.mtui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garlerel.identify.R;
import com.garlerel.identify.domain.OrderDetailResponse;
import com.garlerel.identify.utils.StringUtils;

import java.net.URLDecoder;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<OrderDetailResponse.DataBean.CommentsBean> mCommentsList;

    public CommentAdapter(Context context, List<OrderDetailResponse.DataBean.CommentsBean> commentsBeanList) {
        this.mContext = context;
        this.mCommentsList = commentsBeanList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new CommentHolder(View.inflate(mContext, R.layout.item_comment_list, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // With getItemCount returning 0 for an empty list, this check only matters if the caller's
        // list shrinks before a notify.
        if (mCommentsList != null && mCommentsList.size() != 0) {
            final OrderDetailResponse.DataBean.CommentsBean commentsBean = mCommentsList.get(position);
            bindViewData((CommentHolder) holder, commentsBean);
        }
    }


    private void bindViewData(CommentHolder holder, final OrderDetailResponse.DataBean.CommentsBean commentsBean) {
        //设置头像
        holder.sdv_image.setImageURI(commentsBean.getC_head_img());

        //设置名字
        String subName = null;
        try {
            // Names arrive URL-encoded as UTF-8, for example "a%20b+c" decodes to "a b c"; if
            // decoding throws, including for a null name, subName stays null and the name view is
            // cleared.
            subName = URLDecoder.decode(commentsBean.getC_user_name(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.commentName.setText(subName);

        // The creation timestamp is formatted through StringUtils.stampToDateM.
        holder.commentTime.setText(StringUtils.stampToDateM(commentsBean.getC_create_time()));

        holder.commentContent.setText(commentsBean.getContent());
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (mCommentsList == null || mCommentsList.size() == 0) {
            return 0;
        }

        //处理默认的消息列表效果
        if (StringUtils.isNullOrEmpty(mCommentsList.get(0).getContent())) {
            return 0;
        }

        if (mCommentsList != null) {
            count = mCommentsList.size();
        }
        return count;
    }

    private class CommentHolder extends RecyclerView.ViewHolder {
        private View container;
        private SimpleDraweeView sdv_image;
        private TextView commentName;
        private TextView commentTime;
        private TextView commentContent;
        private View viewSplit;

        public CommentHolder(View itemView) {
            super(itemView);
            container = itemView;
            sdv_image = itemView.findViewById(R.id.sdv_comment_head);
            commentName = itemView.findViewById(R.id.tv_comment_name);
            commentTime = itemView.findViewById(R.id.tv_comment_time);
            commentContent = itemView.findViewById(R.id.tv_comment_content);
        }
    }
}
