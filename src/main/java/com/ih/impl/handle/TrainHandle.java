/*
 * Builds parameter maps for train ticket work and passes them to the request methods of the Handle
 * base class. That work covers placing, listing and deleting orders, managing passenger records,
 * and querying tickets and timetables. Order and passenger calls read the session id from stored
 * preferences through SharedPreferencesUtil at call time, so they use whichever session was stored
 * last. The station-and-date queries send no session. queryTicket and queryTimeTable instead build
 * a full GET URL with a query string, log it, and call the two-argument request form with that URL
 * and a tag.
 */
package com.ih.impl.handle;

import android.content.Context;

import com.ih.impl.base.CallBack;
import com.ih.impl.base.Handle;
import com.ih.impl.util.LogUtil;
import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.impl.util.SignatureUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TrainHandle extends Handle{


    public TrainHandle(Context context, CallBack callBack) {
        super(context, callBack);
    }

    /**
     * Sends ten caller values plus the stored session. date and time go under train_date and
     * train_time. passengers is a single string, so several passengers have to be packed into it
     * by the caller.
     */
    public void add(String date,String time,String from_station,String to_station,String train_code,String passengers,String contact_name,String contact_phone,String seat,String channelid){
        HashMap<String,String> param = new HashMap<>();
        param.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
        param.put("train_date",date);
        param.put("train_time",time);
        param.put("from_station",from_station);
        param.put("to_station",to_station);
        param.put("train_code",train_code);
        param.put("passengers",passengers);
        param.put("contact_name",contact_name);
        param.put("contact_phone",contact_phone);
        param.put("seat",seat);
        param.put("channelid",channelid);
        request("ih.train.order.add",param);
    }

    /**
     * Sends nothing but the stored session, so what it returns depends entirely on which session
     * was saved last.
     */
    public void get(){
        HashMap<String,String> param = new HashMap<>();
        param.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
        request("ih.train.order.get",param);
    }


    /**
     * The order is identified only by order_code together with the stored session.
     */
    public void del(String order_code){
        HashMap<String,String> param = new HashMap<>();
        param.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
        param.put("order_code",order_code);
        request("ih.train.order.del",param);
    }



    /**
     * order_id_type and order_id are stored under orderidtype and orderid, without underscores;
     * modifyPassenger uses the same spellings.
     */
    public void addPassenger(String username,String order_id_type,String order_id,String phone,String email){
        HashMap<String,String> param = new HashMap<>();
        param.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
        param.put("username",username);
        param.put("orderidtype",order_id_type);
        param.put("orderid",order_id);
        param.put("phone",phone);
        param.put("email",email);
        request("ih.train.user.addPassenger",param);
    }

    public void getPassenger(){
        HashMap<String,String> param = new HashMap<>();
        param.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
        request("ih.train.user.getPassenger",param);
    }

    /**
     * The id key is the same one modifyPassenger sends to pick the record it changes.
     */
    public void delPassenger(String id){
        HashMap<String,String> param = new HashMap<>();
        param.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
        param.put("id",id);
        request("ih.train.user.delPassenger",param);
    }

    /**
     * Arguments come arrival first, so arriveStation goes to to_station and startStation to
     * from_station, and date becomes start_date. No session is attached.
     */
    public void getTicketInfo(String arriveStation,String startStation,String date){
        HashMap<String,String> param = new HashMap<>();
        param.put("to_station", arriveStation);
        param.put("from_station",startStation);
        param.put("start_date",date);
        request("ih.train.query.getTicketInfo",param);
    }


    /**
     * Same station and date mapping as getTicketInfo, plus a train_no key.
     */
    public void getTicketInfoByStation(String arriveStation,String startStation,String date,String train_no){
        HashMap<String,String> param = new HashMap<>();
        param.put("to_station",arriveStation);
        param.put("from_station",startStation);
        param.put("start_date",date);
        param.put("train_no",train_no);
        request("ih.train.query.getTicketInfoByStation",param);
    }


    public void modifyPassenger(String id,String username,String order_id_type,String order_id,String phone,String email){
        HashMap<String,String> param = new HashMap<>();
        param.put("sessionid", SharedPreferencesUtil.getSessionid(mContext));
        param.put("id",id);
        param.put("username",username);
        param.put("orderidtype",order_id_type);
        param.put("orderid",order_id);
        param.put("phone",phone);
        param.put("email",email);
        request("ih.train.user.modifyPassenger",param);
    }

    /**
     * Puts ten entries into the map, including method=queryLeftTicket, and runs encode. It then
     * rebuilds the query string in a fixed key order by reading each value back from the map. Only
     * that string, appended to the endpoint, reaches request, together with the tag
     * queryLeftTicket.
     */
    public void queryTicket(String train_date,String from_station_telecode,String to_station_telecode,String train_no,String trainPassType,String trainClass,String includeStudent,String seatTypeAndNum,String start_time_str){
        HashMap<String,String> param = new HashMap<>();
        param.put("method","queryLeftTicket");
        param.put("orderRequest.train_date",train_date);
        param.put("orderRequest.from_station_telecode",from_station_telecode);
        param.put("orderRequest.to_station_telecode",to_station_telecode);
        param.put("orderRequest.train_no",train_no);
        param.put("trainPassType",trainPassType);
        param.put("trainClass",trainClass);
        param.put("includeStudent",includeStudent);
        param.put("seatTypeAndNum",seatTypeAndNum);
        param.put("orderRequest.start_time_str", start_time_str);
        SignatureUtil.encode(param);
        // Values are appended exactly as they stand in the map, and a value that is null shows up
        // as the text null in the URL.
        StringBuffer sb = new StringBuffer();
        sb.append("method=");
        sb.append(param.get("method"));
        sb.append("&orderRequest.train_date=");
        sb.append(param.get("orderRequest.train_date"));
        sb.append("&orderRequest.from_station_telecode=");
        sb.append(param.get("orderRequest.from_station_telecode"));
        sb.append("&orderRequest.to_station_telecode=");
        sb.append(param.get("orderRequest.to_station_telecode"));
        sb.append("&orderRequest.train_no=");
        sb.append(param.get("orderRequest.train_no"));
        sb.append("&trainPassType=");
        sb.append(param.get("trainPassType"));
        sb.append("&trainClass=");
        sb.append(param.get("trainClass"));
        sb.append("&includeStudent=");
        sb.append(param.get("includeStudent"));
        sb.append("&seatTypeAndNum=");
        sb.append(param.get("seatTypeAndNum"));
        sb.append("&orderRequest.start_time_str=");
        sb.append(param.get("orderRequest.start_time_str"));
        LogUtil.i("train", "url = http://dynamic.12306.cn/otsquery/query/queryRemanentTicketAction.do?" + sb.toString());
        request("http://dynamic.12306.cn/otsquery/query/queryRemanentTicketAction.do?" + sb.toString(),"queryLeftTicket");
    }

    /**
     * Same endpoint as queryTicket but with method queryaTrainStopTimeByTrainNo. The query string
     * is produced by iterating the map, so its key order follows HashMap iteration rather than the
     * order of the put calls.
     */
    public void queryTimeTable(String depart_date,String from_station_telecode,String to_station_telecode,String train_no){
        HashMap<String,String> param = new HashMap<>();
        param.put("method","queryaTrainStopTimeByTrainNo");
        param.put("depart_date",depart_date);
        param.put("from_station_telecode",from_station_telecode);
        param.put("to_station_telecode",to_station_telecode);
        param.put("train_no",train_no);
        SignatureUtil.encode(param);
        StringBuffer sb = new StringBuffer();
        // Each entry is written with a leading &. For example, entries a=1 and b=2 give &a=1&b=2,
        // and the URL then ends in ?a=1&b=2.
        Iterator<Map.Entry<String,String>> it=param.entrySet().iterator();
        while(it.hasNext()) {
            sb.append("&");
            Map.Entry<String,String> entry=it.next();
            String key=entry.getKey();
            String value=entry.getValue();
            sb.append(key).append("=").append(value);

        }
        // the first '&' becomes the query separator
        LogUtil.i("train","url = http://dynamic.12306.cn/otsquery/query/queryRemanentTicketAction.do" + sb.toString().replaceFirst("&","?"));
        // The endpoint string has no trailing ?, unlike the one in queryTicket, because the
        // separator comes from the replaced leading &.
        request("http://dynamic.12306.cn/otsquery/query/queryRemanentTicketAction.do" + sb.toString().replaceFirst("&","?"),"queryaTrainStopTimeByTrainNo");
    }
}
