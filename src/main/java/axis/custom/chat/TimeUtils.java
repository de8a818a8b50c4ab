package axis.custom.chat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The local time as the chat TRs carry it: "HHmmss" (the join and exit times of PICO1020) and "HHmm"
 * (the order times of the sudden-item carousel).
 */
public class TimeUtils {

	public static String getCurrentTime() {
		return new SimpleDateFormat("HHmmss", Locale.US).format(new Date());
	}

	public static String getCurrentTimeHHMM() {
		return new SimpleDateFormat("HHmm", Locale.US).format(new Date());
	}
}
