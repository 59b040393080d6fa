/*
 * Feeds literal JSON strings to LoginParser, UserInfoParser and TotalCarParser. For each parser it
 * checks the success mapping, the server message kept on refusal, and the null returned for an
 * unknown status, missing data or text that is not JSON. After each test the application is passed
 * to TestServer.deliverReplies, so replies still in flight reach the app before the next test
 * starts.
 */
package com.obtarex.driver.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obtarex.driver.entity.TotalCarDesc;
import com.obtarex.driver.entity.UserBean;
import com.obtarex.driver.entity.UserLoginResponseBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import com.obtarex.driver.AppTestRunner;
import com.obtarex.driver.TestServer;

@RunWith(AppTestRunner.class)
public class ParsersTest {

    @After
    public void deliverReplies() throws InterruptedException {
        TestServer.deliverReplies(RuntimeEnvironment.getApplication());
    }

    @Test
    public void loginParserReadsUidOrServerMessage() {
        UserLoginResponseBean ok = new LoginParser().parseLogin("{\"result\":\"1\",\"data\":{\"uid\":\"d1\"}}");
        assertTrue(ok.success);
        assertEquals("d1", ok.id);
        UserLoginResponseBean refused = new LoginParser().parseLogin("{\"result\":\"0\",\"error\":{\"msg\":\"密码错误\"}}");
        assertFalse(refused.success);
        assertEquals("密码错误", refused.error_msg);
        // A result of "2" counts neither as success nor as refusal, so the parser returns null.
        // Input that is not JSON also gives null and does not throw.
        assertNull(new LoginParser().parseLogin("{\"result\":\"2\"}"));
        assertNull(new LoginParser().parseLogin("not json"));
    }

    @Test
    public void userInfoParserMapsSexAndRefusal() {
        UserBean user = new UserInfoParser().parseUserInfo("{\"result\":\"1\",\"data\":{\"uid\":\"d1\",\"name\":\"张三\","
                + "\"phone\":\"13812345678\",\"sex\":\"y\",\"platenumber\":\"浙A12345\"}}");
        assertTrue(user.success);
        // The server code "y" for sex is mapped to the display text "男".
        assertEquals("男", user.sex);
        assertEquals("浙A12345", user.platenumber);
        UserBean refused = new UserInfoParser().parseUserInfo("{\"result\":\"0\",\"error\":{\"code\":\"9\",\"msg\":\"未登录\"}}");
        assertFalse(refused.success);
        assertEquals("未登录", refused.error_msg);
        // A success whose data holds only uid yields null, not a partly filled bean.
        assertNull(new UserInfoParser().parseUserInfo("{\"result\":\"1\",\"data\":{\"uid\":\"d1\"}}"));
    }

    @Test
    public void totalCarParserReadsTotalsAndDays() {
        TotalCarDesc total = new TotalCarParser().parseTotalCar("{\"status\":\"1\",\"total_order_num\":\"3\","
                + "\"orders\":[{\"order_date\":\"2026-12-01\",\"order_num\":\"2\"},{\"order_date\":\"2026-12-02\",\"order_num\":\"1\"}]}");
        assertEquals("3", total.getTotal_order_num());
        // When total_pay_cash is absent it is read as an empty string, not null.
        assertEquals("", total.getTotal_pay_cash());
        assertEquals(2, total.getOrderList().size());
        assertEquals("2026-12-02", total.getOrderList().get(1).getOrder_date());
        // Both a status of "0" and a status of "1" without an orders array give null.
        assertNull(new TotalCarParser().parseTotalCar("{\"status\":\"0\"}"));
        assertNull(new TotalCarParser().parseTotalCar("{\"status\":\"1\"}"));
    }
}
