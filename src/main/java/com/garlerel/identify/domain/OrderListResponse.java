/*
 * Declares only the nested image entry, a single image_url, which order detail replies reuse for
 * their image lists.
 */
package com.garlerel.identify.domain;

public class OrderListResponse {
    public static class DataBean {
        public static class ImagesBean {
            private String image_url;

            public String getImage_url() {
                return image_url;
            }
        }
    }
}
