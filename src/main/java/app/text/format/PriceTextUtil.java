/*
 * Static helpers that format and parse the fixed-width byte, char and string fields used for price
 * data, and paint the results into Android TextViews. Byte helpers copy ranges, find delimiter
 * bytes and decode ranges through GetString, which ParsingCharByte chains with FindChar to split a
 * buffer into trimmed fields; SetTRByte goes the other way and writes space-padded fields into a
 * buffer. Numeric text is grouped in threes by the FormatComma overloads, and most Set*Text
 * methods read a leading sign or code character to choose both the digits shown and a colour. Date
 * helpers step back over days or months in YYYYMMDD values. No mutable state is kept between
 * calls.
 */
package app.text.format;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;
import java.util.zip.ZipInputStream;

public class PriceTextUtil {
    private static final int CODE_0 = 0;
    private static final int CODE_1 = 1;
    private static final int CODE_2 = 2;
    private static final int CODE_3 = 3;
    private static final int CODE_4 = 4;

    /**
     * 시작과 끝의 크기를 가지는 복사본을 할당하는 메서드
     *
     * @param buffer
     * @param nStart
     * @param nEnd
     * @return
     */
    public static byte[] AllocMemCopy(byte[] buffer, final int nStart, final int nEnd) {
        // The copy covers nStart up to but not including nEnd, so its length is nEnd - nStart; an
        // nEnd below nStart makes the size negative and the allocation throws
        // NegativeArraySizeException, and an nEnd beyond buffer.length throws on the read.
        byte[] byBuffer = new byte[nEnd - nStart];
        for (int i = 0; i + nStart < nEnd; i++) {
            byBuffer[i] = buffer[i + nStart];
        }
        return byBuffer;
    }

    /**
     * Reads nSize ASCII digits from nStart as a decimal number, weighting each by a power of ten
     * that shrinks as nSize is counted down: for the bytes '4', '0', '7' with nSize 3 the sum is
     * 4*100 + 0*10 + 7 = 407. Any non-digit byte resets the total to 0 and stops the loop, and
     * reading also stops early at the end of the buffer.
     */
    public static int ByteArrayToInt(byte[] buffer, int nStart, int nSize) {
        int nEnd = nStart + nSize;
        int nTotal = 0;
        while (nStart < nEnd && nStart < buffer.length) {
            if (buffer[nStart] < '0' || buffer[nStart] > '9') {
                nTotal = 0;
                break;
            }
            // Math.pow returns a double, so the compound += converts the running sum back to int
            // after each digit.
            nTotal += (buffer[nStart] - '0') * Math.pow(10, nSize - 1);
            --nSize;
            ++nStart;
        }
        return nTotal;
    }

    /**
     * char배열의 숫자 문자를 정수로 변환하는 메서드<br>
     *
     * @param buffer
     * @param nStart
     * @param nSize
     * @return 정수 변환 값
     */
    public static int CharArrayToInt(char[] buffer, int nStart, int nSize) {
        // Same positional sum as ByteArrayToInt, but no character is checked, so every char in the
        // range contributes its offset from '0'; callers should pass digits only, and the whole
        // range must lie inside buffer.
        int nEnd = nStart + nSize;
        int nTotal = 0;
        while (nStart < nEnd) {
            nTotal += (buffer[nStart] - '0') * Math.pow(10, nSize - 1);
            --nSize;
            ++nStart;
        }
        return nTotal;
    }

    /**
     * Walks the bytes from nStart up to but not including nEnd, appending one String.format piece
     * per byte; nEnd must not exceed buffer.length.
     */
    public static String ConvertByteToHexa(byte[] buffer, int nStart, int nEnd) {
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("");
        for (int i = nStart; i < nEnd; i++) {
            sBuffer.append(String.format("", buffer[i]));
        }
        return sBuffer.toString();
    }

    /**
     * Evaluates the string in base 16, most significant character first: for "1f" the sum is 1*16
     * + 15 = 31. Only lowercase a to f map to 10 to 15; every other character is taken as its
     * offset from '0', so input is expected as digits and lowercase letters.
     */
    public static int ConvertHexaStringToInt(String strVal) {
        int iSize = strVal.length();
        int nTotal = 0;
        for (int i = 0; i < iSize; i++) {
            int n = strVal.charAt(i);
            if ('a' <= n && n <= 'f') {
                nTotal += (n - 'a' + 10) * Math.pow(16, iSize - i - 1);
            } else {
                nTotal += (n - '0') * Math.pow(16, iSize - i - 1);
            }
        }
        return nTotal;
    }

    /**
     * Each char is narrowed to its low eight bits, so only characters up to U+00FF keep their
     * value; the result has exactly strVal.length() bytes.
     */
    public static byte[] ConvertStringToBytes(String strVal) {
        int iSize = strVal.length();
        byte[] byBuffer = new byte[iSize];
        for (int i = 0; i < iSize; i++) {
            byBuffer[i] = (byte) strVal.charAt(i);
        }
        return byBuffer;
    }

    /**
     * 주어진 String값을 char배열로 변환하는 메서드
     *
     * @param strVal
     * @return char 배열
     */
    public static char[] ConvertStringToChars(String strVal) {
        int iSize = strVal.length();
        char[] cBuffer = new char[iSize];
        for (int i = 0; i < iSize; i++) {
            cBuffer[i] = strVal.charAt(i);
        }
        return cBuffer;
    }

    /**
     * Produces exactly nSize characters: strVal is cut at nSize or padded on the right with
     * spaces, so "AB" with nSize 4 becomes "AB" plus two spaces. SetTRByte relies on this fixed
     * length when it writes a field byte by byte.
     */
    public static String ConvertStringToNString(String strVal, int nSize) {
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("");
        for (int i = 0; i < nSize; i++) {
            if (strVal.length() > i) {
                sBuffer.append(strVal.charAt(i));
            } else {
                sBuffer.append(' ');
            }
        }
        return sBuffer.toString();
    }

    /**
     * A null text yields the empty result instead of an exception; every occurrence of cCode is
     * dropped and the remaining characters keep their order.
     */
    public static String DeleteChar(String text, char cCode) {
        if (text == null)
            return "";
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("");
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) != cCode)
                sBuffer.append(text.charAt(i));
        }
        return sBuffer.toString();
    }

    /**
     * Same filter as DeleteChar with the character fixed to ','; null input also yields the empty
     * result.
     */
    public static String DeleteComma(String text) {
        if (text == null)
            return "";
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("");
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) != ',')
                sBuffer.append(text.charAt(i));
        }
        return sBuffer.toString();
    }

    /**
     * 소수점 이하 삭제
     *
     * @param strVal
     * @return
     */
    public static String DeleteDecimal(String strVal) {
        // The test is nIdx > 0, so a dot at index 0 is left alone: "12.5" becomes "12" while ".5"
        // comes back unchanged. Nothing is rounded.
        int nIdx = strVal.indexOf('.');
        if (nIdx > 0) {
            strVal = strVal.substring(0, nIdx);
        }
        return strVal;
    }

    /**
     * 특정 캐릭터의 시작 인덱스를 찾는 메서드
     *
     * @param buffer
     * @param nStart
     * @param cCompare
     * @return
     */
    public static int FindChar(byte[] buffer, int nStart, char cCompare) {
        // Returns -10, not -1, both for a negative nStart and when the byte is absent;
        // ParsingCharByte only tests for a negative result. Characters above U+007F never match,
        // because bytes from 0x80 up widen to negative values before the comparison.
        if (nStart < 0)
            return -10;
        for (int i = nStart; i < buffer.length; i++) {
            if (buffer[i] == cCompare) {
                return i;
            }
        }
        return -10;
    }

    /**
     * Searches from nStart for the line feed byte 0x0A and gives its index, or -1 when the buffer
     * ends first; a negative nStart throws on the first read.
     */
    public static int FindEnd(byte[] buffer, int nStart) {
        for (int i = nStart; i < buffer.length; i++) {
            if (buffer[i] == 0x0A) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same scan as FindEnd, stopping at the tab byte 0x09 instead.
     */
    public static int FindTab(byte[] buffer, int nStart) {
        for (int i = nStart; i < buffer.length; i++) {
            if (buffer[i] == 0x09) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Groups the decimal digits in threes from the right by appending a separator after selected
     * digits. len is the size of the leading group, 0 when the length is a multiple of 3, and a
     * separator follows digit i when (i + 1) % 3 equals len. For 1234567 len is 1, so separators
     * follow indices 0 and 3, giving the groups 1, 234 and 567; index 6 is last and gets none.
     */
    public static String FormatComma(int nNumeric) {
        String strFormat = nNumeric + "";
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("");
        int len = (strFormat.length() % 3);
        int i = 0;
        while (i < strFormat.length()) {
            if ((i + 1) % 3 == len && i != strFormat.length() - 1) {
                sBuffer.append(strFormat.charAt(i));
                sBuffer.append("");
            } else {
                sBuffer.append(strFormat.charAt(i));
            }
            i++;
        }
        strFormat = sBuffer.toString();
        return strFormat;
    }

    /**
     * Only the integer part is grouped; the fraction is kept from the dot and cut to three
     * characters, the dot plus two digits, so "1234.5678" yields FormatComma("1234") followed by
     * ".56". The String overload of FormatComma returns any value containing a dot unchanged,
     * which is why the split happens here first.
     */
    public static String FormatCommaDot(String strValue) {
        int pos = strValue.indexOf('.');
        if (pos == -1) { // 소수점이 없다면
            return FormatComma(strValue);
        } else {
            String integerPart = strValue.substring(0, pos);
            String fractionPart = strValue.substring(pos);
            if (fractionPart.length() > 3) {
                return FormatComma(integerPart) + fractionPart.substring(0, 3);
            } else {
                return FormatComma(integerPart) + fractionPart;
            }
        }
    }

    /**
     * 바이트 버퍼에서 지정된 구간의 '\0' 문자를 제거하고 스트링 값을 반환하는 메서드<br>
     *
     * @param buffer
     * @param nStartIdx
     * @param nEndIdx
     * @param isEUUCKR
     * @return
     * @throws UnsupportedEncodingException
     */
    public static String GetDeleteNullString(byte[] buffer, final int nStartIdx, final int nEndIdx, boolean isEUUCKR) throws UnsupportedEncodingException {
        String strValue = null;
        // Reads the half-open range nStartIdx to nEndIdx, leaving zero bytes out of the copy. With
        // isEUUCKR set the bytes are decoded as MS949, otherwise with the platform default
        // charset; naming MS949 is what makes the method declare UnsupportedEncodingException.
        int nSize = nEndIdx - nStartIdx;
        byte[] byBuffer = new byte[nSize];
        for (int i = 0; i < nSize; i++) {
            if (buffer[i + nStartIdx] != '\0')
                byBuffer[i] = buffer[i + nStartIdx];
        }
        if (isEUUCKR)
            strValue = new String(byBuffer, "MS949");
        else
            strValue = new String(byBuffer);
        return strValue;
    }

    /**
     * Scales a text size for two screen widths: on a density-1 display 480 pixels wide the size
     * grows by 1.5, and on any display 600 pixels wide, whatever its density, by 1.25, so 20f at
     * width 600 gives 25. The context is cast to Activity, so any other Context throws
     * ClassCastException, and the result is truncated to int.
     */
    public static int GetSpToInt(Context context, float fTextSize) {
        double nWH = fTextSize;
        Display display = ((WindowManager) context.getSystemService("")).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (dm.density == 1f) {
            if (display.getWidth() == 480) {
                nWH = 1.5 * fTextSize;
            }
        }
        if (display.getWidth() == 600) {
            nWH = 1.25 * fTextSize;
        }
        return (int) nWH;
    }

    public static String GetString(byte[] buffer, final int nStartIdx, final int nEndIdx, boolean isEUUCKR) throws UnsupportedEncodingException {
        String strValue = null;
        // Copies from nStartIdx toward nEndIdx and stops at the first zero byte, but the array
        // keeps its full nEndIdx - nStartIdx length, so the untouched zero slots are decoded too
        // and end the string as U+0000 characters. ParsingCharByte calls trim() on the result,
        // which strips them, since trim removes every character up to U+0020 at both ends.
        int nSize = nEndIdx - nStartIdx;
        byte[] byBuffer = new byte[nSize];
        for (int i = 0; i < nSize; i++) {
            if (buffer[i + nStartIdx] == 0)
                break;
            byBuffer[i] = buffer[i + nStartIdx];
        }
        if (isEUUCKR)
            strValue = new String(byBuffer, "MS949");
        else
            strValue = new String(byBuffer);
        return strValue;
    }

    /**
     * 영업일 계산
     *
     * @param sDate     기준 날짜(YYYYMMDD)
     * @param nBusiness 지난 영업일
     * @return 지난날짜
     */
    public static String GetTradeDate(String sDate, int nBusiness) {
        // sDate must be eight digits laid out as YYYYMMDD; 20240315 splits into year 2024, month 3
        // and day 15 by division and remainder, and Integer.parseInt throws NumberFormatException
        // on anything that is not an integer.
        int nDate = Integer.parseInt(sDate);
        int nYear = nDate / 10000;
        int nMonth = (nDate % 10000) / 100;
        int nDay = (nDate % 10000) % 100;
        // Each pass moves back exactly one calendar day, nBusiness times. Stepping back from the
        // 1st goes to the last day of the previous month, rolling the year back from January; from
        // 20240301 one step lands on February 29 because 2024 % 4 is 0. The leap test uses year %
        // 4 alone.
        for (int i = 0; i < nBusiness; i++) {
            if (nDay == 1) {
                if (nMonth == 1) {
                    nMonth = 12;
                    nYear--;
                } else {
                    nMonth--;
                }
                // 4,6,9,11(30), 2(28,29), 나머지 31
                if (nMonth == 2) {
                    if (nYear % 4 == 0) {
                        nDay = 29;
                    } else {
                        nDay = 28;
                    }
                } else if (nMonth == 4 || nMonth == 6 || nMonth == 9
                        || nMonth == 11) {
                    nDay = 30;
                } else {
                    nDay = 31;
                }
            } else {
                nDay--;
            }
        }
        return String.format("", nYear) + String.format("", nMonth)
                + String.format("", nDay);
    }

    /**
     * Subtracts nMonth from the month and wraps into the previous year only once, so the shift
     * must stay within one year back: 20240115 minus 3 gives month -2, then year 2023 and month
     * 10. A shift of 12 or more past the current month leaves the month at zero or below.
     */
    public static String GetTradeMonth(String sDate, int nMonth) {
        int nDate = Integer.parseInt(sDate);
        int nYear = nDate / 10000;
        int nMon = (nDate % 10000) / 100;
        int nDay = (nDate % 10000) % 100;
        nMon -= nMonth;
        if (nMon <= 0) {
            nYear -= 1;
            nMon += 12;
        }
        // 해당 월의 마지막 날을 넘지 않도록 한다
        int nLastDay;
        if (nMon == 2) {
            if (nYear % 4 == 0) {
                nLastDay = 29;
            } else {
                nLastDay = 28;
            }
        } else if (nMon == 4 || nMon == 6 || nMon == 9 || nMon == 11) {
            nLastDay = 30;
        } else {
            nLastDay = 31;
        }
        // Example: 20240331 minus one month lands in February 2024, where nLastDay is 29, so day
        // 31 becomes 29.
        if (nLastDay < nDay) {
            nDay = nLastDay;
        }
        return String.format("", nYear) + String.format("", nMon)
                + String.format("", nDay);
    }

    /**
     * 가격대별 호가 단위를 반환하는 메서드
     *
     * @param bHigh
     * @param nStandardPrice 기준 가격
     * @param nKind          구분 값
     * @return
     */
    public static int GetNextPrice(boolean bHigh, int nStandardPrice, int nKind) {
        // Returns the price step for a price band. Kind 2 uses five bands topping out at a step of
        // 100, kind 3 always gets 5, and every other kind uses seven bands up to 1000. bHigh
        // decides which band owns a boundary price: with it the tests are strict, so 1000 gets the
        // upper step 5; without it the tests are inclusive, so 1000 keeps the lower step 1. Every
        // int price falls into exactly one branch of each table.
        if (nKind == 2) {
            if (bHigh) {
                if (nStandardPrice < 1000) {
                    return 1;
                } else if (nStandardPrice < 5000) {
                    return 5;
                } else if (nStandardPrice < 10000) {
                    return 10;
                } else if (nStandardPrice < 50000) {
                    return 50;
                } else if (nStandardPrice >= 50000) {
                    return 100;
                }
            } else {
                if (nStandardPrice <= 1000) {
                    return 1;
                } else if (nStandardPrice <= 5000) {
                    return 5;
                } else if (nStandardPrice <= 10000) {
                    return 10;
                } else if (nStandardPrice <= 50000) {
                    return 50;
                } else if (nStandardPrice > 50000) {
                    return 100;
                }
            }
        } else {
            // Kind 3 ignores both the price and bHigh.
            if (nKind == 3) {
                return 5;
            }
            if (bHigh) {
                if (nStandardPrice < 1000) {
                    return 1;
                } else if (nStandardPrice < 5000) {
                    return 5;
                } else if (nStandardPrice < 10000) {
                    return 10;
                } else if (nStandardPrice < 50000) {
                    return 50;
                } else if (nStandardPrice < 100000) {
                    return 100;
                } else if (nStandardPrice < 500000) {
                    return 500;
                } else if (nStandardPrice >= 500000) {
                    return 1000;
                }
            } else {
                if (nStandardPrice <= 1000) {
                    return 1;
                } else if (nStandardPrice <= 5000) {
                    return 5;
                } else if (nStandardPrice <= 10000) {
                    return 10;
                } else if (nStandardPrice <= 50000) {
                    return 50;
                } else if (nStandardPrice <= 100000) {
                    return 100;
                } else if (nStandardPrice <= 500000) {
                    return 500;
                } else if (nStandardPrice > 500000) {
                    return 1000;
                }
            }
        }
        return 0;
    }

    /**
     * 주어진 값의 앞쪽에서 지정된 문자를 삭제하는 메서드<br>
     *
     * @param strVal
     * @return 변환된 값
     */
    public static String LTrimChar(String strVal, char cExceptChar) {
        // An empty input comes back as is. A single leading '+' or '-' is cut off first and sign
        // is placed in front of the result, then every leading cExceptChar is skipped, so
        // "-000123" with '0' leaves "123" behind the sign. If only fill characters remain, the
        // empty string is returned without any sign.
        if (strVal.length() <= 0)
            return strVal;

        String sign = "";
        if (strVal.charAt(0) == '-') {
            sign = "";
            strVal = strVal.substring(1);
        } else if (strVal.charAt(0) == '+') {
            sign = "";
            strVal = strVal.substring(1);
        }

        int iStartIdx = 0;
        for (; iStartIdx < strVal.length(); iStartIdx++) {
            if (strVal.charAt(iStartIdx) != cExceptChar)
                break;
        }
        strVal = strVal.substring(iStartIdx);
        if (strVal.length() <= 0)
            return "";

        return sign + strVal;
    }

    /**
     * 특정 바이트 배열의 시작과 할당되어지는 값을 가지는 복사본을 할당하는 메서드
     *
     * @param buffer
     * @param nStart
     * @param nAlloc
     * @return
     */
    public static byte[] MemCopy(byte[] buffer, final int nStart,
                                 final int nAlloc) {
        // Copies nAlloc bytes starting at nStart into a new array; nStart + nAlloc must not exceed
        // buffer.length, or the read throws ArrayIndexOutOfBoundsException.
        byte[] byBuffer = new byte[nAlloc];
        for (int i = 0; i < nAlloc; i++) {
            byBuffer[i] = buffer[i + nStart];
        }
        return byBuffer;
    }

    /**
     * 주어진 두 바이트 배열을 병합하는 메서드
     *
     * @param cBuffer0 배열1
     * @param cBuffer1 배열2
     * @return 병합된 배열
     */
    public static byte[] MergeTwoBytes(byte[] cBuffer0, byte[] cBuffer1) {
        // With both arrays present the result is cBuffer0 followed by cBuffer1, j carrying on as
        // the write position into the second loop. A null first array yields a copy of the second;
        // a null second array with a present first one yields an empty array, and both null throws
        // NullPointerException at cBuffer1.length.
        if (cBuffer0 != null && cBuffer1 != null) {
            int nSize = cBuffer0.length + cBuffer1.length;
            byte[] cMergeBuffer = new byte[nSize];
            int j = 0;
            for (; j < cBuffer0.length; j++) {
                cMergeBuffer[j] = cBuffer0[j];
            }
            for (int i = 0; i < cBuffer1.length; i++, j++) {
                cMergeBuffer[j] = cBuffer1[i];
            }
            return cMergeBuffer;
        } else {
            if (cBuffer0 == null) {
                byte[] cMergeBuffer = new byte[cBuffer1.length];
                int j = 0;
                for (; j < cBuffer1.length; j++) {
                    cMergeBuffer[j] = cBuffer1[j];
                }
                return cMergeBuffer;
            } else
                return new byte[0];
        }
    }

    /**
     * Splits buffer at each cComp byte and appends every field, decoded as MS949 and trimmed, to
     * arrayResult, which is not cleared first. For "A|B|C" with '|' the fields A, B and C are
     * added and 3 is returned. Empty fields between adjacent delimiters are added as empty
     * strings, a buffer with no delimiter adds nothing and returns 0, and text after the last
     * delimiter counts only when it is not blank after trimming.
     */
    public static int ParsingCharByte(byte[] buffer,
                                      ArrayList<String> arrayResult, char cComp) {
        String strValue = "";
        int index = 0;
        int nDevide = 0;
        int nCount = 0;
        try {
            nDevide = FindChar(buffer, index, cComp);
            while (nDevide >= 0) {
                strValue = GetString(buffer, index, nDevide, true).trim();
                arrayResult.add(strValue);

                index = nDevide + 1;

                nDevide = FindChar(buffer, index, cComp);
                // When no further delimiter exists, the rest of the buffer becomes the final
                // field; after a trailing delimiter index equals buffer.length, so no tail is
                // read.
                if (nDevide < 0 && index < buffer.length) {
                    strValue = GetString(buffer, index, buffer.length, true)
                            .trim();
                    if (strValue.length() > 0) {
                        arrayResult.add(strValue);
                        ++nCount;
                    }
                }
                // This increment counts the field added at the top of the loop; the tail field
                // gets its own increment above.
                ++nCount;
            }
        } catch (UnsupportedEncodingException e) {
            // A decoding failure is printed, the fields already added stay in the list, and the
            // count of finished iterations is returned.
            e.printStackTrace();
        }
        return nCount;
    }

    /**
     * 스트링을 파싱하여 키와 값을 번갈아 맵에 추가하는 메서드<br>
     *
     * @param strValue     파싱할 스트링
     * @param mapStrValues 맵 인스턴스
     * @param strComp      구분자
     */
    public static void ParsingCharString(String strValue,
                                         Map<String, String> mapStrValues, String strComp) {
        // Pieces cut at strComp alternate between key and value, starting with a key, so
        // "a,1,b,2," stores a=1 and b=2. Text after the last delimiter is never read, so "a,1,b"
        // stores only a=1, and a repeated key is overwritten through Map.put.
        int nDevide = strValue.indexOf(strComp);
        String strKey = "";
        int nCount = 0;
        while (nDevide >= 0) {
            String strTmpBuf = strValue.substring(0, nDevide).trim();
            if (nCount % 2 == 0) {
                strKey = strTmpBuf;
            } else {
                mapStrValues.put(strKey, strTmpBuf);
            }
            // Only one character is skipped past the match, so strComp is expected to be a single
            // character; a longer one would leave its remaining characters at the start of the
            // next piece.
            nDevide += 1;
            strValue = strValue.substring(nDevide);
            nDevide = strValue.indexOf(strComp);
            ++nCount;
        }
    }

    /**
     * 쉼표 문자열 입력하는 메서드
     *
     * @param textView
     * @param strValue
     */
    public static void SetCommaText(TextView textView, String strValue) {
        // Leading zeros are stripped before parsing, so "000" and "+000" both end up blank because
        // LTrimChar also removes the sign ahead of them.
        if (strValue.length() <= 0) {
            textView.setText("");
            return;
        }

        strValue = LTrimChar(strValue, '0');
        if (strValue.length() <= 0) {
            textView.setText("");
            return;
        }
        // Float.parseFloat throws NumberFormatException for text that is not a number, and a
        // parsed value of zero blanks the view.
        float f = Float.parseFloat(strValue);
        if (f == 0) {
            textView.setText("");
        } else {
            // Any leading sign is cut before FormatCommaDot, so the view shows only the magnitude.
            char key = strValue.charAt(0);
            if (key == '+' || key == '-')
                textView.setText(FormatCommaDot(strValue.substring(1).trim()));
            else
                textView.setText(FormatCommaDot(strValue));
        }
    }

    /**
     * 쉼표문자열 등락 색깔 설정
     *
     * @param textView
     * @param strValue
     * @param bIsList
     */
    public static void SetDiffText(TextView textView, String strValue,
                                   boolean bIsList) {
        if (strValue.length() <= 0) {
            textView.setText("");
            textView.setTextColor(Color.BLACK);
            return;
        }

        // The first character is a code, not part of the number: '0' is drawn black, '+', '1' and
        // '2' red, '3' black, and '4', '5' and '-' in colour 0xff518aff, each showing the
        // remaining digits grouped by FormatComma. Any other first character skips the switch and
        // the whole value is grouped in black.
        char nKey = strValue.charAt(0);
        if (('0' <= nKey && nKey <= '5') || (nKey == '+' || nKey == '-'))
            switch (nKey) {
                case '0':
                    // A lone "0" is cleared rather than shown.
                    if (strValue.length() == 1) {
                        textView.setText("");
                        textView.setTextColor(Color.BLACK);
                        return;
                    } else {
                        if (strValue.equals("")) {
                            textView.setText("");
                            textView.setTextColor(Color.BLACK);
                        }
                        textView.setText(FormatComma(strValue.substring(1)
                                .trim()));
                        textView.setTextColor(Color.BLACK);
                        return;
                    }
                case '+':
                case '1':
                case '2':
                    if (bIsList)
                        textView.setText("" + FormatComma(strValue.substring(1).trim()));
                    else
                        textView.setText(FormatComma(strValue.substring(1).trim()));
                    textView.setTextColor(Color.RED);
                    return;
                case '3':
                    textView.setText(FormatComma(strValue.substring(1).trim()));
                    textView.setTextColor(Color.BLACK);
                    return;
                case '4':
                case '5':
                // '-' lands here through default, since the guard admits it but no case names it.
                default:
                    if (bIsList)
                        textView.setText("" + FormatComma(strValue.substring(1).trim()));
                    else
                        textView.setText(FormatComma(strValue.substring(1).trim()));
                    textView.setTextColor(0xff518aff);
                    return;
            }

        // Reached only when the first character is neither a code digit 0 to 5 nor a sign.
        textView.setText(FormatComma(strValue));
        textView.setTextColor(Color.BLACK);
    }

    public static void SetDotIndexText(TextView textView, String strValue) {
        // With no dot the value goes to SetPriceText, which owns sign and colour for whole
        // numbers. Otherwise the integer part is grouped and the fraction, dot included, is
        // appended unchanged; a value starting with '.' has an empty integer part, and charAt(0)
        // on it throws StringIndexOutOfBoundsException.
        int idx = strValue.indexOf('.');
        if (idx == -1) {
            SetPriceText(textView, strValue);
            return;
        }

        // 텍스트 설정
        String strValue0 = strValue.substring(0, idx);
        String strValue1 = strValue.substring(idx);

        char chKey = strValue0.charAt(0);
        // The sign is dropped from the text and shown by colour only: red for '+', blue for '-'.
        if (chKey == '+' || chKey == '-') {
            switch (chKey) {
                case '+':
                    textView.setText(FormatComma(strValue0.substring(1).trim()) + strValue1);
                    textView.setTextColor(Color.RED);
                    break;
                case '-':
                    textView.setText(FormatComma(strValue0.substring(1).trim()) + strValue1);
                    textView.setTextColor(Color.BLUE);
                    break;
            }
        } else {
            textView.setText(FormatComma(strValue0) + strValue1);
            textView.setTextColor(Color.BLACK);
        }
    }

    /**
     * 쉼표문자열과 부호 입력
     *
     * @param textView
     * @param strValue
     */
    public static void SetNormalText(TextView textView, String strValue,
                                     Boolean bPlus) {
        // bPlus is a boxed Boolean, so a null value throws NullPointerException when it is tested.
        if (strValue.length() <= 0) {
            textView.setText("");
            return;
        }

        if (strValue.equals("")) {
            textView.setTextColor(Color.BLACK);
            textView.setText("");
            return;
        }

        // With bPlus the sign is kept and the digits are grouped, an unsigned value gaining '+';
        // without it the sign is removed and the digits are shown as received, ungrouped. '+' is
        // red, '-' blue and unsigned black.
        char key = strValue.charAt(0);
        switch (key) {
            case '+':
            case '-': {
                if (key == '+') {
                    if (bPlus)
                        textView.setText(key
                                + FormatComma(strValue.substring(1)));
                    else
                        textView.setText(strValue.substring(1));
                    textView.setTextColor(Color.RED);
                } else {
                    if (bPlus)
                        textView.setText(key
                                + FormatComma(strValue.substring(1)));
                    else
                        textView.setText(strValue.substring(1));
                    textView.setTextColor(Color.BLUE);
                }
            }
            break;
            default: {
                if (bPlus)
                    textView.setText('+' + FormatComma(strValue));
                else
                    textView.setText(strValue);
                textView.setTextColor(Color.BLACK);
            }
            break;
        }
    }

    /**
     * 등락률, 최대, 최소문자열 등에 해당 텍스트 설정하는 메서드
     *
     * @param textView
     * @param strValue
     */
    public static void SetPercentText(TextView textView, String strValue,
                                      boolean bIsList) {

        if (strValue.length() <= 0) {
            textView.setText("");
            return;
        }

        // '+' drops the sign and shows red; '-' keeps the sign only when bIsList is set and shows
        // blue; unsigned values are black. A '%' is appended in every case, so "-1.25" with
        // bIsList shows "-1.25%".
        char key = strValue.charAt(0);
        if (key == '+' || key == '-') {
            switch (key) {
                case '+':
                    if (strValue.equals("")) {
                        textView.setText(strValue.substring(1) + '%');
                        textView.setTextColor(Color.BLACK);
                        return;
                    }
                    textView.setText(strValue.substring(1) + '%');
                    textView.setTextColor(Color.RED);
                    break;
                case '-':
                    if (bIsList)
                        textView.setText(strValue + '%');
                    else
                        textView.setText(strValue.substring(1) + '%');
                    textView.setTextColor(Color.BLUE);
                    break;
            }
        } else {
            textView.setText(strValue + '%');
            textView.setTextColor(Color.BLACK);
        }
    }

    public static void SetPriceText(TextView textView, String strValue) {
        if (strValue.length() <= 0) {
            textView.setText("");
            return;
        }

        // '+' is removed and the rest grouped in red. For '-' the whole trimmed value, sign
        // included, goes to FormatComma, whose own leading '-' handling decides the output, drawn
        // in colour 0xff518aff. Unsigned values are grouped in black.
        char key = strValue.charAt(0);
        if (key == '+' || key == '-') {
            switch (key) {
                case '+':
                    textView.setText(FormatComma(strValue.substring(1).trim()));
                    textView.setTextColor(Color.RED);
                    break;
                case '-':
                    textView.setText(FormatComma(strValue.trim()));
                    textView.setTextColor(0xff518aff);
                    break;
            }
        } else {
            textView.setText(FormatComma(strValue));
            textView.setTextColor(Color.BLACK);
        }
    }

    /**
     * Empty input only sets the colour, leaving the previous text in place. Unsigned values are
     * drawn white, and signed ones lose the sign and become red or 0xff518aff.
     */
    public static void SetPriceTextBlack(TextView textView, String strValue) {
        if (strValue.length() <= 0) {
            textView.setTextColor(Color.WHITE);
            return;
        }

        char key = strValue.charAt(0);
        if (key == '+' || key == '-') {
            switch (key) {
                case '+':
                    textView.setText(FormatComma(strValue.substring(1).trim()));
                    textView.setTextColor(Color.RED);
                    break;
                case '-':
                    textView.setText(FormatComma(strValue.substring(1).trim()));
                    textView.setTextColor(0xff518aff);
                    break;
            }
        } else {
            textView.setText(FormatComma(strValue));
            textView.setTextColor(Color.WHITE);
        }
    }

    /**
     * 등락률문자열 설정<br>
     *
     * @param textView
     * @param strValue
     */
    public static void SetProfitPercentText(TextView textView, String strValue) {
        if (strValue.length() <= 0) {
            textView.setText("");
            return;
        }

        // '+' drops the sign and is red; '-' keeps it and uses 0xff518aff; any other first
        // character, '0' included, shows the value as is in red. A '%' is always appended.
        char key = strValue.charAt(0);
        switch (key) {
            case '+':
                textView.setText(strValue.substring(1) + '%');
                textView.setTextColor(Color.RED);
                break;
            case '-':
                textView.setText(strValue + '%');
                textView.setTextColor(0xff518aff);
                break;
            default:
                if (strValue.equals("")) {
                    textView.setText(strValue.substring(1) + '%');
                    textView.setTextColor(Color.BLACK);
                    return;
                }
                textView.setText(strValue + '%');
                textView.setTextColor(Color.RED);
                break;
        }
    }

    /**
     * 쉼표문자열 등락 색깔 설정<br>
     *
     * @param textView
     * @param strValue
     */

    public static void SetProfitText(TextView textView, String strValue) {
        if (strValue.length() <= 0) {
            textView.setText("");
            return;
        }

        // A leading '0' marks a neutral value shown whole in black; '-' and '+' are cut and shown
        // by colour; any other first character is treated as a rise and drawn red, grouped after
        // trimming.
        char key = strValue.charAt(0);
        switch (key) {
            case '0':
                textView.setText(FormatComma(strValue));
                textView.setTextColor(Color.BLACK);
                break;
            case '-': // blue
                textView.setText(FormatComma(strValue.substring(1).trim()));
                textView.setTextColor(0xff518aff);
                break;
            case '+':// red
                textView.setText(FormatComma(strValue.substring(1).trim()));
                textView.setTextColor(Color.RED);
                break;
            default:
                textView.setText(FormatComma(strValue.trim()));
                textView.setTextColor(Color.RED);
                break;
        }
    }

    /**
     * Writes a fixed-width field of nSize bytes into byBuffer at nIdx, truncating longer text and
     * padding shorter text with spaces; the same array is changed in place and returned, and nIdx
     * + nSize must fit inside it.
     */
    public static byte[] SetTRByte(byte[] byBuffer, String strValue, int nIdx,
                                   int nSize, boolean bEUCKR) {
        // With bEUCKR the string is encoded to bytes first, so the width counts bytes rather than
        // characters and a multi-byte character can be split at the edge. If the encoding lookup
        // throws UnsupportedEncodingException, cSrcBuf stays empty and the whole field becomes
        // spaces.
        if (bEUCKR) {
            byte[] cSrcBuf = new byte[0];
            try {
                cSrcBuf = strValue.getBytes("");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            for (int j = 0; j < nSize; j++) {
                if (j < cSrcBuf.length)
                    byBuffer[nIdx + j] = cSrcBuf[j];
                else
                    byBuffer[nIdx + j] = ' ';
            }
        } else {
            // Otherwise ConvertStringToNString fixes the length in characters and each char is
            // narrowed to one byte; the explicit 0x20 is the same byte as the space padding.
            String strNo = ConvertStringToNString(strValue, nSize);
            for (int j = 0; j < nSize; j++) {
                if (strNo.charAt(j) == ' ')
                    byBuffer[nIdx + j] = 0x20;
                else
                    byBuffer[nIdx + j] = (byte) strNo.charAt(j);
            }
        }
        return byBuffer;
    }

    /**
     * A leading sign is kept in front while the rest is grouped, so "-1234" becomes '-' followed
     * by FormatComma("1234"); empty input returns strTemp as initialised.
     */
    public static String SignComma(String strValue) {
        String strTemp = "";
        if (strValue.length() > 0) {
            char chSign = strValue.charAt(0);
            if (chSign == '+' || chSign == '-') {
                strTemp = strValue.substring(1);
                strTemp = chSign + FormatComma(strTemp);
            } else {
                strTemp = FormatComma(strValue);
            }
        }
        return strTemp;
    }

    public static double StringToDouble(String strVal) {
        double dVal = 0.0;
        if (strVal.length() <= 0)
            return 0.0;

        char nSign = strVal.charAt(0);
        if (nSign == '.')
            strVal = "" + strVal;
        // A leading '+' or '-' is cut off and only the magnitude is parsed, so "-1.5" gives 1.5.
        // Empty input gives 0.0, and text that Double.parseDouble cannot read throws
        // NumberFormatException.
        if (nSign == '+' || nSign == '-') {
            dVal = Double.parseDouble(strVal.substring(1));
        } else {
            dVal = Double.parseDouble(strVal);
        }
        return dVal;
    }

    /**
     * 문자열을 정수로 변환하는 메서드<br>
     *
     * @param strVal
     * @return 정수 값
     */
    public static int StringToInt(String strVal) {
        int nVal = 0;
        if (strVal.length() <= 0)
            return 0;

        char nSign = strVal.charAt(0);
        // Same sign handling as StringToDouble, so "-42" returns 42. Integer.parseInt throws
        // NumberFormatException for non-digits, decimals or values beyond the int range, which
        // also applies to the zero test in SetPriceText.
        if (nSign == '+' || nSign == '-') {
            nVal = Integer.parseInt(strVal.substring(1));
        } else {
            nVal = Integer.parseInt(strVal);
        }
        return nVal;
    }

    public static String SubStringSign(String strVal) {
        // Trims whitespace and removes at most one leading sign, so "-+5" keeps "+5".
        strVal = strVal.trim();
        if (strVal.equals(""))
            return "";
        else if (strVal.equals(""))
            return "";
        else if (strVal.length() <= 0)
            return "";

        if (strVal.charAt(0) == '-' || strVal.charAt(0) == '+') {
            strVal = strVal.substring(1);
        }
        return strVal;
    }

    /**
     * 문자열을 키 문자열과 XOR 연산하는 메서드<br>
     *
     * @param strKeyValue
     * @param strKey
     * @return
     */
    public static String XorCriptData(String strKeyValue, String strKey) {
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("");
        int nIdx = 0;
        // Each character is XORed with the key character at i modulo the key length, the key
        // repeating: value "xyz" with key "ab" pairs x with a, y with b and z with a. XOR undoes
        // itself, so applying the method again with the same key restores the input. An empty key
        // throws ArithmeticException from the modulo as soon as the value has a character.
        for (int i = 0; i < strKeyValue.length(); i++) {
            nIdx = i % strKey.length();
            sBuffer.append((char) (strKeyValue.charAt(i) ^ strKey.charAt(nIdx)));
        }
        return sBuffer.toString();
    }

    public static int dipToInt(Context context, float dipValue) {
        //Screen size 결정
        int nScreenWidth = 0;
        Display screenSize = ((WindowManager) context.getSystemService("")).getDefaultDisplay();
        nScreenWidth = screenSize.getWidth();
        // Below 480 pixels of width the platform dip conversion is used; from 480 up the value is
        // scaled linearly against a 320-pixel baseline, so 10 at width 720 gives 10 / 320 * 720 =
        // 22.5, truncated to 22.
        if ((float) nScreenWidth < (float) 480) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
        }
        return (int) (dipValue / 320 * (nScreenWidth));
    }

    public static int getInitial(char carIndex) {
        char gaStart = 0xAC00; /* '가' */
        int[] initial = {};

        // Uses the Unicode Hangul syllable layout, where a syllable is 0xAC00 + (initial * 21 +
        // medial) * 28 + final. Removing the final with the % 28 term and dividing by 28 and then
        // 21 yields the initial index, 0 to 18 inside the syllable block, and that index selects
        // the entry of initial. Characters below 0xAC00 come back unchanged.
        if (carIndex >= gaStart) {
            carIndex -= gaStart;
            int index = (carIndex - (carIndex % 28)) / 28 / 21;
            if (index < 19) {
                carIndex = (char) initial[index];
            }
        }
        return carIndex;
    }

    public static boolean isInitial(String sString) {
        char gaStart = 0xAC00; /* '가' */
        int[] initial = {};

        // Returns true only when each character from 0xAC00 up equals the initial entry for its
        // own computed index; characters below 0xAC00 are not checked, and one whose offset
        // reaches 19 * 21 * 28 = 11172, past the syllable block, makes the result false. An empty
        // string gives true.
        for (int i = 0; i < sString.length(); i++) {
            char carIndex = sString.charAt(i);
            if (carIndex >= gaStart) {
                char nOffset = (char) (carIndex - gaStart);
                int index = (nOffset - (nOffset % 28)) / 28 / 21;
                if (index < 19) {
                    if (carIndex != (char) initial[index]) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Only ASCII digits pass, so a sign, dot or space makes the result false; the empty string
     * gives true because the loop never runs.
     */
    public static boolean isNumber(String sString) {
        for (int i = 0; i < sString.length(); i++) {
            if (('0' <= sString.charAt(i) && '9' >= sString.charAt(i))) {

            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Accepts the ASCII letters A to Z and a to z only.
     */
    public static boolean isAlphabat(char cString) {
        if (('A' <= cString && 'Z' >= cString) || ('a' <= cString && 'z' >= cString)) {
            return true;
        }
        return false;
    }

    /**
     * zip을 압축해제하는 메서드
     *
     * @param zip 압축된
     * @return 압축풀린 string
     */
    public static String unzipStringFromBytes(byte[] zip) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();

        try {
            ByteArrayInputStream bi = new ByteArrayInputStream(zip);
            ZipInputStream zi = new ZipInputStream(bi);
            // Only the first entry of the archive is read, one byte at a time, and the collected
            // bytes become a String in the platform default charset. On IOException the trace is
            // printed and whatever was read before the failure is returned.
            zi.getNextEntry();

            for (int i; (i = zi.read()) != -1; ) {
                bo.write((byte) i);
            }
            zi.close();
            bi.close();
            bo.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bo.toString();
    }

    public static byte[] ConvertStringToBytes(String strVal, int nBufferSize) {
        // Unlike the one-argument overload, the length is the larger of strVal.length() and
        // nBufferSize, so text is never cut: "AB" with 4 yields A, B and two spaces, while "ABCDE"
        // with 3 keeps all five characters. Each char is narrowed to its low eight bits.
        int iSize = Math.max(strVal.length(), nBufferSize);
        byte[] byBuffer = new byte[iSize];
        for (int i = 0; i < iSize; i++) {
            if (strVal.length() <= i)
                byBuffer[i] = ' ';
            else
                byBuffer[i] = (byte) strVal.charAt(i);
        }
        return byBuffer;
    }

    /**
     * 주어진 String값을 char배열로 변환하는 메서드
     *
     * @param strVal
     * @return char 배열
     */
    public static char[] ConvertStringToChars(String strVal, int nBufferSize) {
        // Same sizing as the byte overload: at least nBufferSize chars, space-padded, never
        // truncated.
        int iSize = Math.max(strVal.length(), nBufferSize);
        char[] cBuffer = new char[iSize];
        for (int i = 0; i < iSize; i++) {
            if (strVal.length() <= i)
                cBuffer[i] = ' ';
            else
                cBuffer[i] = strVal.charAt(i);
        }
        return cBuffer;
    }

    /**
     * 원본 배열의 지정된 구간을 대상 배열에 복사하는 메서드
     *
     * @return
     */
    public static byte[] MemCopy(byte[] byDstBuf, byte[] buffer, int nDesDex,
                                 final int sSrcIdx, final int nEndIdx) {
        // Copies the half-open source range sSrcIdx to nEndIdx into byDstBuf starting at nDesDex
        // and returns the same destination array; both ranges must lie within their arrays.
        for (int i = 0; i + sSrcIdx < nEndIdx; i++) {
            byDstBuf[nDesDex + i] = buffer[i + sSrcIdx];
        }
        return byDstBuf;
    }

    public static char[] MemCopy(char[] cBuffer, char[] cReadBuf, int nDesDex,
                                 final int nStartIdx, final int nEndIdx) {
        // Char-to-char form of the range copy above, with the same bounds rules.
        for (int i = 0; i + nStartIdx < nEndIdx; i++) {
            cBuffer[nDesDex + i] = cReadBuf[i + nStartIdx];
        }
        return cBuffer;
    }

    public static char[] MemCopy(char[] cBuffer, byte[] byReadBuf, int nDesDex,
                                 final int nStartIdx, final int nEndIdx) {
        // Each byte is widened to char with sign extension, so bytes 0x80 to 0xFF become U+FF80 to
        // U+FFFF rather than U+0080 to U+00FF.
        for (int i = 0; i + nStartIdx < nEndIdx; i++) {
            cBuffer[nDesDex + i] = (char) byReadBuf[i + nStartIdx];
        }
        return cBuffer;
    }

    /**
     * String counterpart of ParsingCharByte with the same counting: "A,B,C" split at "," adds A, B
     * and C and returns 3, the last field counted only when it is not blank after trimming.
     * Nothing is added and 0 is returned when strComp never occurs, and as in the Map overload
     * only one character is skipped after each match.
     */
    public static int ParsingCharString(String strValue,
                                        ArrayList<String> listStrValues, String strComp) {
        String strTmpBuf = "";
        int nDevide = strValue.indexOf(strComp);
        int nCount = 0;
        while (nDevide >= 0) {
            strTmpBuf = strValue.substring(0, nDevide).trim();
            listStrValues.add(strTmpBuf);
            nDevide += 1;
            strValue = strValue.substring(nDevide);
            nDevide = strValue.indexOf(strComp);

            if (nDevide < 0 && strValue.length() > 0) {
                strTmpBuf = strValue.substring(0, strValue.length()).trim();
                if (strTmpBuf.length() > 0) {
                    listStrValues.add(strTmpBuf);
                    ++nCount;
                }
            }
            ++nCount;
        }
        return nCount;
    }

    /**
     * 0일 경우 설정하지 않도록 하는 메서드<br>
     *
     * @param textView
     * @param strValue
     * @param bNotSetFlag
     */
    public static void SetPriceText(TextView textView, String strValue,
                                boolean bNotSetFlag) {

        if (strValue.length() <= 0) {
            textView.setText("");
            return;
        }

        // With bNotSetFlag a value whose integer reading is 0, such as "+000", is left blank;
        // StringToInt throws for text with a dot or other non-digits, so this flag needs whole
        // numbers.
        if (bNotSetFlag) {
            if (StringToInt(strValue) == 0) {
                textView.setText("");
                return;
            }
        }

        char key = strValue.charAt(0);
        // Both signs are removed from the text here, unlike the two-argument SetPriceText, which
        // passes '-' on to FormatComma; the colour is red or blue.
        if (key == '+' || key == '-') {
            switch (key) {
                case '+':
                    textView.setText(FormatComma(strValue.substring(1).trim()));
                    textView.setTextColor(Color.RED);
                    break;
                case '-':
                    textView.setText(FormatComma(strValue.substring(1).trim()));
                    textView.setTextColor(Color.BLUE);
                    break;
            }
        } else {
            textView.setText(FormatComma(strValue));
            textView.setTextColor(Color.BLACK);
        }
    }

    /**
     * 쉼표 문자열과 부호 입력하는 메서드<br>
     *
     * @param strValue
     *            쉼표 추가할 숫자
     */
    public static String FormatComma(String strValue) {
        if (strValue.equals(""))
            return "";
        // Values of three characters or fewer come back unchanged, so "-123" reaches the sign
        // handling below but "123" does not. Any value containing a dot is returned ungrouped,
        // which is why FormatCommaDot splits off the fraction first.
        if (strValue.length() <= 3)
            return strValue;

        int pos = strValue.indexOf('.');
        if (pos != -1)
            return strValue;

        // A leading '-' is removed before grouping so it is not counted as a digit, and nPlus
        // records that it was there.
        boolean nPlus = false;
        if (strValue.charAt(0) == '-') {
            strValue = strValue.substring(1);
            nPlus = true;
        }

        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("");
        // Same grouping rule as the int overload: for "1234567" nDevide is 1 and separators follow
        // indices 0 and 3.
        int nDevide = strValue.length() % 3;
        for (int i = 0; i < strValue.length(); i++) {
            if ((i + 1) % 3 == nDevide && i != strValue.length() - 1) {
                sBuffer.append(strValue.charAt(i));
                sBuffer.append("");
            } else {
                sBuffer.append(strValue.charAt(i));
            }
        }
        String strVal = sBuffer.toString();
        return nPlus ? "" + strVal : strVal;
    }

    public static void SetPercentText(TextView textView, String strValue,
                                      boolean bIsList, boolean blackMode) {

        if (strValue.length() <= 0) {
            textView.setText("");
            return;
        }

        // Works like the three-argument form, with blackMode choosing the palette: '-' becomes
        // blue or 0xff518aff, and unsigned values black or white; '+' stays red in both modes.
        char key = strValue.charAt(0);
        if (key == '+' || key == '-') {
            switch (key) {
                case '+':
                    if (strValue.equals("")) {
                        textView.setText(strValue.substring(1) + '%');
                        textView.setTextColor(Color.BLACK);
                        return;
                    }
                    textView.setText(strValue.substring(1) + '%');
                    textView.setTextColor(Color.RED);
                    break;
                case '-':
                    if (bIsList)
                        textView.setText(strValue + '%');
                    else
                        textView.setText(strValue.substring(1) + '%');
                    if (blackMode) {
                        textView.setTextColor(Color.BLUE);
                    } else {
                        textView.setTextColor(0xff518aff);
                    }
                    break;
            }
        } else {
            textView.setText(strValue + '%');
            if (blackMode) {
                textView.setTextColor(Color.BLACK);
            } else {
                textView.setTextColor(Color.WHITE);
            }
        }
    }

    public static void SetNormalText(TextView textView, String strValue) {
        if (strValue.length() <= 0) {
            textView.setText("");
            return;
        }

        if (strValue.equals("")) {
            textView.setTextColor(Color.BLACK);
            textView.setText("");
            return;
        }

        // '+' is dropped and shown red, '-' is kept in front of the grouped digits and shown blue,
        // and an unsigned value is grouped and shown red as well.
        char key = strValue.charAt(0);
        switch (key) {
            case '+':
                textView.setText(FormatComma(strValue.substring(1)));
                textView.setTextColor(Color.RED);
                break;
            case '-':
                textView.setText('-' + FormatComma(strValue.substring(1)));
                textView.setTextColor(Color.BLUE);
                break;
            default:
                textView.setText(FormatComma(strValue));
                textView.setTextColor(Color.RED);
                break;
        }
    }

    public static void SetDiffText(TextView textView, String strValue,
                                   boolean bIsList, boolean blackMode) {
        if (strValue.length() <= 0) {
            textView.setText("");
            return;
        }

        // Same code-character table as the three-argument SetDiffText, with blackMode picking
        // black or white for the neutral codes and blue or 0xff518aff for the falling ones; red is
        // the same in both modes. Empty input clears the text but leaves the colour as it was.
        char nKey = strValue.charAt(0);
        if (('0' <= nKey && nKey <= '5') || (nKey == '+' || nKey == '-'))
            switch (nKey) {
                case '0':
                    if (strValue.length() == 1) {
                        textView.setText("");
                        if (blackMode) {
                            textView.setTextColor(Color.BLACK);
                        } else {
                            textView.setTextColor(Color.WHITE);
                        }
                        return;
                    } else {
                        if (strValue.equals(""))
                            textView.setText("");
                        else
                            textView.setText(FormatComma(strValue.substring(1)
                                    .trim()));
                        if (blackMode) {
                            textView.setTextColor(Color.BLACK);
                        } else {
                            textView.setTextColor(Color.WHITE);
                        }
                        return;
                    }
                case '+':
                case '1':
                case '2':
                    if (bIsList)
                        textView.setText("" + FormatComma(strValue.substring(1).trim()));
                    else
                        textView.setText(FormatComma(strValue.substring(1).trim()));
                    textView.setTextColor(Color.RED);
                    return;
                case '3':
                    textView.setText(FormatComma(strValue.substring(1).trim()));
                    if (blackMode) {
                        textView.setTextColor(Color.BLACK);
                    } else {
                        textView.setTextColor(Color.WHITE);
                    }
                    return;
                case '4':
                case '5':
                default:
                    if (bIsList)
                        textView.setText("" + FormatComma(strValue.substring(1).trim()));
                    else
                        textView.setText(FormatComma(strValue.substring(1).trim()));
                    if (blackMode) {
                        textView.setTextColor(Color.BLUE);
                    } else {
                        textView.setTextColor(0xff518aff);
                    }
                    return;
            }

        textView.setText(FormatComma(strValue));
        if (blackMode) {
            textView.setTextColor(Color.BLACK);
        } else {
            textView.setTextColor(Color.WHITE);
        }
    }

    public static void SetDiffText(TextView textView, TextView textViewPer, String strValue,
                                   boolean bIsList, boolean blackMode) {
        // Splits one coded value over two views: both texts are cleared first, then for '0' with
        // digits and for every rising or falling code the grouped digits after the code character
        // go into textViewPer, while both views get the colour. '0', '3' and any unknown code are
        // neutral, black or white by blackMode; '+', '1' and '2' are red; '-', '4' and '5' are
        // blue or 0xff518aff.
        textView.setText("");
        textViewPer.setText("");
        if (strValue.length() <= 0) {
            if (blackMode) {
                textView.setTextColor(Color.BLACK);
                textViewPer.setTextColor(Color.BLACK);
            } else {
                textView.setTextColor(Color.WHITE);
                textViewPer.setTextColor(Color.WHITE);
            }
            return;
        }

        char nKey = strValue.charAt(0);
        switch (nKey) {
            case '0':
                // A lone "0" leaves both views without digits.
                if (strValue.length() == 1) {
                    textView.setText("");
                    textViewPer.setText("");
                } else {
                    if (strValue.equals("")) {
                        textView.setText("");
                        textViewPer.setText("");
                    } else {
                        textView.setText("");
                        textViewPer.setText(FormatComma(strValue.substring(1).trim()));
                    }
                }
                if (blackMode) {
                    textView.setTextColor(Color.BLACK);
                    textViewPer.setTextColor(Color.BLACK);
                } else {
                    textView.setTextColor(Color.WHITE);
                    textViewPer.setTextColor(Color.WHITE);
                }
                return;
            case '+':
            case '1':
            case '2':
                textView.setText("");
                textView.setTextColor(Color.RED);
                textViewPer.setText(FormatComma(strValue.substring(1).trim()));
                textViewPer.setTextColor(Color.RED);
                return;
            case '-':
            case '4':
            case '5':
                textView.setText("");
                textViewPer.setText(FormatComma(strValue.substring(1).trim()));
                if (blackMode) {
                    textView.setTextColor(Color.BLUE);
                    textViewPer.setTextColor(Color.BLUE);
                } else {
                    textView.setTextColor(0xff518aff);
                    textViewPer.setTextColor(0xff518aff);
                }
                return;
            case '3':
            default:
                textView.setText("");
                if (bIsList)
                    textViewPer.setText("");
                else
                    textViewPer.setText("");

                if (blackMode) {
                    textView.setTextColor(Color.BLACK);
                    textViewPer.setTextColor(Color.BLACK);
                } else {
                    textView.setTextColor(Color.WHITE);
                    textViewPer.setTextColor(Color.WHITE);
                }
                return;
        }
    }
}
