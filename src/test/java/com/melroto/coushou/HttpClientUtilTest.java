/*
 * Checks HttpClientUtil.getStringByPost against the stub server under Robolectric, with a 5000 ms
 * timeout for each call.
 */
package com.melroto.coushou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.melroto.coushou.common.ApplicationContext;
import com.melroto.coushou.util.HttpClientUtil;
import com.melroto.coushou.view.a23.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HttpClientUtilTest extends StubServerRule {

	@Test
	public void nullValuesAreLeftOutAndAnErrorAnswerThrows() throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put("email", "xiaowang@coushou.cn");
		map.put("password", null);
		String login = ApplicationContext.getActionUrlByResId(context(), R.string.user_login_action);
		assertEquals("0", HttpClientUtil.getStringByPost(login, map, 5000));
		try {
			HttpClientUtil.getStringByPost(context().getString(R.string.urlConnection) + "no/such/file.png", map, 5000);
			fail("a 404 must not read as an answer");
		} catch (FileNotFoundException expected) {
		}
	}
}
