/*
 * Static string helpers for an Android app. They check input against regular expressions (emails,
 * user names, passwords, phone numbers, integers, decimals), turn meter distances, millisecond
 * durations and timestamp strings into display text, URL-encode and shorten strings, and build a
 * JSON list of emoticons tied to drawable resources. The class holds no mutable state: each result
 * depends only on the arguments, the patterns compiled into static fields or per call, and the
 * resource ids in R. Some methods catch failures and return a fallback value, while others let
 * parse or null errors reach the caller, so check each method before passing unvalidated input.
 */
package com.melroto.coushou.util;

import com.melroto.coushou.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
	/**
	 * Same -1 "not found" value that the search loop in countMatches tests for.
	 */
	public static final int INDEX_NOT_FOUND = -1;

	// 邮箱的正则表达式
	static Pattern emailPatten = Pattern
			.compile("^[-_\\.a-z0-9]*[a-z0-9]@[a-z0-9]+([-_\\.][a-z0-9]+)*[\\.][a-z]{2,3}([\\.][a-z]{2})?");

	// 用户名的正则表达式
	static Pattern userPattern = Pattern.compile("([a-zA-Z_0-9一-龥-]){1,10}");
	static Pattern myemailPattern = Pattern.compile("[a-zA-Z0-9_\\-\\.]+@[a-zA-Z0-9]+(\\.(com|cn|org|edu|hk))+(\\.cn)?");
	// 密码的正则表达式
	static Pattern paswordPattern = Pattern.compile("([\\x20-\\x7e]){6,16}");

	/**
	 * 判断字符序列是否为null或长度为0
	 *
	 * @param cs
	 * @return
	 */
	public static boolean isEmpty(CharSequence cs) {
		// No trimming is done here, unlike isBlank: "  " is not empty but is blank.
		return cs == null || cs.length() == 0;
	}

	/***
	 * 根据图片类型返回手机显示宽度的图片
	 *
	 * @param sourceUrl
	 *            原始图片地址
	 ***/
	public static String getMobileImageByType(String sourceUrl, String width) {
		StringBuffer resultString = new StringBuffer();
		try {
			// 检查sourceUrl合法性
			if (sourceUrl == null || sourceUrl.length() < 5) {
				return null;
			}
			int dianIndex = sourceUrl.indexOf(".", sourceUrl.length() - 5);// 在末尾五个字符中查找“.”的位置
			// If no dot is found, dianIndex is -1 and this substring call throws. The catch then
			// returns sourceUrl unchanged, because nothing has been appended yet.
			String type = sourceUrl.substring(dianIndex, sourceUrl.length()); // .jpg

			String st = sourceUrl.substring(0, dianIndex);
			resultString.append(st);
			resultString.append("_mobile" + width);
			resultString.append(type);
		} catch (Exception e) {
			// fillInStackTrace only refreshes the exception's recorded stack; nothing is printed
			// or logged.
			e.fillInStackTrace();
			resultString.append(sourceUrl);
		}
		return resultString.toString();
	}

	/**
	 * 检查emai是否合法
	 *
	 * @param tag
	 * @return true表示合法 false表示不合法
	 */
	public static boolean isMatcherEmail(String tag) {
		// matches() requires the whole string to fit the pattern. A null tag throws here, since it
		// is not caught.
		Matcher matcher = emailPatten.matcher(tag);
		return matcher.matches();
	}

	/**
	 * 返回千米作为单位的范围距离
	 *
	 * @param range
	 *            ,单位为米
	 * @return
	 */

	public static String getRangeKM(String range) {
		// "0.01" is the floor value, returned for empty, negative, unparsable or rounds-to-zero
		// input.
		if (range == null || "".equals(range)) {
			return "0.01";
		}
		try {
			// Only whole meters parse; "12.5" throws NumberFormatException and falls through to
			// "0.01". The product is computed in int before being widened to double.
			double mRange = Integer.parseInt(range) * 1000;
			if (mRange < 0) {
				return "0.01";
			}
			// Math.round gives a long and the division by 1000 is integer division, which undoes
			// the multiplication above. For "1500": 1500000 becomes 1500, then 1.5, then "1.50".
			mRange = Math.round(mRange) / 1000;
			double rtnRange = mRange / 1000;// 保留两位小数
			DecimalFormat df = new DecimalFormat("#0.00");
			String str = String.valueOf(df.format(rtnRange));
			// Ranges under 5 m format as "0.00" and are raised to "0.01". For example, "4" gives
			// 0.004, which formats as "0.00".
			if ("0.00".equals(str)) {
				return "0.01";
			}
			return str;
		} catch (Exception e) {
			e.fillInStackTrace();
		}
		return "0.01";
	}

	/**
	 * @param str
	 * @return 返回一个编译成utf-8的字符串
	 */
	public static String toEncode(String str) {
		String encodeString = "";
		// Null or whitespace-only input yields "" rather than an encoded string.
		if (str == null || isBlank(str)) {
			return encodeString;
		}
		try {
			// URLEncoder turns spaces into "+" and encodes non-ASCII characters as UTF-8 percent
			// escapes.
			encodeString = URLEncoder.encode(str, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return encodeString;
	}

	/**
	 * 检查用户是否合法
	 *
	 * @param tag
	 * @return true表示合法 false表示不合法
	 */
	public static boolean isMatcherUser(String tag) {
		Matcher matcher = userPattern.matcher(tag);
		Matcher emailMatcher = myemailPattern.matcher(tag);
		// The tag passes if it is either a short user name or one of the restricted email forms. A
		// null tag throws at the matcher call above.
		return matcher.matches() || emailMatcher.matches();
	}

	/**
	 * 检查密码是否合法
	 *
	 * @param tag
	 * @return true表示合法 false表示不合法
	 */
	public static boolean isMatcherPassword(String tag) {
		Matcher matcher = paswordPattern.matcher(tag);
		return matcher.matches();
	}

	/**
	 * Counts non-overlapping occurrences. For example, "aaaa" with "aa" gives 2, because each hit
	 * skips past the whole match. Null or empty input on either side gives 0.
	 */
	public static int countMatches(CharSequence str, CharSequence sub) {
		if (isEmpty(str) || isEmpty(sub)) {
			return 0;
		} else {
			int count = 0;

			// The loop ends when CharSequenceUtils.indexOf reports -1. The count is incremented
			// once per found match, before the next search.
			for (int idx = 0; (idx = CharSequenceUtils.indexOf(str, sub, idx)) != -1; ++count) {
				idx += sub.length();
			}

			return count;
		}
	}

	/**
	 * 返回两个日期之间的时间差
	 */
	public static String getTimeDetail(String startDateStr, String endDateStr) {
		String mSecond = "", mMinute = "", mHour = "";
		// A new formatter is made on each call; both inputs must follow this exact pattern or
		// parse fails and null is returned.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// If either string is null or empty, no field is set and the method returns "::".
		if (startDateStr != null && !"".equals(startDateStr) && endDateStr != null && !"".equals(endDateStr)) {
			try {
				Date endDate = df.parse(endDateStr);
				Date startDate = df.parse(startDateStr);

				// Each field is the difference of the clock fields, not of whole timestamps.
				// Borrowing below handles negative parts like manual subtraction.
				int day = endDate.getDay() - startDate.getDay();// 日
				int hour = endDate.getHours() - startDate.getHours();// 小时
				int minute = endDate.getMinutes() - startDate.getMinutes();// 分钟
				int second = endDate.getSeconds() - startDate.getSeconds();

				// Example: start 10:50:40, end 12:10:20. The seconds -20 become 40 and the minutes
				// drop to -41, which become 19. The hours then come to 1, giving "01:19:40".
				if (second < 0) {
					second += 60;
					minute--;
				}
				if (String.valueOf(second).length() == 1) {
					mSecond = "0" + second;
				} else {
					mSecond = String.valueOf(second);
				}

				if (minute < 0) {
					minute += 60;
					hour--;
				}
				if (String.valueOf(minute).length() == 1) {
					mMinute = "0" + minute;
				} else {
					mMinute = String.valueOf(minute);
				}

				// When the end clock time is earlier than the start, the hour wraps by 24. So
				// 23:00:00 to 01:00:00 gives "02:00:00".
				if (hour < 0) {
					hour += 24;
					day--;
				}
				if (String.valueOf(hour).length() == 1) {
					mHour = "0" + hour;
				} else {
					mHour = String.valueOf(hour);
				}
			} catch (ParseException e) {
				e.printStackTrace();
				return null;
			}
		}
		return mHour + ":" + mMinute + ":" + mSecond;
	}

	/**
	 * 返回tag信息
	 *
	 * @param tag
	 * @return
	 */
	public static List<String> getTagList(String tag) {
		List<String> tagList = new ArrayList<String>();
		if (tag != null && !"".equals(tag)) {
			// split drops trailing empty strings and keeps inner ones: "a,,b," gives ["a", "",
			// "b"]. An input of "," gives an empty array, which the length check below returns as
			// an empty list.
			String[] tagArray = tag.split(",");
			if (tagArray != null && tagArray.length > 0) {
				for (int i = 0; i < tagArray.length; i++) {
					tagList.add(tagArray[i]);
				}
				return tagList;
			} else {
				return tagList;
			}
		} else {
			return tagList;
		}
	}

	/**
	 * 删除特殊字符
	 *
	 * @param str
	 * @return
	 */
	public static String getFormatDate(String date) {
		// Expects "date time" separated by a space, as in "yyyy-MM-dd HH:mm:ss", which becomes
		// "yyyyMMddHHmmss". Without a space, index 1 does not exist and an exception is thrown.
		// Null input also throws.
		String[] firstDate = date.split(" ");
		String frontDate = firstDate[0];
		String backDate = firstDate[1];
		StringBuilder sb = new StringBuilder();
		if (frontDate != null && frontDate.length() > 0) {
			String frontString[] = frontDate.split("-");
			for (int i = 0; i < frontString.length; i++) {
				sb.append(frontString[i]);
			}
		}
		if (backDate != null && backDate.length() > 0) {
			String backString[] = backDate.split(":");
			for (int i = 0; i < backString.length; i++) {
				sb.append(backString[i]);
			}
		}
		// sb.toString() is never null, so this always falls through to the string just built.
		Object dateObj = sb.toString();
		if (dateObj == null) {
			return "";
		}
		String formatDate = dateObj.toString();
		return formatDate;

	}

	/**
	 *
	 * @param str
	 * @return
	 * @Purpose 判断字符串是否是汉字
	 *
	 */
	public static boolean isChinese(String str) {

		// The whole string must consist of characters between Greek capital Alpha and the
		// fullwidth yen sign. This range covers CJK ideographs but also many non-Chinese symbols.
		// An empty string fails because of the "+".
		String regex = "[Α-￥]+$";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}

	public static boolean isBlank(String str) {
		// Unlike isEmpty, trims first, so whitespace-only strings count as blank.
		return (str == null || str.trim().length() == 0);
	}

	/**
	 * 匹配手机号码：以1开头的11位数字
	 *
	 * @param str
	 * @return
	 */
	public static boolean isTelephone(String handset) {
		boolean b = false;
		try {
			// Exactly 11 digits starting with 1, for example "13800000000". Other digits and
			// separators are not checked.
			String regex = "^1[\\d]{10}$";
			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(handset);
			b = matcher.matches();
		} catch (RuntimeException e) {
		}

		return b;
	}

	/**
	 *
	 * @param str
	 * @return
	 * @Purpose 判断字符串是否是整数
	 */
	public static boolean isInteger(String str) {
		// Accepts an optional sign and one or more digits. Length is not limited, so the value may
		// not fit an int or long. A null argument throws.
		Pattern pattern = Pattern.compile("^[-\\+]?[\\d]+$");
		return pattern.matcher(str).matches();
	}

	/*
	 * Purpose:判断是否是字符串
	 */
	public static boolean isLetter(String str) {
		boolean bIsLetter = false;
		if (null == str || str.length() < 0) {
			return false;
		}

		// The pattern uses "*", so the empty string matches and returns true. Only word
		// characters, dots, hyphens and underscores pass.
		Pattern pattern = Pattern.compile("[\\w\\.\\-_]*");
		bIsLetter = pattern.matcher(str).matches();

		return bIsLetter;
	}

	/**
	 *
	 * @param str
	 * @return
	 * @Purpose 判断字符串是否是浮点数
	 *
	 */
	public static boolean isDouble(String str) {
		// Digits are required on both sides of the point: "1.5" and "-0.25" pass, while "1.", ".5"
		// and "3" fail.
		Pattern pattern = Pattern.compile("^[-\\+]?\\d+\\.\\d+$");
		return pattern.matcher(str).matches();
	}

	/**
	 *
	 * @param str
	 * @return
	 * @Purpose 判断是否是邮箱
	 *
	 */
	public static boolean isEmail(String email) {
		boolean bIsEmail = false;
		// Null, empty, or longer than 256 characters is rejected before the pattern is applied.
		if (null == email || email.length() < 1 || email.length() > 256) {
			return false;
		}

		// Looser than emailPatten: uppercase is accepted and any word-character domain with at
		// least one dot is allowed, such as "A.b+c@x-y.z".
		Pattern pattern = Pattern.compile("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
		bIsEmail = pattern.matcher(email).matches();

		return bIsEmail;
	}

	public static void main(String[] args) {
		// Prints true, since the sample is 11 digits beginning with 1.
		System.out.println(isTelephone("14333333333"));
	}

	/**
	 * Overloads are chosen by static type: an argument declared as String goes to the URL-encoding
	 * overload below, not here. A null Object becomes "null".
	 */
	public static String parseString(Object obj) {
		return String.valueOf(obj);
	}

	/**
	 * 将字符串按utf-8进行URL编码
	 */
	public static String parseString(String str) {
		String result = null;
		try {
			// Unlike toEncode, there is no blank check, so "  " encodes to "++". A null str
			// reaches URLEncoder directly.
			result = URLEncoder.encode(str, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		return result;
	}

	public static String parseString(String str, Integer length) {
		try {
			// Example: "abcdef" with 3 gives "abc...". A length of zero or less, or a string
			// already short enough, is returned as is. A null str or length throws inside the try,
			// is logged, and the input is returned.
			if (str.length() > length && length > 0) {
				str = str.substring(0, length) + "...";
			}
		} catch (Exception ex) {
			LogUtil.debug(String.valueOf(StringUtils.class) + " - parseString：出现错误，请查看...");
		}
		return str;
	}

	/**
	 * 获取到页面需要显示的时长
	 *
	 * @param millisecond
	 * @return 小时
	 */
	public static String getHourStr(String millisecondStr) {
		String timeStr = "";
		// Null or whitespace-only input gives "0". Non-numeric input throws NumberFormatException
		// from parseLong, which is not caught.
		if (millisecondStr == null || millisecondStr.trim().equals("")) {
			return String.valueOf(0);
		}
		long millisecond = Long.parseLong(millisecondStr);
		long minute = millisecond / 1000 / 60;
		// Integer division runs before widening to double, so this is the whole number of hours:
		// 75 minutes gives 1.0.
		double hour = millisecond / 1000 / 60 / 60;
		// Under 30 minutes shows "0.5", and 30 to 60 minutes shows "1". Longer times are rounded
		// in half-hour steps below.
		if (minute < 30) {
			timeStr = String.valueOf(0.5);
		} else if (minute <= 60) {
			timeStr = String.valueOf(1); // 1小时
		} else {
			// The leftover minutes decide the increment. 75 minutes: hour 1, leftover 15, so +0.5
			// gives "1.5". 90 minutes: hour 1, leftover 30, so +1 gives "2".
			if (minute % 60 < 30) {
				hour += 0.5;
			} else {
				hour += 1;
			}
			if (hour % 1 == 0) {
				// The "#" format drops the ".0" that String.valueOf would add, so 2.0 shows as
				// "2".
				DecimalFormat df = new DecimalFormat("#");
				timeStr = df.format(hour);
			} else {
				timeStr = String.valueOf(hour);
			}
		}
		return timeStr;
	}

	/**
	 * 返回表情信息的JSON数组字符串
	 */
	public static String returnFaceInfo() {
		// Builds a JSON array by concatenation. Each object has "icon" (display name), "value"
		// (the name in square brackets, as used in text), "src" (image file name) and "drawableId"
		// (the R.drawable id of the same name). Order in the array follows append order.
		StringBuffer sbuffer = new StringBuffer();
		sbuffer.append("[");
		// Every entry but the last ends with "},"; the comma separates it from the next object.
		sbuffer.append("{\"icon\":\"兔子\",\"value\":\"[兔子]\",\"src\":\"a001.png\",\"drawableId\":"
				+ R.drawable.a001 + "},");
		sbuffer.append("{\"icon\":\"熊猫\",\"value\":\"[熊猫]\",\"src\":\"a002.png\",\"drawableId\":" + R.drawable.a002
				+ "},");
		sbuffer.append(
				"{\"icon\":\"给力\",\"value\":\"[给力]\",\"src\":\"a003.png\",\"drawableId\":" + R.drawable.a003 + "},");
		sbuffer.append(
				"{\"icon\":\"神马\",\"value\":\"[神马]\",\"src\":\"a004.png\",\"drawableId\":" + R.drawable.a004 + "},");
		sbuffer.append(
				"{\"icon\":\"浮云\",\"value\":\"[浮云]\",\"src\":\"a005.png\",\"drawableId\":" + R.drawable.a005 + "},");
		sbuffer.append("{\"icon\":\"织\",\"value\":\"[织]\",\"src\":\"a006.png\",\"drawableId\":" + R.drawable.a006
				+ "},");
		sbuffer.append(
				"{\"icon\":\"围观\",\"value\":\"[围观]\",\"src\":\"a007.png\",\"drawableId\":" + R.drawable.a007 + "},");
		sbuffer.append(
				"{\"icon\":\"威武\",\"value\":\"[威武]\",\"src\":\"a008.png\",\"drawableId\":" + R.drawable.a008 + "},");
		sbuffer.append(
				"{\"icon\":\"嘻嘻\",\"value\":\"[嘻嘻]\",\"src\":\"a009.png\",\"drawableId\":" + R.drawable.a009 + "},");
		sbuffer.append(
				"{\"icon\":\"哈哈\",\"value\":\"[哈哈]\",\"src\":\"a010.png\",\"drawableId\":" + R.drawable.a010 + "},");
		sbuffer.append(
				"{\"icon\":\"爱你\",\"value\":\"[爱你]\",\"src\":\"a011.png\",\"drawableId\":" + R.drawable.a011 + "},");
		sbuffer.append("{\"icon\":\"晕\",\"value\":\"[晕]\",\"src\":\"a012.png\",\"drawableId\":" + R.drawable.a012
				+ "},");
		sbuffer.append("{\"icon\":\"泪\",\"value\":\"[泪]\",\"src\":\"a013.png\",\"drawableId\":" + R.drawable.a013
				+ "},");
		sbuffer.append(
				"{\"icon\":\"馋嘴\",\"value\":\"[馋嘴]\",\"src\":\"a014.png\",\"drawableId\":" + R.drawable.a014 + "},");
		sbuffer.append(
				"{\"icon\":\"抓狂\",\"value\":\"[抓狂]\",\"src\":\"a015.png\",\"drawableId\":" + R.drawable.a015 + "},");
		sbuffer.append("{\"icon\":\"哼\",\"value\":\"[哼]\",\"src\":\"a016.png\",\"drawableId\":" + R.drawable.a016
				+ "},");
		sbuffer.append(
				"{\"icon\":\"可爱\",\"value\":\"[可爱]\",\"src\":\"a017.png\",\"drawableId\":" + R.drawable.a017 + "},");
		sbuffer.append("{\"icon\":\"怒\",\"value\":\"[怒]\",\"src\":\"a018.png\",\"drawableId\":" + R.drawable.a018
				+ "},");
		sbuffer.append("{\"icon\":\"汗\",\"value\":\"[汗]\",\"src\":\"a019.png\",\"drawableId\":" + R.drawable.a019
				+ "},");
		sbuffer.append(
				"{\"icon\":\"呵呵\",\"value\":\"[呵呵]\",\"src\":\"a020.png\",\"drawableId\":" + R.drawable.a020 + "},");
		sbuffer.append(
				"{\"icon\":\"睡觉\",\"value\":\"[睡觉]\",\"src\":\"a021.png\",\"drawableId\":" + R.drawable.a021 + "},");
		sbuffer.append("{\"icon\":\"钱\",\"value\":\"[钱]\",\"src\":\"a022.png\",\"drawableId\":" + R.drawable.a022
				+ "},");
		sbuffer.append(
				"{\"icon\":\"偷笑\",\"value\":\"[偷笑]\",\"src\":\"a023.png\",\"drawableId\":" + R.drawable.a023 + "},");
		sbuffer.append("{\"icon\":\"酷\",\"value\":\"[酷]\",\"src\":\"a024.png\",\"drawableId\":" + R.drawable.a024
				+ "},");
		sbuffer.append("{\"icon\":\"衰\",\"value\":\"[衰]\",\"src\":\"a025.png\",\"drawableId\":" + R.drawable.a025
				+ "},");
		sbuffer.append(
				"{\"icon\":\"吃惊\",\"value\":\"[吃惊]\",\"src\":\"a026.png\",\"drawableId\":" + R.drawable.a026 + "},");
		sbuffer.append(
				"{\"icon\":\"闭嘴\",\"value\":\"[闭嘴]\",\"src\":\"a027.png\",\"drawableId\":" + R.drawable.a027 + "},");
		sbuffer.append(
				"{\"icon\":\"鄙视\",\"value\":\"[鄙视]\",\"src\":\"a028.png\",\"drawableId\":" + R.drawable.a028 + "},");
		sbuffer.append("{\"icon\":\"挖鼻屎\",\"value\":\"[挖鼻屎]\",\"src\":\"a029.png\",\"drawableId\":" + R.drawable.a029
				+ "},");
		sbuffer.append(
				"{\"icon\":\"花心\",\"value\":\"[花心]\",\"src\":\"a030.png\",\"drawableId\":" + R.drawable.a030 + "},");
		sbuffer.append(
				"{\"icon\":\"鼓掌\",\"value\":\"[鼓掌]\",\"src\":\"a031.png\",\"drawableId\":" + R.drawable.a031 + "},");
		sbuffer.append(
				"{\"icon\":\"失望\",\"value\":\"[失望]\",\"src\":\"a032.png\",\"drawableId\":" + R.drawable.a032 + "},");
		sbuffer.append("{\"icon\":\"帅\",\"value\":\"[帅]\",\"src\":\"a033.png\",\"drawableId\":" + R.drawable.a033
				+ "},");
		sbuffer.append(
				"{\"icon\":\"照相机\",\"value\":\"[照相机]\",\"src\":\"a034.png\",\"drawableId\":" + R.drawable.a034 + "},");
		sbuffer.append(
				"{\"icon\":\"落叶\",\"value\":\"[落叶]\",\"src\":\"a035.png\",\"drawableId\":" + R.drawable.a035 + "},");
		sbuffer.append(
				"{\"icon\":\"汽车\",\"value\":\"[汽车]\",\"src\":\"a036.png\",\"drawableId\":" + R.drawable.a036 + "},");
		sbuffer.append(
				"{\"icon\":\"飞机\",\"value\":\"[飞机]\",\"src\":\"a037.png\",\"drawableId\":" + R.drawable.a037 + "},");
		sbuffer.append("{\"icon\":\"爱心传递\",\"value\":\"[爱心传递]\",\"src\":\"a038.png\",\"drawableId\":"
				+ R.drawable.a038 + "},");
		sbuffer.append("{\"icon\":\"奥特曼\",\"value\":\"[奥特曼]\",\"src\":\"a039.png\",\"drawableId\":"
				+ R.drawable.a039 + "},");
		sbuffer.append(
				"{\"icon\":\"实习\",\"value\":\"[实习]\",\"src\":\"a040.png\",\"drawableId\":" + R.drawable.a040 + "},");
		sbuffer.append(
				"{\"icon\":\"思考\",\"value\":\"[思考]\",\"src\":\"a041.png\",\"drawableId\":" + R.drawable.a041 + "},");
		sbuffer.append(
				"{\"icon\":\"生病\",\"value\":\"[生病]\",\"src\":\"a042.png\",\"drawableId\":" + R.drawable.a042 + "},");
		sbuffer.append(
				"{\"icon\":\"亲亲\",\"value\":\"[亲亲]\",\"src\":\"a043.png\",\"drawableId\":" + R.drawable.a043 + "},");
		sbuffer.append(
				"{\"icon\":\"怒骂\",\"value\":\"[怒骂]\",\"src\":\"a044.png\",\"drawableId\":" + R.drawable.a044 + "},");
		sbuffer.append(
				"{\"icon\":\"太开心\",\"value\":\"[太开心]\",\"src\":\"a045.png\",\"drawableId\":" + R.drawable.a045 + "},");
		sbuffer.append("{\"icon\":\"懒得理你\",\"value\":\"[懒得理你]\",\"src\":\"a046.png\",\"drawableId\":"
				+ R.drawable.a046 + "},");
		sbuffer.append("{\"icon\":\"右哼哼\",\"value\":\"[右哼哼]\",\"src\":\"a047.png\",\"drawableId\":"
				+ R.drawable.a047 + "},");
		sbuffer.append("{\"icon\":\"左哼哼\",\"value\":\"[左哼哼]\",\"src\":\"a048.png\",\"drawableId\":"
				+ R.drawable.a048 + "},");
		sbuffer.append(
				"{\"icon\":\"嘘\",\"value\":\"[嘘]\",\"src\":\"a049.png\",\"drawableId\":" + R.drawable.a049 + "},");
		sbuffer.append(
				"{\"icon\":\"委屈\",\"value\":\"[委屈]\",\"src\":\"a050.png\",\"drawableId\":" + R.drawable.a050 + "},");
		sbuffer.append("{\"icon\":\"吐\",\"value\":\"[吐]\",\"src\":\"a051.png\",\"drawableId\":" + R.drawable.a051
				+ "},");
		sbuffer.append(
				"{\"icon\":\"可怜\",\"value\":\"[可怜]\",\"src\":\"a052.png\",\"drawableId\":" + R.drawable.a052 + "},");
		sbuffer.append("{\"icon\":\"打哈欠\",\"value\":\"[打哈欠]\",\"src\":\"a053.png\",\"drawableId\":" + R.drawable.a053
				+ "},");
		sbuffer.append(
				"{\"icon\":\"顶\",\"value\":\"[顶]\",\"src\":\"a054.png\",\"drawableId\":" + R.drawable.a054 + "},");
		sbuffer.append(
				"{\"icon\":\"疑问\",\"value\":\"[疑问]\",\"src\":\"a055.png\",\"drawableId\":" + R.drawable.a055 + "},");
		sbuffer.append("{\"icon\":\"做鬼脸\",\"value\":\"[做鬼脸]\",\"src\":\"a056.png\",\"drawableId\":"
				+ R.drawable.a056 + "},");
		sbuffer.append("{\"icon\":\"害羞\",\"value\":\"[害羞]\",\"src\":\"a057.png\",\"drawableId\":" + R.drawable.a057
				+ "},");
		sbuffer.append("{\"icon\":\"书呆子\",\"value\":\"[书呆子]\",\"src\":\"a058.png\",\"drawableId\":"
				+ R.drawable.a058 + "},");
		sbuffer.append(
				"{\"icon\":\"困\",\"value\":\"[困]\",\"src\":\"a059.png\",\"drawableId\":" + R.drawable.a059 + "},");
		sbuffer.append(
				"{\"icon\":\"悲伤\",\"value\":\"[悲伤]\",\"src\":\"a060.png\",\"drawableId\":" + R.drawable.a060 + "},");
		sbuffer.append(
				"{\"icon\":\"感冒\",\"value\":\"[感冒]\",\"src\":\"a061.png\",\"drawableId\":" + R.drawable.a061 + "},");
		sbuffer.append(
				"{\"icon\":\"拜拜\",\"value\":\"[拜拜]\",\"src\":\"a062.png\",\"drawableId\":" + R.drawable.a062 + "},");
		sbuffer.append(
				"{\"icon\":\"黑线\",\"value\":\"[黑线]\",\"src\":\"a063.png\",\"drawableId\":" + R.drawable.a063 + "},");
		sbuffer.append(
				"{\"icon\":\"不要\",\"value\":\"[不要]\",\"src\":\"a064.png\",\"drawableId\":" + R.drawable.a064 + "},");
		// Names may be Latin words, and the value text still wraps them in square brackets.
		sbuffer.append("{\"icon\":\"good\",\"value\":\"[good]\",\"src\":\"a065.png\",\"drawableId\":" + R.drawable.a065
				+ "},");
		sbuffer.append("{\"icon\":\"弱\",\"value\":\"[弱]\",\"src\":\"a066.png\",\"drawableId\":" + R.drawable.a066
				+ "},");
		sbuffer.append("{\"icon\":\"ok\",\"value\":\"[ok]\",\"src\":\"a067.png\",\"drawableId\":" + R.drawable.a067
				+ "},");
		sbuffer.append(
				"{\"icon\":\"赞\",\"value\":\"[赞]\",\"src\":\"a068.png\",\"drawableId\":" + R.drawable.a068 + "},");
		sbuffer.append(
				"{\"icon\":\"来\",\"value\":\"[来]\",\"src\":\"a069.png\",\"drawableId\":" + R.drawable.a069 + "},");
		sbuffer.append(
				"{\"icon\":\"耶\",\"value\":\"[耶]\",\"src\":\"a070.png\",\"drawableId\":" + R.drawable.a070 + "},");
		sbuffer.append("{\"icon\":\"haha\",\"value\":\"[haha]\",\"src\":\"a071.png\",\"drawableId\":" + R.drawable.a071
				+ "},");
		sbuffer.append("{\"icon\":\"拳头\",\"value\":\"[拳头]\",\"src\":\"a072.png\",\"drawableId\":" + R.drawable.a072
				+ "},");
		sbuffer.append("{\"icon\":\"最差\",\"value\":\"[最差]\",\"src\":\"a073.png\",\"drawableId\":" + R.drawable.a073
				+ "},");
		sbuffer.append(
				"{\"icon\":\"握手\",\"value\":\"[握手]\",\"src\":\"a074.png\",\"drawableId\":" + R.drawable.a074 + "},");
		sbuffer.append(
				"{\"icon\":\"心\",\"value\":\"[心]\",\"src\":\"a075.png\",\"drawableId\":" + R.drawable.a075 + "},");
		sbuffer.append("{\"icon\":\"伤心\",\"value\":\"[伤心]\",\"src\":\"a076.png\",\"drawableId\":" + R.drawable.a076
				+ "},");
		sbuffer.append(
				"{\"icon\":\"猪头\",\"value\":\"[猪头]\",\"src\":\"a077.png\",\"drawableId\":" + R.drawable.a077 + "},");
		sbuffer.append(
				"{\"icon\":\"咖啡\",\"value\":\"[咖啡]\",\"src\":\"a078.png\",\"drawableId\":" + R.drawable.a078 + "},");
		sbuffer.append(
				"{\"icon\":\"话筒\",\"value\":\"[话筒]\",\"src\":\"a079.png\",\"drawableId\":" + R.drawable.a079 + "},");
		sbuffer.append(
				"{\"icon\":\"月亮\",\"value\":\"[月亮]\",\"src\":\"a080.png\",\"drawableId\":" + R.drawable.a080 + "},");
		sbuffer.append(
				"{\"icon\":\"太阳\",\"value\":\"[太阳]\",\"src\":\"a081.png\",\"drawableId\":" + R.drawable.a081 + "},");
		sbuffer.append(
				"{\"icon\":\"干杯\",\"value\":\"[干杯]\",\"src\":\"a082.png\",\"drawableId\":" + R.drawable.a082 + "},");
		sbuffer.append(
				"{\"icon\":\"萌\",\"value\":\"[萌]\",\"src\":\"a083.png\",\"drawableId\":" + R.drawable.a083 + "},");
		sbuffer.append(
				"{\"icon\":\"礼物\",\"value\":\"[礼物]\",\"src\":\"a084.png\",\"drawableId\":" + R.drawable.a084 + "},");
		sbuffer.append(
				"{\"icon\":\"互粉\",\"value\":\"[互粉]\",\"src\":\"a085.png\",\"drawableId\":" + R.drawable.a085 + "},");
		sbuffer.append(
				"{\"icon\":\"蜡烛\",\"value\":\"[蜡烛]\",\"src\":\"a086.png\",\"drawableId\":" + R.drawable.a086 + "},");
		sbuffer.append("{\"icon\":\"绿丝带\",\"value\":\"[绿丝带]\",\"src\":\"a087.png\",\"drawableId\":"
				+ R.drawable.a087 + "},");
		sbuffer.append(
				"{\"icon\":\"沙尘暴\",\"value\":\"[沙尘暴]\",\"src\":\"a088.png\",\"drawableId\":" + R.drawable.a088 + "},");
		sbuffer.append(
				"{\"icon\":\"钟\",\"value\":\"[钟]\",\"src\":\"a089.png\",\"drawableId\":" + R.drawable.a089 + "},");
		sbuffer.append(
				"{\"icon\":\"自行车\",\"value\":\"[自行车]\",\"src\":\"a090.png\",\"drawableId\":" + R.drawable.a090 + "},");
		sbuffer.append(
				"{\"icon\":\"蛋糕\",\"value\":\"[蛋糕]\",\"src\":\"a091.png\",\"drawableId\":" + R.drawable.a091 + "},");
		sbuffer.append(
				"{\"icon\":\"围脖\",\"value\":\"[围脖]\",\"src\":\"a092.png\",\"drawableId\":" + R.drawable.a092 + "},");
		sbuffer.append(
				"{\"icon\":\"手套\",\"value\":\"[手套]\",\"src\":\"a093.png\",\"drawableId\":" + R.drawable.a093 + "},");
		sbuffer.append(
				"{\"icon\":\"雪\",\"value\":\"[雪]\",\"src\":\"a094.png\",\"drawableId\":" + R.drawable.a094 + "},");
		sbuffer.append(
				"{\"icon\":\"雪人\",\"value\":\"[雪人]\",\"src\":\"a095.png\",\"drawableId\":" + R.drawable.a095 + "},");
		sbuffer.append(
				"{\"icon\":\"微风\",\"value\":\"[微风]\",\"src\":\"a097.png\",\"drawableId\":" + R.drawable.a097 + "},");
		sbuffer.append(
				"{\"icon\":\"足球\",\"value\":\"[足球]\",\"src\":\"a098.png\",\"drawableId\":" + R.drawable.a098 + "},");
		sbuffer.append(
				"{\"icon\":\"电影\",\"value\":\"[电影]\",\"src\":\"a099.png\",\"drawableId\":" + R.drawable.a099 + "},");
		sbuffer.append(
				"{\"icon\":\"风扇\",\"value\":\"[风扇]\",\"src\":\"a100.png\",\"drawableId\":" + R.drawable.a100 + "},");
		sbuffer.append(
				"{\"icon\":\"玫瑰\",\"value\":\"[玫瑰]\",\"src\":\"a101.png\",\"drawableId\":" + R.drawable.a101 + "},");
		sbuffer.append(
				"{\"icon\":\"喜\",\"value\":\"[喜]\",\"src\":\"a102.png\",\"drawableId\":" + R.drawable.a102 + "},");
		sbuffer.append(
				"{\"icon\":\"手机\",\"value\":\"[手机]\",\"src\":\"a103.png\",\"drawableId\":" + R.drawable.a103 + "},");
		// The last entry has no trailing comma, so the closing bracket below yields valid JSON.
		// When adding an entry after it, add a comma here.
		sbuffer.append(
				"{\"icon\":\"音乐\",\"value\":\"[音乐]\",\"src\":\"a104.png\",\"drawableId\":" + R.drawable.a104 + "}");
		sbuffer.append("]");
		// A new string is built on each call; callers parse it into objects to map "[name]" tokens
		// to drawables.
		return sbuffer.toString();
	}
}
