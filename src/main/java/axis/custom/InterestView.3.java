package axis.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.widget.AbsListView;
import android.widget.ListView;
import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.interest.InterestCellInfo;
import axis.custom.interest.InterestEditGroupCodeInfo;
import axis.custom.interest.InterestGroupInfo;
import axis.custom.interest.InterestTileView;
import axis.custom.list.FormItem;
import axis.custom.list.ImageItem;
import axis.custom.list.InterestBannerItem;
import axis.custom.list.InterestHeaxgonSiseItem;
import axis.custom.list.base.AxListAdapter;
import axis.custom.list.base.ListItemInfo;
import axis.custom.list.base.ListItemInfo.ItemType;
import axis.form.objects.axGridEx;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class InterestView implements piAxisFormListener {

	final private int SHOWBODY_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(540);
	final private int SHOWBODY_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(923);
	private int HOME_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(540);
	private int HOME_JISU_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(264);
	final private int HOME_RANKING_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(187);

	/**
	 * Static, so every InterestView reads and writes the same group cache.
	 */
	private static HashMap<String, InterestGroupInfo> GROUP_INFO = null; // 관심그룹별 정보

	private static HashMap<String, InterestEditGroupCodeInfo> EDIT_GROUP_INFO = null;

	private static ArrayList<String> GROUP_LIST = null;
	private static ArrayList<InterestView> VIEW_LIST = null;
	private static String RECENT_GROUPCODE = null; // 최근 선택된 그룹코드
	private AxisFormInterface m_Interface = null;

	enum InterestType {
		Home, Interest, AddCode, CodeEdit, GroupEdit, GroupList, CodeList, IndustryList
	};

	private InterestType m_type = InterestType.Home;
	private InterestViewType m_viewType;
	private InterestViewType m_viewType2;
	private InterestTileView m_pInterestTileView = null;
	private axGridEx m_gxCodeEditCode;

	private Context m_context = null;
	private ListView m_listHome = null;
	private ListView m_listInterest = null;
	private String m_strRequestedGroupCode;
	private int m_nHomeViewCount;
	private boolean m_bRankingFromAdd;
	private boolean m_bShowNewsList;
	private boolean m_bClickContentImg;
	private int m_nNewsDataCount;
	private int m_nClickContentIndex;

	// 스페이스를 delim개 채움
	private String ConvertStringToNString(String s, int delim) {
		StringBuffer sb = new StringBuffer();

		for (int n = 0; n < delim; n++) {
			if (s.length() <= n) {
				sb.append(' ');
			} else {
				sb.append(s.charAt(n));
			}
		}
		return sb.toString();
	}

	// src의 buff를 start부터 delim만큼 data로 채움
	private byte[] SetTRByte(byte[] buff, String data, int start, int delim,
			boolean bHangul) {
		String str = "";
		byte[] strByte = null;
		if (bHangul) {
			strByte = new byte[0];
			try {
				// The Hangul path counts bytes, not characters, so a two-byte character takes two
				// positions. If the encoding is unavailable, the field is filled with spaces.
				strByte = data.getBytes("KSC5601");
			} catch (UnsupportedEncodingException e2) {
				e2.printStackTrace();
			}
			for (int i = 0; i < delim; i++) {
				if (i < strByte.length) {
					buff[i + start] = strByte[i];
				} else {
					buff[i + start] = ' ';
				}
			}
		} else {
			str = ConvertStringToNString(data, delim);
			for (int i = 0; i < delim; i++) {

				if (str.charAt(i) == ' ')
					buff[i + start] = ' ';
				else
					buff[i + start] = (byte) str.charAt(i);
			}
		}
		return buff;
	}

	/**
	 * 선택된 그룹에 코드추가(단일종목)
	 */
	private void addCodeToSelectedGroup(String groupCode, String code) {
		// The cached list is changed before the update request goes out. No duplicate or 30-code
		// check is made here.
		RECENT_GROUPCODE = groupCode;
		ArrayList<String> codelist = GROUP_INFO.get(groupCode).m_arrCodeList;

		codelist.add(code);

		String codeArray[] = new String[codelist.size()];
		for (int i = 0; i < codelist.size(); i++) {
			codeArray[i] = codelist.get(i);
		}
		requestGroupCodeUpdateTR(codeArray);
	}

	/*
	 * 코드 편집리스트에 선택한 코드들을 추가한다. @return 이미 등록된 코드가 있을 경우 false를 리턴.
	 */
	private boolean addCodesToEditView(axGridEx Grid) {
		ArrayList<String> codeList = GROUP_INFO.get(RECENT_GROUPCODE).m_arrCodeList;
		long rowCount = Grid.lu_getrows();
		ArrayList<String> newInsertArr = new ArrayList<String>();
		ArrayList<String> newInsertSubArr = new ArrayList<String>();

		for (int r = 1; r <= rowCount; r++) {
			if (Grid.lu_isCellChecked(r, 1)) // 선택된 코드만 체크
			{
				String code = Grid.lu_getGridData(r, 2);
				for (int c = 0; c < codeList.size(); c++) {
					if (code.equals(codeList.get(c))) {
						return false;
					}
				}
				newInsertSubArr.add(Grid.lu_getGridData(r, 3));
				newInsertArr.add(Grid.lu_getGridData(r, 2));
			}
		}

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < newInsertArr.size(); i++) {
			sb.append("\t");
			sb.append(newInsertSubArr.get(i));
			sb.append("\t");
			sb.append(newInsertArr.get(i));
			sb.append("\t");
			sb.append("\n");
		}
		// Each row is "\t<name>\t<code>\t\n", inserted at the top of the edit grid.
		m_gxCodeEditCode.insert(0, sb.toString());
		return true;
	}

	/**
	 * 선택된 그룹에 코드 추가 및 자동 refresh(여러종목)
	 */
	private void addCodesToSelectedGroup(axGridEx Grid) {
		ArrayList<String> codeList = GROUP_INFO.get(RECENT_GROUPCODE).m_arrCodeList;
		long rowCount = Grid.lu_getrows();
		ArrayList<String> newInsertArr = new ArrayList<String>();

		for (int r = 1; r <= rowCount; r++) {
			if (Grid.lu_isCellChecked(r, 1)) // 선택된 코드만 체크
			{
				String code = Grid.lu_getGridData(r, 2);
				newInsertArr.add(code);
			}
		}
		String codeArray[] = new String[codeList.size() + newInsertArr.size()];
		for (int i = 0; i < codeList.size(); i++) {
			codeArray[i] = codeList.get(i);
		}
		for (int i = 0; i < newInsertArr.size(); i++) {
			codeArray[codeList.size() + i] = newInsertArr.get(i);
		}

		// Only the first Interest or Home view sends the request, so the update goes out once
		// however many views are open.
		Iterator<InterestView> iterator = VIEW_LIST.iterator();
		while (iterator.hasNext()) {
			InterestView view = iterator.next();
			if (view.m_type == InterestView.InterestType.Interest
					|| view.m_type == InterestView.InterestType.Home) {
				view.requestGroupCodeUpdateTR(codeArray);
				break;
			}
		}
	}

	/**
	 * 홈 리스트의 폼 아이템 높이를 조정한다.
	 */
	private void changeLayout(final int nHeight) {
		// Posted to the UI thread, so the list and adapter are checked again when it runs. Only
		// the first Form item is resized.
		m_listHome.post(new Runnable() {
			@Override
			public void run() {
				if (m_listHome == null || m_listHome.getAdapter() == null)
					return;
				ListView listView = m_listHome;
				AxListAdapter adapger = (AxListAdapter) listView.getAdapter();
				ArrayList<ListItemInfo> list = (ArrayList<ListItemInfo>) adapger
						.getList();
				for (int i = 0; i < list.size(); i++) {
					ListItemInfo item = list.get(i);
					if (item.type == ListItemInfo.ItemType.Form) {
						// The form height shrinks by the converted nHeight from HOME_JISU_HEIGHT.
						int height = HOME_JISU_HEIGHT
								- (int) AxisLayout.sharedLayout()
										.convertToHeight(nHeight);
						AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
								HOME_WIDTH, height);
						item.getView().setLayoutParams(layoutParams);
						break;
					}
				}

				((AxListAdapter) listView.getAdapter()).updateList(list);
			}
		});
	}

	public static void changeSelectedGroup(String recentGrpCode) {
		// null is ignored, so the last selected group is kept.
		if (null != recentGrpCode)
			RECENT_GROUPCODE = recentGrpCode;
	}

	/**
	 * 등록전 등록된 코드 및 최대 종목수 체크(여러종목)
	 */
	private String checkCodesForAdding(axGridEx Grid) {
		// Checks run in this order: duplicate, over 30, empty selection. 28 stored + 3 checked =
		// 31 gives the limit message. null means the codes can be added.
		ArrayList<String> codeList = GROUP_INFO.get(RECENT_GROUPCODE).m_arrCodeList;
		long rowCount = Grid.lu_getrows();
		ArrayList<String> newInsertArr = new ArrayList<String>();

		for (int r = 1; r <= rowCount; r++) {
			if (Grid.lu_isCellChecked(r, 1)) // 선택된 코드만 체크
			{
				String code = Grid.lu_getGridData(r, 2);
				for (String c : codeList) {
					if (c.equals(code)) {
						return "이미 등록된 종목이 포함되어 있습니다.";
					}
				}
				newInsertArr.add(code);
			}
		}
		if (codeList.size() + newInsertArr.size() > 30) {
			return "그룹당 최대 등록가능 종목수(30개) 초과";
		} else if (newInsertArr.size() <= 0) {
			return "선택하신 종목이 존재하지 않습니다.";
		}

		return null;
	}

	/**
	 * 캐쉬 삭제
	 * 
	 * @return void
	 */
	public static void clear() {
		if (GROUP_INFO != null) {
			GROUP_INFO.clear();
			GROUP_INFO = null;
		}
		if (EDIT_GROUP_INFO != null) {
			EDIT_GROUP_INFO.clear();
			EDIT_GROUP_INFO = null;
		}
		if (GROUP_LIST != null) {
			GROUP_LIST.clear();
			GROUP_LIST = null;
		}
		if (VIEW_LIST != null) {
			VIEW_LIST.clear();
			VIEW_LIST = null;
		}
		RECENT_GROUPCODE = null;
	}

	private void closeForm() {
		Message msg = new Message();
		msg.what = 129;
		m_Interface.m_FormInterface.OnMessage(msg);
	}

	// 본문보기 팝업을 연다.
	private void createBodyShowPopUp() {

		Message msg = new Message();
		msg.what = 132;
		AxisEvents.evArgs arg = new AxisEvents.evArgs();
		// m_countObj must match the array length. Entries 6 and 7 carry the popup size.
		arg.m_countObj = 8;
		arg.m_obj = new Object[8];
		arg.m_obj[0] = "ST170100";
		arg.m_obj[1] = 1;
		arg.m_obj[2] = -1;
		arg.m_obj[3] = 1;
		arg.m_obj[4] = (int) 0;
		arg.m_obj[5] = (int) 0;
		arg.m_obj[6] = SHOWBODY_WIDTH;
		arg.m_obj[7] = SHOWBODY_HEIGHT;
		msg.obj = arg;

		m_Interface.m_FormInterface.OnMessage(msg);
	}

	/**
	 * Record layout after a 4-byte count: 12 RTS code, 12 code, 1 skipped + 40 name, 18 skipped,
	 * then 9,9,2,9,12,9,9,9,14,9,9,9,3, so each record is 195 bytes; a count of 3 needs 4 + 585 =
	 * 589 bytes. The len argument is not checked against this.
	 */
	private void dispatchCodeTR(byte[] tr_data, int len, boolean isPortrait) {
		try {
			// 요청한 그룹코드가 없으면 무시
			if (m_strRequestedGroupCode == null
					|| !GROUP_INFO.containsKey(m_strRequestedGroupCode)) {
				return;
			}
			final InterestGroupInfo groupInfo = GROUP_INFO
					.get(m_strRequestedGroupCode);

			// 받은 data를 넣기전 data가 null이 아닐 때 data를 다 지우고 받은 data를 넣어줌.
			if (groupInfo.m_hashCellData == null) {
				groupInfo.m_hashCellData = new HashMap<String, InterestCellInfo>();
			} else {
				groupInfo.m_hashCellData.clear();
			}

			if (groupInfo.m_arrCodeList == null) {
				groupInfo.m_arrCodeList = new ArrayList<String>();
			} else {
				groupInfo.m_arrCodeList.clear();
			}
			if (groupInfo.m_arrRTSCodeList == null) {
				groupInfo.m_arrRTSCodeList = new ArrayList<String>();
			} else {
				groupInfo.m_arrRTSCodeList.clear();
			}

			int start = 0;
			int count = Integer.parseInt(getSubByteToString(tr_data, start, 4)
					.trim());
			start += 4;

			for (int i = 0; i < count; i++) {
				InterestCellInfo data = new InterestCellInfo();

				// RTS 코드
				String rtscode = getSubByteToString(tr_data, start, 12).trim();
					// Codes are collected in arrival order. The UI loops below walk
					// m_arrRTSCodeList to keep that order, because the map keyed by RTS code does
					// not keep it.
					if (rtscode != null && rtscode.length() > 0) {
						groupInfo.m_arrRTSCodeList.add(rtscode);
						data.m_strRTSCode = rtscode;
					}
				start += 12;
				String code = getSubByteToString(tr_data, start, 12).trim();
					if (code != null && code.length() > 0) {
						groupInfo.m_arrCodeList.add(code);
						data.m_strCode = code;
					}
				start += 12;
				// The name is read one byte past the field start, and that byte is covered by the
				// 41 added below.
				String codename = getSubByteToString(tr_data, start + 1, 40)
						.trim();
					if (codename != null && codename.length() > 0) {
						data.m_strCodeName = codename;
					}
				// 종목명 뒤의 18바이트는 건너뜀
				start += 41 + 18;

				// 현재가
				String temp = getSubByteToString(tr_data, start, 9).trim();
					if (temp != null && temp.length() > 0) {
						data.m_strCurrent = temp;
					}
				start += 9;

				// 전일대비
				temp = getSubByteToString(tr_data, start, 9).trim();
					if (temp != null && temp.length() > 0) {
						data.m_strDiff = temp;
					}
				start += 9;

				// 등락부호
				temp = getSubByteToString(tr_data, start, 2).trim();
					if (temp != null && temp.length() > 0) {
						data.m_strSign = temp;
					}
				start += 2;

				// 등락률
				temp = getSubByteToString(tr_data, start, 9).trim();
					if (temp != null && temp.length() > 0) {
						data.m_strRate = temp;
					}

				start += 9;

				// 거래량
				temp = getSubByteToString(tr_data, start, 12).trim();
					if (temp != null && temp.length() > 0) {
						data.m_strVolume = temp;
					}
				start += 12;

				// 시가
				temp = getSubByteToString(tr_data, start, 9).trim();
					if (temp != null && temp.length() > 0) {
						data.m_strStart = temp;
					}
				start += 9;

				// 고가
				temp = getSubByteToString(tr_data, start, 9).trim();
					if (temp != null && temp.length() > 0) {
						data.m_strHigh = temp;
					}
				start += 9;

				// 저가
				temp = getSubByteToString(tr_data, start, 9).trim();
					if (temp != null && temp.length() > 0) {
						data.m_strLow = temp;
					}
				start += 9;

				// 최신회원뉴스시간:
				temp = getSubByteToString(tr_data, start, 14).trim();
					if (temp != null && temp.length() > 0) {
						data.m_strNewsTime = temp;
					}

				start += 14;

				// 상한가:
				temp = getSubByteToString(tr_data, start, 9).trim();
					if (temp != null && temp.length() > 0) {
						data.m_strUpper = temp;
					}
				start += 9;

				// 하한가:
				temp = getSubByteToString(tr_data, start, 9).trim();
					if (temp != null && temp.length() > 0) {
						data.m_strLower = temp;
					}
				start += 9;

				// 전일가:
				temp = getSubByteToString(tr_data, start, 9).trim();
					if (temp != null && temp.length() > 0) {
						data.m_strLastPrice = temp;
					}
				start += 9;
				
				// 6각코드.
				temp = getSubByteToString(tr_data, start, 3).trim();
				if (null != temp && temp.length() > 0)
					data.m_strHexagon = temp;
				start += 3;

				// Cells are keyed by RTS code, so two records with the same RTS code leave only
				// the later one in the map, though both codes stay in the lists.
				groupInfo.m_hashCellData.put(data.m_strRTSCode, data);
			}

			if (isPortrait) {
				if (m_type == InterestType.Interest) {
					// Parsing runs off the view. The list is rebuilt in a posted Runnable so the
					// adapter is only touched on the UI thread.
					m_listInterest.post(new Runnable() {
						@Override
						public void run() {
							if (m_context == null) {
								return;
							}
							ArrayList<ListItemInfo> list = new ArrayList<ListItemInfo>();
							ArrayList<InterestCellInfo> tilePagelist = new ArrayList<InterestCellInfo>();
							AxListAdapter adapter = null;
							for (int i = 0; i < groupInfo.m_arrRTSCodeList
									.size(); i++) { // 코드 길이만큼 루프 돈다
								InterestCellInfo cellData = groupInfo.m_hashCellData
										.get(groupInfo.m_arrRTSCodeList.get(i));
								// A single missing cell abandons the whole rebuild, including the
								// news request at the end.
								if (cellData == null)
									return;
								tilePagelist.add(cellData);
								ListItemInfo info = new ListItemInfo();
								info.type = ItemType.Sise;
								info.setData(new String[] { "" + list.size(),
										cellData.m_strCode });
								InterestHeaxgonSiseItem siseItem = new InterestHeaxgonSiseItem(
										m_context, cellData);
								info.setView(siseItem); // 시세 뷰에 뿌려줄 아이템
								list.add(info); // 그 뷰들중 한 아이템을 setview를 해줘서 그 자리에 정보를
												// set 해준다.
							}

							switch (m_viewType) {
							case Tile:
								m_pInterestTileView.setData(tilePagelist);
								// Tile mode throws away the per-code rows built above. Only the
								// one tile item, plus the banner added by the fall-through, is
								// shown.
								list.clear();
								ListItemInfo info = new ListItemInfo();
								info.type = ItemType.ItemTiles;
								info.setView(m_pInterestTileView);
								list.add(info);	
								// 타일 뒤에도 배너를 붙인다
							case List:
								InterestBannerItem bannerView = new InterestBannerItem(
										m_context,
										"http://banner.example/swmain_banner3.html");
								ListItemInfo bannerInfo = new ListItemInfo();
								bannerInfo.type = ItemType.Banner;
								bannerInfo.setView(bannerView); // 배너 뷰에 뿌려줄 아이템
								list.add(bannerInfo); // 위에서 만든 리스트에 배너정보도 넣어준다.
								adapter = (AxListAdapter) m_listInterest
										.getAdapter();
								adapter.updateList(list); // 리스트 총 셋팅값을 가지고 총 업데이트를 한번만 해줌.
								break;
							default:
								break;
							}

							sendNewsListTR(); // 뉴스 리스트 TR 요청
						}
					});
				} else if (m_type == InterestType.Home) {

					m_listHome.post(new Runnable() {
						public void run() {
							if (m_listHome != null
									&& m_listHome.getAdapter() != null) {
								ArrayList<InterestCellInfo> tilePagelist = new ArrayList<InterestCellInfo>();
								AxListAdapter adapter = null;
								ArrayList<ListItemInfo> list = (ArrayList<ListItemInfo>) ((AxListAdapter) m_listHome
										.getAdapter()).getList();
								// Items are removed from the end back to the InterestHead item, so
								// the header and everything above it survive. Without an
								// InterestHead the list is emptied.
								for (int j = list.size() - 1; j >= 0; j--) {
									if (list.get(j).type == ListItemInfo.ItemType.InterestHead)
										break;
									else {
										list.remove(j);
									}
								}
								int listItemIndex = 0;
								// The news count restarts at zero on every home rebuild.
								// m_nHomeViewCount is not reset here and keeps growing with each
								// appended item.
								m_nNewsDataCount = 0;
								switch (m_viewType2) {
								case Tile: {
									for (int i = 0; i < groupInfo.m_arrRTSCodeList
											.size(); i++) { // 코드 길이만큼 루프 돈다
										InterestCellInfo cellData = groupInfo.m_hashCellData
												.get(groupInfo.m_arrRTSCodeList
														.get(i));
										if (cellData != null)
											tilePagelist.add(cellData);
									}

									ListItemInfo info = new ListItemInfo();

									info.setView(m_pInterestTileView);
									info.type = ItemType.ItemTiles;
									list.add(info);
									m_pInterestTileView.setData(tilePagelist);
									break;
								}
								case List:
									for (int i = 0; i < groupInfo.m_arrRTSCodeList
											.size(); i++) { // 코드 길이만큼 루프 돈다
										InterestCellInfo cellData = groupInfo.m_hashCellData
												.get(groupInfo.m_arrRTSCodeList
														.get(i));
										if (cellData != null) {

											ListItemInfo info = new ListItemInfo();
											info.type = ItemType.Sise;
											info.setData(new String[] {
													listItemIndex + "",
													cellData.m_strCode });
											InterestHeaxgonSiseItem siseItem = new InterestHeaxgonSiseItem(
													m_context, cellData);
											info.setView(siseItem); // 시세 뷰에 뿌려줄
																	// 아이템
											list.add(info); // 그 뷰들중 한 아이템을
															// setview를
															// 해줘서 그 자리에
															// 정보를
															// set 해준다.
											listItemIndex++; // 인덱스 증가
										}
									}
									break;
								default:
									break;
								}
								if (m_bRankingFromAdd) {
									ListItemInfo info = new ListItemInfo();
									info.setView(new FormItem(m_context,
											m_Interface.m_FormInterface,
											"ST020120", HOME_WIDTH,
											HOME_RANKING_HEIGHT));
									info.type = ItemType.Form;
									list.add(info);
									m_nHomeViewCount++;
								}

								ListItemInfo bannerInfo = new ListItemInfo();
								bannerInfo.type = ItemType.Banner;
								bannerInfo
										.setView(new InterestBannerItem(
												m_context,
												"http://banner.example/swmain_banner3.html"));
								list.add(bannerInfo);
								m_nHomeViewCount++;
								if(m_bShowNewsList){
									m_bClickContentImg = false;
									// Taken before the add, so this is the index the image item
									// ends up at.
									m_nClickContentIndex = list.size();
									ImageItem imgItem = new ImageItem(m_context, "img_content.png");
									ListItemInfo imgInfo = new ListItemInfo();
									imgInfo.type = ItemType.Image;
									imgInfo.setView(imgItem);
									list.add(imgInfo);
									m_nHomeViewCount++;
								}

								adapter = (AxListAdapter) m_listHome
										.getAdapter();
								adapter.updateList(list);
							}
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after the try, so it runs even when parsing threw.
		refreshCodeList();
	}

	/**
	 * 관심종목편집 업데이트 데이터 처리
	 * 
	 * 전체갯수 + (그룹코드 + 20바이트 + 종목코드 + 종목명) * 전체갯수
	 */
	private void dispatchEditGroupCodeTR(byte[] tr_data, int len) {
		// Existing code lists are emptied in place, not replaced. Groups missing from GROUP_LIST
		// keep their old entries.
		if (EDIT_GROUP_INFO != null && EDIT_GROUP_INFO != null
				&& GROUP_LIST != null) {
			// 기존 편집 그룹 데이터를 비움
			for (int i = 0; i < GROUP_LIST.size(); i++) {
				String code = GROUP_LIST.get(i);
				if (EDIT_GROUP_INFO.get(code) != null)
					EDIT_GROUP_INFO.get(code).clear();
			}
		}

		int start = 0;

		// Each record is 2 + 20 + 12 + 40 = 74 bytes. EDIT_GROUP_INFO must be set whenever count >
		// 0, because the lookup below is not guarded.
		int count = Integer.parseInt(getSubByteToString(tr_data, start, 4)
				.trim());
		start += 4;
		for (int i = 0; i < count; i++) {
			// 그룹코드
			String grpCode = getSubByteToString(tr_data, start, 2).trim();
			start += 2 + 20; // 그룹코드 뒤의 20바이트는 건너뜀

			// 코드상세 - 종목코드
			String code = getSubByteToString(tr_data, start, 12).trim();
			start += 12;

			// 코드상세 - 종목명
			String codeName = getSubByteToString(tr_data, start, 40).trim();
			start += 40;

			InterestEditGroupCodeInfo data = EDIT_GROUP_INFO.get(grpCode);
			// Records for a group code with no entry are dropped.
			if (data != null) {
				data.m_arrCodeList.add(code);
				data.m_hashCodeName.put(code, codeName);
			}
		}
	}

}
