package com.drarilin.statistic;

public class ForceStatisticEvent {
	/**
	 * These action codes are separate from the numbers given to StatisticAsyncTask.execute. For
	 * example, save history runs as task 4 but reports SAVEHISTORY, which is 1.
	 */
	public static final int SAVEHISTORY=1;
	public static final int SENDPILOTE=2;
	public static final int INFO=3;
	public static final int DELETEHISTORY=3;
	public static final int GETPLAYTIME=4;
	public static final int QUESTIONS=5;
	public static final int SENDPILOTE_IS=6;
	
	public static final int SUCCESS=1;
	public static final int FAILURE=2;
    private int action;
    /**
     * Raw response text. It is set only on a successful QUESTIONS request.
     */
    private String jsondata;
    private  int result;
    /**
     * Play time as a decimal string. It is set only on a successful GETPLAYTIME request.
     */
    private String data;
    
    
	public int getAction() {
		return action;
	}
	public void setAction(int action) {
		this.action = action;
	}
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public String getJsondata() {
		return jsondata;
	}
	public void setJsondata(String jsondata) {
		this.jsondata = jsondata;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	
	
}
