/*
 * Splits a string on a whole delimiter substring, returning one piece per nextToken call.
 * currentPosition holds the state: -2 before the first call, -1 after the last piece, and
 * otherwise the index just past the last delimiter. hasMoreElements and nextElement let it be used
 * like an Enumeration.
 */
package com.privenex.common.util;

/**
 * <p>Title: 字符串处理</p>
 */
public class StringUtility {
  private String str;             //待处理的字符
  private int currentPosition;
  private String delimiters;      //分隔符
    //构造函数。 str：源字符
    //delim 分隔符
  public StringUtility(String str,String delim) {
    this.str = str;
    currentPosition = -2;
    delimiters = delim;
  }
  public Object nextElement() {
      return nextToken();
    }

    public boolean hasMoreElements() {
      if(currentPosition==-1) return false;
      else return true;
    }

  //返回下一个字符串
  public String nextToken() {
    if(currentPosition==-2) {
      int iEnd;
      // String.indexOf treats the negative start -2 as 0.
      iEnd = str.indexOf(delimiters,currentPosition);
      if(iEnd==-1) { //没有找到分隔符
        currentPosition = -1;
        return str;
      } else {
        currentPosition = iEnd+delimiters.length();
        return str.substring(0,iEnd);
      }
    } else {      //已经读取过第一段
      // "a,,b" with "," yields "a", "", then "b"; after that, nextToken returns null.
      if(currentPosition==-1) return null;
      int iEnd;
      iEnd = str.indexOf(delimiters,currentPosition);
      if(iEnd==-1) { //后面没有分隔符
        String strTmp = str.substring(currentPosition,str.length());
        currentPosition = -1;
        return strTmp;
      } else {    //中间找到分隔符
        String strTmp = str.substring(currentPosition,iEnd);
        currentPosition = iEnd+delimiters.length();
        return strTmp;
      }
    }
  }
  //=========== countTokens ===========
  //返回delimiters出现的次数
  public int countTokens() {
    int iCount = 0;
    // Counts delimiter characters, not pieces: "a,b" gives 1. It compares one character at a time,
    // so only a one-character delimiter can match.
    for(int i=0;i<str.length();i++) {
      String strTmp = str.substring(i,i+1);
      if(strTmp.equals(delimiters)) iCount++;
    }
    return  iCount;
  }
  
}
