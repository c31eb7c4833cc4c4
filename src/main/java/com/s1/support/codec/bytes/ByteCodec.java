package com.s1.support.codec.bytes;

import org.apache.commons.codec.binary.Base64;

/** Base64 编解码 */
public class ByteCodec extends Base64 {
}
