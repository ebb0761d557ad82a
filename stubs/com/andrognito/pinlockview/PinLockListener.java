/*
 * Stand-in for the PinLockView library (not served by the registry): the listener PinLockView calls.
 */
package com.andrognito.pinlockview;

public interface PinLockListener {

    void onComplete(String pin);

    void onEmpty();

    void onPinChange(int pinLength, String intermediatePin);
}
