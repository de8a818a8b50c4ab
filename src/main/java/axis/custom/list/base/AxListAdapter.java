package axis.custom.list.base;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import axis.custom.list.InterestNewsItem;
import axis.custom.list.VODItem;

import java.util.List;

/**
 * list adapter.
 *
 */
public class AxListAdapter extends BaseAdapter {

	private List<ListItemInfo> m_itemList = null;

	/**
	 * 아이템 개수.
	 * @return 아이템 개수
	 */
	@Override
	public int getCount() {
		// A null list counts as empty.
		return (m_itemList == null ? 0 : m_itemList.size());
	}

	/**
	 * 아이템 가져오기.
	 * @param position	포지션
	 * @return 아이템 정보
	 */
	@Override
	public Object getItem(int position) {
		return (m_itemList == null ? null : m_itemList.get(position));
	}

	/**
	 * 리스트 가져오기.
	 * @return 리스트
	 */
	public List<ListItemInfo> getList() {
		return m_itemList;
	}

	/**
	 * 아이템 아이디 가져오기.
	 * @param position 포지션
	 * @return 아이디
	 */
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift after updateList.
		return position;
	}

	/**
	 * 아이템 뷰 가져오기.
	 * @param position		포지션
	 * @param convertView	뷰
	 * @param parent		부모 뷰
	 * @return 아이템 뷰
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (m_itemList != null && m_itemList.size() > position) {
			// Each item carries its own prebuilt view, so convertView is never reused; the view is
			// repainted white each time it is shown.
			View view = m_itemList.get(position).getView();
			view.setBackgroundColor(Color.WHITE);
			// VOD and InterestNews views are cast to their concrete classes to reload thumbnails,
			// so an item whose type does not match its view throws ClassCastException.
			switch (m_itemList.get(position).type) {
			case VOD:
				((VODItem)view).refreshThumbnail();
				break;
			case InterestNews:
				((InterestNewsItem)view).refreshThumbnail();
				break;
			case Image:
				view.setBackgroundColor(Color.WHITE);
				break;
			default:
				break;
			}
			return m_itemList.get(position).getView();
		}
		return null;
	}

	/**
	 * 아이템 리스트 업데이트.
	 * @param itemList 아이템 리스트
	 */
	public void updateList(List<ListItemInfo> itemList) {
		m_itemList = null;
		// The caller's list is kept by reference, not copied.
		m_itemList = itemList;
		notifyDataSetChanged();
	}
}
