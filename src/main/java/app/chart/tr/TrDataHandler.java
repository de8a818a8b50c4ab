/*
 * Builds request strings for a chart transaction and parses its responses into ChartData, in one
 * of two wire formats chosen by m_nTRType. In the OOP format, getTRData joins delimited input
 * pairs, the output field names, a TrGridRecord header and the grid column names; parseReceiveData
 * splits the reply on separator characters into summary values and tab-separated records. In the
 * STRUCTURE format both directions use fixed-width fields laid end to end in spec order. Each
 * field's dataType is mapped to a FieldIndex constant through the TrSpecLoader definition table.
 * setTRInput must be called before either public method, and the page key saved by one OOP parse
 * is sent with the next OOP request.
 */
package app.chart.tr;

import android.util.Log;

import app.text.format.PriceTextUtil;
import app.text.format.TextParser;
import app.text.format.TrGridRecord;
import app.chart.data.ChartData;
import app.chart.data.PriceBar;
import app.chart.data.UnitData;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class TrDataHandler {
	public String m_strTRName;
	/**
	 * Set only by the OOP parse, from the output field mapped to OUTPUT_RTS_CODE, trimmed.
	 */
	public String m_strRTSCode;
	/**
	 * Selects the wire format, TrType.OOP or TrType.STRUCTURE; with any other value getTRData
	 * returns "" and parseReceiveData only sets m_isJisuType.
	 */
	public int m_nTRType;
	/**
	 * The four field lists start null; the build methods return "" for a null list, but
	 * addGridOutput needs gridFields non-null, and the OOP request and the STRUCTURE parse read
	 * headerFields.get(0).
	 */
	ArrayList<TrField> inputFields;
	ArrayList<TrField> outputFields;
	ArrayList<TrField> gridFields;
	ArrayList<TrField> headerFields;
	private TrData trInput;
	/**
	 * Page key copied from the last OOP response that carried a non-empty next key; buildHeader
	 * sends it back in header.page when a next key is requested.
	 */
	public byte[] m_bDataPageKey;
	public TrDataHandler() {
		
	}
	
	/**
	 * Values the definition table's "IN", "OUT" and "GRIDOUT" sections map a field's dataType to;
	 * the code compares against these, so a number here must match the table's number for that
	 * field.
	 */
	private class FieldIndex {
		
		public static final int INPUT_CODE = 0;
		public static final int INPUT_REALTIME = 1;
		public static final int INPUT_NEXTKEY = 2;
		public static final int INPUT_DATACOUNT = 3;
		public static final int INPUT_ADJUST = 4;
		public static final int INPUT_DUMMY = 5;
		public static final int INPUT_SJCD = 6;
		public static final int INPUT_TJCD = 7;
		public static final int INPUT_UPCD = 8;
		public static final int INPUT_GUBN = 9;
		public static final int INPUT_UNIT = 10;
		public static final int INPUT_GUCD = 11;
		public static final int INPUT_FDAY = 12;
		public static final int INPUT_TDAY = 13;
		
		public static final int OUTPUT_CODENAME = 0;
		public static final int OUTPUT_START = 1;
		public static final int OUTPUT_HIGH = 2;
		public static final int OUTPUT_LOW = 3;
		public static final int OUTPUT_CLOSE = 4;
		public static final int OUTPUT_VOLUME = 5;
		public static final int OUTPUT_VOLUMEPRICE = 6;
		public static final int OUTPUT_UPPER = 7;
		public static final int OUTPUT_LOWER = 8;
		public static final int OUTPUT_STANDARDPRICE = 9;
		public static final int OUTPUT_NEXTKEY = 10;
		public static final int OUTPUT_DUMMY = 11;
		public static final int OUTPUT_COUNT = 12;
		public static final int OUTPUT_TMCD = 13;
		public static final int OUTPUT_CODE = 14;
		public static final int OUTPUT_RTS_CODE = 15;
		
		public static final int GRIDOUTPUT_DATE = 0;
		public static final int GRIDOUTPUT_TIME = 1;
		public static final int GRIDOUTPUT_START = 2;
		public static final int GRIDOUTPUT_HIGH = 3;
		public static final int GRIDOUTPUT_LOW = 4;
		public static final int GRIDOUTPUT_CLOSE = 5;
		public static final int GRIDOUTPUT_VOLUME = 6;
		public static final int GRIDOUTPUT_VOLUMEPRICE = 7;
		public static final int GRIDOUTPUT_DUMMY = 8;
		public static final int GRIDOUTPUT_REALPURCHASE = 9;
		public static final int GRIDOUTPUT_DIFF = 10;
		public static final int GRIDOUTPUT_RATE = 11;
		public static final int GRIDOUTPUT_DVOL = 12;
		public static final int GRIDOUTPUT_SVOL = 13;
		public static final int GRIDOUTPUT_CVOL = 16;
		public static final int GRIDOUTPUT_SPGR = 17;
		public static final int GRIDOUTPUT_NSMP = 18;
		public static final int GRIDOUTPUT_FRMS = 19;
		public static final int GRIDOUTPUT_ORMS = 20;
		public static final int GRIDOUTPUT_SMSU = 14;
		public static final int GRIDOUTPUT_NSMS = 15;
	}
	
	/**
	 * Control characters of the OOP format: gnCHAR joins a name to its value, subSEP ends each
	 * item, lfCHAR splits grid records and gridSEP splits the columns of one record.
	 */
	private static class Separators {
		public static final char gnCHAR = (char)127;
		public static final char subSEP = (char)19;
		public static final char lfCHAR = (char)10;
		public static final char crCHAR = (char)13;
		public static final char gridSEP = (char)9;
	}
	
	public class TrType {
		public static final int OOP = 0;
		public static final int STRUCTURE = 1;
	}
	
	/**
	 * Lists each grid column name followed by '\n' in OOP mode; in STRUCTURE mode the result is
	 * "".
	 */
	private String buildGridLines() {
		String gridLines = "";
		
		if(gridFields == null) return "";
		
		if(m_nTRType == TrType.OOP) {
			for(int i = 0; i < gridFields.size(); i++) {
				TrField field = gridFields.get(i);
				gridLines = gridLines + String.format("%s%c", field.name, '\n');
			}
		}
		
		return gridLines;
	}
	
	/**
	 * Encodes the request input from trInput.m_strCode by slicing it at fixed positions that
	 * depend on the format, m_bTRData and the TR name or code. In OOP mode each value is written
	 * as name, gnCHAR, value, subSEP. In STRUCTURE mode values are fitted to field.size and joined
	 * without separators, so inputFields order is the record layout. A field whose type matches no
	 * branch adds nothing.
	 */
	private String buildInputString() {
		int fieldType;
		
		if(inputFields == null) return "";
		
		StringBuffer inputString = new StringBuffer();
		inputString.append("");
		
		if(m_nTRType == TrType.OOP) {
			for(int i = 0; i < inputFields.size(); i++) {
				TrField field = inputFields.get(i);
				// The table lookup is unboxed to int, so every input dataType must be present in
				// the "IN" section or a NullPointerException follows; the STRUCTURE loop below
				// trims the dataType first and this one does not.
				fieldType = TrSpecLoader.getInstance().getDefineValueTable().get("IN").get(field.dataType);
				
				if(trInput.m_bTRData) {
					if (	 trInput.m_strTRName != null
						&&   trInput.m_strTRName.contains("sector")){
						
						// A 20-character sector code packs three values by position: CODE at chars 0-3
						// (trimmed), FDAY at 4-11 and TDAY at 12-19. Any other code (the compare
						// chart's first code after a removal) is sent whole as CODE.
						if(fieldType == FieldIndex.INPUT_CODE) {
							inputString.append(
									String.format(
										"%s%c%s%c", field.name, Separators.gnCHAR, trInput.m_strCode.length() == 20 ? trInput.m_strCode.substring(0, 4).trim() : trInput.m_strCode, Separators.subSEP));
							} else if (fieldType == FieldIndex.INPUT_FDAY && trInput.m_strCode.length() == 20) {
							inputString.append(
									 String.format(
										"%s%c%s%c", field.name, Separators.gnCHAR, trInput.m_strCode.substring(4, 12), Separators.subSEP));
							} else if (fieldType == FieldIndex.INPUT_TDAY && trInput.m_strCode.length() == 20) {
							inputString.append(
									 String.format(
										"%s%c%s%c", field.name, Separators.gnCHAR, trInput.m_strCode.substring(12, 20), Separators.subSEP));
							} 				
	
					} else {
						
						// Outside the sector case only the CODE field is written, holding the
						// whole code.
						if(fieldType == FieldIndex.INPUT_CODE) {
							inputString.append(
									String.format(
										"%s%c%s%c", field.name, Separators.gnCHAR, trInput.m_strCode, Separators.subSEP));
							} 	
					}
				} 
				
				else {			
					// m_strTRName is dereferenced without the null check the branch above uses, so
					// it must be set here.
					if (    trInput.m_strTRName.contains("trading")) {
						// "trading" codes split 1/4/rest: for "K0001XY", SJCD is "K", TJCD "0001"
						// and UPCD "XY".
						if (fieldType == FieldIndex.INPUT_SJCD) {
							inputString.append(
									 String.format(
										"%s%c%s%c", field.name, Separators.gnCHAR, trInput.m_strCode.substring(0, 1), Separators.subSEP));
							} 
						else if (fieldType == FieldIndex.INPUT_TJCD) {
							inputString.append(
									 String.format(
										"%s%c%s%c", field.name, Separators.gnCHAR, trInput.m_strCode.substring(1, 5), Separators.subSEP));
							} 
						else if (fieldType == FieldIndex.INPUT_UPCD) {
							inputString.append(
									 String.format(
										"%s%c%s%c", field.name, Separators.gnCHAR, trInput.m_strCode.substring(5), Separators.subSEP));
							} 
						
					}
					else {
						// Other codes split 2/2/2, so the code needs at least 6 characters or
						// substring throws: "AB12CD" gives "AB", "12", "CD".
						if (fieldType == FieldIndex.INPUT_SJCD) {
						inputString.append(
								 String.format(
									"%s%c%s%c", field.name, Separators.gnCHAR, trInput.m_strCode.substring(0, 2), Separators.subSEP));
						} 
						else if (fieldType == FieldIndex.INPUT_TJCD) {
						inputString.append(
								 String.format(
									"%s%c%s%c", field.name, Separators.gnCHAR, trInput.m_strCode.substring(2, 4), Separators.subSEP));
						} 
						else if (fieldType == FieldIndex.INPUT_UPCD) {
						inputString.append(
								 String.format(
									"%s%c%s%c", field.name, Separators.gnCHAR, trInput.m_strCode.substring(4, 6), Separators.subSEP));
						} 
					}
				}
			}
		} else if(m_nTRType == TrType.STRUCTURE) {
			for(int i = 0; i < inputFields.size(); i++) {
				TrField field = inputFields.get(i);
				fieldType = TrSpecLoader.getInstance().getDefineValueTable().get("IN").get(field.dataType.trim());
				if(trInput.m_bTRData){

					// bm2163 codes hold GUCD in chars 0-2 and CODE in chars 3-8, so they need at
					// least 9 characters.
					if(trInput.m_strTRName.contains("bm2163")){
						if(fieldType == FieldIndex.INPUT_GUCD) {
							inputString.append(PriceTextUtil.ConvertStringToNString(trInput.m_strCode.substring(0, 3), field.size));
						}else if(fieldType == FieldIndex.INPUT_CODE) {
							inputString.append(PriceTextUtil.ConvertStringToNString(trInput.m_strCode.substring(3, 9), field.size));
						}					
					} else if(trInput.m_strTRName.contains("hm4134")){
						if(fieldType == FieldIndex.INPUT_GUCD) {
							inputString.append(PriceTextUtil.ConvertStringToNString(trInput.m_strCode.substring(0, 2), field.size));
						}else if(fieldType == FieldIndex.INPUT_TDAY) {
							inputString.append(PriceTextUtil.ConvertStringToNString(trInput.m_strCode.substring(2, 10), field.size));
						}
					} else {
						if(fieldType == FieldIndex.INPUT_CODE) {
							inputString.append(PriceTextUtil.ConvertStringToNString(trInput.m_strCode, field.size));
						} else if(fieldType == FieldIndex.INPUT_REALTIME) {
							inputString.append(PriceTextUtil.ConvertStringToNString(String.valueOf(trInput.m_nRealTimePeriod), field.size));
						} else if(fieldType == FieldIndex.INPUT_NEXTKEY) {
							inputString.append(PriceTextUtil.ConvertStringToNString(trInput.m_strNextKey, field.size));
						} else if(fieldType == FieldIndex.INPUT_DATACOUNT) {
							String strCount = String.valueOf(trInput.m_nTRDataCount);

							
							inputString.append(PriceTextUtil.ConvertStringToNString(strCount, field.size));
						} else if(fieldType == FieldIndex.INPUT_ADJUST) {
							// The adjust value sent is the constant 1, not
							// trInput.m_bAdjustedPrice.
							int adjust = 1;
							
							inputString.append(PriceTextUtil.ConvertStringToNString(String.valueOf(adjust), field.size));
						} 
						else if(fieldType == FieldIndex.INPUT_DUMMY) {
							// A dummy field sends its own name as its value, fitted to its size.
							inputString.append(PriceTextUtil.ConvertStringToNString(field.name, field.size));
						}
					}
				} else {
					// Codes containing "STR" hold GUCD at 3-5, CODE at 6-11, FDAY at 12-19 and
					// TDAY from 20 to the end; chars 0-2 are not sent.
					if(trInput.m_strCode.contains("STR")){
						if(fieldType == FieldIndex.INPUT_GUCD) {
							inputString.append(PriceTextUtil.ConvertStringToNString(trInput.m_strCode.substring(3, 6), field.size));
						}else if(fieldType == FieldIndex.INPUT_CODE) {
							inputString.append(PriceTextUtil.ConvertStringToNString(trInput.m_strCode.substring(6, 12), field.size));
						} else if(fieldType == FieldIndex.INPUT_FDAY) {
							inputString.append(PriceTextUtil.ConvertStringToNString(trInput.m_strCode.substring(12, 20), field.size));
						} else if(fieldType == FieldIndex.INPUT_TDAY) {
							inputString.append(PriceTextUtil.ConvertStringToNString(trInput.m_strCode.substring(20), field.size));
						} 
					} else if(trInput.m_strTRName.contains("bm2163")){
						if(fieldType == FieldIndex.INPUT_GUCD) {
							inputString.append(PriceTextUtil.ConvertStringToNString(trInput.m_strCode.substring(0, 3), field.size));
						}else if(fieldType == FieldIndex.INPUT_CODE) {
							inputString.append(PriceTextUtil.ConvertStringToNString(trInput.m_strCode.substring(3, 9), field.size));
						}					
					} else if(trInput.m_strTRName.contains("bm4110")){
						if(fieldType == FieldIndex.INPUT_CODE) {
							inputString.append(PriceTextUtil.ConvertStringToNString(trInput.m_strCode, field.size));
						}					
					} else {
						// GUCD (0-1) and CODE (0-5) overlap: for "AB1234XYZ" GUCD is "AB", CODE
						// "AB1234", TJCD "X", GUBN "Y" and UNIT "Z".
						if(fieldType == FieldIndex.INPUT_GUCD) {
							inputString.append(PriceTextUtil.ConvertStringToNString(trInput.m_strCode.substring(0, 2), field.size));
						}else if(fieldType == FieldIndex.INPUT_CODE) {
							inputString.append(PriceTextUtil.ConvertStringToNString(trInput.m_strCode.substring(0, 6), field.size));
						} else if(fieldType == FieldIndex.INPUT_TJCD) {
							inputString.append(PriceTextUtil.ConvertStringToNString(trInput.m_strCode.substring(6, 7), field.size));
						} else if(fieldType == FieldIndex.INPUT_GUBN) {
							inputString.append(PriceTextUtil.ConvertStringToNString(trInput.m_strCode.substring(7, 8), field.size));
						} else if(fieldType == FieldIndex.INPUT_UNIT) {
							inputString.append(PriceTextUtil.ConvertStringToNString(trInput.m_strCode.substring(8, 9), field.size));
						}
					}
				} 
			}
		}
		
		return inputString.toString();
	}
	
	/**
	 * In OOP mode names each requested output field, each followed by subSEP; STRUCTURE requests
	 * carry no output list and get "".
	 */
	private String buildOutputString() {
		if(outputFields == null) return "";
		
		StringBuffer outputString = new StringBuffer();
		outputString.append("");
				
		if(m_nTRType == TrType.OOP) {
			for(int i = 0; i < outputFields.size(); i++) {
				TrField field = outputFields.get(i);
				outputString.append(String.format("%s%c", field.name, Separators.subSEP));
			}
		}

		return outputString.toString();
	}
	
	/**
	 * Fills the OOP grid header: count of records wanted, data unit, next-page state and the
	 * interval code. The interval code is derived from nRealTimePriod below, and the response
	 * echoes option2 back to parseReceiveData.
	 */
	private TrGridRecord buildHeader(int nRealTimePriod, String nextKey, byte adjust, byte[] DatePageKey) {
		TrGridRecord header = new TrGridRecord();
		Calendar calendar = Calendar.getInstance();

		header.dindex[0] = TrGridRecord.GI_DAY;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		String strDate = formatter.format(calendar.getTime());
		// pday is eight zero characters; strDate only supplies the length, 8 for "yyyyMMdd".
		header.pday = PriceTextUtil.ConvertStringToBytes("00000000",strDate.length());
		// Zero-padded to six digits, so a count of 300 becomes "000300".
		String strCount = String.format("%06d", trInput.m_nTRDataCount);
		header.count = PriceTextUtil.ConvertStringToBytes(strCount,header.count.length);
		header.dkey[0] = 1;
		header.dunit[0] = 1;
		header.dindex[0] = TrGridRecord.GI_DAY;
		String strLGap = String.format("%04d",10);

		header.lgap = PriceTextUtil.ConvertStringToBytes(strLGap,header.lgap.length);
		header.option1[0] = adjust;
		
		// 0x21 marks an m_bTRData request and 0x22 any other; parseReceiveData maps these back to
		// setBaseData(true) and setBaseData(false).
		if(trInput.m_bTRData){
			header.option2[0] = 0x21;
		}
		else{
			header.option2[0] = 0x22;
		}

							
		// nextKey must not be null; a non-empty key asks for the following page by sending the
		// saved page key and the key padded to 80 bytes.
		if(nextKey.length()!=0){
			header.ikey[0] = TrGridRecord.statNEXT;
			header.xpos[0] = 'B';
			
			header.page = DatePageKey;

			header.save = PriceTextUtil.ConvertStringToBytes(nextKey,80);
		}
		else{
			header.count = PriceTextUtil.ConvertStringToBytes(strCount,header.count.length);
		}

		// Periods from 366 up are ticks with lgap = period - 365: 366 gives "0001", 370 gives
		// "0005".
		if(nRealTimePriod>=366)
		{
			String strTMCD = String.format("%04d",nRealTimePriod - 366 + 1);
			header.lgap = PriceTextUtil.ConvertStringToBytes(strTMCD,header.lgap.length);
			header.dindex[0] = TrGridRecord.GI_TICK;
		}
		else if(nRealTimePriod >= 361)// day, week, month
		{
			String strTMCD = String.format("%04d",0);
			header.lgap = PriceTextUtil.ConvertStringToBytes(strTMCD,header.lgap.length);
			if(nRealTimePriod == 361)
				header.dindex[0] = TrGridRecord.GI_DAY;
			else if(nRealTimePriod == 362)
				header.dindex[0] = TrGridRecord.GI_WEEK;
			else if(nRealTimePriod == 363)
				header.dindex[0] = TrGridRecord.GI_MONTH;
		}
		else
		{
			// Below 361 the period is a minute count written as lgap directly, so 5 gives "0005"
			// with GI_MINUTE.
			String strTMCD = String.format("%04d",nRealTimePriod);
			header.lgap = PriceTextUtil.ConvertStringToBytes(strTMCD,header.lgap.length);
			header.dindex[0] = TrGridRecord.GI_MINUTE;
		}		

		return header;
	} 

	/**
	 * Appends copies of the given fields (name, size, dataType) to this.gridFields; null or empty
	 * input is ignored and repeats are added again. The parameter shadows the field, which is why
	 * the add goes through this.
	 */
	public void addGridOutput(ArrayList<TrField> gridFields) {
		
		if(gridFields == null) return;
		if(gridFields.size() < 1) return;
		
		for(int i = 0; i < gridFields.size(); i++) {
			TrField field = gridFields.get(i);
			
			TrField grid_field = new TrField();
			grid_field.name = field.name;
			grid_field.size = field.size;
			grid_field.dataType = field.dataType;
			
			this.gridFields.add(grid_field);
		}
		
		return;
	}
	
	/**
	 * OOP request layout: input pairs, output names, then "?" plus the first header field's name,
	 * gnCHAR and the header bytes, then the grid column names and a closing subSEP. STRUCTURE
	 * requests are the fixed-width input record alone.
	 */
	public String getTRData() {
		StringBuffer inputString = new StringBuffer();
		inputString.append("");
		if(m_nTRType == TrType.OOP) {
			inputString.append(buildInputString());
			inputString.append(buildOutputString());
			TrGridRecord header = buildHeader(trInput.m_nRealTimePeriod,trInput.m_strNextKey, trInput.m_bAdjustedPrice,m_bDataPageKey);
			inputString.append(String.format("?%s%c%s", headerFields.get(0).name, Separators.gnCHAR, header.getGridH()));
			inputString.append(buildGridLines());
			inputString.append(Separators.subSEP);
		} else if(m_nTRType == TrType.STRUCTURE) {
			inputString.append(buildInputString());
		}
		
		return inputString.toString();
	}

	/**
	 * Fills chartData from one response: the summary PriceBar, paging state and an array of
	 * UnitData records. The first block sets the records and later blocks are passed to
	 * appendUnitData. Only UnsupportedEncodingException is caught, so a non-numeric value in a
	 * parsed field throws NumberFormatException to the caller.
	 */
	public void parseReceiveData(byte[] receiveData, ChartData chartData) {
		
		chartData.getChartDataProperty().m_isJisuType = trInput.m_bFloatType;
		if(m_nTRType == TrType.OOP) {
			String strReceiveData;
			try {
				// The whole reply is decoded and trimmed; anything shorter than one TrGridRecord
				// cannot hold a header and is dropped.
				strReceiveData = TextParser.GetString(receiveData,0,receiveData.length,true).trim();
				if(strReceiveData.length() < TrGridRecord.LENGTH) return;
				
				ArrayList<String> fields = new ArrayList<String>();
				// Output value i is read from subSEP piece i, so the reply must keep the same
				// order as outputFields; the last piece is the grid block.
				TextParser.ParsingCharString(strReceiveData, fields, Separators.subSEP);
				if(fields.size() < this.outputFields.size()) return;
				PriceBar data = new PriceBar();
				int fieldType;
					
				for(int i = 0; i < outputFields.size(); i++) {
					TrField field = outputFields.get(i);
					// A dataType absent from the "OUT" section becomes -1 and matches no branch,
					// so that value is skipped.
					if((TrSpecLoader.getInstance().getDefineValueTable().get("OUT").get(field.dataType)) != null){
						fieldType = (TrSpecLoader.getInstance().getDefineValueTable().get("OUT").get(field.dataType));
					} else {
						fieldType = -1;
					}
					String str = fields.get(i).trim();
					
					if(str.length() < 1) continue;
					
					if(fieldType == FieldIndex.OUTPUT_CODENAME) {
						chartData.setCodeName(str);
					} 
					
					else if(fieldType == FieldIndex.OUTPUT_CODE){
						chartData.setCode(str);
					}
					
					else if(fieldType == FieldIndex.OUTPUT_START) {
						data.m_dOpen = Double.parseDouble(str);
					} else if(fieldType == FieldIndex.OUTPUT_HIGH) {
						data.m_dHigh = Double.parseDouble(str);
					} else if(fieldType == FieldIndex.OUTPUT_LOW) {
						data.m_dLow = Double.parseDouble(str); 
					} else if(fieldType == FieldIndex.OUTPUT_CLOSE) {
						data.m_dClose = Double.parseDouble(str);
					} else if(fieldType == FieldIndex.OUTPUT_VOLUME) {
						data.m_dVolume = Double.parseDouble(str);
					} else if(fieldType == FieldIndex.OUTPUT_UPPER) {
						data.m_dUpper = Double.parseDouble(str);
					} else if(fieldType == FieldIndex.OUTPUT_LOWER) {
						data.m_dLower = Double.parseDouble(str);
					} else if(fieldType == FieldIndex.OUTPUT_STANDARDPRICE) {
						data.m_dStanard = Double.parseDouble(str);
					}
					else if(fieldType == FieldIndex.OUTPUT_RTS_CODE){
						m_strRTSCode = str.trim();
					}
				}
	
				chartData.setChartSiseData(data);
				
				// The grid block starts with a fixed-length TrGridRecord header; the records
				// follow it.
				String gridData = fields.get(fields.size() - 1);
				if(gridData.length() < TrGridRecord.LENGTH) return;
				strReceiveData = gridData.substring(0,TrGridRecord.LENGTH);
				TrGridRecord header = new TrGridRecord(strReceiveData.getBytes());
				
				chartData.setRealTimePeriod(trInput.m_nRealTimePeriod);

				byte[] bTick = header.ltic;
				String strTick = PriceTextUtil.GetString(bTick, 0, bTick.length, true);
				Log.d("chart", "LastTickData:"+strTick);
				// The last tick count in header.ltic must parse as an integer or
				// NumberFormatException is thrown.
				chartData.setLastTickData(Integer.parseInt(strTick));
				// The next key is built from header.save with the platform default charset.
				chartData.setNextKey(new String(header.save));
				
				if(chartData.getNextKey() != null && chartData.getNextKey().length()!=0){
					byte[] bDataPageKey = header.page;
					// Copied so the next OOP request can send this page key back through
					// buildHeader.
					m_bDataPageKey =PriceTextUtil.AllocMemCopy(bDataPageKey,0,bDataPageKey.length); 
				}
				
				if(header.option2[0] ==0x22){
					chartData.setBaseData(false);
				} 
				else if(header.option2[0] ==0x21){
					chartData.setBaseData(true);
				}

				// Any xpos other than statEND means another page can be requested.
				if (header.xpos[0] == TrGridRecord.statEND){
					chartData.setNext(false);
				}
				else if (header.xpos[0] != TrGridRecord.statEND){
					chartData.setNext(true);
				}

				
				String strGridData = gridData.substring(TrGridRecord.LENGTH);
				
				ArrayList<String> strRecord = new ArrayList<String>();
				// Records are split on line feeds and each record's columns on tabs; grid field j
				// reads column j.
				TextParser.ParsingCharString(strGridData, strRecord, Separators.lfCHAR);
				int recordCount = strRecord.size();
				if(recordCount == 0) return;
					
				UnitData[] unitData = new UnitData[recordCount];
				
				for(int i = 0; i < recordCount; i++) {
					ArrayList<String> pFields = new ArrayList<String>();
					TextParser.ParsingCharString(strRecord.get(i), pFields, Separators.gridSEP);
					UnitData udata = new UnitData();
					// Slots: 0-3 open/high/low/close, 4 volume, 5 volume price, 6 rate, 8 and 9
					// the FRMS and ORMS columns; slot 7 is not written here.
					double[] arrData = new double[10];
					
					for(int j = 0; j < 10; j++)
						arrData[j] = 0;
					
					for(int j = 0; j < gridFields.size(); j++) {
						TrField field = gridFields.get(j);
						// Unlike the output loop, an unmapped grid dataType just skips that
						// column.
						if((TrSpecLoader.getInstance().getDefineValueTable().get("GRIDOUT").get(field.dataType)) != null){
							fieldType = (TrSpecLoader.getInstance().getDefineValueTable().get("GRIDOUT").get(field.dataType)).intValue();
						} else {
							fieldType = -1;
							continue;
						}						
						// Short records leave their missing columns at zero.
						if(pFields.size() <= j) continue;
						String str = pFields.get(j).trim();

						if(str.length() < 1)
							continue;
						
						if(trInput.m_bTRData){
							if(fieldType == FieldIndex.GRIDOUTPUT_DATE) {
								// Date and time keep the untrimmed column text, while numbers are
								// parsed from the trimmed copy.
								udata.m_strDate = pFields.get(j);
							} else if(fieldType == FieldIndex.GRIDOUTPUT_TIME) {
								udata.m_strTime = pFields.get(j);
							} else if(fieldType == FieldIndex.GRIDOUTPUT_START) {
								// Float-type prices arrive scaled by 100, so "12345" becomes
								// 123.45.
								if(trInput.m_bFloatType){
									arrData[0] = Double.parseDouble(str)/100.0;			
								}
								else{
									arrData[0] = Double.parseDouble(str);

								}
							} else if(fieldType == FieldIndex.GRIDOUTPUT_HIGH) {
								if(trInput.m_bFloatType){
									arrData[1] = Double.parseDouble(str)/100.0;
								}
								else{
									arrData[1] = Double.parseDouble(str);
								}							
							} else if(fieldType == FieldIndex.GRIDOUTPUT_LOW) {
								if(trInput.m_bFloatType){
									arrData[2] = Double.parseDouble(str)/100.0; 
								}
								else{
									arrData[2] = Double.parseDouble(str); 
								}
							} else if(fieldType == FieldIndex.GRIDOUTPUT_CLOSE) {
								if(trInput.m_bFloatType){
									arrData[3] = Double.parseDouble(str)/100.0;
								}
								else{
									arrData[3] = Double.parseDouble(str);
								}
							} else if(fieldType == FieldIndex.GRIDOUTPUT_VOLUME) {
								// A volume of "inf" is stored as 0 instead of being parsed.
								if(!str.equals("inf")){
									arrData[4] = Double.parseDouble(str);				
								}
								else{
									arrData[4] = 0;
								}
								
							} else if(fieldType == FieldIndex.GRIDOUTPUT_VOLUMEPRICE) {
								arrData[5] = Double.parseDouble(str);
							} else if(fieldType == FieldIndex.GRIDOUTPUT_RATE) {
								arrData[6] = Double.parseDouble(str);
							}
							else if(fieldType == FieldIndex.GRIDOUTPUT_FRMS) {
								arrData[8] = Double.parseDouble(str);
							}
							else if(fieldType == FieldIndex.GRIDOUTPUT_ORMS) {
								arrData[9] = Double.parseDouble(str);
							}
						}
						else{     
							// Without m_bTRData only date, time, NSMS (slot 0) and NSMP (slot 1)
							// are read.
							if(fieldType == FieldIndex.GRIDOUTPUT_DATE) {
								udata.m_strDate = pFields.get(j);
							} else if(fieldType == FieldIndex.GRIDOUTPUT_TIME) {
								udata.m_strTime = pFields.get(j);
							} 
							else if(fieldType == FieldIndex.GRIDOUTPUT_NSMS) {
								arrData[0] = Double.parseDouble(str);
							} 
							else if(fieldType == FieldIndex.GRIDOUTPUT_NSMP) {
								arrData[1] = Double.parseDouble(str);
							} 
						}
					}
					
					udata.m_arrData = arrData;
					
					if(i < recordCount) {
						unitData[i] = udata;
					}
				}
				
				if(recordCount == 0) return;
				
				if(unitData[0] == null) return;
				// An empty or absent record array means this is the first block, which replaces
				// it; later blocks go through appendUnitData.
				if(chartData.getChartDataFormat().getUnitData() == null || chartData.getChartDataFormat().getUnitData().length == 0) {
					// first block of data
					chartData.getChartDataFormat().setUnitData(unitData);
				} else {
					chartData.getChartDataFormat().appendUnitData(unitData, false);
				}
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		} else if(m_nTRType == TrType.STRUCTURE) {
			try {
				// STRUCTURE replies are decoded without trimming, so character positions still
				// line up with the fixed-width layout.
				String strReceiveData = TextParser.GetString(receiveData,0,receiveData.length,true);
				PriceBar data = new PriceBar();
				int fieldType; 
				String str = "";
				int recordCount = 0;
				int startOffset = 0;
				if(outputFields !=null){
						for(int i = 0; i < outputFields.size(); i++) {
							TrField field = outputFields.get(i);
							if((TrSpecLoader.getInstance().getDefineValueTable().get("OUT").get(field.dataType)) != null){
								fieldType = (TrSpecLoader.getInstance().getDefineValueTable().get("OUT").get(field.dataType)).intValue();
							} else {
								fieldType = -1;
							}		
							// Each output value is the field.size bytes starting at startOffset,
							// and startOffset advances by that size even for blank values so later
							// fields stay aligned.
							str = PriceTextUtil.GetString(receiveData,startOffset,startOffset + field.size,true);

							if(str.length() < 1) {
								startOffset = startOffset + field.size;
								continue;
							}
							
							if(fieldType == FieldIndex.OUTPUT_CODENAME) {
								chartData.setCodeName(str);
							} else if(fieldType == FieldIndex.OUTPUT_START) {
								data.m_dOpen = Double.parseDouble(str);
							} else if(fieldType == FieldIndex.OUTPUT_HIGH) {
								data.m_dHigh = Double.parseDouble(str);
							} else if(fieldType == FieldIndex.OUTPUT_LOW) {
								data.m_dLow = Double.parseDouble(str); 
							} else if(fieldType == FieldIndex.OUTPUT_CLOSE) {
								data.m_dClose = Double.parseDouble(str);
							} else if(fieldType == FieldIndex.OUTPUT_VOLUME) {
								data.m_dVolume = Double.parseDouble(str);
							} else if(fieldType == FieldIndex.OUTPUT_UPPER) {
								data.m_dUpper = Double.parseDouble(str);
							} else if(fieldType == FieldIndex.OUTPUT_LOWER) {
								data.m_dLower = Double.parseDouble(str);
							} else if(fieldType == FieldIndex.OUTPUT_STANDARDPRICE) {
								data.m_dStanard = Double.parseDouble(str);
							} else if(fieldType == FieldIndex.OUTPUT_NEXTKEY) {
								chartData.setNextKey(str);		
							} 
							else if(fieldType == FieldIndex.OUTPUT_COUNT) {
								// The record count comes from the OUTPUT_COUNT field; a count of 0
								// or 1 ends parsing below with no records stored.
								recordCount = Integer.parseInt(str.trim());
							}
							
							startOffset = startOffset + field.size;
						}
		
						chartData.setChartSiseData(data);
						// This format never reports base data or a further page.
						chartData.setBaseData(false);
						chartData.setNext(false);
						
						if(recordCount <= 1) return;
				}
				
				// Skips the header field's width after the output block.
				startOffset = startOffset + this.headerFields.get(0).size; // in case header fields's length is not 0
				chartData.getChartDataFormat().getUnitData(); 
									
				// STR codes always read 30 records from offset 107; bm2163, bm4110 and hm4134
				// replies instead start with a 4-character count, and their records start at
				// offset 4.
				if(trInput.m_strCode.contains("STR")){
					recordCount = 30; // data count
				} 				
				else {
					if(   trInput.m_strTRName.contains("bm2163")
						|| trInput.m_strTRName.contains("bm4110")
						|| trInput.m_strTRName.contains("hm4134")){
						if(strReceiveData.length() < 4) return;
						recordCount = Integer.parseInt(strReceiveData.substring(0,4).trim());
					}

					if(recordCount ==0) return;
						
				}
				
				if(trInput.m_strCode.contains("STR")){
					startOffset = 107;
				}
				else{
					if(	 trInput.m_strTRName.contains("bm2163")
						|| trInput.m_strTRName.contains("bm4110")
						|| trInput.m_strTRName.contains("hm4134")){
						startOffset = 4;
					} else {
						// Other TRs begin the records one position before the end of the header
						// field.
						startOffset = startOffset - 1;
					}						
				}
				
				// Caps the count at the number of whole records left in the buffer: 500 bytes from
				// offset 4 with 40-byte records gives 496 / 40 = 12, so a count of 30 becomes 12.
				int recordSize = 0;
				for(int j = 0; j < gridFields.size(); j++) {
					recordSize += gridFields.get(j).size;
				}
				if(recordSize > 0) {
					int available = Math.max(receiveData.length - startOffset, 0) / recordSize;
					if(recordCount > available) recordCount = available;
				}
				if(recordCount <= 0) return;
					
				UnitData[] unitData = new UnitData[recordCount];
				
				for(int i = 0; i < recordCount; i++) {
					UnitData udata_ = new UnitData();
					double[] arrData = new double[6];
					
					for(int j = 0; j < gridFields.size(); j++) {
						TrField field = gridFields.get(j);
						// The "GRIDOUT" lookup is unboxed directly, so every grid dataType must be
						// in the table here or a NullPointerException is thrown.
						fieldType = (TrSpecLoader.getInstance().getDefineValueTable().get("GRIDOUT").get(field.dataType)).intValue();
						int gStartPoint = startOffset;
						
						// Records lie back to back with no separators; startOffset keeps running
						// across records, so each record starts where the previous one ended.
						str = PriceTextUtil.GetString(receiveData,gStartPoint,gStartPoint + field.size, true);
						
						if(str.length() < 1) {
							startOffset = startOffset + field.size;
							continue;
						}
						
						if(trInput.m_bTRData){
							if(fieldType == FieldIndex.GRIDOUTPUT_DATE) {
								udata_.m_strDate = str;
							} else if(fieldType == FieldIndex.GRIDOUTPUT_TIME) {
								udata_.m_strTime = str;
							} else if(fieldType == FieldIndex.GRIDOUTPUT_START) {
								if(trInput.m_bFloatType){
									arrData[0] = Double.parseDouble(str)/100.0;
								}
								else{
									arrData[0] = Double.parseDouble(str);
								}							
							} else if(fieldType == FieldIndex.GRIDOUTPUT_HIGH) {
								if(trInput.m_bFloatType){
									arrData[1] = Double.parseDouble(str)/100.0;
								}
								else{
									arrData[1] = Double.parseDouble(str);
								}							
							} else if(fieldType == FieldIndex.GRIDOUTPUT_LOW) {
								if(trInput.m_bFloatType){
									arrData[2] = Double.parseDouble(str)/100.0;
								}
								else{
									arrData[2] = Double.parseDouble(str);
								} 
							} else if(fieldType == FieldIndex.GRIDOUTPUT_CLOSE) {
								if(trInput.m_bFloatType){
									arrData[3] = Double.parseDouble(str)/100.0;
								}
								else{
									arrData[3] = Double.parseDouble(str);
								}
							} else if(fieldType == FieldIndex.GRIDOUTPUT_VOLUME) {
								arrData[4] = Double.parseDouble(str);
							} else if(fieldType == FieldIndex.GRIDOUTPUT_VOLUMEPRICE) {
								arrData[5] = Double.parseDouble(str);
							}
						}
						else{
							if(fieldType == FieldIndex.GRIDOUTPUT_DATE) {
								udata_.m_strDate = str.trim();
							} else if(fieldType == FieldIndex.GRIDOUTPUT_TIME) {
								udata_.m_strTime = str.trim();
							} 
							else if(fieldType == FieldIndex.GRIDOUTPUT_NSMS) {
								arrData[0] =  Double.parseDouble(str.trim());  
							}
							else if(fieldType == FieldIndex.GRIDOUTPUT_REALPURCHASE) {
								arrData[0] =  Double.parseDouble(str.trim());  
							}
							else if(fieldType == FieldIndex.GRIDOUTPUT_SMSU) {
								arrData[0] =  Double.parseDouble(str.trim());
							}
							else if(fieldType == FieldIndex.GRIDOUTPUT_RATE) {
								if(trInput.m_strTRName.contains("bm2163")){
									// For bm2163 the rate's first character is dropped before
									// parsing.
									arrData[0] =  Double.parseDouble(str.trim().substring(1));
								}
								else{
									arrData[0] =  Double.parseDouble(str.trim());
								}
							}
							else if(fieldType == FieldIndex.GRIDOUTPUT_CLOSE) {
								arrData[3] =  Double.parseDouble(str.trim());
							}
						}
																
						startOffset = startOffset + field.size;
					}
					
					udata_.m_arrData = arrData;

					// For STR codes, bm2163 and hm4134 the records are stored in reverse buffer
					// order: with 3 records, record 0 goes to index 2 and record 2 to index 0.
					if(trInput.m_strCode.contains("STR")
						|| trInput.m_strTRName.contains("bm2163")
						|| trInput.m_strTRName.contains("hm4134")){
						
						unitData[recordCount-i-1] =  udata_;
						
					}
					else{
						unitData[i] = udata_;
					}
				}
				
				if(recordCount == 0) return;
				
				if(unitData[0] == null) return;
				
				// Same first-block rule as the OOP path: replace when empty, otherwise pass to
				// appendUnitData.
				if(chartData.getChartDataFormat().getUnitData() == null || chartData.getChartDataFormat().getUnitData().length == 0) {
					chartData.getChartDataFormat().setUnitData(unitData);
				} else {
					chartData.getChartDataFormat().appendUnitData(unitData, false);
				}
								
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		return;
	}
	
	/**
	 * Keeps the reference; both request building and parsing read trInput's code, TR name, period,
	 * next key, count and type flags.
	 */
	public void setTRInput(TrData trInput) {
		
		this.trInput = trInput;
	}
}
