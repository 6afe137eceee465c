// Stand-in for the Hyphenate chat SDK (not served): group manager. The stand-in server has no
// groups (the app's team chats run through its own backend), so there is nothing to load.
package com.hyphenate.chat;

public class EMGroupManager {

    /**
     * Loads the joined groups into memory; the stand-in keeps them in memory already and has none.
     */
    public void loadAllGroups() {
    }
}
