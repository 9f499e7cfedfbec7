/*
 * Lists the current user's own comments, each with its order's image, time and text, backed by an
 * internal list that setCommentList replaces and addCommentList extends. Tapping a row opens
 * OrderDetailActivity for that comment's order. Tapping the delete icon asks for confirmation,
 * shows a loading dialog and POSTs a delete request through xUtils, with CommentDeleteListener
 * handling the reply. The reply string is turned into a BooleanResponse by StringToBeanTask; on
 * success its message is toasted and OnItemDeleteListener is notified, leaving the owner to
 * reload, since the adapter never removes the row itself.
 */
package com.garlerel.identify.mtui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garlerel.identify.R;
import com.garlerel.identify.constant.NetConstant;
import com.garlerel.identify.domain.BooleanResponse;
import com.garlerel.identify.domain.CommentsUserResponse;
import com.garlerel.identify.mtui.activity.OrderDetailActivity;
import com.garlerel.identify.mtui.dialog.LoadingDialog;
import com.garlerel.identify.task.StringToBeanTask;
import com.garlerel.identify.utils.ActivityUtils;
import com.garlerel.identify.utils.DialogUtils;
import com.garlerel.identify.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.x;

public class CommentUserAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<CommentsUserResponse.DataBean> mCommentsList;
    private OnItemDeleteListener mDeleteListener;
    /**
     * Shared between the delete click and the network callback; it holds the dialog of the latest
     * delete, and each callback path that ends the request dismisses it.
     */
    private LoadingDialog mProgressDialog;

    public CommentUserAdapter(Context context) {
        this.mContext = context;
        // The list is created here and never reassigned, so it is never null.
        mCommentsList = new ArrayList<>();
    }

    public void setCommentList(List<CommentsUserResponse.DataBean> commentsBeanList) {
        // Elements are copied into the adapter's own list, so later changes to the caller's list
        // do not affect it; the argument must not be null.
        mCommentsList.clear();
        mCommentsList.addAll(commentsBeanList);
        notifyDataSetChanged();
    }

    public void addCommentList(List<CommentsUserResponse.DataBean> userImgList) {
        // Appends a further page of comments and redraws every row.
        mCommentsList.addAll(userImgList);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new CommentHolder(View.inflate(mContext, R.layout.item_comment_user, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (mCommentsList != null && mCommentsList.size() != 0) {
            final CommentsUserResponse.DataBean commentsBean = mCommentsList.get(position);
            bindViewData((CommentHolder) holder, commentsBean);
        }
    }


    private void bindViewData(CommentHolder holder, final CommentsUserResponse.DataBean dataBean) {
        //设置头像
        holder.sdv_image.setImageURI(dataBean.getOrder().getPic_head_url());

        holder.commentTime.setText(StringUtils.stampToDateM(dataBean.getC_create_time()));

        holder.commentContent.setText(dataBean.getContent());

        // Listeners are set on every bind, replacing earlier ones, so a recycled holder always
        // acts on the comment it currently shows.
        holder.ivDelete.setOnClickListener((view)->{
            DialogUtils.showConfirmDialog(mContext, "提示", "确定删除吗？删除后不可恢复！", (dialog, which) -> {
                // The loading dialog opens only after the user confirms.
                mProgressDialog = DialogUtils.showLoadingDialog(mContext, "正在删除...");
                // NetConstant builds the request from the context and the comment's id.
                x.http().request(HttpMethod.POST, NetConstant.getDeleteCommentParams(mContext,dataBean.getC_id()), new CommentDeleteListener());
            });
        });

        holder.container.setOnClickListener((view)->{
            Intent intent = new Intent(mContext, OrderDetailActivity.class);
            // OrderDetailActivity receives the comment's order under the "order_id" extra.
            intent.putExtra("order_id",dataBean.getOrder_id());
            ActivityUtils.jump(mContext,intent);
        });
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (mCommentsList == null || mCommentsList.size() == 0) {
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
        private TextView commentTime;
        private TextView commentContent;
        private ImageView ivDelete;

        public CommentHolder(View itemView) {
            super(itemView);
            container = itemView;
            sdv_image = itemView.findViewById(R.id.sdv_order_head);
            commentTime = itemView.findViewById(R.id.tv_comment_time);
            commentContent = itemView.findViewById(R.id.tv_comment_content);
            ivDelete = itemView.findViewById(R.id.img_delete);
        }
    }

    /**
     * A new instance handles each delete request, acting both as the HTTP callback and as the
     * conversion callback for StringToBeanTask.
     */
    private class CommentDeleteListener implements Callback.CommonCallback<String>, StringToBeanTask.ConvertListener<BooleanResponse> {

        @Override
        public void onSuccess(String result) {
            // The dialog stays open here and is closed by onConvertSuccess or onConvertFailed.
            new StringToBeanTask<>(BooleanResponse.class, this)
                    .execute(result);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            // A network error closes the dialog, shows the timeout message and logs the exception.
            DialogUtils.showLongPromptToast(mContext, R.string.request_timeout);
            Log.i("tag", ex.toString());
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }

        @Override
        public void onConvertSuccess(BooleanResponse response) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            DialogUtils.showLongPromptToast(mContext, response.getMessage());
            // setDeleteListener must have been called before a delete completes.
            mDeleteListener.onItemDelete();
        }

        @Override
        public void onConvertFailed() {
            // A conversion failure closes the dialog without any message.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
        }
    }

    public void setDeleteListener(OnItemDeleteListener deleteListener) {
        this.mDeleteListener = deleteListener;
    }

    /**
     * Notified after each successful delete so the owner can reload the list.
     */
    public interface OnItemDeleteListener {
        void onItemDelete();
    }


}
