package com.lanveria.application.util;

import static org.junit.Assert.assertEquals;

import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

public class JsonWriterTest {

    @Test
    public void writesSortedQuotedRequest() {
        Map<String, Object> data = new TreeMap<String, Object>();
        data.put("year", 2026);
        data.put("mod", "icalendar");
        data.put("act", "getLeapMonth");
        data.put("mkey", "");
        assertEquals("{\"act\":\"getLeapMonth\",\"mkey\":\"\",\"mod\":\"icalendar\",\"year\":\"2026\"}",
                new JsonWriter(data, 0).toString());
    }

    @Test
    public void escapesQuotesSlashesAndControlCharacters() {
        Map<String, Object> data = new TreeMap<String, Object>();
        data.put("s", "a\"b/c\\d\n\u0001");
        assertEquals("{\"s\":\"a\\\"b\\/c\\\\d\\n\\u0001\"}", new JsonWriter(data, 0).toString());
    }
}
