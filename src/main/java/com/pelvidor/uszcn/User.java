/*
 * Holds the signed-in user's profile together with JSON arrays of orders and packages, and derives
 * two values from them: whether any stored package has reached its storage limit, and a number
 * summing current order ids and states. A user id of "0" marks that nobody is logged in.
 */
package com.pelvidor.uszcn;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class User {
	
	private String _UserId = "0";
	private String _Email = "";
	private String _PassWord = "";
	/**
	 * Decides both the storage limit in hasExpiredPackage and the discount in the fee calculator.
	 */
	private boolean _isVip = false;
	private JsonArray _currentOrder;
	private String _COCode ="";
	private String _Ename ="";
	private String _CName ="";
	private JsonArray _myPackage;
	private JsonArray _incomingPackage;
	
	
	public String getUserId() {
		return _UserId;
	}
	public void setUserId(String UserId) {
		_UserId = UserId;
	}
	public String getEmail() {
		return _Email;
	}
	public void setEmail(String Email) {
		_Email = Email;
	}
	public String getPassWord() {
		return _PassWord;
	}
	public void setPassWord(String PassWord) {
		this._PassWord = PassWord;
	}
	public boolean getIsVip() {
		return _isVip;
	}
	public void setIsVip(boolean isVip) {
		_isVip = isVip;
	}
	public JsonArray getCurrentOrder() {
		return _currentOrder;
	}
	public void setCurrentOrder(JsonArray CurrentOrder) {
		_currentOrder = CurrentOrder;
	}
	public String getCOCode() {
		return _COCode;
	}
	public void setCOCode(String COCode) {
		_COCode = COCode;
	}
	public String getEname() {
		return _Ename;
	}
	public void setEname(String _Ename) {
		this._Ename = _Ename;
	}
	public String getCName() {
		return _CName;
	}
	public void setCName(String _CName) {
		this._CName = _CName;
	}
	public JsonArray getMyPackage() {
		return _myPackage;
	}
	public void setMyPackage(JsonArray _myPackage) {
		this._myPackage = _myPackage;
	}
	
	/**
	 * Returns true at the first package whose created_at is at least 15 whole days old, or 20 for
	 * VIP; a package created 15 days and 23 hours ago counts as 15 days, so it is expired for a
	 * normal user but not for a VIP. Dates that fail to parse are skipped, and _myPackage must be
	 * set before calling.
	 */
	public boolean hasExpiredPackage(){
		SimpleDateFormat   m_simpledateformat  =   new   SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" ); 
		for(int i = 0;i<_myPackage.size();i++){
			String rukuDate = _myPackage.get(i).getAsJsonObject().get("created_at").getAsString();
			try {
				Date date2 = m_simpledateformat.parse (rukuDate);
				Date date1 = new Date();
				long datediff = getDateDiff(date2, date1);
				if(datediff>=(_isVip?20:15)){
					return true;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	public JsonArray getIncomingPackage() {
		return _incomingPackage;
	}
	public void setIncomingPackage(JsonArray _incomingPackage) {
		this._incomingPackage = _incomingPackage;
	}
	
	/**
	 * Whole days from date1 to date2, truncated toward zero by the integer divisions.
	 */
	private long getDateDiff(Date date1,Date date2){
		return (date2.getTime()-date1.getTime())/1000/60/60/24;
	}
	
	/**
	 * Adds each order's id to the index of its state_flag in the state list; for example, orders
	 * 100 in CHARGED and 101 in FINISHED give 102 + 121 = 223.
	 */
	public int GetLastOrderStatus(){
		int savedStatus = 0;
		JsonObject order ;
		for(int i = 0;i<_currentOrder.size();i++){

			order = _currentOrder.get(i).getAsJsonObject();

			int stepflag = getStepFlag(order.get("state_flag").getAsString());
			savedStatus += (order.get("id").getAsInt()+stepflag) ;
		}
		Log.i("YMD", String.valueOf(savedStatus));
		return savedStatus;
	}
	
	/**
	 * Maps a state name to its position in the fixed order below; unknown names return 0, the same
	 * as INIT, so reordering the list changes every computed status.
	 */
	private int getStepFlag(String flag){
		final String[] states = {"INIT","ENSURED","CHARGED","AGENT_ALLOTTED","READY_FOR_PICKING","PICKING","PICKING_FINISHED","PICKING_EXCEPTION","PICKING_EXCEPTION_CONFIRMED","PACKAGING","PACKAGING_EXCEPTION","PACKAGING_EXCEPTION_CONFIRMED","PACKAGING_FINISHED","DEPARTED","ARRIVED","CUSTOMS_CLEARANCE","CUSTOMS_CLEARANCE_FAILED","EXPRESS_SENT","EXPRESS_SENT_PART","REFUNDED","FINISHED"};
		for(int i = 0;i<states.length;i++){
			if(states[i].equals(flag))return i;
		}
		return 0;
	}
}
