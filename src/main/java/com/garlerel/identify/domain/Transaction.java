/*
 * Parsed reply of the transaction list: an error flag, a message and a list of entries. Each entry
 * joins an order's fields, the other party's user data in UserBean, and the transaction record in
 * TransactionBean. Every value, including prices, counts and times, stays a string, so any
 * arithmetic or date formatting has to parse it first. tr_id and pay_price are the values that the
 * delete and receive requests in NetConstant send back.
 */
package com.garlerel.identify.domain;

import java.util.List;

public class Transaction {
    private boolean error;
    private String message;
    /**
     * One entry per transaction. The list can be null when the reply leaves out data.
     */
    private List<DataBean> data;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * An order combined with its transaction. or_id is the order id that getSubmitReceiveParams
     * sends as order_id.
     */
    public static class DataBean {
        private String or_id;
        private String pic_head_url;
        private String re_name;
        private String ordertype;
        /**
         * Price and postage are strings, e.g. "100" and "10", so a total needs parsing before it
         * can be added.
         */
        private String re_price;
        private String re_postage_price;
        private UserBean user;
        private TransactionBean transaction;

        public String getOr_id() {
            return or_id;
        }

        public String getPic_head_url() {
            return pic_head_url;
        }

        public String getRe_name() {
            return re_name;
        }

        public String getOrdertype() {
            return ordertype;
        }

        public String getRe_price() {
            return re_price;
        }

        public String getRe_postage_price() {
            return re_postage_price;
        }

        public UserBean getUser() {
            return user;
        }

        public TransactionBean getTransaction() {
            return transaction;
        }

        /**
         * The user attached to the transaction. u_id is the kind of value that
         * getSubmitReceiveParams sends as seller_id.
         */
        public static class UserBean {
            private String u_id;
            private String u_name;
            private String u_user_type;

            public String getU_id() {
                return u_id;
            }

            public String getU_name() {
                return u_name;
            }

            public String getU_user_type() {
                return u_user_type;
            }
        }

        /**
         * The transaction record, including refund and shipping fields.
         */
        public static class TransactionBean {
            /**
             * This is the same key that getDeleteTransactionParams and getSubmitReceiveParams
             * send.
             */
            private String tr_id;
            private String to_uid;
            private String trans_type;
            private String tr_counts;
            private String pay_price;
            private String create_time;
            /**
             * The refund fields are raw strings from the server; this class does not interpret
             * them.
             */
            private String trans_apply_refund;
            private String trans_apply_reason;
            private String trans_is_refund;
            private String delivery_cancel_res;
            /**
             * The express company and tracking number fit LookPostageDialog.setPostageInfo, which
             * shows only the label when either one is null.
             */
            private String express_company;
            private String express_number;

            public String getTr_id() {
                return tr_id;
            }

            public String getTo_uid() {
                return to_uid;
            }

            public String getTrans_type() {
                return trans_type;
            }

            public String getTr_counts() {
                return tr_counts;
            }

            public String getPay_price() {
                return pay_price;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getTrans_apply_refund() {
                return trans_apply_refund;
            }

            public String getTrans_apply_reason() {
                return trans_apply_reason;
            }

            public String getTrans_is_refund() {
                return trans_is_refund;
            }

            public String getDelivery_cancel_res() {
                return delivery_cancel_res;
            }

            public String getExpress_company() {
                return express_company;
            }

            public String getExpress_number() {
                return express_number;
            }
        }
    }
}
