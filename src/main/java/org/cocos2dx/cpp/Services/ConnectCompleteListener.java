package org.cocos2dx.cpp.Services;

// Queued action that runs once the sign-in has connected
interface ConnectCompleteListener
{
    /**
     * Invoked on the UI thread once for each queued entry.
     */
    void onConnectComplete();
}
