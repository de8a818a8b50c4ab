package kr.co.cyvero.StockTalk.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.e;

import axis.anytime.piAxisAnyTime;
import axis.core.define.piAxisWizard;
import axis.services.login.axLogin;
import kr.co.cyvero.StockTalk.common.axLog;
import kr.co.cyvero.StockTalk.configure.parser.AppSetUpParser;
import kr.co.cyvero.StockTalk.connect.inter.AxisConnectInterface;
import kr.co.cyvero.StockTalk.external.inter.AxisExternalInterface;
import kr.co.cyvero.StockTalk.main.inter.AxisMainInterface;
import kr.co.cyvero.StockTalk.screen.inter.AxisScreenInterface;

/**
 * Main activity. It receives wizard, connect, screen, external, main and anytime callbacks, and
 * hands order context over to other installed apps.
 */
@SuppressLint({ "UseSparseArrays","NewApi" })
public class MainActivity extends e implements piAxisWizard.OnWizardEventListener, AxisConnectInterface.piAxisConnectInterface, AxisScreenInterface.piAxisScreenInterface, AxisExternalInterface.piAxisExternalInterface, AxisMainInterface.piAxisMainListener, piAxisAnyTime.OnAnyTimeEventListener {

	// Most toasts use this field. Two branches use getContext() instead.
	private Context mContext;
	// Written before the dialog is shown so the click listener reads the resolved package id at
	// confirm time. Any later call replaces it, so a dialog that is still open acts on whatever
	// value was stored last.
	private String m_strPackageName = null;

	// Holds the runtime class name, so a subclass logs under its own name.
	private String TAG=getClass().getName();


	// Hands an order context over to another app. If strPackageName is not installed, the user is
	// sent to a configured install URL or the store page. If it is installed, the app is opened
	// through a deep link built from the push fields ORDER_CODE, ORDER_VIEW and ORDER_VIEW_TAB.
	// PackageName is only the dialog message text and is never used as a package id. With
	// AlertCheck true, all work waits for the confirm button.
	@Override
	public void onPackageRun(final String strPackageName, String PackageName, boolean AlertCheck) {

		// Install check first. A missing app is redirected to install, and only an installed app
		// gets a deep link.
		if(!onPackageCheck(strPackageName)){

			// 설치되지 않은 앱: 설치 안내 URL 또는 스토어로 이동
			if(strPackageName.equals("kr.co.cyvero.StockWinShinhan")){
				// One requested name is swapped for a different package id here. The install URL
				// lookup and the store link then point at that id. The installed branch still
				// matches on the original strPackageName.
				m_strPackageName = "com.shinhaninvest.nsmts";
			} else {
				m_strPackageName = strPackageName;
			}

			// The dialog has only a positive button and stays cancelable. Dismissing it with back
			// or an outside tap skips the redirect here and, in the installed branch, also skips
			// clearing the push fields.
			if (AlertCheck) {
				new AlertDialog.Builder(MainActivity.this)
						.setTitle("알림")
						.setMessage(PackageName)
						.setPositiveButton("확인",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
													int which) {
										// The dialog is dismissed before the other app is started,
										// so it does not stay open behind the launched activity.
										dialog.dismiss();

										// The install URL is looked up when the button is clicked,
										// not when the dialog is built, so it uses the package id
										// stored at that moment.
										String urlInfo = new AppSetUpParser(getApplicationContext()).getURLInfo(m_strPackageName);
										// A null result means no install URL is configured, so the
										// store details page for the package id is opened instead.
										if(urlInfo!=null){
											Uri goURI = Uri.parse(urlInfo);
											Intent iGO = new Intent(Intent.ACTION_VIEW, goURI);
											startActivity(iGO);
										} else{
											// 스토어로 이동
											Uri goURI = Uri
													.parse("market://details?id="+m_strPackageName);
											Intent iGO = new Intent(Intent.ACTION_VIEW,
													goURI);
											startActivity(iGO);
										}
									}
								}).show();
			} else {

				String urlInfo = new AppSetUpParser(getApplicationContext()).getURLInfo(m_strPackageName);

				if(urlInfo!=null){
					Uri goURI = Uri.parse(urlInfo);
					Intent iGO = new Intent(Intent.ACTION_VIEW, goURI);
					startActivity(iGO);
				} else{
					Uri goURI = Uri.parse("market://details?id="+m_strPackageName);
					Intent iGO = new Intent(Intent.ACTION_VIEW, goURI);
					startActivity(iGO);
				}
			}
		} else {
			if (AlertCheck) {
				new AlertDialog.Builder(MainActivity.this)
						.setTitle("알림")
						.setMessage(PackageName)
						.setPositiveButton("확인",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
														int which) {
										dialog.dismiss();

										// Branches match the exact package string. Each one builds
										// its own URI format from the same three push fields.
										if(strPackageName.equals("com.miraeasset.trade")) {
											// 미래에셋대우
											String strCode = getPushData("ORDER_CODE");
											String strView = getPushData("ORDER_VIEW");
											String strTab = getPushData("ORDER_VIEW_TAB");

											// View and code are trimmed before formatting.
											// Example: view "V" and code "123456" give
											// menuId=V&itemCd=123456.
											String scheme = String.format("miraeassetTrade://content?menuId=%s&itemCd=%s", strView.trim(), strCode.trim());
											Uri packageUri = Uri.parse(scheme);
											Intent intent = new Intent(Intent.ACTION_VIEW, packageUri);

											axLog.d(TAG, "## onPackageRun 미래 URL : "+scheme);

											try {
												startActivity(intent);
											} catch (ActivityNotFoundException e) {
												// ActivityNotFoundException means no installed app
												// handles this scheme. The user gets a toast instead
												// of a crash, and other exceptions show their
												// message.
												Toast.makeText(mContext, "[미래에셋대우] 미래에셋대우 New M.Stock 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
											} catch (Exception e) {
												Toast.makeText(mContext, "[미래에셋대우] 주문 연동 오류 입니다  ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
											}

										} else if(strPackageName.equals("com.linkzen.app")) {
											// 키움증권
											String strCode = getPushData("ORDER_CODE");
											String strView = getPushData("ORDER_VIEW");
											String strTab = getPushData("ORDER_VIEW_TAB");

											String scheme = null;
											// An empty view opens the target app at its bare host,
											// and no code is sent.
											if(strView.trim().isEmpty()) {
												// 화면 정보가 없을 경우 메인 화면으로 이동
												scheme = String.format("kiwoomheros://kiwoomheroshost");
											} else {
												scheme = String.format("kiwoomheros://kiwoomheroshost?menu=%s&code=%s&from=jusikc", strView.trim(), strCode.trim(), strTab.trim());
											}

											Uri packageUri = Uri.parse(scheme);

											axLog.d(TAG, "## onPackageRun 키움 URL : "+scheme);

											Intent intent = new Intent(Intent.ACTION_VIEW, packageUri);
											// With BROWSABLE added, the intent matches only
											// activities whose filters also declare BROWSABLE.
											// NEW_TASK together with SINGLE_TOP reuses the
											// target's top activity when it is already on top.
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
											intent.addCategory(Intent.CATEGORY_DEFAULT);
											intent.addCategory(Intent.CATEGORY_BROWSABLE);

											try {
												startActivity(intent);
											} catch (ActivityNotFoundException e) {
												Toast.makeText(mContext, "[키움증권] 영웅문S 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
											} catch (Exception e) {
												Toast.makeText(mContext, "[키움증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
											}

										} else if(strPackageName.equals("com.daishin.creon")) {
											// 대신증권
											String strCode = getPushData("ORDER_CODE");
											String strView = getPushData("ORDER_VIEW");
											String strTab = getPushData("ORDER_VIEW_TAB");

											// 종목명은 코드 정보에서 조회한다
											String strCodeName = "";
											// An empty code skips the getCodeInfo lookup, so the
											// name stays "" and no lookup runs on a blank code.
											if(strCode.trim().isEmpty()) {
												// do nothing
											} else {
												strCodeName = getCodeInfo(8, strCode.trim()).strCodeName;
											}

											String scheme = null;
											if(strView.trim().isEmpty()) {
												// 화면 정보가 없을 경우 메인 화면으로 이동
												scheme = String.format("creonmainapp://com.daishin.creon");
											} else {
												// The menu value is fixed. ORDER_VIEW only decides
												// whether the deep form is used; it is not put into
												// the URI. The tab goes to submenu, and the
												// looked-up name travels alongside the code.
												scheme = String.format("creonmainapp://com.daishin.creon?menu=104&submenu=%s&code=%s&name=%s", strTab.trim(), strCode.trim(), strCodeName.trim());
											}
											axLog.d(TAG, "## onPackageRun 대신 URL : "+scheme);

											Uri packageUri = Uri.parse(scheme);
											Intent intent = new Intent(Intent.ACTION_VIEW, packageUri);
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
											intent.addCategory(Intent.CATEGORY_DEFAULT);

											try {
												startActivity(intent);
											} catch (ActivityNotFoundException e) {
												Toast.makeText(mContext, "[대신증권] 대신 증권 크레온 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
											} catch (Exception e) {
												Toast.makeText(mContext, "[대신증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
											}

										} else if(strPackageName.equals("com.hanasec.stock")) {
											// 하나금융투자
											String strCode = getPushData("ORDER_CODE");
											String strView = getPushData("ORDER_VIEW");
											String strTab = getPushData("ORDER_VIEW_TAB");

											String scheme = null;
											if(strView.trim().isEmpty()) {
												// 화면 정보가 없을 경우 메인 화면으로 이동
												scheme = String.format("hanaoneqpro://openScreen");
											} else {
												// openData is a fixed marker, the code and the tab
												// joined by ';'. Example: view "V", code "123456"
												// and tab "1" give
												// screenNumber=V&openData=FROMHANKYUNG;123456;1.
												scheme = String.format("hanaoneqpro://openScreen?screenNumber=%s&openData=FROMHANKYUNG;%s;%s", strView.trim(), strCode.trim(), strTab.trim());
											}
											axLog.d(TAG, "## onPackageRun 하나 URL : "+scheme);

											Uri packageUri = Uri.parse(scheme);
											Intent intent = new Intent(Intent.ACTION_VIEW, packageUri);
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
											try {
												startActivity(intent);
											} catch (ActivityNotFoundException e) {
												Toast.makeText(mContext, "[하나금융투자] 하나원큐프로 MTS 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
											} catch (Exception e) {
												Toast.makeText(mContext, "[하나금융투자] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
											}

										} else if(strPackageName.equals("com.ebest.mine")) {
											// 이베스트
											String strView = getPushData("ORDER_VIEW");
											String strTab = getPushData("ORDER_VIEW_TAB");
											String strCode = getPushData("ORDER_CODE");

											// View, tab and code are joined with no separator into
											// one scrno value, in that order. Example: view "V",
											// tab "2" and code "123456" give scrno=V2123456.
											Uri packageUri = Uri.parse(String.format("ebest://com.ebest.mine?scrno=%s%s%s", strView.trim(), strTab.trim(), strCode.trim()));
											Intent intent = new Intent(Intent.ACTION_VIEW, packageUri);

											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
											try {
												startActivity(intent);
											} catch (ActivityNotFoundException e) {
												Toast.makeText(getContext(), "[이베스트] 이베스트 모바일 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
											} catch (Exception e) {
												Toast.makeText(getContext(), "[이베스트] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
											}

										} else if(strPackageName.equals("com.yuanta.tradarm")) {
											// 유안타증권
											String strCode = getPushData("ORDER_CODE");
											String strView = getPushData("ORDER_VIEW");
											String strTab = getPushData("ORDER_VIEW_TAB");

											String packageUrl = null;
											if(strView.trim().isEmpty()){
												packageUrl = "yuanta://tradarm";
											}else{
												packageUrl = "yuanta://tradarm?menu=" + strView.trim() + "&code=" + strCode.trim();
											}
											axLog.d(TAG, "## onPackageRun 유안타 URL : " + packageUrl);

											Intent packageIntent = getPackageManager().getLaunchIntentForPackage("com.yuanta.tradarm");
											packageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											packageIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											packageIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
											Uri packageUri = Uri.parse(packageUrl);
											packageIntent.setData(packageUri);
											try {
												startActivity(packageIntent);
											} catch (ActivityNotFoundException e) {
												Toast.makeText(mContext, "[유안타증권] 유안타 증권 티레이터 M 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
											} catch (Exception e) {
												Toast.makeText(mContext, "[유안타증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
											}

										} else  if (strPackageName.equals("com.wooriwm.txsmart")) {
											// NH투자증권

											String strCode = getPushData("ORDER_CODE");
											String strView = getPushData("ORDER_VIEW");
											String strTab = getPushData("ORDER_VIEW_TAB");

											String scheme = null;
											if(strView.trim().isEmpty()) {
												// 화면 정보가 없을 경우 메인 화면으로 이동
												scheme = String.format("txsmart://txrun/");
											} else {
												// The tab goes into scrno, and opendata is view and
												// code joined by '^'. Example: tab "1", view "V" and
												// code "123456" give scrno=1&opendata=V^123456.
												scheme = String.format("txsmart://txrun/openscreen?scrno=" + strTab.trim() + "&opendata=" + strView.trim() + "^" + strCode.trim());
											}

											Uri packageUri = Uri.parse(scheme);
											Intent intent = new Intent(Intent.ACTION_VIEW, packageUri);
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
											axLog.d(TAG, "## onPackageRun NH URL : " + scheme);
											try {
												startActivity(intent);
											} catch (ActivityNotFoundException e) {
												Toast.makeText(mContext, "[NH투자증권] NH투자증권 나무 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
											} catch (Exception e) {
												Toast.makeText(mContext, "[NH투자증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
											}

										} else if(strPackageName.equals("com.eugenefn.smartchampion2")) {
											// 유진투자증권
											String strCode = getPushData("ORDER_CODE");
											String strView = getPushData("ORDER_VIEW");

											// 화면번호 0201 고정, 코드와 화면 정보는 구분자 ^ 로 붙인다
											String scheme = String.format("com.eugenefn.smartchampion2://eugenesmartchampion2?openscreen=0201opendata="+strCode.trim()+"^"+strView.trim());
											axLog.d(TAG, "## onPackageRun 유진 URL : " + scheme);
											Uri packageUri = Uri.parse(scheme);
											Intent intent = new Intent(Intent.ACTION_VIEW, packageUri);
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
											try {
												startActivity(intent);
											} catch (ActivityNotFoundException e) {
												Toast.makeText(mContext, "[유진투자증권] 유진투자증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
											} catch (Exception e) {
												Toast.makeText(mContext, "[유진투자증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
											}

										} else if(strPackageName.equals("com.samsungpop.android.mpop")) {
											// 삼성증권
											String strCode = getPushData("ORDER_CODE");
											String strView = getPushData("ORDER_VIEW");

											String scheme = null;
											if(strCode.trim().isEmpty()) {
												// 종목 정보가 없을 경우 메인 화면으로 이동
												scheme = String.format("mpopapp://S/9998/");
											} else {
												if(strView.trim().equals("1")) {
													scheme = String.format("mpopapp://S/1149/"+strCode.trim());
												} else {
													scheme = String.format("mpopapp://S/1149/"+strCode.trim()+"^1");
												}
											}
											axLog.d(TAG, "## onPackageRun 삼성 URL : "+scheme);

											Uri packageUri = Uri.parse(scheme);
											Intent intent = new Intent(Intent.ACTION_VIEW, packageUri);
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
											try {
												startActivity(intent);
											} catch (ActivityNotFoundException e) {
												Toast.makeText(mContext, "[삼성증권] 삼성증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
											} catch (Exception e) {
												Toast.makeText(mContext, "[삼성증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
											}

										} else if(strPackageName.equals("com.truefriend.smartnewa")) {
											// 한국증권
											String strCode = getPushData("ORDER_CODE");
											String strView = getPushData("ORDER_VIEW");

											if(strView.trim().isEmpty()){
												strView = "0"; // 한투 - 첫번째 인덱스 0
											}

											// The view goes to TabId while menuNum stays fixed.
											// Example: code "123456" with an empty view gives
											// jCode=123456&TabId=0.
											String scheme = "eFriendSmartNewa://content?menuNum=1300&jCode="+strCode.trim()+"&TabId="+strView.trim();
											axLog.d(TAG, "## onPackageRun 한투 URL : "+scheme);

											Uri packageUri = Uri.parse(scheme);
											Intent intent = new Intent(Intent.ACTION_VIEW, packageUri);
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
											try {
												startActivity(intent);
											} catch (ActivityNotFoundException e) {
												Toast.makeText(mContext, "[한국투자증권] 한국투자증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
											} catch (Exception e) {
												Toast.makeText(mContext, "[한국투자증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
											}

										} else if(strPackageName.equals("com.sks.android.neojoopasoo")) {
											// SK증권
											Uri packageUri = Uri.parse(String.format("joopasoo://jump?pagename=curprice&code="+getPushData("ORDER_CODE").trim()));
											Intent intent = new Intent(Intent.ACTION_VIEW, packageUri);
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

											try {
												startActivity(intent);
											} catch (ActivityNotFoundException e) {
												Toast.makeText(mContext, "[sk증권] sk증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
											} catch (Exception e) {
												Toast.makeText(mContext, "[sk증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
											}

										} else if(strPackageName.equals("kr.co.cyvero.StockWinShinhan")) {
											// 신한증권
											String strCode = getPushData("ORDER_CODE");
											String strTab = getPushData("ORDER_VIEW_TAB");

											// 탭 2 는 0 으로 바꿔 보낸다
											if(strTab.equals("2")) {
												strTab = "0";
											}

											// mw is sent empty and sno is fixed. The code goes
											// into param after "scode^". Example: tab "0" and code
											// "123456" give tabidx=0&param=scode^123456.
											Uri packageUri = Uri.parse(String.format("newshinhanialpha://action?mw=&sno=5006&tabidx=%s&param=scode^%s", strTab.trim(), strCode.trim()));
											Intent intent = new Intent(Intent.ACTION_VIEW, packageUri);
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
											try {
												startActivity(intent);
											} catch (ActivityNotFoundException e) {
												Toast.makeText(mContext, "[신한증권] 신한i 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
											} catch (Exception e) {
												Toast.makeText(mContext, "[신한증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
											}

										} else if(strPackageName.equals("kr.com.wink")) {
											// 교보증권
											Uri packageUri = Uri.parse(String.format("kyoboapp://content?code="+getPushData("ORDER_CODE").trim()));
											Intent intent = new Intent(Intent.ACTION_VIEW, packageUri);
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
											try {
												startActivity(intent);
											} catch (ActivityNotFoundException e) {
												Toast.makeText(getContext(), "[교보증권] 교보증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
											} catch (Exception e) {
												Toast.makeText(getContext(), "[교보증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
											}

										} else {
											// Used for any package without a known scheme. It
											// opens that package's launch intent and passes the
											// raw, untrimmed push values as extras. This is the
											// only route that sends ORDER_PRICE and the logged-in
											// user id in ORDER_USERID.
											Intent packageIntent = getPackageManager().getLaunchIntentForPackage(strPackageName);
											packageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											packageIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											packageIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
											packageIntent.putExtra("ORDER_CODE", getPushData("ORDER_CODE"));
											packageIntent.putExtra("ORDER_VIEW", getPushData("ORDER_VIEW"));
											packageIntent.putExtra("ORDER_VIEW_TAB", getPushData("ORDER_VIEW_TAB"));
											packageIntent.putExtra("ORDER_PRICE", getPushData("ORDER_PRICE"));
											packageIntent.putExtra("ORDER_USERID", axLogin.sharedService().m_user);

											try {
												startActivity(packageIntent);
											} catch (ActivityNotFoundException e) {
												Toast.makeText(mContext, "["+strPackageName+"] 주문 연동 앱을 찾을 수 없습니다", Toast.LENGTH_LONG).show();
											} catch (Exception e) {
												Toast.makeText(mContext, "["+strPackageName+"] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
											}
										}

										// Runs after whichever branch ran, including when the
										// launch failed and only a toast was shown. The empty
										// strings reset the order context, so a later call without
										// fresh push data takes the "no view" or "no code" forms
										// of each link.
										setPushData("ORDER_CODE", "");
										setPushData("ORDER_VIEW", "");
										setPushData("ORDER_VIEW_TAB", "");
										setPushData("ORDER_PRICE", "");
									}
								}).show();
			} else {

				// The no-dialog path runs the same per-package branches at once. The only
				// differences are the empty-view link for one package and the extra call below.
				if(strPackageName.equals("com.miraeasset.trade")) {
					String strCode = getPushData("ORDER_CODE");
					String strView = getPushData("ORDER_VIEW");
					String strTab = getPushData("ORDER_VIEW_TAB");

					String scheme = String.format("miraeassetTrade://content?menuId=%s&itemCd=%s", strView.trim(), strCode.trim());
					Uri packageUri = Uri.parse(scheme);
					Intent intent = new Intent(Intent.ACTION_VIEW, packageUri);

					axLog.d(TAG, "## onPackageRun2 미래 URL : "+scheme);

					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(mContext, "[미래에셋대우] 미래에셋대우 New M.Stock 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						Toast.makeText(mContext, "[미래에셋대우] 주문 연동 오류 입니다  ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
					}

				} else if(strPackageName.equals("com.linkzen.app")) {
					String strCode = getPushData("ORDER_CODE");
					String strView = getPushData("ORDER_VIEW");
					String strTab = getPushData("ORDER_VIEW_TAB");

					String scheme = null;
					if(strView.trim().isEmpty()) {
						// When the view is empty, this path still sends a deep link, with a fixed
						// menu value and the code. The dialog path opens the bare host instead.
						// Keep both in mind when changing either one.
						scheme = String.format("kiwoomheros://kiwoomheroshost?menu=002&code=%s&from=jusikc", strView.trim(), strCode.trim());
					} else {
						scheme = String.format("kiwoomheros://kiwoomheroshost?menu=%s&code=%s&from=jusikc", strView.trim(), strCode.trim());
					}

					Uri packageUri = Uri.parse(scheme);
					axLog.d(TAG, "## onPackageRun2 키움 URL : "+scheme);

					Intent intent = new Intent(Intent.ACTION_VIEW, packageUri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);

					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(mContext, "[키움증권] 영웅문S 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						Toast.makeText(mContext, "[키움증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
					}

				} else if(strPackageName.equals("com.daishin.creon")) {
					String strCode = getPushData("ORDER_CODE");
					String strView = getPushData("ORDER_VIEW");
					String strTab = getPushData("ORDER_VIEW_TAB");

					String strCodeName = "";
					if(strCode.trim().isEmpty()) {
						// do nothing
					} else {
						strCodeName = getCodeInfo(8, strCode.trim()).strCodeName;
					}

					String scheme = null;
					if(strView.trim().isEmpty()) {
						scheme = String.format("creonmainapp://com.daishin.creon");
					} else {
						scheme = String.format("creonmainapp://com.daishin.creon?menu=104&submenu=%s&code=%s&name=%s", strTab.trim(), strCode.trim(), strCodeName.trim());
					}

					axLog.d(TAG, "## onPackageRun2 대신 URL : "+scheme);
					axLog.d(TAG, "## onPackageRun2 대신 strTab : "+strTab);

					Uri packageUri = Uri.parse(scheme);
					Intent intent = new Intent(Intent.ACTION_VIEW, packageUri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.addCategory(Intent.CATEGORY_DEFAULT);

					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(mContext, "[대신증권] 대신 증권 크레온 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						Toast.makeText(mContext, "[대신증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
					}

				} else if(strPackageName.equals("com.hanasec.stock")) {
					String strCode = getPushData("ORDER_CODE");
					String strView = getPushData("ORDER_VIEW");
					String strTab = getPushData("ORDER_VIEW_TAB");

					String scheme = null;
					if(strView.trim().isEmpty()) {
						scheme = String.format("hanaoneqpro://openScreen");
					} else {
						scheme = String.format("hanaoneqpro://openScreen?screenNumber=%s&openData=FROMHANKYUNG;%s;%s", strView.trim(), strCode.trim(), strTab.trim());
					}

					Uri packageUri = Uri.parse(scheme);
					axLog.d(TAG, "## onPackageRun2 하나 URL : "+scheme);

					Intent intent = new Intent(Intent.ACTION_VIEW, packageUri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(mContext, "[하나금융투자] 하나원큐프로 MTS 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						Toast.makeText(mContext, "[하나금융투자] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
					}

				} else if(strPackageName.equals("com.ebest.mine")) {
					String strView = getPushData("ORDER_VIEW");
					String strTab = getPushData("ORDER_VIEW_TAB");
					String strCode = getPushData("ORDER_CODE");

					// Same joined scrno as the dialog path: view, then tab, then code, with no
					// separator.
					Uri packageUri = Uri.parse(String.format("ebest://com.ebest.mine?scrno=%s%s%s", strView.trim(), strTab.trim(), strCode.trim()));
					Intent intent = new Intent(Intent.ACTION_VIEW, packageUri);

					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(getContext(), "[이베스트] 이베스트 모바일 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						Toast.makeText(getContext(), "[이베스트] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
					}

				} else if(strPackageName.equals("com.yuanta.tradarm")) {
					String strCode = getPushData("ORDER_CODE");
					String strView = getPushData("ORDER_VIEW");
					String strTab = getPushData("ORDER_VIEW_TAB");

					String packageUrl = null;
					if(strView.trim().isEmpty()){
						packageUrl = "yuanta://tradarm";
					}else{
						packageUrl = "yuanta://tradarm?menu=" + strView.trim() + "&code=" + strCode.trim();
					}
					axLog.d(TAG, "## onPackageRun2 유안타증권 URL : " + packageUrl);

					// Same delivery as the dialog path: the package launch intent carries the URI
					// as its data instead of scheme resolution.
					Intent packageIntent = getPackageManager().getLaunchIntentForPackage("com.yuanta.tradarm");
					packageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					packageIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					packageIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					Uri packageUri = Uri.parse(packageUrl);
					packageIntent.setData(packageUri);

					try {
						startActivity(packageIntent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(mContext, "[유안타증권] 유안타 증권 티레이터 M 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						Toast.makeText(mContext, "[유안타증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
					}

				} else  if (strPackageName.equals("com.wooriwm.txsmart")) {

					String strCode = getPushData("ORDER_CODE");
					String strView = getPushData("ORDER_VIEW");
					String strTab = getPushData("ORDER_VIEW_TAB");

					String scheme = null;
					if(strView.trim().isEmpty()) {
						scheme = String.format("txsmart://txrun/");
					} else {
						scheme = String.format("txsmart://txrun/openscreen?scrno=" + strTab.trim() + "&opendata=" + strView.trim() + "^" + strCode.trim());
					}

					Uri packageUri = Uri.parse(scheme);
					Intent intent = new Intent(Intent.ACTION_VIEW, packageUri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					axLog.d(TAG, "## onPackageRun2 NH URL : " + scheme);

					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(mContext, "[NH투자증권] NH투자증권 나무 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						Toast.makeText(mContext, "[NH투자증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
					}

				} else if(strPackageName.equals("com.eugenefn.smartchampion2")) {
					String strCode = getPushData("ORDER_CODE");
					String strView = getPushData("ORDER_VIEW");
					String strTab = getPushData("ORDER_VIEW_TAB");

					String scheme = String.format("com.eugenefn.smartchampion2://eugenesmartchampion2?openscreen=0201opendata="+strCode.trim()+"^"+strView.trim());
					axLog.d(TAG, "## onPackageRun2 유진 URL : " + scheme);
					Uri packageUri = Uri.parse(scheme);
					Intent intent = new Intent(Intent.ACTION_VIEW, packageUri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(mContext, "[유진투자증권] 유진투자증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						Toast.makeText(mContext, "[유진투자증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
					}

				} else if(strPackageName.equals("com.samsungpop.android.mpop")) {
					// 삼성증권
					String strCode = getPushData("ORDER_CODE");
					String strView = getPushData("ORDER_VIEW");
					String strTab = getPushData("ORDER_VIEW_TAB");

					String scheme = null;
					// Same rule as the dialog path: an empty code opens the fixed page, and
					// otherwise the view decides between the bare code and the "^1" suffix.
					if(strCode.trim().isEmpty()) {
						scheme = String.format("mpopapp://S/9998/");
					} else {
						if(strView.trim().equals("1")) {
							scheme = String.format("mpopapp://S/1149/"+strCode.trim());
						} else {
							scheme = String.format("mpopapp://S/1149/"+strCode.trim()+"^1");
						}
					}
					axLog.d(TAG, "## onPackageRun2 삼성 URL : "+scheme);
					axLog.d(TAG, "## onPackageRun 삼성 strView : "+strView);

					Uri packageUri = Uri.parse(scheme);
					Intent intent = new Intent(Intent.ACTION_VIEW, packageUri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(mContext, "[삼성증권] 삼성증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						Toast.makeText(mContext, "[삼성증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
					}

				} else if(strPackageName.equals("com.truefriend.smartnewa")) {
					String strCode = getPushData("ORDER_CODE");
					String strView = getPushData("ORDER_VIEW");

					if(strView.trim().isEmpty()){
						strView = "0"; // 한투 - 첫번째 인덱스 0
					}

					String scheme = "eFriendSmartNewa://content?menuNum=1300&jCode="+strCode.trim()+"&TabId="+strView.trim();
					axLog.d(TAG, "## onPackageRun2 한투 URL : "+scheme);

					Uri packageUri = Uri.parse(scheme);
					Intent intent = new Intent(Intent.ACTION_VIEW, packageUri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(mContext, "[한국투자증권] 한국투자증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						Toast.makeText(mContext, "[한국투자증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
					}

				} else if(strPackageName.equals("com.sks.android.neojoopasoo")) {
					Uri packageUri = Uri.parse(String.format("joopasoo://jump?pagename=curprice&code="+getPushData("ORDER_CODE").trim()));
					Intent intent = new Intent(Intent.ACTION_VIEW, packageUri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(mContext, "[sk증권] sk증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						Toast.makeText(mContext, "[sk증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
					}

				} else if(strPackageName.equals("kr.co.cyvero.StockWinShinhan")) {
					String strCode = getPushData("ORDER_CODE");
					String strTab = getPushData("ORDER_VIEW_TAB");

					// 탭 2 는 0 으로 바꿔 보낸다
					if(strTab.equals("2")) {
						strTab = "0";
					}

					Uri packageUri = Uri.parse(String.format("newshinhanialpha://action?mw=&sno=5006&tabidx=%s&param=scode^%s", strTab.trim(), strCode.trim()));
					Intent intent = new Intent(Intent.ACTION_VIEW, packageUri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(mContext, "[신한증권] 신한i 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						Toast.makeText(mContext, "[신한증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
					}

				} else if(strPackageName.equals("kr.com.wink")) {
					Uri packageUri = Uri.parse(String.format("kyoboapp://content?code="+getPushData("ORDER_CODE").trim()));
					Intent intent = new Intent(Intent.ACTION_VIEW, packageUri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(getContext(), "[교보증권] 교보증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						Toast.makeText(getContext(), "[교보증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
					}

				} else {
					Intent packageIntent = getPackageManager().getLaunchIntentForPackage(strPackageName);
					packageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					packageIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					packageIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					packageIntent.putExtra("ORDER_CODE", getPushData("ORDER_CODE"));
					packageIntent.putExtra("ORDER_VIEW", getPushData("ORDER_VIEW"));
					packageIntent.putExtra("ORDER_VIEW_TAB", getPushData("ORDER_VIEW_TAB"));
					packageIntent.putExtra("ORDER_PRICE", getPushData("ORDER_PRICE"));
					packageIntent.putExtra("ORDER_USERID", axLogin.sharedService().m_user);

					try {
						startActivity(packageIntent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(mContext, "["+strPackageName+"] 주문 연동 앱을 찾을 수 없습니다", Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						Toast.makeText(mContext, "["+strPackageName+"] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
					}
				}

				// Called only on the no-dialog path, and before the push fields are cleared. The
				// dialog path clears the fields without calling it.
				sendOrderPacket(strPackageName);

				setPushData("ORDER_CODE", "");
				setPushData("ORDER_VIEW", "");
				setPushData("ORDER_VIEW_TAB", "");
				setPushData("ORDER_PRICE", "");
			}
		}
	}

}
