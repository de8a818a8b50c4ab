/*
 * Stacks a form's nine named sub-forms in one scrolling vertical list and shrinks four of them to
 * fit their text. The constructor registers this object as the interface's listener and runs
 * initialize, which looks up the sub-forms and edits by name. It then replaces the children of the
 * data sub-form's parent with a ScrollView holding a vertical LinearLayout. Run-method events
 * reach onRecv: "setLayout" reads a pushed layout type, adds the sub-forms in the matching order
 * and fills the Info2 edit, while "setMarginTop" resizes the content. A free event empties the
 * host parent.
 */
package axis.custom;

import android.content.Context;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import axis.common.AxisEvents;
import axis.core.view.axForm;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.customs.AxResizingEdit;
import axis.form.objects.axOutput;

import kr.co.cyvero.StockTalk.main.MainActivity;



public class AlphaGoView implements piAxisFormListener
{

	@SuppressWarnings("unused")
	private final String TAG = this.getClass().getName();

	@SuppressWarnings("unused")
	private AxisFormInterface m_Interface	=	null;
	@SuppressWarnings("unused")
	private Context m_context	=	null;

	private axForm	m_pSubData		=	null;
	private axForm	m_pSubInfo1		=	null;
	private axForm	m_pSubInfo2		=	null;
	private axForm	m_pSubInfo3		=	null;
	private axForm	m_pSubChoi		=	null;
	private axForm	m_pSubPre		=	null;
	private axForm	m_pSubKim		=	null;
	private axForm	m_pSubHeaxgon	=	null;
	private axForm	m_pSubChart		=	null;

	private ViewGroup m_pParentView		=	null;
	private LinearLayout m_pContentView	=	null;
	private ScrollView m_pScollView		=	null;

	private final String SUB_DATA		=	"subData";
	private final String SUB_INFO1		=	"subInfo1";
	private final String SUB_INFO2		=	"subInfo2";
	private final String SUB_INFO3		=	"subInfo3";
	private final String SUB_CHOI		=	"subChoi";
	private final String SUB_PRE		=	"subPre";
	private final String SUB_KIM		=	"subKim";
	private final String SUB_HEAXGON	=	"subHeaxgon";
	private final String SUB_CHART		=	"subForm";

	private final String SUB_EDIT_KIM   =	"ctAIChartText";
	private final String SUB_EDIT_INFO3 =   "ctContent3";
	private final String SUB_EDIT_CHOI  =   "ctScoreText";
	private final String SUB_EDIT_INFO2  =   "ctContent1";

	private AxResizingEdit m_pEditKim	=	null;
	private AxResizingEdit m_pEditInfo3	=	null;
	private AxResizingEdit m_pEditChoi	=	null;
	private AxResizingEdit m_pEditInfo2	=	null;

	/**
	 * Read from push data "SET_LAYOUT" in onRecv; "1" and "2" select fixed orders in setLayout,
	 * while null or any other value selects the default order.
	 */
	private String m_pStrLayoutType = null;

	public AlphaGoView(Context context, AxisFormInterface interface_)
	{
		m_context	=	context;
		m_Interface	=	interface_;

		// Setting m_Listener routes the interface's callbacks to onRecv; the three named listener
		// kinds are then registered on the same interface.
		m_Interface.m_Listener	=	this;
		m_Interface.setListener("FMEVENT_LISTENER");
		m_Interface.setListener("STREAM_LISTENER");
		m_Interface.setListener("RUNMETHOD_LISTENER");

		// Must follow the assignments above, because initialize reaches every sub-form through
		// m_Interface.
		initialize();
	}

	private void initialize() {
		m_pSubData		=	(axForm)m_Interface.m_FormInterface.getObject(SUB_DATA);
		m_pSubInfo1		=	(axForm)m_Interface.m_FormInterface.getObject(SUB_INFO1);
		m_pSubInfo2		=	(axForm)m_Interface.m_FormInterface.getObject(SUB_INFO2);
		m_pSubInfo3		=	(axForm)m_Interface.m_FormInterface.getObject(SUB_INFO3);
		m_pSubChoi		=	(axForm)m_Interface.m_FormInterface.getObject(SUB_CHOI);
		m_pSubPre		=	(axForm)m_Interface.m_FormInterface.getObject(SUB_PRE);
		m_pSubKim		=	(axForm)m_Interface.m_FormInterface.getObject(SUB_KIM);
		m_pSubHeaxgon	=	(axForm)m_Interface.m_FormInterface.getObject(SUB_HEAXGON);
		m_pSubChart		=	(axForm)m_Interface.m_FormInterface.getObject(SUB_CHART);

		// Only three of the four resizable edits are fetched here; m_pEditInfo2 is assigned only
		// in setCoreInfo.
		m_pEditKim		= (AxResizingEdit)m_pSubKim.lu_getObject(SUB_EDIT_KIM);
		m_pEditChoi     = (AxResizingEdit)m_pSubChoi.lu_getObject(SUB_EDIT_CHOI);
		m_pEditInfo3    = (AxResizingEdit)m_pSubInfo3.lu_getObject(SUB_EDIT_INFO3);

		// The data sub-form's current parent becomes the host for the scrolling content that
		// setLayout later fills.
		m_pParentView	=	(ViewGroup) m_pSubData.getView().getParent();
		m_pScollView	=	new ScrollView(m_context);
		m_pContentView	=	new LinearLayout(m_context);
		m_pContentView.setOrientation(LinearLayout.VERTICAL);

		// Clearing the host first leaves the new ScrollView as its only child.
		m_pParentView.removeAllViews();

		m_pParentView.addView(m_pScollView);
		m_pScollView.addView(m_pContentView);

	}

	@Override
	public void onRecv(int code, Message msg) {

		switch(code)
		{
			case AxisFormInterface.KIND_RUNMETHOD:
				AxisEvents.evArgs evt   =   (AxisEvents.evArgs)msg.obj;
				// evt.m_obj[0] holds the requested method name; any name other than these two is
				// ignored.
				if (evt.m_obj[0].equals("setMarginTop")) {
					setMarginTop();
				} else if (evt.m_obj[0].equals("setLayout")) {
					// The type is read before setLayout, which branches on it. setCoreInfo then
					// assigns m_pEditInfo2, which setMarginTop reads later.
					m_pStrLayoutType =	MainActivity.getMainInterface().getListener().getPushData("SET_LAYOUT");
					
					setLayout();
					setCoreInfo();
				}				
				
			
				break;
				

			case AxisFormInterface.KIND_FREE:
				// Detaches the ScrollView and its content from the host.
				m_pParentView.removeAllViews();
				
				break;
		}
	}

	public void setCoreInfo() {
		// The synopsis text is trimmed, then shown in the Info2 edit with 1.5 line spacing; the
		// edit is looked up again on each call.
		axOutput opSynopsis    =   (axOutput)m_Interface.m_FormInterface.getObject("opSynopsis");
		String strOpSynopsisData = opSynopsis.getData().trim();

		m_pEditInfo2 = (AxResizingEdit)m_pSubInfo2.lu_getObject(SUB_EDIT_INFO2);
		m_pEditInfo2.lu_setLineSpacing("1.5");
		m_pEditInfo2.lu_setdata(strOpSynopsisData);
	}

	//view 레이아웃 설정
	public void setLayout()
	{
		// All three branches add all nine sub-forms and differ only in order. Type "1" puts Info1
		// right after Data and Info2 last. Type "2" moves Info1 to just before Info2. The default
		// places Info1 and Info2 directly after Data and ends with Info3.
		if(m_pStrLayoutType != null && m_pStrLayoutType.equals("1"))
		{
			m_pContentView.addView(m_pSubData.getView());
			m_pContentView.addView(m_pSubInfo1.getView());
			m_pContentView.addView(m_pSubChoi.getView());
			m_pContentView.addView(m_pSubPre.getView());
			m_pContentView.addView(m_pSubKim.getView());
			m_pContentView.addView(m_pSubHeaxgon.getView());
			m_pContentView.addView(m_pSubChart.getView());
			m_pContentView.addView(m_pSubInfo3.getView());
			m_pContentView.addView(m_pSubInfo2.getView());

		}
		else if(m_pStrLayoutType != null && m_pStrLayoutType.equals("2"))
		{
			m_pContentView.addView(m_pSubData.getView());
			m_pContentView.addView(m_pSubChoi.getView());
			m_pContentView.addView(m_pSubPre.getView());
			m_pContentView.addView(m_pSubKim.getView());
			m_pContentView.addView(m_pSubHeaxgon.getView());
			m_pContentView.addView(m_pSubChart.getView());
			m_pContentView.addView(m_pSubInfo3.getView());
			m_pContentView.addView(m_pSubInfo1.getView());
			m_pContentView.addView(m_pSubInfo2.getView());

		}
		else
		{
			m_pContentView.addView(m_pSubData.getView());
			m_pContentView.addView(m_pSubInfo1.getView());
			m_pContentView.addView(m_pSubInfo2.getView());
			m_pContentView.addView(m_pSubChoi.getView());
			m_pContentView.addView(m_pSubPre.getView());
			m_pContentView.addView(m_pSubKim.getView());
			m_pContentView.addView(m_pSubHeaxgon.getView());
			m_pContentView.addView(m_pSubChart.getView());
			m_pContentView.addView(m_pSubInfo3.getView());
		}
	}

	public void setMarginTop() {
		//부모 너비에 맞추고, 각 서브폼 높이를 텍스트 줄 수에 맞게 조정
		int  iParentWidth  = m_pParentView.getLayoutParams().width;

		// FrameLayout params suit the content because its parent is a ScrollView, a FrameLayout
		// subclass. The width copies the host's layout width, which can be a MATCH_PARENT or
		// WRAP_CONTENT constant rather than pixels.
		FrameLayout.LayoutParams  lParam   =  new FrameLayout.LayoutParams(iParentWidth,FrameLayout.LayoutParams.WRAP_CONTENT);

		m_pContentView.setLayoutParams(lParam);

		m_pEditKim		= (AxResizingEdit)m_pSubKim.lu_getObject(SUB_EDIT_KIM);
		m_pEditChoi     = (AxResizingEdit)m_pSubChoi.lu_getObject(SUB_EDIT_CHOI);
		m_pEditInfo3    = (AxResizingEdit)m_pSubInfo3.lu_getObject(SUB_EDIT_INFO3);

		// The sub-form shrinks by the edit's height left unused by text. Example: 4 lines of 30 px
		// make 120. In an edit 200 px tall, 80 px are spare, so a 300 px sub-form becomes 220 px.
		// getHeight reports laid-out sizes, so these values are meaningful only after a layout
		// pass.
		int iCount =   m_pEditChoi.getTextLines()* m_pEditChoi.getEditLineHeight();
		int iTopHeight = m_pEditChoi.getView().getHeight() - iCount;
		int iTextHeight = m_pSubChoi.getView().getHeight() - iTopHeight;
		LinearLayout.LayoutParams layoutParams  =  new LinearLayout.LayoutParams(iParentWidth,iTextHeight);
		m_pSubChoi.getView().setLayoutParams(layoutParams);

		// Same trim for the Kim sub-form and its edit.
		int iCount2 =   m_pEditKim.getTextLines()* m_pEditKim.getEditLineHeight();
		int iTopHeight2 = m_pEditKim.getView().getHeight() - iCount2;
		int iTextHeight2 = m_pSubKim.getView().getHeight() - iTopHeight2;
		LinearLayout.LayoutParams layoutParams2  =  new LinearLayout.LayoutParams(iParentWidth,iTextHeight2);
		m_pSubKim.getView().setLayoutParams(layoutParams2);

		// Same trim for Info3.
		int iCount3 =   m_pEditInfo3.getTextLines()* m_pEditInfo3.getEditLineHeight();
		int iTopHeight3 = m_pEditInfo3.getView().getHeight() - iCount3;
		int iTextHeight3 = m_pSubInfo3.getView().getHeight() - iTopHeight3;
		LinearLayout.LayoutParams layoutParams3  =  new LinearLayout.LayoutParams(iParentWidth,iTextHeight3);
		m_pSubInfo3.getView().setLayoutParams(layoutParams3);

		// Same trim for Info2, whose edit comes from setCoreInfo, so this step relies on an
		// earlier "setLayout" event.
		int iCount4 =   m_pEditInfo2.getTextLines()* m_pEditInfo2.getEditLineHeight();
		int iTopHeight4 = m_pEditInfo2.getView().getHeight() - iCount4;
		int iTextHeight4 = m_pSubInfo2.getView().getHeight() - iTopHeight4;
		LinearLayout.LayoutParams layoutParams4  =  new LinearLayout.LayoutParams(iParentWidth,iTextHeight4);
		m_pSubInfo2.getView().setLayoutParams(layoutParams4);

	}


}
