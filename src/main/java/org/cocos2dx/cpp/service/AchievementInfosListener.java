/*
 * Callback interface that receives achievement information delivered as a single string.
 */
package org.cocos2dx.cpp.service;

public interface AchievementInfosListener {
    void onGetAchievementInfos(String infos);
}
