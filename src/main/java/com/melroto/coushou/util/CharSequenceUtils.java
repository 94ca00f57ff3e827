/*
 * Finds searchChar in cs from start by converting both to String and using String.indexOf, which
 * returns -1 when there is no match.
 */
package com.melroto.coushou.util;

/**
 * 字符序列工具类
 */
class CharSequenceUtils {

	static int indexOf(CharSequence cs, CharSequence searchChar, int start) {
		return cs.toString().indexOf(searchChar.toString(), start);
	}
}
