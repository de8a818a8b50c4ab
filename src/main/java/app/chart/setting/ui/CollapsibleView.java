/*
 * Builds a vertical panel whose first child is a fixed-height title bar and whose second is a
 * content area that starts at height 0, so the section begins collapsed. A transparent button laid
 * over the title flips the chosen flag and swaps the arrow image. On a collapse it shrinks the
 * content to zero; on an open it first tells the open listener which index opened, then grows the
 * content to the stored sub-view height. Callers fill the content with setSubView and must set the
 * open listener before the first tap opens it. Title images are fetched by name from the shared
 * NinePatchCache, so its context has to be set before this view is built.
 */
package app.chart.setting.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chart.util.ChartUnitManager;
import app.chart.util.ChartUtils;

/**
 * タイトルの押下で内容を開閉するビュー
 *
 */
public class CollapsibleView extends LinearLayout
{
	/** 背景 */
	ImageView titleBackground;
	
	/** 矢印アイコン */
	ImageView arrowIcon;
	
	/** タイトル */
	TextView titleText;
	
	/** アクティブ時用イメージファイル名 */
	String upImageName;
	
	/** 非アクティブ時用イメージファイル名 */
	String downImageName;
	
	/** タイトルレイアウト */
	FrameLayout titleLayout;
	
	/** タイトルボタン */
	Button titleButton;
	
	/** コンテンツレイアウト */
	LinearLayout contentLayout;
	
	/** 区切り線 */
	ImageView divider;
	
	/** 開くリスナー */
	ChartTypeTitleBar.OnSubViewOpenListener openListener;
	
	/** 選択中状態 */
	boolean chosen = false;
	
	/** コラプシブルビューインデックス */
	int index = 0;

	/** サブビューの高さ */
	int subViewHeight = 0;
	/**
	 * Kept so createTitle can read the screen orientation when laying out the title.
	 */
	private Context context = null;
	
	/**
	 * コンストラクタ
	 * @param ctx コンテキスト
	 */
	public CollapsibleView(Context ctx)
	{
		super(ctx);
		// The context is stored before createView runs because createTitle reads its orientation;
		// createView adds the title before the content, which makes the title the top child.
		this.context = ctx;

		// 縦構成設定
		this.setOrientation(LinearLayout.VERTICAL);

		// ビューの生成
		createView();
	}

	public void createContent()
	{
		LinearLayout.LayoutParams params;
		
		// 詳細表示用レイアウトの作成
		contentLayout = new LinearLayout(this.getContext());
		// Height 0 keeps the content hidden until a title tap gives it subViewHeight; the width
		// follows the parent.
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setLayoutParams(params);
		contentLayout.setBackgroundColor(0xffffffff);
		
		// レイアウトの追加
		this.addView(contentLayout);
	}

	public void createTitle()
	{
		FrameLayout.LayoutParams params;

		// タイトルレイアウトの作成
		params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,
		                                      Gravity.TOP | Gravity.LEFT);
		titleLayout = new FrameLayout(this.getContext());
		titleLayout.setLayoutParams(params);

		// 背景の作成
		titleBackground = new ImageView(this.getContext());
		titleBackground.setVisibility(View.VISIBLE);
		// The one-argument getImage loads through the context given to NinePatchCache.setContext,
		// not through this view's context.
		titleBackground.setBackgroundDrawable(NinePatchCache.getInstance().getImage("bg_chart_setting01"));
		
		// 背景の追加
		titleLayout.addView(titleBackground);
		
		// The up image marks the open state and the down image the closed one; setChosen switches
		// between them.
		upImageName = "btn_up_en";
		downImageName = "btn_down";

		// 開閉アイコンの作成
		arrowIcon = new ImageView(this.getContext());
		arrowIcon.setVisibility(View.VISIBLE);
		arrowIcon.setBackgroundDrawable(NinePatchCache.getInstance().getImage(downImageName));
		
		// 開閉アイコンの追加
		titleLayout.addView(arrowIcon);

		// タイトルを作成
		titleText = new TextView(this.getContext());

		// タイトルの追加
		titleLayout.addView(titleText);

		// タイトルの押下範囲を設定
		titleButton = new Button(this.getContext());
		titleButton.setVisibility(View.VISIBLE);
		// Colour 0 is fully transparent, so the button catches taps without hiding the background,
		// arrow or text beneath it.
		titleButton.setBackgroundColor(0);
		titleButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				LinearLayout.LayoutParams params;

				// An open section collapses to height 0; a closed one notifies the listener with
				// this view's index and then expands to subViewHeight, converted by
				// ChartUnitManager.changeUnit.
				if (CollapsibleView.this.getChosen() == true)
				{
					CollapsibleView.this.setChosen(false);
					params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0);
					contentLayout.setLayoutParams(params);

				}
				else
				{
					CollapsibleView.this.setChosen(true);
					// 詳細画面を開く
					openListener.openSubView(index);
					params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					                                       (int) ChartUnitManager.changeUnit(subViewHeight,false));
					contentLayout.setLayoutParams(params);
				}
			}
		});

		// 区切りを作成
		divider = new ImageView(this.getContext());
		// A strip 1 unit tall, pinned to the bottom edge of the title frame, serves as the
		// separator line.
		params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,(int) ChartUnitManager.changeUnit(1,false), Gravity.LEFT | Gravity.BOTTOM);
		params.setMargins(0, 0, 0, 0);
		divider.setLayoutParams(params);
		divider.setBackgroundColor(ChartUtils.colorFromString("0xffe2e4e7"));

		// 区切りの追加
		titleLayout.addView(divider);

		// タイトルボタンの追加
		titleLayout.addView(titleButton);
		
		// The button was added last, so it sits above the other title children and receives the
		// taps. In portrait the background spans 0 to 490 and the 50-wide arrow starts at 490, so
		// the 540-wide button covers both; landscape does the same with 873 + 50 = 923. Any other
		// orientation gets no explicit layout.
		if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			ChartUtils.setFLayoutAuto(titleBackground,0,0,490,50);
			ChartUtils.setFLayoutAuto(arrowIcon,490,0,50,50);
			ChartUtils.setFLayoutAuto(titleText,10,0,490,50);
			ChartUtils.setFLayoutAuto(titleButton,0, 0, 540, 50);
		}
		
		else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			ChartUtils.setFLayoutAuto(titleBackground,0,0,873,50);
			ChartUtils.setFLayoutAuto(arrowIcon,873,0,50,50);
			ChartUtils.setFLayoutAuto(titleText,10,0,873,50);
			ChartUtils.setFLayoutAuto(titleButton,0, 0, 923, 50);
		}

		// レイアウトの追加
		this.addView(titleLayout);
	}

	/**
	 * ビューを生成する
	 */

	public void createView()
	{
		createTitle();
		createContent();
	}

	/**
	 * タイトルに設定するテキストを入力する
	 * @param s テキスト
	 */
	public void setTitleText(String s)
	{
		titleText.setText(s);
	}

	/**
	 * タイトルの文字色を設定する
	 * @param c テキストカラー
	 */
	public void setTitleTextColor(int c)
	{
		titleText.setTextColor(c);
	}
	
	public void setTitleTextSize(int size){
		titleText.setTextSize(size);
	}
	
	public void setTitleGravity(int gravity){
		titleText.setGravity(gravity);
	}
	
	public void setTitleTypeface(Typeface tf){
		titleText.setTypeface(tf);
	}

	/**
	 * 　詳細表示レイアウトを設定する
	 * @param view 詳細表示内容
	 */
	public void setSubView(FrameLayout view, int subheight)
	{
		// Replaces any earlier sub-view; subheight is applied only on the next expand, so an open
		// section keeps its old height until it is toggled again.
		contentLayout.removeAllViews();
		contentLayout.addView(view);
		subViewHeight = subheight;
	}
	
	/**
	 * クリックイベントの登録
	 * @param listener クリック時のイベント
	 */
	public void setClickListener(OnClickListener listener)
	{
		// A Button holds one click listener, so this replaces the built-in open/close toggle set
		// in createTitle.
		titleButton.setOnClickListener(listener);
	}

	/**
	 * 詳細表示レイアウトを取得する
	 * @return 詳細表示内容
	 */
	public LinearLayout getContentView()
	{
		return contentLayout;
	}
	
	/**
	 * タイトルの内容を取得する
	 * @return タイトルの内容
	 */
	public TextView getTitle()
	{
		return titleText;
	}

	/**
	 * コラプシブルビューの選択中状態を設定する
	 * @param s 選択中状態
	 */
	public void setChosen(boolean s)
	{
		// Updates only the flag and the arrow image; the content height is changed by the title
		// tap handler, not here.
		chosen = s;
		if(s)
			arrowIcon.setBackgroundDrawable(NinePatchCache.getInstance().getImage(upImageName));
		else
			arrowIcon.setBackgroundDrawable(NinePatchCache.getInstance().getImage(downImageName));
	}
	
	/**
	 * コラプシブルビューの選択中状態を取得する
	 */
	public boolean getChosen()
	{
		return chosen;
	}

	/**
	 * コラプシブルビューのインデックスを設定する
	 * @param i インデックス
	 */
	public void setIndex(int i)
	{
		// This value is what the tap handler passes to openSubView.
		index = i;
	}
	
	/**
	 * コラプシブルビューのインデックスを取得する
	 * @return インデックス
	 */
	public int getIndex()
	{
		return index;
	}
	
	/**
	 * 開閉リスナを設定する
	 * @param v イベントリスナ
	 */
	public void setOnOpenSelectViewListener(ChartTypeTitleBar.OnSubViewOpenListener v)
	{
		openListener = v;
	}
}
