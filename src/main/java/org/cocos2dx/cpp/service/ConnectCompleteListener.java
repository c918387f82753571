package org.cocos2dx.cpp.service;

// Queued action that runs once the sign-in has connected
interface ConnectCompleteListener
{
    /**
     * Invoked on the UI thread once for each queued entry.
     */
    void OnConnectCompleteListener();
}
