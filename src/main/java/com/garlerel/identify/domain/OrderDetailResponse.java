/*
 * Parsed reply of order/detail, which OrderDetailActivity requests. When the error flag is false,
 * data holds the order's images for the three-column grid and its comments for the list below it.
 * Each comment carries the commenter's avatar URL, name, time and text.
 */
package com.garlerel.identify.domain;

import java.util.List;

public class OrderDetailResponse {
    private boolean error;
    private DataBean data;

    public boolean isError() {
        return error;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Image entries reuse the order-list image type instead of declaring their own, so one
         * image_url shape serves both replies.
         */
        private List<OrderListResponse.DataBean.ImagesBean> images;
        private List<CommentsBean> comments;

        public List<OrderListResponse.DataBean.ImagesBean> getImages() {
            return images;
        }

        public List<CommentsBean> getComments() {
            return comments;
        }

        /**
         * One comment under the order, as written by any user, not only the current one.
         */
        public static class CommentsBean {
            private String c_head_img;
            private String c_user_name;
            private String c_create_time;
            private String content;

            public String getC_head_img() {
                return c_head_img;
            }

            public String getC_user_name() {
                return c_user_name;
            }

            public String getC_create_time() {
                return c_create_time;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
