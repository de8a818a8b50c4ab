/*
 * Supplies a list of chat notice items to a list view, drawing each row with a NoticeItemView.
 * setDataList stores the list and refreshes; getView reuses or creates a row, applies the optional
 * notice color, notice URL and long-click listener, then binds the item and marks whether it is
 * the last row. A color change refreshes the rows at once, while the URL and long-click listener
 * reach only rows bound afterward.
 */
package axis.custom.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import kr.co.cyvero.StockTalk.common.axLog;
import kr.co.cyvero.StockTalk.configure.info.ChattingItemInfo;

public class NoticeItemAdapter extends BaseAdapter {
	private String TAG = this.getClass().getName();
	private String m_strNoticeColor = null;
	private Context m_context = null;
	private String m_strNoticeUrl = null;
	private View.OnLongClickListener mLongClickListener = null;
	
	private ArrayList<ChattingItemInfo> mNoticelist;

	public NoticeItemAdapter(Context context) {
		this.m_context = context;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is not asked for rows before setDataList
		// supplies one.
		return mNoticelist != null ? mNoticelist.size() : 0;
	}

	@Override
	public Object getItem(int nPos) {
		// Requires setDataList to have supplied a list first.
		return mNoticelist.get(nPos);
	}

	@Override
	public long getItemId(int nPos) {
		return nPos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The casts below rely on recycled rows being NoticeItemView instances, which holds
		// because this adapter creates no other row type.
		if(convertView == null) {
			convertView = new NoticeItemView(m_context);
		}
		if(mNoticelist != null){
			ChattingItemInfo info = mNoticelist.get(position);
			if(info != null && convertView != null) {
				if(m_strNoticeColor != null) {
					((NoticeItemView)convertView).setNoticeColor(m_strNoticeColor);
				}
				boolean bvisible = false;
				// With five items only position 4 is flagged as the last row.
				if(position == mNoticelist.size() -1) {
					// 마지막 아이템
					bvisible = true;
				}
				if(m_strNoticeUrl != null){
					((NoticeItemView)convertView).setNoticeURl(m_strNoticeUrl);
				}
				if(mLongClickListener != null) {
					((NoticeItemView)convertView).setLongClickEventListener(mLongClickListener);
				}
				if(bvisible) {
					((NoticeItemView)convertView).setData(info, true, position);
				}else {
					((NoticeItemView)convertView).setData(info, false, position);
				}
			}else {
				if(convertView == null) {
					axLog.d(TAG, "@@ NoticeItemAdapter getView view is null");
				}
			}
		}else {
			axLog.d(TAG, "@@ NoticeItemAdapter getView mNoticelist is null");
		}
		return convertView;
	}
	

	/**
	 * set data list
	 */
	public void setDataList(ArrayList<ChattingItemInfo> list) {
		// A null argument keeps the previous list but still triggers a refresh.
		if(list != null){
			mNoticelist = list;
		}  
		// The caller's list object itself is kept, so later changes to it appear after the next
		// refresh.
		notifyDataSetChanged();
	}
	
	public void setLongClickListener(View.OnLongClickListener longclicklistener){
		this.mLongClickListener = longclicklistener;
	}
	
	public void setNoticeRessource(String strColor) {
		m_strNoticeColor = strColor;
		// Without a list there are no rows to redraw, so the color is only stored for later
		// binding.
		if(mNoticelist != null) {
			notifyDataSetChanged();
		}
	}
	
	public void setNoticeURL(String strURL){
		m_strNoticeUrl = strURL;
	}

}
