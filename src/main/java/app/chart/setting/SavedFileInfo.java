/*
 * Plain record for one saved-list entry: file name, description, save date and chart property
 * rows.
 */
package app.chart.setting;

import app.chart.data.ChartProperty;

import java.util.ArrayList;

public class SavedFileInfo 
{
	public String fileName;        // 저장파일명
	public String fileDescription;// 저장파일 설명
	public String savedDate;      // 저장일
	public ArrayList<ArrayList<ChartProperty>> pArray;
	
	public SavedFileInfo(){
	}
}
