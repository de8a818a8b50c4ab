/*
 * Keeps chat history as text files under a chat folder on external storage, one JSON object per
 * line, grouped into subfolders that callers name by uuid. appendFile writes each item's toString
 * plus a newline. getChattingList reads the lines back through CodeParser.readFile and rebuilds
 * the items. The two modify methods read a whole file into memory, patch the items that match by
 * chat sequence and rewrite the file in full. The removeFile methods first call deleteChatImage to
 * delete the image and thumbnail files a chat file refers to, and delete the chat file only after
 * that succeeds. Dates come from Calendar and are formatted in the Asia/Seoul zone.
 */
package kr.co.cyvero.StockTalk.configure.parser;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import kr.co.cyvero.StockTalk.configure.info.ChattingItemInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 채팅내역을 local에 파일관리 하는 class.
 */
public class ChatParser {

	private static final String CHAT_FILE_FOLDER = "chat";
	/**
	 * Serves as the absolute root for every chat path. It is computed once, when the class loads,
	 * from the external storage directory at that moment.
	 */
	private static final String FILE_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath()+"/kr.co.cyvero.StockTalk/"+ CHAT_FILE_FOLDER;

	/** 채팅이미지날짜 형식  **/
	public static final String FILE_NAME_FORMAT = "yyyyMMdd";
	/** 채팅이미지 업로드 할때 날짜 형식 **/
	public static final String IMAGE_UPLOAD_FORMAT = "yyMMdd";
	/** 채팅이미지업로드 날짜  형식 **/
	public static final String FILE_NAME_FORMAT2 = "yyyyMMddHHmmss";

	private String TAG = getClass().getName();
	private Context m_pContext = null;
	private String ENCODING = "UTF-8";

	/**
	 * Creates the root folder and any missing parents; if mkdirs fails, nothing here reports it.
	 */
	public ChatParser(Context pContext) {
		m_pContext = pContext;
		File file = new File(FILE_FOLDER);
		if(!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * Any exception from exists is swallowed and reported as false, so callers treat an unreadable
	 * path as missing. The callers use this for files and for uuid folders alike.
	 */
	private boolean checkFile(String fileName) {
		File f =  new File(fileName);

		boolean exist = false;
		try {
			exist = f.exists();
		}
		catch(Exception e) {}

		return exist;
	}

	/**
	 * Pads index with zeros to two digits, so uuid "abc" with index "7" gives "abc_07", while
	 * index "123" stays "abc_123". An index that is not numeric throws NumberFormatException.
	 */
	public static String getChatFileName(String uuid, String index) {
		return uuid+"_"+String.format("%02d", Integer.valueOf(index).intValue());
	}

	/**
	 * Moves the current time by count calendar days and then formats it in the Asia/Seoul zone.
	 * For example, count -1 with "yyyyMMdd" gives yesterday's Seoul date.
	 */
	public static String getDateFormat(String format,int count ){
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE ,count);
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		sdf.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
		return sdf.format(cal.getTime());
	}

	/**
	 * Characters 8 to 10 of the yyyyMMddHHmmss string are the Seoul hour. When that hour is 0, the
	 * method returns the previous day, so a call at 00:30 gives the same yyyyMMdd as a call late
	 * on the day before. Any parsing failure falls back to today's date.
	 */
	public static String getTodayDate(){
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE ,0);
		SimpleDateFormat sdf = new SimpleDateFormat(FILE_NAME_FORMAT2);
		sdf.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
		String strNow = sdf.format(cal.getTime());
		String strToday = "";
		try {
			int nHour = Integer.valueOf(strNow.substring(8, 10)).intValue();
			// 자정(0시)에는 전날 날짜를 사용한다.
			if(nHour == 0) {
				strToday = getDateFormat(FILE_NAME_FORMAT, -1);
			}
			else {
				strToday = getDateFormat(FILE_NAME_FORMAT, 0);
			}
		}
		catch(Exception e) {
			strToday = getDateFormat(FILE_NAME_FORMAT, 0);
			Log.d("ChatParser", "@@ getDateFormat currentDate3 : " + strToday);
		}

		return strToday;
	}

	/**
	 * Creates an empty file named folder directly under the root and ignores any failure. It
	 * returns the absolute path whether or not the file was created.
	 */
	private String newFile(String folder) {
		File file = new File(FILE_FOLDER, folder);
		try {
			file.createNewFile();
		}
		catch(Exception e) {}

		return file.getAbsolutePath();
	}

	/**
	 * Appends when the target file already exists and creates it otherwise, so repeated calls add
	 * lines. Returns true only if every item was written and the writer closed without an
	 * IOException. An empty list still creates the folder and the file and returns true. An
	 * IOException returns false and may leave some of the lines written.
	 */
	public boolean appendFile(String uuid, ArrayList<ChattingItemInfo> list, String file_name) {
		boolean ret = false;
		try {
			// 이전채팅내용이 없을때 새폴더 생성.
			File pDir = new File(FILE_FOLDER+"/"+uuid);
			if(!pDir.exists()) {
				pDir.mkdirs();
			}

			String fileName = FILE_FOLDER+"/"+uuid+"/"+file_name;
			FileWriter fw;

			if(checkFile(fileName)) {
				fw = new FileWriter(new File(fileName).getPath(), true);
			}
			else {
				fw = new FileWriter(new File(fileName).getPath());
			}

			// Closing bw in the finally block flushes its buffer and also closes fw, so lines
			// still in the buffer reach the file even if a write throws.
			BufferedWriter bw = new BufferedWriter(fw);
			try {
				for(int i=0; i<list.size(); i++) {
					bw.write(list.get(i).toString());
					bw.write("\n");
				}
			}
			finally {
				bw.close();
			}
			ret = true;

		}
		catch(IOException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Runs only when the uuid folder exists. Collects imagePath and thumbPath from every JSON
	 * line, closes the reader, then deletes each path. Returns true once the file has been read,
	 * even if some deletions fail, and false when the folder is missing, the reader is null or
	 * reading fails. Lines that are not JSON add no paths.
	 */
	public boolean deleteChatImage(String uuid, String fileName) {
		boolean ret = false;
		if(checkFile(FILE_FOLDER+"/"+uuid)) {
			try {
				BufferedReader buffer = CodeParser.readFile(m_pContext, "kr.co.cyvero.StockTalk/" + CHAT_FILE_FOLDER, uuid, fileName, ENCODING);
				if(buffer == null) {
					return ret;
				}
				ArrayList<String> pathList = new ArrayList<String>();

				String s;
				try {
					while ((s = buffer.readLine()) != null) {
						try {
							JSONObject jsonObject = new JSONObject(s);

							if(!jsonObject.isNull("imagePath")) {
								pathList.add(jsonObject.getString("imagePath"));
							}
							if(!jsonObject.isNull("thumbPath")) {
								pathList.add(jsonObject.getString("thumbPath"));
							}
						}catch(JSONException e) {
							e.printStackTrace();
						}
					}
				}
				finally {
					buffer.close();
				}
				// Deletes only the referenced image files, never the chat file itself; the
				// removeFile methods delete the chat file only after this returns true.
				for(int idx = 0; idx < pathList.size(); idx++){
					String path = pathList.get(idx);
					if(path != null){
						deleteFile(path);
					}
				}
				ret = true;
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * File.delete returns false for a missing file or a non-empty directory, and any exception is
	 * also reported as false.
	 */
	public boolean deleteFile(String fileName) {
		File f = new File(fileName);
		boolean del = false;

		try {
			del = f.delete();
		}
		catch(Exception e) {}

		return del;
	}

	/**
	 * Returns null when CodeParser.readFile gives no reader; otherwise returns a list, which may
	 * be empty. A line that is not JSON, or that lacks a required key, is dropped with a printed
	 * stack trace. An IOException or a NumberFormatException ends the loop, and the items read so
	 * far are returned.
	 */
	public ArrayList<ChattingItemInfo> getChattingList(String uuid, String fileName) {
		ArrayList<ChattingItemInfo> list = new ArrayList<ChattingItemInfo>();
		BufferedReader buffer = null;
		try {
			buffer = CodeParser.readFile(m_pContext, "kr.co.cyvero.StockTalk/" + CHAT_FILE_FOLDER, uuid, fileName, ENCODING);
			if(buffer == null) {
				return null;
			}

			String s;
			while ((s = buffer.readLine()) != null) {
				try {
					JSONObject jsonObject = new JSONObject(s);

					ChattingItemInfo chat = new ChattingItemInfo();

					chat.setChattingCode(jsonObject.getString("ChatCode"));
					chat.setUserUUID(jsonObject.getString("userUUID"));
					chat.setName(jsonObject.getString("userName"));
					chat.setUserVipu(jsonObject.getInt("userVipu"));
					chat.setChattingSeq(jsonObject.getString("ChatSeq"));

					int gbn = jsonObject.getInt("msgGbn");
					chat.setMsgGubn(gbn);
					// For msgGbn 2, the stored content is URL-decoded as UTF-8; every other msgGbn
					// keeps the content as stored.
					if(gbn == 2) {
						chat.setContents(URLDecoder.decode(jsonObject.getString("content"), ENCODING));
					}
					else if(gbn == 1) {
						chat.setContents(jsonObject.getString("content"));

						// A missing or non-positive dimension is stored as 0; for example, an
						// imageWidth of -5, or no imageWidth key, gives width 0.
						int imageWidth = 0, imageHeight = 0;

						if(!jsonObject.isNull("imageWidth")) {
							imageWidth = jsonObject.getInt("imageWidth");
						}
						if(!jsonObject.isNull("imageHeight")) {
							imageHeight = jsonObject.getInt("imageHeight");
						}
						if(imageWidth > 0) {
							chat.setImageWidth(imageWidth);
						}
						else {
							chat.setImageWidth(0);
						}

						if(imageHeight > 0) {
							chat.setImageHeight(imageHeight);
						}
						else {
							chat.setImageHeight(0);
						}
					}
					else {
						chat.setContents(jsonObject.getString("content"));
					}
					chat.getContents();
					chat.setDate(jsonObject.getString("date"));
					// Optional keys are read only when they are present and not null, so lines
					// without them still parse. The key is spelled "SeverTime" and has to match
					// the stored key exactly.
					if(!jsonObject.isNull("SeverTime")) {
						chat.setServerTime(jsonObject.getString("SeverTime"));
					}
					if(!jsonObject.isNull("imagePath")) {
						chat.setImagePath(jsonObject.getString("imagePath"));
					}
					if(!jsonObject.isNull("thumbPath")) {
						chat.setThumbImagePath(jsonObject.getString("thumbPath"));
					}
					// userType is stored as a string and parsed into an int. A value that is not
					// numeric throws NumberFormatException, which is caught outside the loop and
					// stops reading the file.
					chat.setUserType(Integer.valueOf(jsonObject.getString("userType")));
					list.add(chat);
				}catch(JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(buffer != null) {
				try {
					buffer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

	/**
	 * Rewrites a whole chat file. Each line is parsed into an item, and a line that fails JSON
	 * parsing is kept by passing the raw text to ChattingItemInfo(String), so it stays in place in
	 * the list. Every item with the same chat sequence and msgGbn as modifyChat gets its contents
	 * replaced, and the file is then rewritten. Returns false when the folder is missing, the
	 * reader is null or an exception is caught.
	 */
	public boolean modifyChatContents(String uuid, String fileName, ChattingItemInfo modifyChat) {
		boolean ret = false;
		if(checkFile(FILE_FOLDER + "/" + uuid)) {
			BufferedReader buffer = null;
			FileWriter fw = null;
			try {
				buffer = CodeParser.readFile(m_pContext, "kr.co.cyvero.StockTalk/" + CHAT_FILE_FOLDER, uuid, fileName, ENCODING);
				if(buffer == null) {
					return ret;
				}
				ArrayList<ChattingItemInfo> list = new ArrayList<ChattingItemInfo>();

				String s;
				while ((s = buffer.readLine()) != null) {
					try {
						JSONObject jsonObject = new JSONObject(s);

						String code = jsonObject.getString("ChatCode");
						ChattingItemInfo chat = new ChattingItemInfo();

						chat.setChattingCode(code);
						chat.setUserUUID(jsonObject.getString("userUUID"));
						chat.setName(jsonObject.getString("userName"));
						chat.setUserVipu(jsonObject.getInt("userVipu"));
						chat.setChattingSeq(jsonObject.getString("ChatSeq"));

						int gbn = jsonObject.getInt("msgGbn");
						chat.setMsgGubn(gbn);
						if(gbn == 2) {
							chat.setContents(URLDecoder.decode(jsonObject.getString("content"), ENCODING));
						}
						else if(gbn == 1) {
							chat.setContents(jsonObject.getString("content"));

							int imageWidth = 0, imageHeight = 0;

							if(!jsonObject.isNull("imageWidth")) {
								imageWidth = jsonObject.getInt("imageWidth");
							}
							if(!jsonObject.isNull("imageHeight")) {
								imageHeight = jsonObject.getInt("imageHeight");
							}
							if(imageWidth > 0) {
								chat.setImageWidth(imageWidth);
							}
							else {
								chat.setImageWidth(0);
							}

							if(imageHeight > 0) {
								chat.setImageHeight(imageHeight);
							}
							else {
								chat.setImageHeight(0);
							}
						}
						else {
							chat.setContents(jsonObject.getString("content"));
						}
						chat.setDate(jsonObject.getString("date"));
						if(!jsonObject.isNull("SeverTime")) {
							chat.setServerTime(jsonObject.getString("SeverTime"));
						}
						if(!jsonObject.isNull("imagePath")) {
							chat.setImagePath(jsonObject.getString("imagePath"));
						}
						if(!jsonObject.isNull("thumbPath")) {
							chat.setThumbImagePath(jsonObject.getString("thumbPath"));
						}
						chat.setUserType(Integer.valueOf(jsonObject.getString("userType")));
						list.add(chat);
					}catch(JSONException e) {
						e.printStackTrace();
						list.add(new ChattingItemInfo(s));
					}
				}

				// The reader is closed before a FileWriter opens the same path, because that
				// writer truncates the file. Closing the reader again in the finally block has no
				// effect.
				buffer.close();

				String chattingSeq = modifyChat.getChattingSeq();

				// Updates every matching item, not only the first. If modifyChat has a null
				// sequence, nothing matches, but the file is still rewritten.
				for(int idx = 0; idx < list.size(); idx++){
					ChattingItemInfo item = list.get(idx);
					if(chattingSeq != null && chattingSeq.equals(item.getChattingSeq()) && item.getMsgGubn() == modifyChat.getMsgGubn() ){
						item.setContents(modifyChat.getContents());
					}
				}

				// FileWriter without append truncates the file first, so a failure partway through
				// the loop leaves only the lines already written.
				File f = new File(FILE_FOLDER + "/" + uuid, fileName);
				fw = new FileWriter(f.getPath());
				for(int i=0; i<list.size(); i++) {
					fw.write(list.get(i).toString());
					fw.write("\n");
				}
				fw.close();
				ret = true;
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if(buffer != null) buffer.close();
					if(fw != null) fw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		else {
			ret = false;
		}

		return ret;
	}

	/**
	 * Follows the same read, patch and rewrite cycle as modifyChatContents, but matches on chat
	 * sequence alone, whatever the msgGbn. It copies both the image path and the thumbnail path
	 * from modifyChat onto every match.
	 */
	public boolean modifyChatImagePath(String uuid, String fileName, ChattingItemInfo modifyChat) {
		boolean ret = false;
		if(checkFile(FILE_FOLDER + "/" + uuid)) {
			BufferedReader buffer = null;
			FileWriter fw = null;
			try {
				buffer = CodeParser.readFile(m_pContext, "kr.co.cyvero.StockTalk/" + CHAT_FILE_FOLDER, uuid, fileName, ENCODING);
				if(buffer == null) {
					return ret;
				}
				ArrayList<ChattingItemInfo> list = new ArrayList<ChattingItemInfo>();

				String s;
				while ((s = buffer.readLine()) != null) {
					try {
						JSONObject jsonObject = new JSONObject(s);

						String code = jsonObject.getString("ChatCode");
						ChattingItemInfo chat = new ChattingItemInfo();

						chat.setChattingCode(code);
						chat.setUserUUID(jsonObject.getString("userUUID"));
						chat.setName(jsonObject.getString("userName"));
						chat.setUserVipu(jsonObject.getInt("userVipu"));
						chat.setChattingSeq(jsonObject.getString("ChatSeq"));

						int gbn = jsonObject.getInt("msgGbn");
						chat.setMsgGubn(gbn);
						if(gbn == 2) {
							chat.setContents(URLDecoder.decode(jsonObject.getString("content"), ENCODING));
						}
						else if(gbn == 1) {
							chat.setContents(jsonObject.getString("content"));

							int imageWidth = 0, imageHeight = 0;

							if(!jsonObject.isNull("imageWidth")) {
								imageWidth = jsonObject.getInt("imageWidth");
							}
							if(!jsonObject.isNull("imageHeight")) {
								imageHeight = jsonObject.getInt("imageHeight");
							}
							if(imageWidth > 0) {
								chat.setImageWidth(imageWidth);
							}
							else {
								chat.setImageWidth(0);
							}

							if(imageHeight > 0) {
								chat.setImageHeight(imageHeight);
							}
							else {
								chat.setImageHeight(0);
							}
						}
						else {
							chat.setContents(jsonObject.getString("content"));
						}
						chat.setDate(jsonObject.getString("date"));
						if(!jsonObject.isNull("SeverTime")) {
							chat.setServerTime(jsonObject.getString("SeverTime"));
						}
						if(!jsonObject.isNull("imagePath")) {
							chat.setImagePath(jsonObject.getString("imagePath"));
						}
						if(!jsonObject.isNull("thumbPath")) {
							chat.setThumbImagePath(jsonObject.getString("thumbPath"));
						}
						chat.setUserType(Integer.valueOf(jsonObject.getString("userType")));
						list.add(chat);
					}catch(JSONException e) {
						e.printStackTrace();
						list.add(new ChattingItemInfo(s));
					}
				}

				buffer.close();

				// As in modifyChatContents, a null sequence matches nothing, yet the file is still
				// rewritten from the parsed list.
				String chattingSeq = modifyChat.getChattingSeq();

				for(int idx = 0; idx < list.size(); idx++){
					ChattingItemInfo item = list.get(idx);
					if(chattingSeq != null && chattingSeq.equals(item.getChattingSeq())){
						item.setImagePath(modifyChat.getImagePath());
						item.setThumbImagePath(modifyChat.getThumbImagePath());
					}
				}

				File f = new File(FILE_FOLDER + "/" + uuid, fileName);
				fw = new FileWriter(f.getPath());
				for(int i=0; i<list.size(); i++) {
					fw.write(list.get(i).toString());
					fw.write("\n");
				}
				fw.close();
				ret = true;
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if(buffer != null) buffer.close();
					if(fw != null) fw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		else {
			ret = false;
		}

		return ret;
	}

	// 채팅 이미지 파일 어제, 그제 3일 파일 제외 이전것들 지우기.
	public void removeFile() {
		// Keeps the folders named after today, yesterday and the day before in yyyyMMdd Seoul
		// time; every other subfolder of the root is treated as an old date folder and emptied.
		String today = getDateFormat(FILE_NAME_FORMAT, 0);					// 오늘
		String yesterday = getDateFormat(FILE_NAME_FORMAT, -1);				// 어제
		String dayBeforeYesterday = getDateFormat(FILE_NAME_FORMAT, -2);				// 그제

		File pDir = new File(FILE_FOLDER);
		File[] fileList = pDir.listFiles();
		if(fileList == null || fileList.length == 0) {
			return;
		}

		for(int i=0; i<fileList.length; i++) {
			File f = fileList[i];
			// A null entry ends the whole scan, not just this iteration.
			if(f == null) {
				return;
			}

			if(f.isDirectory()) {
				if(!f.getName().equals(today) &&				// 폴더 날짜명이 다르고
						!f.getName().equals(yesterday) &&
						!f.getName().equals(dayBeforeYesterday)) {
					// Each chat file's images go first through deleteChatImage, and the chat file
					// is deleted only if that call returned true. The folder delete then succeeds
					// only when the folder is empty, so a folder still holding an unreadable file
					// stays until a later pass.
					File[] subFileList = f.listFiles();				// 이전 날짜 폴더를 찾았다면...
					if(subFileList == null) {
						continue;
					}
					for(int j=0; j<subFileList.length; j++) {
						File subF = subFileList[j];
						//채팅메시지 이미지 지우기
						String fileName = subF.getName();
						boolean ret = deleteChatImage(f.getName(), fileName);
						if(ret) {
							subF.delete();	// foler안에 있는 파일 삭제
						}
					}

					f.delete();	// 이전 날짜 folder 삭제.
				}
			}
		}
	}

	/**
	 * Deletes one chat file. It finds the subfolder under the root named folder, deletes the
	 * images that fileName refers to through deleteChatImage, then deletes fileName only if that
	 * call returned true. The folder itself is kept.
	 */
	public void removeFile(String folder, String fileName) {
		File pDir = new File(FILE_FOLDER);
		File[] fileList = pDir.listFiles();
		if(fileList == null || fileList.length == 0) {
			return;
		}

		for(int i=0; i<fileList.length; i++) {
			File f = fileList[i];
			if(f == null) {
				return;
			}

			if(f.isDirectory()) {
				if(f.getName().equals(folder)) {
					File[] subFileList = f.listFiles();				// 지정한 폴더를 찾았다면...
					// Returning here instead of continuing loses nothing, since only one entry in
					// the root can carry that folder name.
					if(subFileList == null || subFileList.length == 0) {
						return;
					}
					for(int j=0; j<subFileList.length; j++) {
						File subF = subFileList[j];
						String targetFile = subF.getName();
						if(targetFile.equals(fileName)){
							boolean ret = deleteChatImage(f.getName(), targetFile);
							if(ret) {
								subF.delete();	// foler안에 있는 파일 삭제
							}
						}
					}
				}
			}
		}
	}
}
