/*
 * Reads TR spec text files into a TrDataHandler and builds a table of define values. Both go
 * through readFile, which prefers a copy in external storage and otherwise reads the bundled asset
 * and copies it out. readFile needs the Context only for that asset fallback, so setContext should
 * run before loadFile whenever a file exists only as an asset; otherwise readFile returns null and
 * parsing is skipped without notice. parseReceiveData passes the bytes straight on to the handler.
 */
package app.chart.tr;

import android.content.Context;

import app.chart.data.ChartData;
import app.chart.storage.ChartStorageConfig;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 이 클래스는 싱글톤으로 구현된다
 *
 *
 */
public class TrSpecLoader {
	private static final String ENCODING = "UTF-8";
	/**
	 * Spec lines are split on "\n" and then at the first "=" into key and value. Section values
	 * are split on "," into items, and each item on ":" into name, size and type.
	 */
	static final String LINE_SEPARATOR = "\n";
	static final String KEY_VALUE_SEPARATOR = "=";
	static final String ITEM_SEPARATOR = ",";
	static final String FIELD_SEPARATOR = ":";

	static final String IN_SECTION = "IN";
	static final String OUT_SECTION = "OUT";
	static final String GRID_OUT_SECTION = "GRIDOUT";
	static final String GRID_SECTION = "GRID";

	static final String FORMAT_KEY = "FORMAT";
	static final String TR_KEY = "TR";
	static final String FORMAT_OOP = "OOP";
	static final String FORMAT_STRUCTURE = "STRUCTURE";

	/**
	 * Maps a major id to a map from value text to minor id, filled by setContext; for example, the
	 * line "A:3:X" gives defineValueTable.get("A").get("X") == 3.
	 */
	private HashMap<String, HashMap<String, Integer>> defineValueTable;

	private static TrSpecLoader instance;

	// 현재 Caller의 Context를 보유한다
	private Context context;

	private static final String DEFINE_VALUE_FILE = "CHART_TR_DEFINE_VALUE";

	public TrSpecLoader() {
		defineValueTable = new HashMap<String, HashMap<String, Integer>>();
	}

	public HashMap<String, HashMap<String, Integer>> getDefineValueTable() {
		return defineValueTable;
	}

	// 자신의 인스턴스를 넘겨주는 함수, 처음 호출 시에 생성한다
	public static TrSpecLoader getInstance() {
		if (instance == null) {
			instance = new TrSpecLoader();
		}
		return instance;
	}

	public void loadFile(String fileName, TrDataHandler dataHandler) {
		parseSpecFile(fileName, dataHandler);
	}

	public void parseReceiveData(final byte pbyData[], ChartData chartData, TrDataHandler dataHandler) {
		dataHandler.parseReceiveData(pbyData, chartData);
	}

	// Format
	// TR key Name = Value
	// IN/OUT key name = field1_name:field1_szie:field1_Type, field2_name:field2_szie:field2_Type, ...
	private void parseSpecFile(String fileName, TrDataHandler dataHandler) {
		// context stays null until setContext runs. With a null context the asset fallback throws
		// inside readFile, which then returns null.
		byte[] assetFileByte = readFile(context, fileName);

		if (assetFileByte == null) {
			return;
		}

		try {
			// 공백 문자열(줄 바꿈)로 1차 나눈다
			String stringData = new String(assetFileByte, ENCODING).replaceAll("\ufeff", "");
			// Every U+FEFF is removed before splitting so that a leading byte order mark does not
			// stick to the first key and stop it matching "TR" or "FORMAT".
			String[] lines = stringData.split(LINE_SEPARATOR);
			int separator;

			// Blank lines and lines without "=" are skipped. Keys are compared untrimmed and
			// case-sensitive, so "IN " or "in" is ignored.
			for (int line = 0; line < lines.length; line++) {
				if (lines[line] == null || lines[line].length() == 0)
					continue;
				// Key,Value 쌍을 분리한다
				separator = lines[line].indexOf(KEY_VALUE_SEPARATOR);
				if (separator == -1)
					continue;
				String key = lines[line].substring(0, separator);
				String value = lines[line].substring(separator + 1);

				// TR Name Key이면 TR Name을 저장
				if (key.equals(TR_KEY)) {
					dataHandler.m_strTRName = value;
				}
				// Format Key이면 해당하는 Format을 찾는다 (0: OOP, 1: STRUCTURE)
				else if (key.equals(FORMAT_KEY)) {
					// Only the FORMAT value is trimmed before comparison, and any value other than
					// OOP or STRUCTURE falls back to OOP.
					if (value.trim().equals(FORMAT_OOP)) {
						dataHandler.m_nTRType = TrDataHandler.TrType.OOP;
					} else if (value.trim().equals(FORMAT_STRUCTURE)) {
						dataHandler.m_nTRType = TrDataHandler.TrType.STRUCTURE;
					} else {
						dataHandler.m_nTRType = TrDataHandler.TrType.OOP;
					}
				}
				// IN Key이면 IN처리 로직으로 보낸다
				else if (key.equals(IN_SECTION)) {
					// 이미 초기화 된 list가 있다면 추가로, 아니면 새로 생성
					if (dataHandler.inputFields == null) {
						// A list is created only when null and is otherwise appended to. Repeated
						// IN lines, or loading a second file into the same handler, therefore add
						// fields after the existing ones instead of replacing them.
						dataHandler.inputFields = new ArrayList<TrField>();
					}
					// 필드를 넣는다
					String[] fieldDefInfo = value.split(ITEM_SEPARATOR);
					for (int field = 0; field < fieldDefInfo.length; field++) {
						String[] values = fieldDefInfo[field].split(FIELD_SEPARATOR);
						// Items with fewer than three parts are dropped. For example,
						// "IN=code:6:string, count:4:int" yields (code, 6, string) and (count, 4,
						// int), with the second name's leading space trimmed.
						if (values.length >= 3) {
							TrField inputField = new TrField();
							inputField.name = values[0].trim();
							// The size part is not trimmed, so it must be bare digits; otherwise
							// parseInt throws NumberFormatException, which the catch below does
							// not handle, leaving the lists partly filled.
							inputField.size = Integer.parseInt(values[1]);
							inputField.dataType = values[2].trim();
							dataHandler.inputFields.add(inputField);
						}
					}
				}
				// OUT Key이면 OUT처리 로직으로 보낸다
				else if (key.equals(OUT_SECTION)) {
					// 이미 초기화 된 list가 있다면 추가로, 아니면 새로 생성
					if (dataHandler.outputFields == null) {
						// OUT, GRIDOUT and GRID follow the same rules as IN, filling outputFields,
						// gridFields and headerFields.
						dataHandler.outputFields = new ArrayList<TrField>();
					}

					// 필드를 넣는다
					String[] fieldDefInfo = value.split(ITEM_SEPARATOR);
					for (int field = 0; field < fieldDefInfo.length; field++) {
						String[] values = fieldDefInfo[field].split(FIELD_SEPARATOR);
						if (values.length >= 3) {
							TrField outputField = new TrField();
							outputField.name = values[0].trim();
							outputField.size = Integer.parseInt(values[1]);
							outputField.dataType = values[2].trim();
							dataHandler.outputFields.add(outputField);
						}
					}
				} else if (key.equals(GRID_OUT_SECTION)) {
					// 이미 초기화 된 list가 있다면 추가로, 아니면 새로 생성
					if (dataHandler.gridFields == null) {
						dataHandler.gridFields = new ArrayList<TrField>();
					}

					// 필드를 넣는다
					String[] fieldDefInfo = value.split(ITEM_SEPARATOR);
					for (int field = 0; field < fieldDefInfo.length; field++) {
						String[] values = fieldDefInfo[field].split(FIELD_SEPARATOR);
						if (values.length >= 3) {
							TrField gridField = new TrField();
							gridField.name = values[0].trim();
							gridField.size = Integer.parseInt(values[1]);
							gridField.dataType = values[2].trim();
							dataHandler.gridFields.add(gridField);
						}
					}
				} else if (key.equals(GRID_SECTION)) {
					// 이미 초기화 된 list가 있다면 추가로, 아니면 새로 생성
					if (dataHandler.headerFields == null) {
						dataHandler.headerFields = new ArrayList<TrField>();
					}

					// 필드를 넣는다
					String[] fieldDefInfo = value.split(ITEM_SEPARATOR);
					for (int field = 0; field < fieldDefInfo.length; field++) {
						String[] values = fieldDefInfo[field].split(FIELD_SEPARATOR);
						if (values.length >= 3) {
							TrField headerField = new TrField();
							headerField.name = values[0].trim();
							headerField.size = Integer.parseInt(values[1]);
							headerField.dataType = values[2].trim();
							dataHandler.headerFields.add(headerField);
						}
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each call re-reads the define file and merges it into the existing table without clearing
	 * it.
	 */
	public void setContext(Context context) {
		this.context = context;

		byte[] defineFile = readFile(this.context, DEFINE_VALUE_FILE);

		if (defineFile == null) {
			return;
		}

		// defineFile을 읽는다
		try {
			// 공백 문자열(줄 바꿈)로 1차 나눈다
			String stringData = new String(defineFile, ENCODING);
			// No U+FEFF removal is done here, but the first line, where a byte order mark would
			// sit, is skipped anyway.
			String[] lines = stringData.split(LINE_SEPARATOR);

			if (lines.length < 2)
				return;

			// 첫 번째 줄은 제거한다
			for (int line = 1; line < lines.length; line++) {
				// 구별자에 따른 구별, 3개의 내용이 있어야 한다
				String[] defines = lines[line].split(FIELD_SEPARATOR);

				// 각 값 사용한다
				if (defines.length >= 3) {
					// Only minor_value is trimmed: major_id keeps any spaces, and minor_id must be
					// bare digits or parseInt throws out of setContext.
					String major_id = defines[0];
					Integer minor_id = Integer.parseInt(defines[1]);
					String minor_value = defines[2].trim();

					HashMap<String, Integer> minor_map = defineValueTable.get(major_id);
					if (minor_map == null)
						minor_map = new HashMap<String, Integer>();

					// A repeated value under the same major id replaces the earlier minor id.
					minor_map.put(minor_value, minor_id);

					defineValueTable.put(major_id, minor_map);
				}
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the file's bytes or null. It first reads STORAGE_OUT_PATH_TOTAL + File_Name. On any
	 * exception it opens TR_STORAGE_ASSET_FOLDER_NAME + File_Name from the assets, writes that
	 * text into the external folder so later calls find it there, and returns the asset bytes.
	 */
	public static byte[] readFile(Context mContext, String File_Name) {
		byte[] buf = null;
		InputStream is;

		try {
			// 외부저장소에서 읽음
			is = new FileInputStream(ChartStorageConfig.STORAGE_OUT_PATH_TOTAL + File_Name);
			buf = new byte[is.available()];
			is.read(buf);
			is.close();

			return buf;
		} catch (Exception e) {
			try {
				// 외부저장소에 Assets 파일이 없지만 Assets에서 읽을 수 있는 경우
				is = mContext.getResources().getAssets().open(ChartStorageConfig.TR_STORAGE_ASSET_FOLDER_NAME + File_Name);
				buf = new byte[is.available()];
				is.read(buf);
				is.close();

				String s = new String(buf, ENCODING);
				File file = new File(ChartStorageConfig.STORAGE_OUT_PATH, ChartStorageConfig.STORAGE_OUT_FOLDER_NAME);
				if (!file.exists()) {
					file.mkdirs();
				}

				FileOutputStream fos = new FileOutputStream(ChartStorageConfig.STORAGE_OUT_PATH_TOTAL + File_Name);
				OutputStreamWriter out = new OutputStreamWriter(fos, ENCODING);
				BufferedWriter bw = new BufferedWriter(out);

				bw.write(s); // 파일 저장
				bw.flush();
				bw.close();
				out.close();
				fos.close();
			} catch (Exception error) {
				// Any failure in this block, including the copy after a successful asset read,
				// returns null, so a caller cannot tell a missing file from a failed copy.
				error.printStackTrace();
				return null;
			}

			return buf;
		}
	}
}
