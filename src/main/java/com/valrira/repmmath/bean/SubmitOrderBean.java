/*
 * Id of the order created by order/submit, filled by Gson.
 */
package com.valrira.repmmath.bean;

public class SubmitOrderBean {
    private int id;

    public int getId() {
        return id;
    }
}
