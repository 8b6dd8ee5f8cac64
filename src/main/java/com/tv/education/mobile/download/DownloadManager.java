/*
 * Tracks video downloads in an in-memory list that mirrors download.db, and records play history
 * in a separate play.db. Adding or resuming an entry starts a transfer through DownUtils. Each
 * transfer is given a ManagerRequestCallBack that writes every state change, progress tick,
 * success or failure into both the list and the database. It then forwards the event to the
 * caller's callback and to DownloadNotification. List entries and the passed-in info objects are
 * matched by vodId, because they may be different objects loaded from the database. Lookup methods
 * by film id query the database's "id" column directly instead of the list.
 */
package com.tv.education.mobile.download;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.converter.ColumnConverter;
import com.lidroid.xutils.db.converter.ColumnConverterFactory;
import com.lidroid.xutils.db.sqlite.ColumnDbType;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tv.education.mobile.download.DownStreamHandler.State;
import com.tv.education.mobile.download.entity.DownloadInfo;
import com.tv.education.mobile.tools.MD5FileUtil;
import com.tv.education.mobile.tools.SdCardTools;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public class DownloadManager {

	// 回调事件  完成
	public final static int SUCCESS = 0;
	
	// 加载
	public final static int LOADING = 1;
	
	// 失败
	public final static int FAILURE = 2;
	
	/**
	 * Working copy of all download rows, loaded from download.db in the constructor and kept in
	 * step with it by vodId; most mutators write both.
	 */
	private List<DownloadInfo> data;
	
	private List<DownloadInfo> dataPlay;
	
	private List<HashMap<String, String>> resultList = new ArrayList<HashMap<String, String>>();
	
	/**
	 * Passed as the thread pool size to each new DownUtils, so each transfer gets a pool of one
	 * thread.
	 */
	private int maxDownloadThread = 1;
	
	private DownUtils utils;
	
	private DownStreamHandler<File> handler;
	
	private DbUtils dbUtils;
	
	// history
	private DbUtils playDbUtils;
	
	private Context mContext;
	
	/**
	 * Shared by both databases created in the constructor.
	 */
	private static final int DB_VERSION = 1;
	
	/**
	 * Reset to false whenever a transfer is added or resumed; onLoading flips it to true so
	 * onStateChange fires only on the first progress tick after that.
	 */
	private boolean loadingState;
	
	/** 
	 * 监听下载状态的改变
	 *
	 */
	public interface onStateChange {
		void onChange();
	}
	
	/**
	 * Optional listener set through setOnStateChange; it is called from onCancelled and from the
	 * first onLoading tick.
	 */
	private onStateChange onStateChange;


	/**
	 * Registers the State converter before either database is opened, so columns of that type can
	 * be mapped when tables are read. It then creates download.db and play.db and loads every
	 * download row into data; an empty result becomes an empty list.
	 */
	DownloadManager(Context mContext) {
	// 使DownStreamHandler.State支持@Column注解
		ColumnConverterFactory.registerColumnConverter(State.class, new DownStreamHandlerStateConverter());
		this.mContext = mContext;
		maxDownloadThread = 1;
		// download db
		dbUtils = DbUtils.create(this.mContext, "download.db", DB_VERSION, new DbUtils.DbUpgradeListener() {
			@Override
			public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
			}
		});
		// play db
		playDbUtils = DbUtils.create(this.mContext, "play.db", DB_VERSION, new DbUtils.DbUpgradeListener() {
			@Override
			public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
			}
		});
		
		try {
			Log.e("DownloadManager", "---------------->get new data");
			// If this query throws, data is left null.
			data = dbUtils.findAll(Selector.from(DownloadInfo.class));
			if (data == null) {
				data = new ArrayList<DownloadInfo>();
			}
		} catch (DbException e) {

		}
		
	}

	/**
	 * Starts a fresh transfer for the info, stores the returned handler on it, and appends it to
	 * the list. It persists it and posts an add notification; the resume flag passed to download
	 * is always true here.
	 */
	public void add(DownloadInfo info, RequestCallBack callBack) {
		DownUtils downUtils = new DownUtils(mContext);
		downUtils.configRequestThreadPoolSize(maxDownloadThread);
		DownStreamHandler<File> handler = downUtils.download(info.getUrl(), info.getLocalPlayUrl(), info.getFileName(), true, new ManagerRequestCallBack(info, callBack));
		Log.e("add", "------------------->" + handler + "-------" + info.getColumnId());
		info.setHandler(handler);
		// Code 0 is the state a newly added entry starts in; remove with a listener posts
		// notifyErrerCancel for it.
		info.setStateCode(0);
		data.add(info);
		loadingState = false;
		try {
			// saveOrUpdate inserts or replaces the row, so re-adding an existing entry overwrites
			// the stored one.
			dbUtils.saveOrUpdate(info);
		} catch (DbException e) {}
		DownloadNotification.getInstance(mContext).notifyDownloadAdd(info);
	}

	/** 
	 * 更新数据
	 *
	 * @param info
	 */
	public void upDataOrSave (DownloadInfo info) {
		// Saves the given info, then copies its play time and state code onto every list entry
		// with the same vodId; the copy happens even if the save is skipped because info is null.
		try {
			if (info != null) {
				dbUtils.saveOrUpdate(info);
			}
			if (data != null && data.isEmpty() == false) {
				for (int i = 0; i < data.size(); i ++) {
					if (data.get(i).getVodId().equals(info.getVodId())) {
						data.get(i).setPlayTime(info.getPlayTime());
						data.get(i).setStateCode(info.getStateCode());
					}
				}
			}
		} catch (DbException e) {}
	}

	/**
	 * Convenience overload that passes resume as false.
	 */
	public void add(String filmId, String name, String Columnname, String Teachername, String img,
					String Channelid, String Columnid, String Vodid, String url,String source,String channelName,String channelState,
					String libUrl,String subject,String grade,
					RequestCallBack callBack) {
		add(filmId, name, Columnname, Teachername, img, Channelid, Columnid, Vodid, url,source,channelName,channelState,libUrl,subject,grade,false, callBack);
	}
	
	public void add(String filmId, String name, String Columnname, String Teachername, String img,
					String Channelid, String Columnid, String Vodid, String url,String source,String channelName,String channelState,
					String libUrl,String subject,String grade,
	boolean resume, RequestCallBack callBack) {
		add(filmId, name, Columnname, Teachername, img, Channelid, Columnid, Vodid, url,source,channelName,channelState,libUrl,subject,grade,resume, false, callBack);
	}
	
	/**
	 * Builds a DownloadInfo from the given fields and hands it to add(info, callBack). The resume
	 * and rename flags are accepted but not read here.
	 */
	public void add(String filmId, String name, String Columnname, String Teachername, String img,
					String Channelid, String Columnid, String Vodid, String url,String source,
					String channelName, String channelState, String libUrl, String subject, String grade,
					boolean resume, boolean rename, RequestCallBack callBack) {
		// Both the local path and the head path are the download directory itself; the file name
		// is kept separately and joined by the downloader.
		String path = getDownloadPath() + "";
		String headPath = getDownloadPath() + "";
		// The file name is the MD5 of filmId concatenated with Channelid plus ".mp4". For example,
		// filmId "12" and Channelid "7" hash the string "127", so the same film and channel always
		// map to the same file.
		String fileName = MD5FileUtil.getMD5String(filmId + Channelid) + ".mp4";
		DownloadInfo info = new DownloadInfo();
		info.setName(name);
		info.setName(Columnname);
		info.setTeachername(Teachername);
		info.setChannelImg(img);
		info.setChannelId(Channelid);
		info.setColumnId(Columnid);
		info.setVodId(Vodid);
		info.setUrl(url);
		info.setLocalPlayUrl(path);
		info.setHead(headPath);
		info.setSourceUrl(source);
		info.setFileName(fileName);
		info.setChannelName(channelName);
		info.setChannelState(channelState);
		info.setLibUrl(libUrl);
		info.setSubject(subject);
		info.setGrade(grade);
		add(info, callBack);	}

	public void addM(String filmId, String img, int definition, String url, String title, String h5,
					 String m3u8, int episode, int source, String module, RequestCallBack callBack) {
		addM(filmId, img, definition, url, title, h5, m3u8, episode, source, module, false, false, callBack);
	}
	
	public void addM(String filmId, String img, int definition,
					 String url, String title, String h5, String m3u8, int episode, int source, String module, boolean resume, RequestCallBack callBack) {
		addM(filmId, img, definition, url, title, h5, m3u8, episode, source, module, resume, false, callBack);
	}
	
	public void addM(String filmId, String img, int definition,
					 String url, String title, String h5, String m3u8, int episode, int source, String module, boolean resume, boolean rename, RequestCallBack callBack) {
		String path = getDownloadPath() + "/" + title;
		addM(filmId, img, definition, url, title, path, h5, m3u8, episode, source, module, resume, rename, callBack);
	}

	public void addM(String filmId, String img, int definition,
					 String url, String title, String path, String h5, String m3u8, int episode, int source, String module, boolean resume, boolean rename, RequestCallBack callBack) {
		// 暂不处理
	}

	/**
	 * Restarts the transfer for an existing entry using its own isResume flag and marks it with
	 * state code 1. It then pushes the new handler and code into the matching list entries and
	 * saves the row. callBack.onStart is invoked directly at the end, in addition to whatever the
	 * wrapped ManagerRequestCallBack does.
	 */
	public void resume(DownloadInfo info, RequestCallBack callBack) {
		DownUtils downUtils = new DownUtils(mContext);
		downUtils.configRequestThreadPoolSize(maxDownloadThread);
		DownStreamHandler<File> handler = downUtils.download(info.getUrl(), info.getLocalPlayUrl(), info.getFileName(), info.isResume(), new ManagerRequestCallBack(info, callBack));
		info.setHandler(handler);
		info.setStateCode(1);
		loadingState = false;
		try {
			// The list may hold a different object for the same download than the one passed in,
			// so the new handler is copied by vodId match; otherwise a later stop on the list
			// entry would not reach the running transfer.
			if (data != null && data.isEmpty() == false) {
				for (int i = 0; i < data.size(); i ++) {
					if (data.get(i).getVodId().equals(info.getVodId())) {
						data.get(i).setHandler(info.getHandler());
						data.get(i).setStateCode(info.getStateCode());
						Log.e("LoadingAdapter", "------resume------>update handler");
					}
				}
			}
			dbUtils.saveOrUpdate(info);
		} catch (DbException e) {}
		callBack.onStart();
	}

	public void resume(DownloadInfo info, RequestCallBack callBack, int pos) {
		DownUtils downUtils = new DownUtils(mContext);
		downUtils.configRequestThreadPoolSize(maxDownloadThread);
		DownStreamHandler<File> handler = downUtils.download(info.getUrl(), info.getLocalPlayUrl(), info.getFileName(), info.isResume(), new ManagerRequestCallBack(info, callBack));
		info.setHandler(handler);
		info.setStateCode(1);
		loadingState = false;
		try {
			if (data != null && data.isEmpty() == false) {
				for (int i = 0; i < data.size(); i ++) {
					if (data.get(i).getVodId().equals(info.getVodId())) {
						data.get(i).setHandler(info.getHandler());
						data.get(i).setStateCode(info.getStateCode());
					}
				}
			}
			dbUtils.saveOrUpdate(info);
		} catch (DbException e) {}
		callBack.onStart();
	}
	
	/** 
	 * 添加播放记录
	 *
	 * @param info
	 */
	public void addPlay(DownloadInfo info) {
		// Any exception from the save is swallowed, so a failed history write is silent.
		try {
			if (playDbUtils != null) {
				playDbUtils.saveOrUpdate(info);
			}
		} catch (Exception e) {
		}
	}
	
	
	
	
	/**
	 * Overwrites the file at filePath with content. It returns true only when the write call
	 * completed without an exception; a failure while closing does not change the result.
	 */
	public static boolean write(String filePath, String content) {
        BufferedWriter writer = null;
        boolean finished = false;
        try {
            writer = new BufferedWriter(new FileWriter(filePath));
            writer.write(content);
            finished = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                }
            }
            // Returning from finally means the flag set in try decides the result, and any
            // exception thrown before is not propagated.
            return finished;
        }
    }
	
	/** 
	 * 尚不支持断点续传
	 *
	 * @param path
	 * @param inputStream
	 * @return
	 */
	public File write(String path, InputStream inputStream) {
		// Copies the stream into a new file at path in 4096-byte chunks, always starting from the
		// beginning of the file. Both streams are closed afterwards, and the File object is
		// returned even if copying failed partway.
		File file = null;
		OutputStream outputStream = null;
		try {
			file = new File(path);
			outputStream = new FileOutputStream(file);
			byte[] b = new byte[4096];
			EncodingUtils.getString(b, "UTF-8");
			int n = 0;
			int downLoadFilePosition = 0;

			while ((n = inputStream.read(b)) != -1) {
				outputStream.write(b, 0, n);
				downLoadFilePosition += n;
			}
			outputStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}
	

	/**
	 * Resumes the entry at the given list index; an index outside the list throws
	 * IndexOutOfBoundsException.
	 */
	public void resume(int location, RequestCallBack callBack) {
		DownloadInfo info = data.get(location);
		resume(info, callBack);
	}

	/**
	 * Stops one download and syncs its state into the list, the database and the notification
	 * area.
	 */
	public void stop(DownloadInfo info) {
		DownStreamHandler<File> handler = info.getHandler();
			// A live handler is only asked to cancel here; the state change for that case is left
			// to the callback side. Without a live handler, the entry is marked with code 4
			// directly, unless it already holds code 5 (success) or 3 (failure).
			if (handler != null && !handler.isCancelled()) {
				Log.e("manager stop", "---------------->");
				handler.cancel();
			} else if ( 
					info.getStateCode() != 5
					&& info.getStateCode() != 3) {
				info.setStateCode(4);
		}
			try {
				if (data != null && data.isEmpty() == false) {
					for (int i = 0; i < data.size(); i ++) {
						if (data.get(i).getVodId().equals(info.getVodId())) {
							data.get(i).setHandler(info.getHandler());
							data.get(i).setStateCode(info.getStateCode());							
						}
					}
				}
				dbUtils.saveOrUpdate(info);
			} catch (Exception e) {}
			// The cancel notification is posted in every case, including for entries that were
			// already finished.
			DownloadNotification.getInstance(mContext).notifyDownloadCancel(info);

	}

	public void stop(int location) {
		stop(data.get(location));
	}

	/**
	 * Uses an index loop because stop never removes entries, so the list size stays fixed during
	 * the walk.
	 */
	public void stopAll() {
		for (int i = 0; i < data.size(); i++) {
			stop(data.get(i));
		}
	}

	/** 
	 * 删除多个下载
	 *
	 * @param infos
	 */
	public void remove(List<DownloadInfo> infos) {
		// Each entry's transfer is cancelled before its list entry and database row are removed.
		// Removal from data uses equals, so it only drops an entry that equals the passed object.
		for (int i = 0; i < infos.size(); i ++) {
			DownStreamHandler<File> handler = infos.get(i).getHandler();
			if (handler != null && handler.isCancelled() == false) {
				handler.cancel();
			}
			data.remove(infos.get(i));
			try {
				dbUtils.delete(infos.get(i));
			} catch (DbException e) {

			}
		}
	}
	
	/**
	 * Same steps as the list form for a single entry; a DbException on delete is ignored, leaving
	 * the list and database out of step.
	 */
	public void remove(DownloadInfo info) {
		DownStreamHandler<File> handler = info.getHandler();
		if (handler != null && handler.isCancelled() == false) {
			handler.cancel();
		}
		data.remove(info);
		try {
			dbUtils.delete(info);
		} catch (DbException e) {}

	}

	public void remove(int location) {
		remove(data.get(location));
	}

	/** 
	 * 删除所有
	 *
	 */
	public void removeAll() {
		// Cancels every live transfer first, then deletes all rows while data still holds them,
		// and only then empties the list.
		for (DownloadInfo info : data) {
			DownStreamHandler<File> handler = info.getHandler();
			if (handler != null&& handler.isCancelled() == false) {
				handler.cancel();
			}
		}
		try {
			dbUtils.deleteAll(data);
		} catch (DbException e) {}
		data.clear();
	}
	
	/**
	 * get
	 * @param id
	 * @return
	 */
	public DownloadInfo getDataById(String id) {
		DownloadInfo downloadInfo = null;
		// The loop does not stop at the first hit, so when several entries share a vodId the last
		// one is returned; id must not be null.
		if (data != null && data.isEmpty() == false) {
			for (int i = 0; i < data.size(); i ++) {
				if (id.equals(data.get(i).getVodId())) {
					downloadInfo = data.get(i);
				}
			}
		}
		return downloadInfo;
	}
	
	/**
	 * Replaces the list contents with the given entries and then saves all of them to the
	 * database.
	 */
	public void addAll(List<DownloadInfo> list) {
		setDownloads(list);
		try {
			if (data != null && dbUtils != null) {
				dbUtils.saveAll(data);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Deletes the rows of the current list and re-inserts the given list, so the stored order
	 * follows the order of list.
	 */
	public void reSortData(List<DownloadInfo> list) {
		clearDbUtils();
		addAll(list);
		
	}
	
	/**
	 * Deletes the database rows for the entries currently in data; the in-memory list is not
	 * touched.
	 */
	public void clearDbUtils() {
		try {
			dbUtils.delete(data);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/** 
	 * 备份数据， 保持暂停
	 *
	 */
	public void backup() {
		// Entries that have a handler and are not finished (code 5) are given code 3, so after a
		// restart they load as not running, and the whole list is then saved.
		for (DownloadInfo downloadInfo : data) {
		            DownStreamHandler<File> handler = downloadInfo.getHandler();
		            if (handler != null && downloadInfo.getStateCode() != 5) {
		            	downloadInfo.setStateCode(3);
		            }
		}
		try {
			dbUtils.saveOrUpdateAll(data);
		} catch (DbException e) {}

	}
	/** 
	 * 判断改下载是否在下载列表中
	 *
	 * @param filmId
	 * @return
	 */
	public boolean isAdd(String filmId) {
		try {
			// Checks the database, not the in-memory list, using the "id" column; a query error
			// counts as not added.
			List<DownloadInfo> data = dbUtils.findAll(Selector.from(DownloadInfo.class).where("id", "=", filmId));
			if (data != null) {
				Log.e("isAdd", "-------------------->" + data.size());
			}
			if (data != null && data.isEmpty() == false) {
				return true;
			}
		} catch (DbException e) {}
		return false;
	}
	
	
	/**
	 * Loads the row with this id, stores the play time and sets vodId to filmId. upDataOrSave then
	 * saves it and copies the time onto list entries with that vodId.
	 */
	public boolean addPlayTime(String filmId, long time) {
		try {
			List<DownloadInfo> data = dbUtils.findAll(Selector.from(DownloadInfo.class).where("id", "=", filmId));
			if (data != null && data.isEmpty() == false) {
				data.get(0).setPlayTime(String.valueOf(time));
				data.get(0).setVodId(filmId);
				upDataOrSave(data.get(0));
			}
		} catch (DbException e) {}
		return false;
	}
	
	/** 
	 * 是否播放过
	 *
	 * @param filmId
	 * @return
	 */
	public boolean isPlay(String filmId) {
		try {
			// Looks up play.db rather than download.db; a row there means addPlay was called for
			// this id.
			List<DownloadInfo> data = playDbUtils.findAll(Selector.from(DownloadInfo.class).where("id", "=", filmId));
			if (data != null && data.isEmpty() == false) {
				return true;
			}
		} catch (DbException e) {}
		return false;
	}
	
	/** 
	 * 获取播放历史
	 *
	 * @param filmId
	 * @return
	 */
	public DownloadInfo getPlayHis (String filmId) {
		try {
			// Returns the first play.db row for this id, or null when there is none or the query
			// fails.
			List<DownloadInfo> data = playDbUtils.findAll(Selector.from(DownloadInfo.class).where("id", "=", filmId));
			if (data != null && data.isEmpty() == false) {
				return data.get(0);
			}
		} catch (DbException e) {}
		return null;
	}
	
	/**
	 * Reloads the list from the database. The old list object is cleared before data is reassigned
	 * to the query result, so a caller still holding the list from getDownloads sees it emptied.
	 */
	public List<DownloadInfo> getAll(){
		try {
			if (data != null) {
				data.clear();
			}
			data = dbUtils.findAll(Selector.from(DownloadInfo.class));
			if (data == null) {
				data = new ArrayList<DownloadInfo>();
			}
		} catch (DbException e) {}
		return data;
	}
	
	/** 
	 * 根据ID 获取download
	 *
	 * @param filmId
	 * @return
	 */
	public DownloadInfo getDownLoad(String filmId) {
		try {
			// Returns the first stored row for this id, or null when there is none or the query
			// fails.
			List<DownloadInfo> data = dbUtils.findAll(Selector.from(DownloadInfo.class).where("id", "=", filmId));
			if (data != null && data.isEmpty() == false) {
				return data.get(0);
			}
		} catch (DbException e) {}
		return null;
	}
	
	/** 
	 * 是否未完成
	 *
	 * @param filmId
	 * @return
	 */
	public boolean isUnCompleted(String filmId) {
		try {
			// The State value in the condition is stored as its integer value() by the converter
			// registered in the constructor, so the comparison is done on that integer column.
			List<DownloadInfo> data = dbUtils.findAll(Selector.from(DownloadInfo.class).where("id", "=", filmId).and("state", "!=", State.SUCCESS));
			if (data != null && data.isEmpty() == false) {
				return true;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * True only when a row with this id has state equal to State.LOADING; errors are printed and
	 * give false.
	 */
	public boolean isLoading(String filmId) {
		try {
			List<DownloadInfo> data = dbUtils.findAll(Selector.from(DownloadInfo.class).where("id", "=", filmId).and("state", "=", State.LOADING));
			if (data != null && data.isEmpty() == false) {
				return true;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return false;
	}

	/** 
	 * 判断该下载是否完成
	 *
	 * @param filmId
	 * @return
	 */
	public boolean isCompleted(String filmId) {
		try {
			// Same check as isUnCompleted, but requires the stored state to equal State.SUCCESS,
			// built with a WhereBuilder.
			List<DownloadInfo> data = dbUtils.findAll(Selector.from(DownloadInfo.class).where(WhereBuilder.b("id", "=", filmId).and("state", "=", State.SUCCESS)));
			if (data != null && data.isEmpty() == false) {
				return true;
			}
		} catch (DbException e) {}
		return false;
	}
	
	public int getWaitingCount() {
		return getDownloadCount(State.WAITING);
	}
	
	public int getErrorCount() {
		return getDownloadCount(State.FAILURE);
	}
	
	public int getPauseCount() {
		return getDownloadCount(State.CANCELLED);
	}

	/**
	 * Counts database rows whose state equals the given State. Zero is returned both for no
	 * matches and for a query error.
	 */
	public int getDownloadCount(State state) {
		try {
			List<DownloadInfo> data = dbUtils.findAll(Selector.from(DownloadInfo.class).where("state", "=", state));
			if (data != null && data.isEmpty() == false) {
				return data.size();
			}
		} catch (DbException e) {}
		return 0;
	}

	public List<DownloadInfo> getDownloads() {
		return data;
	}
	
	/**
	 * Copies the given entries into the existing list object, so references obtained earlier from
	 * getDownloads stay valid.
	 */
	public void setDownloads(List<DownloadInfo> list) {
		data.clear();
		data.addAll(list);
	}

	/**
	 * Counts the in-memory list, which can differ from the database counts returned by
	 * getDownloadCount(State).
	 */
	public int getDownloadCount() {
		return data.size();
	}

	public DownloadInfo getDownload(int location) {
		return data.get(location);
	}

	/**
	 * Progress callbacks for the batch remove below, in the order onStart, one onRemoving per
	 * entry, onCompleted.
	 */
	public interface OnRemoveListener {
		void onStart();

		/**
		 * currentRemoving is 1-based, so for three entries the calls are (3,1), (3,2), (3,3).
		 */
		void onRemoving(int totalCount, int currentRemoving);

		void onCompleted();
	}

	/**
	 * For a null or empty list, nothing happens and no listener method is called.
	 */
	public void remove(List<DownloadInfo> infos, OnRemoveListener onRemoveListener) {
		if (infos != null && !infos.isEmpty()) {
			int count = infos.size();
			if (onRemoveListener != null) {
				onRemoveListener.onStart();
			}
			DownloadInfo info;
			for (int i = 0; i < count; i++) {
				if (onRemoveListener != null) {
					onRemoveListener.onRemoving(count, i + 1);
				}

				info = infos.get(i);
				// The notification depends on the state code: codes 0 and 2 post
				// notifyErrerCancel, code 1 posts notifyDownloadCancel, and any other code posts
				// none before the entry is removed.
				switch (info.getStateCode()) {
					case 0:
						DownloadNotification.getInstance(mContext).notifyErrerCancel(info);
						break;
					case 1:
						DownloadNotification.getInstance(mContext).notifyDownloadCancel(info);
						break;
					case 2:
						DownloadNotification.getInstance(mContext).notifyErrerCancel(info);
						break;
				}

				remove(info);
			}
			if (onRemoveListener != null) {
				onRemoveListener.onCompleted();
			}
		}
	}

	/**
	 * Wraps the caller's callback for one transfer. Each event first updates the info, the
	 * matching list entries and the database row, then forwards to the wrapped callback and posts
	 * a notification.
	 */
	public class ManagerRequestCallBack extends RequestCallBack<File> {
		private DownloadInfo info;
		private RequestCallBack<File> callBack;
		/**
		 * Set in onStart to the index of the last list entry whose vodId matches ignoring case.
		 */
		private int pos;
		private String id;

		public ManagerRequestCallBack(DownloadInfo info,
				RequestCallBack<File> callBack) {
			this.info = info;
			this.callBack = callBack;
		}

		public RequestCallBack<File> getCallBack() {
			return callBack;
		}

		public void setCallBack(RequestCallBack<File> callBack) {
			this.callBack = callBack;
		}

		/**
		 * The user tag lives on the wrapped callback; without one, get returns null and set does
		 * nothing.
		 */
		@Override
		public Object getUserTag() {
			return callBack == null ? null : callBack.getUserTag();
		}

		@Override
		public void setUserTag(Object userTag) {
			if (callBack != null)
				callBack.setUserTag(userTag);
		}

		@Override
		public void onStart() {
			DownStreamHandler<File> handler = info.getHandler();
			if (handler != null) {
				// Both branches store FAILURE, whose value 2 is the same code onLoading stores.
				info.setStateCode(FAILURE);
			} else {
				info.setStateCode(FAILURE);
			}
			info.setErroCode(0);
			info.setError("");
			// Entries with a null vodId are skipped here, so info's vodId must be non-null for the
			// match.
			for (int i = 0; i < data.size(); i++) {
				if (data.get(i).getVodId() != null
						&& info.getVodId().equalsIgnoreCase(data.get(i).getVodId())) {
					pos = i;
				}
			}
			try {
				dbUtils.saveOrUpdate(info);
			} catch (DbException e) {}
			if (callBack != null) {
				callBack.onStart();
			}
			DownloadNotification.getInstance(mContext)
					.notifyDownloading(info);
		}

		@Override
		public void onCancelled() {
			DownStreamHandler<File> handler = info.getHandler();
			// A transfer already marked with code 5 is left untouched, so a late cancel cannot
			// overwrite a completed download.
			if (info.getStateCode() != 5) {
				
				if (handler != null) {
					info.setStateCode(4);
				} else {
					info.setStateCode(4);
				}
				try {
					
					if (data != null && data.isEmpty() == false && info != null) {						
						for (int i = 0; i < data.size(); i ++) {
							if (info.getVodId().equals(data.get(i).getVodId())) {
								data.get(i).setStateCode(4);
								data.get(i).setHandler(info.getHandler());	
							}
						}
					}
					dbUtils.saveOrUpdate(info);
				} catch (DbException e) {}
				// onStateChange is fired after the list and database are updated, so a listener
				// that re-reads them sees code 4.
				if (onStateChange != null) {
					onStateChange.onChange();
				}
				if (callBack != null) {
					callBack.onCancelled();
				}
				DownloadNotification.getInstance(mContext)
						.notifyDownloadCancel(info);
			}
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			DownStreamHandler<File> handler = info.getHandler();
			// Notifies the state listener only on the first tick after an add or resume, then
			// suppresses it until loadingState is reset.
			if (onStateChange != null && loadingState == false) {
				loadingState = true;
				onStateChange.onChange();
			}
			if (handler != null) {
				info.setStateCode(2);
			} else {
				info.setStateCode(2);
			}
			info.setStateCode(2);
			info.setTotal(total);
			info.setProgress(current);
			try {
				if (data != null && data.isEmpty() == false && info != null) {					
					for (int i = 0; i < data.size(); i ++) {
						if (data.get(i).getVodId().equals(info.getVodId())) {
							data.get(i).setStateCode(2);
							data.get(i).setHandler(info.getHandler());
							data.get(i).setTotal(total);
							data.get(i).setProgress(current);
							
						}
					}
				}
				// Every progress tick writes the row. For example, total 1000 and current 250
				// store a progress of 250 against a total of 1000 both in the list and in the
				// database.
				dbUtils.saveOrUpdate(info);
			} catch (Exception e) {}
			if (callBack != null) {
				Log.e("LoadingAdapter", "----------manager----->onLoading");
				callBack.onLoading(total, current, isUploading);
			}
			DownloadNotification.getInstance(mContext)
					.notifyDownloading(info);
		}

		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			DownStreamHandler<File> handler = info.getHandler();
			if (handler != null) {
				info.setStateCode(5);
				info.setFileSize(info.getFileSize());
			} else {
				info.setStateCode(5);
			}
			try {
				Log.e("onSuccess", "------------------>" + info.getStateCode());
				// upDataOrSave saves the row and copies state and play time onto matching list
				// entries; the following loop then sets code 5 on them explicitly.
				upDataOrSave(info);
				if (data != null && data.isEmpty() == false && info != null) {
					for (int i = 0; i < data.size(); i ++) {
						if (data.get(i).getVodId().equals(info.getVodId())) {
							data.get(i).setStateCode(5);
						}
					}
				}
			} catch (Exception e) {}
			if (callBack != null) {
				callBack.onSuccess(responseInfo);
			}
			DownloadNotification.getInstance(mContext).notifyCompleted(info);
		}

		@Override
		public void onFailure(HttpException e, String error) {
			DownStreamHandler<File> handler = info.getHandler();
			// Failures reported after success (code 5) are ignored, as in onCancelled.
			if (info.getStateCode() != 5) {
				if (handler != null) {
					info.setStateCode(3);
				} else {
					info.setStateCode(3);
				}
				// The HTTP exception code and message are kept on the entry so they are stored
				// with the row and cleared again by the next onStart.
				info.setErroCode(e.getExceptionCode());
				info.setError(error);
				try {
					Log.e("onFailure", "------------------>" + info.getStateCode());
					dbUtils.saveOrUpdate(info);
					if (data != null && data.isEmpty() == false && info != null) {						
						for (int i = 0; i < data.size(); i ++) {
							if (data.get(i).getVodId().equals(info.getVodId())) {
								data.get(i).setStateCode(3);
								data.get(i).setHandler(info.getHandler());								
							}
						}
					}
				} catch (DbException dbe) {

				}
				if (callBack != null) {
					callBack.onFailure(e, error);
				}
				DownloadNotification.getInstance(mContext).notifyDownloadError(info);
			}
		}
	}

	/**
	 * Builds the download directory under the external storage path, or the internal one when
	 * there is no external path, plus /Android/data/<package>/download/v/, creating it if needed.
	 */
	public String getDownloadPath() {
		StringBuffer path = new StringBuffer("");
		if (SdCardTools.getExternalStoragePath(mContext) == null) {
			path.append(SdCardTools.getInternalStoragePath(mContext));
		} else {
			path.append(SdCardTools.getExternalStoragePath(mContext));
		}
		path.append("/Android/data/")
		.append(mContext.getPackageName())
		.append("/download/v/");
		File file = new File(path.toString());
		// mkdirs also returns false when the directory already exists, so an existing directory
		// is accepted as well.
		boolean b = file.mkdirs() || file.isDirectory();
		Log.e("create", "--------------->" + b);
		File cacheDir = mContext.getExternalCacheDir();
		// The fallback is used only when the primary directory could not be created and an
		// external cache directory exists. Otherwise the primary path is returned even if creating
		// it failed.
		if (!b && cacheDir != null) {
			String _path = cacheDir.getAbsolutePath();
			// A cache path such as /x/Android/data/pkg/cache becomes
			// /x/Android/data/pkg/download/v; any other cache path just gets /download/v appended.
			// Unlike the primary path, the fallback has no trailing slash.
			if (_path.endsWith("/cache")) {
				_path = _path.substring(0, _path.lastIndexOf("/"));
				path = new StringBuffer(_path + "/download/v");
			} else {
				path = new StringBuffer(_path + "/download/v");
			}
			file = new File(path.toString());
			if (file.exists() == false) {
	        	file.mkdirs();
			}
		}
		
		return path.toString();
	}

	/**
	 * True when data was never loaded (null) or holds no entries.
	 */
	public boolean isEmpty() {
		return data == null || data.isEmpty();
	}
	
	public void setOnStateChange (onStateChange val) {
		this.onStateChange = val;
	}

	/**
	 * Maps State to an INTEGER column through its value() for writing and State.valueOf for
	 * reading, registered for State fields in the constructor.
	 */
	private class DownStreamHandlerStateConverter implements ColumnConverter<State> {
		@Override
		public State getFieldValue(Cursor cursor, int index) {
			return State.valueOf(cursor.getInt(index));
		}

		@Override
		public State getFieldValue(String fieldStringValue) {
			// A null string is kept as null instead of being parsed.
			return fieldStringValue == null ? null : State.valueOf(fieldStringValue);
		}

		@Override
		public Object fieldValue2ColumnValue(State fieldValue) {
			return fieldValue.value();
		}

		@Override
		public ColumnDbType getColumnDbType() {
			return ColumnDbType.INTEGER;
		}
	}

	
}
