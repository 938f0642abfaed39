// Stand-in for the CC component bus: in-process calls to the components listed for java.util.ServiceLoader.
package com.billy.cc.core.component;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class CC {

    private static final Map<String, IComponent> COMPONENTS = new HashMap<>();
    /** Calls waiting for CC.sendCCResult, by callId. */
    private static final Map<String, CC> WAITING = new ConcurrentHashMap<>();
    private static final AtomicInteger CALLS = new AtomicInteger();
    private static Application sApplication;
    private static boolean sVerboseLog;

    private final String componentName;
    private final String actionName;
    private final Context context;
    private final Map<String, Object> params;
    private final String callId;
    private IComponentCallback callback;
    private CCResult result;

    private CC(Builder builder) {
        componentName = builder.componentName;
        actionName = builder.actionName;
        context = builder.context;
        params = builder.params;
        callId = componentName + ":" + actionName + ":" + CALLS.incrementAndGet();
        if (sVerboseLog) {
            Log.d("CC", "call " + callId + " params=" + params);
        }
    }

    /** In-process calls only: there is no debug mode and no other process to call. */
    public static void enableDebug(boolean enable) {
    }

    /**
     * This stub ignores the flag and keeps no cross-app calls, whereas the CC library uses it to
     * allow calls to components in other apps.
     */
    public static void enableRemoteCC(boolean enable) {
    }

    public static void enableVerboseLog(boolean enable) {
        sVerboseLog = enable;
    }

    /** Registers every IComponent that META-INF/services/com.billy.cc.core.component.IComponent lists. */
    public static void init(Application application) {
        sApplication = application;
        COMPONENTS.clear();
        for (IComponent component : ServiceLoader.load(IComponent.class, CC.class.getClassLoader())) {
            COMPONENTS.put(component.getName(), component);
        }
    }

    public static Builder obtainBuilder(String componentName) {
        return new Builder(componentName);
    }

    /** Finishes the call with this id; a null or unknown id (already answered, or no CC call) is ignored. */
    public static void sendCCResult(String callId, CCResult result) {
        CC cc = callId == null ? null : WAITING.remove(callId);
        if (cc == null) {
            return;
        }
        cc.result = result;
        if (cc.callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> cc.callback.onResult(cc, result));
        }
    }

    /** Runs the component on this thread; answers the result it sent while running, else success. */
    public CCResult call() {
        IComponent component = COMPONENTS.get(componentName);
        if (component == null) {
            return CCResult.error("no component named " + componentName);
        }
        WAITING.put(callId, this);
        // The boolean that onCall returns is ignored here, so a component that answers later still
        // gets success at once. The CC library's synchronous call instead waits for the later
        // sendCCResult, up to a timeout.
        component.onCall(this);
        WAITING.remove(callId);
        return result != null ? result : CCResult.success();
    }

    /** Runs the component; the result it sends, now or later, reaches the callback on the main thread. */
    public String callAsyncCallbackOnMainThread(IComponentCallback callback) {
        this.callback = callback;
        WAITING.put(callId, this);
        IComponent component = COMPONENTS.get(componentName);
        if (component == null) {
            sendCCResult(callId, CCResult.error("no component named " + componentName));
        } else {
            component.onCall(this);
        }
        return callId;
    }

    public Context getContext() {
        return context != null ? context : sApplication;
    }

    public String getActionName() {
        return actionName;
    }

    @SuppressWarnings("unchecked")
    public <T> T getParamItem(String key) {
        return (T) params.get(key);
    }

    public String getCallId() {
        return callId;
    }

    public static class Builder {

        private final String componentName;
        private String actionName;
        private Context context;
        private final Map<String, Object> params = new HashMap<>();

        private Builder(String componentName) {
            this.componentName = componentName;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setActionName(String actionName) {
            this.actionName = actionName;
            return this;
        }

        public Builder setParams(Map<String, Object> params) {
            this.params.clear();
            this.params.putAll(params);
            return this;
        }

        public Builder addParam(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public CC build() {
            return new CC(this);
        }
    }
}
