/*
 * Keeps one shared registry of chart settings and manages chart nodes that are saved as files
 * through ChartJsonStore. Four maps hold the inner, outer, indicator and info setting objects,
 * keyed by the major key as text, and each map is seeded with a default entry under "-1". Chart
 * nodes are built from the inner settings or loaded from files, then filtered against the info
 * settings: a key flagged "1" takes its value from the inner settings. Saved files are tracked by
 * per-chart-type info files, and the names of those info files are listed one per line in a master
 * list file that is read and written in MS949.
 */
package app.chart.setting;

import app.chart.data.ChartProperty;
import app.chart.indicator5.IndicatorKeyMap;
import app.chart.storage.ChartStorageConfig;
import app.chart.storage2.ChartJsonStore;
import app.chart.storage2.ChartNode;
import app.chart.util.ChartUtils;
import app.chart.view.ChartView;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/*
-. 전체설정 클래스
   차트 기준 정보 설정값
   : info_setting 설정 클래스 - ChartInfoSettings
   차트 내부 설정값
   : inner_setting 설정 클래스 - ChartSettingStore
   차트 외부 설정값
   : outer_setting 설정 클래스 - ChartOuterSettings
   보조지표 설정값
   : index_setting 설정 클래스 - IndexSettingTable
*/
public class ChartManager
{   
	/**
	 * Created lazily by getInstance; every caller shares this one instance and its setting maps.
	 */
	private static ChartManager instance;  
	public ChartView m_pChart;

	public static final int CHART_OUTER_SETTING = 1;
    public static final int CHART_INNER_SETTING = 0;
    public static final int CHART_INDEX_SETTING = 2;
    public static final int CHART_INFO_SETTING = 3;
    
    /**
     * Storage types accepted by makeFileNamewithChartKindwithPeriodKind: AUTO yields one file per
     * major key and period bucket, FORCED yields a time-stamped file, and any other value yields
     * an empty name.
     */
    public static final int STORAGE_AUTO = 1;
    public static final int STORAGE_FORCED = 2;
    
    /**
     * Major key of the default settings; formatted with either "%d" or "%02d" it becomes the text
     * key "-1".
     */
    public final static int DEFAULT_MAJORKEY = -1;
    
    /**
     * Setting maps keyed by the major key as text. Inner settings for other major keys are stored
     * under two-digit zero-padded text, so major key 5 lives under "05", while info settings are
     * read with plain "%d", so 5 would be "5".
     */
    private HashMap<String , IndexSettingTable> indexSettings;
    private HashMap<String , ChartOuterSettings> outerSettings;
    private HashMap<String , ChartSettingStore> innerSettings;
    private HashMap<String , ChartInfoSettings> infoSettings;        
    
    private ChartManager() 
    {
        //리소스 초기화
        indexSettings = new HashMap<String , IndexSettingTable>();
        outerSettings = new HashMap<String , ChartOuterSettings>();
        innerSettings = new HashMap<String ,ChartSettingStore >();
        infoSettings = new HashMap<String , ChartInfoSettings>();
        // Seeding the default entries lets the default-key lookups in loadChartNodewithPeriodKind
        // and getNewChartNodewithViewKindwithId find a store without creating one.
        indexSettings.put(String.format("%d", DEFAULT_MAJORKEY), new IndexSettingTable(DEFAULT_MAJORKEY));
        outerSettings.put(String.format("%d", DEFAULT_MAJORKEY), new ChartOuterSettings(DEFAULT_MAJORKEY));
        innerSettings.put(String.format("%d", DEFAULT_MAJORKEY), new ChartSettingStore(DEFAULT_MAJORKEY));
        infoSettings.put(String.format("%d", DEFAULT_MAJORKEY), new ChartInfoSettings(DEFAULT_MAJORKEY));
    }
    
    public static ChartManager getInstance()
    {
        // The first call builds the instance; later calls return the same object.
        if(instance == null){
        	instance = new ChartManager();
		}
        return instance;
    }

    //지표 파라미터 설정값 처리함수
    public void convertChartNodewithInnerSettingwithInfoSetting(ChartNode chartNode,
                                                                   ChartSettingStore innerSetting,
                                                                   ChartInfoSettings infoSetting)
   {
        int chartNodeAttributeKind;
        
        // Walks every attribute of this node; only keys whose info setting is "1" are overwritten,
        // and the rest keep the values loaded from file.
        for(String k : chartNode.getAttributes().keySet()) //k = chartNodeAttributeKey 
        {
            // Kind 30 marks indicator detail keys, which are looked up per indicator; every other
            // kind is read from the inner settings by kind and key.
            chartNodeAttributeKind = ChartUtils.checkKeyKind(k);
            
            //보조지표 설정값 처리
            if(chartNodeAttributeKind == 30){

                // A key that is absent from the info settings (null) or flagged with anything but
                // "1" is left untouched.
                if (infoSetting.getChartInfoSetting(k) != null )
                {
                    if (infoSetting.getChartInfoSetting(k).equals("1"))
                    {
                        //차트 노드 json값 얻기
                        String indicatorName = (String)chartNode.getAttribute("indicator_name");
                        // The indicator name stored on the node is mapped through
                        // IndicatorKeyMap's original key to an item, and the detail value for that
                        // item, indicator name and key replaces the attribute.
                        Object data = innerSetting.getChartInnerIndicatorDetailSettingwithSubIdwithKey(
                    		IndicatorKeyMap.getInstance().getItem(IndicatorKeyMap.getInstance().getOriginalKey(indicatorName)), indicatorName, k);
                        chartNode.putAttributewithData(k, data);
                    }
                }
            }
            //나머지 설정값 처리
            else {
                if (infoSetting.getChartInfoSetting(k) != null )
                {
                    if (infoSetting.getChartInfoSetting(k).equals("1"))
                    {
                        // The key's kind is computed again here and picks the section of the inner
                        // store to read.
                        Object data = innerSetting.getChartInnerSettingwithKey(ChartUtils.checkKeyKind(k), k);
                        chartNode.putAttributewithData(k, data);
                    }
                }
            }
        }
        
        int count_ = chartNode.getChildCount();
        // Leaf nodes stop here; otherwise each child is processed recursively with the same
        // settings, so the whole subtree is filtered.
        if (count_ == 0) return;
        
        for(int i=0 ; i < chartNode.getChildCount() ; i++ )
        {
            ChartNode node = chartNode.getChildNode(i);
            //전체 영역 함수 호출 with 자식노드
            convertChartNodewithInnerSettingwithInfoSetting(node,innerSetting,infoSetting);
        }
    }

  // 저장 설정정보 파일 -> 자동/강제저장 저장목록
  public void deleteSavedFileInfoFile( String fileName)
  {
        // Removes the file through ChartJsonStore; both remove methods below pass a per-type info
        // file name.
        ChartJsonStore.getInstance().deleteFile(fileName);
  }

  //-기준전체설정 객체 얻기
  public ChartInfoSettings getChartInfoSetting(int majorKey)
  {
	  // Plain "%d" key; the constructor puts the only entry, "-1", into this private map, so any
	  // other major key returns null.
	  ChartInfoSettings  inst = infoSettings.get(String.format("%d", majorKey));
      return inst;

  }

  //-전체설정 객체 얻기
  public ChartSettingStore getChartInnerSetting(int majorKey)
  {
	  // Two-digit zero-padded key, matching the entries that getNewChartNodewithViewKindwithId
	  // creates; -1 still formats as "-1". Returns null for a major key whose store has not been
	  // created yet.
	  ChartSettingStore inst = innerSettings.get(String.format("%02d", majorKey));
	  return inst;
  }

  //-환경설정 kind에 맞는 ChartNode 얻기
  public ChartNode getNewChartNodewithViewKindwithId(int majorKey, int viewKind , String identifier)
  {
        // A fresh node is filled from the inner settings of the requested view kind.
        ChartNode chartNode = new ChartNode();
        
        // The default branch reads the seeded "-1" store; the other branch creates and registers a
        // ChartSettingStore for the major key on first use.
        if (majorKey == DEFAULT_MAJORKEY) {
            // Kinds 0, 10 and 20 copy every entry of that kind's hash into the node as top-level
            // attributes.
            if(viewKind == 0
               || viewKind == 10
               || viewKind == 20)
            {
                ChartSettingStore  chartStore = innerSettings.get(String.format("%d", DEFAULT_MAJORKEY));
                for(String k : chartStore.getHash(viewKind).keySet())
                    chartNode.putAttributewithData(k, chartStore.getHash(viewKind).get(k));
            }            
            else if(viewKind == 30)
            {
                ChartSettingStore  chartStore = innerSettings.get(String.format("%d", DEFAULT_MAJORKEY));
                // For kind 30 the hash is keyed by identifier and each value is itself an
                // attribute map; the first match becomes the node's attributes and the loop stops.
                // identifier must be non-null whenever the hash has entries.
                for(String k : chartStore.getHash(viewKind).keySet()){
                    if (identifier.equals(k)) {
                    	chartNode.setAttributes((HashMap<String, Object>)chartStore.getHash(viewKind).get(k));
                    	break;
                    }
                }
            }
            else if(viewKind == 40)
            {
                // Kind 40 carries no stored values; it only records estimate_index as -1.
                chartNode.putAttributewithData("estimate_index", DEFAULT_MAJORKEY);
            }            
            else if(viewKind == 50)
            {
                // Kind 50 is looked up by identifier like kind 30, but this default branch applies
                // the match with putAttributes rather than setAttributes.
                HashMap<String, Object> chartStore = innerSettings.get(String.format("%d", DEFAULT_MAJORKEY)).getHash(viewKind);
                for (String k : chartStore.keySet()){
                    if (identifier.equals(k)) {
                    	chartNode.putAttributes((HashMap<String, Object>)chartStore.get(k));
                    	break;
                    }
                }
            }
        }        
        else {
            if(viewKind == 0
               || viewKind == 10
               || viewKind == 20)
            {
                ChartSettingStore chartStore;
                // Lazily creates the store for this major key under the "%02d" key, so that
                // getChartInnerSetting finds it afterwards.
                if (innerSettings.get(String.format("%02d", majorKey)) == null) {
                    chartStore = new ChartSettingStore(majorKey);
                    innerSettings.put(String.format("%02d", majorKey), chartStore);
                }
                else{
                    chartStore = innerSettings.get(String.format("%02d", majorKey));
                }
                for(String k : chartStore.getHash(viewKind).keySet())
                    chartNode.putAttributewithData(k, chartStore.getHash(viewKind).get(k));
            }            
            else if(viewKind == 30)
            {
                ChartSettingStore chartStore;
                if (innerSettings.get(String.format("%02d", majorKey)) == null) {
                    chartStore = new ChartSettingStore(majorKey);
                    innerSettings.put(String.format("%02d", majorKey), chartStore);
                }
                else{
                    chartStore = innerSettings.get(String.format("%02d", majorKey));
                }
                for(String k : chartStore.getHash(viewKind).keySet()){
                    if (identifier.equals(k)) {
                    	chartNode.setAttributes((HashMap<String, Object>)chartStore.getHash(viewKind).get(k));
                    	break;
                    }
                }
                
            }
            else if(viewKind == 40)
            {
                chartNode.putAttributewithData("estimate_index", DEFAULT_MAJORKEY);
            }            
            else if(viewKind == 50)
            {
                ChartSettingStore chartStore;
                if (innerSettings.get(String.format("%02d", majorKey)) == null) {
                    chartStore = new ChartSettingStore(majorKey);
                    innerSettings.put(String.format("%02d", majorKey), chartStore);
                }               
                else{
                    chartStore = innerSettings.get(String.format("%02d", majorKey));
                }
                // Unlike the default branch, kind 50 here applies the match with setAttributes, as
                // kind 30 does.
                for (String k : chartStore.getHash(viewKind).keySet()){
                    if (identifier.equals(k)) {
                    	chartNode.setAttributes((HashMap<String, Object>)chartStore.getHash(viewKind).get(k));
                    	break;
                    }
                }
            }
        }
        
        // Added after all branches, so a node for an unmatched viewKind still carries this one
        // attribute.
        chartNode.putAttributewithData("engine_object_kind", viewKind);
        return chartNode;
  }

  //-저장 정보파일 -> 자동/강제저장 저장목록 개수 얻기
  public int getSavedFileInfoCount(int chartType)
  {
        // The info file name is the prefix, the chart type and the extension; for example, chart
        // type 2 gives prefix + "2." + extension. A file that cannot be loaded (null) counts as 0.
        String fullSavedFileName = String.format("%s%d.%s", ChartStorageConfig.SAVEDFILE_INFOFILE_NAME_TOTAL, chartType, ChartStorageConfig.FILE_EXTENSION);
        
        ArrayList<Object> dic = ChartJsonStore.getInstance().loadFileToArray(fullSavedFileName);
        if (dic == null)
            return 0;
        
        return  dic.size();
  }

  //-저장 정보파일 -> 자동/강제저장 저장목록 얻기
  public ArrayList<SavedFileInfo> getSavedFileInfoList(int chartType)
  {
        String fullSavedFileName = String.format("%s%d.%s",
                           ChartStorageConfig.SAVEDFILE_INFOFILE_NAME_TOTAL, chartType, ChartStorageConfig.FILE_EXTENSION);
        
        ArrayList<Object> dic = ChartJsonStore.getInstance().loadFileToArray(fullSavedFileName);
        // An absent info file gives an empty, mutable list, so callers can add to it and write it
        // back.
        if (dic == null)
            return new ArrayList<SavedFileInfo>();

        return ChartJsonStore.getInstance().convertArraytoSavedFileInfoArray(dic);        
  }

  //-자동/강제저장 저장목록에 파일명이 존재하는지 확인후 있으면 YES or 없으면 NO
  public boolean isCheckSavedFileExist( String fileName)
  {
        // Stays empty if the master list cannot be read.
        String savedFileList = "";
        // checking folder & file exist
        try {
            // Master list file: each line names one per-type info file. It is read whole and
            // decoded as MS949.
            InputStream fis = new FileInputStream(ChartStorageConfig.STORAGE_OUT_PATH_TOTAL + ChartStorageConfig.SAVEDFILE_FILE_LIST + "." + ChartStorageConfig.FILE_EXTENSION);

            byte[] readBuffer = new byte[fis.available()];
            fis.read(readBuffer);

            fis.close();
            savedFileList = new String(readBuffer, "MS949");
        } catch (Exception ee) {
            // creating folder, file
            try {
                // If reading failed, the folder and an empty master list are created so that later
                // reads succeed; failures here are ignored, and the search still runs over the
                // empty text.
                File chartFolder = new File(ChartStorageConfig.STORAGE_OUT_PATH, ChartStorageConfig.STORAGE_OUT_FOLDER_NAME);
                if (!chartFolder.exists())
                    chartFolder.mkdirs();
                FileOutputStream fos = new FileOutputStream(ChartStorageConfig.STORAGE_OUT_PATH_TOTAL + ChartStorageConfig.SAVEDFILE_FILE_LIST + "." + ChartStorageConfig.FILE_EXTENSION);
                OutputStreamWriter osw = new OutputStreamWriter(fos, "MS949");
                BufferedWriter bw = new BufferedWriter(osw);
                bw.write("");
                bw.flush();
                bw.close();
                osw.close();
                fos.close();
            } catch (Exception eee) {

            }
        }
        // split drops trailing empty strings, so "a\nb\n" gives two names; an empty list gives one
        // empty name.
        String[] separated = savedFileList.split("\n");
        for( int i = 0 ; i< separated.length ; i++){
            String savedFileInfoFileName = separated[i];
            // Each listed info file is loaded and its entries are compared by fileName; a match in
            // any of them returns true.
            ArrayList<Object> dic = ChartJsonStore.getInstance().loadFileToArray(savedFileInfoFileName);
            ArrayList<SavedFileInfo> savedFileInfoList = null;
            if (dic == null)
                savedFileInfoList = new ArrayList<SavedFileInfo>();
            else
                savedFileInfoList = ChartJsonStore.getInstance().convertArraytoSavedFileInfoArray(dic);
            
            for(int ii = 0 ; ii < savedFileInfoList.size() ; ii++){
                if(fileName.equals(savedFileInfoList.get(ii).fileName))
                    return true;
            }
        }
        return false;
  }

  //-저장된 ChartNode 파일에서 ChartNode 개체 얻기 with 저장목록 번호
  public ChartNode loadChartNodewithChartType(int index, int chartType)
  {
        
        // No saved entries means null; otherwise index must be within the list, because
        // ArrayList.get throws for anything else.
        if ( getSavedFileInfoCount(chartType) < 1){
            return null;
        }

        SavedFileInfo savedFileInfo = getSavedFileInfoList(chartType).get(index);
      // 파일명으로 ChartNode 이용 설정정보 얻기
        HashMap<String, Object> chartJsonAttr = ChartJsonStore.getInstance().loadFileToHash(savedFileInfo.fileName);
        // The chart file named by the entry is parsed and converted to a node tree without
        // applying any settings.
        ChartNode chartNode = ChartJsonStore.getInstance().convertHashtoChartNode(chartJsonAttr);
        
        return chartNode;		
  }

  //-저장된 ChartNode 파일에서 ChartNode 개체 얻기 with 우선표시 지표종류 및 기간
  public ChartNode loadChartNodewithPeriodKind(int chartKind, int periodKind, int majorKey)
  {
      // 파일명 초기화 - 지표종류+차트유형+기간
      // 기본지표 내부설정값 읽어들임
      if ( ChartJsonStore.getInstance().loadFileToHash (makeFileNamewithChartKindwithPeriodKind( STORAGE_AUTO, chartKind, periodKind, majorKey)) == null){
          // When the auto file is missing, the default chart node file is copied into it, so the
          // load below always has a file to read.
          ChartJsonStore.getInstance().saveHashtoFilewithFileName(ChartJsonStore.getInstance().loadFileToHash(String.format( "%s.%s", ChartStorageConfig.DEFAULT_CHARTNODE, ChartStorageConfig.FILE_EXTENSION)), makeFileNamewithChartKindwithPeriodKind( STORAGE_AUTO, chartKind, periodKind, majorKey));
      }
      // 파일명으로 ChartNode 이용 설정정보 얻기
      HashMap<String, Object> chartJsonAttr = ChartJsonStore.getInstance().loadFileToHash(makeFileNamewithChartKindwithPeriodKind( STORAGE_AUTO, chartKind, periodKind, majorKey));
      ChartNode chartNode  = ChartJsonStore.getInstance().convertHashtoChartNode(chartJsonAttr); 
      
      // Settings are applied from the default "-1" entries, not from majorKey; the major key only
      // picks the file.
      convertChartNodewithInnerSettingwithInfoSetting(chartNode, innerSettings.get(String.format("%d", DEFAULT_MAJORKEY)),infoSettings.get(String.format("%d", DEFAULT_MAJORKEY)));
      return chartNode;
  }

  //-기본 ChartNode 개체 얻기 with 파일 경로 및 파일명
  public ChartNode loadDefaultChartNode( String fileName)
  {
      ChartNode chartNode = null;
      // 기본지표 내부설정값 읽어들임
      if  (ChartJsonStore.getInstance().loadFileToHash(fileName) == null){
          // A missing file is filled from the default chart node file and then read back; unlike
          // loadChartNodewithPeriodKind, no settings are applied.
          ChartJsonStore.getInstance().saveHashtoFilewithFileName(ChartJsonStore.getInstance().loadFileToHash(String.format("%s.%s", ChartStorageConfig.DEFAULT_CHARTNODE, ChartStorageConfig.FILE_EXTENSION)), fileName);
          return ChartJsonStore.getInstance().convertHashtoChartNode(ChartJsonStore.getInstance().loadFileToHash(fileName));
      }
      // 파일명으로 ChartNode 이용 설정정보 얻기
      chartNode  = ChartJsonStore.getInstance().convertHashtoChartNode(ChartJsonStore.getInstance().loadFileToHash(fileName)); 
      return chartNode;
  }

  //-차트 내부설정값을 반영한 복수 ChartNode 개체 얻기 with 파일 경로 및 파일명
  public ChartNode loadMultiChartNodewithCurrentChartNode( String fileName,
                                                                 ChartNode currentChartNode) 
  {
      HashMap<String, Object> dictionary = ChartJsonStore.getInstance().loadFileToHash(fileName);
      // ChartNode 생성
      ChartNode chartNode = ChartJsonStore.getInstance().convertHashtoChartNode(dictionary); 
      // ChartJsonStore combines the loaded node with currentChartNode, and the node that call
      // returns is the result, not the raw file.
      ChartNode chartNodeRet = ChartJsonStore.getInstance().convertHashtoMultiChartNodewithCurrentChartNode(chartNode, currentChartNode);       
      return chartNodeRet;
  }

  //-파일명 만들기 with 자동/강제저장 and 지표종류 and 차트유형 and 기간
  public String makeFileNamewithChartKindwithPeriodKind(int storageType, int chartKind, int periodKind, int majorKey)
  {
      // The name starts with SITE_NAME; chartKind is not part of it.
      String fileName = ChartStorageConfig.SITE_NAME;
      if ( storageType == STORAGE_AUTO) { // 자동저장
          // Period kinds below 361 map to minute, 361 to day, 362 to week, 363 to month, and above
          // 363 to tick.
          String periodName = "";
          // 기간명 처리
          if ( periodKind < 361)
              periodName = "minute";
          else if ( periodKind == 361)
              periodName = "day";
          else if ( periodKind == 362)
              periodName = "week";
          else if ( periodKind == 363)
              periodName = "month";
          else if ( periodKind > 363) // tick
              periodName = "tick";
          // The "%s" slot receives an empty string, so majorKey 3 with period 361 gives SITE_NAME
          // + "_storage_auto_3_day." + extension.
          fileName = String.format("%s_storage_auto_%s%d_%s.%s", fileName, "", majorKey, periodName, ChartStorageConfig.FILE_EXTENSION);
      } else if ( storageType == STORAGE_FORCED) { // 강제저장
          // Forced names ignore the period and major key and embed the current date and time from
          // ChartUtils.
          fileName = String.format( "%s_storage_forced_%s_%s.%s", fileName, ChartUtils.getCurrentDate(), ChartUtils.getCurrentTime(), ChartStorageConfig.FILE_EXTENSION);
      }
      else {
          // Any other storage type yields an empty name.
          return "";
      }
      return fileName;
  }

  //-해당 저장목록 파일명 및 설명 수정하기 with 자동/강제저장 and 수정할 번호 and 수정할 파일명 and 수정할 파일설명
  public boolean modifySavedFileNamewithFileDescription(int chartType,
                                                   int modifyingIndex,
                                                   String modifyingSavedFileName,
                                                   String modifyingSavedFileDescription)
  {
      //  ChartNode 얻기 with 저장목록 및 해당 번호
      ArrayList<SavedFileInfo> savedFileInfoList =   getSavedFileInfoList(chartType);
      // modifyingIndex must be in range; the old entry supplies the chart file to rename and the
      // chart data rows.
      SavedFileInfo savedFileInfo = savedFileInfoList.get(modifyingIndex);
      
      // Saved File Info 작성
      Calendar cal = Calendar.getInstance();
      SimpleDateFormat f = new SimpleDateFormat ("yyyy.MM.dd");

		// The entry's date is reset to today in yyyy.MM.dd form.
		String savedDate = f.format (cal.getTime ());

      SavedFileInfo  newSavedFileInfo = new SavedFileInfo();
      newSavedFileInfo.fileName = modifyingSavedFileName;
      newSavedFileInfo.fileDescription = modifyingSavedFileDescription;
      newSavedFileInfo.savedDate = savedDate;
      // pArray is shared by reference with the old entry, not copied.
      newSavedFileInfo.pArray = savedFileInfo.pArray;
      

      // 파일명 변경
      savedFileInfoList.remove(modifyingIndex);
      // Removing and then inserting at the same index keeps the entry's position in the list.
      savedFileInfoList.add(modifyingIndex, newSavedFileInfo);

      // 저장된 ChartNode를 변경된 ChartNode로 변경
      String fullSavedFileName =
    		  String.format("%s%d.%s",
                        ChartStorageConfig.SAVEDFILE_INFOFILE_NAME_TOTAL, chartType,ChartStorageConfig.FILE_EXTENSION);
      // The updated list is written back to the per-type info file before the chart file is moved.
      ChartJsonStore.getInstance().saveArraytoFilewithFileName(ChartJsonStore.getInstance().convertSavedFileInfoArraytoArray(savedFileInfoList), fullSavedFileName);

      // The old chart file is read before it is deleted; reversing these steps would lose its
      // content. The return value reflects only the write of the new file.
      ChartNode chartNode= ChartJsonStore.getInstance().convertHashtoChartNode(ChartJsonStore.getInstance().loadFileToHash(savedFileInfo.fileName));
      ChartJsonStore.getInstance().deleteFile(savedFileInfo.fileName);
      return ChartJsonStore.getInstance().saveHashtoFilewithFileName(ChartJsonStore.getInstance().convertChartNodeToHash(chartNode), modifyingSavedFileName);
  }

  //-저장된 ChartNode 파일정보 전부 삭제하기 with 자동/강제저장
  public void removeSavedFileInfoAll(int chartType)
  {
        ArrayList<SavedFileInfo> savedFileInfoList = new ArrayList<SavedFileInfo>();
        // The list is fresh and already empty, so the info file is written with no entries and
        // then deleted; the master list still keeps its name.
        savedFileInfoList.clear();
        String fullSavedFileName = String.format("%s%d.%s", ChartStorageConfig.SAVEDFILE_INFOFILE_NAME_TOTAL, chartType, ChartStorageConfig.FILE_EXTENSION);
        
        ChartJsonStore.getInstance().saveArraytoFilewithFileName(ChartJsonStore.getInstance().convertSavedFileInfoArraytoArray(savedFileInfoList), fullSavedFileName);
        
        deleteSavedFileInfoFile(fullSavedFileName);
  }

  //-저장된 ChartNode 파일정보 삭제하기
  public void removeSavedFileInfowithChartType(int index, int chartType)
  {
      ArrayList<SavedFileInfo> savedFileInfoList = getSavedFileInfoList(chartType);
        
      // Indices at or past the end are ignored and the list is rewritten unchanged; a negative
      // index makes ArrayList.remove throw.
      if (index < savedFileInfoList.size())
      {
          savedFileInfoList.remove(index);
      }
      
      String fullSavedFileName =
    		  String.format("%s%d.%s", ChartStorageConfig.SAVEDFILE_INFOFILE_NAME_TOTAL, chartType, ChartStorageConfig.FILE_EXTENSION);
      ChartJsonStore.getInstance().saveArraytoFilewithFileName(ChartJsonStore.getInstance().convertSavedFileInfoArraytoArray(savedFileInfoList), fullSavedFileName);
      // An emptied list also has its info file deleted after being written. The master list is not
      // edited.
      if (savedFileInfoList.size() == 0) {
          deleteSavedFileInfoFile(fullSavedFileName);
      }
  }

  //-ChartNode 파일로 저장 with ChartNode vs 지표종류 & 차트유형 & 기간
  public boolean saveChartNodewithChartKindwithPeriodKind( ChartNode chartNode, int chartKind, int periodKind,int majorKey)
  {
        // Writes to the same auto file that loadChartNodewithPeriodKind reads, replacing its
        // content.
        return ChartJsonStore.getInstance().saveHashtoFilewithFileName(ChartJsonStore.getInstance().convertChartNodeToHash(chartNode), makeFileNamewithChartKindwithPeriodKind(ChartManager.STORAGE_AUTO, chartKind, periodKind, majorKey));
  }

  //-ChartNode 파일로 저장 with ChartNode vs 자동/강제저장 및 지표종류 및 파일명 및 설명 및 ChartDataArray
  public boolean saveChartNodewithChartTypewithFileNamewithFileDescriptionwithChartDataPropertyDoubleArray(ChartNode chartNode,
                                                                int chartType,
                                                                 String fileName,
                                                                 String fileDescription,
                                                                 ArrayList<ArrayList<ChartProperty>> chartDataPropertyDoubleArray)
  {
        String fileName_new = "";
        // A null or empty name is replaced by a generated forced name.
        if ( fileName == null || fileName.equals(""))
        {
            fileName_new = makeFileNamewithChartKindwithPeriodKind(ChartManager.STORAGE_FORCED, -1, -1,-1);
        }
        else
        {
            fileName_new = fileName;
        }
      // 해당 파일명이 존재하는지 확인 YES or NO
        if ( isCheckSavedFileExist(fileName_new))
            return false;
        // Reached only when no listed info file holds this name; a duplicate name returns false
        // above with nothing written.
        String fullSavedFileName =
        		String.format("%s%d.%s", ChartStorageConfig.SAVEDFILE_INFOFILE_NAME_TOTAL, chartType, ChartStorageConfig.FILE_EXTENSION);
        // Registers the per-type info file in the master list before adding to it, so that
        // isCheckSavedFileExist will search it.
        saveSavedFileInfoFile(fullSavedFileName);
        
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat f = new SimpleDateFormat ("yyyy.MM.dd");
        String currentDate = f.format (cal.getTime ());

        SavedFileInfo savedFileInfo = new SavedFileInfo();
        savedFileInfo.fileName = fileName_new;
        savedFileInfo.fileDescription = fileDescription;
        savedFileInfo.savedDate = currentDate;
        // The chart data rows are stored in the entry by reference.
        savedFileInfo.pArray = chartDataPropertyDoubleArray;
        
        ArrayList<SavedFileInfo> savedFileInfoList = getSavedFileInfoList(chartType);
        // The new entry goes to the end of the list, and the list is written back before the chart
        // itself is saved.
        savedFileInfoList.add(savedFileInfo);
        
        ChartJsonStore.getInstance().saveArraytoFilewithFileName(ChartJsonStore.getInstance().convertSavedFileInfoArraytoArray(savedFileInfoList), fullSavedFileName);

      // ChartNode를 파일로 저장
        return ChartJsonStore.getInstance().saveHashtoFilewithFileName(ChartJsonStore.getInstance().convertChartNodeToHash(chartNode), fileName_new);
  }

  //-ChartNode 기본저장 with 저장할 ChartNode vs 파일명
  public boolean saveDefaultChartNodewithFileName( ChartNode chartNode, String fileName)
  {
        // This method makes no info entry, so isCheckSavedFileExist and the saved-file lists do
        // not see this file.
        return ChartJsonStore.getInstance().saveHashtoFilewithFileName(ChartJsonStore.getInstance().convertChartNodeToHash(chartNode), fileName);
  }
  
  //-저장된 ChartNode 파일정보 파일 작성
  public void saveSavedFileInfoFile(String fileName)
  {
      // Master list text; stays empty if it cannot be read.
      String savedFileList="";

      // checking folder & file exist
      try {
          InputStream fis = new FileInputStream(ChartStorageConfig.STORAGE_OUT_PATH_TOTAL+ChartStorageConfig.SAVEDFILE_FILE_LIST + "."+ChartStorageConfig.FILE_EXTENSION);

          byte[] readBuffer = new byte[fis.available()];
          fis.read(readBuffer);

          fis.close();
          savedFileList = new String(readBuffer, "MS949");
      } catch (Exception ee) {
          // creating folder, file
          try {
              // On a read failure the folder and an empty master list are created; if that also
              // fails, the method returns without registering fileName.
              File chartFolder = new File(ChartStorageConfig.STORAGE_OUT_PATH, ChartStorageConfig.STORAGE_OUT_FOLDER_NAME);
              if (!chartFolder.exists())
                  chartFolder.mkdirs();
              FileOutputStream fos = new FileOutputStream(ChartStorageConfig.STORAGE_OUT_PATH_TOTAL + ChartStorageConfig.SAVEDFILE_FILE_LIST+"."+ChartStorageConfig.FILE_EXTENSION);
              OutputStreamWriter osw = new OutputStreamWriter(fos, "MS949");
              BufferedWriter bw = new BufferedWriter(osw);
              bw.write("");
              bw.flush();
              bw.close();
              osw.close();
              fos.close();
          } catch (Exception eee) {
              return;
          }
      }

      // An exact line match means the name is already registered, so nothing is written.
      String[] separated = savedFileList.split("\n");
      for(int i = 0; i< separated.length ; i++){
          if ( fileName.equals(separated[i]))
              return;
      }
      
      // Example: "a\n" with fileName "b" becomes "a\nb\n"; every name ends with a newline.
      savedFileList = savedFileList + fileName + "\n"; 
      
      try {
          // The whole list is rewritten in MS949; a write failure is ignored and leaves the name
          // unregistered.
          FileOutputStream fos = new FileOutputStream(ChartStorageConfig.STORAGE_OUT_PATH_TOTAL+ChartStorageConfig.SAVEDFILE_FILE_LIST+"."+ChartStorageConfig.FILE_EXTENSION);
          OutputStreamWriter osw = new OutputStreamWriter(fos, "MS949");
          BufferedWriter bw = new BufferedWriter(osw);
          bw.write(savedFileList);
          bw.flush();
          bw.close();
          osw.close();
          fos.close();
      } catch (Exception ee) {

      }        
  }

  //-차트 기준정보 및 내부설정값 변경하기
  public void setChartPropertywithKeywithData( int majorKey,
                                                String key,
                                                Object data)
  {
      // Both lookups must return objects for majorKey: the info map holds only "-1", and inner
      // stores exist only after getNewChartNodewithViewKindwithId creates them.
      ChartInfoSettings chartInfoSettings = getChartInfoSetting(majorKey);
      ChartSettingStore chartInnerSettingsStore = getChartInnerSetting(majorKey);
      
      // Only keys flagged "1" in the info settings are written; any other key is ignored without
      // notice.
      if((chartInfoSettings.getChartInfoSetting(key) != null ) && (chartInfoSettings.getChartInfoSetting(key).equals("1")))
      {
          // 내부설정값 변경
    	  int keyKind = ChartUtils.checkKeyKind(key);
    	  // The key's kind picks the section of the inner store, as in
    	  // convertChartNodewithInnerSettingwithInfoSetting.
    	  chartInnerSettingsStore.setChartInnerSettingwithViewKindwithKeywithData(majorKey, keyKind, key, data);         
      }
  }
}
