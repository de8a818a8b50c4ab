package axis.custom.list.base;

import android.view.View;

/**
 * 리스트 아이템 정보.
 * 
 *
 */
public class ListItemInfo {

	/** 아이템 유형 */
	public ItemType type;

	/**
	 * AxListAdapter uses this view without a null check, so it must be set before the item is
	 * shown.
	 */
	private View m_view = null;

	/**
	 * Stored and returned by reference, not copied.
	 */
	private String[] m_data = null;

	/**
	 * 리스트 아이템 유형.
	 */
	public enum ItemType {
		/** 아이템 타일 */
		ItemTiles
		/** 시세 */
		, Sise
		/** 배너 */
		, Banner
		/** 관심 종목 */
		, InterestNews
		/** 관심 종목 헤드 유형 */
		, InterestHead
		/** 폼 유형 */
		, Form
		/** 뉴스 유형 */
		, News
		/** 투자 전략 */
		, InvestStrategy
		/** 동영상 */
		, VOD
		/** 투자 주의 */
		, InfoNote
		/** 매매 전략 */
		, TradeStrategy
		/** 투자 주의(마이 페이지) */
		, NetInfoNote
		/** 이미지 */
		, Image

	};

	/**
	 * 뷰 정보 가져오기.
	 * @return 뷰 정보
	 */
	public View getView() {
		return m_view;
	}

	/**
	 * 뷰 정보 세팅하기.
	 * @param view 뷰 정보
	 */
	public void setView(View view) {
		m_view = view;
	}

	/**
	 * 데이터 가져오기.
	 * @return 데이터
	 */
	public String[] getData() {
		return m_data;
	}

	/**
	 * 데이터 세팅하기.
	 * @param data 데이터
	 */
	public void setData(String[] data) {
		m_data = data;
	}

	@Override
	public String toString() {
		// The array prints as its type and identity hash, not its contents.
		return "type [" + type + "] view [" + m_view + "] data [" + m_data + "]";
	}
}
