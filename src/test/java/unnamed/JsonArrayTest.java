/*
 * Checks that JsonArray reads and writes back each kind of value, and that bad text and missing
 * items raise JsonException.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class JsonArrayTest
{
    @Test
    public void readsEveryKindOfValueAndWritesItBack() throws Exception
    {
        // The empty slot between commas is written back as null, and the single-quoted q as a
        // double-quoted string.
        JsonArray array = new JsonArray(" [ \"a\\\"b\\n\\u0041\", -12, 1.5, true, false, null, [1, []], , 'q' ] ");
        assertEquals("a\"b\nA", array.getString(0));
        assertEquals("-12", array.getString(1));
        assertEquals("1.5", array.getString(2));
        assertEquals("true", array.getString(3));
        assertEquals("[1,[]]", array.getString(6));
        assertEquals("q", array.getString(8));
        assertEquals("[\"a\\\"b\\nA\",-12,1.5,true,false,null,[1,[]],null,\"q\"]", array.toString());
        assertEquals("[]", new JsonArray("[]").toString());
        assertEquals(array.toString(), new JsonArray(array.toString()).toString());
    }

    @Test
    public void malformedTextAndMissingItemsAreJsonExceptions() throws Exception
    {
        String bad[] = {"[1 2]", "[1", "[\"open]", "[abc]", "[1,", "[\"\\u12\"]"};
        for (int i = 0; i < bad.length; i++)
        {
            try
            {
                new JsonArray(bad[i]);
                fail(bad[i]);
            }
            catch (JsonException expected)
            {
            }
        }
        JsonArray array = new JsonArray("[1,,2]");
        // Index 1 is the empty slot, 3 lies past the end and -1 before the start.
        for (int index : new int[] {1, 3, -1})
        {
            try
            {
                array.getString(index);
                fail("item " + index);
            }
            catch (JsonException expected)
            {
            }
        }
    }
}
