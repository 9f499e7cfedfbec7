/*
 * Shape of a comment the user posted: its id, the order it belongs to, its creation time and text.
 * OrderBean adds that order's head picture URL. c_id is the same key that getDeleteCommentParams
 * sends to remove a comment.
 */
package com.garlerel.identify.domain;

public class CommentsUserResponse {
    public static class DataBean {
        private String c_id;
        private String order_id;
        private String c_create_time;
        private String content;
        private OrderBean order;

        public String getC_id() {
            return c_id;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getC_create_time() {
            return c_create_time;
        }

        public String getContent() {
            return content;
        }

        public OrderBean getOrder() {
            return order;
        }

        public static class OrderBean {
            private String pic_head_url;

            public String getPic_head_url() {
                return pic_head_url;
            }
        }
    }
}
