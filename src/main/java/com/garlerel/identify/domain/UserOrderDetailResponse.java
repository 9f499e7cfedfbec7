/*
 * Parsed reply for one order of the user: an error flag and the order's fields, such as its
 * identify state and type, price, the user's remark, the creation, payment and identify times, and
 * its images. All scalar fields stay strings, so a price or time has to be parsed before it is
 * used as a number or a date. The image type is declared here as a subtype of the order-list
 * image, so any code written for that image type also accepts these images.
 */
package com.garlerel.identify.domain;

import java.util.List;

public class UserOrderDetailResponse {
    private boolean error;
    private DataBean data;

    public boolean isError() {
        return error;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String or_id;
        private String identifyed;
        private String ordertype;
        private String identifytype;
        private String user_comment;
        private String price;
        private String o_create_time;
        private String pay_time;
        private String identifyed_time;
        /**
         * Can be null if the reply has no images; this class makes no empty list in its place.
         */
        private List<ImagesBean> images;

        public String getOr_id() {
            return or_id;
        }

        public String getIdentifyed() {
            return identifyed;
        }

        public String getOrdertype() {
            return ordertype;
        }

        public String getIdentifytype() {
            return identifytype;
        }

        public String getUser_comment() {
            return user_comment;
        }

        public String getPrice() {
            return price;
        }

        public String getO_create_time() {
            return o_create_time;
        }

        public String getPay_time() {
            return pay_time;
        }

        public String getIdentifyed_time() {
            return identifyed_time;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        // an order image, as in the order lists
        public static class ImagesBean extends OrderListResponse.DataBean.ImagesBean {
        }
    }
}
