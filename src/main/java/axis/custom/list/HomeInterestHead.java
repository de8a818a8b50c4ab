/*
 * Builds the header row for the home interest list: a title bar with a group button, add, edit and
 * view-type buttons, and a row of three web banners underneath. The constructor sizes the header
 * and the banner row, then initializeHead creates every child view and attaches one shared
 * listener. Taps come back through m_listener, which either asks the form interface for a popup
 * through createPopUp or switches the list's view type on m_pInterestView. The view type is read
 * from the main activity's listener each time, not stored here, so the type button's label is
 * worked out again on every tap.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.custom.InterestView;
import axis.custom.define.AxisFormInterface;
import axis.form.customs.AxBannerView;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axImageView;

import kr.co.cyvero.StockTalk.main.MainActivity;

public class HomeInterestHead extends FrameLayout {

	/**
	 * Banner sizes in design units, converted to pixels by the shared layout. Three banners of 171
	 * plus two 7-wide spacers come to 527, which fits the 540-wide header with the 7 left margin.
	 */
	private final int 						BANNER_ITEM_WIDTH		= (int)AxisLayout.sharedLayout().convertToWidth(171);
	private final int 						BANNER_ITEM_HEIGHT		= (int)AxisLayout.sharedLayout().convertToHeight(118);
	private final int 						BANNER_PADDING		= (int)AxisLayout.sharedLayout().convertToWidth(7);

	private final int 			HEAD_WIDTH 				= (int) AxisLayout.sharedLayout().convertToWidth(540);
	private final int 			HEAD_HEIGHT 			= (int) AxisLayout.sharedLayout().convertToHeight(56);
	private final int			WINDOW_HEIGHT			= (int)AxisLayout.sharedLayout().convertToHeight(923);

	private final int			GROUP_LEFT				= (int)AxisLayout.sharedLayout().convertToWidth(0);
	private final int			GROUP_RIGHT				= (int)AxisLayout.sharedLayout().convertToWidth(224);

	private final int			EMPTYBUTTON_LEFT		= (int)AxisLayout.sharedLayout().convertToWidth(224);
	private final int			EMPTYBUTTON_RIGHT		= (int)AxisLayout.sharedLayout().convertToWidth(292);

	/**
	 * Each LEFT/RIGHT pair becomes the left and right edges of a Rect whose top is 0 and bottom is
	 * HEAD_HEIGHT, so it sets only that button's horizontal span.
	 */
	private final int			ADDBUTTON_LEFT			= (int)AxisLayout.sharedLayout().convertToWidth(262);
	private final int			ADDBUTTON_RIGHT			= (int)AxisLayout.sharedLayout().convertToWidth(352);

	/**
	 * The two thin line images, one unit wide, separate add from edit and edit from the view-type
	 * button.
	 */
	private final int			LINE_IMAGELEFT			= (int)AxisLayout.sharedLayout().convertToWidth(351);
	private final int			LINE_IMAGE_RIGHT		= (int)AxisLayout.sharedLayout().convertToWidth(352);
	private final int			LINE_IMAGE_TOP			= (int)AxisLayout.sharedLayout().convertToHeight(15);
	private final int			LINE_IMAGE_HEIGHT		= (int)AxisLayout.sharedLayout().convertToHeight(40);

	private final int			EDITBUTTON_LEFT			= (int)AxisLayout.sharedLayout().convertToWidth(362);
	private final int			EDITBUTTON_RIGHT		= (int)AxisLayout.sharedLayout().convertToWidth(440);

	private final int			LINE_IMAGELEFT2			= (int)AxisLayout.sharedLayout().convertToWidth(450);
	private final int			LINE_IMAGE_RIGHT2		= (int)AxisLayout.sharedLayout().convertToWidth(451);

	private final int			CKIMAGE_LEFT			= (int)AxisLayout.sharedLayout().convertToWidth(461);
	private final int			CKIMAGE_RIGHT			= (int)AxisLayout.sharedLayout().convertToWidth(539);


	private static final String	IMAGE_TITLE				= "title_bar2.png";
	private static final String IMAGE_GROUP 			= "btn_drop.png";
	private static final String	IMAGE_BUTTON			= "btn_title3.png";
	private static final String IMAGE_LINE				= "line_menu.png";

	private static final String	ADDBUTTON_TEXT			= "추가";
	private static final String EDITBUTTON_TEXT			= "편집";

	private static final String	CKIMAGE_BUTTON			= "icon_list.png";

	private static final String POPUP_EDIT				= "ST050010";
	private static final String POPUP_ADD				= "ST050001";
	private static final String POPUP_GROUPLIST			= "ST050003";

	private static final String URL_MINI_BANNER1		= "http://banner.example/swmain_banner.html";
	private static final String URL_MINI_BANNER2		= "http://banner.example/swmain_mini2.html";

	public static final String URL_MINI_BANNER3		= "http://banner.example/swmain_mini3.html";

	private Context 					m_context 				= null;

	private axButton					m_btGroup				= null;

	private axButton					m_btEmpty				= null;
	private axButton					m_btAdd					= null;
	private axButton					m_btEdit				= null;
	private LinearLayout				m_bannerLayout			= null;
	private AxBannerView				m_banner1				= null;
	private AxBannerView				m_banner2				= null;
	private AxBannerView				m_banner3				= null;

	private InterestView				m_pInterestView			= null;

	public axButton						m_btType				= null;


	private AxisFormInterface.piAxisFormInterface	m_pFormInterface	= null;

	public HomeInterestHead(Context context, AxisFormInterface.piAxisFormInterface formInterface, InterestView interestView) {
		super(context);

		m_context			= context;

		m_pFormInterface	= formInterface;
		m_pInterestView		= interestView;

		// The whole header is the title bar plus the banner row and its top and bottom padding,
		// which is 56 + 118 + 14 = 188 design units high. AbsListView params are used because this
		// view is placed in a list.
		setLayoutParams(new AbsListView.LayoutParams(HEAD_WIDTH, HEAD_HEIGHT+BANNER_ITEM_HEIGHT+BANNER_PADDING*2));

		m_bannerLayout = new LinearLayout(m_context);
		m_bannerLayout.setOrientation(LinearLayout.HORIZONTAL);
		m_bannerLayout.setBackgroundColor(Color.TRANSPARENT);

		LayoutParams lp = new LayoutParams(HEAD_WIDTH, BANNER_ITEM_HEIGHT+BANNER_PADDING*2);
		// The top margin pushes the banner row below the title bar, and the other margins inset it
		// by the banner padding.
		lp.setMargins(BANNER_PADDING, HEAD_HEIGHT + BANNER_PADDING, BANNER_PADDING, BANNER_PADDING);

		m_bannerLayout.setLayoutParams(lp);

		initializeHead();
	}

	/**
	 * Sends a popup request up through the form interface. The form id goes in slot 0, and the
	 * popup is sized to the header width and WINDOW_HEIGHT.
	 */
	private void createPopUp(String fmId) {
		Message msg = new Message();

		// popup view request
		msg.what = 132;

		AxisEvents.evArgs args = new AxisEvents.evArgs();

		args.m_countObj = 8;
		args.m_obj		= new Object[args.m_countObj];
		args.m_obj[0]	= fmId;
		args.m_obj[1]	= 1;
		args.m_obj[2]	= 0;
		args.m_obj[3]	= 1;
		args.m_obj[4]	= 0;
		args.m_obj[5]	= 0;
		args.m_obj[6]	= HEAD_WIDTH;
		args.m_obj[7]	= WINDOW_HEIGHT;

		msg.obj = args;

		m_pFormInterface.OnMessage(msg);
	}

	private void initializeHead() {

		// The title image is added first because FrameLayout draws children in the order they are
		// added, so it sits behind the buttons.
		axImageView iv = makeImageView(IMAGE_TITLE, new Rect(0, 0, HEAD_WIDTH, HEAD_HEIGHT));
		addView(iv.getView());

		m_btGroup	= makeButton(IMAGE_GROUP,		"", 				1, new Rect(GROUP_LEFT, 0, GROUP_RIGHT, HEAD_HEIGHT), "0,10,0,0");
		m_btEmpty	= makeButton(IMAGE_BUTTON,		"", 1, new Rect(EMPTYBUTTON_LEFT, 0, EMPTYBUTTON_RIGHT, HEAD_HEIGHT), null);
		m_btAdd		= makeButton(IMAGE_BUTTON,		ADDBUTTON_TEXT,		 0, new Rect(ADDBUTTON_LEFT, 0, ADDBUTTON_RIGHT, HEAD_HEIGHT), null);
		m_btEdit	= makeButton(IMAGE_BUTTON,		EDITBUTTON_TEXT,	 0, new Rect(EDITBUTTON_LEFT, 0, EDITBUTTON_RIGHT, HEAD_HEIGHT), null);

		m_btType = makeButton(IMAGE_BUTTON, "블록", 1, new Rect(CKIMAGE_LEFT, 0, CKIMAGE_RIGHT, HEAD_HEIGHT), null);

		// The label set here follows the same rule the tap handler uses after the type changes:
		// tile type shows one label and list type shows the other.
		boolean isTile = getViewListTileType();

		if(isTile)
		{
			m_btType.lu_settext("리스트");
		}
		else
		{
			m_btType.lu_settext("블록");
		}


		// All three banners share one properties object and rect, so they are all
		// BANNER_ITEM_WIDTH by BANNER_ITEM_HEIGHT.
		Rect rc = new Rect(0, 0, BANNER_ITEM_WIDTH, BANNER_ITEM_HEIGHT);
		fmProperties.foLayoutProperties lp = new fmProperties.foLayoutProperties();

		lp.m_rect = rc;

		m_banner1 = new AxBannerView(m_context, lp, lp.m_rect);
		m_banner1.lu_loadUrl(URL_MINI_BANNER1);
		m_banner2 = new AxBannerView(m_context, lp, lp.m_rect);
		m_banner2.lu_loadUrl(URL_MINI_BANNER2);

		m_banner3 = new AxBannerView(m_context, lp, lp.m_rect);
		m_banner3.lu_loadUrl(URL_MINI_BANNER3);

		addView(m_btGroup.getView());
		addView(m_btEmpty.getView());
		addView(m_btAdd.getView());

		iv = makeImageView(IMAGE_LINE, new Rect(LINE_IMAGELEFT, LINE_IMAGE_TOP, LINE_IMAGE_RIGHT,LINE_IMAGE_HEIGHT));
		addView(iv.getView());
		addView(m_btEdit.getView());

		iv = makeImageView(IMAGE_LINE, new Rect(LINE_IMAGELEFT2, LINE_IMAGE_TOP, LINE_IMAGE_RIGHT2, LINE_IMAGE_HEIGHT));
		addView(iv.getView());

		addView(m_btType.getView());

		FrameLayout frame = new FrameLayout(m_context);
		// One params object serves both spacers, so they put a fixed 7-unit gap between
		// neighbouring banners in the horizontal row.
		LayoutParams spacerParams = new LayoutParams(BANNER_PADDING, BANNER_ITEM_HEIGHT);
		frame.setBackgroundColor(Color.TRANSPARENT);
		frame.setLayoutParams(spacerParams);

		FrameLayout frame2 = new FrameLayout(m_context);
		frame2.setBackgroundColor(Color.TRANSPARENT);
		frame2.setLayoutParams(spacerParams);

		m_bannerLayout.addView(m_banner1.getView());
		m_bannerLayout.addView(frame);
		m_bannerLayout.addView(m_banner2.getView());
		m_bannerLayout.addView(frame2);
		m_bannerLayout.addView(m_banner3.getView());

		addView(m_bannerLayout);

		// Only these four buttons get the listener, so taps on m_btEmpty are not routed to
		// OnObject.
		m_btGroup.setOnObjectEventListener(m_listener);
		m_btAdd.setOnObjectEventListener(m_listener);
		m_btEdit.setOnObjectEventListener(m_listener);
		m_btType.setOnObjectEventListener(m_listener);
	}

	/**
	 * Makes a header button from a background image, a label and an alignment. Each button shares
	 * the same font size, style and text colour settings, and its position comes from rc.
	 */
	private axButton makeButton(String image, String label, int textAlign, Rect rc, String Margin) {
		fmProperties.foLayoutProperties lp = new fmProperties.foLayoutProperties();

		lp.m_properties = 3L;

		lp.m_backImage = image;
		lp.m_data = label;
		lp.m_textColor = 0x01l;
		lp.m_dataAlignment = textAlign;
		lp.m_fontSize = 27;
		lp.m_fontStyle = 3;
		lp.m_rect = rc;
		lp.m_Margin = Margin;

		return new axButton(m_context, lp, rc);
	}

	private axImageView makeImageView(String image, Rect rc) {
		fmProperties.foLayoutProperties lp = new fmProperties.foLayoutProperties();

		lp.m_properties = 3L;

		lp.m_backImage = image;
		lp.m_rect = rc;

		return new axImageView(m_context, lp, rc);
	}

	/**
	 * One listener serves every header button. OnObject tells the buttons apart by object
	 * identity, and the other callbacks return fixed values.
	 */
	private axis.form.define.AxisForm.OnObjectEventListener m_listener = new AxisForm.OnObjectEventListener() {

		public void closeView(int viewKey, ViewGroup parent) {
		}

		public Object getObject(String name) {
			return null;
		}

		public Message OnObject(Message msg, Object obj) {

			// The add, edit and group buttons open their popup for any message they send. The type
			// button reacts only to the touch-up code.
			if(obj == m_btAdd) {
				createPopUp(POPUP_ADD);
			} else if(obj == m_btEdit) {
				createPopUp(POPUP_EDIT);
			} else if(obj == m_btType) {
				// touch up
				if(msg.what == 101) {
					// The type is read before the change is requested, so the label set here
					// matches the type the list switches away from. If the list is currently not
					// tile, the tile-mode label is set and false is passed on.
					boolean isShow = getViewListTileType();

					if(isShow == false)
					{
						m_btType.lu_settext("리스트");
					}
					else
					{
						m_btType.lu_settext("블록");
					}

					m_pInterestView.changeHomeInterestViewType(isShow);
				}
			} else if(obj == m_btGroup) {
				createPopUp(POPUP_GROUPLIST);
			}

			// Always returns null, so this listener never sends a reply message back to the
			// button.
			return null;
		}

		public boolean attachForm(int viewKey, String formName) {
			return false;
		}

		public int createView(Rect rect, ViewGroup parent) {
			return 0;
		}

		public boolean getWait() {
			return false;
		}

	};

	public axButton	getGroupButton() {
		return m_btGroup;
	}

	/**
	 * The view is in tile mode only when the main activity's listener reports home interest type
	 * 1. Any other value counts as list mode.
	 */
	public boolean getViewListTileType() {
		return MainActivity.getMainInterface().getListener().getHomeInterestViewType() == 1;
	}

	/**
	 * Only add and edit are toggled. The group and type buttons, the empty button and the line
	 * images stay as they are.
	 */
	public void setEditButtonsVisible(boolean visible) {
		m_btAdd.setVisible(visible);
		m_btEdit.setVisible(visible);
	}
}
