/*
 * A one-method callback that reports an item was unchecked, with no arguments.
 */
package com.taltanix.allfileremanager.listeners;

public interface ItemUncheckedListener {

    void onItemUnchecked();
}
