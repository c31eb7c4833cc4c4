package com.s1.lib.internal;

import java.io.Serializable;

/** 由 Gson 读写的数据对象的基类 */
public class BaseBean implements Serializable {
}
