package axis.form.define;

/**
 * Stock code services the runtime offers scripts (axSystem.getCodeName, addHistory, ...).
 */
public interface piAxisCode
{
	String getFullCode(String code);

	String getCodeName(String code);

	int getCodeType(String code);

	String getHistory(int codeType, boolean bAll);

	void addHistory(String code);

	void addHistoryWithType(int codeType, String code, int maxCount);

	void delHistory(int codeType, String code);

	void clearHistory(int codeType);
}
