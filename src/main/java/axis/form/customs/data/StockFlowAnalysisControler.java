/*
 * Turns one snapshot of prices into a fixed Korean commentary on the day's intraday flow. The
 * constructor stores the day's open and close, the current and previous 30-minute candles, and the
 * 30-minute 5-period average for the current bar and four earlier ones. getFlowAnalysis first runs
 * checkGoldAndDead to set the gold and dead flags from where the average sits inside each candle's
 * body. It then tests daily and 30-minute candle direction against those flags and the average's
 * recent turns, returning the first matching message or null.
 */
package axis.form.customs.data;

public class StockFlowAnalysisControler {

	private String TAG = this.getClass().getName();

	/**
	 * Daily open and close. Comparing them decides whether the day is treated as a rising or a
	 * falling candle throughout getFlowAnalysis.
	 */
	private float m_fOpen = 0; 											//오픈가
	private float m_fClose = 0;											//종가
	/**
	 * Current 30-minute candle. A close equal to its open counts as rising in getFlowAnalysis, but
	 * it takes the falling branch of checkGoldAndDead, where the zero body puts both marks at the
	 * open.
	 */
	private float m_f30MinuteClose = 0;									//30분 종가
	private float m_f30MinuteOpen = 0;									//30분 오픈가
	/**
	 * Previous 30-minute candle, used only to set the previous gold and dead flags, which suppress
	 * a repeated signal on the current candle.
	 */
	private float m_f30PrevMinuteClose = 0;								//30분 1개전 종가
	private float m_f30PrevMinuteOpen = 0;								//30분 1개전 오픈가
	@SuppressWarnings("unused")
	private String m_strJyFlag = "1";
	/**
	 * Current average followed by the values one to three bars back. The turn tests compare these
	 * four, and m_f4Prev30MA5 is stored but not read here.
	 */
	private float m_f30MA5 = 0;											//30분 이동평균선 5 
	private float m_fPrev30MA5 = 0;										//30분 1개전 이동평균선 5
	private float m_f2Prev30MA5 = 0;									//30분 2개전 이동평균선 5
	private float m_f3Prev30MA5 = 0;									//30분 3개전 이동평균선 5
	private float m_f4Prev30MA5 = 0;                                    //30분 4개전 이동평균선 5
	
	/**
	 * Set only by checkGoldAndDead and only ever switched to true, so on one instance a flag
	 * raised by an earlier call stays raised for later calls.
	 */
	private boolean m_bGold = false;									//골드여부
	private boolean m_bDead = false;									//데드여부
	private boolean m_bPrevGold = false;								//이전 골드여부
	private boolean m_bPrevDead = false;								//이전 데드여부
	
	//골드, 데드 체크 즉 30분 5이평이 현재 30분캔들의 양캔들 3분의1, 음캔들 3분의2중 어디에 속하는지 판단
	private void checkGoldAndDead(){

		// Each branch computes the same pair of points: the lower mark is the body's low end plus
		// a third of the body, and the upper mark is its high end minus a third. Gold means the
		// average lies below the lower mark, and dead means it lies above the upper mark. For
		// example, open 100 and close 106 give marks 102 and 104, so MA5 101 is gold, 105 is dead
		// and 103 is neither. Since the lower mark never exceeds the upper one, one candle cannot
		// be both.
		float fPrevLowerMark  = 0;
		float fPrevUpperMark = 0;
		float fLowerMark = 0;
		float fUpperMark = 0;
		
		if(m_f30PrevMinuteClose > m_f30PrevMinuteOpen){ //이전30분캔들이 양캔들이면
			fPrevLowerMark = (m_f30PrevMinuteClose - m_f30PrevMinuteOpen)/3+m_f30PrevMinuteOpen; // 양캔들 3분의 1이상이면 골드
			if(fPrevLowerMark>m_fPrev30MA5)m_bPrevGold = true; 
			fPrevUpperMark = m_f30PrevMinuteClose - (m_f30PrevMinuteClose - m_f30PrevMinuteOpen)/3; // 양캔들 3분의 2이하데드
			if(fPrevUpperMark<m_fPrev30MA5)m_bPrevDead = true;
		}else{                          //이전30분캔들이 음캔들이면
			fPrevLowerMark = (m_f30PrevMinuteOpen - m_f30PrevMinuteClose)/3+m_f30PrevMinuteClose; // 음캔들 3분의 2이상이면 골드
			if(fPrevLowerMark>m_fPrev30MA5)m_bPrevGold = true; 
			fPrevUpperMark = m_f30PrevMinuteOpen - (m_f30PrevMinuteOpen - m_f30PrevMinuteClose)/3; // 음캔들 3분의 1이하면 데드
			if(fPrevUpperMark<m_fPrev30MA5)m_bPrevDead = true;
		}
		
		if(m_f30MinuteClose > m_f30MinuteOpen){ //현재30분캔들이 양캔들이면
			fLowerMark = (m_f30MinuteClose - m_f30MinuteOpen)/3+m_f30MinuteOpen; // 양캔들 3분의 1이상이면 골드
			// The current candle signals gold or dead only if the previous candle did not already
			// show the same signal, so a signal fires on the first bar of a crossing and not on
			// every bar after it.
			if(fLowerMark>m_f30MA5 && m_bPrevGold == false)m_bGold = true; 
			fUpperMark = m_f30MinuteClose                   - (m_f30MinuteClose - m_f30MinuteOpen)/3; // 양캔들 3분의 2이하데드
			if(fUpperMark<m_f30MA5 && m_bPrevDead == false)m_bDead = true;
		}else{                                  //현재30분캔들이 음캔들이면
			fLowerMark  = (m_f30MinuteOpen - m_f30MinuteClose)/3+m_f30MinuteClose; // 음캔들 3분의 2이상이면 골드
			if(fLowerMark>m_f30MA5 && m_bPrevGold == false)m_bGold = true; 
			fUpperMark = m_f30MinuteOpen - (m_f30MinuteOpen - m_f30MinuteClose)/3; // 음캔들 3분의 1이하면 데드
			if(fUpperMark<m_f30MA5 && m_bPrevDead == false )m_bDead = true;
		}
	}
	
	public String getFlowAnalysis(){
		
		// Must run first, since every signal block below reads the flags it sets. The eight signal
		// blocks use strict comparison on the daily candle, so a day whose close equals its open
		// skips all of them and reaches only the fallback, which counts it as rising.
		checkGoldAndDead();
		
		//일봉 양봉, 30분봉 양봉 : 데드이거나 5이평이 하향전환
		if(m_fClose>m_fOpen && m_f30MinuteClose >= m_f30MinuteOpen){
			// Within each candle combination the dead or downturn block is tested before the gold
			// or upturn block, so a downturn in the average wins over a gold flag.
			if(m_bDead == true){
				return "주가가 30분단위로는 저점대비 들어주고 있지만 이평선 아래로 꺾어지는 패턴이라 단기흐름상 하락을 대비하는 것이 필요하다. "+
						"이러한 경우 하단 체크포인트는 아침시초가가 되는데 시초가 붕괴여부를 점검하는 것이 필요하다";
			}else if(m_f2Prev30MA5<m_fPrev30MA5&&m_fPrev30MA5>m_f30MA5||
					m_f3Prev30MA5<m_f2Prev30MA5&&m_f2Prev30MA5==m_fPrev30MA5&&m_fPrev30MA5>m_f30MA5){
				// Downturn means the average rose then fell, for example 10, 11, 10.5 for two
				// back, one back and current, or it rose, held flat for one bar, then fell. The
				// upturn tests below mirror this with the comparisons reversed.
				return "주가가 30분단위로는 저점대비 들어주고 있지만 이평선 아래로 꺾어지는 패턴이라 단기흐름상 하락을 대비하는 것이 필요하다. "+
						"이러한 경우 하단 체크포인트는 아침시초가가 되는데 시초가 붕괴여부를 점검하는 것이 필요하다";
			}
		}
		
		//일봉 양봉, 30분봉 양봉 : 골드이거나 5이평이 상승전환
		if(m_fClose>m_fOpen && m_f30MinuteClose >= m_f30MinuteOpen){
			if (m_bGold == true){
				return "주가가 아침시초가 위에서 반등패턴으로 전환이다. 하루 움직임은 아침시초가와 연관이 있는데 시가위에서 단기의미선을 상승전환하고 있어 "+
						"추가 반등이 기대되는 상황이다. 특히 30=5가 쌍바닥일 때 의미있고 직전 고점돌파면 더욱 의미있다";
			}else if(m_f2Prev30MA5>m_fPrev30MA5&&m_fPrev30MA5<m_f30MA5||
					m_f3Prev30MA5>m_f2Prev30MA5&&m_f2Prev30MA5==m_fPrev30MA5&&m_fPrev30MA5<m_f30MA5){
				return "주가가 아침시초가 위에서 반등패턴으로 전환이다. 하루 움직임은 아침시초가와 연관이 있는데 시가위에서 단기의미선을 상승전환하고 있어 "+
						"추가 반등이 기대되는 상황이다. 특히 30=5가 쌍바닥일 때 의미있고 직전 고점돌파면 더욱 의미있다";
			}
		}
		
		//일봉 양봉, 30분봉 음봉 : 데드이거나 5이평이 하향전환
		if(m_fClose>m_fOpen && m_f30MinuteClose < m_f30MinuteOpen){
			if(this.m_bDead == true){
				return "장초반에는 주가가 시가대비 위로 움직였지만 지금은 고점대 매물로 인하여 주가가 약세권으로 반전되는 상황이다. 추가조정을 대비하는 전략이 필요하다";
			}else if(m_f2Prev30MA5<m_fPrev30MA5&&m_fPrev30MA5>m_f30MA5||
				m_f3Prev30MA5<m_f2Prev30MA5&&m_f2Prev30MA5==m_fPrev30MA5&&m_fPrev30MA5>m_f30MA5){
				return "장초반에는 주가가 시가대비 위로 움직였지만 지금은 고점대 매물로 인하여 주가가 약세권으로 반전되는 상황이다. 추가조정을 대비하는 전략이 필요하다";
			}
		}
		
		//일봉 양봉, 30분봉 음봉 : 골드이거나 5이평이 상승전환
		if(this.m_fClose>this.m_fOpen && this.m_f30MinuteClose < this.m_f30MinuteOpen){
			if(this.m_bGold == true){
				return "이러한 패턴은 다음 30분동안이 중요하다. 만약 다음 30분봉캔들도 음봉으로 하향이면 상단의 대기매물이 많다는 증거이므로 이에 따른 전략이 필요하고 "+
						"다음 캔들에서 30분단위 양봉으로 올라가면 N자형패턴을 기대해볼 수 있다";
			}else if(this.m_f2Prev30MA5>this.m_fPrev30MA5&&this.m_fPrev30MA5<this.m_f30MA5||
					this.m_f3Prev30MA5>this.m_f2Prev30MA5&&this.m_f2Prev30MA5==this.m_fPrev30MA5&&this.m_fPrev30MA5<this.m_f30MA5){
				return "이러한 패턴은 다음 30분동안이 중요하다. 만약 다음 30분봉캔들도 음봉으로 하향이면 상단의 대기매물이 많다는 증거이므로 이에 따른 전략이 필요하고 "+
						"다음 캔들에서 30분단위 양봉으로 올라가면 N자형패턴을 기대해볼 수 있다";
			}
		}
		
		//일봉 음봉, 30분봉 양봉 : 데드이거나 5이평이 하향전환
		if(this.m_fClose<this.m_fOpen && this.m_f30MinuteClose >= this.m_f30MinuteOpen){
			if(this.m_bDead == true){
				return "시세가 30분봉의 5평균선 아래로 내려앉은 상황이지만 아직 저점의 매수세가 살아있다. 다음 30분봉 캔들이 다시 30분봉의 5이평선 위로 올라가면 굿이지만 "+
		                     "만약 다시 하락하면서 30분봉 캔들이 음봉이면 추가조정을 대비한다";
			}else if(m_f2Prev30MA5<m_fPrev30MA5&&m_fPrev30MA5>m_f30MA5||
					m_f3Prev30MA5<m_f2Prev30MA5&&m_f2Prev30MA5==m_fPrev30MA5&&m_fPrev30MA5>m_f30MA5){

				return "시세가 30분봉의 5평균선 아래로 내려앉은 상황이지만 아직 저점의 매수세가 살아있다. 다음 30분봉 캔들이 다시 30분봉의 5이평선 위로 올라가면 굿이지만 "+
	                     "만약 다시 하락하면서 30분봉 캔들이 음봉이면 추가조정을 대비한다";
			}
		}
		
		//일봉 음봉, 30분봉 양봉 : 골드이거나 5이평이 상승전환
		if(this.m_fClose<this.m_fOpen && this.m_f30MinuteClose >= this.m_f30MinuteOpen){
			if(this.m_bGold == true){
				return "아직 주가가 아침 시초가보다는 아래지만 그래도 하단에서 반등의 실마리를 찾고 있다. 단기 의미선인 30분봉의 5평균선이 상승전환하는 패턴을 갖추고 " +
		                     "있다. 지금 반등의 의미가 좀 더 강할때는 30분봉의 5이평선 쌍바닥이거나 포캐스팅구간일 때이다";
			}else if(this.m_f2Prev30MA5>this.m_fPrev30MA5&&this.m_fPrev30MA5<this.m_f30MA5||
			         this.m_f3Prev30MA5>this.m_f2Prev30MA5&&this.m_f2Prev30MA5==this.m_fPrev30MA5&&this.m_fPrev30MA5<this.m_f30MA5){
				return "아직 주가가 아침 시초가보다는 아래지만 그래도 하단에서 반등의 실마리를 찾고 있다. 단기 의미선인 30분봉의 5평균선이 상승전환하는 패턴을 갖추고 " +
	                         "있다. 지금 반등의 의미가 좀 더 강할때는 30분봉의 5이평선 쌍바닥이거나 포캐스팅구간일 때이다";
			}
		}
		
		//일봉 음봉, 30분봉 음봉 : 데드이거나 5이평이 하향전환
		if(this.m_fClose<this.m_fOpen && this.m_f30MinuteClose < this.m_f30MinuteOpen){
				if(this.m_bDead == true){
					return "시세가 하락반전하고 있다. 일봉상 음봉인데다가 분봉의 이평선도 하향구간이라 저점대비 들어줄 때마다 물량압박이 예상되는 포지션이다. 일단 이러한 패턴일 때는 추가 하락의 가능성이 높은 상황이므로 이에 따른 전략이 필요하다";
				}else if(this.m_f2Prev30MA5<this.m_fPrev30MA5&&this.m_fPrev30MA5>this.m_f30MA5||
						this.m_f3Prev30MA5<this.m_f2Prev30MA5&&this.m_f2Prev30MA5==this.m_fPrev30MA5&&this.m_fPrev30MA5>this.m_f30MA5){

					return "시세가 하락반전하고 있다. 일봉상 음봉인데다가 분봉의 이평선도 하향구간이라 저점대비 들어줄 때마다 물량압박이 예상되는 포지션이다. 일단 "+
		                     "이러한 패턴일 때는 추가 하락의 가능성이 높은 상황이므로 이에 따른 전략이 필요하다";
				}
		}
		
		//일봉 음봉, 30분봉 음봉 : 골드이거나 5이평이 상승전환
		if(this.m_fClose<this.m_fOpen && this.m_f30MinuteClose < this.m_f30MinuteOpen){
			if(this.m_bGold == true){
				return "시초가대비 주가는 하단에 있고 30분봉캔들도 음봉이다. 대신 30분봉의 이평선이 의미있는 신호구간이라 이평선의 지지역할을 점검하는 것이 필요하다. "+
						"이평선의 힘이 약하면 30분봉 다음 캔들도 음봉이고 강하면 양봉이므로 다음 30분봉을 주목하는 것이 필요하다";
			}else if(this.m_f2Prev30MA5>this.m_fPrev30MA5&&this.m_fPrev30MA5<this.m_f30MA5||
					this.m_f3Prev30MA5>this.m_f2Prev30MA5&&this.m_f2Prev30MA5==this.m_fPrev30MA5&&this.m_fPrev30MA5<this.m_f30MA5){
				return "시초가대비 주가는 하단에 있고 30분봉캔들도 음봉이다. 대신 30분봉의 이평선이 의미있는 신호구간이라 이평선의 지지역할을 점검하는 것이 필요하다. "+
						"이평선의 힘이 약하면 30분봉 다음 캔들도 음봉이고 강하면 양봉이므로 다음 30분봉을 주목하는 것이 필요하다";
			}
		}
		
		//위 신호가 없을 때 일봉, 30분봉, 5이평 방향으로 판단
		if(this.m_fClose >= this.m_fOpen && this.m_f30MinuteClose >= this.m_f30MinuteOpen && this.m_f30MA5 > this.m_fPrev30MA5){
			return "시초가보다 위로 주가가 방향을 자리잡고 있다\n"+
					"주가가 조정을 받아도 하단의 대기매수세가 받쳐주는 양상이므로 흔들려도 주가는 위로 상승 진행중인 패턴이다";
		}else if(this.m_fClose >= this.m_fOpen && this.m_f30MinuteClose >= this.m_f30MinuteOpen && this.m_f30MA5 < this.m_fPrev30MA5){
			return "고점에서 꺾인 이후 장중 반등이 나타나고 있다. 하지만 아직 단기 추세선을 돌파한 상황이 아니라 좀 더 확인하는 과정이 필요하다. 의미있는 재반등을 위해서는 30분봉의5이평선 위로 캔들몸통이 올라타는 바디크로스가 필요하다";
		}else if(this.m_fClose >= this.m_fOpen && this.m_f30MinuteClose < this.m_f30MinuteOpen && this.m_f30MA5 > this.m_fPrev30MA5){
		    return "주가가 아침시초가대비 위로 올라가다가 지금은 고점대에서 물량 소화과정을 거치고 있다. 아직 단기흐름이 위에서는 매물을 받아도 단기 지지선은 지켜주고 있는 상황이다";
		}else if(this.m_fClose >= this.m_fOpen && this.m_f30MinuteClose < this.m_f30MinuteOpen && this.m_f30MA5 < this.m_fPrev30MA5){
			return "주가가 고점대에서 꺾인 이후 추가 조정의 양상이다. 아직 시초가보다 위라서 일봉상 양봉이지만 현위치는 조정구간이다. 시초가에서의 힘겨루기를 대비하는 전략이 필요하다";
		}else if(this.m_fClose < this.m_fOpen && this.m_f30MinuteClose >= this.m_f30MinuteOpen && this.m_f30MA5 > this.m_fPrev30MA5){
			return "아침 시가대비 하락했던 주가가 지금은 저점대비 반등세를 이어가고 있다. 이 패턴은 2가지 점검이 필요한데 아직은 음봉이므로 "+
	                      "시가근처시 저항여부를 점검하고 다른 하나는 30분봉의 5평균선 아래 재하락여부이다.";
		}else if(this.m_fClose < this.m_fOpen && this.m_f30MinuteClose >= this.m_f30MinuteOpen && this.m_f30MA5 < this.m_fPrev30MA5){
			return "주가가 아침 시가대비 하락하다가 방향전환여부를 탐색중이다. 아직 주가는 의미있는 반등인지 확인이 되지는 않았지만 그래도 저점대비는 반등을 시도하고 있다. "+
					"일단 이번 주가가 의미가 있기 위해서는 30분봉의 5이평선 근처까지 가져다 놓는가를 확인하는 것이 필요하다";
		}else if(this.m_fClose < this.m_fOpen && this.m_f30MinuteClose < this.m_f30MinuteOpen && this.m_f30MA5 > this.m_fPrev30MA5){
			return "시가대비 주가는 밀린 상황이지만 30분봉의 5이평선이 상승하고 있으므로 30분단위 캔들이 양봉시 시가위로 돌파하는가 살펴보는 것이 필요하다."
					+ " 통상 큰 시세가 날때는 시가위 양봉으로 이평선이 상승하는 동방향일 때이다";
		}else if(this.m_fClose < this.m_fOpen && this.m_f30MinuteClose < this.m_f30MinuteOpen && this.m_f30MA5 < this.m_fPrev30MA5){   
			return "아침시초가보다 주가가 아래로 놓여있고 하향 진행중이다. 단기 의미있는 이평선도 하향중이라 반등다운 반등은 좀 더 기다려야한다. 최소한 반등을 시도하려면 30분봉에서 양봉이라도 있어야 한다";
		}
		
		// Reached when the current and previous averages are equal, since every fallback branch
		// needs a strict change in the average.
		return null;
	}
	
	/**
	 * Leaves every price and average at zero. With all zeros no flag is set, no signal block
	 * applies and the fallback finds no change, so getFlowAnalysis returns null.
	 */
	public StockFlowAnalysisControler(){
		
	}
	
	/**
	 * Note the argument order: the daily values come open then close, but both 30-minute candles
	 * come close then open, and the previous candle's pair comes last, after the averages.
	 */
	public StockFlowAnalysisControler(float fOpen,float fClose,float f30MinuteClose,float f30MinuteOpen,
			String strJyFlag,float f30MA5,float fPrev30MA5,float f2Prev30MA5,float f3Prev30MA5,float f4Prev30MA5,float f30PrevMinuteClose,float f30PrevMinuteOpen){

		m_fOpen = fOpen;
		m_fClose = fClose;
		m_f30MinuteClose = f30MinuteClose;
		m_f30MinuteOpen = f30MinuteOpen;
		m_strJyFlag = strJyFlag;
		m_f30MA5 = f30MA5;
		m_fPrev30MA5 = fPrev30MA5;
		m_f2Prev30MA5 = f2Prev30MA5;
		m_f3Prev30MA5 = f3Prev30MA5;
		m_f4Prev30MA5 = f4Prev30MA5;
		m_f30PrevMinuteClose = f30PrevMinuteClose;
		m_f30PrevMinuteOpen = f30PrevMinuteOpen;
	}
		
}
