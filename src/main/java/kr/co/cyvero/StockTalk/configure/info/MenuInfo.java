/*
 * Holds one menu entry's names, form names, authority level, index and history flag as public
 * fields.
 */
package kr.co.cyvero.StockTalk.configure.info;

public class MenuInfo
{
    public boolean useMenuBar;
    public String formName;
    public String landFormName;
    public int authority = 0;
    public String shortName;
    public String name;
    public String index;
    public boolean histroy = false;

}
