/*
 * Tests JsonParsers.parseOrThrow. A parser's result is returned as it is. A JSONException from
 * parse, or a parser that keeps AbstractJsonParser's own parse, surfaces as a ResponseException
 * carrying the app's data-error message.
 */
package com.dortefen.appcommons.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dortefen.android.lib.util.commons.BaseType;
import com.dortefen.appcommons.exception.ResponseException;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonParsersTest {

    static final class Named implements BaseType {
        final String name;

        Named(String name) {
            this.name = name;
        }
    }

    static final class NamedParser extends AbstractJsonParser<Named> {
        @Override
        public Named parse(String json) throws JSONException {
            // getString throws JSONException when the key is missing, which the failure test
            // relies on by sending only "other".
            return new Named(new JSONObject(json).getString("name"));
        }
    }

    @Test
    public void parsedEntityIsReturned() throws Exception {
        assertEquals("宫保鸡丁", ((Named) JsonParsers.parseOrThrow(new NamedParser(), "{\"name\":\"宫保鸡丁\"}")).name);
    }

    @Test
    public void badJsonAndUnparsedTypesBecomeResponseExceptions() {
        // NamedParser fails on the missing name key, while the anonymous AbstractJsonParser has no
        // parse of its own. Both must give the same message.
        for (JsonParser<? extends BaseType> parser : new JsonParser[] { new NamedParser(), new AbstractJsonParser<Named>() {} }) {
            try {
                JsonParsers.parseOrThrow(parser, "{\"other\":1}");
                fail();
            } catch (ResponseException e) {
                assertEquals("数据错误，请反馈一下吧", e.getMessage());
            }
        }
    }
}
