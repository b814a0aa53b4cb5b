/*
 * Builds the request parameters for cinema ticket operations and hands each set to the request
 * methods inherited from Handle. The operations cover city and cinema lookups, film and showing
 * queries, seat state and locking, orders, coupons, tickets and payment. Each public method
 * creates a fresh HashMap and fills it from its arguments. Most then pass it through
 * SignatureUtil.encode before one of two request forms: an absolute endpoint URL with a tag, the
 * map and null, or a dotted method name with the map. Login also attaches a device description
 * string that getUA builds from build properties and telephony identifiers. Instances keep no
 * state of their own beyond the context and callback handed to the base class.
 */
package com.ih.impl.handle;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.ih.impl.base.CallBack;
import com.ih.impl.base.Handle;
import com.ih.impl.constants.Urls;
import com.ih.impl.util.LogUtil;
import com.ih.impl.util.SignatureUtil;

import java.util.HashMap;

public class MovieHandle extends Handle{

    /**
     * Joins seven fields with '^': brand, model, the literal Android, the OS release, the
     * telephony device id, the subscriber id and the literal 30. For example, brand B, model M,
     * release 9 and ids D and S give B^M^Android^9^D^S^30. A null id is written as the text null,
     * because StringBuilder.append does that for null strings. Being static, it can be called with
     * any Context, not only from an instance.
     */
    public static String getUA(Context context){
        StringBuilder sb = new StringBuilder();
        // Both ids are read fresh from this manager on every call, with nothing cached. Reading
        // them needs the phone-state permission at run time; without it the platform throws
        // SecurityException.
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        sb.append(Build.BRAND).append("^").append(Build.MODEL).append("^").append("Android").append("^").append(Build.VERSION.RELEASE).append("^").append(telephonyManager.getDeviceId()).append("^").append(telephonyManager.getSubscriberId()).append("^").append("30");
        return sb.toString();
    }
    /**
     * Stores the context and callback in the base class; auth later reads the context back as
     * mContext to build the device string.
     */
    public MovieHandle(Context context, CallBack callBack) {
        super(context, callBack);
    }

    /**
     * Sends a login with the device string and the credentials, plus uuid and captcha keys that
     * are present but empty. encode runs only after every key is in the map, so it sees the full
     * set. The call uses the method-name form of request with the login constant from Urls.
     */
    public void auth(String username,String password){
        HashMap<String,String> param = new HashMap<>();
        param.put("ua",getUA(mContext));
        param.put("username",username);
        param.put("password",password);
        param.put("uuid","");
        param.put("captcha","");
        SignatureUtil.encode(param);
        request(Urls.API_MOVIE.METHOD_LOGIN,param);
    }

    //获取国家行政区域列表
    public void getAllCity(){
        // The map is empty when it reaches encode, so any parameters this request carries are
        // whatever encode leaves in it.
        HashMap<String, String> paramMap = new HashMap<>();
        SignatureUtil.encode(paramMap);
        LogUtil.i("movie","url = http://203.0.113.10:8080/xjmovie/yppt/getAllCity.do?");
        // The tag repeats the endpoint's last path segment without .do, and every URL-form call in
        // this class passes a tag built that way. The trailing null is the fourth argument of that
        // form in every such call.
        request("http://203.0.113.10:8080/xjmovie/yppt/getAllCity.do?", "getAllCity", paramMap, null);
    }

    //查询行政区域详情
    public void getCityDetail(String cityName){
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("cityName", cityName);
        SignatureUtil.encode(paramMap);
        // This query text is built only for the log line. request receives the base URL and the
        // map, not this string.
        StringBuffer sb = new StringBuffer();
        sb.append("cityName=");
        sb.append(paramMap.get("cityName"));
        // The value is read back from the map after encode, so the log shows it as encode left it
        // rather than the raw argument.
        LogUtil.i("movie", "url = http://203.0.113.10:8080/xjmovie/yppt/getCityDetail.do?" + sb.toString());
        request("http://203.0.113.10:8080/xjmovie/yppt/getCityDetail.do?", "getCityDetail", paramMap, null);
    }

    //获取行政区域热门城市列表
    public void getHotCityList(){
        HashMap<String, String> paramMap = new HashMap<>();
        SignatureUtil.encode(paramMap);
        // Logged under the train tag, unlike the movie tag used by getAllCity and most other
        // lookups, so filtering the log by movie will not show it.
        LogUtil.i("train","url = http://203.0.113.10:8080/xjmovie/yppt/getHotCityList.do?");
        request("http://203.0.113.10:8080/xjmovie/yppt/getHotCityList.do?", "getHotCityList", paramMap, null);
    }

    //根据电影院标识查询影院详情
    public void getCinemaDetailById(String cinemaId){
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("cinemaId", cinemaId);
        SignatureUtil.encode(paramMap);
        StringBuffer sb = new StringBuffer();
        sb.append("cinemaId=");
        sb.append(paramMap.get("cinemaId"));
        LogUtil.i("movie", "url = http://203.0.113.10:8080/xjmovie/yppt/getCinemaDetailById.do?" + sb.toString());
        request("http://203.0.113.10:8080/xjmovie/yppt/getCinemaDetailById.do?", "getCinemaDetailById", paramMap, null);
    }

    //根据城市查询影院列表
    public void getTicketCinemaByCityId(String cityId){
        // Sends a single cityId key, as getAllCinemaByCityId does; only the endpoint and tag
        // differ between the two.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("cityId", cityId);
        SignatureUtil.encode(paramMap);
        StringBuffer sb = new StringBuffer();
        sb.append("cityId=");
        sb.append(paramMap.get("cityId"));
        LogUtil.i("movie", "url = http://203.0.113.10:8080/xjmovie/yppt/getTicketCinemaByCityId.do?" + sb.toString());
        request("http://203.0.113.10:8080/xjmovie/yppt/getTicketCinemaByCityId.do?", "getTicketCinemaByCityId", paramMap, null);
    }

    //根据城市主键查询电影院列表
    public void getAllCinemaByCityId(String cityId){
        // Same one-key map as getTicketCinemaByCityId. Callers choose between the two endpoints
        // only by which method they call.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("cityId", cityId);
        SignatureUtil.encode(paramMap);
        StringBuffer sb = new StringBuffer();
        sb.append("cityId=");
        sb.append(paramMap.get("cityId"));
        LogUtil.i("movie", "url = http://203.0.113.10:8080/xjmovie/yppt/getAllCinemaByCityId.do?" + sb.toString());
        request("http://203.0.113.10:8080/xjmovie/yppt/getAllCinemaByCityId.do?", "getAllCinemaByCityId", paramMap, null);
    }

    /**
     * 根据电影ID和影院ID查询所有待映场次
     * @param filmId
     *  电影ID
     * @param cinemaId
     *  影院ID
     */
    public void getWaitingByFilmAndCinema(String filmId,String cinemaId){
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("filmId", filmId);
        paramMap.put("cinemaId", cinemaId);
        SignatureUtil.encode(paramMap);
        StringBuffer sb = new StringBuffer();
        sb.append("filmId=");
        sb.append(paramMap.get("filmId"));
        // The second pair starts with &, so the logged text reads like a query string, for example
        // filmId=F&cinemaId=C.
        sb.append("&cinemaId=");
        sb.append(paramMap.get("cinemaId"));
        LogUtil.i("movie", "url = http://203.0.113.10:8080/xjmovie/yppt/getWaitingByFilmAndCinema.do?" + sb.toString());
        request("http://203.0.113.10:8080/xjmovie/yppt/getWaitingByFilmAndCinema.do?", "getWaitingByFilmAndCinema", paramMap, null);
    }

    /**
     * 根据电影ID和地区ID查询所有待映场次
     * @param filmId
     *  电影
     * @param cityId
     *  地区
     */
    public void getWaitingByFilmId(String filmId,String cityId){
        // Same two-key shape as getWaitingByFilmAndCinema, with cityId in place of cinemaId; the
        // log shows filmId=F&cityId=C.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("filmId", filmId);
        paramMap.put("cityId", cityId);
        SignatureUtil.encode(paramMap);
        StringBuffer sb = new StringBuffer();
        sb.append("filmId=");
        sb.append(paramMap.get("filmId"));
        sb.append("&cityId=");
        sb.append(paramMap.get("cityId"));
        LogUtil.i("movie", "url = http://203.0.113.10:8080/xjmovie/yppt/getWaitingByFilmId.do?" + sb.toString());
        request("http://203.0.113.10:8080/xjmovie/yppt/getWaitingByFilmId.do?", "getWaitingByFilmId", paramMap, null);
    }

    //根据电影主键查询影院列表
    public void getCinemaInfoList(String filmId, String cityId){
        // Sends the same filmId and cityId keys as getWaitingByFilmId, but to a different endpoint
        // and with a different tag.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("filmId", filmId);
        paramMap.put("cityId", cityId);
        SignatureUtil.encode(paramMap);
        StringBuffer sb = new StringBuffer();
        sb.append("filmId=");
        sb.append(paramMap.get("filmId"));
        sb.append("&cityId=");
        sb.append(paramMap.get("cityId"));
        LogUtil.i("movie", "url = http://203.0.113.10:8080/xjmovie/yppt/getCinemaInfoList.do?" + sb.toString());
        request("http://203.0.113.10:8080/xjmovie/yppt/getCinemaInfoList.do?", "getCinemaInfoList", paramMap, null);
    }

    //根据影院ID查询所有待映场次
    public void getWaitingByCinemaId(String cinemaId,String cityId){
        // Besides the cinema, the map also carries a cityId key, and both go through encode
        // together.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("cinemaId", cinemaId);
        paramMap.put("cityId", cityId);
        SignatureUtil.encode(paramMap);
        StringBuffer sb = new StringBuffer();
        sb.append("cinemaId=");
        sb.append(paramMap.get("cinemaId"));
        sb.append("&cityId=");
        sb.append(paramMap.get("cityId"));
        LogUtil.i("movie", "url = http://203.0.113.10:8080/xjmovie/yppt/getWaitingByCinemaId.do?" + sb.toString());
        request("http://203.0.113.10:8080/xjmovie/yppt/getWaitingByCinemaId.do?", "getWaitingByCinemaId", paramMap, null);
    }

    //影片详情
    public void getFilmDetailById(String filmId){
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("filmId", filmId);
        SignatureUtil.encode(paramMap);
        StringBuffer sb = new StringBuffer();
        sb.append("filmId=");
        sb.append(paramMap.get("filmId"));
        LogUtil.i("movie", "url = http://203.0.113.10:8080/xjmovie/yppt/getFilmDetailById.do?" + sb.toString());
        request("http://203.0.113.10:8080/xjmovie/yppt/getFilmDetailById.do?", "getFilmDetailById", paramMap, null);
    }

    //即将上映电影列表
    public void getWillFilms(){
        // Like getAllCity, starts from an empty map, so only what encode leaves in it is sent.
        HashMap<String, String> paramMap = new HashMap<>();
        SignatureUtil.encode(paramMap);
        LogUtil.i("movie","url = http://203.0.113.10:8080/xjmovie/yppt/getWillFilms.do?");
        request("http://203.0.113.10:8080/xjmovie/yppt/getWillFilms.do?", "getWillFilms", paramMap, null);
    }

    //热映电影列表
    public void getHotFilms(){
        // Same empty-map pattern as getWillFilms; only the endpoint and tag differ.
        HashMap<String, String> paramMap = new HashMap<>();
        SignatureUtil.encode(paramMap);
        LogUtil.i("movie","url = http://203.0.113.10:8080/xjmovie/yppt/getHotFilms.do?");
        request("http://203.0.113.10:8080/xjmovie/yppt/getHotFilms.do?", "getHotFilms", paramMap, null);
    }

    //获取座位状态
    public void getSeatStateByWaitNo(String waitNo){
        HashMap<String, String> paramMap = new HashMap<>();
        // The waitNo key here is the same key that lockSeat and submitOrder send.
        paramMap.put("waitNo", waitNo);
        SignatureUtil.encode(paramMap);
        StringBuffer sb = new StringBuffer();
        sb.append("waitNo=");
        sb.append(paramMap.get("waitNo"));
        LogUtil.i("movie", "url = http://203.0.113.10:8080/xjmovie/yppt/getSeatStateByWaitNo.do?" + sb.toString());
        request("http://203.0.113.10:8080/xjmovie/yppt/getSeatStateByWaitNo.do?", "getSeatStateByWaitNo", paramMap, null);
    }

    //锁定座位
    public void lockSeat(String seatNo,String waitNo,String handPhone,String price,String userId){
        // Sends five caller strings unchanged. price is a string, so any formatting of the amount
        // is up to the caller. The phone number goes under handPhone here, but under telPhone in
        // submitOrder and bookCoupon.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("seatNo", seatNo);
        paramMap.put("waitNo", waitNo);
        paramMap.put("handPhone", handPhone);
        paramMap.put("price", price);
        paramMap.put("userId", userId);
        SignatureUtil.encode(paramMap);
        // The log lists the keys in a fixed order, seatNo, waitNo, handPhone, price, userId, that
        // does not depend on the map's iteration order.
        StringBuffer sb = new StringBuffer();
        sb.append("seatNo=");
        sb.append(paramMap.get("seatNo"));
        sb.append("&waitNo=");
        sb.append(paramMap.get("waitNo"));
        sb.append("&handPhone=");
        sb.append(paramMap.get("handPhone"));
        sb.append("&price=");
        sb.append(paramMap.get("price"));
        sb.append("&userId=");
        sb.append(paramMap.get("userId"));
        LogUtil.i("train", "url = http://203.0.113.10:8080/xjmovie/yppt/lockSeat.do?" + sb.toString());
        request("http://203.0.113.10:8080/xjmovie/yppt/lockSeat.do?", "lockSeat", paramMap, null);
    }

    //获取用户订单
    public void getOrderList(String sessionid,String userId,String channel_code){
        // Uses the same method name as getOrders. The only difference between the two is that this
        // one also sends channel_code.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("sessionid", sessionid);
        paramMap.put("userId", userId);
        paramMap.put("channel_code",channel_code);
        SignatureUtil.encode(paramMap);
        request("ih.filmticket.query.getOrders",paramMap);
    }

    //取二维码
    public void handoutQrcode(String orderId,String userId){
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("orderId", orderId);
        paramMap.put("userId", userId);
        SignatureUtil.encode(paramMap);
        StringBuffer sb = new StringBuffer();
        sb.append("orderId=");
        sb.append(paramMap.get("orderId"));
        sb.append("&userId=");
        sb.append(paramMap.get("userId"));
        LogUtil.i("train", "url = http://203.0.113.10:8080/xjmovie/yppt/handoutQrcode.do?" + sb.toString());
        request("http://203.0.113.10:8080/xjmovie/yppt/handoutQrcode.do?", "handoutQrcode", paramMap, null);
    }

    //退票
    public void returnTicket(String orderId,String userId,String reason){
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("orderId", orderId);
        paramMap.put("userId", userId);
        paramMap.put("reason", reason);
        SignatureUtil.encode(paramMap);
        StringBuffer sb = new StringBuffer();
        sb.append("orderId=");
        sb.append(paramMap.get("orderId"));
        sb.append("&userId=");
        sb.append(paramMap.get("userId"));
        sb.append("&reason=");
        sb.append(paramMap.get("reason"));
        LogUtil.i("train", "url = http://203.0.113.10:8080/xjmovie/yppt/returnTicket.do?" + sb.toString());
        request("http://203.0.113.10:8080/xjmovie/yppt/returnTicket.do?", "returnTicket", paramMap, null);
    }

    //获取用户订单
    public void getOrders(String sessionid,String userId){
        // Sends only sessionid and userId to the same method as getOrderList, so the server
        // receives no channel_code from this path.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("sessionid",sessionid);
        paramMap.put("userId", userId);
        SignatureUtil.encode(paramMap);
        StringBuffer sb = new StringBuffer();
        sb.append("sessionid=");
        sb.append(paramMap.get("sessionid"));
        sb.append("&userId=");
        sb.append(paramMap.get("userId"));
        request("ih.filmticket.query.getOrders",paramMap);
    }

    //查询用户优惠券
    public void getCoupons(String sessionid,String userId,String channel_code){
        // The session id is supplied by the caller here, whereas TrainHandle reads it from stored
        // preferences.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("sessionid",sessionid);
        paramMap.put("userId", userId);
        paramMap.put("channel_code", channel_code);
        SignatureUtil.encode(paramMap);
        StringBuffer sb = new StringBuffer();
        sb.append("sessionid=");
        sb.append(paramMap.get("sessionid"));
        sb.append("&userId=");
        sb.append(paramMap.get("userId"));
        request("ih.filmticket.query.getCoupons",paramMap);
    }

    //查询订单详情
    public void getOrderDetails(String sessionid,String orderId){
        // Keyed by orderId and session only, with no userId, unlike the other order queries in
        // this class.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("sessionid",sessionid);
        paramMap.put("orderId", orderId);
        SignatureUtil.encode(paramMap);
        request("ih.filmticket.query.getOrderDetails",paramMap);
    }

    //查询用户影票
    public void getTickets(String sessionid,String userId,String channel_code){
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("sessionid",sessionid);
        paramMap.put("userId", userId);
        paramMap.put("channel_code", channel_code);
        SignatureUtil.encode(paramMap);
        StringBuffer sb = new StringBuffer();
        sb.append("sessionid=");
        sb.append(paramMap.get("sessionid"));
        sb.append("&userId=");
        sb.append(paramMap.get("userId"));
        request("ih.filmticket.query.getTickets",paramMap);
    }

    //下单
    public void submitOrder(String sessionid,String userId,String seatNo,String waitNo,String telPhone,String channel_code,String price,String payway){
        // Builds an eight-key map and passes it to request without an encode call. The payway
        // argument is stored under the key payWay, with a capital W.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("sessionid",sessionid);
        paramMap.put("userId",userId);
        paramMap.put("seatNo",seatNo);
        paramMap.put("waitNo",waitNo);
        paramMap.put("telPhone",telPhone);
        paramMap.put("channel_code",channel_code);
        paramMap.put("price",price);
        paramMap.put("payWay",payway);
        request("ih.filmticket.pay.submitOrder",paramMap);
    }

    //购买优惠券
    public void bookCoupon(String sessionid,String userId,String certId,String count,String telPhone,String channel_code){
        // Also reaches request without encode. count and certId are strings passed as given, so
        // the caller formats the quantity.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("sessionid",sessionid);
        paramMap.put("userId",userId);
        paramMap.put("certId",certId);
        paramMap.put("count",count);
        paramMap.put("telPhone",telPhone);
        paramMap.put("channel_code",channel_code);
        request("ih.filmticket.pay.bookCoupon",paramMap);
    }

    //取消订单
    public void canceOrder(String sessionid,String userId,String orderId){
        // Carries orderId along with userId and the session, and goes through encode before the
        // pay-group cancel method.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("sessionid",sessionid);
        paramMap.put("userId", userId);
        paramMap.put("orderId", orderId);
        SignatureUtil.encode(paramMap);
        StringBuffer sb = new StringBuffer();
        sb.append("sessionid=");
        sb.append(paramMap.get("sessionid"));
        sb.append("&userId=");
        sb.append(paramMap.get("userId"));
        request("ih.filmticket.pay.cancelOrder",paramMap);
    }

    //获取订单状态
    public void getOrderStatus(String sessionid,String orderId){
        // Only session and orderId are sent, and no encode call is made before request.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("sessionid",sessionid);
        paramMap.put("orderId", orderId);
        request("ih.filmticket.pay.getOrderStatus",paramMap);
    }

    //获取影院优惠券列表
    public void getCoinCertificateList(String cinemaId){
        // Uses the URL form with cinemaId, following the same tag convention as the other lookups,
        // but is logged under the train tag.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("cinemaId", cinemaId);
        SignatureUtil.encode(paramMap);
        StringBuffer sb = new StringBuffer();
        sb.append("cinemaId=");
        sb.append(paramMap.get("cinemaId"));
        LogUtil.i("train", "url = http://203.0.113.10:8080/xjmovie/yppt/getCoinCertificateList.do?" + sb.toString());
        request("http://203.0.113.10:8080/xjmovie/yppt/getCoinCertificateList.do?", "getCoinCertificateList", paramMap, null);
    }

    //余额支付
    public void balancepay(String sessionid,String password,String payment_sn){
        // Uses the ih.boss.smtpay group rather than filmticket. The password and payment_sn go
        // into the same map as the session and through encode with them.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("sessionid",sessionid);
        paramMap.put("password",password);
        paramMap.put("payment_sn",payment_sn);
        SignatureUtil.encode(paramMap);
        request("ih.boss.smtpay.balancepay",paramMap);
    }

    /**
     * Same smtpay group as balancepay. Its four caller strings are stored under the underscore key
     * names exactly as written here, then encoded before the request.
     */
    public void submit(String sessionid,String order_code,String pay_channel,String product_code){
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("sessionid",sessionid);
        paramMap.put("order_code",order_code);
        paramMap.put("pay_channel",pay_channel);
        paramMap.put("product_code",product_code);
        SignatureUtil.encode(paramMap);
        request("ih.boss.smtpay.submit",paramMap);
    }
}
