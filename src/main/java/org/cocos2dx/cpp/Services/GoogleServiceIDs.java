/*
 * Fixed request codes the delegate passes to startActivityForResult.
 */
package org.cocos2dx.cpp.Services;

public class GoogleServiceIDs
{
    public static final int RC_GameSign = 1000;
    public static final int RC_ShowLeaderboard = 2001;
    public static final int RC_ShowAchievement = 2002;
}
