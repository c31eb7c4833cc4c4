/*
 * Decrypts text with a key by handing both unchanged to the core DesCbcUtil.
 */
package com.ixlavik.lib.utils;

import com.s1.lib.utils.DesCbcUtil;

/** DES 解密：与核心库的 DesCbcUtil 相同 */
public final class DesUtil {
	public static String decrypt(String key, String data) {
		return DesCbcUtil.decrypt(key, data);
	}
}
