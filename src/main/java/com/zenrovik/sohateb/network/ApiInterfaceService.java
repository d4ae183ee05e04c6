/*
 * Declares the server's HTTP endpoints for Retrofit, which builds an implementation that turns
 * each method into a POST to the path named in its annotation, relative to the base URL set where
 * Retrofit is built, and parses the reply into the declared type. Most calls take the token and
 * nonce request headers. Methods marked @Multipart send form-data parts; the others send a JSON
 * body, query parameters only, or an empty body. Retrofit drops null @Header, @Query and @Part
 * arguments instead of sending them. Each method returns a Call that does nothing until execute or
 * enqueue runs it, and a Call can run only once.
 */
package com.zenrovik.sohateb.network;

import com.google.gson.JsonObject;
import com.zenrovik.sohateb.api_model.AddAddress;
import com.zenrovik.sohateb.api_model.IncreaseCredit;
import com.zenrovik.sohateb.api_model.LoginMobile;
import com.zenrovik.sohateb.api_model.OrderFinish;
import com.zenrovik.sohateb.api_model.PostFeedback;
import com.zenrovik.sohateb.api_model.VerifyMobile;
import com.zenrovik.sohateb.api_model.add_to_basket.AddTobasket;
import com.zenrovik.sohateb.api_model.all_orders.GetAllOrders;
import com.zenrovik.sohateb.api_model.article_list.GetArticleList;
import com.zenrovik.sohateb.api_model.city.GetCityList;
import com.zenrovik.sohateb.api_model.get_address_list.GetAddressList;
import com.zenrovik.sohateb.api_model.get_base.GetBaseInfo;
import com.zenrovik.sohateb.api_model.get_cart_list.CartList;
import com.zenrovik.sohateb.api_model.get_paymented_orders.GetPaymentedOrders;
import com.zenrovik.sohateb.api_model.get_sick_list.SickList;
import com.zenrovik.sohateb.api_model.get_transaction.Transaction;
import com.zenrovik.sohateb.api_model.get_unpaymented_orders.GetUnPaymentedOrders;
import com.zenrovik.sohateb.api_model.get_user.GetUser;
import com.zenrovik.sohateb.api_model.home_slider.HomeSlider;
import com.zenrovik.sohateb.api_model.login.Login;
import com.zenrovik.sohateb.api_model.login_verify.LoginVerify;
import com.zenrovik.sohateb.api_model.post_question.PostQuestion;
import com.zenrovik.sohateb.api_model.province.GetProvinceList;
import com.zenrovik.sohateb.api_model.register.Register;
import com.zenrovik.sohateb.api_model.sabt_order.SabtOrder;
import com.zenrovik.sohateb.api_model.search.Search;
import com.zenrovik.sohateb.api_model.search_majazi.SearchMajazi;
import com.zenrovik.sohateb.cart.api_model.CartInfo;
import com.zenrovik.sohateb.majazi_type.api_model.AddFav;
import com.zenrovik.sohateb.majazi_type.api_model.comment_list.CommentList;
import com.zenrovik.sohateb.majazi_type.api_model.near_me.Nearme;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface ApiInterfaceService {

    /**
     * Sends the device id, language id and push id as three form-data parts with no token header.
     * A multipart call whose part arguments are all null fails when built, since OkHttp requires
     * at least one part.
     */
    @Multipart
    @POST("register")
    Call<Register> register(@Part("device_id") RequestBody deviceId,
                            @Part("lang_id") RequestBody langId,
                            @Part("push_id") RequestBody pushId);

    /**
     * Same three parts as register, posted to login, with the reply read as Login instead.
     */
    @Multipart
    @POST("login")
    Call<Login> login(@Part("device_id") RequestBody deviceId,
                      @Part("lang_id") RequestBody langId,
                      @Part("push_id") RequestBody pushId);

    /**
     * No body parts: lang_name goes on the query string, so Retrofit sends the POST with an empty
     * body.
     */
    @POST("getHomeSlider")
    Call<HomeSlider> getHomeSlider(@Header("token") String token,
                                   @Header("nonce") String nonce,
                                   @Query("lang_name") String langName);

    /**
     * Carries only the two headers and an empty body; a null token is left out of the request
     * rather than sent.
     */
    @POST("getUser")
    Call<GetUser> getUser(@Header("token") String token,
                          @Header("nonce") String nonce);

    /**
     * Sends only the mobile part; loginVerify takes the same mobile key plus a code part.
     */
    @Multipart
    @POST("loginMobile")
    Call<LoginMobile> loginMobile(@Header("token") String token,
                                  @Header("nonce") String nonce,
                                  @Part("mobile") RequestBody mobile);

    /**
     * Two parts, mobile and code, written into the request in parameter order.
     */
    @Multipart
    @POST("loginVerify")
    Call<LoginVerify> loginVerify(@Header("token") String token,
                                  @Header("nonce") String nonce,
                                  @Part("mobile") RequestBody mobile,
                                  @Part("code") RequestBody code);

    /**
     * Unlike getHomeSlider, lang_name travels here as a form-data part, not a query parameter.
     */
    @Multipart
    @POST("getArticleList")
    Call<GetArticleList> getArticleList(@Header("token") String token,
                                        @Header("nonce") String nonce,
                                        @Part("lang_name") RequestBody langName);

    /**
     * The caller builds the whole JSON body as a Gson JsonObject, so the key names live at the
     * call site. The fully qualified return type tells it apart from the same-named class used by
     * getCategoryWithFilterMajazi.
     */
    @POST("getCategoryWithFilter")
    Call<com.zenrovik.sohateb.api_model.get_cat_list.CatListWithFilter> getCategoryWithFilter(
            @Header("token") String token,
            @Header("nonce") String nonce,
            @Body JsonObject body);

    /**
     * Same header and body shape as getCategoryWithFilter, but the reply is parsed into the
     * majazi_type CatListWithFilter.
     */
    @POST("getCategoryWithFilterMajazi")
    Call<com.zenrovik.sohateb.majazi_type.api_model.cat_list.CatListWithFilter> getCategoryWithFilterMajazi(
            @Header("token") String token,
            @Header("nonce") String nonce,
            @Body JsonObject body);

    /**
     * JSON body chosen by the caller; the reply is read into Nearme, whose data holds the products
     * and their filter attributes.
     */
    @POST("getNearMeList")
    Call<Nearme> getNearMeList(@Header("token") String token,
                               @Header("nonce") String nonce,
                               @Body JsonObject body);

    /**
     * Each List element becomes its own part, so a type list of [1, 2] sends two parts both named
     * type[]; an empty list adds no part at all. Each element goes through the configured
     * converter, so its text depends on how Retrofit was set up.
     */
    @Multipart
    @POST("search")
    Call<Search> search(@Header("token") String token,
                        @Header("nonce") String nonce,
                        @Part("lang_name") RequestBody langName,
                        @Part("type[]") List<Integer> type,
                        @Part("cats_id[]") List<Integer> catsId,
                        @Part("search") RequestBody search);

    /**
     * Extends search with services[], insurances[], city_id and province_id. The lists expand into
     * repeated parts like those of search, and a null city or province part is simply left out.
     */
    @Multipart
    @POST("searchCat")
    Call<SearchMajazi> searchCat(@Header("token") String token,
                                 @Header("nonce") String nonce,
                                 @Part("lang_name") RequestBody langName,
                                 @Part("type[]") ArrayList<Integer> type,
                                 @Part("cats_id[]") ArrayList<Integer> catsId,
                                 @Part("search") RequestBody search,
                                 @Part("services[]") ArrayList<Integer> services,
                                 @Part("insurances[]") ArrayList<Integer> insurances,
                                 @Part("city_id") RequestBody cityId,
                                 @Part("province_id") RequestBody provinceId);

    /**
     * Query-only request like getHomeSlider: lang_name rides on the URL and the body is empty.
     */
    @POST("getBaseList")
    Call<GetBaseInfo> getBaseList(@Header("token") String token,
                                  @Header("nonce") String nonce,
                                  @Query("lang_name") String langName);

    /**
     * Headers only, empty body; the province_id that getCity expects is passed on its query
     * string.
     */
    @POST("getProvince")
    Call<GetProvinceList> getProvince(@Header("token") String token,
                                      @Header("nonce") String nonce);

    /**
     * province_id is a String, so the caller converts any numeric id, for example 7 to "7", before
     * calling.
     */
    @POST("getCity")
    Call<GetCityList> getCity(@Header("token") String token,
                              @Header("nonce") String nonce,
                              @Query("province_id") String provinceId);

    /**
     * Mixes a query parameter with a form-data part: product_id goes on the URL, lang_name in the
     * body. Returns the api_model GetProductDetail, not the majazi_type class of the same name.
     */
    @Multipart
    @POST("getProductDetail")
    Call<com.zenrovik.sohateb.api_model.product_detail.GetProductDetail> getProductDetail(
            @Header("token") String token,
            @Header("nonce") String nonce,
            @Query("product_id") String productId,
            @Part("lang_name") RequestBody langName);

    /**
     * Same request shape as getProductDetail, posted to getProductDetail2 and parsed into the
     * majazi_type GetProductDetail, whose Data carries media lists, varieties, attributes and a
     * cart.
     */
    @Multipart
    @POST("getProductDetail2")
    Call<com.zenrovik.sohateb.majazi_type.api_model.product_detail.GetProductDetail> getProductDetail2(
            @Header("token") String token,
            @Header("nonce") String nonce,
            @Query("product_id") String productId,
            @Part("lang_name") RequestBody langName);

    /**
     * The reply type AddFav is shared with removeFav, score and sendComment, so a change to AddFav
     * touches all four calls.
     */
    @Multipart
    @POST("addFav")
    Call<AddFav> addFav(@Header("token") String token,
                        @Header("nonce") String nonce,
                        @Part("product_id") RequestBody productId);

    /**
     * Mirror of addFav: the same single product_id part, posted to removeFav.
     */
    @Multipart
    @POST("removeFav")
    Call<AddFav> removeFav(@Header("token") String token,
                           @Header("nonce") String nonce,
                           @Part("product_id") RequestBody productId);

    /**
     * The converter turns the map into the request body, one member per entry; the key names come
     * from the caller.
     */
    @POST("score")
    Call<AddFav> score(@Header("token") String token,
                       @Header("nonce") String nonce,
                       @Body Map<String, Float> params);

    /**
     * post_id is a part here, while the product detail calls send product_id on the query string;
     * the reply nests comments at data.data.
     */
    @Multipart
    @POST("getCommentList")
    Call<CommentList> getCommentList(@Header("token") String token,
                                     @Header("nonce") String nonce,
                                     @Part("post_id") RequestBody postId);

    /**
     * Two parts, post_id and comment; the outcome comes back in the shared AddFav shape.
     */
    @Multipart
    @POST("sendComment")
    Call<AddFav> sendComment(@Header("token") String token,
                             @Header("nonce") String nonce,
                             @Part("post_id") RequestBody postId,
                             @Part("comment") RequestBody comment);

    @Multipart
    @POST("editUser")
    Call<JsonObject> editUser(@Header("token") String token,
                              @Header("nonce") String nonce,
                              @Part("phone") RequestBody phone,
                              @Part("email") RequestBody email,
                              @Part("first_name") RequestBody firstName,
                              @Part("last_name") RequestBody lastName,
                              @Part("phone2") RequestBody phone2,
                              @Part("gender") RequestBody gender,
                              @Part("national_code") RequestBody nationalCode,
                              @Part("birthday") RequestBody birthday,
                              @Part("blood_type") RequestBody bloodType,
                              @Part("address") RequestBody address,
                              @Part("base_insurance") RequestBody baseInsurance,
                              @Part("supplementary_insurance") RequestBody supplementaryInsurance,
                              @Part("postal_code") RequestBody postalCode,
                              @Part MultipartBody.Part profilePic);

    /**
     * Same fields without a picture part. Both overloads post to editUser and parse the reply into
     * a raw JsonObject, so callers read its keys by name.
     */
    @Multipart
    @POST("editUser")
    Call<JsonObject> editUser(@Header("token") String token,
                              @Header("nonce") String nonce,
                              @Part("phone") RequestBody phone,
                              @Part("email") RequestBody email,
                              @Part("first_name") RequestBody firstName,
                              @Part("last_name") RequestBody lastName,
                              @Part("phone2") RequestBody phone2,
                              @Part("gender") RequestBody gender,
                              @Part("national_code") RequestBody nationalCode,
                              @Part("birthday") RequestBody birthday,
                              @Part("blood_type") RequestBody bloodType,
                              @Part("address") RequestBody address,
                              @Part("base_insurance") RequestBody baseInsurance,
                              @Part("supplementary_insurance") RequestBody supplementaryInsurance,
                              @Part("postal_code") RequestBody postalCode);

    /**
     * Part order here is code then mobile, the reverse of loginVerify; Retrofit writes parts in
     * parameter order, and the part names, not their order, identify them.
     */
    @Multipart
    @POST("verifyMobile")
    Call<VerifyMobile> verifyMobile(@Header("token") String token,
                                    @Header("nonce") String nonce,
                                    @Part("code") RequestBody code,
                                    @Part("mobile") RequestBody mobile);

    /**
     * Uses the keys sex and birthdate where editUser uses gender and birthday, and sends no
     * postal_code, so values cannot be passed between the two by key name alone.
     */
    @Multipart
    @POST("addSick")
    Call<JsonObject> addSick(@Header("token") String token,
                             @Header("nonce") String nonce,
                             @Part("phone") RequestBody phone,
                             @Part("email") RequestBody email,
                             @Part("first_name") RequestBody firstName,
                             @Part("last_name") RequestBody lastName,
                             @Part("phone2") RequestBody phone2,
                             @Part("sex") RequestBody sex,
                             @Part("national_code") RequestBody nationalCode,
                             @Part("birthdate") RequestBody birthdate,
                             @Part("blood_type") RequestBody bloodType,
                             @Part("address") RequestBody address,
                             @Part("base_insurance") RequestBody baseInsurance,
                             @Part("supplementary_insurance") RequestBody supplementaryInsurance,
                             @Part MultipartBody.Part picture);

    /**
     * Same parts without a picture; both overloads reply with a raw JsonObject.
     */
    @Multipart
    @POST("addSick")
    Call<JsonObject> addSick(@Header("token") String token,
                             @Header("nonce") String nonce,
                             @Part("phone") RequestBody phone,
                             @Part("email") RequestBody email,
                             @Part("first_name") RequestBody firstName,
                             @Part("last_name") RequestBody lastName,
                             @Part("phone2") RequestBody phone2,
                             @Part("sex") RequestBody sex,
                             @Part("national_code") RequestBody nationalCode,
                             @Part("birthdate") RequestBody birthdate,
                             @Part("blood_type") RequestBody bloodType,
                             @Part("address") RequestBody address,
                             @Part("base_insurance") RequestBody baseInsurance,
                             @Part("supplementary_insurance") RequestBody supplementaryInsurance);

    /**
     * Headers only, posted with an empty body.
     */
    @POST("getSickList")
    Call<SickList> getSickList(@Header("token") String token,
                               @Header("nonce") String nonce);

    /**
     * var_id goes on the query string; the fully qualified return type separates this
     * GetQuestionList from the one used by getProfileExamList.
     */
    @POST("getQuestionList")
    Call<com.zenrovik.sohateb.api_model.get_question_list.GetQuestionList> getQuestionList(
            @Header("token") String token,
            @Header("nonce") String nonce,
            @Query("var_id") String varId);

    /**
     * Same request shape keyed by exam_id instead of var_id, parsed into the nested
     * get_question_list package's GetQuestionList.
     */
    @POST("getProfileExamList")
    Call<com.zenrovik.sohateb.api_model.get_question_list_profile.get_question_list.GetQuestionList> getProfileExamList(
            @Header("token") String token,
            @Header("nonce") String nonce,
            @Query("exam_id") String examId);

    /**
     * Each map entry becomes a part named by its key, so answers can be sent under keys built at
     * run time. A null key or value makes Retrofit throw IllegalArgumentException when the request
     * is built. var_id stays on the query string.
     */
    @Multipart
    @POST("postExam")
    Call<PostQuestion> postExam(@Header("token") String token,
                                @Header("nonce") String nonce,
                                @PartMap Map<String, RequestBody> map,
                                @Query("var_id") String varId);

    /**
     * Same part map as postExam, keyed to exam_id on the query string and read as PostFeedback.
     */
    @Multipart
    @POST("postProfileExam")
    Call<PostFeedback> postProfileExam(@Header("token") String token,
                                       @Header("nonce") String nonce,
                                       @PartMap Map<String, RequestBody> map,
                                       @Query("exam_id") String examId);

    /**
     * order_id is one part; each id in feedbackIds becomes its own feedback[] part, so three ids
     * send three parts with the same name.
     */
    @Multipart
    @POST("postFeedback")
    Call<PostFeedback> postFeedback(@Header("token") String token,
                                    @Header("nonce") String nonce,
                                    @Part("order_id") RequestBody orderId,
                                    @Part("feedback[]") ArrayList<Integer> feedbackIds);

    @POST("getAddressList")
    Call<GetAddressList> getAddressList(@Header("token") String token,
                                        @Header("nonce") String nonce);

    /**
     * Six parts; lat and lng are RequestBody text, so the caller formats the coordinates, for
     * example 35.7 as "35.7", before wrapping them. The key is lng here, while the product detail
     * reply uses lon.
     */
    @Multipart
    @POST("addAddress")
    Call<AddAddress> addAddress(@Header("token") String token,
                                @Header("nonce") String nonce,
                                @Part("name") RequestBody name,
                                @Part("city_id") RequestBody cityId,
                                @Part("province_id") RequestBody provinceId,
                                @Part("address") RequestBody address,
                                @Part("lat") RequestBody lat,
                                @Part("lng") RequestBody lng);

    /**
     * All six values, including date, begin, end and range, travel as text parts; their formats
     * are set by the caller, and nothing here checks them.
     */
    @Multipart
    @POST("sabtOrder")
    Call<SabtOrder> sabtOrder(@Header("token") String token,
                              @Header("nonce") String nonce,
                              @Part("cart_id") RequestBody cartId,
                              @Part("address_id") RequestBody addressId,
                              @Part("date") RequestBody date,
                              @Part("begin") RequestBody begin,
                              @Part("end") RequestBody end,
                              @Part("range") RequestBody range);

    /**
     * order_id goes on the query string and ref_id as a part; orderFinishedByCredit uses the same
     * split but sends cash instead of ref_id.
     */
    @Multipart
    @POST("orderFinished")
    Call<OrderFinish> orderFinished(@Header("token") String token,
                                    @Header("nonce") String nonce,
                                    @Query("order_id") String orderId,
                                    @Part("ref_id") RequestBody refId);

    @Multipart
    @POST("orderFinishedByCredit")
    Call<OrderFinish> orderFinishedByCredit(@Header("token") String token,
                                            @Header("nonce") String nonce,
                                            @Query("order_id") String orderId,
                                            @Part("cash") RequestBody cash);

    /**
     * amount and ref_id are both text parts; the amount is whatever string the caller wraps, with
     * no number check.
     */
    @Multipart
    @POST("increaseCredit")
    Call<IncreaseCredit> increaseCredit(@Header("token") String token,
                                        @Header("nonce") String nonce,
                                        @Part("amount") RequestBody amount,
                                        @Part("ref_id") RequestBody refId);

    @POST("getTransactions")
    Call<Transaction> getTransactions(@Header("token") String token,
                                      @Header("nonce") String nonce);

    /**
     * getAllOrders, getUnPaymentedOrderList and getPaymentedOrderList take only the two headers
     * and differ only in path and reply type.
     */
    @POST("getAllOrders")
    Call<GetAllOrders> getAllOrders(@Header("token") String token,
                                    @Header("nonce") String nonce);

    @POST("getUnPaymentedOrderList")
    Call<GetUnPaymentedOrders> getUnPaymentedOrderList(@Header("token") String token,
                                                       @Header("nonce") String nonce);

    @POST("getPaymentedOrderList")
    Call<GetPaymentedOrders> getPaymentedOrderList(@Header("token") String token,
                                                   @Header("nonce") String nonce);

    /**
     * Sends var_id, count, lang and cart_id as parts; the key is lang here, not lang_name as in
     * other calls. A null cart_id drops that part rather than sending an empty value.
     */
    @Multipart
    @POST("addToBasket")
    Call<AddTobasket> addToBasket(@Header("token") String token,
                                  @Header("nonce") String nonce,
                                  @Part("var_id") RequestBody varId,
                                  @Part("count") RequestBody count,
                                  @Part("lang") RequestBody lang,
                                  @Part("cart_id") RequestBody cartId);

    @Multipart
    @POST("getCartStoreInfo")
    Call<CartInfo> getCartStoreInfo(@Header("token") String token,
                                    @Header("nonce") String nonce,
                                    @Part("cart_id") RequestBody cartId);

    /**
     * Identifies the item by cart_id and var_id and sends a count. updateItemInBasket,
     * deletItemInBasket and deletWholeBasket all reply with PostFeedback.
     */
    @Multipart
    @POST("updateItemInBasket")
    Call<PostFeedback> updateItemInBasket(@Header("token") String token,
                                          @Header("nonce") String nonce,
                                          @Part("cart_id") RequestBody cartId,
                                          @Part("var_id") RequestBody varId,
                                          @Part("count") RequestBody count);

    /**
     * Same cart_id and var_id pair as updateItemInBasket, without a count.
     */
    @Multipart
    @POST("deletItemInBasket")
    Call<PostFeedback> deletItemInBasket(@Header("token") String token,
                                         @Header("nonce") String nonce,
                                         @Part("cart_id") RequestBody cartId,
                                         @Part("var_id") RequestBody varId);

    /**
     * from and status are text parts sent exactly as the caller wraps them; Retrofit checks
     * nothing about their values.
     */
    @Multipart
    @POST("getCartList")
    Call<CartList> getCartList(@Header("token") String token,
                               @Header("nonce") String nonce,
                               @Part("from") RequestBody from,
                               @Part("status") RequestBody status);

    /**
     * Only cart_id is sent, so the whole cart is addressed rather than one variety.
     */
    @Multipart
    @POST("deletWholeBasket")
    Call<PostFeedback> deletWholeBasket(@Header("token") String token,
                                        @Header("nonce") String nonce,
                                        @Part("cart_id") RequestBody cartId);
}
