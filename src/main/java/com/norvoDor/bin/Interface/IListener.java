/*
 * Callbacks that receive an action code, either alone or with a nickname and image address.
 */
package com.norvoDor.bin.Interface;

public interface IListener {
    void notifyAllActivity(int actionCode, String nick_name, String userImg);

    void notifyAllActivity(int actionCode);
}
