/*
 * Declares the server's HTTP API as a Retrofit interface, which BaseServer's dataServer turns into
 * a proxy. Each method sends one request to its path, resolved against the base URL, and returns
 * an RxJava Observable of the parsed bean. Most endpoints are form-encoded POSTs, so each @Field
 * becomes a name=value pair in the body, while the GET calls take no parameters. Nothing is sent
 * until a caller subscribes. Most calls repeat the token as a field, and login and register are
 * the calls that answer with a TokenBean.
 */
package com.bravara.mode

import com.bravara.smart.model.bean.DoctorDetailBean
import com.bravara.smart.model.bean.DoctorInfoBean
import com.bravara.smart.model.bean.ImageBean
import com.bravara.smart.model.bean.InfoBean
import com.bravara.smart.model.bean.InterrogatDetailBean
import com.bravara.smart.model.bean.InterrogationBean
import com.bravara.smart.model.bean.MedicalTypeBean
import com.bravara.smart.model.bean.MyDoctorBean
import com.bravara.smart.model.bean.MyMedicalRecordBean
import com.bravara.smart.model.bean.PayBean
import com.bravara.smart.model.bean.PayContentBean
import com.bravara.smart.model.bean.PersonBean
import com.bravara.smart.model.bean.RecommendDoctorBean
import com.bravara.smart.model.bean.SlideBean
import com.bravara.smart.model.bean.TipBean
import com.bravara.smart.model.bean.TokenBean
import com.bravara.smart.model.bean.VersionBean
import com.squareup.okhttp.RequestBody
import retrofit.http.Body
import retrofit.http.Field
import retrofit.http.FormUrlEncoded
import retrofit.http.GET
import retrofit.http.POST
import retrofit.http.Query
import rx.Observable

interface DataService {

    @POST("attach/upload")
    fun uploadImage(
            @Body requestBody: RequestBody
    ): Observable<ImageBean>

    /**
     * 推荐医生接口>>>
     */
    @GET("doctor/recommend")
    fun takeRecommendDoctor(): Observable<RecommendDoctorBean>

    /**
     * 搜索医生
     */
    @FormUrlEncoded
    @POST("doctor/search")
    fun doctorSearch(
            @Field("token") token: String?,
            @Field("keyword") keyword: String?
    ): Observable<RecommendDoctorBean>

    /**
     * doctor quick order
     */
    @FormUrlEncoded
    @POST("system/check-order")
    fun checkOrder(
            @Field("token") token: String?,
            @Field("doctorid") doctorid: String?
    ): Observable<InfoBean>
    /**
     * 轮播图接口
     */
    @GET("system/slides")
    fun slides(): Observable<SlideBean>

    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST("sms/send")
    fun takePhoneVerify(
            @Field("phone") phone: String
    ): Observable<InfoBean>

    /**
     * 验证码校验
     */
    @FormUrlEncoded
    @POST("sms/check")
    fun castVerify(
            @Field("phone") phone: String,
            @Field("code") code: String
    ): Observable<InfoBean>

    /**
     *注册
     */
    @FormUrlEncoded
    @POST("user/register")
    fun register(
            @Field("phone") phone: String,
            @Field("account") account: String,
            @Field("password") password: String,
            @Field("role") role: String
    ): Observable<TokenBean>

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("user/login")
    fun login(
            @Field("phone") phone: String,
            @Field("account") account: String,
            @Field("password") password: String,
            @Field("role") role: String
    ): Observable<TokenBean>


    /**
     * 重置密码
     */
    @FormUrlEncoded
    @POST("user/find-pwd")
    fun findPw(
            @Field("phone") phone: String,
            @Field("code") code: String,
            @Field("password") password: String
    ): Observable<InfoBean>

    /**
     * 更新详细信息
     */
    @FormUrlEncoded
    @POST("user/save-user-info")
    fun saveUserInfo(
            @Field("token") token: String?,
            @Field("password") password: String?,
            @Field("name") name: String?,
            @Field("role") role: String?)
            : Observable<InfoBean>

    /**
     * 获取个人信息
     */
    @FormUrlEncoded
    @POST("user/get-user-info")
    fun getUserInfo(
            @Field("token") token: String?,
            @Field("uid") uid: String?,
            @Field("role") role: String?
    ): Observable<PersonBean>

    /**
     * Sends the same path and the same fields as getUserInfo, but Gson parses the reply into a
     * DoctorInfoBean instead of a PersonBean. For the same arguments the two requests are
     * identical, so the caller picks the method by the reply shape it expects.
     */
    @FormUrlEncoded
    @POST("user/get-user-info")
    fun getDoctorInfo(
            @Field("token") token: String?,
            @Field("uid") uid: String?,
            @Field("role") role: String?
    ): Observable<DoctorInfoBean>


    @POST("user/save-user-info")
    fun saveUserAvatar(
            @Body requestBody: RequestBody?,
            @Query("token") token: String?,
            @Query("role") role: String?)
            : Observable<InfoBean>

    /**
     * logout
     */
    @FormUrlEncoded
    @POST("user/logout")
    fun logout(@Field("token") token: String?): Observable<InfoBean>

    /**
     * check update
     */
    @FormUrlEncoded
    @POST("system/update")
    fun update(
            @Field("version") version: String?,
            @Field("role") role: String?,
            @Field("platform") platform: String?
    ): Observable<VersionBean>

    /**
     * post medical record
     */
    @FormUrlEncoded
    @POST("medical-record/post")
    fun medicalPost(
            @Field("token") token: String?,
            @Field("remark") remark: String?,
            @Field("images") images: String?
    ): Observable<InfoBean>

    /**
     * 发布问诊
     */
    @FormUrlEncoded
    @POST("interrogation/post")
    fun interrogationPost(
            @Field("token") token: String?,
            @Field("des") des: String?,
            @Field("images[]") images: ArrayList<String>?
    ): Observable<InfoBean>

    /**
     * 获取我的患者问诊
     */
    @FormUrlEncoded
    @POST("interrogation/mine")
    fun interrogationMine(
            @Field("token") token: String?,
            @Field("limit") limit: Int,
            @Field("pageid") pageid: Int
    ): Observable<InterrogationBean>

    /**
     * get interrogation list
     */
    @FormUrlEncoded
    @POST("interrogation/list")
    fun interrogationList(
            @Field("limit") limit: Int,
            @Field("pageid") pageid: Int
    ): Observable<InterrogationBean>

    /**
     * get interrogation detail
     */
    @FormUrlEncoded
    @POST("interrogation/detail")
    fun interrogationDetail(@Field("iid") iid: String?): Observable<InterrogatDetailBean>

    /**
     * get medical record categories
     */
    @GET("medical-record/cate")
    fun medicalRecordCate(): Observable<MedicalTypeBean>

    /**
     * 获取我的病历
     */
    @FormUrlEncoded
    @POST("medical-record/list")
    fun medicalRecord(
            @Field("uid") uid: String?,
            @Field("limit") limit: Int,
            @Field("pageid") pageid: Int
    ): Observable<MyMedicalRecordBean>


    /**
     * check doctor and patient
     */
    @FormUrlEncoded
    @POST("system/check-relation")
    fun checkRelation(@Field("token") token: String?): Observable<TipBean>

    /**
     * 获取我的医生
     */
    @FormUrlEncoded
    @POST("follow/mine")
    fun followMine(
            @Field("token") token: String?,
            @Field("role") role: String?
    ): Observable<MyDoctorBean>


    /**
     * 获取医生详情
     */
    @FormUrlEncoded
    @POST("doctor/detail")
    fun doctorDetail(
            @Field("token") token: String?,
            @Field("doctorid") doctorid: String?
    ): Observable<DoctorDetailBean>

    /**
     * unified order
     */
    @FormUrlEncoded
    @POST("order/unified-order")
    fun order(
            @Field("token") token: String?,
            @Field("doctorid") doctorid: String?,
            @Field("source") source: String?,
            @Field("goods_id") goods_id: String?
    ): Observable<PayBean>

    /**
     * pay info
     */
    @FormUrlEncoded
    @POST("order/pay-info")
    fun payInfo(@Field("token") token: String?): Observable<PayContentBean>

    /**
     * follow doctor
     */
    @FormUrlEncoded
    @POST("follow/add")
    fun follow(
            @Field("token") token: String?,
            @Field("type") type: String?,
            @Field("uid") uid: String?
    ): Observable<InfoBean>

    /**
     * doctor rate
     */
    @FormUrlEncoded
    @POST("doctor/rate")
    fun doctorRate(
            @Field("token") token: String?,
            @Field("doctorid") doctorid: String?,
            @Field("point") point: String?
    ): Observable<InfoBean>

}
