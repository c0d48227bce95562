package unnamed;

/**
 * Writes single values as JSON text.
 */
public final class JsonUtil
{
    /**
     * One value as JSON: null, a quoted string, a number, a boolean or a nested array.
     */
    public static String valueToString(Object value)
    {
        if (value == null)
        {
            return "null";
        }
        if (value instanceof Number || value instanceof Boolean || value instanceof JsonArray)
        {
            return value.toString();
        }
        return quote(value.toString());
    }

    private static String quote(String text)
    {
        StringBuffer sb = new StringBuffer("\"");
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
                case '"':
                case '\\':
                    sb.append('\\').append(c);
                    break;
                case '\b':
                    sb.append("\\b");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\f':
                    sb.append("\\f");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                default:
                    if (c < ' ')
                    {
                        String hex = Integer.toHexString(c);
                        sb.append("\\u0000".substring(0, 6 - hex.length())).append(hex);
                    }
                    else
                    {
                        sb.append(c);
                    }
            }
        }
        return sb.append('"').toString();
    }
}
