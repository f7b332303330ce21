/*
 * Wraps each network call the app makes in a static method that builds an Ion request and hands
 * the parsed JSON, or a downloaded file, to the caller's callback asynchronously, so none of them
 * return data directly. Most account calls go through getBaseMethod, which appends the method name
 * to ServerPath and attaches user id, password and key type as query parameters, plus any extra
 * parameters the caller put in a map. Many parameter values are passed through Des.encrypt2 before
 * sending. Order confirmation sends a JSON body instead, while tracking, version and catalog
 * lookups hit fixed endpoints without credentials. cancelRequest can stop all of them because they
 * share the default Ion instance.
 */
package com.pelvidor.uszcn;

import android.util.Log;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;
import com.koushikdutta.ion.builder.Builders;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Requestor {
	/**
	 * Base address for account endpoints; each request appends a method name such as "login" or
	 * "outbounds" directly to it, so it must end with a slash.
	 */
	private static String ServerPath = "http://www.shipper.example/svc/mobile/";
	private static String MyServerPath = "http://app.vendor.example/";
	/**
	 * Sent as KeyOrder in JSON bodies and as key_type in query-string requests, so both request
	 * styles carry the same key value.
	 */
	private static String kOrder = "1";
	/**
	 * Sends the encrypted email and password as query parameters; the response JSON or the failure
	 * reaches responseHandler when the request completes.
	 */
	public static void DoLogin(String Email,String PassWord,FutureCallback<JsonObject> responseHandler)
	{
		final String uriAPI = ServerPath+"login";
		Builders.Any.B ionBuilder = Ion.with(sharedApp.getInstance(),uriAPI);
		ionBuilder.addQuery("email", Des.encrypt2(Email));
		ionBuilder.addQuery("password", Des.encrypt2(PassWord));
		ionBuilder
			.asJsonObject()
			.setCallback(responseHandler);
	}

	/**
	 * Unlike the query-based calls, this builds a JSON object and sends it as the request body;
	 * Uid, SerialNumbe, Mac and Cid go through Des.encrypt2 while PassWord and KeyOrder are sent
	 * as received.
	 */
	public static void ConfirmOrder(String UserId,String PassWord,String Cid,FutureCallback<JsonObject> responseHandler){
	    final String uriAPI = ServerPath + "SetChuKuConfirmReceipt";

	    // Create a Json Object

	    JsonObject json = new JsonObject();

	    // add some properties

	    json.addProperty("Uid", Des.encrypt2(UserId));
	    json.addProperty("PassWord",PassWord);
	    json.addProperty("KeyOrder", kOrder);
	    json.addProperty("SerialNumbe", Des.encrypt2(""));
	    json.addProperty("Mac",Des.encrypt2("10:DD:B1:B3:0F:7B"));
	    json.addProperty("Cid",Des.encrypt2(Cid));

	    // post json body
	    Builders.Any.F ionBuilder = Ion.with(sharedApp.getInstance(),uriAPI).setJsonObjectBody(json);

	    ionBuilder
	        .asJsonObject()
	        .setCallback(responseHandler);
	}

	/**
	 * Same body as ConfirmOrder plus three scores and the comment text; the scores are converted
	 * to strings, so a score of 5 is sent as "5" rather than a JSON number, and CommentText is not
	 * encrypted.
	 */
	public static void ConfirmOrderWithComments(String UserId,String PassWord,String Cid,int Score1,int Score2,int Score3,String CommentText,FutureCallback<JsonObject> responseHandler){
	    final String uriAPI = ServerPath + "SetChuKuConfirmWithComments";

	    // Create a Json Object

	    JsonObject json = new JsonObject();

	    // add some properties

	    json.addProperty("Uid", Des.encrypt2(UserId));
	    json.addProperty("PassWord",PassWord);
	    json.addProperty("KeyOrder", kOrder);
	    json.addProperty("SerialNumbe", Des.encrypt2(""));
	    json.addProperty("Mac",Des.encrypt2("10:DD:B1:B3:0F:7B"));
	    json.addProperty("Cid",Des.encrypt2(Cid));
		json.addProperty("Score1", Integer.toString(Score1));
		json.addProperty("Score2", Integer.toString(Score2));
		json.addProperty("Score3", Integer.toString(Score3));
		json.addProperty("CommentText",CommentText);

	    // post json body
	    Builders.Any.F ionBuilder = Ion.with(sharedApp.getInstance(),uriAPI).setJsonObjectBody(json);

	    ionBuilder
	        .asJsonObject()
	        .setCallback(responseHandler);
	}

	public static void GetUserInfo(String UserId,String PassWord,FutureCallback<JsonObject> responseHandler){
		getBaseMethod("user_info",UserId,PassWord,responseHandler);
	}
	
	/**
	 * The dates are encrypted but isFinished is passed through unchanged; all three ride along as
	 * extra query parameters via getBaseMethod.
	 */
	public static void getDelivery(String UserId,String PassWord,final String StartDate, final String EndDate,String isFinished,FutureCallback<JsonObject> responseHandler){
		Map<String,String> paras = new HashMap<String, String>();
		paras.put("start_time", Des.encrypt2(StartDate));
		paras.put("end_time",Des.encrypt2(EndDate));
		paras.put("is_finish",isFinished);
		getBaseMethod("outbounds",UserId,PassWord,paras,responseHandler);
	}

	/**
	 * Page numbers become strings before encryption, e.g. page 2 with 20 per page sends
	 * encrypt2("2") and encrypt2("20").
	 */
	public static void getUserNotices(String UserId,String PassWord,final int Page,final int PageSize,FutureCallback<JsonObject> responseHandler){
		Map<String,String> paras = new HashMap<String, String>();
		paras.put("page", Des.encrypt2(String.valueOf(Page)));
		paras.put("per_page",Des.encrypt2(String.valueOf(PageSize)));
		getBaseMethod("paged_user_notices",UserId,PassWord,paras,responseHandler);
	}
	
	public static void getUserNotice(String UserId,String PassWord,String NoticeID,FutureCallback<JsonObject> responseHandler){
		Map<String,String> paras = new HashMap<String, String>();
		paras.put("id", Des.encrypt2(NoticeID));
		getBaseMethod("user_notice",UserId,PassWord,paras,responseHandler);
	}

	public static void getInventory(String UserId,String PassWord,FutureCallback<JsonObject> responseHandler){
		getBaseMethod("received_inbounds",UserId,PassWord,responseHandler);
	}
	
	public static void getNoStockIn(String UserId,String PassWord,FutureCallback<JsonObject> responseHandler){
		getBaseMethod("init_inbounds",UserId,PassWord,responseHandler);
	}
	
	public static void getUserMoney(String UserId,String PassWord,FutureCallback<JsonObject> responseHandler){
		getBaseMethod("user_invoices",UserId,PassWord,responseHandler);
	}
	
	/**
	 * Overload for endpoints that need only the credentials; passing null skips the
	 * extra-parameter loop.
	 */
	private static void getBaseMethod(String MethodName,String UserId,String PassWord,FutureCallback<JsonObject> responseHandler){
		getBaseMethod(MethodName,UserId,PassWord,null,responseHandler);
	}
	
	/**
	 * Builds ServerPath + MethodName, adds the encrypted user id, the password as received and
	 * key_type, then copies every entry of extraPatameters as a further query parameter. Every
	 * caller passes a HashMap, so the order of those parameters in the URL follows hash order, not
	 * insertion order.
	 */
	private static void getBaseMethod(String MethodName,String UserId,String PassWord,Map<String,String> extraPatameters,FutureCallback<JsonObject> responseHandler){
	    final String uriAPI = ServerPath + MethodName;
	    // Turns on debug logging under the tag ION on the shared default Ion instance, so the
	    // setting also applies to every later request made through it.
	    Ion.getDefault(sharedApp.getInstance()).configure().setLogging("ION", Log.DEBUG);
	    Builders.Any.B ionBuilder = Ion.with(sharedApp.getInstance(),uriAPI);
		ionBuilder.addQuery("user_id", Des.encrypt2(UserId));
		ionBuilder.addQuery("password", PassWord);
	    ionBuilder.addQuery("key_type", kOrder);
	    if(extraPatameters !=null){
	    	Iterator<String> keys = extraPatameters.keySet().iterator();
	    	while(keys.hasNext()){
	    		String key = keys.next();
	    		ionBuilder.addQuery(key, extraPatameters.get(key));
	    	}
	    }
	    Ion.getDefault(sharedApp.getInstance()).configure().setLogging("ION", Log.DEBUG);
	    ionBuilder
	        .asJsonObject()
	        .setCallback(responseHandler);
	}

	/**
	 * getProductList and getTrance both send the encrypted id under outbound_id and differ only in
	 * the endpoint name.
	 */
	public static void getProductList(String UserId,String PassWord,String cid,FutureCallback<JsonObject> responseHandler){
		Map<String,String> mData = new HashMap<String,String>();
		mData.put("outbound_id", Des.encrypt2(cid));
		getBaseMethod("inbound_items",UserId,PassWord,mData,responseHandler);
	}
	
	public static void getTrance(String UserId,String PassWord,String cid,FutureCallback<JsonObject> responseHandler){
		Map<String,String> mData = new HashMap<String,String>();
		mData.put("outbound_id", Des.encrypt2(cid));
		getBaseMethod("outbound_transactions",UserId,PassWord,mData,responseHandler);
	}
	
	/**
	 * Queries a fixed tracking endpoint with the tracking number and carrier name as plain
	 * parameters; no user credentials are attached.
	 */
	public static void getExpressList(String ExpressName,String ExpressCode,FutureCallback<JsonObject> responseHandler){
		Ion.with(sharedApp.getInstance(), "http://tracking.vendor.example/_query.php")
		.addQuery("orderno",ExpressCode)
		.addQuery("sn", ExpressName)
		.addQuery("udid", "android_shipper")
		.asJsonObject()
		.setCallback(responseHandler);
	}
	
	/**
	 * Translates the carrier's display name into the code the public tracking service expects, and
	 * an unrecognised name yields an empty type. The current time is sent so each URL differs and
	 * a cached result is not reused.
	 */
	public static void getKuaidiProcessList(String KuaiName,String KuaidiNo,FutureCallback<JsonObject> responseHandler){
		String kuaidicode = GetKuaidiCode(KuaiName);
		Ion.with(sharedApp.getInstance(), "http://www.kuaidi100.com/query")
		.addQuery("type", kuaidicode)
		.addQuery("postid",KuaidiNo)
		.addQuery("id","")
		.addQuery("valicode","")
		.addQuery("temp",String.valueOf(System.currentTimeMillis()))
		.addQuery("tmp",String.valueOf(System.currentTimeMillis()))
		.asJsonObject()
		.setCallback(responseHandler);
	}
	
	/**
	 * Spaces are removed and the text lowercased before matching, so " EMS " and "Ems" both map to
	 * "ems". Each Chinese name must match exactly, including the trailing middle dot in the
	 * shunfeng entry, and anything unmatched returns the empty string.
	 */
	public static String GetKuaidiCode(String KuaidiName){
		String lcKuaidiName = KuaidiName.replace(" ", "").toLowerCase();
		Log.i("YMD", "["+lcKuaidiName+"]");
/*
	yuantong => 圆通
	zhongtong => 中通
	shentong => 申通
	huitongkuaidi => 汇通
	ems  => ems
	shunfeng => 顺丰·
	ganzhongnengda => 能达
	youshuwuliu => 优速
*/		
		return (
				lcKuaidiName.equalsIgnoreCase("圆通")?"yuantong":
				lcKuaidiName.equalsIgnoreCase("中通")?"zhongtong":
				lcKuaidiName.equalsIgnoreCase("申通")?"shentong":
				lcKuaidiName.equalsIgnoreCase("汇通")?"huitongkuaidi":
				lcKuaidiName.equalsIgnoreCase("ems")?"ems":
				lcKuaidiName.equalsIgnoreCase("顺丰·")?"shunfeng":
				lcKuaidiName.equalsIgnoreCase("能达")?"ganzhongnengda":
				lcKuaidiName.equalsIgnoreCase("优速")?"youshuwuliu":
				lcKuaidiName.equalsIgnoreCase("韵达")?"yunda":
				""

				);
	}

	/**
	 * The timestamp parameter makes each check a distinct URL so a cached version response is not
	 * returned.
	 */
	public static void ckeckVersion(FutureCallback<JsonObject> responseHandler){
		Ion.with(sharedApp.getInstance(), "http://updates.shipper.example/webui/version.php")
		.addQuery("tmp",String.valueOf(System.currentTimeMillis()))
		.asJsonObject()
		.setCallback(responseHandler);
	}
	
	public static void getCatalog(FutureCallback<JsonObject> responseHandler){
		Ion.with(sharedApp.getInstance(), "http://app.vendor.example/shipper_catalog.json")
		.addQuery("tmp",String.valueOf(System.currentTimeMillis()))
		.asJsonObject()
		.setCallback(responseHandler);
	}
	
	/**
	 * Streams the response at Url into a file at localPath, reporting progress to progressHandler;
	 * the returned Future lets the caller cancel this one download, whereas cancelRequest stops
	 * everything on the default instance.
	 */
	public static Future<File> downloadFileToDisk(final String Url,String localPath , ProgressCallback progressHandler,FutureCallback<File> responseHandler){
		return Ion.with(sharedApp.getInstance(),Url)
		.progress(progressHandler)
		.write(new File(localPath))
		.setCallback(responseHandler);
	}
	
	/**
	 * Every method here issues its request through Ion.with with the application context, which
	 * uses this same default instance, so all of their pending requests are cancelled together.
	 */
	public static void cancelRequest(){
		Ion.getDefault(sharedApp.getInstance()).cancelAll();
	}
}
