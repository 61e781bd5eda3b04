package vrml;

/**
 * Класс исключения.
 */
public class VrmlException extends Exception
{
    /**
     * Конструктор по-умолчанию.
     */
    public VrmlException()
    {
    }


    /**
     * Конструктор с сообщением исключения.
     * @param msg сообщение исключения
     */
    public VrmlException(String msg)
    {
        // Passes the message to Exception.
        super(msg);
    }
}
