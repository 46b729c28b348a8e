/*
 * Final class whose only declared member is one shared static instance, INSTANCE.
 */
package extras;

public final class Holder
{
    public static final Holder INSTANCE = new Holder();

}
