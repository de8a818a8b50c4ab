package kr.co.cyvero.StockTalk.configure.info;

/**
 *
 * @FileName : NotChatWord.java
 * @프로그램 설명 : 채팅 안보기 정보
 *
 */
public class NotChatWord {
    public String date; // 날짜
    /**
     * The text stored next to its date. Both fields start as null.
     */
    public String content;
}
