/*
 * Holds one lazily created, shared ComponentRegistry behind double-checked locking.
 */
package com.garvolio.views.component;

public class ComponentRegistry {

    private volatile static ComponentRegistry instance;

    private ComponentRegistry() {
    }

    public static ComponentRegistry getInstance() {
        if (instance == null) {
            synchronized (ComponentRegistry.class) {
                // Rechecked under the lock so two racing callers cannot each create an instance.
                if (instance == null) {
                    instance = new ComponentRegistry();
                }
            }
        }
        return instance;
    }

    public void init() {
    }

}
