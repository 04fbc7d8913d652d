/*
 * Retrofit endpoints, relative to the base URL set in BaseActivity. Each returns the BaseResponse
 * envelope around its own bean for HttpCallback to unwrap.
 */
package com.valrira.repmmath.net;

import com.valrira.repmmath.baseclass.BaseResponse;
import com.valrira.repmmath.bean.AliPayInfoBean;
import com.valrira.repmmath.bean.GetReductionCouponBean;
import com.valrira.repmmath.bean.PackageDetailBean;
import com.valrira.repmmath.bean.SubmitOrderBean;
import com.valrira.repmmath.bean.WxPayInfoBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {
    @GET("package/detail")
    Call<BaseResponse<PackageDetailBean>> getPackageDetailInfo(@Query("id") String id);

    @GET("coupon/reduction")
    Call<BaseResponse<GetReductionCouponBean>> getReductionCoupon(@Query("type") String type, @Query("package_id") String packageId);

    /**
     * Sent as a form-encoded body; the test shows an empty param answered with an error message
     * instead of an id.
     */
    @FormUrlEncoded
    @POST("order/submit")
    Call<BaseResponse<SubmitOrderBean>> postSubmitOrder(@Field("coupon_id") String couponId, @Field("param") String param, @Field("remark") String remark);

    /**
     * Both pay methods use the same path. They differ only in the bean Gson fills and in the
     * WeChat-only trade_type and channel parameters.
     */
    @GET("pay/info")
    Call<BaseResponse<AliPayInfoBean>> getVipAliPayInfo(@Query("id") int id, @Query("type") String type, @Query("pay_way") String payWay, @Query("from") String from);

    @GET("pay/info")
    Call<BaseResponse<WxPayInfoBean>> getVipWxPayInfo(@Query("id") int id, @Query("type") String type, @Query("pay_way") String payWay, @Query("from") String from, @Query("trade_type") String tradeType, @Query("channel") int channel);
}
