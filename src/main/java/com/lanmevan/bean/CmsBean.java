/*
 * A category with id, name and value, whose child categories nest in beanList, which starts as an
 * empty list.
 */
package com.lanmevan.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目：子栏目放在 beanList 中
 */
public class CmsBean {
	public String id;
	public String name;
	public String value;
	public List<CmsBean> beanList = new ArrayList<CmsBean>();
}
