/*
 * Turns JSON text into Java values by moving one index through the source string. nextValue reads
 * a quoted string, a bare word that becomes a Boolean, null, a Long or a Double, or hands a nested
 * array to JsonArray together with this tokener, so both share one position.
 */
package unnamed;

/**
 * Reads JSON text one character at a time for {@link JsonArray}.
 */
public final class JsonTokener
{
    private String source;
    private int index = 0;

    public JsonTokener(String source)
    {
        this.source = source;
    }

    /**
     * Skips blanks, then returns and consumes the next character; 0 at the end of the text.
     */
    public final char nextClean()
    {
        while (index < source.length() && source.charAt(index) <= ' ')
        {
            index++;
        }
        char c = index < source.length() ? source.charAt(index) : 0;
        // Advances even at the end of the text, so a later back() lands on the length again.
        index++;
        return c;
    }

    /**
     * Steps back one character.
     */
    public final void back()
    {
        index--;
    }

    /**
     * Reads the value that starts here: a quoted string, a number, true, false, null
     * or a nested array.
     */
    public final Object nextValue() throws JsonException
    {
        char c = nextClean();
        if (c == '"' || c == '\'')
        {
            return nextString(c);
        }
        if (c == '[')
        {
            // Unreads the bracket so the nested array starts at its own opening bracket.
            back();
            return new JsonArray(this);
        }
        StringBuffer sb = new StringBuffer();
        while (c > ' ' && ",:]}/\\\"[{;=#".indexOf(c) < 0)
        {
            sb.append(c);
            // Read raw rather than through nextClean, so a blank ends the word; the end of the
            // text gives 0, which ends it too.
            c = index < source.length() ? source.charAt(index) : 0;
            index++;
        }
        // The character that stopped the word, such as the comma in 12, is left for the caller.
        back();
        String word = sb.toString();
        if (word.equals("true"))
        {
            return Boolean.TRUE;
        }
        if (word.equals("false"))
        {
            return Boolean.FALSE;
        }
        if (word.equals("null"))
        {
            return null;
        }
        try
        {
            // A dot or exponent picks Double: 1.5 gives a Double, -12 gives a Long, and tree holds
            // an e, fails Double parsing and is reported as a bad value.
            if (word.indexOf('.') >= 0 || word.indexOf('e') >= 0 || word.indexOf('E') >= 0)
            {
                return new Double(Double.parseDouble(word));
            }
            return new Long(Long.parseLong(word));
        }
        catch (NumberFormatException e)
        {
            throw syntaxError(word.length() == 0 ? "Missing value" : "Bad value " + word);
        }
    }

    private String nextString(char quote) throws JsonException
    {
        StringBuffer sb = new StringBuffer();
        while (true)
        {
            if (index >= source.length())
            {
                throw syntaxError("Unterminated string");
            }
            // Blanks are kept, and only the quote that opened the string closes it, so a ' inside
            // a double-quoted string stays.
            char c = source.charAt(index++);
            if (c == quote)
            {
                return sb.toString();
            }
            if (c == '\\')
            {
                if (index >= source.length())
                {
                    throw syntaxError("Unterminated string");
                }
                c = source.charAt(index++);
                switch (c)
                {
                    case 'b':
                        c = '\b';
                        break;
                    case 't':
                        c = '\t';
                        break;
                    case 'n':
                        c = '\n';
                        break;
                    case 'f':
                        c = '\f';
                        break;
                    case 'r':
                        c = '\r';
                        break;
                    case 'u':
                        if (index + 4 > source.length())
                        {
                            throw syntaxError("Bad escape");
                        }
                        try
                        {
                            c = (char) Integer.parseInt(source.substring(index, index + 4), 16);
                        }
                        catch (NumberFormatException e)
                        {
                            throw syntaxError("Bad escape");
                        }
                        index += 4;
                        break;
                    default:
                        // \" \' \\ \/ stand for themselves
                        break;
                }
            }
            sb.append(c);
        }
    }

    /**
     * Only builds the exception; the caller throws it, with the index where reading stopped.
     */
    public final JsonException syntaxError(String message)
    {
        return new JsonException(message + " at character " + index);
    }
}
