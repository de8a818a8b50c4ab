/*
 * Describes a menu group: title, optional height and description, and nested sub-groups and
 * entries, whose lists the constructor creates empty.
 */
package kr.co.cyvero.StockTalk.configure.info;

import java.util.ArrayList;

public class MenuList
{
    public String m_strTitle;
    public String m_strHeight = null;
    public String m_strMenuDescription;
    public ArrayList<MenuList> m_arrSubLists = null;
    public ArrayList<MenuInfo> m_arrMenus = null;

    public MenuList( )
    {
        m_arrSubLists = new ArrayList<MenuList>();
        m_arrMenus = new ArrayList<MenuInfo>();
    }
}
