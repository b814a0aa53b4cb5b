/*
 * Checks that each MovieHandle call reaches an ApiServerStandIn, which each test creates, sets as
 * the proxy and stops in tearDown. It also checks SignatureUtil.encode on a small map. The handle
 * reports to a Recorder, so every call is fired first and the answers are then checked one by one
 * with Recorder.expect. Each check covers which server was hit, the method name it was asked for
 * and the decoded parameters. The second test shows that encode url-encodes values in place, turns
 * null into an empty string and adds one signature entry.
 */
package com.ih.impl.handle;

import static org.junit.Assert.assertEquals;


import com.ih.impl.constants.Urls;
import com.ih.impl.util.SignatureUtil;
import com.ih.stub.ApiServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MovieHandleTest {
    /**
     * A new server for each test: started in setUp and stopped in tearDown.
     */
    private ApiServerStandIn server;
    private final Recorder rec = new Recorder();

    @Before public void setUp() throws Exception {
        server = new ApiServerStandIn();
        server.useAsProxy();
    }

    @After public void tearDown() {
        server.stop();
    }

    @Test public void movieCallsReachTheServerSignedAndAnswerUnderTheirOwnName() throws Exception {
        MovieHandle h = new MovieHandle(RuntimeEnvironment.getApplication(), rec);
        // The username holds a space and the password holds an ampersand and an equals sign.
        // Because expect later finds them unchanged, the handle's encoding and the server's
        // decoding agree.
        h.auth("张 三", "p&w=1");
        h.getCityDetail("北京 朝阳");
        h.getAllCinemaByCityId("c1");
        h.getFilmDetailById("f1");
        h.getWaitingByFilmAndCinema("f1", "c1");
        h.getSeatStateByWaitNo("w1");
        h.lockSeat("3排4座", "w1", "13800000000", "35.5", "u1");
        h.getOrderList("sid", "u1", "ch");
        h.getTickets("sid", "u1", "ch");
        h.getCoupons("sid", "u1", "ch");
        h.submitOrder("sid", "u1", "3排4座", "w1", "138", "ch", "35.5", "alipay");
        h.balancepay("sid", "pw", "sn1");
        rec.await(Urls.API_MOVIE.METHOD_LOGIN);
        // The ua value comes from the handle, not from the test. It is read out of the login
        // answer and then expected back as itself.
        String ua = new org.json.JSONObject(rec.ok.get(Urls.API_MOVIE.METHOD_LOGIN)).getJSONObject("params").getString("ua");
        rec.expect(Urls.API_MOVIE.METHOD_LOGIN, "gateway", "ua", ua, "username", "张 三", "password", "p&w=1", "uuid", "", "captcha", "");
        rec.expect("getCityDetail", "movie", "cityName", "北京 朝阳");
        rec.expect("getAllCinemaByCityId", "movie", "cityId", "c1");
        rec.expect("getFilmDetailById", "movie", "filmId", "f1");
        rec.expect("getWaitingByFilmAndCinema", "movie", "filmId", "f1", "cinemaId", "c1");
        rec.expect("getSeatStateByWaitNo", "movie", "waitNo", "w1");
        rec.expect("lockSeat", "movie", "seatNo", "3排4座", "waitNo", "w1", "handPhone", "13800000000", "price", "35.5", "userId", "u1");
        // Gateway calls are answered under their full method name, for example getOrderList under
        // ih.filmticket.query.getOrders. Calls to the movie server keep their short names.
        rec.expect("ih.filmticket.query.getOrders", "gateway", "sessionid", "sid", "userId", "u1", "channel_code", "ch");
        rec.expect("ih.filmticket.query.getTickets", "gateway", "sessionid", "sid", "userId", "u1", "channel_code", "ch");
        rec.expect("ih.filmticket.query.getCoupons", "gateway", "sessionid", "sid", "userId", "u1", "channel_code", "ch");
        rec.expect("ih.filmticket.pay.submitOrder", "gateway", "sessionid", "sid", "userId", "u1", "seatNo", "3排4座",
                "waitNo", "w1", "telPhone", "138", "channel_code", "ch", "price", "35.5", "payWay", "alipay");
        rec.expect("ih.boss.smtpay.balancepay", "gateway", "sessionid", "sid", "password", "pw", "payment_sn", "sn1");
    }

    @Test public void encodeUrlEncodesValuesInPlaceAndSignsTheSortedPairs() {
        HashMap<String,String> map = new HashMap<>();
        map.put("b", "a b&c=中");
        map.put("a", null);
        // encode changes the map it is given instead of building a new one.
        SignatureUtil.encode(map);
        assertEquals("a+b%26c%3D%E4%B8%AD", map.get("b"));
        // A null value is replaced by an empty string before the map is signed.
        assertEquals("", map.get("a"));
        // md5("a=&b=a+b%26c%3D%E4%B8%AD")
        assertEquals("1f3a627f472224c8cdf02b70ba93e954", map.get(SignatureUtil.SIGN));
        // The two keys that were put in, plus the SIGN entry, and nothing else.
        assertEquals(3, map.size());
    }
}
