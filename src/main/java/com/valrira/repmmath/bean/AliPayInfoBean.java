/*
 * Alipay payment parameters returned by the pay/info endpoint. Gson fills them from JSON keys
 * equal to the field names; there are no setters, so the values come only from deserialization.
 */
package com.valrira.repmmath.bean;

public class AliPayInfoBean {
    private String partner;
    private String seller_id;
    private String out_trade_no;
    private String subject;
    private String body;
    /**
     * The amount is kept as the server's string, unparsed.
     */
    private String total_fee;
    private String notify_url;
    private String sign;

    public String getPartner() {
        return partner;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getSign() {
        return sign;
    }
}
