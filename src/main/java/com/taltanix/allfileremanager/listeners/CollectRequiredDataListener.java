/*
 * A one-method callback contract; each implementer decides what collecting involves.
 */
package com.taltanix.allfileremanager.listeners;

public interface CollectRequiredDataListener {

    void collectRequiredData();
}
