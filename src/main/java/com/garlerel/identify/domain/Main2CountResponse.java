package com.garlerel.identify.domain;

/**
 * Badge counts: unpaid transactions the user buys, resale transactions awaiting the user's shipment.
 */
public class Main2CountResponse {
    private boolean error;
    private DataBean data;

    public boolean isError() {
        return error;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int notPayCount;
        private int resellCount;

        public int getNotPayCount() {
            return notPayCount;
        }

        public int getResellCount() {
            return resellCount;
        }
    }
}
