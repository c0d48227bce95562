package unnamed;

/**
 * Thrown for JSON text that cannot be read, and for an item that is not there.
 */
public final class JsonException extends Exception
{
    public JsonException(String message)
    {
        super(message);
    }
}
