/*
 * Stands in for Firebase's instance id service (the FirebaseInstanceIdInternal component that
 * firebase-messaging asks for its token when present): the token comes from the Firebase Cloud
 * Messaging stand-in (FcmStandIn). Registered with Firebase's components through the manifest's
 * ComponentDiscoveryService (Registrar).
 */
package fcm;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.Dependency;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;

import java.util.Collections;
import java.util.List;

public final class InstanceIdStandIn implements FirebaseInstanceIdInternal {

    private final Context context;

    InstanceIdStandIn(Context context) {
        this.context = context;
    }

    @Override
    public String getId() {
        return FcmStandIn.id(context);
    }

    @Override
    public String getToken() {
        return FcmStandIn.token(context);
    }

    @Override
    public Task<String> getTokenTask() {
        return Tasks.forResult(getToken());
    }

    @Override
    public void deleteToken(String senderId, String scope) {
        FcmStandIn.deleteToken(context);
    }

    /** A new token reaches the app's messaging service from FcmStandIn itself, so no listener is kept. */
    @Override
    public void addNewTokenListener(NewTokenListener listener) {
    }

    /** Gives Firebase's components this instance id. */
    public static final class Registrar implements ComponentRegistrar {
        @Override
        public List<Component<?>> getComponents() {
            return Collections.singletonList(Component.builder(FirebaseInstanceIdInternal.class)
                    .add(Dependency.required(Context.class))
                    .factory(container -> new InstanceIdStandIn(container.get(Context.class)))
                    .build());
        }
    }
}
