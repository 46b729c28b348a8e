/*
 * Keeps one shared controller. The first getInstance call with a non-null context creates it with
 * the given listener; later calls keep it and store the new listener in DefaultKeys.settings.
 * Every successful call publishes it as ReaderController.instance.
 */
package app.audio;

import android.content.Context;

public final class EmvSwipeController extends ReaderController
{
    public static EmvSwipeController instance2;
    public EmvSwipeController(Context context, com.bbpos.bbdevice.z0_2 emvSwipeControllerListener) {

        super(context, emvSwipeControllerListener);
    }

    public static EmvSwipeController getInstance(Context context, com.bbpos.bbdevice.z0_2 emvSwipeControllerListener)
    {
        if (emvSwipeControllerListener == null)
            throw new IllegalArgumentException("PayfunEmvSwipeControllerListener cannot be null");
        else
        {
            if(instance2 == null)
            {
                // Context is checked only when creating, so later calls may pass null.
                if (context == null)
                    throw new IllegalArgumentException("Context cannot be null");
                else
                {
                    instance2 = new EmvSwipeController(context, emvSwipeControllerListener);
					
                }
            }
            else
            {
                DefaultKeys.settings = emvSwipeControllerListener;
            }
        }
        ReaderController.instance = instance2;
        return instance2;
    }
}
