/*
 * A menu entry whose id and name WorkAdapter hands to MenuClickListener; icon is a drawable
 * resource id.
 */
package com.lanmevan.bean;

/**
 * 移动办公菜单项
 */
public class MenuBean {
	public String menuid;
	public String menuname;
	public int icon;

	public MenuBean(String menuid, String menuname, int icon) {
		this.menuid = menuid;
		this.menuname = menuname;
		this.icon = icon;
	}
}
