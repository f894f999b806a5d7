/*
 * Lets callers choose which ILockView implementation gets built, through a single newLockView
 * method.
 */
package com.gardatra.core.view.shoushi;

public interface LockViewFactory {
    public abstract ILockView newLockView();
}
