/*
 * A single shared registry of IListener objects. Each broadcast calls notifyAllActivity on every
 * registered listener, in the order they were registered.
 */
package com.norvoDor.bin.Utils;

import com.norvoDor.bin.Interface.IListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells every registered screen of a change of the user or the VIP state.
 */
public class ListenerManager {
    private static final ListenerManager INSTANCE = new ListenerManager();
    private final List<IListener> listeners = new ArrayList<>();

    public static ListenerManager getInstance() {
        return INSTANCE;
    }

    public void registerListtener(IListener listener) {
        // There is no duplicate check, so a listener added twice is notified twice.
        listeners.add(listener);
    }

    public void sendBroadCast(int actionCode) {
        // The loop runs over a copy, so a listener that registers another during the call does not
        // cause a ConcurrentModificationException.
        for (IListener listener : new ArrayList<>(listeners)) listener.notifyAllActivity(actionCode);
    }

    public void sendBroadCast(int actionCode, String nickName, String userImg) {
        for (IListener listener : new ArrayList<>(listeners)) listener.notifyAllActivity(actionCode, nickName, userImg);
    }
}
