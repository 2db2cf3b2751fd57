/*
 * Ad module that watches a lifecycle and, on a destroy event, removes itself as an observer from
 * the stored context's lifecycle when that context is a LifecycleOwner, then clears the stored
 * context.
 */
package me.cytelix.module.ad;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AdTraitImpl implements LifecycleObserver, AdModule {

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        new Companion(null);
    }

    private Context context;

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void destroy() {
        Context context = this.context;
        // A context that is not a LifecycleOwner becomes null, so the cast below cannot fail and
        // observer removal is skipped.
        if (!(context instanceof LifecycleOwner)) {
            context = null;
        }
        LifecycleOwner owner = (LifecycleOwner) context;
        if (owner != null) {
            Lifecycle lifecycle = owner.getLifecycle();
            if (lifecycle != null) {
                lifecycle.removeObserver(this);
            }
        }
        this.context = null;
    }
}
