/*
 * Scans a markup string with a forward-only cursor: content keeps the unread tail, and move,
 * extract and extractList each cut it further, so later calls continue after earlier ones. delMark
 * separately strips marker characters and the tag text before them.
 */
package com.jalvetra.ais.gservice.weather.util;

import java.util.Vector;

public class TaskCommand {

	String content;

	int length;

	StringBuffer sb = new StringBuffer();

	public TaskCommand(String content) {
		this.content = content;
		this.length = content.length();

	}

	/**
	 * Cuts content to start at flag's first occurrence; a missing flag gives -1 and substring
	 * throws.
	 */
	public String move(String flag) {

		int count = content.indexOf(flag);// 定位标记开始

		content = content.substring(count, length);

		length = content.length();

		return content;
	}

	public String extract(String flagBegin, String flagEnd) {

		String text = "";
		this.move(flagBegin);

		// After move, flagBegin sits at index 0.
		int beginIndex = content.indexOf(flagBegin) + flagBegin.length();

		int endIndex = content.indexOf(flagEnd);

		text = content.substring(beginIndex, endIndex);

		content = content.substring(endIndex + flagEnd.length(), length);

		length = content.length();

		text = text.replaceAll("&nbsp;", " ");
		text = text.replaceAll("<br>", "\n");
		text = text.replaceAll("</ br>", "\n");
		text = text.replaceAll("</br>", "\n");

		return text;

	}

	// 提取列表
	public Vector<String> extractList(String flagBegin, String flagEnd,
			String endflagList) {

		Vector<String> v = new Vector<String>();

		// Items are taken only while the next opening marker comes before the list's end marker;
		// if endflagList is absent, endList is -1 and nothing is read.
		int end = content.indexOf(flagBegin);
		int endList = content.indexOf(endflagList);

		while (end != -1 && end < endList) {

			String text = extract(flagBegin, flagEnd);

			v.add(text);

			end = content.indexOf(flagBegin);
			endList = content.indexOf(endflagList);
		}

		return v;

	}

	public String lastContent() {
		return content;
	}

	/**
	 * With lab ">", "聘</DIV>DIV s>客" becomes "聘<DIV s>客", then "聘<客", then "聘 客" once '<' becomes
	 * a space and the ends are trimmed.
	 */
	public String delMark(String mark,String lab) {
		sb.append(mark);
		int e = mark.indexOf(lab);
		try{
			forMark( e , lab);
		}catch(Exception e1){
			
		}
		String last = sb.toString();
		sb = new StringBuffer();
		
		last = last.replace('<', ' ').trim();
		return last;
	}

	/**
	 * Deletes lab at e and the characters back to, but not including, the nearest CJK ideograph or
	 * '<'; if there is none, the first character survives. Recurses until no lab remains.
	 */
	private void forMark(int e, String lab) {
		if (e == -1) { return; }

		sb.deleteCharAt(e);

		int m = 0;
		for (int i = e - 1; i >= 0; i--) {
			boolean bool = Character.UnicodeBlock.of(sb.charAt(i)).toString()
					.equals("CJK_UNIFIED_IDEOGRAPHS");
			if(bool||sb.charAt(i) == '<'){
				m = i;
				break;
			}
		}

		sb.delete(m+1, e);
		
		String last = sb.toString();
		
		sb = new StringBuffer();
		
		sb.append(last);
		
		int h = last.indexOf(lab);
		if(h != -1){
			forMark(h,lab);
		}
	}

	public static void main(String[] args) {

	
		TaskCommand task = new TaskCommand("");
		String t = "某优秀互联网公司</DIV>DIV style=FONT-SIZE: 12px>高薪诚聘</DIV>DIV style=FONT-SIZE: 12px> </DIV>DIV style=FONT-SIZE: 12px>客服总监、客服经理</DIV>DIV style=FONT-SIZE: 12px>1、25-40岁，专科以上学历；</DIV>DIV style=FONT-SIZE: 12px>2、对EXCEL表格应用非常熟练；<BR>2、五年以上管理经验，对数据有高度的敏感性，逻辑思维、分析能力强；<BR>3、有企业大客户开发及维护经验，熟悉互联网行业；<BR>4、具备基本的英语读写能力。</DIV>DIV style=FONT-SIZE: 12px> </DIV>DIV style=FONT-SIZE: 12px>有意者请将简历发送至<A href=mailto:jobs@recruit.example>jobs@recruit.example</A></DIV>DIV style=FONT-SIZE: 12px>联系电话：000-00000000-0000</DIV></div></div>";
		
		String str = task.delMark(t, ">");
		System.out.println(t);
		System.out.println(str);
	}

}
