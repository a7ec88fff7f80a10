/*
 * Holds small string helpers: emptiness and integer checks, comma joining for the selection lists,
 * date and percentage formatting, and regex-based reduction of HTML to plain text.
 */
package com.lanmevan.util;

import android.annotation.SuppressLint;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

	public static boolean isEmpty(String str){
		// The text "NULL" in any case also counts as empty, so a value of "null" is treated as
		// missing.
		if(str ==  null ||  "".equals(str) || "NULL".equalsIgnoreCase(str)){
			return true;
		}
		return false;
	}

	public static boolean isNotEmpty(String str){
		return !isEmpty(str);
	}

	public static boolean isInteger(String str){

		boolean result = false;
		if(isNotEmpty(str)){
			try {
				Integer.parseInt(str);
				result = true;
			} catch (Exception e){
			}
		}
		return result;
	}

	/**
	 * Every item is followed by a comma, so ["a","b"] gives "a,b," and an empty list gives "".
	 */
	public static String getString4List(List<String> list){
		String res = "";
		for(String str : list){
			res += str+",";
		}
		return res;
	}
	@SuppressLint("SimpleDateFormat")
	static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static String getDateStr(Date date){
		 return sdf.format(date);
	}

	public static String getNowStr(){
		 Date now = new Date();
		 return sdf.format(now);
	}
	static DecimalFormat df = new DecimalFormat("#.0");
	/**
	 * Scales a ratio to a percent with one decimal: 0.5f gives "50.0", while 0.004f gives ".4"
	 * because "#" prints no leading zero.
	 */
	public static String getPreValue(Float f){
		return df.format(f*100);
	}

	public static String stringReplace(String str,String sr,String sd) {
		String regEx = sr;
		Pattern p = Pattern.compile(regEx, Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(str);
		return m.replaceAll(sd);
	}
	/**
	 * The order of steps matters: whitespace between tags is dropped first, <br> becomes a newline
	 * before the other tags are removed, then runs of two or more whitespace characters become one
	 * space and the ends are trimmed, so "<p>a&nbsp;&nbsp;b</p>" yields "a b".
	 */
	public static String removeHTMLLableExe(String str) {
		str = stringReplace(str,">\\s*<","><");
		str = stringReplace(str,"&nbsp;"," ");
		str = stringReplace(str,"<br ?/?>","\n");
		str = stringReplace(str,"<([^<>]+)>","");
		str = stringReplace(str,"\\s\\s\\s*"," ");
		str = stringReplace(str,"^\\s*","");
		str = stringReplace(str,"\\s*$","");
		str = stringReplace(str," +"," ");
		return str;
	}

	public static void main(String[] args){
		  System.out.println(getPreValue(2.3232f));
	}
}
