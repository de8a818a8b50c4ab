/*
 * Writes code files into the app's tab folder on external storage, then checks how CodeParser
 * spreads them over maps keyed by number, including which file wins when two share a code. A
 * second test appends two chat lines through ChatParser, rewrites one of them and checks that the
 * other survives.
 */
package kr.co.cyvero.StockTalk.configure.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kr.co.cyvero.StockTalk.configure.info.ChattingItemInfo;
import kr.co.cyvero.StockTalk.configure.info.CodeInfo;

@RunWith(RobolectricTestRunner.class)
public class CodeParserTest {

	/**
	 * Creates the tab folder if needed and overwrites the named file with the text as MS949 bytes.
	 */
	private static void write(String name, String text) throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory(), "kr.co.cyvero.StockTalk/tab");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
			out.write(text.getBytes("MS949"));
		}
	}

	@Test
	public void codeFilesFillTheCategoryMaps() throws IOException {
		// Lines are tab-separated code, name and category. The A prefix is stripped from 005930,
		// and the line without tabs adds nothing.
		write("stkcode.cod", "A005930\t삼성전자\t1\n035720\t카카오\t2\n000001\t코넥스주\t4\n111111\t기타\t9\nbad line\n");
		write("etfcode.cod", "A069500\tKODEX 200\n035720\t겹친코드\n");
		write("upjcode.cod", "1\tKOSPI\t0001\t종합\n");
		write("uscode.cod", "0001\t중복\tUS\nDJI\t다우\tUS\nSPX\t공백\t\n");
		Context context = RuntimeEnvironment.getApplication();

		HashMap<Integer, HashMap<String, CodeInfo>> lists = new CodeParser(context).getCodeList();

		CodeInfo samsung = lists.get(1).get("005930");
		assertEquals("삼성전자", samsung.strCodeName);
		// strInitial holds the initial consonant of each syllable of the name.
		assertEquals("ㅅㅅㅈㅈ", samsung.strInitial);
		// Categories 1, 2 and 4 also land in maps 10, 11 and 12.
		assertTrue(lists.get(10).containsKey("005930"));
		assertTrue(lists.get(11).containsKey("035720"));
		assertTrue(lists.get(12).containsKey("000001"));
		// Category 9 is kept in map 1 but goes into neither map 10 nor map 11.
		assertFalse(lists.get(10).containsKey("111111") || lists.get(11).containsKey("111111"));
		// Map 1 ends with four codes: the four stock lines that have tabs.
		assertEquals(4, lists.get(1).size());
		// ETFs come after stocks: a shared code is the ETF in map 8, market "6"
		assertEquals("겹친코드", lists.get(8).get("035720").strCodeName);
		// The A prefix is stripped from ETF codes as well.
		assertEquals("6", lists.get(3).get("069500").strMarketGubn);
		// index before global: the index entry wins, a global line without category is skipped
		assertEquals("종합", lists.get(7).get("0001").strCodeName);
		// A global line whose code the index file lacks is stored in map 7 with strGubn 2.
		assertEquals("2", lists.get(7).get("DJI").strGubn);
		assertFalse(lists.get(7).containsKey("SPX"));
	}

	/**
	 * Builds a message from another user whose chat code, user ID and sequence all derive from
	 * seq. The name may be null.
	 */
	private static ChattingItemInfo message(String seq, String name, String text) {
		ChattingItemInfo item = new ChattingItemInfo();
		item.setChattingCode("T" + seq);
		item.setUserUUID("uuid-" + seq);
		item.setName(name);
		item.setChattingSeq(seq);
		item.setContents(text);
		item.setDate("20261218");
		item.setUserType(ChattingItemInfo.USER_OTHER);
		return item;
	}

	/** The chief deletes a message: its line is rewritten, a line of a member without a name stays. */
	@Test
	public void aDeletedChatMessageKeepsTheOtherLines() throws IOException {
		ChatParser chats = new ChatParser(RuntimeEnvironment.getApplication());
		ChattingItemInfo deleted = message("0000000001", "방장", "안녕하세요");
		// Both messages are appended under the same day, so they share one file with one line
		// each.
		chats.appendFile("room", new ArrayList<ChattingItemInfo>(Arrays.asList(deleted, message("0000000002", null, "반갑습니다"))), "20261218");

		deleted.setContents("방장에 의해 삭제되었습니다.");
		// The call must report true, and the file must still hold two lines afterwards, with the
		// unnamed member's line unchanged.
		assertTrue(chats.modifyChatContents("room", "20261218", deleted));

		// Chat files are kept under chat, then the room, then the day, on external storage.
		List<String> lines = Files.readAllLines(new File(Environment.getExternalStorageDirectory(), "kr.co.cyvero.StockTalk/chat/room/20261218").toPath());
		assertEquals(2, lines.size());
		assertTrue(lines.get(0).contains("방장에 의해 삭제되었습니다."));
		assertTrue(lines.get(1).contains("반갑습니다"));
	}
}
