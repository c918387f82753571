package org.cocos2dx.cpp.Services;

/**
 * Callback that receives achievement information as a single string.
 */
public interface AchievementInfosListener {
    void onGetAchievementInfos(String infos);
}
