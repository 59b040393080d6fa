package com.obtarex.driver.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.obtarex.driver.AppTestRunner;

import java.util.concurrent.TimeUnit;

@RunWith(AppTestRunner.class)
public class RulesTest {

    @Test
    public void phoneNumberAcceptsMobilesAndLandlines() {
        assertTrue(StringUtils.isPhoneNumber("13812345678"));
        assertTrue(StringUtils.isPhoneNumber("010-12345678"));
        assertTrue(StringUtils.isPhoneNumber("0571-8765432"));
        assertTrue(StringUtils.isPhoneNumber("0571-87654321-123"));
        assertFalse(StringUtils.isPhoneNumber("12812345678"));
        assertFalse(StringUtils.isPhoneNumber("1381234567"));
        assertFalse(StringUtils.isPhoneNumber("0d1-dddddddd"));
    }

    @Test
    public void passwordNeedsSixCharacters() {
        assertTrue(StringUtils.hasMinLength("abc123"));
        assertFalse(StringUtils.hasMinLength("abc12"));
    }

    @Test
    public void orderWindowRunsFromThirtyDaysBackToTomorrow() throws Exception {
        long start = DateUtils.dateFormat.parse(DateUtils.getDateOffsetDays(-30)).getTime();
        long today = DateUtils.dateFormat.parse(DateUtils.getCurrentDate()).getTime();
        long end = DateUtils.dateFormat.parse(DateUtils.getDateOffsetDays(1)).getTime();
        assertEquals(30, Math.round((today - start) / (double) TimeUnit.DAYS.toMillis(1)));
        assertEquals(1, Math.round((end - today) / (double) TimeUnit.DAYS.toMillis(1)));
    }
}
