/*
 * Holds the file path used to store the device key.
 */
package kr.co.cyvero.StockTalk.connect;

public class ConnectConstants {
	public static final String PATH_UUID = "/kr.co.cyvero.StockTalk/deviceKey.txt";
}
