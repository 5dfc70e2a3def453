/*
 * Checks that a defined error code gets its explanation text and that a code the util does not
 * know, here 5, gets the unknown-error text.
 */
package com.mitavio.niis.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NiisErrCodeUtilTest {

    @Test
    public void explainsKnownCodeAndFallsBackToUnknown() {
        assertEquals("单点登录失败", NiisErrCodeUtil.getExplain(NiisErrCode.USMS_LOGIN_FAILED));
        assertEquals("未知错误", NiisErrCodeUtil.getExplain(5));
    }
}
