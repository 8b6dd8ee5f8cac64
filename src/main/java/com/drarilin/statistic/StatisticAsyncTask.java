/*
 * Runs one statistics request per instance off the UI thread. A setter fills only the fields its
 * request needs. Then execute is called with an action number, and doInBackground uses it to
 * choose the request: 1 play, 2 questions, 3 score, 4 save history, 5 get play time, 6 delete
 * history, 7 trial info. Requests go through HttpUtil.post with a JSONObject or through
 * httpGetString with a query string. Branches 2 and 4 to 7 then report to the listener directly
 * from the worker thread, while branches 1 and 3 report nothing.
 */
package com.drarilin.statistic;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.drarilin.statistic.net.HttpUtil;

import org.json.JSONObject;

public class StatisticAsyncTask extends AsyncTask<Integer, Integer, Void>{
	
	
	private static final String tag = "ChannelAsyncTask";
	private Context context;

	private String username;
	private String filmid;
	private String docname;
	private String columnid;
	private String num;
	private String docid;
	private String vodtype;
	private String uuid;
	private String terminal;
	private String type;
	private long playtime;
	private String mType;
	private String grade;
	private String columnname;
	private String content;
	/**
	 * Copied in by ForceStatistic when the task is created. If it is null, the results are
	 * dropped.
	 */
	private OnForceStatisticListener onForceStatisticListener;
	
	public StatisticAsyncTask(Context context) {
		this.context = context;
	}
	


	/**
	 * Fields that a setter does not name keep their earlier values. An AsyncTask can be executed
	 * only once, so each instance normally gets a single setter.
	 */
	public void setplay(String username,String filmid,String docname,String columnid,String docid,String vodtype,String uuid,String columnname){
		this.filmid=filmid;
		this.username=username;
		this.docname=docname;
		this.columnid=columnid;
		this.docid=docid;
		this.vodtype=vodtype;
		this.uuid=uuid;
		this.columnname=columnname;
	}
	public void setscore(String username,String num,String docname,String columnid,String docid,String uuid,String columnname){
		this.num=num;
		this.username=username;
		this.docname=docname;
		this.columnid=columnid;
		this.docid=docid;
		this.uuid=uuid;
		this.columnname=columnname;
	}
	//标准版 保存播放历史
	public void setPlayHistory(String username,String filmid,String docname,String columnid,String docid,String uuid,String columnname,long playtime,String mType, String grade){
		this.filmid=filmid;
		this.username=username;
		this.docname=docname;
		this.columnid=columnid;
		this.docid=docid;
		this.uuid=uuid;
		this.columnname=columnname;
		this.playtime = playtime;
		this.mType = mType;
		this.grade = grade;
	}
	//标准版 保存试看课程信息
	public void setPiloteInfo(String username,String filmid,String docname,String columnid,String docid,String uuid,String columnname,long playtime,String type){
		this.filmid=filmid;
		this.username=username;
		this.terminal="android";
		this.docname=docname;
		this.columnid=columnid;
		this.docid=docid;
		this.columnname=columnname;
		this.uuid=uuid;
		this.playtime=playtime;
		this.type=type;
	}
	//标准点播 删除播放纪录
	public void setPlayHistory(String username,String docid){
		this.username=username;
		this.docid=docid;
	}
	//标准版 获取当前播放时间
	public void setPlayTime(String username,String docid){
		this.username=username;
		this.docid=docid;
	}
	//标准版 提问
	public void setQuestions(String username,String docname,String docid,String content){
		this.username=username;
		this.docname=docname;
		this.docid=docid;
		this.content=content;
	}
	
	
	public void setOnBangTvPlayListener(
			OnForceStatisticListener onForceStatisticListener) {
		this.onForceStatisticListener = onForceStatisticListener;
	}
	
	@Override
	protected Void doInBackground(Integer... params) {
	// Only the first parameter is read, and a value outside 1 to 7 does nothing. The method always
	// returns null, so callers learn results only through the listener.
	int par=	params[0];
	switch (par) {
	
	// Fire and forget: the response is ignored and no event is sent.
	case 1: // play
		try {
		JSONObject playjson = new JSONObject();
		playjson.put("username",username);
		playjson.put("filmid",filmid);
		playjson.put("docname",docname);
		playjson.put("columnid",columnid);
		playjson.put("docid",docid);
		playjson.put("terminal", "android");
		playjson.put("vodtype",vodtype);
		playjson.put("uuid",uuid);
		playjson.put("columnname",columnname);

			HttpUtil httpUtil =new HttpUtil();
			httpUtil.post("/play", playjson);

			} catch (Exception e) {
			e.printStackTrace();
			}
		break;
	case 2: // questions
		try {
			JSONObject questionsjson = new JSONObject();
			questionsjson.put("username",username);
			questionsjson.put("docname",docname);
			questionsjson.put("docid",docid);
			questionsjson.put("content",content);

				HttpUtil httpUtil =new HttpUtil();
				String result=null;
				// The network call has its own try, so a failure leaves result null and is still
				// reported as FAILURE.
				try {
					result=httpUtil.post("/questions", questionsjson);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(onForceStatisticListener!=null){
					ForceStatisticEvent event=new ForceStatisticEvent();
					event.setAction(ForceStatisticEvent.QUESTIONS);
					// Any non-empty response counts as success here, and the body is passed on
					// unparsed, unlike branches 4 to 7.
					if(result!=null&&!result.equals("")){
						event.setResult(ForceStatisticEvent.SUCCESS);
						event.setJsondata(result);
					}else{
						event.setResult(ForceStatisticEvent.FAILURE);
					}
					onForceStatisticListener.OnPlayEvent(event);
				}

				} catch (Exception e) {
				e.printStackTrace();
				}
		break;
	case 3: // score
		try {
			JSONObject scorejson = new JSONObject();
			scorejson.put("username",username);
			// num is sent as the original string. Its range of 1 to 10 is checked by
			// ForceStatistic.score before this branch runs.
			scorejson.put("num",num);
			scorejson.put("docname",docname);
			scorejson.put("columnid",columnid);
			scorejson.put("docid",docid);
			scorejson.put("terminal", "android");
			scorejson.put("uuid",uuid);
			scorejson.put("columnname",columnname);

				HttpUtil httpUtil =new HttpUtil();
				httpUtil.post("/score", scorejson);

				} catch (Exception e) {
				e.printStackTrace();
				}
		break;
	case 4: // save play history
		try {
			JSONObject playhistoryjson = new JSONObject();
			playhistoryjson.put("username",username);
			playhistoryjson.put("filmid",filmid);
			playhistoryjson.put("docname",docname);
			playhistoryjson.put("columnid",columnid);
			playhistoryjson.put("docid",docid);
			playhistoryjson.put("terminal", "android");
			playhistoryjson.put("uuid",uuid);
			playhistoryjson.put("columnname",columnname);
			playhistoryjson.put("playtime",playtime);

				HttpUtil httpUtil =new HttpUtil();
				String result4=null;
				try {
					result4=httpUtil.post("/playhistory", playhistoryjson);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.e("playhistoryjson", "--------------"+result4);
				if(onForceStatisticListener!=null){
					ForceStatisticEvent event=new ForceStatisticEvent();
					event.setAction(ForceStatisticEvent.SAVEHISTORY);
					if(result4!=null&&!result4.equals("")){
						// The body must be JSON with an integer "result", and 1 means SUCCESS.
						// Example: {"result":1} reports SUCCESS and {"result":0} reports FAILURE.
						// A non-JSON body throws into the outer catch, and then the listener is
						// not called at all.
						JSONObject jsonObject=new JSONObject(result4);
						int ret=jsonObject.getInt("result");
						if(ret==1){
							event.setResult(ForceStatisticEvent.SUCCESS);
						}else{
							event.setResult(ForceStatisticEvent.FAILURE);
						}
					}else{
						event.setResult(ForceStatisticEvent.FAILURE);
					}
					onForceStatisticListener.OnPlayEvent(event);
				}

				} catch (Exception e) {
				e.printStackTrace();
				}
		break;
	case 5: // get play time
		{
			// The GET and the parsing sit in separate try blocks, so a network or encoding error
			// still produces a FAILURE event.
			String result5=null;
			try {
				HttpUtil httpUtil =new HttpUtil();
				// Only username is URL-encoded, and docid is appended as is. A null username makes
				// encode throw, which leads to a FAILURE event.
				result5=httpUtil.httpGetString("/getplaytime?username="+java.net.URLEncoder.encode(username, "UTF-8")+"&docid="+docid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if(onForceStatisticListener!=null){
					ForceStatisticEvent event=new ForceStatisticEvent();
					event.setAction(ForceStatisticEvent.GETPLAYTIME);
					if(result5!=null&&!result5.equals("")){
						JSONObject jsonObject=new JSONObject(result5);
						int ret=jsonObject.getInt("result");
						if(ret==1){
							event.setResult(ForceStatisticEvent.SUCCESS);
							// Example: {"result":1,"playtime":125000} sets data to "125000". If
							// playtime is missing, getLong throws and no event is sent.
							event.setData(String.valueOf(jsonObject.getLong("playtime")));
						}else{
							event.setResult(ForceStatisticEvent.FAILURE);
						}
					}else{
						event.setResult(ForceStatisticEvent.FAILURE);
					}
					onForceStatisticListener.OnPlayEvent(event);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		break;
	case 6: // delete play history
		{
			String result6=null;
			try {
				HttpUtil httpUtil =new HttpUtil();
				// docid here holds the docids string from delPlayHistory and is appended without
				// encoding.
				result6=httpUtil.httpGetString("/delhistory?docids="+docid+"&username="+java.net.URLEncoder.encode(username, "UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if(onForceStatisticListener!=null){
					ForceStatisticEvent event=new ForceStatisticEvent();
					event.setAction(ForceStatisticEvent.DELETEHISTORY);
					if(result6!=null&&!result6.equals("")){
						JSONObject jsonObject=new JSONObject(result6);
						int ret=jsonObject.getInt("result");
						if(ret==1){
							event.setResult(ForceStatisticEvent.SUCCESS);
						}else{
							event.setResult(ForceStatisticEvent.FAILURE);
						}
					}else{
						event.setResult(ForceStatisticEvent.FAILURE);
					}
					onForceStatisticListener.OnPlayEvent(event);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		break;
	case 7: // trial play info
		{
			String result7=null;
			try {
				JSONObject pilotejson = new JSONObject();
				pilotejson.put("username",username);
				pilotejson.put("filmid",filmid);
				pilotejson.put("docname",docname);
				pilotejson.put("columnid",columnid);
				pilotejson.put("docid",docid);
				pilotejson.put("terminal", "android");
				pilotejson.put("uuid",uuid);
				pilotejson.put("columnname",columnname);
				pilotejson.put("playtime",playtime);
				pilotejson.put("type",type);

				HttpUtil httpUtil =new HttpUtil();
				result7=httpUtil.post("/tryplay", pilotejson);
			} catch (Exception e) {
				// A failure while building or posting is only logged, so result7 stays null and a
				// FAILURE event follows.
				Log.e("pilotejson", "--------------error");
			}
			try {
				Log.e("pilotejson", "--------------"+result7+"---------"+docid);
				if(onForceStatisticListener!=null){
					ForceStatisticEvent event=new ForceStatisticEvent();
					// A type of "2" reports SENDPILOTE_IS. Any other value, including null,
					// reports SENDPILOTE.
					if("2".equals(type)){
						event.setAction(ForceStatisticEvent.SENDPILOTE_IS);
					}else{
						event.setAction(ForceStatisticEvent.SENDPILOTE);
					}
					if(result7!=null&&!result7.equals("")){
						JSONObject jsonObject=new JSONObject(result7);
						int ret=jsonObject.getInt("result");
						if(ret==1){
							event.setResult(ForceStatisticEvent.SUCCESS);
						}else{
							event.setResult(ForceStatisticEvent.FAILURE);
						}
					}else{
						event.setResult(ForceStatisticEvent.FAILURE);
					}
					onForceStatisticListener.OnPlayEvent(event);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		break;
	
		}
	
		return null;
	}
}
