package com.dornero.android.user.frame;

import com.s1.lib.internal.TokenHelper;

/** 用户插件取游客令牌 */
final class TokenRequester extends TokenHelper {
}
