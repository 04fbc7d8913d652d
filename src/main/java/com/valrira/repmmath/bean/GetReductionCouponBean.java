/*
 * Coupon reply from coupon/reduction, filled by Gson; a null ticket means no coupon dialog is
 * shown.
 */
package com.valrira.repmmath.bean;

public class GetReductionCouponBean {
    private Ticket ticket;

    public Ticket getTicket() {
        return ticket;
    }

    public static class Ticket {
        private String value;
        /**
         * Shown as a number of valid days.
         */
        private String expire_day;
        private String filter;

        public String getValue() {
            return value;
        }

        public String getExpire_day() {
            return expire_day;
        }

        public String getFilter() {
            return filter;
        }
    }
}
