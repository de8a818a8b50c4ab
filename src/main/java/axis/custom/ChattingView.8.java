package axis.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import axis.common.AxisEnvironments;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.common.util.axImageManager;
import axis.custom.chat.ChatImageView;
import axis.custom.define.piAxisFormListener;
import axis.form.customs.AxBannerView;
import axis.form.objects.axImageView;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;

import kr.co.cyvero.StockTalk.R;
import kr.co.cyvero.StockTalk.common.axLog;
import kr.co.cyvero.StockTalk.configure.info.ChattingItemInfo;
import kr.co.cyvero.StockTalk.configure.parser.ChatParser;
import kr.co.cyvero.StockTalk.image.DataUtils;
import kr.co.cyvero.StockTalk.main.MainActivity;

@SuppressLint("NewApi")
public class ChattingView implements piAxisFormListener, Handler.Callback
{
	private String 				TAG = this.getClass().getName();
	private Context 			m_context = null;
	private Handler 			m_pHandler = null;
	private ChatParser 			m_pChatParser;
	private boolean				m_bSelectuser;
	
	private String 				m_pToday;
	private HashMap<String, ChattingItemInfo>	m_hashAllViewData;
	private ChattingItemInfo	m_selectItem;
	private String				m_pChattingFileName;
	public View.OnLongClickListener	onLongClickListener;
	
	@SuppressLint("NewApi")
	public class ChattingItemView extends LinearLayout implements ChatImageView.ImageReceiveListener {
		private LinearLayout 			m_pParentLayout=null; //전체 사이즈
		
		private LinearLayout 			m_pShowIndexLayout=null; //읽지 않은 메시지 표시 부분
		private LinearLayout 			m_pChatLayout=null;		//내용 시작 부분
		
		private LinearLayout 			m_pFrontLayout=null; //프로파일 아이콘 영역
		private LinearLayout 			m_pContentLayout=null; //content 영역
		private LinearLayout 			m_pSideLayout=null; //시간 표시 사이드
		private TextView 				m_tvContents=null; //내용 표시
		private TextView 				m_tvUserName=null; //유저 이름 표시
		private ImageView 				m_ivStartRead=null;
		private TextView				m_tvMessage=null; //안 읽은 메시지
		
		private Typeface 				m_pTypeFace=null;
		
		private Context m_context;
		
		private axImageView				m_UserProfileImageView; //프로파일 아이콘

		//이미지
		private ChatImageView			m_ImageView;
		
		private String 					IMAGE_USER_CHIEF;
		private String 					IMAGE_USER_VICE_CHIEF;
		private String 					IMAGE_USER_FREE;
		private String 					IMAGE_USER_PAID;
		
		private String					IMAGE_TEXT_BG_OTHER;
		private String					IMAGE_TEXT_BG_ME;
		
		private final int 				SHOW_TEXT_FONT_SIZE;
		private final int 				SIDE_TIME_COLOR; //시간 컬러
		
		//가감하는 부분      
		private int						NAME_FONT_SIZE;
		private String					CONTENT_CHEIF_FONT_COLOR;
		private String					CONTENT_USER_FONT_COLOR;
		private int						CONTENT_USER_FONT_SIZE;
		
		//검색
		private String					m_pSearchData;
		
		//환경 설정
		private boolean					showIcon;
		
		// 크기 설정
		private final int 				PROFILE_WIDTH;
		private final int 				PROFILE_HEIGHT;
		private final int 				SHOW_INDEX_WIDTH;
		private final int 				SHOW_INDEX_HEIGHT;
		private final int 				SHOW_INDEX_IMG_WIDTH;
		private final int 				SHOW_INDEX_IMG_HEIGHT;
		
		private final int				OBJECT_MARGIN;
		private final int				OBJECT_TOP_MARGIN;
		
		private void makeLayout(Context context) {
			
			m_pParentLayout=new LinearLayout(m_context); //최상위 레이아웃
			LinearLayout.LayoutParams parameter=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			m_pParentLayout.setOrientation(LinearLayout.VERTICAL); //세로로 배치
			
			parameter.setMargins(OBJECT_MARGIN,OBJECT_TOP_MARGIN,OBJECT_MARGIN,OBJECT_MARGIN);
			m_pParentLayout.setLayoutParams(parameter);
			m_pParentLayout.setBackgroundColor(0);
			
			//채팅 내용 시작
			m_pChatLayout=new LinearLayout(m_context);
			LinearLayout.LayoutParams chatParameter=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			m_pChatLayout.setOrientation(LinearLayout.HORIZONTAL);
			chatParameter.setMargins(OBJECT_MARGIN,0,OBJECT_MARGIN,0);
			m_pChatLayout.setLayoutParams(chatParameter);
			m_pChatLayout.setBackgroundColor(0);

			//사용자 아이콘 들어가는 부분
			m_pFrontLayout=new LinearLayout(m_context);
			LinearLayout.LayoutParams frontParameter=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			frontParameter.gravity = Gravity.TOP;
			frontParameter.setMargins(OBJECT_MARGIN,0,OBJECT_MARGIN,0);
			m_pFrontLayout.setLayoutParams(frontParameter);
			m_pFrontLayout.setBackgroundColor(0);
			
			//컨텐츠 부분 (이름 내용 시간(이미지일 경우 왼쪽 하단)
			m_pContentLayout=new LinearLayout(m_context);
			LinearLayout.LayoutParams contentParameter=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			contentParameter.gravity = Gravity.TOP;
			m_pContentLayout.setOrientation(LinearLayout.VERTICAL);
			contentParameter.setMargins(OBJECT_MARGIN,0,OBJECT_MARGIN,0);
			m_pContentLayout.setLayoutParams(contentParameter);
			m_pContentLayout.setBackgroundColor(0);
			

			
			//컨텐츠 오른쪽 하단 - 하단 시간 시작
			m_pSideLayout=new LinearLayout(m_context);
			m_pSideLayout.setBackgroundColor(Color.rgb(23, 235, 235));
			
			LinearLayout.LayoutParams sideParameter=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			sideParameter.gravity = Gravity.BOTTOM;
			sideParameter.setMargins(OBJECT_MARGIN,0,OBJECT_MARGIN,0);
			
			m_pSideLayout.setOrientation(LinearLayout.VERTICAL);
			m_pSideLayout.setLayoutParams(sideParameter);
			m_pSideLayout.setBackgroundColor(0);
			
			//하단 보여주는 부분
			m_pShowIndexLayout=new LinearLayout(m_context);
			LinearLayout.LayoutParams showParameter=new LinearLayout.LayoutParams(SHOW_INDEX_WIDTH, SHOW_INDEX_HEIGHT);
			showParameter.setMargins(OBJECT_MARGIN,0,OBJECT_MARGIN,0);
			m_pShowIndexLayout.setOrientation(LinearLayout.HORIZONTAL);
			m_pShowIndexLayout.setLayoutParams(showParameter);
			m_pShowIndexLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			m_pShowIndexLayout.setBackgroundResource(R.drawable.read_background);
			
			// The listener's current value is captured here. Assigning onLongClickListener later
			// does not reach rows already built.
			m_pContentLayout.setOnLongClickListener(onLongClickListener);
			m_pContentLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// While a user is being selected, taps do nothing, and the keypad is not
					// hidden either.
					if (m_bSelectuser == true)
						return ;
					
					// The tag on the content layout is the index key used to look up the item.
					final String index = (String)v.getTag();
					
					m_selectItem = getDataByAllViewData(index);
					
					if (m_selectItem.getMsgGubn() == 1) {
						
						String sImagePath = m_selectItem.getImagePath();
						if (sImagePath != null && !sImagePath.equals("")) {
							// The path is set but the thumbnail is not finished, so the user is
							// asked to wait instead of opening a partial file.
							if (m_selectItem.getImageLoadingComplete() == false) {
								m_pHandler.sendMessage(m_pHandler.obtainMessage(9, "이미지를 다운로드 하고 있습니다. \n잠시만 기다려주세요"));
							} else {
								startImageIntent(sImagePath);
							}
						} else {
							// With no path yet, a fresh file name is stored as the image path
							// before the download starts. A second tap then sees a non-empty path
							// with loading incomplete, gets only the wait message, and does not
							// start a second download.
							m_pHandler.sendMessage(m_pHandler.obtainMessage(9, "이미지를 다운로드 하고 있습니다. \n잠시만 기다려주세요"));
							m_selectItem.setImagePath(null);
							m_selectItem.setImageLoading(true);
							if (m_selectItem.getImageLoading()) {
								m_selectItem.setImageLoadingComplete(false);
								String sFileName = DataUtils.getNewFileName();
								m_selectItem.setImagePath(sFileName);
								m_ImageView.setDataIndex((String)v.getTag());
								m_ImageView.setImageLoad(m_selectItem.getContents(), sFileName);
							}
						}
					} else if (m_selectItem.getMsgGubn() == 2) { // 링크 처리 부분
						String sContents = m_selectItem.getContents();
						try {
							// Contents with a malformed percent escape throw here and end in the
							// same message as a non-http link.
							URLDecoder.decode(sContents);
							
							// A link opens only if the text contains http somewhere. Anything else
							// gets the error message.
							if (sContents.contains("https") || sContents.contains("http")) {								
								if (sContents.contains("http://links.example"))
									sContents = AxBannerView.onUrlLoading(sContents);
								
								
								Intent sintent = new Intent(Intent.ACTION_VIEW);
								sintent.setData(Uri.parse(sContents));
								MainActivity.getMainInterface().getListener().ActivityStart(sintent);
							} else {
								m_pHandler.sendMessage(m_pHandler.obtainMessage(9, "해당 URL 정보가 이동할 수 없는 경로입니다"));
							}
						} catch (Exception e) {
							m_pHandler.sendMessage(m_pHandler.obtainMessage(9, "해당 URL 정보가 이동할 수 없는 경로입니다"));
						}
					} else if (m_selectItem.getMsgGubn() == 3) {
						Intent tintent = new Intent(Intent.ACTION_DIAL);
						
						String sPhone = m_selectItem.getContents();
						StringBuilder sb = new StringBuilder();
						
						// Mobile numbers get dashes. For example, 0101234567 becomes 010-123-4567,
						// and 01012345678 becomes 010-1234-5678.
						if (sPhone.matches("01[016789]\\d{3}\\d{4}"))
						{
							sb.append(sPhone.substring(0, 3));
							sb.append("-");
							sb.append(sPhone.substring(3, 6));
							sb.append("-");
							sb.append(sPhone.substring(6, 10));
						} else if (sPhone.matches("01[016789]\\d{4}\\d{4}")) 
						{
							sb.append(sPhone.substring(0, 3));
							sb.append("-");
							sb.append(sPhone.substring(3, 7));
							sb.append("-");
							sb.append(sPhone.substring(7, 11));
						}
						
						// A number matching neither pattern leaves the builder empty, so the dial
						// intent carries a bare tel: URI.
						tintent.setData(Uri.parse("tel:" + sb.toString()));
						
						MainActivity.getMainInterface().getListener().ActivityStart(tintent);
					}
					
					// This runs after every non-blocked tap, whatever the message type.
					hideChattingEditKeypad();
				}
			});
			addView(m_pParentLayout);
		}
		
		private void makeShowPanel(final Context context) {
			//Read 표시 해주는 부분
	        m_ivStartRead=new ImageView(context);
	        m_ivStartRead.setBackgroundResource(R.drawable.read_icon);
	        LinearLayout.LayoutParams pLogoParameter=new LinearLayout.LayoutParams(SHOW_INDEX_IMG_WIDTH, SHOW_INDEX_IMG_HEIGHT);
	        pLogoParameter.setMargins(OBJECT_MARGIN,0,OBJECT_MARGIN,0);
	        pLogoParameter.gravity = Gravity.CENTER_VERTICAL;
	        m_ivStartRead.setLayoutParams(pLogoParameter);
	        
			m_tvMessage=new TextView(m_context);
			m_tvMessage.setText("읽지않은 메시지");
			m_tvMessage.setTextColor(SIDE_TIME_COLOR);
			m_tvMessage.setTypeface(m_pTypeFace);
			m_tvMessage.setSingleLine(true);
			
			LinearLayout.LayoutParams tvShowParameter=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			tvShowParameter.setMargins(OBJECT_MARGIN,0,OBJECT_MARGIN,0);
			tvShowParameter.gravity = Gravity.CENTER_VERTICAL;
			m_tvMessage.setLayoutParams(tvShowParameter);
			
			m_tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, SHOW_TEXT_FONT_SIZE); //set Text Size
					
			m_pShowIndexLayout.addView(m_ivStartRead);
			m_pShowIndexLayout.addView(m_tvMessage);
			m_pParentLayout.addView(m_pShowIndexLayout);
		}
		
		private void makeImageView(final Context context, final ChattingItemInfo pItem, final String index) {
			makeUserNameTextview(context, pItem);
			
			// 내 메시지는 시간 영역을 이미지 앞에 배치
			if (pItem.getUserType() == 2) {
				makeBottomView(m_context, pItem);
				makeImageInnerView(m_context, pItem, index);
			} else {
				makeImageInnerView(m_context, pItem, index);
				makeBottomView(m_context, pItem);
			}
		}
		
		private void makeUserNameTextview(final Context context, final ChattingItemInfo pItem) {
			// Own messages (user type 2) get no name label.
			if (pItem.getUserType() == 2)
				return ;
			
			m_tvUserName=new TextView(context);
	        m_tvUserName.setText(pItem.getName());
	        RelativeLayout.LayoutParams parameter=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	        parameter.setMargins(OBJECT_MARGIN,OBJECT_MARGIN,OBJECT_MARGIN,OBJECT_MARGIN);
	        m_tvUserName.setLayoutParams(parameter);
	        m_tvUserName.setBackgroundColor(0);
	        m_tvUserName.setTypeface(m_pTypeFace);
	        m_tvUserName.setSingleLine(true);
	        m_tvUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX, NAME_FONT_SIZE);
	        m_tvUserName.setTextColor(Color.BLACK);
	        m_tvUserName.setPaintFlags(m_tvUserName.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
	        
	        m_pContentLayout.addView(m_tvUserName);
		}
		
		private void makeUserTypeImageView(final Context context, final ChattingItemInfo pItem) {
			// Own messages, and all messages when icons are turned off, get no profile icon. The
			// front layout is then never added, so the content starts at the row edge.
			if (pItem.getUserType() == 2)
				return ;
			if(!showIcon)
				return;
				
			Rect sRect = new Rect(0, 0, PROFILE_WIDTH, PROFILE_HEIGHT);
			fmProperties.foLayoutProperties iLayoutItemProperties = new fmProperties.foLayoutProperties();
			iLayoutItemProperties.m_properties = 3L; 
			iLayoutItemProperties.m_rect = sRect;
			iLayoutItemProperties.m_Margin = "0,0,0,0";
			// Only levels 0 to 3 pick an image. Any other level leaves the back image unset.
			if (pItem.getUserVipu() == 3)
				iLayoutItemProperties.m_backImage = IMAGE_USER_CHIEF;
			else if (pItem.getUserVipu() == 2)
				iLayoutItemProperties.m_backImage = IMAGE_USER_VICE_CHIEF;
			else if (pItem.getUserVipu() == 0)
				iLayoutItemProperties.m_backImage = IMAGE_USER_FREE;
			else if (pItem.getUserVipu() == 1)
				iLayoutItemProperties.m_backImage = IMAGE_USER_PAID;
			
			m_UserProfileImageView = new axImageView(context, iLayoutItemProperties, sRect);
			
			m_UserProfileImageView.setVisible(true);
			
			m_pFrontLayout.addView(m_UserProfileImageView.getView()); //프로파일 이미지 추가
			
			m_pChatLayout.addView(m_pFrontLayout);
		}

		private void search(String data) {
			m_pSearchData = data;
		}

		/**
		 * The stored color gets a # prefix, for example FF0000 becomes #FF0000. A null keeps the
		 * previous color.
		 */
		private void setCheifColor(String color) {
			if(color != null)
			  CONTENT_CHEIF_FONT_COLOR = "#"+color;
		}

		private void setUserColor(String color) {
			if(color != null)
			  CONTENT_USER_FONT_COLOR = "#"+color;
		}

		private void setUserFontSize(int size) {
			CONTENT_USER_FONT_SIZE = size;
		}

		/**
		 * Only "0" hides the icon. A null or any other value shows it.
		 */
		private void setIcon(String flag) {
			if(flag != null && flag.equals("0"))
				showIcon =false;
			else
				showIcon = true;
		}
		
		private void startImageIntent(String fileName) {
			File sFile = new File(fileName);
			
			int sdk = Build.VERSION.SDK_INT;
			Intent sImageIntent = new Intent(Intent.ACTION_VIEW);
			// From API 23 the file is shared as a FileProvider content URI. The authority must
			// match the provider declared in the manifest. Older versions pass a file URI.
			if (sdk >= 23)
				sImageIntent.setDataAndType(FileProvider.getUriForFile(m_context, "kr.co.cyvero.StockTalk.fileprovider", sFile), "image/*");
			else
				sImageIntent.setDataAndType(Uri.fromFile(sFile), "image/*");
			// This lets the viewer app read the content URI it receives.
			sImageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

			MainActivity.getMainInterface().getListener().ActivityStart(sImageIntent);
		}
		
		@SuppressLint("NewApi")
		public void setData(ChattingItemInfo data, String index) {
			int sdk = Build.VERSION.SDK_INT;

			
			// A null date or null contents returns before anything is cleared, so the row keeps
			// showing whatever it showed before.
			if (data.getDate() != null) {
				if ((data.getContents() == null) )
					return ;
			} else
				return ;
			
			// Every container is cleared before rebuilding. The same child layouts are added to a
			// parent again below, and adding a view that still has a parent throws
			// IllegalStateException.
			m_pParentLayout.removeAllViews();
			m_pChatLayout.removeAllViews();
			m_pFrontLayout.removeAllViews();
			m_pContentLayout.removeAllViews();
			m_pSideLayout.removeAllViews();
			m_pShowIndexLayout.removeAllViews();

			// An index item shows only the unread-message marker, with no chat row.
			if (data.IS_SHOW_INDEX_ITEM)
			{
				makeShowPanel(m_context);
			}
			else {
				// MsgGubn 1 : 이미지
				// MsgGubn 2 : 링크
				// MsgGubn 3 : 전화번호
				if ((data.getMsgGubn() == 1) && !data.getContents().equals("방장에 의해 삭제되었습니다.")) {

					makeUserTypeImageView(m_context, data);

					makeImageView(m_context, data, index);
					if (data.getUserType() == 2) {
						m_pChatLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
						
						Drawable pDraw = axImageManager.getImageVolatile(getContext(), AxisEnvironments.sdHomePath, IMAGE_TEXT_BG_ME);
						if (pDraw != null)
						{
							m_ImageView.setBackgroundImage(pDraw);
						}
					} else {
						m_pChatLayout.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
					
						Drawable pDraw = axImageManager.getImageVolatile(getContext(), AxisEnvironments.sdHomePath, IMAGE_TEXT_BG_OTHER);
						if (pDraw != null)
						{
							m_ImageView.setBackgroundImage(pDraw);
						}
					}
				} else if (data.getMsgGubn() == 2) {
					makeUserTypeImageView(m_context, data);
					makeContentview(m_context, data, index);

					m_tvContents.setBackgroundColor(0);
					m_tvContents.setVisibility(View.VISIBLE);

					m_tvContents.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

					if (data.getUserType() == 2) {
						m_pChatLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

						Drawable pDraw = axImageManager.getImageVolatile(getContext(), AxisEnvironments.sdHomePath, IMAGE_TEXT_BG_ME);
						// setBackground exists from API 16. Earlier versions need the deprecated
						// setBackgroundDrawable. A null drawable removes the background here,
						// unlike the image branch, which skips null.
						if(sdk < 16)
							m_tvContents.setBackgroundDrawable(pDraw);
						else
							m_tvContents.setBackground(pDraw);
					} else {
						m_pChatLayout.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);

						Drawable pDraw = axImageManager.getImageVolatile(getContext(), AxisEnvironments.sdHomePath, IMAGE_TEXT_BG_OTHER);
						if(sdk < 16)
							m_tvContents.setBackgroundDrawable(pDraw);
						else
							m_tvContents.setBackground(pDraw);
					}
				} else {
					// This branch handles type 3, any other type, and type-1 items whose contents
					// are the deletion notice. All of them render as text.
					makeUserTypeImageView(m_context, data);
					makeContentview(m_context, data, index);

					m_tvContents.setBackgroundColor(0);
					m_tvContents.setVisibility(View.VISIBLE);

					m_tvContents.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

					if (data.getUserType() == 2) {
						m_pChatLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

						Drawable pDraw = axImageManager.getImageVolatile(getContext(), AxisEnvironments.sdHomePath, IMAGE_TEXT_BG_ME);
						if(sdk < 16)
							m_tvContents.setBackgroundDrawable(pDraw);
						else
							m_tvContents.setBackground(pDraw);
					} else {
						m_pChatLayout.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);

						Drawable pDraw = axImageManager.getImageVolatile(getContext(), AxisEnvironments.sdHomePath, IMAGE_TEXT_BG_OTHER);
						if(sdk < 16)
							m_tvContents.setBackgroundDrawable(pDraw);
						else
							m_tvContents.setBackground(pDraw);
					}
				}
				
				m_pParentLayout.addView(m_pChatLayout);
			}
			
			m_pParentLayout.setVisibility(View.VISIBLE);
		}

		@Override
		public void onImageReceiveCompleted(boolean status, int message, Object value) {
			// A failed receive is ignored. On success, value carries the row index used as the map
			// key.
			if (status) {
				String index = (String)value;
				if (index == null || m_hashAllViewData == null) {
					if (m_hashAllViewData == null)
						axLog.d(TAG, "@@ ChattingItem onImageReceiveCompleted m_hashAllViewData is null");
					if (index == null)
						axLog.d(TAG, "@@ ChattingItem onImageReceiveCompleted index is " + index);
					return ;
				}
				
				ChattingItemInfo pItem = getDataByAllViewData(index);
				
				// The scale is 2 by default and 4 for wide images. For example, a 1000 px image
				// with width ratio 0.8 gives 800, which exceeds 720, so the scale is 4.
				int sRatio = 2; //썸네일 이미지 Scale rate
				
				if (pItem != null && 720.0f < (pItem.getImageWidth() * AxisLayout.sharedLayout().getWidthRatio())) {
					sRatio = 4;
				}
				
				// A thumbnail is made only once per item. Loading is marked complete only when the
				// copy succeeds. After a failed copy, later taps keep showing the wait message.
				if (pItem != null && pItem.getThumbImagePath() == null) {
					String sNewFileName = DataUtils.getThumbImgName(pItem.getImagePath());
					
					if (DataUtils.copyBitmapToFile(pItem.getImagePath(), sRatio)) {
						pItem.setThumbImagePath(sNewFileName);
						pItem.setImageLoadingComplete(true);
						// The new paths are persisted through the parser only when one is set.
						// Otherwise they live only in the in-memory item.
						if (m_pChatParser != null)
							m_pChatParser.modifyChatImagePath(m_pToday, m_pChattingFileName, pItem);
					}
				} 
			}
		}
	}

	
}
