package unnamed;

import java.util.Vector;

public final class JsonArray
{
    /**
     * The vector where the JSONArray's elements are kept.
     */
    public Vector items = new Vector();

    /**
     * Construct an empty JSONArray.
     */
    public JsonArray() {
    }


    /**
     * Construct a JSONArray from a source JSONTokener.
     */
    public JsonArray(JsonTokener tokener) throws JsonException{
        this();
        // Skips the first non-blank character, the opening bracket.
        tokener.nextClean();
        // An immediate ']' leaves the array empty.
        if (tokener.nextClean() == ']') {
            return;
        }
        tokener.back();
        while (true) {
        	char c = tokener.nextClean();
            // A comma where a value belongs stores null, so "[,1]" holds null and 1; back() leaves
            // the comma for the separator check.
            if (c == ',') {
                tokener.back();
                items.addElement(null);
            } else {
                tokener.back();
                items.addElement(tokener.nextValue());
            }
            switch (tokener.nextClean()) {
                case ',':
                // ';' separates like ','. A separator right before ']' ends the array, so "[1,]"
                // has one element.
                case ';':
                    if (tokener.nextClean() == ']') {
                        return;
                    }
                    tokener.back();
                    break;
                case ']':
                    return;
                default:
                    throw tokener.syntaxError("Expected a ',' or ']'");
            }
        }
    }

    /**
     * Construct a JSONArray from a source JSON text.
     * @param source    A string that begins with <code>[</code>&nbsp;<small>(left bracket)</small>
     *                  and ends with <code>]</code>&nbsp;<small>(right bracket)</small>.
     * @throws JsonException If there is a syntax error.
     */
    public JsonArray(String source) throws JsonException {
        this(new JsonTokener(source));
    }

    /**
     * Get the string associated with an index.
     * @param index  The index must be between 0 and items.size() - 1.
     * @return       A string value.
     * @throws JsonException If there is no value for the index.
     */
    public final String getString(int index) throws JsonException {
        // Out-of-range indexes and null elements both throw; any other value comes back through
        // its toString.
        Object o = index >= 0 && index < items.size() ?
            items.elementAt(index) : null;
        if (o == null)
            throw new JsonException("JSONArray[" + index + "] not found.");
        return o.toString();
    }


    /**
     * Make a string from the elements of the JSONArray, separated by
     * the given separator. Each element is converted with
     * {@link JsonUtil#valueToString}.
     */
    private String join( String separator )
        throws JsonException
    {
        int           len = items.size();
        StringBuffer  sb = new StringBuffer();

        for (int i = 0;  i < len;  i += 1)
        {
            if (i > 0)
            {
                sb.append( separator );
            }
            sb.append(JsonUtil.valueToString( items.elementAt( i ) ) );
        }
        return sb.toString();
    }


    /**
     * Make a JSON text of this JSONArray.
     * @return a printable representation of the JSONArray,
     * or null if an element cannot be converted.
     */
    public final String toString()
    {
        try
        {
            return '[' + join( "," ) + ']';
        }
        catch( Exception e)
        {
            return null;
        }
    }

}
