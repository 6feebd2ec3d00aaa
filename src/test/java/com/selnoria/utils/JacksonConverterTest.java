/*
 * Checks that JacksonConverter turns a JSON body into the requested class and skips a key that
 * class has no field for.
 */
package com.selnoria.utils;

import static org.junit.Assert.assertEquals;

import com.selnoria.service.JacksonConverter;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;

import retrofit.mime.TypedByteArray;

public class JacksonConverterTest {
    public static class Reply {
        public String code;
        public String message;
    }

    @Test
    public void keysTheResultClassLacksAreSkipped() throws Exception {
        // The unknown nested object sits between known keys, so reading must carry on past it.
        byte[] json = "{\"code\":\"0\",\"unknown\":{\"a\":1},\"message\":\"ok\"}".getBytes("UTF-8");
        Reply r = (Reply) new JacksonConverter(new ObjectMapper())
                .fromBody(new TypedByteArray("application/json", json), Reply.class);
        assertEquals("0", r.code);
        assertEquals("ok", r.message);
    }
}
