/*
 * Scans a string forward like a cursor: move and extract cut consumed text off the front of
 * content and keep length equal to its size, so each call picks up where the last one stopped.
 * extractList repeats extract until a stop marker comes first, and delMark strips angle-bracket
 * tags through the shared buffer sb.
 */
package com.jalvetra.ais.gservice.math.util;

import java.util.Vector;

public class TaskCommand {

    String content;

    int    length;

	StringBuffer sb = new StringBuffer();

    public TaskCommand(String content) {
        this.content = content;
        length = content.length();
    }

    /**
     * 
     * 跳过到指定位置
     * 
     * @param flag
     * @return
     */
    public String move(String flag) {
        // If flag is absent, indexOf gives -1 and substring throws; when it is found, the flag
        // itself stays at the front.
        int count = content.indexOf(flag);
        content = content.substring(count, length);
        length = content.length();
        return content;
    }

    /**
     * 
     * 提取内容
     * 
     * @param flagBegin
     * @param flagEnd
     * @return
     */
    public String extract(String flagBegin, String flagEnd) {
        String text = "";
        move(flagBegin);
        // After move, flagBegin sits at index 0, so this is just its length. Example: content
        // "x<td>5</td>y" with <td> and </td> gives "5" and leaves "y".
        int beginIndex = content.indexOf(flagBegin) + flagBegin.length();
        int endIndex = content.indexOf(flagEnd);
        text = content.substring(beginIndex, endIndex);
        content = content.substring(endIndex + flagEnd.length(), length);
        length = content.length();
        text = text.replaceAll("&nbsp;", " ");//html空格转换   
        text = text.replaceAll("<br>", "\n");//html换行转换   
        text = text.replaceAll("</ br>", "\n");//html换行转换 
        text = text.replaceAll("</br>", "\n");//html换行转换     
        return text;
    }

    /**
     * 
     * 提取列表
     * 
     * @param flagBegin
     * @param flagEnd
     * @param endflagList
     * @return
     */
    public Vector extractList(String flagBegin, String flagEnd, String endflagList) {
        Vector v = new Vector();
        int end = content.indexOf(flagBegin);
        // If endflagList never occurs, endList is -1 and the loop does not run, so an empty Vector
        // comes back.
        int endList = content.indexOf(endflagList);
        while (end != -1 && end < endList) {
            String text = extract(flagBegin, flagEnd);
            v.add(text);
            end = content.indexOf(flagBegin);
            endList = content.indexOf(endflagList);
        }
        return v;
    }

    /**
     * 
     * 返回剩余的内容
     * 
     * @return
     */
    public String lastContent() {
        return content;
    }

    // 去除字符串中的所有 <...> 标记
    public String delMark(String mark) 
	{
		// Relies on sb being empty on entry; it is reset before returning. A failure inside
		// forMark is swallowed and whatever sb holds then is returned.
		sb.append(mark);
		int s = mark.indexOf("<");
		int e = mark.indexOf(">");
		try {
			forMark(s, e);
		} catch (Exception e1) {
		}
		String last = sb.toString();
		sb = new StringBuffer();
		return last;
	}
	
	private  void forMark (int s, int e)
	{
		if (s==-1)
			return;
		// Removes from the first < through the first >; for example "a<b>c<d>e" becomes "ac<d>e"
		// and then "ace", one recursion per tag.
		sb.delete(s, e+1);
		String last = sb.toString();
		sb = new StringBuffer();
		sb.append(last);
		int t = last.indexOf("<");
		int h = last.indexOf(">");
		if(t!=-1 && h>t)
		   forMark(t,h);
	}    
    
}
