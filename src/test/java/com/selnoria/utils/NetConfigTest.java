package com.selnoria.utils;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Properties;

import org.junit.Test;

public class NetConfigTest {
    @Test
    public void everyKeyTheAppReadsAtStartIsThere() throws Exception {
        Properties p = new Properties();
        p.load(getClass().getClassLoader().getResourceAsStream("netconfig.properties"));
        for (String key : new String[] { "URLRoot_DM", "URLRoot_IM", "URLRoot_FINANCE", "URLRoot_POINT", "SERVER_NAME",
                "ANASERVER_NAME", "GROUP_SERVER_NAME", "SERVER_HOST", "BASE_SERVER", "LOG_ENABLE" }) {
            assertNotNull(key, p.getProperty(key));
        }
        assertTrue("URLRoot_DM must end with /", p.getProperty("URLRoot_DM").trim().endsWith("/"));
    }
}
